package com.telrinex.gxt.rv.client.presenter;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.rv.client.LineItemMatchingController;
import com.telrinex.gxt.rv.client.event.LIMRefreshMatchingEvent;
import com.telrinex.gxt.rv.client.event.limevents.RefreshLIMData;
import com.telrinex.gxt.rv.client.view.DocumentLevelFieldView;
import com.telrinex.gxt.rv.client.view.navigator.LIMNavigator;
import com.telrinex.lineitem.dto.DLFMetaDataDTO;
import com.telrinex.lineitem.dto.LIMMetadataDTO;
import com.telrinex.lineitem.dto.podetails.POEditDetailsDTO;
import com.telrinex.lineitem.util.BatchSchemaUtil;
import com.google.gwt.core.shared.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.binder.EventBinder;
import com.google.web.bindery.event.shared.binder.EventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Controls all interaction on the Document Level Field view in case of LIM module. Raising all button events,
 * field events and handling all events.
 * 
 */
public class DocumentLevelFieldPresenter extends LineItemMatchingInlinePresenter<DocumentLevelFieldView> {

    /**
     * Constructor for DocumentLevelFieldPresenter.
     * 
     * @param controller LineItemMatchingController reference.
     * @param view DocumentLevelFieldView reference.
     */
    public DocumentLevelFieldPresenter(final LineItemMatchingController controller, final DocumentLevelFieldView view) {
        super(controller, view);
    }

