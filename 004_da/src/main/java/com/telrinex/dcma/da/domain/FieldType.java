package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * An index field of a document type.
 */
@Entity
@Table(name = "field_type")
public class FieldType extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the field.
	 */
	@Column(name = "field_type_name")
	private String name;

	/**
	 * Value an empty field is given.
	 */
	@Column(name = "default_value")
	private String defaultValue;

	/**
	 * Name of the batch level field whose value an empty field takes first.
	 */
	@Column(name = "batch_class_field")
	private String batchClassField;

	/**
	 * Document type the field belongs to (the column of the document type's list).
	 */
	@ManyToOne
	@JoinColumn(name = "document_type_id")
	private DocumentType documentType;

	/**
	 * Database export mappings of the field.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "field_type_id")
	@OrderBy("id")
	private List<IndexFieldDBExportMapping> dbExportMappings = new ArrayList<IndexFieldDBExportMapping>();

	/**
	 * Fuzzy DB columns the field is mapped to.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "field_type_id")
	@OrderBy("id")
	private List<FuzzyDBDocumentFieldMapping> fuzzyDocFieldMapping = new ArrayList<FuzzyDBDocumentFieldMapping>();

	/**
	 * @return {@link String} name of the field
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name {@link String} name of the field
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return {@link String} value an empty field is given
	 */
	public String getDefaultValue() {
		return defaultValue;
	}

	/**
	 * @param defaultValue {@link String} value an empty field is given
	 */
	public void setDefaultValue(final String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * @return {@link String} name of the batch level field whose value an empty field takes first
	 */
	public String getBatchClassField() {
		return batchClassField;
	}

	/**
	 * @param batchClassField {@link String} name of the batch level field whose value an empty field takes first
	 */
	public void setBatchClassField(final String batchClassField) {
		this.batchClassField = batchClassField;
	}

	/**
	 * @return {@link DocumentType} document type the field belongs to
	 */
	public DocumentType getDocumentType() {
		return documentType;
	}

	/**
	 * @param documentType {@link DocumentType} document type the field belongs to
	 */
	public void setDocumentType(final DocumentType documentType) {
		this.documentType = documentType;
	}

	/**
	 * @return {@link List} database export mappings of the field
	 */
	public List<IndexFieldDBExportMapping> getDbExportMappings() {
		return dbExportMappings;
	}

	/**
	 * @param dbExportMappings {@link List} database export mappings of the field
	 */
	public void setDbExportMappings(final List<IndexFieldDBExportMapping> dbExportMappings) {
		this.dbExportMappings = dbExportMappings;
	}

	/**
	 * @return {@link List} fuzzy DB columns the field is mapped to
	 */
	public List<FuzzyDBDocumentFieldMapping> getFuzzyDocFieldMapping() {
		return fuzzyDocFieldMapping;
	}

	/**
	 * @param fuzzyDocFieldMapping {@link List} fuzzy DB columns the field is mapped to
	 */
	public void setFuzzyDocFieldMapping(final List<FuzzyDBDocumentFieldMapping> fuzzyDocFieldMapping) {
		this.fuzzyDocFieldMapping = fuzzyDocFieldMapping;
	}
}
