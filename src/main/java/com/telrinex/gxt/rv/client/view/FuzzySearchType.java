package com.telrinex.gxt.rv.client.view;

/**
 * What a fuzzy DB search looks in: the field groups holding the field searched.
 */
public enum FuzzySearchType {
	FIELD
}
