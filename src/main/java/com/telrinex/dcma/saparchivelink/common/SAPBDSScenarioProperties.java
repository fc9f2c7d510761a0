/*
 * Holds the four BDS settings as plain mutable strings on top of the scenario type inherited from
 * SAPScenarioProperties. The setters store whatever they are given, null included, with no checks.
 */
package com.telrinex.dcma.saparchivelink.common;

public class SAPBDSScenarioProperties extends SAPScenarioProperties {

	private String bdsBusinessObject;

	private String bdsObjectKey;

	private String bdsDescription;

	private String bdsUser;

	public String getBdsBusinessObject() {
		return bdsBusinessObject;
	}

	public void setBdsBusinessObject(final String bdsBusinessObject) {
		this.bdsBusinessObject = bdsBusinessObject;
	}

	public String getBdsObjectKey() {
		return bdsObjectKey;
	}

	public void setBdsObjectKey(final String bdsObjectKey) {
		this.bdsObjectKey = bdsObjectKey;
	}

	public String getBdsDescription() {
		return bdsDescription;
	}

	public void setBdsDescription(final String bdsDescription) {
		this.bdsDescription = bdsDescription;
	}

	public String getBdsUser() {
		return bdsUser;
	}

	public void setBdsUser(final String bdsUser) {
		this.bdsUser = bdsUser;
	}

	/**
	 * Prints only the four fields declared here and leaves out the inherited scenario type. A
	 * field that was never set prints as the text null.
	 */
	@Override
	public String toString() {
		return "SAPBDSScenarioProperties [bdsBusinessObject=" + bdsBusinessObject + ", bdsObjectKey=" + bdsObjectKey
				+ ", bdsDescription=" + bdsDescription + ", bdsUser=" + bdsUser + "]";
	}

}
