/*
 * Holds the invoice side of line-item matching: the name of the invoice data table and which of
 * its columns are shown and hold quantity, price and PO line number. It is filled through setters,
 * each field stays null until set, and it is carried inside LIMMetadataDTO.
 */
package com.telrinex.lineitem.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The invoice side of line-item matching: the document's data table of invoice lines and its quantity, price and PO
 * line columns.
 */
public class InvoiceMetaDataDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dataTableName;

	private List<String> invoiceColsToDisp;

	private String invoiceQuantityFld;

	private String invoicePriceFld;

	private String invoicePoLineFld;

	public String getDataTableName() {
		return dataTableName;
	}

	public void setDataTableName(final String dataTableName) {
		this.dataTableName = dataTableName;
	}

	public List<String> getInvoiceColsToDisp() {
		return invoiceColsToDisp;
	}

	public void setInvoiceColsToDisp(final List<String> invoiceColsToDisp) {
		this.invoiceColsToDisp = invoiceColsToDisp;
	}

	public String getInvoiceQuantityFld() {
		return invoiceQuantityFld;
	}

	public void setInvoiceQuantityFld(final String invoiceQuantityFld) {
		this.invoiceQuantityFld = invoiceQuantityFld;
	}

	public String getInvoicePriceFld() {
		return invoicePriceFld;
	}

	public void setInvoicePriceFld(final String invoicePriceFld) {
		this.invoicePriceFld = invoicePriceFld;
	}

	public String getInvoicePoLineFld() {
		return invoicePoLineFld;
	}

	public void setInvoicePoLineFld(final String invoicePoLineFld) {
		this.invoicePoLineFld = invoicePoLineFld;
	}
}
