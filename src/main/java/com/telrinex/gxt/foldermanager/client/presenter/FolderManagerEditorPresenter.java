package com.telrinex.gxt.foldermanager.client.presenter;

import com.telrinex.gxt.core.client.BasePresenter;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.core.shared.dto.FileEditorWrapper;
import com.telrinex.gxt.core.shared.dto.FileType;
import com.telrinex.gxt.core.shared.dto.FolderManagerFileEditorDTO;
import com.telrinex.gxt.core.shared.dto.FolderManagerPropertiesFileEditorDTO;
import com.telrinex.gxt.core.shared.dto.FolderManagerTextFileEditorDTO;
import com.telrinex.gxt.foldermanager.client.FolderManagerController;
import com.telrinex.gxt.foldermanager.client.view.FolderManagerEditorView;
import com.telrinex.gxt.foldermanager.client.widget.FolderManagementEditorGrid;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the file named by the page's "file" parameter in the editor grid, adds and deletes rows and saves the grid
 * back to the file once every cell is valid (no empty or repeated key).
 */
public class FolderManagerEditorPresenter extends BasePresenter<FolderManagerController, FolderManagerEditorView> {

	/**
	 * The open file.
	 */
	private FileEditorWrapper fileEditorWrapper;

	/**
	 * @param controller {@link FolderManagerController} controller of the screen
	 * @param view {@link FolderManagerEditorView} the editor
	 */
	public FolderManagerEditorPresenter(final FolderManagerController controller, final FolderManagerEditorView view) {
		super(controller, view);
		bind();
	}

	@Override
	public void bind() {
		controller.getRpcService().getFileContent(Window.Location.getParameter("file"), new AsyncCallback<FileEditorWrapper>() {

			@Override
			public void onSuccess(final FileEditorWrapper result) {
				fileEditorWrapper = result;
				view.setGrid(result.getFilePath(), new FolderManagementEditorGrid(result.getColumnNameList(), result.getRowsList(),
						result.getFileType(), FileType.PROPERTIES == result.getFileType()));
			}

			@Override
			public void onFailure(final Throwable caught) {
				showError(caught);
			}
		});
	}

	@Override
	public void injectEvents(final EventBus eventBus) {
	}

	/**
	 * Adds an empty row at the end and starts editing it.
	 */
	public void onAddRow() {
		final FolderManagementEditorGrid grid = view.getGrid();
		if (null != grid) {
			final FolderManagerFileEditorDTO row = FileType.PROPERTIES == grid.getFileType() ? new FolderManagerPropertiesFileEditorDTO()
					: new FolderManagerTextFileEditorDTO();
			for (final String columnName : fileEditorWrapper.getColumnNameList()) {
				row.setColumnValue(row, columnName, "");
			}
			grid.getRowsList().add(row);
			grid.getStore().add(row);
			grid.startEditing(row);
		}
	}

	/**
	 * Deletes the checked rows.
	 */
	public void onDeleteRows() {
		if (null != view.getGrid()) {
			view.getGrid().deleteSelectedRows();
		}
	}

	/**
	 * Writes the grid to the file; a grid with an invalid cell is refused.
	 */
	public void onSave() {
		final FolderManagementEditorGrid grid = view.getGrid();
		if (null != grid) {
			grid.getEditingGrid().completeEditing();
			if (grid.isGridValidated()) {
				final List<FolderManagerFileEditorDTO> rows = new ArrayList<FolderManagerFileEditorDTO>(grid.getStore().getAll());
				controller.getRpcService().saveFileContent(fileEditorWrapper.getFilePath(), grid.getFileType(), rows,
						new AsyncCallback<Void>() {

							@Override
							public void onSuccess(final Void result) {
								DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("info_title"),
										LocaleDictionary.getMessageValue("file_saved"), DialogIcon.INFO);
							}

							@Override
							public void onFailure(final Throwable caught) {
								showError(caught);
							}
						});
			} else {
				DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
						LocaleDictionary.getMessageValue("invalid_rows_not_saved"), DialogIcon.ERROR);
			}
		}
	}

	private void showError(final Throwable caught) {
		DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"), caught.getMessage(), DialogIcon.ERROR);
	}
}
