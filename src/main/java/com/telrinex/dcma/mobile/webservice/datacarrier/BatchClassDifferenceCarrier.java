package com.telrinex.dcma.mobile.webservice.datacarrier;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects identifiers of document types and plugin properties whose data changed, keeping two
 * independent lists that are created on first add and rendered as text by toString.
 */
public class BatchClassDifferenceCarrier {

	private List<String> updatedDocTypeID;

	private List<String> updatedPluginProperties;

	/**
	 * Creates the list on first use, so the getter returns null until something is added or set;
	 * duplicates are kept in insertion order.
	 */
	public void addDocToUpdateList(final String identifier) {
		if (null == updatedDocTypeID) {
			updatedDocTypeID = new ArrayList<String>();
		}
		updatedDocTypeID.add(identifier);
	}

	public void addPluginToUpdateList(final String identifier) {
		if (null == updatedPluginProperties) {
			updatedPluginProperties = new ArrayList<String>();
		}
		updatedPluginProperties.add(identifier);
	}

	public List<String> getUpdatedDocTypeID() {
		return updatedDocTypeID;
	}

	public void setUpdatedDocTypeID(final List<String> updatedDocTypeID) {
		this.updatedDocTypeID = updatedDocTypeID;
	}

	public List<String> getUpdatedPluginProperties() {
		return updatedPluginProperties;
	}

	public void setUpdatedPluginProperties(final List<String> updatedPluginProperties) {
		this.updatedPluginProperties = updatedPluginProperties;
	}

	@Override
	public String toString() {
		// A null list is skipped entirely, while an empty one still prints its header.
		String returnString = "";

		if (null != this.updatedDocTypeID) {
			returnString = returnString + "\nUpdated DocID List\n";
			for (final String id : this.updatedDocTypeID) {
				returnString = returnString + id + "\n";
			}
		}
		if (null != this.updatedPluginProperties) {
			returnString = returnString + "\nUpdated Plugin List\n";
			for (final String id : this.updatedPluginProperties) {
				returnString = returnString + id + "\n";
			}
		}

		return returnString;
	}

}
