/*
 * Declares three overlay kinds, each storing a lowercase name string in a private field.
 */
package com.telrinex.gxt.core.client.constant;

public enum OverlayType {
	DEFAULT("default"), COLOR("color"), LABEL("label");
	
	private String overlayType;
	
	private OverlayType(String type) {
		this.overlayType = type;
	}

}
