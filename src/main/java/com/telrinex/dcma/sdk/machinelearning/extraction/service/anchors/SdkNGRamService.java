package com.telrinex.dcma.sdk.machinelearning.extraction.service.anchors;

import java.io.Serializable;
import java.util.List;

/** This is an interface for ngram operations performed on a phrase.
 */
public interface SdkNGRamService extends Serializable {
	
	/** ThiS method will return a tokens by converting a phrase to ngrams.
	 *
	 * @param phrase value on the span.
	 * @return List<String> all possible tokens from the phrase.
	 */
	 List<String> getTokens(String phrase);
	 
	 /** ThiS method will return a tokens by converting a phrase to ngrams.
		 *
		 * @param words array of strings.
		 * @return List<String> all possible tokens from the words.
		 */
	 List<String> getTokens(String[] words);
}
