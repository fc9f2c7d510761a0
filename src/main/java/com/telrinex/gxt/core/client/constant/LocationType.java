/*
 * Enumerates eight location constants and exposes their names as strings.
 */
package com.telrinex.gxt.core.client.constant;

import java.util.ArrayList;
import java.util.List;

public enum LocationType {
	TOP, LEFT, RIGHT, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT;
	
	/**
	 * Builds a new list on each call, in declaration order starting with TOP, so callers can
	 * modify it freely.
	 */
	public static List<String> valuesAsStringList() {
		List<String> values = new ArrayList<String>();
		for (LocationType type : LocationType.values()) {
			values.add(type.toString());
		}
		return values;
	}
	
	public String valueAsString() {
		return this.toString();
	}
	
}
