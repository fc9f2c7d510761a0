/*
 * Describes one mapping entry between a Transact document type and an IDMax document type, bound
 * by JAXB from a documentType element. It also carries the issuing country and state, display and
 * index names, and a list of per-field mappings. TransactMappingServiceImpl matches entries on the
 * two type fields and never returns an entry whose enabled flag is false.
 */
package com.telrinex.dcma.transact.idcapture.mapping.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Field access means JAXB reads and writes the private fields directly, so the getters and setters
 * play no part in binding.
 */
@XmlRootElement(name = "documentType")
@XmlAccessorType(XmlAccessType.FIELD)
public class DocumentType {

	/**
	 * Original Transact document type
	 */
	@XmlElement(name = "transactDocumentType")
	private String transactDocumentType;

	/**
	 * Document type defined in IdMax
	 */
	@XmlElement(name = "idMaxDocumentType")
	private String idMaxDocumentType;

    /**
     * Display name of the document type
     */
    @XmlElement(name = "displayName")
    private String displayName;

	/**
	 * Country code of the issuing country
	 */
	@XmlElement(name = "countryCode")
	private String countryCode;

    /**
     * Issuing country name
     */
    @XmlElement(name = "countryName")
    private String countryName;

    /**
     * Issuing state name
     */
    @XmlElement(name = "stateName")
    private String stateName;



	/**
	 * Optional field defining how this document is used
	 */
	@XmlElement(name = "documentMode")
	private String documentMode;

	/**
	 * Description of the document type mapping
	 */
	@XmlElement(name = "description")
	private String description;

	/**
	 * Destination document type in the Document Type Index
	 */
	@XmlElement(name = "documentTypeIndex")
	private String documentTypeIndex;

	/**
	 * This mapping is only used if enabled = true
	 */
	@XmlElement(name = "enabled")
	private boolean enabled = true;

	/**
	 * Read from a fieldMappings wrapper element holding fieldMapping children; when the wrapper is
	 * absent the list keeps its empty initial value.
	 */
	@XmlElementWrapper(name = "fieldMappings")
	@XmlElement(name = "fieldMapping")
	private List<FieldMapping> fieldMappings = new ArrayList<FieldMapping>();

	/**
	 * Compared with equalsIgnoreCase in the Transact lookup; a null value leaves the entry out of
	 * that lookup.
	 */
	public String getTransactDocumentType() {
		return transactDocumentType;
	}

	public void setTransactDocumentType(String transactDocumentType) {
		this.transactDocumentType = transactDocumentType;
	}

	/**
	 * Compared with equalsIgnoreCase in the IDMax lookup; a null value leaves the entry out of
	 * that lookup.
	 */
	public String getIdMaxDocumentType() {
		return idMaxDocumentType;
	}

	public void setIdMaxDocumentType(String idMaxDocumentType) {
		this.idMaxDocumentType = idMaxDocumentType;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public List<FieldMapping> getFieldMappings() {
		return fieldMappings;
	}

	/**
	 * Stores the given reference as is, so passing null makes getFieldMappings return null.
	 */
	public void setFieldMappings(List<FieldMapping> fieldMappings) {
		this.fieldMappings = fieldMappings;
	}

	public String getDocumentMode() {
		return documentMode;
	}

	public void setDocumentMode(String documentMode) {
		this.documentMode = documentMode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDocumentTypeIndex() {
		return documentTypeIndex;
	}

	public void setDocumentTypeIndex(String documentTypeIndex) {
		this.documentTypeIndex = documentTypeIndex;
	}

	/**
	 * Read by both lookups in TransactMappingServiceImpl, which skip an entry whose value is false
	 * whatever its types.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
