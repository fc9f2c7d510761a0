package com.telrinex.dcma.sharepoint.export.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the field names read from the server together with the list item entity type.
 */
public class SPMetadataResponse {
	
	private List<String> metadataList = new ArrayList<String>();
	
	private String objectType = new String();
	

	public List<String> getMetadataList() {
		return metadataList;
	}

	public void setMetadataList(List<String> metadataList) {
		this.metadataList = metadataList;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	
	/**
	 * This method helps filter the metadata acquired from the server that should be ignored during runtime processes.
	 * 
	 * @return filteredList List<String>
	 */
	public List<String> getFilteredMetadataList(){
		// Returns null when the list is null or empty. Otherwise it returns a new list without the
		// ignored names, keeping order and duplicates. For example, ["Title","id","Amount"] gives
		// ["Title","Amount"].
		List<String> filteredList = null;
		if(null != metadataList && !metadataList.isEmpty()){
			filteredList = new ArrayList<String>();
			List<String> ignoreList = MetadataIgnoreList.getIgnoreList();
			for (String metadata : metadataList){
				if(!containsIgnoreCase(metadata , ignoreList)){
					filteredList.add(metadata);
				}
			}
		}
		return filteredList;
	}
	/**
	 * Utility method that searches a given string in a list, ignoring case.
	 * 
	 * @param str String
	 * @param list List<String>
	 * @return boolean
	 */
	private boolean containsIgnoreCase(String str, List<String> list) {
		// A null string never matches. The loop runs to the end, but the result is the same as
		// stopping at the first hit.
		boolean result = false;
		if (str == null) {
			result = false;
		} else {
			for (String item : list) {
				if (item.equalsIgnoreCase(str)) {
					result = true;
				}
			}
		}
		return result;
	}

}
