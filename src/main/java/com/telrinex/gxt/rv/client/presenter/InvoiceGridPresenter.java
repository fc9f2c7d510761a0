package com.telrinex.gxt.rv.client.presenter;

import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.rv.client.LineItemMatchingController;
import com.telrinex.gxt.rv.client.view.InvoiceGridView;
import com.telrinex.gxt.rv.client.view.navigator.LIMNavigator;
import com.telrinex.gxt.rv.client.widget.invoicegrid.DataTableGrid;
import com.telrinex.lineitem.dto.InvoiceMetaDataDTO;
import com.telrinex.lineitem.dto.podetails.PODetailsDTO;
import com.telrinex.lineitem.dto.podetails.PORowDTO;
import com.google.gwt.event.shared.EventBus;

import java.util.List;
import java.util.Map;

/**
 * Controls all interaction on the Invoice Grid view displayed in the center panel in case of LIM module. Raising all button events,
 * grid events and handling all events.
 * 
 */
public class InvoiceGridPresenter extends LineItemMatchingInlinePresenter<InvoiceGridView> {

    /**
     * Constructor for InvoiceGridPresenter.
     * 
     * @param controller LineItemMatchingController reference.
     * @param view InvoiceGridView reference.
     */
    public InvoiceGridPresenter(final LineItemMatchingController controller, final InvoiceGridView view) {
        super(controller, view);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bind() {
        // Without a selected table, only an error dialog is shown and no grid is built.
        DataTable selectedDataTable = controller.getSelectedDataTable();
        if (null != selectedDataTable) {
            InvoiceMetaDataDTO invoiceMetaData = controller.getInvoiceMetaData();
            List<String> invoiceColumnsToDisplay = null;
            String invoiceQuantityFld = null, invoicePriceFld = null, invoicePoLineFld = null;
            // Without invoice metadata, the column list and the quantity, price and PO-line field
            // names are all passed as null.
            if (null != invoiceMetaData) {
                invoiceColumnsToDisplay = invoiceMetaData.getInvoiceColsToDisp();
                invoiceQuantityFld = invoiceMetaData.getInvoiceQuantityFld();
                invoicePriceFld = invoiceMetaData.getInvoicePriceFld();
                invoicePoLineFld = invoiceMetaData.getInvoicePoLineFld();
            }

            // To get the PO details for linked POs drop-down on the invoice grid.
            final PODetailsDTO poDetails = LIMNavigator.getPoDetailsDTO();
            List<String> allPoIndexes = null;
            // Without PO details, the linked-PO drop-down gets a null index list.
            if (null != poDetails) {
                allPoIndexes = poDetails.getAllPoIndexes();
            }
            view.initialiseInvoiceGrid(selectedDataTable, invoiceColumnsToDisplay, allPoIndexes,
                    controller.getPoDetailsGrid(), invoiceQuantityFld, invoicePriceFld, invoicePoLineFld, controller.getTolerance());
        } else {
            DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
                    LocaleDictionary.getMessageValue("no_datatable_exist_in_batch_class"), DialogIcon.ERROR);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectEvents(final EventBus eventBus) {
    }

    /**
     * To set the grid passed from the parent view.
     * 
     * @param dataTablesGrid DataTableGrid
     */
    public void setInvoiceDataGrid(final DataTableGrid dataTablesGrid) {
        // The grid is stored on the controller, not on this presenter, so other LIM presenters can
        // reach it.
        controller.setInvoiceDataTableGrid(dataTablesGrid);
    }

    /**
     * To clear the selected invoice rows.
     * 
     * @param clearSelected boolean
     * @return boolean result returned by the view.
     */
    public boolean clearSelected(final boolean clearSelected) {
        // The view's result is returned unchanged.
        return view.clearSelectedRows(clearSelected);
    }

    /**
     * To copy all the PO details to invoice grid.
     * 
     * @param rowMapToCopy Map<Row, PORowDTO>
     */
    public void copyPODetails(final Map<Row, PORowDTO> rowMapToCopy) {
        view.addAllRows(rowMapToCopy);
    }
}
