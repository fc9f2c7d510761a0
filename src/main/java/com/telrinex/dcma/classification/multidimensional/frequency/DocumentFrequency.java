package com.telrinex.dcma.classification.multidimensional.frequency;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Counts, per term, the distinct document ids it occurs in. A document that repeats a term still
 * adds only one to that term's frequency.
 */
public class DocumentFrequency {

	private final Map<String, Set<String>> dfMap;

	/**
	 * Constructs document frequency for the given initial capacity.
	 * 
	 * @param intialCapacity int.
	 */
	public DocumentFrequency(final int intialCapacity) {
		// The initial capacity is half the given size; for example, 10 files give a capacity of 5.
		// The map still grows as terms are added.
		this.dfMap = new HashMap<String, Set<String>>(intialCapacity / 2);
	}

	/**
	 * Records that the given term occurs in the given document.
	 * 
	 * @param term String.
	 * @param docId String.
	 */
	public void updateFrequency(final String term, final String docId) {
		Set<String> currentDocs = null;
		if (dfMap.containsKey(term)) {
			currentDocs = dfMap.get(term);
		} else {
			currentDocs = new HashSet<String>(5);
		}
		currentDocs.add(docId);
		// The put is only needed for a newly created set. An existing set has already been changed
		// in place.
		dfMap.put(term, currentDocs);
	}

	/**
	 * Returns document frequency value for the given term.
	 * 
	 * @param term String.
	 * @return int.
	 */
	public int getDocumentFrequency(final String term) {
		int df = 0;
		if (dfMap.containsKey(term)) {
			df = dfMap.get(term).size();
		}
		return df;
	}

	/**
	 * Return total number of terms.
	 * 
	 * @return int.
	 */
	public int getDFTerms() {
		return dfMap.size();
	}

}
