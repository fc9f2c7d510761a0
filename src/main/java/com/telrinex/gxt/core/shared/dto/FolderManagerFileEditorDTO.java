package com.telrinex.gxt.core.shared.dto;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the folder-manager editor: its named values and the comment above it in the file.
 */
public class FolderManagerFileEditorDTO implements IsSerializable {

	/**
	 * Values of the row.
	 */
	private List<FolderManagerEditorColumn> column = new ArrayList<FolderManagerEditorColumn>();

	/**
	 * Comment lines above the row, or null.
	 */
	private String comment;

	/**
	 * @return {@link List} values of the row
	 */
	public List<FolderManagerEditorColumn> getColumn() {
		return column;
	}

	/**
	 * @param column {@link List} values of the row
	 */
	public void setColumn(final List<FolderManagerEditorColumn> column) {
		this.column = column;
	}

	/**
	 * @return {@link String} comment lines above the row, or null
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @param comment {@link String} comment lines above the row
	 */
	public void setComment(final String comment) {
		this.comment = comment;
	}

	/**
	 * @param row {@link FolderManagerFileEditorDTO} a row
	 * @param columnName {@link String} name of a column
	 * @return {@link String} the row's value in that column, or null
	 */
	public String getColumnValue(final FolderManagerFileEditorDTO row, final String columnName) {
		String value = null;
		for (final FolderManagerEditorColumn editorColumn : row.getColumn()) {
			if (columnName.equals(editorColumn.getName())) {
				value = editorColumn.getValue();
			}
		}
		return value;
	}

	/**
	 * Sets the row's value in a column, adding the column when the row lacks it.
	 * 
	 * @param row {@link FolderManagerFileEditorDTO} a row
	 * @param columnName {@link String} name of a column
	 * @param value {@link String} the value
	 */
	public void setColumnValue(final FolderManagerFileEditorDTO row, final String columnName, final String value) {
		boolean found = false;
		for (final FolderManagerEditorColumn editorColumn : row.getColumn()) {
			if (columnName.equals(editorColumn.getName())) {
				editorColumn.setValue(value);
				found = true;
			}
		}
		if (!found) {
			row.getColumn().add(new FolderManagerEditorColumn(columnName, value));
		}
	}
}
