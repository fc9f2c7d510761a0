package com.telrinex.gxt.foldermanager.client.widget;

import com.telrinex.dcma.shared.util.StringUtils;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.widget.ListWidget;
import com.telrinex.gxt.core.client.util.HTMLDomUtil;
import com.telrinex.gxt.core.client.validator.EmptyValueValidator;
import com.telrinex.gxt.core.client.validator.UniqueValueValidator;
import com.telrinex.gxt.core.client.validator.Validator;
import com.telrinex.gxt.core.shared.dto.FileType;
import com.telrinex.gxt.core.shared.dto.FolderManagerFileEditorDTO;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.google.gwt.cell.client.ImageResourceCell;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.resources.client.impl.ImageResourcePrototype;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.safehtml.shared.SafeUri;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;
import com.sencha.gxt.cell.core.client.form.CheckBoxCell;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.grid.CellSelectionModel;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.grid.GridSelectionModel;
import com.sencha.gxt.widget.core.client.grid.GridViewConfig;
import com.sencha.gxt.widget.core.client.grid.editing.GridInlineEditing;
import com.sencha.gxt.widget.core.client.selection.CellSelection;
import com.sencha.gxt.widget.core.client.selection.CellSelectionChangedEvent;
import com.sencha.gxt.widget.core.client.tips.ToolTip;
import com.sencha.gxt.widget.core.client.tips.ToolTipConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the grid for the folder manager files editor.
 * 
 * 
 */
public class FolderManagementEditorGrid extends Grid<FolderManagerFileEditorDTO> {

	/**
	 * CSS style for column having incorrect data.
	 */
	private static final String INVALID_COLUMN = "invalidColumn";

	/**
	 * Selection Value provider for grid having all the methods to be implemented.
	 */
	private SelectedRowValueProvider selectedRowValueProvider = new SelectedRowValueProvider();
	
	/**
	 * Value provider for the info icon column.
	 */
	private static final ImageRowValueProvider imageRowValueProvider = new ImageRowValueProvider();
	
	/**
	 * Grid Inline Editong to handle the edit operation on the file editor grid.
	 */
	private GridInlineEditing<FolderManagerFileEditorDTO> editingGrid;

	/**
	 * Width for selection column.
	 */
	private static final int SELECTION_COLUMN_WIDTH = 37;

	/**
	 * Zero based index for selection checkbox to be shown in the folder manager grid.
	 */
	private static final int SELECTION_CHECKBOX_INDEX = 0;

	/**
	 * Selection model for the grid.
	 */
	private CellSelectionModel<FolderManagerFileEditorDTO> cellSelectionModel;

	/**
	 * List of rows to be displayed in the grid.
	 */
	private List<FolderManagerFileEditorDTO> rowsList;

	/**
	 * {@link FileType} for current grid.
	 */
	private FileType fileType;

	/**
	 * Flag denoting that grid is modified.
	 */
	private boolean isGridModified;

	/**
	 * Validators set for this grid.
	 */
	private Map<ValueProvider<FolderManagerFileEditorDTO, String>, List<Validator<FolderManagerFileEditorDTO>>> validatorsMap;

	/**
	 * Current selected cell in the grid.
	 */
	private GridCell currentSelectedCell;

	/**
	 * Currently selected model.
	 */
	private FolderManagerFileEditorDTO currentSelectedModel;

	/**
	 * Will hole the properties_key column value provider.
	 */
	private static FolderManagementEditorValueProvider keyValueProvider;

	/**
	 * @param columnNamesList
	 * @param fmEditorList
	 * @param fileType
	 * 
	 */
	public FolderManagementEditorGrid(final List<String> columnNamesList, final List<FolderManagerFileEditorDTO> fmEditorList,
			final FileType fileType,final boolean isImageRequired) {
		// Order matters: getColumnModel runs before initializeGrid and assigns the static key
		// provider when a "properties_key" column exists. initializeGrid then reads that provider
		// to attach the empty and unique validators.
		super(getListStore(fmEditorList), getColumnModel(columnNamesList,isImageRequired));
		setRowsList(fmEditorList);
		setFileType(fileType);
		initializeGrid();
		// Auto-commit writes edits straight into the models, so validators that read
		// getStore().getAll() see the edited values at once.
		getStore().setAutoCommit(true);
	}

