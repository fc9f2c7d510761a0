package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.common.DataType;
import com.telrinex.dcma.core.common.ExtractionType;
import com.telrinex.dcma.core.common.WidgetType;
import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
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
	 * Fuzzy DB columns the field is mapped to. Fetched with the field, so that a batch class read with its fields only
	 * (getBatchClassByIdentifier) learns its fuzzy DB outside a transaction.
	 */
	@OneToMany(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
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
	 * Data type of the field's value.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "data_type")
	private DataType dataType;

	/**
	 * Description of the field.
	 */
	@Column(name = "field_type_description")
	private String description;

	/**
	 * Place of the field among the document type's fields.
	 */
	@Column(name = "field_order_number")
	private Integer fieldOrderNumber;

	/**
	 * Pattern of the field's value.
	 */
	@Column(name = "pattern")
	private String pattern;

	/**
	 * Identifier of the field.
	 */
	@Column(name = "identifier")
	private String identifier;

	/**
	 * Example of the field's value.
	 */
	@Column(name = "sample_value")
	private String sampleValue;

	/**
	 * Whether the field cannot be edited on the screens.
	 */
	@Column(name = "is_read_only")
	private Boolean isReadOnly;

	/**
	 * Whether the field is hidden on the screens.
	 */
	@Column(name = "is_hidden")
	private Boolean hidden;

	/**
	 * Name of the category the field is shown under.
	 */
	@Column(name = "category_name")
	private String categoryName;

	/**
	 * Values offered for the field.
	 */
	@Column(name = "field_option_value_list")
	private String fieldOptionValueList;

	/**
	 * Widget that shows the field.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "widget_type")
	private WidgetType widgetType;

	/**
	 * Separator of the values listed by the field's regular expressions.
	 */
	@Column(name = "regex_listing_separator")
	private String regexListingSeparator;

	/**
	 * Type of the barcode the field's value is read from.
	 */
	@Column(name = "barcode_type")
	private String barcodeType;

	/**
	 * Key-value extraction rules of the field.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "field_type_id")
	@OrderBy("id")
	private List<KVExtraction> kvExtraction = new ArrayList<KVExtraction>();

	/**
	 * Barcode zones the field's value is read from.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "field_type_id")
	@OrderBy("id")
	private List<FieldTypeBarcode> fieldTypeBarcode = new ArrayList<FieldTypeBarcode>();

	/**
	 * Whether a script runs when the field's value changes on the screens.
	 */
	@Column(name = "field_value_change_script_enabled")
	private Boolean fieldValueChangeScriptEnabled;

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

	/**
	 * @return {@link DataType} data type of the field's value
	 */
	public DataType getDataType() {
		return dataType;
	}

	/**
	 * @param dataType {@link DataType} data type of the field's value
	 */
	public void setDataType(final DataType dataType) {
		this.dataType = dataType;
	}

	/**
	 * @return {@link String} description of the field
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description {@link String} description of the field
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @return {@link Integer} place of the field among the document type's fields
	 */
	public Integer getFieldOrderNumber() {
		return fieldOrderNumber;
	}

	/**
	 * @param fieldOrderNumber {@link Integer} place of the field among the document type's fields
	 */
	public void setFieldOrderNumber(final Integer fieldOrderNumber) {
		this.fieldOrderNumber = fieldOrderNumber;
	}

	/**
	 * @return {@link String} pattern of the field's value
	 */
	public String getPattern() {
		return pattern;
	}

	/**
	 * @param pattern {@link String} pattern of the field's value
	 */
	public void setPattern(final String pattern) {
		this.pattern = pattern;
	}

	/**
	 * @return {@link String} identifier of the field
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @param identifier {@link String} identifier of the field
	 */
	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}

	/**
	 * @return {@link String} example of the field's value
	 */
	public String getSampleValue() {
		return sampleValue;
	}

	/**
	 * @param sampleValue {@link String} example of the field's value
	 */
	public void setSampleValue(final String sampleValue) {
		this.sampleValue = sampleValue;
	}

	/**
	 * @return {@link Boolean} whether the field cannot be edited on the screens
	 */
	public Boolean getIsReadOnly() {
		return isReadOnly;
	}

	/**
	 * @param isReadOnly {@link Boolean} whether the field cannot be edited on the screens
	 */
	public void setIsReadOnly(final Boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	/**
	 * @return boolean true when the field is hidden on the screens (false when not set)
	 */
	public boolean isHidden() {
		return Boolean.TRUE.equals(hidden);
	}

	/**
	 * @param hidden {@link Boolean} whether the field is hidden on the screens
	 */
	public void setHidden(final Boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * @return {@link String} name of the category the field is shown under
	 */
	public String getCategoryName() {
		return categoryName;
	}

	/**
	 * @param categoryName {@link String} name of the category the field is shown under
	 */
	public void setCategoryName(final String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * @return {@link String} values offered for the field
	 */
	public String getFieldOptionValueList() {
		return fieldOptionValueList;
	}

	/**
	 * @param fieldOptionValueList {@link String} values offered for the field
	 */
	public void setFieldOptionValueList(final String fieldOptionValueList) {
		this.fieldOptionValueList = fieldOptionValueList;
	}

	/**
	 * @return {@link WidgetType} widget that shows the field
	 */
	public WidgetType getWidgetType() {
		return widgetType;
	}

	/**
	 * @param widgetType {@link WidgetType} widget that shows the field
	 */
	public void setWidgetType(final WidgetType widgetType) {
		this.widgetType = widgetType;
	}

	/**
	 * @return {@link String} separator of the values listed by the field's regular expressions
	 */
	public String getRegexListingSeparator() {
		return regexListingSeparator;
	}

	/**
	 * @param regexListingSeparator {@link String} separator of the values listed by the field's regular expressions
	 */
	public void setRegexListingSeparator(final String regexListingSeparator) {
		this.regexListingSeparator = regexListingSeparator;
	}

	/**
	 * @return {@link String} type of the barcode the field's value is read from
	 */
	public String getBarcodeType() {
		return barcodeType;
	}

	/**
	 * @param barcodeType {@link String} type of the barcode the field's value is read from
	 */
	public void setBarcodeType(final String barcodeType) {
		this.barcodeType = barcodeType;
	}

	/**
	 * @return {@link List} of {@link KVExtraction} key-value extraction rules of the field
	 */
	public List<KVExtraction> getKvExtraction() {
		return kvExtraction;
	}

	/**
	 * @param kvExtraction {@link List} of {@link KVExtraction} key-value extraction rules of the field
	 */
	public void setKvExtraction(final List<KVExtraction> kvExtraction) {
		this.kvExtraction = kvExtraction;
	}

	/**
	 * @return {@link List} of {@link FieldTypeBarcode} barcode zones the field's value is read from
	 */
	public List<FieldTypeBarcode> getFieldTypeBarcode() {
		return fieldTypeBarcode;
	}

	/**
	 * @param fieldTypeBarcode {@link List} of {@link FieldTypeBarcode} barcode zones the field's value is read from
	 */
	public void setFieldTypeBarcode(final List<FieldTypeBarcode> fieldTypeBarcode) {
		this.fieldTypeBarcode = fieldTypeBarcode;
	}

	/**
	 * @return boolean whether a script runs when the field's value changes on the screens (false when not set)
	 */
	public boolean isFieldValueChangeScriptEnabled() {
		return Boolean.TRUE.equals(fieldValueChangeScriptEnabled);
	}

	/**
	 * @param fieldValueChangeScriptEnabled {@link Boolean} whether a script runs when the field's value changes
	 */
	public void setFieldValueChangeScriptEnabled(final Boolean fieldValueChangeScriptEnabled) {
		this.fieldValueChangeScriptEnabled = fieldValueChangeScriptEnabled;
	}

	/**
	 * @param extractionType {@link ExtractionType} a kind of rule
	 * @return {@link List} of {@link KVExtraction} the field's key-value extraction rules of that kind, in order
	 */
	public List<KVExtraction> getKvExtractionByExtractionType(final ExtractionType extractionType) {
		final List<KVExtraction> extractions = new ArrayList<KVExtraction>();
		if (null != kvExtraction) {
			for (final KVExtraction extraction : kvExtraction) {
				if (null != extraction && extractionType == extraction.getExtractionType()) {
					extractions.add(extraction);
				}
			}
		}
		return extractions;
	}
}
