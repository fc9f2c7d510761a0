package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * A column of a table of a document type.
 */
@Entity
@Table(name = "table_columns_info")
public class TableColumnsInfo extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the column.
	 */
	@Column(name = "column_name")
	private String columnName;

	/**
	 * Regular expression a valid value of the column matches, or null.
	 */
	@Column(name = "column_pattern")
	private String columnPattern;

	/**
	 * Value an empty cell of the column takes, or null.
	 */
	@Column(name = "column_default_value")
	private String columnDefaultValue;

	/**
	 * OCR confidence below which a cell of the column is shown for review.
	 */
	@Column(name = "ocr_confidence_threshold")
	private Float ocrConfidenceThreshold;

	/**
	 * Database export mappings of the column.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "table_columns_info_id")
	@OrderBy("id")
	private List<TableColumnDBExportMapping> dbExportMappings = new ArrayList<TableColumnDBExportMapping>();

	/**
	 * @return {@link String} name of the column
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * @param columnName {@link String} name of the column
	 */
	public void setColumnName(final String columnName) {
		this.columnName = columnName;
	}

	/**
	 * @return {@link List} database export mappings of the column
	 */
	public List<TableColumnDBExportMapping> getDbExportMappings() {
		return dbExportMappings;
	}

	/**
	 * @param dbExportMappings {@link List} database export mappings of the column
	 */
	public void setDbExportMappings(final List<TableColumnDBExportMapping> dbExportMappings) {
		this.dbExportMappings = dbExportMappings;
	}

	/**
	 * @return {@link String} regular expression a valid value of the column matches, or null
	 */
	public String getColumnPattern() {
		return columnPattern;
	}

	/**
	 * @return {@link String} value an empty cell of the column takes, or null
	 */
	public String getColumnDefaultValue() {
		return columnDefaultValue;
	}

	/**
	 * @return {@link Float} OCR confidence below which a cell of the column is shown for review, or null
	 */
	public Float getOcrConfidenceThreshold() {
		return ocrConfidenceThreshold;
	}
}
