/*
 * Collects summary data about a batch class, mostly as plain string fields set through setters.
 * Three name-keyed maps fill either wholesale through their setters or one entry at a time through
 * the add methods. Each add method ignores a null or empty name, creates its HashMap on first use
 * and then puts into it. A map therefore stays null until its first accepted entry or a setter
 * call.
 */
package com.telrinex.dcma.mobile.webservice.models;

import com.telrinex.dcma.util.TelrinexStringUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BatchClassMetaData implements Serializable{
	
	private static final long serialVersionUID = 1L;

	private String responseMessage;
	
	private String batchClassName;
	
	private String batchClassDescription;
	
	private String batchClassIdentifier;
	
	private String batchClassVersion;
	
	private String lastModified;
	
	/**
	 * When an add method creates one of these three maps, it is a HashMap, so iteration order does
	 * not follow the order of the add calls.
	 */
	private Map<String, Integer> pluginWithPropertyCount;
	
	private Map<String, Integer> documentWithRecordCount;
	
	private Map<String, Double> fileSizeMap;
	
	/**
	 * A null or empty document name is dropped silently, as decided by
	 * TelrinexStringUtil.isNullOrEmpty. Adding the same name again overwrites the earlier count,
	 * so adding "Invoice" with 3 and then with 5 leaves 5.
	 */
	public void addDocumentInfo(String documentName, int recordCount){
		if (!TelrinexStringUtil.isNullOrEmpty(documentName)) {
			if(null == documentWithRecordCount){
				documentWithRecordCount = new HashMap<String, Integer>();
			}
			documentWithRecordCount.put(documentName, recordCount);
		}
	}
	
	/**
	 * A null or empty file name is skipped, and a repeated name keeps the last size. Adding
	 * "a.pdf" with 1.5 and then with 2.0 leaves 2.0, and the double is boxed to Double on
	 * insertion.
	 */
	public void addFileInfo(String fileName, double size){
		if (!TelrinexStringUtil.isNullOrEmpty(fileName)) {
			if(null == fileSizeMap){
				fileSizeMap = new HashMap<String, Double>();
			}
			fileSizeMap.put(fileName, size);
		}
	}
	
	/**
	 * If setPluginWithPropertyCount was called first, entries go into the caller's map. The lazy
	 * creation runs only while the field is null.
	 */
	public void addPluginPropertyInfo(String pluginName, int propertyCount) {
		if (!TelrinexStringUtil.isNullOrEmpty(pluginName)) {
			if(null == pluginWithPropertyCount){
				pluginWithPropertyCount = new HashMap<String, Integer>();
			}
			pluginWithPropertyCount.put(pluginName, propertyCount);
		}
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public String getBatchClassName() {
		return batchClassName;
	}

	public void setBatchClassName(String batchClassName) {
		this.batchClassName = batchClassName;
	}

	public String getBatchClassDescription() {
		return batchClassDescription;
	}

	public void setBatchClassDescription(String batchClassDescription) {
		this.batchClassDescription = batchClassDescription;
	}

	public String getBatchClassIdentifier() {
		return batchClassIdentifier;
	}

	public void setBatchClassIdentifier(String batchClassIdentifier) {
		this.batchClassIdentifier = batchClassIdentifier;
	}

	public String getBatchClassVersion() {
		return batchClassVersion;
	}

	public void setBatchClassVersion(String batchClassVersion) {
		this.batchClassVersion = batchClassVersion;
	}

	/**
	 * Returns the stored reference, so changes made through the returned map show up in this
	 * object. It returns null until the first accepted add or a set.
	 */
	public Map<String, Integer> getPluginWithPropertyCount() {
		return pluginWithPropertyCount;
	}

	public void setPluginWithPropertyCount(Map<String, Integer> pluginWithPropertyCount) {
		this.pluginWithPropertyCount = pluginWithPropertyCount;
	}

	public Map<String, Integer> getDocumentWithRecordCount() {
		return documentWithRecordCount;
	}

	public void setDocumentWithRecordCount(Map<String, Integer> documentWithRecordCount) {
		this.documentWithRecordCount = documentWithRecordCount;
	}

	public Map<String, Double> getFileSizeMap() {
		return fileSizeMap;
	}

	public void setFileSizeMap(Map<String, Double> fileSizeMap) {
		this.fileSizeMap = fileSizeMap;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}
}