	/**
	 * To intialize the grid.
	 */
	public void initializeGrid() {
		isGridModified = false;
		cellSelectionModel = new CellSelectionModel<FolderManagerFileEditorDTO>();
		setSelectionModel(cellSelectionModel);
		addSelectionHandler();
		setEditable();
		addCellSelectionChangeHandler();
		getView().setForceFit(true);
		getView().setViewConfig(getViewConfig());
		validatorsMap = new HashMap<ValueProvider<FolderManagerFileEditorDTO, String>, List<Validator<FolderManagerFileEditorDTO>>>();
		if(null != getKeyValueProvider()) {
			addValidators(getKeyValueProvider(), new EmptyValueValidator<FolderManagerFileEditorDTO>());
			addValidators(getKeyValueProvider(), new UniqueValueValidator<FolderManagerFileEditorDTO>());
		}
		
		this.addHandler(new MouseOverHandler() {

			@Override
			public void onMouseOver(MouseOverEvent event) {
				NativeEvent natev = event.getNativeEvent();
				if (Element.is(natev.getEventTarget())) {

					final Element cellElement;
					final int hoverCellIdx = getView().findCellIndex(Element.as(natev.getEventTarget()), null);
					final int hoverRowIdx = getView().findRowIndex(Element.as(natev.getEventTarget()));
					
					FolderManagerFileEditorDTO model = hoverRowIdx > -1 ? store.get(hoverRowIdx) : null;
					
					if(null != model){
						String comment = model.getComment();
						// Column 1 is the icon column when icons are enabled; otherwise it is the
						// first data column. "#" characters are stripped from the comment before
						// it is shown.
						if (hoverCellIdx == 1 && !StringUtil.isNullOrEmpty(comment)) {
	
							cellElement = getView().getCell(hoverRowIdx, hoverCellIdx);
							setToolTip(cellElement, comment.replace("#", ""));
						}
					}
				}
			}
		}, MouseOverEvent.getType());
	}
	
	/**
	 * Shows the given text as tool tip on the cell, or hides the tool tip if there is nothing to show.
	 * 
	 * @param cellElement
	 * @param toolTipText
	 */
	private void setToolTip(Element cellElement, final String toolTipText) {
		ToolTipConfig config = new ToolTipConfig();
		// toolTip is created once and reused; each call only swaps its config. A null cell or null
		// text hides it.
		if (null == toolTip) {
			toolTip = new ToolTip(config);
		}
		toolTip.addStyleName("break-word");
		toolTip.addStyleName("toolTipBGStyle");
		if (null != cellElement && null != toolTipText) {
			config.setBodyHtml(HTMLDomUtil.makeTextHTMLParsable(toolTipText));
			toolTip.update(config);
			// Shows the tip 5 px right of and 40 px below the cell's top-left corner.
			toolTip.showAt(cellElement.getAbsoluteLeft() + 5, cellElement.getAbsoluteTop() + 40);
		} else {
			toolTip.hide();
		}

	}
	
