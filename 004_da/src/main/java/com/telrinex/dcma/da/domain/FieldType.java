package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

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
	 * Format conversion rules of the field; the first one converts its value. Fetched with the field, so that a batch
	 * class read without its graph converts outside a transaction.
	 */
	@OneToMany(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "field_type_id")
	@OrderBy("id")
	private List<FormatExtraction> formatExtraction = new ArrayList<FormatExtraction>();

	/**
	 * Regular expressions the field's value must match.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "field_type_id")
	@OrderBy("id")
	private List<RegexValidation> regexValidation = new ArrayList<RegexValidation>();

	/**
	 * OCR confidence below which the field's value needs review, or null.
	 */
	@Column(name = "ocr_confidence_threshold")
	private Float ocrConfidenceThreshold;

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

	/**
	 * @return {@link List} of {@link FormatExtraction} format conversion rules of the field
	 */
	public List<FormatExtraction> getFormatExtraction() {
		return formatExtraction;
	}

	/**
	 * @param formatExtraction {@link List} of {@link FormatExtraction} format conversion rules of the field
	 */
	public void setFormatExtraction(final List<FormatExtraction> formatExtraction) {
		this.formatExtraction = formatExtraction;
	}

	/**
	 * @return {@link List} of {@link RegexValidation} regular expressions the field's value must match
	 */
	public List<RegexValidation> getRegexValidation() {
		return regexValidation;
	}

	/**
	 * @param regexValidation {@link List} of {@link RegexValidation} regular expressions the field's value must match
	 */
	public void setRegexValidation(final List<RegexValidation> regexValidation) {
		this.regexValidation = regexValidation;
	}

	/**
	 * @return {@link Float} OCR confidence below which the field's value needs review, or null
	 */
	public Float getOcrConfidenceThreshold() {
		return ocrConfidenceThreshold;
	}

	/**
	 * @param ocrConfidenceThreshold {@link Float} OCR confidence below which the field's value needs review
	 */
	public void setOcrConfidenceThreshold(final Float ocrConfidenceThreshold) {
		this.ocrConfidenceThreshold = ocrConfidenceThreshold;
	}
}
