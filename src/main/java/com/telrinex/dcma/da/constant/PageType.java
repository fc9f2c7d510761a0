package com.telrinex.dcma.da.constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Enum containing different Page types.
 * <ul>
 * <li>FIRST_PAGE.</li>
 * <li>MIDDLE_PAGE.</li>
 * <li>LAST_PAGE.</li>
 * </ul>
 * 
 *
 */
public enum PageType {

	/**
	 * The suffix strings, not the constant names, are what getPageType and valuesAsStringList
	 * expose. Declaration order fixes the list order.
	 */
	FIRST_PAGE("_First_Page"), MIDDLE_PAGE("_Middle_Page"), LAST_PAGE("_Last_Page");

	/**
	 * Page Type.
	 */
	private String pageType;

	/**
	 * 
	 * @param type - Page type.
	 */
	private PageType(String type) {
		this.pageType = type;
	}

	/**
	 * @return list of all the values in this type.
	 */
	public static List<String> valuesAsStringList() {
		// Builds a new list on each call, in declaration order: "_First_Page", "_Middle_Page",
		// "_Last_Page".
		List<String> values = new ArrayList<String>();
		for (PageType type : values()) {
			values.add(type.pageType);
		}
		return values;
	}

	/**
	 * @return page type
	 */
	public String getPageType() {
		return pageType;
	}

}
