package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Which zone (Nuance) or RSP project (RecoStar) file of its document type reads which pages of a document: a page
 * number, a range such as "2-4", or LAST for the last page.
 */
@Entity
@Table(name = "rsp_page_config")
public class RSPPageConfig extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "page_no_range")
	private String pageNoRange;

	@Column(name = "file_name")
	private String fileName;

	/**
	 * @return {@link String} the pages: a number, a range such as "2-4", or LAST
	 */
	public String getPageNoRange() {
		return pageNoRange;
	}

	/**
	 * @param pageNoRange {@link String} the pages: a number, a range such as "2-4", or LAST
	 */
	public void setPageNoRange(final String pageNoRange) {
		this.pageNoRange = pageNoRange;
	}

	/**
	 * @return {@link String} the file's name in the document type's project folder
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName {@link String} the file's name in the document type's project folder
	 */
	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}
}
