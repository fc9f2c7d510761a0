package com.telrinex.dcma.sdk.textanalyzer.vo;

import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.sdk.textanalyzer.util.EqualUtil;
import com.telrinex.dcma.sdk.textanalyzer.util.StringUtil;

import java.io.Serializable;

/**
 * This Class represents the Extracted Data
 * 
 */
public class ExtractedData implements Serializable {

	private static final long serialVersionUID = -4045110524952532127L;

	/**
	 * Value Type of the Extracted Field.
	 */
	private ValueTypeDto valueType;

	/**
	 * Raw value of the field. It is not part of equals or hashCode.
	 */
	private String originalValue;

	/**
	 * Value of the Extracted Field.
	 */
	private String value;

	/**
	 * word count in value.
	 */
	private int wordCount = -1;

	/**
	 * @return Returns the Raw Value of the Extracted Field
	 */
	public String getOriginalValue() {
		return originalValue;
	}

	/**
	 * @param value the Raw Value of the Extracted Field
	 */
	public void setOriginalValue(String value) {
		this.originalValue = value;
	}

	/**
	 * @return Returns the Value of the Extracted Field.
	 */
	public String getValue() {
		return this.value;
	}

	/**
	 * @param value the Value of the Extracted Field
	 */
	public void setValue(String value) {
		this.value = value;
		this.wordCount = -1;
	}

	/**
	 * @return Returns the Value Type of the Extracted Field.
	 */
	public ValueTypeDto getValueType() {
		return this.valueType;
	}

	/**
	 * @param valueType the Value Type of the Extracted Field
	 */
	public void setValueType(ValueTypeDto valueType) {
		this.valueType = valueType;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 0;
		if (null != value) {
			result += prime * value.hashCode();
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof ExtractedData) {
			ExtractedData other = (ExtractedData) obj;
			result = EqualUtil.isEqual(this.value, other.getValue());
		} else {
			// For anything that is not an ExtractedData, this is an identity check, so it is false
			// for null.
			result = super.equals(obj);
		}
		return result;
	}

	/**
	 * gives word count. this count is counted on the base of value.
	 * 
	 * @return the number of space separated words in value, or -1 if value is null or empty
	 */
	public int getWordCount() {
		// The count is cached after the first call on a non-empty value, with -1 meaning not yet
		// counted. A null or empty value keeps returning -1.
		if (-1 == wordCount && !StringUtil.isNullOrEmpty(value)) {
			// This splits on single spaces, so "a  b" counts 3 and "a b " counts 2, because
			// trailing empty parts are dropped.
			wordCount = value.split(" ").length;
		}
		return wordCount;
	}

	/**
	 * tells whether word count of value is greater than one.
	 * 
	 * @return true if value has more than one word
	 */
	public boolean isMultiWord() {
		// This is false for null or empty values, since their count stays -1.
		return getWordCount() > 1;
	}

}
