/*
 * Describes a document type as a serializable bean. It holds an id, name, description, identifier,
 * a minimum confidence Float and a batch class identifier as a plain String. It also holds lists
 * of SnapDocFieldType and SnapDocPageType entries, which are stored and returned by reference.
 */
package com.telrinex.dcma.mobile.webservice.models;

import java.io.Serializable;
import java.util.List;

public class SnapDocDocumentType implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	private String dtName;

	private String dtDescription;

	/**
	 * This boxed Float has no range check. It is null until set, and unboxing it then throws
	 * NullPointerException.
	 */
	private Float minConfidenceThreshold;

	private String identifier;

	/**
	 * This is a plain String, not an object reference, and nothing here checks it against any
	 * SnapDocBatchClass.
	 */
	private String batchClassIdentifier;

	private List<SnapDocFieldType> snapDocFieldTypes;

	private List<SnapDocPageType> snapDocPageTypes;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDtName() {
		return dtName;
	}

	public void setDtName(String dtName) {
		this.dtName = dtName;
	}

	public String getDtDescription() {
		return dtDescription;
	}

	public void setDtDescription(String dtDescription) {
		this.dtDescription = dtDescription;
	}

	public Float getMinConfidenceThreshold() {
		return minConfidenceThreshold;
	}

	public void setMinConfidenceThreshold(Float minConfidenceThreshold) {
		this.minConfidenceThreshold = minConfidenceThreshold;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getBatchClassIdentifier() {
		return batchClassIdentifier;
	}

	public void setBatchClassIdentifier(String batchClassIdentifier) {
		this.batchClassIdentifier = batchClassIdentifier;
	}

	public List<SnapDocFieldType> getSnapDocFieldTypes() {
		return snapDocFieldTypes;
	}

	public void setSnapDocFieldTypes(List<SnapDocFieldType> snapDocFieldTypes) {
		this.snapDocFieldTypes = snapDocFieldTypes;
	}

	public List<SnapDocPageType> getSnapDocPageTypes() {
		return snapDocPageTypes;
	}

	public void setSnapDocPageTypes(List<SnapDocPageType> snapDocPageTypes) {
		this.snapDocPageTypes = snapDocPageTypes;
	}

}
