package com.telrinex.gxt.rv.client.presenter;

import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.gxt.core.client.LayoutData;
import com.telrinex.gxt.core.client.util.ScreenMaskUtility;
import com.telrinex.gxt.core.shared.util.BatchSchemaUtil;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.rv.client.controller.ReviewValidateController;
import com.telrinex.gxt.rv.client.event.AutoDataTableValidator;
import com.telrinex.gxt.rv.client.event.DataTableSelectionEvent;
import com.telrinex.gxt.rv.client.event.DocumentOpenEvent;
import com.telrinex.gxt.rv.client.event.OverlayRedrawEvent;
import com.telrinex.gxt.rv.client.event.SelectDataTableToggleEvent;
import com.telrinex.gxt.rv.client.event.ToggleAutoExtractedTableEvent;
import com.telrinex.gxt.rv.client.event.UpdateTableViewEvent;
import com.telrinex.gxt.rv.client.presenter.batch.AutoDataTablePresenter;
import com.telrinex.gxt.rv.client.view.AutoDataTableView;
import com.telrinex.gxt.rv.client.view.AutoTableExtractionView;
import com.telrinex.gxt.rv.client.view.AutoTableViewPanel;
import com.telrinex.gxt.rv.client.view.navigator.ReviewValidateNavigator;
import com.telrinex.gxt.rv.client.widget.ThumbnailWidgetPanel;
import com.google.gwt.core.shared.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.Window;
import com.google.web.bindery.event.shared.binder.EventBinder;
import com.google.web.bindery.event.shared.binder.EventHandler;
import com.sencha.gxt.widget.core.client.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * AutoTableExtractionPresenter Controls all interaction on the Auto Table Extraction View.
 * 
 */

public class AutoTableExtractionPresenter extends ReviewValidateBasePresenter<AutoTableExtractionView> {

    /** The event binder. */
    private static final CustomEventBinder eventBinder = GWT.create(CustomEventBinder.class);

    /** The Constant THRESHOLD_HEIGHT_MARGIN. */
    private static int THRESHOLD_HEIGHT_MARGIN = 75;

    /** The auto table view panel. */
    AutoTableViewPanel autoTableViewPanel;

    /** The data table to be replaced. */
    private DataTable dataTableToBeReplaced;

    /** The data tables list to be shown. */
    private List<DataTable> dataTablesListToBeShown;

    /** The data table selected. */
    private DataTable selectedDataTable;

    /**
     * Interface to complete binding of the presenter.
     */
    interface CustomEventBinder extends EventBinder<AutoTableExtractionPresenter> {}

    /**
     * Constructor.
     * 
     * @param controller ReviewValidateController reference.
     * @param view AutoTableExtractionView reference.
     */
    public AutoTableExtractionPresenter(ReviewValidateController controller, AutoTableExtractionView view) {
        super(controller, view);
    }

    @Override
    public void bind() {

    }

    @Override
    public void injectEvents(EventBus eventBus) {
        eventBinder.bindEventHandlers(this, eventBus);
    }

    /**
     * To handle Table View event.
     * 
     * @param tableViewOpenEvent ToggleAutoExtractedTableEvent
     */
    @EventHandler
    public void handleTableViewOpenEvent(final ToggleAutoExtractedTableEvent tableViewOpenEvent) {
        // A null event is ignored. The screen is masked only around the rebuild and unmasked once
        // the panel is shown.
        if (null != tableViewOpenEvent) {
            controller.resetToImageView();
            controller.clearOverlays();
            ScreenMaskUtility.maskScreen();
            dataTableToBeReplaced = tableViewOpenEvent.getSelectedDataTable();
            // Both the table name and the replacement target come from the event.
            // dataTableToBeReplaced is later passed to UpdateTableViewEvent when a table is
            // chosen.
            view.setTableName(dataTableToBeReplaced.getName());
            // This must run before initializeAutoTableViewPanel. addDocument fills
            // dataTablesListToBeShown only while it is empty, so skipping the reset would show the
            // tables from the previous open. It also clears any earlier radio selection.
            resetLocalVariables();
            initializeAutoTableViewPanel();
            ScreenMaskUtility.unmaskScreen();
        }
    }

    /**
     * Handles {@link AutoDataTableValidator}.
     * 
     * @param tableValidatorEvent carrying the data table grid to validate.
     */
    @EventHandler
    public void handleAutoDataTableValidatorEvent(final AutoDataTableValidator tableValidatorEvent) {
        if (null != tableValidatorEvent) {
            view.validateDataTableGrid(tableValidatorEvent.getSelectedDataTableGrid());
        }
    }

