/*
 * Groups two lists of ActionConfigurations, daConfigurations and
 * searchClassificationConfigurations, in one serializable bean. Both lists are stored and returned
 * by reference and stay null until set.
 */
package com.telrinex.dcma.mobile.webservice.models;

import java.io.Serializable;
import java.util.List;

public class SnapDocActionConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Serializing this object succeeds only if the runtime list instance passed in is itself
	 * serializable, as ArrayList is.
	 */
	private List<ActionConfigurations> daConfigurations;

	private List<ActionConfigurations> searchClassificationConfigurations;

	public List<ActionConfigurations> getDaConfigurations() {
		return daConfigurations;
	}

	public void setDaConfigurations(List<ActionConfigurations> daConfigurations) {
		this.daConfigurations = daConfigurations;
	}

	public List<ActionConfigurations> getSearchClassificationConfigurations() {
		return searchClassificationConfigurations;
	}

	public void setSearchClassificationConfigurations(List<ActionConfigurations> searchClassificationConfigurations) {
		this.searchClassificationConfigurations = searchClassificationConfigurations;
	}

}
