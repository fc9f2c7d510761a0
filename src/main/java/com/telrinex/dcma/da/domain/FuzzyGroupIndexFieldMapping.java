package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The column of a field group's fuzzy DB table an index field is mapped to.
 */
@Entity
@Table(name = "fuzzy_group_index_field_mapping")
public class FuzzyGroupIndexFieldMapping extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Mapped column.
	 */
	@Column(name = "database_column_name")
	private String databaseColumnName;

	/**
	 * Whether the column is learned and searched.
	 */
	@Column(name = "is_searchable")
	private Boolean isSearchable;

	/**
	 * Mapped index field.
	 */
	@ManyToOne
	@JoinColumn(name = "field_type_id")
	private FieldType bindedFieldType;

	/**
	 * @return {@link String} mapped column
	 */
	public String getDatabaseColumnName() {
		return databaseColumnName;
	}

	/**
	 * @param databaseColumnName {@link String} mapped column
	 */
	public void setDatabaseColumnName(final String databaseColumnName) {
		this.databaseColumnName = databaseColumnName;
	}

	/**
	 * @return {@link Boolean} whether the column is learned and searched
	 */
	public Boolean getIsSearchable() {
		return isSearchable;
	}

	/**
	 * @param isSearchable {@link Boolean} whether the column is learned and searched
	 */
	public void setIsSearchable(final Boolean isSearchable) {
		this.isSearchable = isSearchable;
	}

	/**
	 * @return {@link FieldType} mapped index field
	 */
	public FieldType getBindedFieldType() {
		return bindedFieldType;
	}

	/**
	 * @param bindedFieldType {@link FieldType} mapped index field
	 */
	public void setBindedFieldType(final FieldType bindedFieldType) {
		this.bindedFieldType = bindedFieldType;
	}
}
