/*
 * Stores the six OAWD scenario settings as mutable strings on top of the inherited scenario type.
 * Each getter returns exactly what its setter last stored, and null before any set. No field is
 * parsed or cross-checked, so keeping the values consistent with each other is left to the
 * callers.
 */
package com.telrinex.dcma.saparchivelink.common;

public class SAPOAWDScenarioProperties extends SAPScenarioProperties {

	private String oawdPresetting;

	private String oawdDocumentType;

	private String oawdScenarioType;

	private String oawdObjectKey;

	private String oawdObjectType;

	private String oawdAgendId;

	public String getOawdPresetting() {
		return oawdPresetting;
	}

	public void setOawdPresetting(final String oawdPresetting) {
		this.oawdPresetting = oawdPresetting;
	}

	public String getOawdDocumentType() {
		return oawdDocumentType;
	}

	public void setOawdDocumentType(final String oawdDocumentType) {
		this.oawdDocumentType = oawdDocumentType;
	}

	public String getOawdScenarioType() {
		return oawdScenarioType;
	}

	public void setOawdScenarioType(final String oawdScenarioType) {
		this.oawdScenarioType = oawdScenarioType;
	}

	public String getOawdObjectKey() {
		return oawdObjectKey;
	}

	public void setOawdObjectKey(final String oawdObjectKey) {
		this.oawdObjectKey = oawdObjectKey;
	}

	public String getOawdObjectType() {
		return oawdObjectType;
	}

	public void setOawdObjectType(final String oawdObjectType) {
		this.oawdObjectType = oawdObjectType;
	}

	public String getOawdAgendId() {
		return oawdAgendId;
	}

	public void setOawdAgendId(final String oawdAgendId) {
		this.oawdAgendId = oawdAgendId;
	}

	/**
	 * Lists the six fields in declaration order and leaves out the scenario type inherited from
	 * SAPScenarioProperties.
	 */
	@Override
	public String toString() {
		return "SAPOAWDScenarioProperties [oawdPresetting=" + oawdPresetting + ", oawdDocumentType=" + oawdDocumentType
				+ ", oawdScenarioType=" + oawdScenarioType + ", oawdObjectKey=" + oawdObjectKey + ", oawdObjectType=" + oawdObjectType
				+ ", oawdAgendId=" + oawdAgendId + "]";
	}

}
