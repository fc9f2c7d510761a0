package com.telrinex.dcma.classification.multidimensional.frequency;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Counts how often each term occurs within one page and keeps the highest count seen.
 */
public class TermFrequency {

	private final Map<String, Integer> frequencyMap;

	private int maxFrequency;

	/**
	 * Constructs term frequency for given number of total terms.
	 * 
	 * @param initialTerms int.
	 */
	public TermFrequency(final int initialTerms) {
		this.frequencyMap = new HashMap<String, Integer>(initialTerms / 2);
		// The maximum starts at 1, so getMaxFrequency never returns zero, even when no term was
		// recorded.
		this.maxFrequency = 1;
	}

	/**
	 * Updates frequency for the given term in the term map.
	 * 
	 * @param term String.
	 */
	public void updateFrequency(final String term) {
		int count;
		if (frequencyMap.containsKey(term)) {
			count = frequencyMap.get(term);
			count++;
		} else {
			count = 1;
		}
		if (count > maxFrequency) {
			maxFrequency = count;
		}
		frequencyMap.put(term, count);
	}

	/**
	 * Returns term frequency for the given term.
	 * 
	 * @param term String.
	 * @return int.
	 */
	public int getTermFrequency(String term) {
		return frequencyMap.containsKey(term) ? frequencyMap.get(term) : 0;
	}

	/**
	 * Returns set of terms in the frequency map.
	 * 
	 * @return Set<String>.
	 */
	public Set<String> getTerms() {
		// Returns the map's live key set, so removing a term from it also removes that term's
		// count.
		return frequencyMap.keySet();
	}

	/**
	 * Returns maximum frequency.
	 * 
	 * @return int.
	 */
	public int getMaxFrequency() {
		return maxFrequency;
	}
}
