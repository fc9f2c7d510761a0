package com.telrinex.gxt.rv.client.view.suggestRegex;

/**
 * The kind of type created from a selected text: a custom regex, a composite of other types, or a dictionary.
 */
public enum SuggestRegexViewType {
	CUSTOM, COMPOSITE, DICTIONARY
}
