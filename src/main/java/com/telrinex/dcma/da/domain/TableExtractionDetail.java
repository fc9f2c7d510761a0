package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The sample file a table's extraction rules were drawn on.
 */
@Entity
@Table(name = "table_extraction_detail")
public class TableExtractionDetail extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the sample file.
	 */
	@Column(name = "file_name")
	private String fileName;

	/**
	 * Whether the sample file has several pages.
	 */
	@Column(name = "is_multi_page")
	private boolean multiPage;

	/**
	 * Number of pages of the sample file.
	 */
	@Column(name = "page_count")
	private int pageCount;

	/**
	 * The table.
	 */
	@ManyToOne
	@JoinColumn(name = "table_info_id")
	private TableInfo tableInfo;

	/**
	 * @return {@link String} name of the sample file
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName {@link String} name of the sample file
	 */
	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return boolean whether the sample file has several pages
	 */
	public boolean isMultiPage() {
		return multiPage;
	}

	/**
	 * @param multiPage boolean whether the sample file has several pages
	 */
	public void setMultiPage(final boolean multiPage) {
		this.multiPage = multiPage;
	}

	/**
	 * @return int number of pages of the sample file
	 */
	public int getPageCount() {
		return pageCount;
	}

	/**
	 * @param pageCount int number of pages of the sample file
	 */
	public void setPageCount(final int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * @return {@link TableInfo} the table
	 */
	public TableInfo getTableInfo() {
		return tableInfo;
	}

	/**
	 * @param tableInfo {@link TableInfo} the table
	 */
	public void setTableInfo(final TableInfo tableInfo) {
		this.tableInfo = tableInfo;
	}
}
