/*
 * Names the three SAP scenarios, each with a display label that toString returns.
 */
package com.telrinex.dcma.saparchivelink.common;

public enum SAPScenarioEnum {

	/**
	 * Barcode Scenario
	 */
	BARCODE_SCENARIO("Barcode Scenarios (BS)"), /**
	 * OAWD Scenario
	 */
	OAWD_SCENARIO("OAWD Scenarios (OAWD)"),/**
	 * BDS Scenario
	 */
	BDS_SCENARIO("BDS (BDS)");

	private String scenarioType;

	private SAPScenarioEnum(final String scenarioType) {
		this.scenarioType = scenarioType;
	}

	/**
	 * For example, OAWD_SCENARIO prints as "OAWD Scenarios (OAWD)", while name() and valueOf still
	 * use the constant name.
	 */
	@Override
	public String toString() {
		return scenarioType;
	}

}
