/*
 * Adds a string-to-string map of batch attributes to Field; the map is kept as given and is null
 * until set.
 */
package com.telrinex.dcma.bodgenerator.domain;

import java.util.Map;

public class BatchLevelField extends Field {
	
	private Map<String, String> bacthFieldAttributes;

	public Map<String, String> getBacthFieldAttributes() {
		return bacthFieldAttributes;
	}

	public void setBacthFieldAttributes(Map<String, String> bacthFieldAttributes) {
		this.bacthFieldAttributes = bacthFieldAttributes;
	}

}
