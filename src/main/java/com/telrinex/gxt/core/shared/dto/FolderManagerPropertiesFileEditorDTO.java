package com.telrinex.gxt.core.shared.dto;

/**
 * A property (key and value) of a properties file in the folder-manager editor.
 */
public class FolderManagerPropertiesFileEditorDTO extends FolderManagerFileEditorDTO {

	/**
	 * Key of the property.
	 */
	private String key;

	/**
	 * Value of the property.
	 */
	private String value;

	/**
	 * @return {@link String} key of the property
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key {@link String} key of the property
	 */
	public void setKey(final String key) {
		this.key = key;
	}

	/**
	 * @return {@link String} value of the property
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value {@link String} value of the property
	 */
	public void setValue(final String value) {
		this.value = value;
	}
}
