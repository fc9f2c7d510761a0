/*
 * Holds one named configuration entry as a mutable, serializable bean. It keeps a name, a
 * description, a data-type string, a string value and two Boolean flags, and each is read and
 * written only through its own getter and setter, with no checks or conversion.
 */
package com.telrinex.dcma.mobile.webservice.models;

import java.io.Serializable;

public class ActionConfigurations implements Serializable {

	private static final long serialVersionUID = 1L;

	private String configurationDataType;

	private String configurationDescription;

	/**
	 * This is a boxed Boolean, so an unset flag reads as null rather than false. Unboxing it
	 * directly, as in if (getIsMandatory()), throws NullPointerException while it is unset.
	 */
	private Boolean isMandatory;

	private String configurationName;

	private Boolean configurationMultiValue;

	/**
	 * The value stays a String whatever configurationDataType says, because nothing here parses it
	 * or checks it against that type.
	 */
	private String actionConfigValue;

	public String getConfigurationDataType() {
		return configurationDataType;
	}

	public void setConfigurationDataType(String configurationDataType) {
		this.configurationDataType = configurationDataType;
	}

	public String getConfigurationDescription() {
		return configurationDescription;
	}

	public void setConfigurationDescription(String configurationDescription) {
		this.configurationDescription = configurationDescription;
	}

	public Boolean getIsMandatory() {
		return isMandatory;
	}

	public void setIsMandatory(Boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public String getConfigurationName() {
		return configurationName;
	}

	public void setConfigurationName(String configurationName) {
		this.configurationName = configurationName;
	}

	public Boolean getConfigurationMultiValue() {
		return configurationMultiValue;
	}

	public void setConfigurationMultiValue(Boolean configurationMultiValue) {
		this.configurationMultiValue = configurationMultiValue;
	}

	public String getActionConfigValue() {
		return actionConfigValue;
	}

	public void setActionConfigValue(String actionConfigValue) {
		this.actionConfigValue = actionConfigValue;
	}

}
