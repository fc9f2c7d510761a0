package com.telrinex.gxt.core.shared.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a selected text suggests for a new type: the types it matches and those it does not, a type for each of its
 * words (for a composite type) and regular expressions matching it.
 */
public class RegexSuggestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<TypeDef> matchedPrefinedTypes = new ArrayList<TypeDef>();

	private ArrayList<TypeDef> unmatchedPrefinedTypes = new ArrayList<TypeDef>();

	private ArrayList<String> suggestedTypesForComposite = new ArrayList<String>();

	private ArrayList<String> regexSuggestions = new ArrayList<String>();

	public List<TypeDef> getMatchedPrefinedTypes() {
		return matchedPrefinedTypes;
	}

	public List<TypeDef> getUnmatchedPrefinedTypes() {
		return unmatchedPrefinedTypes;
	}

	public List<String> getSuggestedTypesForComposite() {
		return suggestedTypesForComposite;
	}

	public List<String> getRegexSuggestions() {
		return regexSuggestions;
	}
}
