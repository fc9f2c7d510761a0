/*
 * Describes a batch class as a serializable bean: a Long id, name, version, identifier,
 * description and lastModified strings, a list of SnapDocDocumentType entries and one
 * SnapDocActionConfig. Serializing it therefore carries that whole nested tree.
 */
package com.telrinex.dcma.mobile.webservice.models;

import java.io.Serializable;
import java.util.List;

public class SnapDocBatchClass implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;

	private String bcName;

	private String bcVersion;

	private String bcIdentifier;

	private String bcDescription;

	/**
	 * This is kept as a String, so this class does no date parsing or format check on it.
	 */
	private String lastModified;

	/**
	 * The capitalised field name pairs with getBCToDocType and setBCToDocType. The setter assigns
	 * it without this. because its parameter, bCToDocType, differs in case from the field.
	 */
	private List<SnapDocDocumentType> BCToDocType;

	private SnapDocActionConfig pluginConfigurations;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBcName() {
		return bcName;
	}

	public void setBcName(String bcName) {
		this.bcName = bcName;
	}

	public String getBcVersion() {
		return bcVersion;
	}

	public void setBcVersion(String bcVersion) {
		this.bcVersion = bcVersion;
	}

	public String getBcIdentifier() {
		return bcIdentifier;
	}

	public void setBcIdentifier(String bcIdentifier) {
		this.bcIdentifier = bcIdentifier;
	}

	public String getBcDescription() {
		return bcDescription;
	}

	public void setBcDescription(String bcDescription) {
		this.bcDescription = bcDescription;
	}

	public List<SnapDocDocumentType> getBCToDocType() {
		return BCToDocType;
	}

	public void setBCToDocType(List<SnapDocDocumentType> bCToDocType) {
		BCToDocType = bCToDocType;
	}

	public SnapDocActionConfig getPluginConfigurations() {
		return pluginConfigurations;
	}

	public void setPluginConfigurations(SnapDocActionConfig pluginConfigurations) {
		this.pluginConfigurations = pluginConfigurations;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

}
