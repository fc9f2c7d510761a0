/*
 * Presenter for the PO options panel. It binds by finding the document-level comment field and LIM
 * field named in the controller's metadata and handing them to the view. Its copy actions take all
 * or only the selected PO rows from the controller. Each row with a PO line becomes an invoice row
 * through the invoice-to-PO column mapping, padded with the selected table's header columns, and
 * the result goes to the controller's copyPODetails. An EnableCommentsEvent, bound in
 * injectEvents, turns the comment controls and the LIM field on and off in opposite directions.
 */
package com.telrinex.gxt.rv.client.presenter;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.core.shared.util.BatchSchemaUtil;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.rv.client.LineItemMatchingController;
import com.telrinex.gxt.rv.client.event.EnableCommentsEvent;
import com.telrinex.gxt.rv.client.view.POOptionsView;
import com.telrinex.lineitem.dto.DLFMetaDataDTO;
import com.telrinex.lineitem.dto.podetails.POColumnDTO;
import com.telrinex.lineitem.dto.podetails.PORowDTO;
import com.google.gwt.core.shared.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.web.bindery.event.shared.binder.EventBinder;
import com.google.web.bindery.event.shared.binder.EventHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the Presenter class for PO options.
 * 
 */
public class POOptionsPresenter extends LineItemMatchingInlinePresenter<POOptionsView> {

	public POOptionsPresenter(LineItemMatchingController controller, POOptionsView view) {
		super(controller, view);
	}

	interface CustomEventBinder extends EventBinder<POOptionsPresenter> {
	}

	public static final CustomEventBinder EVENT_BINDER = GWT.create(CustomEventBinder.class);

	@Override
	public void bind() {
		// Both fields stay null when the document has no level fields, the metadata is missing, or
		// no name matches, and the view is still initialized with those nulls.
		DocField dlfCommentDocField = null;
		DocField dlfLimDocField = null;

		Document.DocumentLevelFields documentLevelFields = getAllDLFs(controller.getDocument());
		if (null != documentLevelFields) {
			List<DocField> allDLFNameList = documentLevelFields.getDocumentLevelField();
			String dlfCommentFld = null;
			String dlfLimFld = null;

			if (!CollectionUtil.isEmpty(allDLFNameList)) {
				DLFMetaDataDTO dlfMetaData = controller.getDlfMetaData();
				if (null != dlfMetaData) {
					dlfCommentFld = dlfMetaData.getDlfCommentFld();
					dlfLimFld = dlfMetaData.getDlfLimFld();
				}
				if (!StringUtil.isNullOrEmpty(dlfCommentFld)) {
					for (DocField docField : allDLFNameList) {
						// Names are compared ignoring case, and the first matching field wins.
						if (docField.getName().equalsIgnoreCase(dlfCommentFld)) {
							dlfCommentDocField = docField;
							break;
						}
					}
				}
				if (!StringUtil.isNullOrEmpty(dlfLimFld)) {
					for (DocField docField : allDLFNameList) {
						if (null != docField && docField.getName().equalsIgnoreCase(dlfLimFld)) {
							dlfLimDocField = docField;
							break;
						}
					}
				}
			}
		}
		view.initializeFields(dlfCommentDocField, dlfLimDocField);
	}

	@Override
	public void injectEvents(EventBus eventBus) {
		EVENT_BINDER.bindEventHandlers(this, eventBus);
	}

