package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

/**
 * The fuzzy DB table a document type is mapped to and its key column.
 */
@Entity
@Table(name = "fuzzy_db_document_key_mapping")
public class FuzzyDBDocumentKeyMapping extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Mapped table.
	 */
	@Column(name = "table_name")
	private String tableName;

	/**
	 * Key column of the table.
	 */
	@Column(name = "column_name")
	private String columnName;

	/**
	 * Whether the mapping is used.
	 */
	@Column(name = "is_enabled")
	private Boolean isEnabled;

	/**
	 * Weight of the key column in the search.
	 */
	@Column(name = "weight")
	private Float weight;

	/**
	 * Mapped document type.
	 */
	@OneToOne
	@JoinColumn(name = "document_type_id")
	private DocumentType documentType;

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
	 * @return {@link String} key column of the table
	 */
	public String getColumnName() {
		return columnName;
	}

	/**
	 * @param columnName {@link String} key column of the table
	 */
	public void setColumnName(final String columnName) {
		this.columnName = columnName;
	}

	/**
	 * @return {@link Boolean} whether the mapping is used
	 */
	public Boolean getIsEnabled() {
		return isEnabled;
	}

	/**
	 * @param isEnabled {@link Boolean} whether the mapping is used
	 */
	public void setIsEnabled(final Boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	/**
	 * @return {@link Float} weight of the key column in the search
	 */
	public Float getWeight() {
		return weight;
	}

	/**
	 * @param weight {@link Float} weight of the key column in the search
	 */
	public void setWeight(final Float weight) {
		this.weight = weight;
	}

	/**
	 * @return {@link DocumentType} mapped document type
	 */
	public DocumentType getDocumentType() {
		return documentType;
	}

	/**
	 * @param documentType {@link DocumentType} mapped document type
	 */
	public void setDocumentType(final DocumentType documentType) {
		this.documentType = documentType;
	}
}