    /**
     * Initialize auto suggested table view panel for ReviewValidateNavigator navigation view.
     */
    private void initializeAutoTableViewPanel() {
        // To Add document incharge after every table replacement.
        addDocument(ReviewValidateNavigator.getCurrentDocument());
        // A new panel is created on every open. getAutoTablePanelView returns the latest one.
        autoTableViewPanel = new AutoTableViewPanel(view);
        // Then bind childs to this panel.
        view.bindChilds(dataTableToBeReplaced.getName());
        autoTableViewPanel.setStyleName("autotableExtrViewContainer");
        autoTableViewPanel.setResizable(false);
        autoTableViewPanel.setBorders(false);
        autoTableViewPanel.setPreferCookieDimension(false);
        autoTableViewPanel.setPredefinedButtons(new Dialog.PredefinedButton[0]);
        autoTableViewPanel.setHeaderVisible(false);
        // The panel takes the middle panel's height and the controller's table view width, and is
        // placed at the west panel's absolute left and top.
        autoTableViewPanel.setHeight(controller.getMiddlePanelHeight());
        int tablePanelWidth = controller.calculateTableViewWidth();
        autoTableViewPanel.setPosition(controller.getWestPanelAbsoluteLeft(), controller.getWestPanelAbsoluteTop());
        autoTableViewPanel.setWidth(tablePanelWidth);
        // Overlay drawing stays off while the table view is open. dataTableSelection,
        // showAutoTableExtView and updateImageView turn it back on.
        controller.allowOverlayDrawOnImage(false);
        ReviewValidateNavigator.setAutoSuggestedTableView(true);
        autoTableViewPanel.show();
        // Layouts are forced after show(), once the panel is displayed at its set size.
        view.forceChildLayouts();
        autoTableViewPanel.forceLayout();
        // After a fresh open this is always null, because resetLocalVariables ran first. It is set
        // only when showAutoTableExtView re-shows the panel after a SelectDataTableToggleEvent.
        if (null != selectedDataTable) {
            view.selectRadioButton(selectedDataTable);
        }

    }

    /**
     * Handles {@link DocumentOpenEvent}.
     * 
     * @param documentOpenEvent the document open event.
     */
    @EventHandler
    public void handleDocumentTypeOpenEvent(final DocumentOpenEvent documentOpenEvent) {
        if (null != documentOpenEvent) {
            ThumbnailWidgetPanel thumbnailPanel = documentOpenEvent.getDocumentThumbnail();
            if (null != thumbnailPanel) {
                Document bindedDocument = thumbnailPanel.getDocument();
                if (null != bindedDocument) {
                    addDocument(bindedDocument);
                }
            }
        }
    }

    /**
     * Gets the auto suggested data tables from the document and then each table view.
     * 
     * @param bindedDocument the binded document
     */
    private void addDocument(final Document bindedDocument) {
        Document.AutoSuggestedDataTables bindedDataTables = bindedDocument.getAutoSuggestedDataTables();
        if (null != bindedDataTables) {
            List<DataTable> dataTablesList = bindedDataTables.getDataTable();
            if (!CollectionUtil.isEmpty(dataTablesList)) {
                // The list is filled only while it is empty. Later calls, such as from
                // DocumentOpenEvent, lay out the same entries again and do not read the new
                // document's tables until resetLocalVariables empties the list.
                if (CollectionUtil.isEmpty(dataTablesListToBeShown)) {
                    dataTablesListToBeShown = new ArrayList<DataTable>(dataTablesList.size());
                    for (DataTable dataTable : dataTablesList) {
                        dataTablesListToBeShown.add(BatchSchemaUtil.cloneDataTable(dataTable));
                    }
                }
                int totalTables = dataTablesListToBeShown.size();
                int clientHeight = Window.getClientHeight();
                int tableViewWidth = controller.calculateTableViewWidth();

                LayoutData tableData = new LayoutData();
                tableData.setWidth(tableViewWidth - 32);
                // A single table gets almost the full window height; several tables get half each.
                // With a client height of 900, one table is 900 - 75 - 25 = 800 and each of
                // several is 900 / 2 - 75 = 375. The width is the table view width minus 32.
                tableData
                        .setHeight(totalTables == 1 ? clientHeight - THRESHOLD_HEIGHT_MARGIN - 25 : clientHeight / 2
                                - THRESHOLD_HEIGHT_MARGIN);
                // The view is cleared first so that repeated calls do not add the same tables
                // twice.
                view.clear();
                for (DataTable dataTable : dataTablesListToBeShown) {
                    view.add(dataTable, tableData);
                }
            }
        }
    }

