/*
 * Maps a fixed set of category constants to display names and resolves a display name back to its
 * constant.
 */
package com.telrinex.gxt.core.client.constant;

import com.telrinex.gxt.core.shared.util.StringUtil;

public enum CategoryType {
	UNCATEGORISED("Uncategorised"),
	GROUP_1("Group 1");

	private String categoryName;

	CategoryType(String name) {
		this.categoryName = name;
	}

	public String getCategoryName() {
		return categoryName;
	}

	/**
	 * Matching ignores case and stops at the first hit in declaration order, so "group 1" yields
	 * GROUP_1. Input that StringUtil.isNullOrEmpty rejects, or that matches no name, returns null.
	 */
	public static CategoryType getCategoryByName(String categoryName) {
		CategoryType associatedCategory = null;
		if (!StringUtil.isNullOrEmpty(categoryName)) {
			for (CategoryType category : CategoryType.values()) {
				if (categoryName.equalsIgnoreCase(category.getCategoryName())) {
					associatedCategory = category;
					break;
				}
			}
		}
		return associatedCategory;
	}
}
