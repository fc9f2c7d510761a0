package com.telrinex.gxt.foldermanager.client.widget;

import com.telrinex.gxt.core.shared.dto.FolderManagerFileEditorDTO;
import com.sencha.gxt.core.client.ValueProvider;

/**
 * This code represent the value provider for the folder manager file editor grid.
 * 
 */
public class FolderManagementEditorValueProvider implements ValueProvider<FolderManagerFileEditorDTO, String> {

	/**
	 * Represent the column header.
	 */
	private String headerColumn;

	/**
	 * Constructor.
	 * 
	 * @param headerColumn
	 *            The header for the column.
	 */
	public FolderManagementEditorValueProvider(final String headerColumn) {
		this.headerColumn = headerColumn;
	}

	@Override
	public String getValue(final FolderManagerFileEditorDTO row) {
		// The value is read from the DTO by the column header name, which is also returned as the
		// path.
		return row.getColumnValue(row, headerColumn);
	}

	@Override
	public void setValue(final FolderManagerFileEditorDTO row, final String value) {
		// Writes the edited text back into the DTO under the same header name.
		row.setColumnValue(row, headerColumn, value);
	}

	@Override
	public String getPath() {
		return headerColumn;
	}

}
