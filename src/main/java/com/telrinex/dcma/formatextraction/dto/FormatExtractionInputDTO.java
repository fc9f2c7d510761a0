package com.telrinex.dcma.formatextraction.dto;

import com.telrinex.dcma.da.domain.FieldType;

/**
 * This class represents the domain object required for performing format extraction and the value which is required to be converted.
 * 
 */
public class FormatExtractionInputDTO {

	/**
	 * serializedFieldType {@link FieldType}
	 */
	private FieldType serializedFieldType;

	/**
	 * extractedValue {@link String}
	 */
	private String extractedValue;

	/**
	 * Getter method of Field type.
	 * 
	 * @return {@link FieldType} corresponding to current extracted value.
	 */
	public FieldType getSerializedFieldType() {
		return serializedFieldType;
	}

	/**
	 * Setter method of field type corresponding to extracted value.
	 * 
	 * @param serializedFieldType {@link FieldType}
	 */
	public void setSerializedFieldType(final FieldType serializedFieldType) {
		// This may be null when no configured field type matches the field's name;
		// FormatBasedExtraction passes it on unchanged.
		this.serializedFieldType = serializedFieldType;
	}

	/**
	 * Getter method of extracted value.
	 * 
	 * @return {@link String}
	 */
	public String getExtractedValue() {
		return extractedValue;
	}

	/**
	 * Setter method of extracted value.
	 * 
	 * @param extractedValue {@link String}
	 */
	public void setExtractedValue(final String extractedValue) {
		// When built by FormatBasedExtraction this is always non-empty. The converted result is
		// returned by the core service, not stored here.
		this.extractedValue = extractedValue;
	}
}
