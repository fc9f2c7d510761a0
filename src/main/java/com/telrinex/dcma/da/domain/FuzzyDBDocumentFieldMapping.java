package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The fuzzy DB column an index field is mapped to.
 */
@Entity
@Table(name = "fuzzy_db_document_field_mapping")
public class FuzzyDBDocumentFieldMapping extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Mapped table.
	 */
	@Column(name = "table_name")
	private String tableName;

	/**
	 * Mapped column.
	 */
	@Column(name = "column_name")
	private String columnName;

	/**
	 * Whether the column is searched.
	 */
	@Column(name = "is_searchable")
	private Boolean isSearchable;

	/**
	 * Mapped index field (the column of the field's list).
	 */
	@ManyToOne
	@JoinColumn(name = "field_type_id")
	private FieldType bindedField;

	/**
	 * @return {@link String} mapped table
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @param tableName {@link String} mapped table
	 */
	public void setTableName(final String tableName) {
		this.tableName = tableName;
	}

	/**
	 * @return {@link String} mapped column
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * @param columnName {@link String} mapped column
	 */
	public void setColumnName(final String columnName) {
		this.columnName = columnName;
	}

	/**
	 * @return {@link Boolean} whether the column is searched
	 */
	public Boolean getIsSearchable() {
		return isSearchable;
	}

	/**
	 * @param isSearchable {@link Boolean} whether the column is searched
	 */
	public void setIsSearchable(final Boolean isSearchable) {
		this.isSearchable = isSearchable;
	}

	/**
	 * @return {@link FieldType} mapped index field
	 */
	public FieldType getBindedField() {
		return bindedField;
	}

	/**
	 * @param bindedField {@link FieldType} mapped index field
	 */
	public void setBindedField(final FieldType bindedField) {
		this.bindedField = bindedField;
	}
}
