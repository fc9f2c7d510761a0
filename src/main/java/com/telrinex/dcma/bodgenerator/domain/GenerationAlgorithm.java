/*
 * Names three ways of producing a field value, each with a numeric type and a text key. A caller
 * turns a key into a constant with getGenerationAlgorithm, then asks that constant for a fresh
 * value with getGeneratedValue.
 */
package com.telrinex.dcma.bodgenerator.domain;

import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.algo.GUIDGenerator;
import com.telrinex.dcma.util.algo.UTCDate;

public enum GenerationAlgorithm {
	GUID((short) 0, "GUID"), CURRENT_DATE((short) 1, "CurrentDate"), BOD_ID((short) 2, "BODID");

	private short algoType;
	private String algoKey;

	private static final String ERP_MESSAGE = "infor.idm.telrinex:";
	private static final String NOUN_VERB = "?CaptureDocument&amp;verb=Sync";

	private GenerationAlgorithm(short algoType, String algoKey) {
		this.algoType = algoType;
		this.algoKey = algoKey;
	}

	/**
	 * Scans the constants in order and returns the first whose key matches, ignoring case, so
	 * "bodid" gives BOD_ID; an unknown or null key gives null.
	 */
	public static GenerationAlgorithm getGenerationAlgorithm(String algoKey) {
		GenerationAlgorithm generationAlgorithm = null;
		for (GenerationAlgorithm algo : values()) {
			if (algo.getAlgoKey().equalsIgnoreCase(algoKey)) {
				generationAlgorithm = algo;
				break;
			}
		}
		return generationAlgorithm;
	}

	/**
	 * Chooses the branch by comparing algoType values, so each call makes a new value: a GUID, the
	 * current UTC date, or a BOD id. Because the three types differ, exactly one branch runs.
	 */
	public String getGeneratedValue() {
		String value = null;
		if (GenerationAlgorithm.GUID.algoType == this.getAlgoType()) {
			value = GUIDGenerator.getGUID();
		} else if (GenerationAlgorithm.CURRENT_DATE.algoType == this.getAlgoType()) {
			value = UTCDate.getCurrentDataUTC();
		} else if (GenerationAlgorithm.BOD_ID.algoType == this.getAlgoType()) {
			value = getBODID();
		}

		return value;
	}

	/**
	 * Joins the fixed prefix, a new GUID and the fixed suffix in that order.
	 */
	private String getBODID() {
		return TelrinexStringUtil.concatenate(ERP_MESSAGE, GUIDGenerator.getGUID(), NOUN_VERB);
	}

	public String getAlgoKey() {
		return algoKey;
	}

	public short getAlgoType() {
		return algoType;
	}
}