    /**
     * Binds DataTable to Presenter.
     * 
     * @param tableView to bind with Presenter.
     */
    public void setDataTablePresenter(final AutoDataTableView tableView) {
        if (null != tableView) {
            // The presenter is only constructed with the view; no reference is kept here.
            new AutoDataTablePresenter(controller, tableView);
        }
    }

    /**
     * To get auto extracted table panel view.
     * 
     * @return the autoTableViewPanel
     */
    public AutoTableViewPanel getAutoTablePanelView() {
        return autoTableViewPanel;
    }

    /**
     * To enable select auto extracted tables.
     * 
     * @param selectDataTableToggleEvent to enable auto extracted data table.
     */
    @EventHandler
    public void enableSelectAutoExtractedDataTable(final SelectDataTableToggleEvent selectDataTableToggleEvent) {
        if (selectDataTableToggleEvent != null) {
            view.enableDisableSelectAutoExtractedDataTableButton(true);
            // The chosen table is remembered so that initializeAutoTableViewPanel can re-select
            // its radio button on a re-show.
            selectedDataTable = selectDataTableToggleEvent.getSelectedDataTable();
        }
    }

    /**
     * Replaces the table with the selected data table and hides the auto table view.
     * 
     * @param dataTableSelectionEvent to handle data table selection.
     */
    @EventHandler
    public void dataTableSelection(final DataTableSelectionEvent dataTableSelectionEvent) {
        if (null != dataTableSelectionEvent) {
            // This local shadows the field. The replacement table comes from the event, not from
            // the last radio selection.
            DataTable selectedDataTable = dataTableSelectionEvent.getDataTable();
            // The update event is fired before the local state is reset, while
            // dataTableToBeReplaced still holds the table being replaced.
            ReviewValidateController.ReviewValidateEventBus.fireEvent(new UpdateTableViewEvent(selectedDataTable,
                    dataTableToBeReplaced));
            controller.resetToImageView();
            controller.clearOverlays();
            resetLocalVariables();
            controller.allowOverlayDrawOnImage(true);
            ReviewValidateNavigator.setAutoSuggestedTableView(false);
            autoTableViewPanel.hide();
        }
    }

    /**
     * To raise or show up pre-extracted table view.
     * 
     * @param checksHidden boolean
     */
    public void showAutoTableExtView(final boolean checksHidden) {
        Document currentDocument = ReviewValidateNavigator.getCurrentDocument();
        if (null != currentDocument) {
            int totalTables = BatchSchemaUtil.getAutoDataTableCount(currentDocument);
            // With checksHidden, the panel reopens only if it is currently visible; without it, it
            // always reopens when tables exist. autoTableViewPanel must already have been created
            // by an earlier open.
            boolean doShow = checksHidden ? !autoTableViewPanel.isHidden() : true;
            controller.allowOverlayDrawOnImage(true);
            ReviewValidateNavigator.setAutoSuggestedTableView(false);
            autoTableViewPanel.hide();
            // With no auto-suggested tables, or when not reopening, the panel stays hidden and the
            // cached tables and selection are dropped.
            if (totalTables > 0 && doShow) {
                initializeAutoTableViewPanel();
            } else {
                resetLocalVariables();
            }
        }

    }

    /**
     * Reset local variables.
     */
    public void resetLocalVariables() {
        // The list is cleared in place; the same object is refilled by addDocument.
        if (!CollectionUtil.isEmpty(dataTablesListToBeShown)) {
            dataTablesListToBeShown.clear();
        }
        selectedDataTable = null;
    }

    /**
     * Fires an event to redraw overlays and calls methods to clear previous overlays.
     */
    public void updateImageView() {
        controller.resetToImageView();
        controller.clearOverlays();
        ReviewValidateNavigator.setAutoSuggestedTableView(false);
        controller.allowOverlayDrawOnImage(true);
        // Overlays are enabled and created before the redraw event is fired, so the redraw sees
        // the table view overlays.
        controller.createTableViewOverlays();
        ReviewValidateController.ReviewValidateEventBus.fireEvent(new OverlayRedrawEvent());
    }
}
