package com.telrinex.dcma.sdk.machinelearning.extraction.service.anchors.impl;

import com.telrinex.dcma.sdk.machinelearning.extraction.service.anchors.SdkNGRamService;
import com.telrinex.dcma.sdk.textanalyzer.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/** This is a service for bigram operations performed on a phrase.
 */

public class SdkBiGramService implements SdkNGRamService {

	private static final long serialVersionUID = 1L;
	private static final String SEPARATOR = " ";

	/**
	 * Splits the phrase into words and joins each pair of adjacent words
	 * into a bigram.
	 * @param phrase Value on the span.
	 * @return List<String> A list of all possible tokens from the phrase.
	 */
	@Override
	public List<String> getTokens(String phrase) {
		// A null or empty phrase yields null, while getTokens(String[]) yields an empty list for
		// an empty array, so callers must handle both.
		List<String> tokens = null;
		if(!StringUtil.isNullOrEmpty(phrase)){
			// Splitting on a single space keeps empty strings between consecutive spaces, and they
			// take part in pairs.
			String[] words = phrase.split(SEPARATOR);
			tokens = getTokens(words);	
		}
		return tokens;
	}

	@Override
	public List<String> getTokens(String[] words) {
		// only for bigrams
		List<String> tokens = new ArrayList<String>();
		if(null != words && words.length > 0){
			// The length check stops a capacity of -1 for an empty array. A single word gives
			// capacity 0 and no loop pass, so the list is empty. For example, "a b c" gives "a b"
			// and "b c".
			tokens = new ArrayList<String>(words.length-1);
			for (int i = 0; i < words.length - 1; i++) {
				tokens.add(StringUtil.concatenate(new String[] {words[i], SEPARATOR, words[i + 1]}));
			}	
		}
		return tokens;
	}
}
