package com.telrinex.gxt.core.shared.dto;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * One named value of a row of the folder-manager editor.
 */
public class FolderManagerEditorColumn implements IsSerializable {

	/**
	 * Name of the column.
	 */
	private String name;

	/**
	 * The value.
	 */
	private String value;

	/**
	 * For GWT-RPC.
	 */
	public FolderManagerEditorColumn() {
	}

	/**
	 * @param name {@link String} name of the column
	 * @param value {@link String} the value
	 */
	public FolderManagerEditorColumn(final String name, final String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * @return {@link String} name of the column
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return {@link String} the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value {@link String} the value
	 */
	public void setValue(final String value) {
		this.value = value;
	}
}
