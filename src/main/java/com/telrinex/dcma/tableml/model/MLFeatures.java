/*
 * Serializable holder for header feature sets keyed by string; each HeaderFeatureSet carries its
 * own list of column feature sets.
 */
package com.telrinex.dcma.tableml.model;

import java.io.Serializable;
import java.util.Map;

public class MLFeatures implements Serializable{
	
	/**
	 * Changing this UID makes previously serialized MLFeatures instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -8586852134953870733L;
	private Map<String, HeaderFeatureSet> headerFeatureSet;

	/**
	 * @return the headerFeatureSet
	 */
	public Map<String, HeaderFeatureSet> getHeaderFeatureSet() {
		return headerFeatureSet;
	}

	/**
	 * @param headerFeatureSet the headerFeatureSet to set
	 */
	public void setHeaderFeatureSet(
			Map<String, HeaderFeatureSet> headerFeatureSet) {
		this.headerFeatureSet = headerFeatureSet;
	}
	
}
