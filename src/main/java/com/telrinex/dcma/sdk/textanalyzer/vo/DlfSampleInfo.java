/*
 * Serializable bean carrying a name, a ValueTypeDto, a regex string and a selected-type string.
 * Each setter stores its argument without any check, null included, and each getter returns the
 * value as stored.
 */
package com.telrinex.dcma.sdk.textanalyzer.vo;

import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;

import java.io.Serializable;

public class DlfSampleInfo implements Serializable {
	/**
	 * The fixed id means deserialization does not rely on a computed class hash.
	 */
	private static final long serialVersionUID = 100L;
	protected String dlfName;
	protected ValueTypeDto valueType;
	protected String regex;
	protected String selectedType;

	public String getDlfName() {
		return dlfName;
	}

	public void setDlfName(String value) {
		this.dlfName = value;
	}

	public ValueTypeDto getValueType() {
		return valueType;
	}

	public void setValueType(ValueTypeDto value) {
		this.valueType = value;
	}

	public String getRegex() {
		return regex;
	}

	public void setRegex(String value) {
		this.regex = value;
	}

	public String getSelectedType() {
		return selectedType;
	}

	public void setSelectedType(String value) {
		this.selectedType = value;
	}
}
