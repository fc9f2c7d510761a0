package com.telrinex.dcma.sdk.textanalyzer.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * A knowledge-base dictionary: its type name and its entries, lowercased.
 */
public class CustomDictionaryData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String typeName;

	private Set<String> dictionaryTokens;

	/**
	 * @return {@link String} the dictionary type
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * @param typeName {@link String}
	 */
	public void setTypeName(final String typeName) {
		this.typeName = typeName;
	}

	/**
	 * @return {@link Set} of the entries
	 */
	public Set<String> getDictionaryTokens() {
		return dictionaryTokens;
	}

	/**
	 * @param dictionaryTokens {@link Set} of the entries
	 */
	public void setDictionaryTokens(final Set<String> dictionaryTokens) {
		this.dictionaryTokens = dictionaryTokens;
	}

	/**
	 * @return {@link Collection} of the entries of more than one word, each split into its words
	 */
	public Collection<String[]> getSplittedMultiWordTokens() {
		final Collection<String[]> multiWordTokens = new ArrayList<String[]>();
		if (null != dictionaryTokens) {
			for (final String token : dictionaryTokens) {
				if (null != token) {
					final String[] words = token.trim().split("\\s+");
					if (words.length > 1) {
						multiWordTokens.add(words);
					}
				}
			}
		}
		return multiWordTokens;
	}
}