	/**
	 * Copies every PO row the controller holds, or shows an info dialog when there are none.
	 */
	public void triggerCopyAllItem() {
		List<PORowDTO> listOfPoRows = controller.getAllModels();
		if (!CollectionUtil.isEmpty(listOfPoRows)) {
			controller.copyPODetails(triggerCopy(listOfPoRows));
		} else {
			DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("info_title"), LocaleDictionary.getMessageValue("no_row_available_for_copy_all_operation"));
		}
	}

	/**
	 * Builds invoice rows from the PO rows that have a PO line, using the invoice to PO column mapping.
	 * 
	 * @param listOfPORows the PO rows to copy
	 * @return the built invoice rows mapped to their PO rows, or null if no rows were given
	 */
	public Map<Row, PORowDTO> triggerCopy(List<PORowDTO> listOfPORows) {
		Map<Row, PORowDTO> rowListToAdd = null;
		if (!CollectionUtil.isEmpty(listOfPORows)) {
			DataTable selectedDataTable = controller.getSelectedDataTable();
			List<Column> headerColumn = BatchSchemaUtil.getHeaderColumn(selectedDataTable);
			// A LinkedHashMap keeps the invoice rows in the same order as the PO rows, sized to
			// the input count.
			rowListToAdd = new LinkedHashMap<Row, PORowDTO>(listOfPORows.size());
			Map<String, String> poMapper = controller.getInvoicePOColumnMapping();
			for (PORowDTO poRowObj : listOfPORows) {
				Integer poLine = poRowObj.getPoLine();
				// Rows without a PO line are skipped entirely. Only copied rows are marked valid.
				if (null != poLine) {
					poRowObj.setIsInValid(false);
					poRowObj.setValid(true);
					Row invoiceRow = new Row();
					Row.Columns invoiceColumn = new Row.Columns();
					List<Column> columnsToAdd = invoiceColumn.getColumn();
					List<POColumnDTO> colsObject = poRowObj.getPoColumns();
					// Each mapping entry adds one column, even when no PO column matches it; that
					// column is then left without a name or value. For example, mapping
					// "Qty"->"Quantity" with PO column "qty"=5 yields invoice column Quantity=5.
					for (Map.Entry<String, String> columnMapping : poMapper.entrySet()) {
						Column invoiceCol = new Column();
						for (POColumnDTO poColumn : colsObject) {
							if (poColumn.getName().equalsIgnoreCase((columnMapping.getKey()))) {
								invoiceCol.setName(columnMapping.getValue());
								invoiceCol.setValue(poColumn.getValue());
								break;
							}
						}
						columnsToAdd.add(invoiceCol);
					}
					// Header columns not yet in the row are appended by name only, so every built
					// row covers the full header.
					addUnmappedColumns(headerColumn, columnsToAdd);
					invoiceRow.setColumns(invoiceColumn);
					rowListToAdd.put(invoiceRow, poRowObj);
				}
			}
		}
		// Null if the input was empty. An empty map if no row had a PO line.
		return rowListToAdd;
	}

	/**
	 * Appends, with no value, each header column whose name is not already in columnsToAdd.
	 */
	private void addUnmappedColumns(List<Column> headerColumn, List<Column> columnsToAdd) {
		for (Column headerCol : headerColumn) {
			boolean columnExist = isColumnExist(columnsToAdd, headerCol.getName());
			if (!columnExist) {
				Column newColumn = new Column();
				newColumn.setName(headerCol.getName());
				columnsToAdd.add(newColumn);
			}
		}
	}

	private boolean isColumnExist(List<Column> columnsToAdd, String colName) {
		boolean exist = false;
		for (Column headerCol : columnsToAdd) {
			// Unlike the mapping lookup, this match is case-sensitive. Columns without a name,
			// such as unmatched mapping entries, never match.
			if (null != headerCol.getName() && headerCol.getName().equals(colName)) {
				exist = true;
				break;
			}
		}
		return exist;
	}

	/**
	 * Same as copying all, but limited to the rows selected in the grid.
	 */
	public void triggerCopySelectedItems() {
		List<PORowDTO> listOfPoRows = controller.getSelectedModels();
		if (!CollectionUtil.isEmpty(listOfPoRows)) {
			controller.copyPODetails(triggerCopy(listOfPoRows));
		} else {
			DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("info_title"), LocaleDictionary.getMessageValue("no_row_selected_for_copy_operation"),
					DialogIcon.INFO);
		}
	}

	@EventHandler
	public void enableComment(EnableCommentsEvent enableCommentsEvent) {
		// The comment checkbox and text field follow the event flag, while the LIM field gets the
		// opposite state.
		view.enableCommentCheckBox(enableCommentsEvent.isEnable());
		view.enableCommentTextField(enableCommentsEvent.isEnable());
		view.enableLIMDocField(!enableCommentsEvent.isEnable());
	}
}
