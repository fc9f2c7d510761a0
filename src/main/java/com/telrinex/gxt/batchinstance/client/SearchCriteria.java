package com.telrinex.gxt.batchinstance.client;

/**
 * The text typed in the batch instance screen's search box, that each load of the grid sends.
 */
public final class SearchCriteria {

	private static final SearchCriteria INSTANCE = new SearchCriteria();

	/**
	 * The search text.
	 */
	private String searchText = "";

	private SearchCriteria() {
	}

	/**
	 * @return {@link SearchCriteria} the one instance
	 */
	public static SearchCriteria getInstance() {
		return INSTANCE;
	}

	/**
	 * @return {@link String} the search text
	 */
	public String getSearchText() {
		return searchText;
	}

	/**
	 * @param searchText {@link String} the search text
	 */
	public void setSearchText(final String searchText) {
		this.searchText = searchText;
	}
}
