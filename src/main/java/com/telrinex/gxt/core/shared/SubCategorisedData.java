package com.telrinex.gxt.core.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.HashMap;
import java.util.Map;

/**
 * A category of a stacked chart (such as a day) with its count in each sub-category.
 */
public class SubCategorisedData implements IsSerializable {

	/**
	 * Name of the category.
	 */
	private String category;

	/**
	 * Count of each sub-category.
	 */
	private HashMap<String, Integer> subCategoryCounts = new HashMap<String, Integer>();

	/**
	 * For GWT-RPC.
	 */
	public SubCategorisedData() {
	}

	/**
	 * @param category {@link String} name of the category
	 */
	public SubCategorisedData(final String category) {
		this.category = category;
	}

	/**
	 * @return {@link String} name of the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @return {@link Map} count of each sub-category
	 */
	public Map<String, Integer> getSubCategoryCounts() {
		return subCategoryCounts;
	}
}