	/**
	 * Adds the selection handler for the all checkbox.
	 */
	private void addSelectionHandler() {
		// The header handler is only wired when column 0 is the selection column with a CheckBox
		// header. That holds whenever the column name list was non-empty.
		ValueProvider<? super FolderManagerFileEditorDTO, ?> selectionValueProvider = cm.getValueProvider(SELECTION_CHECKBOX_INDEX);
		if (selectionValueProvider instanceof SelectedRowValueProvider) {
			selectedRowValueProvider = (SelectedRowValueProvider) selectionValueProvider;
			final ColumnConfig<FolderManagerFileEditorDTO, Object> columnConfig = cm.getColumn(SELECTION_CHECKBOX_INDEX);
			Widget selectionWidget = columnConfig.getWidget();
			if (selectionWidget instanceof CheckBox) {
				final CheckBox selectionCheckBox = (CheckBox) selectionWidget;
				selectionCheckBox.addValueChangeHandler(new ValueChangeHandler<Boolean>() {
					@Override
					public void onValueChange(ValueChangeEvent<Boolean> event) {

						Boolean selectionValue = selectionCheckBox.getValue();
						if (null != selectionValue) {
							selectAll(selectionValue);
							// Selects row 0, column 1 after the rows are toggled.
							if (store.size() > 0) {
								cellSelectionModel.selectCell(SELECTION_CHECKBOX_INDEX, 1);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Method to select all the grid rows as per passed selection value.
	 * 
	 * @param selection
	 *            , Value for the checkbox selection.
	 */
	private void selectAll(final boolean selection) {
		final CellSelection<FolderManagerFileEditorDTO> currentSelection = cellSelectionModel.getSelectCell();
		final int totalRows = store.size();
		for (int currentRowIndex = 0; currentRowIndex < totalRows; ++currentRowIndex) {
			FolderManagerFileEditorDTO row = store.get(currentRowIndex);
			selectedRowValueProvider.setValue(row, selection);
		}
		// Passing false redraws only the rows, so the header checkbox keeps its state. The redraw
		// drops the cell selection, so it is restored afterwards.
		getView().refresh(false);
		if (null != currentSelection) {
			cellSelectionModel.selectCell(currentSelection.getRow(), currentSelection.getCell());
		}
	}

	public void selectCell(final int rowIndex, final int columnIndex) {
		// Negative indices are ignored, so the -1 from the index getters does nothing.
		if (rowIndex > -1 && columnIndex > -1) {
			cellSelectionModel.selectCell(rowIndex, columnIndex);
		}
	}

	/**
	 * Method to create the column model of the cm.
	 * 
	 * @param columnNames
	 *            The column name to be set for the grid.
	 * @return The column model for cm.
	 */
	private static ColumnModel<FolderManagerFileEditorDTO> getColumnModel(final List<String> columnNames,final boolean isImageRequired) {
		List<ColumnConfig<? extends FolderManagerFileEditorDTO, ?>> columnConfigList = new ArrayList<ColumnConfig<? extends FolderManagerFileEditorDTO, ?>>();
		// A null or empty name list yields an empty column model, with no selection or icon column
		// either. Otherwise the layout is: 0 = selection, 1 = icon (only if isImageRequired), then
		// one text column per name in order.
		if (!CollectionUtil.isEmpty(columnNames)) {
			ColumnConfig<? extends FolderManagerFileEditorDTO, Boolean> selectionColumn = new ColumnConfig<FolderManagerFileEditorDTO, Boolean>(
					new SelectedRowValueProvider());
			columnConfigList.add(selectionColumn);
			selectionColumn.setWidth(SELECTION_COLUMN_WIDTH);
			selectionColumn.setCell(getSelectionCell());
			selectionColumn.setWidget(getSelectionCheckBox(), SafeHtmlUtils.fromSafeConstant("."));
			selectionColumn.setSortable(false);
			selectionColumn.setFixed(true);
			selectionColumn.setMenuDisabled(true);
			selectionColumn.setHideable(false);
			
			if (isImageRequired) {
				final ColumnConfig<FolderManagerFileEditorDTO, ImageResource> iconColumn = new ColumnConfig<FolderManagerFileEditorDTO, ImageResource>(
						imageRowValueProvider);
				columnConfigList.add(iconColumn);
				iconColumn.setWidth(SELECTION_COLUMN_WIDTH);
				iconColumn.setCell(new ImageResourceCell());
				iconColumn.setSortable(false);
				iconColumn.setFixed(true);
				iconColumn.setMenuDisabled(true);
				iconColumn.setHideable(false);
				iconColumn.setWidget(getImage(), SafeHtmlUtils.fromSafeConstant("."));
			}
			for (String headerColumn : columnNames) {
				FolderManagementEditorValueProvider valueProvider = new FolderManagementEditorValueProvider(headerColumn);
				ColumnConfig<FolderManagerFileEditorDTO, String> columnConfig = new ColumnConfig<FolderManagerFileEditorDTO, String>(
						valueProvider);
				columnConfig.setSortable(false);
				// The header is looked up in the locale dictionary, and the tooltip repeats the
				// translated header.
				columnConfig.setHeader(LocaleDictionary.getConstantValue(headerColumn));
				columnConfig.setToolTip(columnConfig.getHeader());
				columnConfigList.add(columnConfig);
				if("properties_key".equals(headerColumn)) {
					setKeyValueProvider(valueProvider);
				}
			}
		}
		return new ColumnModel<FolderManagerFileEditorDTO>((List) columnConfigList);
	}
	
	/**
	 * @return The info icon widget for the header of the icon column.
	 */
	private static Widget getImage() {
		SafeUri iconUri = new SafeUri() {
			public String asString() {
				return "/dcma/icons/fm_infoIcon.png";
			}
		};
		// A 15x15 image at offset 0,0 of the icon file.
		return new Image(new ImageResourcePrototype("", iconUri, 0, 0, 15, 15, false, false));
	}

	/**
	 * Method to create the ListStore for the cm.
	 * 
	 * @param list
	 *            The list of configurations to be set in ListStore.
	 * 
	 * @return The ListStore for the cm.
	 */
	private static ListStore<FolderManagerFileEditorDTO> getListStore(final List<? extends FolderManagerFileEditorDTO> list) {
		ListStore<FolderManagerFileEditorDTO> fmEditorStore = CollectionUtil.createListStore(new FolderManagementEditorKeyProvider());
		// A null list gives an empty store. The store holds the same DTO instances as the list,
		// which deleteSelectedRows relies on to remove a row from both.
		if (null != list) {
			fmEditorStore.addAll(list);
		}
		return fmEditorStore;
	}

	/**
	 * To get the cell for the cm.
	 * 
	 * @return The checkbox cell for the selection column.
	 */
	private static CheckBoxCell getSelectionCell() {
		CheckBoxCell selectionCell = new CheckBoxCell();
		selectionCell.setSelectOnFocus(true);
		return selectionCell;
	}

	/**
	 * To get the selection widget for the header of the cm.
	 * 
	 * @return The selection header for the cm.
	 */
	private static CheckBox getSelectionCheckBox() {
		CheckBox headerCheckBox = new CheckBox();
		headerCheckBox.addStyleName("headerCheckBox");
		return headerCheckBox;
	}

	/**
	 * Class to hold the the key provider for the cm.
	 * 
	 */
	public static class FolderManagementEditorKeyProvider implements ModelKeyProvider<FolderManagerFileEditorDTO> {

		/**
		 * The id for the model.
		 */
		private static int id;

		/**
		 * Each call returns a new key, even for the same item. The counter is static, so keys keep
		 * rising across all grids.
		 */
		@Override
		public String getKey(final FolderManagerFileEditorDTO item) {
			return Integer.toString(id++);
		}
	}

	/**
	 * The row selection value provider which handles the selection implementation on the table.
	 */
	private static class SelectedRowValueProvider implements ValueProvider<FolderManagerFileEditorDTO, Boolean> {

		/**
		 * Map holding the selection.
		 */
		private final Map<FolderManagerFileEditorDTO, Boolean> selectionMap = new HashMap<FolderManagerFileEditorDTO, Boolean>();

		/**
		 * Constructor.
		 */
		SelectedRowValueProvider() {
			// intentionally empty
		}

		@Override
		public Boolean getValue(final FolderManagerFileEditorDTO row) {
			Boolean isSelected = null;
			if (null != row) {
				isSelected = selectionMap.get(row);
			}
			// Rows never set, and a null row, read as unselected.
			return isSelected == null ? false : isSelected;
		}

		@Override
		public void setValue(final FolderManagerFileEditorDTO object, final Boolean value) {

			// Null rows and null values are ignored, so a checkbox can never hold null.
			if (null != object && null != value) {
				selectionMap.put(object, value);
			}
		}

		@Override
		public String getPath() {
			return null;
		}

		/**
		 * @return selectionMap
		 */
		public Map<FolderManagerFileEditorDTO, Boolean> getSelectionMap() {
			return selectionMap;
		}

	}

	/**
	 * Value provider returning the info icon for rows having a comment.
	 */
	private static class ImageRowValueProvider implements ValueProvider<FolderManagerFileEditorDTO, ImageResource> {

		@Override
		public ImageResource getValue(FolderManagerFileEditorDTO object) {

			if (null != object && !StringUtils.isNullOrEmpty(object.getComment())) {
				SafeUri iconUri = new SafeUri() {
					public String asString() {
						return "/dcma/icons/fm_infoIcon.png";
					}
				};
				// A new prototype is built per call. A null return leaves the icon cell empty for
				// rows without a comment.
				return new ImageResourcePrototype("", iconUri, 0, 0, 15, 15, false, false);
			}
			return null;
		}

		@Override
		public void setValue(FolderManagerFileEditorDTO object, ImageResource value) {
			// NA
		}

		@Override
		public String getPath() {
			return null;
		}

	}
	
	/**
	 * @param rowToEdit
	 */
	public void startEditing(final FolderManagerFileEditorDTO rowToEdit) {
		if (null != rowToEdit) {
			final int rowIndex = store.indexOf(rowToEdit);
			// Editing always starts at column 1 of the given row.
			editingGrid.startEditing(new GridCell(rowIndex, 1));
		}
	}

	public void cancelEditing() {
		editingGrid.cancelEditing();
	}

	/**
	 * To set the grid editable.
	 */
	private void setEditable() {
		editingGrid = new GridInlineEditing<FolderManagerFileEditorDTO>(this);
		setEditors();
	}

	/**
	 * To add the editor in the grid for the editing.
	 */
	private void setEditors() {
		int totalColumn = cm.getColumnCount();
		for (int columnIndex = 0; columnIndex < totalColumn; columnIndex++) {
			ColumnConfig colConfig = cm.getColumn(columnIndex);
			ValueProvider valueProvider = cm.getValueProvider(columnIndex);
			// Only data columns get a TextField editor; the selection and icon columns are not
			// editable.
			if (valueProvider instanceof FolderManagementEditorValueProvider) {
				editingGrid.addEditor(colConfig, new TextField());
			}
		}
	}

	public FolderManagerFileEditorDTO getCurrentRow() {
		return cellSelectionModel.getSelectedItem();
	}

	/**
	 * To get the current selection index of the grid
	 * 
	 * @return zero based row index on the grid. Return -1 if the selection is null.
	 */
	public int getCurrentRowSelectionIndex() {
		// -1 means no cell is selected; selectCell ignores negative indices, so the value can be
		// passed back safely.
		int currentSelectedRowIndex = -1;
		final CellSelection<FolderManagerFileEditorDTO> currentSelection = cellSelectionModel.getSelectCell();
		if (null != currentSelection) {
			currentSelectedRowIndex = currentSelection.getRow();
		}
		return currentSelectedRowIndex;
	}

	/**
	 * To get the current selection index of the grid
	 * 
	 * @return zero based column index on the grid. Return -1 if the selection is null.
	 */
	public int getCurrentColumnIndex() {
		final CellSelection<FolderManagerFileEditorDTO> currentSelection = cellSelectionModel.getSelectCell();
		int currentSelectionColumnIndex = -1;
		if (null != currentSelection) {
			currentSelectionColumnIndex = currentSelection.getCell();
		}

		return currentSelectionColumnIndex;
	}

	/**
	 * Checks whether the check box is selected or not.
	 * 
	 * @param row
	 * @return <code>true</code> if checkbox selected <code>false</code> otherwise
	 */
	public boolean isSelected(final FolderManagerFileEditorDTO row) {
		return selectedRowValueProvider.getValue(row);
	}

	/**
	 * Deletes the selected rows from the grid.
	 */
	public void deleteSelectedRows() {
		Map<FolderManagerFileEditorDTO, Boolean> selectionMap = selectedRowValueProvider.getSelectionMap();
		// Rows are removed from both rowsList and the store so the two stay in step. The whole map
		// is cleared afterwards, unchecked entries included.
		if (isCheckboxSelected()) {
			for (Map.Entry<FolderManagerFileEditorDTO, Boolean> entry : selectionMap.entrySet()) {
				if (entry.getValue()) {
					rowsList.remove(entry.getKey());
					this.store.remove(entry.getKey());
				}
			}
			selectionMap.clear();
		}

	}

	/**
	 * Checks whether the checkbox of any model is selected.
	 * 
	 * @return <code>true</code> if any model is selected else <code>false</code>
	 */
	public boolean isCheckboxSelected() {
		boolean selected = false;
		Map<FolderManagerFileEditorDTO, Boolean> selectionMap = selectedRowValueProvider.getSelectionMap();
		// Stops at the first checked row; an empty map gives false.
		for (Map.Entry<FolderManagerFileEditorDTO, Boolean> entry : selectionMap.entrySet()) {
			if (entry.getValue()) {
				selected = true;
				break;
			}

		}

		return selected;
	}

	public List<FolderManagerFileEditorDTO> getRowsList() {
		return rowsList;
	}

	public void setRowsList(List<FolderManagerFileEditorDTO> rowsList) {
		this.rowsList = rowsList;
	}

	public FileType getFileType() {
		return fileType;
	}

	public void setFileType(FileType fileType) {
		this.fileType = fileType;
	}

	public boolean isGridModified() {
		return isGridModified;
	}

	public void setGridModified(boolean isGridModified) {
		this.isGridModified = isGridModified;
	}

	/**
	 * Returns view config of grid used in viewing layer to indicate which column is in error.
	 * 
	 * @return {@link GridViewConfig} containing cell color css.
	 */
	private GridViewConfig<FolderManagerFileEditorDTO> getViewConfig() {
		return new GridViewConfig<FolderManagerFileEditorDTO>() {
			@Override
			public String getColStyle(final FolderManagerFileEditorDTO model,
					final ValueProvider<? super FolderManagerFileEditorDTO, ?> valueProvider, final int rowIndex, final int colIndex) {

				// Called for every cell while rendering, so validation is rerun on each refresh
				// and invalid cells get the invalidColumn style.
				String cssStyle = "";
				if (getErrors(valueProvider, model) != null) {
					cssStyle = INVALID_COLUMN;
				}
				return cssStyle;
			}

			@Override
			public String getRowStyle(final FolderManagerFileEditorDTO model, final int rowIndex) {
				return "";
			}

		};
	}

	/**
	 * Validates the value of the model for the given column.
	 * 
	 * @param valueProvider
	 * @param model
	 * @return list of error messages, or <code>null</code> if the value is valid.
	 */
	private ListWidget getErrors(final ValueProvider<? super FolderManagerFileEditorDTO, ?> valueProvider,
			final FolderManagerFileEditorDTO model) {
		ListWidget htmlErrorList = null;
		// Only columns whose value provider instance was registered through addValidators are
		// checked; every other column is always valid.
		if (null != validatorsMap && !validatorsMap.isEmpty() && validatorsMap.containsKey(valueProvider)) {
			List<Validator<FolderManagerFileEditorDTO>> listOfValidators = validatorsMap.get(valueProvider);
			ListStore<FolderManagerFileEditorDTO> memoryData = store;
			memoryData = memoryData == null ? getStore() : memoryData;
			if (null != listOfValidators && !listOfValidators.isEmpty() && null != memoryData) {
				for (Validator<FolderManagerFileEditorDTO> validator : listOfValidators) {
					// Each validator receives all rows in the store, so uniqueness can be judged
					// against the other rows.
					if (!validator.validate(memoryData.getAll(), model,
							(ValueProvider<FolderManagerFileEditorDTO, ?>) valueProvider)) {
						// The list is created lazily, so a null return means every validator
						// passed. Messages are added in validator order, tagged with their
						// severity name.
						if (htmlErrorList == null) {
							htmlErrorList = new ListWidget();
						}
						htmlErrorList.addItem(validator.getErrorMessage(), validator.getSeverity().name());
					}
				}
			}
		}
		return htmlErrorList;
	}

	/**
	 * Adds the handler which tracks the selected cell and shows its validation errors.
	 */
	private void addCellSelectionChangeHandler() {
		GridSelectionModel<FolderManagerFileEditorDTO> selectionModel = getSelectionModel();
		if (selectionModel instanceof CellSelectionModel<?>) {
			CellSelectionModel<FolderManagerFileEditorDTO> cellSelectionModel = (CellSelectionModel<FolderManagerFileEditorDTO>) selectionModel;
			cellSelectionModel
					.addCellSelectionChangedHandler(new CellSelectionChangedEvent.CellSelectionChangedHandler<FolderManagerFileEditorDTO>() {

						@Override
						public void onCellSelectionChanged(
								CellSelectionChangedEvent<FolderManagerFileEditorDTO> event) {
							
							List<CellSelection<FolderManagerFileEditorDTO>> gridSelection = event.getSelection();
							
							if (!CollectionUtil.isEmpty(gridSelection)) {
								// Only the first selected cell is used. The handler records the
								// model and cell, then shows that cell's errors as a tooltip, or
								// hides the tooltip when there are none.
								CellSelection<FolderManagerFileEditorDTO> currentSelection = gridSelection.get(0);
								if (null != currentSelection) {
									int column = currentSelection.getCell();
									int row = currentSelection.getRow();

									FolderManagerFileEditorDTO model = currentSelection.getModel();
									ValueProvider<? super FolderManagerFileEditorDTO, Object> valueProvider = cm.getValueProvider(column);
									currentSelectedModel = model;
									FolderManagementEditorGrid.this.setCurrentSelectedCell(new GridCell(row, column));
									ListWidget errorsList = getErrors(valueProvider, model);
																		
									final Element cellElement = getView().getCell(row, column);
									setToolTip(cellElement, errorsList);
								}
							}
						}
					});
		}
	}

	/**
	 * @param key
	 * @param value
	 */
	public void addValidators(ValueProvider<FolderManagerFileEditorDTO, String> key, Validator<FolderManagerFileEditorDTO> value) {
		// Validators for a column are run in the order they were added. validatorsMap is only
		// created in initializeGrid, so this must not be called before it.
		if (validatorsMap.containsKey(key)) {
			validatorsMap.get(key).add(value);
		} else {
			List<Validator<FolderManagerFileEditorDTO>> validators = new ArrayList<Validator<FolderManagerFileEditorDTO>>();
			validators.add(value);
			validatorsMap.put(key, validators);
		}
	}

	/**
	 * @param cellElement
	 * @param errorList
	 */
	private void setToolTip(final Element cellElement, final ListWidget errorList) {
		ToolTipConfig config = new ToolTipConfig();
		if (null == toolTip) {
			toolTip = new ToolTip(config);
		}
		toolTip.addStyleName("toolTipBGStyle");
		if (null != cellElement && null != errorList) {
			config.setBodyHtml(errorList.getElement().getInnerHTML());
			toolTip.update(config);
			toolTip.showAt(cellElement.getAbsoluteLeft() + 5, cellElement.getAbsoluteTop() + 40);
		} else {
			toolTip.hide();
		}

	}

	/**
	 * @return <code>true</code> if no cell of the grid has validation errors, <code>false</code> otherwise.
	 */
	public boolean isGridValidated() {
		ListStore<FolderManagerFileEditorDTO> dataList = store;
		int totalModels = dataList.size();
		int totalColumn = cm.getColumnCount();
		boolean isGridValidated = true;
		for (int currentModel = 0; currentModel < totalModels; currentModel++) {
			for (int currrentColumn = 0; currrentColumn < totalColumn; currrentColumn++) {
				ValueProvider<? super FolderManagerFileEditorDTO, Object> currentValueProvider = cm.getValueProvider(currrentColumn);
				// Returns false at the first invalid cell; an empty store counts as valid.
				isGridValidated = getErrors(currentValueProvider, dataList.get(currentModel)) == null;
				if (!isGridValidated) {
					return isGridValidated;
				}
			}
		}
		return isGridValidated;
	}
	
	
	/**
	 * @return the keyValueProvider
	 */
	public static FolderManagementEditorValueProvider getKeyValueProvider() {
		return keyValueProvider;
	}
	/**
	 * @param keyValueProvider the keyValueProvider to set
	 */
	public static void setKeyValueProvider(
			FolderManagementEditorValueProvider keyValueProvider) {
		FolderManagementEditorGrid.keyValueProvider = keyValueProvider;
	}
	
	/**
	 * @return the currentSelectedModel
	 */
	public FolderManagerFileEditorDTO getCurrentSelectedModel() {
		return currentSelectedModel;
	}

	/**
	 * @param currentSelectedModel the currentSelectedModel to set
	 */
	public void setCurrentSelectedModel(FolderManagerFileEditorDTO currentSelectedModel) {
		this.currentSelectedModel = currentSelectedModel;
	}

	/**
	 * @return the currentSelectedCell
	 */
	public GridCell getCurrentSelectedCell() {
		return currentSelectedCell;
	}

	/**
	 * @param currentSelectedCell the currentSelectedCell to set
	 */
	public void setCurrentSelectedCell(GridCell currentSelectedCell) {
		this.currentSelectedCell = currentSelectedCell;
	}
	
	public void clearSelection() {
		// The map belongs to this grid, so this clears only this grid's checkbox state.
		selectedRowValueProvider.selectionMap.clear();
	}
	
	/**
	 * @return the editingGrid
	 */
	public GridInlineEditing<FolderManagerFileEditorDTO> getEditingGrid() {
		return editingGrid;
	}
}
