package com.telrinex.gxt.core.shared.dto;

/**
 * A line of a text file in the folder-manager editor.
 */
public class FolderManagerTextFileEditorDTO extends FolderManagerFileEditorDTO {

	/**
	 * The line.
	 */
	private String value;

	/**
	 * For GWT-RPC.
	 */
	public FolderManagerTextFileEditorDTO() {
	}

	/**
	 * @param value {@link String} the line
	 */
	public FolderManagerTextFileEditorDTO(final String value) {
		this.value = value;
	}

	/**
	 * @return {@link String} the line
	 */
	public String getValue() {
		return value;
	}
}
