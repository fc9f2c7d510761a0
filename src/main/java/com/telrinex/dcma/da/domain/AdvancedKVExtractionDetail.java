package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A sample page an advanced key-value extraction rule was drawn on.
 */
@Entity
@Table(name = "advanced_kv_extraction_detail")
public class AdvancedKVExtractionDetail extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Number of the page in the sample file.
	 */
	@Column(name = "page_number")
	private Integer pageNumber;

	/**
	 * @return {@link Integer} number of the page in the sample file
	 */
	public Integer getPageNumber() {
		return pageNumber;
	}

	/**
	 * @param pageNumber {@link Integer} number of the page in the sample file
	 */
	public void setPageNumber(final Integer pageNumber) {
		this.pageNumber = pageNumber;
	}
}