    /** The event binder. */
    public static final CustomEventBinder EVENT_BINDER = GWT.create(CustomEventBinder.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public void bind() {
        // Nothing is shown when the controller has no document.
        Document document = controller.getDocument();
        if (null != document) {
            Document.DataTables dataTables = document.getDataTables();
            if (null != dataTables) {
                List<DataTable> allDataTables = dataTables.getDataTable();
                view.populateCombobox(allDataTables, controller.getTableName());
            }

            Document.DocumentLevelFields dlf = getAllDLFs(document);
            // The controller receives the DLF container even when it is null.
            controller.setDocField(dlf);
            // For loading DocLevels Fields.
            if (null != dlf) {
                DocField limDocField = null;
                List<DocField> allDLFs = dlf.getDocumentLevelField();
                List<String> dlfHeaderCols = null, dlfFooterCols = null;
                String dlfCommentFld = null;
                DLFMetaDataDTO dlfFields = controller.getDlfMetaData();
                if (null != dlfFields) {
                    dlfHeaderCols = dlfFields.getDlfHeaderCols();
                    dlfFooterCols = dlfFields.getDlfFooterCols();
                    dlfCommentFld = dlfFields.getDlfCommentFld();

                    // To get the LIM field corresponding to all DLFs.
                    String dlfLIMFld = dlfFields.getDlfLimFld();
                    // The LIM field is matched by name, ignoring case. The first match wins and
                    // null entries are skipped. With no DLF metadata, limDocField stays null.
                    if (!StringUtil.isNullOrEmpty(dlfLIMFld)) {
                        for (DocField docField : allDLFs) {
                            if (null != docField && docField.getName().equalsIgnoreCase(dlfLIMFld)) {
                                limDocField = docField;
                                break;
                            }
                        }
                    }
                }
                // With no metadata, both name lists are null, so every DLF is shown.
                allDLFs = getDLFsToBeShown(allDLFs, dlfHeaderCols, dlfFooterCols);
                view.prepareDLFView(allDLFs, dlfCommentFld, limDocField);
            }
        }
    }

    /**
     * To get the DLFs which are to be shown on the View.
     * 
     * @param allDLFs List<DocField> all DLFs from the document object.
     * @param userConfiguredTopDlfs List<String> list of top DLFs to be shown.
     * @param userConfiguredBottomDlf List<String> list of bottom DLFs to be shown.
     * @return List<DocField> filtered list containing the DLFs as per top and bottom DLF list.
     */
    private List<DocField> getDLFsToBeShown(List<DocField> allDLFs, final List<String> userConfiguredTopDlfs,
            final List<String> userConfiguredBottomDlf) {
        // This returns null, not an empty list, when allDLFs is null or empty.
        List<DocField> filteredDlfList = null;
        if (!CollectionUtil.isEmpty(allDLFs)) {
            filteredDlfList = new ArrayList<DocField>(allDLFs.size());

            // When a top list exists, only names in it and not in the bottom list are kept.
            // Without a top list, everything except the bottom names is kept. With neither list,
            // all are kept. For A, B, C with top {A, B} and bottom {B}, the result is [A]; with no
            // top and bottom {B}, it is [A, C]. Document order is preserved.
            if (!CollectionUtil.isEmpty(userConfiguredTopDlfs)) {
                // Fill list of DocField from top configuration.
                for (DocField docField : allDLFs) {
                    String dlfName = docField.getName();
                    if (indexFieldExist(userConfiguredTopDlfs, dlfName) && !indexFieldExist(userConfiguredBottomDlf, dlfName)) {
                        filteredDlfList.add(docField);
                    }
                }
            } else if (!CollectionUtil.isEmpty(userConfiguredBottomDlf)) {
                for (DocField docField : allDLFs) {
                    String dlfName = docField.getName();
                    if (!indexFieldExist(userConfiguredBottomDlf, dlfName)) {
                        filteredDlfList.add(docField);
                    }
                }
            } else {
                filteredDlfList.addAll(allDLFs);
            }
        }
        return filteredDlfList;
    }

    /**
     * To check if the passed DLF name exists in the passed list of strings.
     * 
     * @param userConfiguredDlfs List<String> to be checked in.
     * @param dlfName String to be checked.
     * @return boolean true if DLF with this name already exists.
     */
    public boolean indexFieldExist(final List<String> userConfiguredDlfs, final String dlfName) {
        boolean isExist = false;
        // Matching ignores case. A null or empty list never matches.
        if (!CollectionUtil.isEmpty(userConfiguredDlfs)) {
            for (String name : userConfiguredDlfs) {
                if (name.equalsIgnoreCase(dlfName)) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectEvents(final EventBus eventBus) {
        EVENT_BINDER.bindEventHandlers(this, eventBus);
    }

    /**
     * To fetch the new results based on the changed DLF values.
     * 
     * @param changedValuesMap Map<String, String>
     */
    public void fetchResults(final Map<String, String> changedValuesMap) {
        // An empty change map only shows an info dialog, and no request is made.
        if (!CollectionUtil.isEmpty(changedValuesMap)) {
            // Keys are translated from DLF names to DLF ids. This is null when there is no
            // metadata or name-id map, and that case goes to the "remain same" dialog.
            Map<String, Object> changedValues = getPOQueryBasedLFs(changedValuesMap);
            final DataTable selectedDataTable = controller.getSelectedDataTable();

            if (!CollectionUtil.isEmpty(changedValues)) {

                // To raise the refresh LIM data on selected table event.
                LineItemMatchingController.LIMEventBus.fireEvent(new RefreshLIMData(selectedDataTable.getName()));

                // Before the request, the refresh event is fired and the PO-line column of every
                // row in the selected table is emptied. These values stay empty if the call fails.
                final LIMMetadataDTO limMetadataDTO = LIMNavigator.getLimMetaData();
                // Clear all the POlines from the Selected Table.
                clearAllPOLines(selectedDataTable, limMetadataDTO.getInvoiceMetaData().getInvoicePoLineFld());
                rpcService.getNewPODetails(changedValues, selectedDataTable, limMetadataDTO, new AsyncCallback<POEditDetailsDTO>() {

                    @Override
                    public void onSuccess(POEditDetailsDTO poDetails) {
                        // A null response changes nothing, including the changed-fields map.
                        if (null != poDetails) {
                            view.clearChangedFieldsMap();
                            controller.setAllPoRows(poDetails.getPoRows());
                            limMetadataDTO.setPoDetailsDTO(poDetails);
                            LIMNavigator.createPODetails(poDetails);
                            List<String> allPoIndexes = poDetails.getAllPoIndexes();
                            // The PO grid is rebuilt before the invoice grid, which is given the
                            // new PO indexes. The grids are then refreshed.
                            controller.recreatePOGrid();
                            controller.recreateInvoiceGrid(allPoIndexes);
                            controller.refreshGrids(false);
                        }
                    }

                    @Override
                    public void onFailure(Throwable caught) {
                        // On failure the pending changes are discarded and an error dialog is
                        // shown.
                        view.clearChangedFieldsMap();
                        DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
                                LocaleDictionary.getMessageValue("new_po_details_not_found_error"), DialogIcon.ERROR);
                    }
                });
            } else {
                view.clearChangedFieldsMap();

                DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("info_title"),
                        LocaleDictionary.getMessageValue("po_results_remain_same"), DialogIcon.INFO);
            }
        } else {
            DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("info_title"),
                    LocaleDictionary.getMessageValue("no_fields_changed_message"), DialogIcon.INFO);
        }
    }

    /**
     * To clear the previous POlines' data present in the selected table.
     * 
     * @param selectedDataTable DataTable
     * @param poLineColumnName String
     */
    private void clearAllPOLines(final DataTable selectedDataTable, final String poLineColumnName) {
        List<Row> allRows = selectedDataTable.getRows().getRow();
        if (!CollectionUtil.isEmpty(allRows)) {
            for (Row row : allRows) {
                // Every row is expected to have the PO-line column, since the column returned is
                // used directly.
                Column column = BatchSchemaUtil.getColumn(row, poLineColumnName);
                column.setValue("");
            }
        }
    }

    /**
     * To get the map of all the changed DLFs' names and their values for which PO query based.
     * 
     * @param changedValuesMap Map<String, String> reference of all the changed values.
     * @return Map<String, Object> map of all the changed DLFs' ids and their values.
     */
    private Map<String, Object> getPOQueryBasedLFs(final Map<String, String> changedValuesMap) {
        // Changed names with no entry in the name-id map are dropped. For example, {"Vendor": "X"}
        // with Vendor mapped to "id1" gives {"id1": "X"}.
        Map<String, Object> changedValues = null;
        DLFMetaDataDTO dlfMetaData = controller.getDlfMetaData();
        if (null != dlfMetaData) {
            Map<String, String> dlfNameIds = dlfMetaData.getDlfNameIds();
            if (!CollectionUtil.isEmpty(dlfNameIds)) {
                changedValues = new HashMap<String, Object>(dlfNameIds.size());
                Set<Map.Entry<String, String>> entrySet = changedValuesMap.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    String key = entry.getKey();
                    if (dlfNameIds.containsKey(key)) {
                        String dlfId = dlfNameIds.get(key);
                        changedValues.put(dlfId, entry.getValue());
                    }
                }
            }
        }
        return changedValues;
    }

    /**
     * To fetch the results by calling the controls method.
     * 
     * @param tableName String
     */
    public void getNewMetaData(final String tableName) {
        // A null table name is ignored.
        if (null != tableName) {
            controller.fetchNewDetails(tableName);
        }
    }

    /**
     * To set the combobox value.
     * 
     * @param tableName String
     * @param fireEvents boolean
     */
    public void setComboboxValue(final String tableName, final boolean fireEvents) {
        view.setComboboxValue(tableName, fireEvents);
    }

    /**
     * To handle LIMRefreshMatchingEvent
     * 
     * @param limRefreshMatchingEvent {@link LIMRefreshMatchingEvent}
     */
    @EventHandler
    public void handleLIMRefreshMatchingEvent(final LIMRefreshMatchingEvent limRefreshMatchingEvent) {
        this.controller.refreshGrids(true);
    }

    /**
     * Interface to complete binding of the presenter.
     */
    interface CustomEventBinder extends EventBinder<DocumentLevelFieldPresenter> {}

}
