/*
 * Base of the BDS, barcode and OAWD property classes, holding only which SAPScenarioEnum scenario
 * applies; it is null until set.
 */
package com.telrinex.dcma.saparchivelink.common;

public class SAPScenarioProperties {

	private SAPScenarioEnum scenarioType;

	public SAPScenarioEnum getScenarioType() {
		return scenarioType;
	}

	public void setScenarioType(final SAPScenarioEnum scenarioType) {
		this.scenarioType = scenarioType;
	}

}
