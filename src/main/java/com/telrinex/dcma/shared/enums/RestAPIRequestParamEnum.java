/*
 * Names the request parameters by constant name, and lets callers test a string against them or
 * list them.
 */
package com.telrinex.dcma.shared.enums;

import java.util.ArrayList;
import java.util.List;

/**
 * This enum list the values of request parameters of Rest API module. 
 *
 */
public enum RestAPIRequestParamEnum {
	BATCH_CLASS_ID, BATCH_CLASS_NAME, BATCH_INSTANCE_ID, DOCUMENT_TYPE;
	
	public static boolean isContains(final String input) {
		boolean contains = false;
		for (final RestAPIRequestParamEnum value : values()) {
			// The match is exact and case-sensitive against name(), so "batch_class_id" gives
			// false; null also gives false, since equals(null) is false.
			if (value.name().equals(input)) {
				contains = true;
				break;
			}
		}
		return contains;
	}
	
	/**
	 * Builds a new list of the constant names in declaration order on each call.
	 */
	public static List<String> getValuesAsString() {
		final List<String> restAPIRequestParams = new ArrayList<String>();
		final RestAPIRequestParamEnum[] values = values();
		for (final RestAPIRequestParamEnum value : values) {
			restAPIRequestParams.add(value.name());
		}
		return restAPIRequestParams;
	}
}
