package com.telrinex.gxt.foldermanager.client.view;

import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.foldermanager.client.presenter.FolderManagerEditorPresenter;
import com.telrinex.gxt.foldermanager.client.widget.FolderManagementEditorGrid;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer.VerticalLayoutData;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.toolbar.ToolBar;

/**
 * The file editor: a tool bar (add row, delete the checked rows, save) above the grid of the open file.
 */
public class FolderManagerEditorView extends View<FolderManagerEditorPresenter> {

	/**
	 * Panel headed by the file's path.
	 */
	private final ContentPanel editorPanel = new ContentPanel();

	/**
	 * Tool bar above the grid.
	 */
	private final VerticalLayoutContainer container = new VerticalLayoutContainer();

	/**
	 * Grid of the open file.
	 */
	private FolderManagementEditorGrid grid;

	/**
	 * Makes the tool bar; the grid comes with {@link #setGrid}.
	 */
	public FolderManagerEditorView() {
		final ToolBar toolBar = new ToolBar();
		toolBar.add(createButton("add_row", new SelectEvent.SelectHandler() {

			@Override
			public void onSelect(final SelectEvent event) {
				presenter.onAddRow();
			}
		}));
		toolBar.add(createButton("delete_rows", new SelectEvent.SelectHandler() {

			@Override
			public void onSelect(final SelectEvent event) {
				presenter.onDeleteRows();
			}
		}));
		toolBar.add(createButton("save", new SelectEvent.SelectHandler() {

			@Override
			public void onSelect(final SelectEvent event) {
				presenter.onSave();
			}
		}));
		container.add(toolBar, new VerticalLayoutData(1, -1));
		editorPanel.setWidget(container);
		initWidget(editorPanel);
	}

	private TextButton createButton(final String textKey, final SelectEvent.SelectHandler handler) {
		final TextButton button = new TextButton(LocaleDictionary.getConstantValue(textKey));
		button.addSelectHandler(handler);
		return button;
	}

	/**
	 * Shows the grid of a file.
	 * 
	 * @param filePath {@link String} path of the file
	 * @param editorGrid {@link FolderManagementEditorGrid} its grid
	 */
	public void setGrid(final String filePath, final FolderManagementEditorGrid editorGrid) {
		if (null != grid) {
			container.remove(grid);
		}
		grid = editorGrid;
		editorPanel.setHeadingText(filePath);
		container.add(grid, new VerticalLayoutData(1, 1));
		container.forceLayout();
	}

	/**
	 * @return {@link FolderManagementEditorGrid} grid of the open file, or null
	 */
	public FolderManagementEditorGrid getGrid() {
		return grid;
	}
}
