package com.telrinex.dcma.sdk.machinelearning.extraction.service.anchors.impl;

import com.telrinex.dcma.sdk.machinelearning.extraction.service.anchors.SdkNGRamService;
import com.telrinex.dcma.sdk.textanalyzer.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every word becomes one token, in phrase order, with duplicates kept.
 */
public class SdkUniGramService implements SdkNGRamService {

	private static final long serialVersionUID = 1L;
	private static final String SEPARATOR = " ";

	/**
	 * Splits the phrase into single words, each word being one token
	 * in case of unigram.
	 * @param phrase Value on the span.
	 * @return List<String> A list of all possible tokens from the phrase.
	 */
	@Override
	public List<String> getTokens(String phrase) {
		// A null or empty phrase yields null, but an empty word array yields an empty list.
		List<String> tokens = null;
		if(!StringUtil.isNullOrEmpty(phrase)){
			String[] words = phrase.split(SEPARATOR);
			tokens = getTokens(words);	
		}
		return tokens;
	}

	@Override
	public List<String> getTokens(String[] words) {
		// only for unigrams
		List<String> tokens = new ArrayList<String>();
		if(null != words && words.length > 0){
			// Capacity is only an initial size, so all words are still added. The length check
			// keeps it from being -1 for an empty array.
			tokens = new ArrayList<String>(words.length-1);
			for (int i = 0; i < words.length; i++) {
				tokens.add(words[i]);
			}	
		}
		return tokens;
	}
}
