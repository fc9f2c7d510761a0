package com.telrinex.dcma.core.common;

/**
 * Category a field is shown under; the same categories as the screens' own constant.
 */
public enum CategoryType {
	/**
	 * Fields without a category.
	 */
	UNCATEGORISED("Uncategorised"),
	/**
	 * The first field group.
	 */
	GROUP_1("Group 1");

	/**
	 * Display name of the category.
	 */
	private final String categoryName;

	/**
	 * @param categoryName {@link String} display name of the category
	 */
	CategoryType(final String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * @return {@link String} display name of the category
	 */
	public String getCategoryName() {
		return categoryName;
	}
}
