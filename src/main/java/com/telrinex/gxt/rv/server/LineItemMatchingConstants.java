/*
 * Names the line-item matching settings file and the keys the RPC service reads from it, together
 * with the two separators that split list and pair values.
 */
package com.telrinex.gxt.rv.server;

/**
 * Settings file and keys of line-item matching (META-INF/dcma-line-item-matching/line-item-matching.properties).
 */
public interface LineItemMatchingConstants {

	String PROPERTY_FILE = "dcma-line-item-matching/line-item-matching";

	String PO_TABLE = "lim.po.table";

	String PO_ALL_COLUMNS = "lim.po.all_columns";

	String PO_COLUMNS_TO_DISPLAY = "lim.po.columns_to_display";

	String PO_FILTERABLE_COLUMNS = "lim.po.filterable_columns";

	String PO_LINE_COLUMN = "lim.po.line_column";

	String PO_QUANTITY_COLUMN = "lim.po.quantity_column";

	String PO_PRICE_COLUMN = "lim.po.price_column";

	String PO_QUERY_FIELDS = "lim.po.query_fields";

	String INVOICE_TABLE = "lim.invoice.table";

	String INVOICE_COLUMNS_TO_DISPLAY = "lim.invoice.columns_to_display";

	String INVOICE_QUANTITY_COLUMN = "lim.invoice.quantity_column";

	String INVOICE_PRICE_COLUMN = "lim.invoice.price_column";

	String INVOICE_PO_LINE_COLUMN = "lim.invoice.po_line_column";

	String INVOICE_PO_MAPPING = "lim.invoice_po_mapping";

	String MATCHING_PO_COLUMNS = "lim.matching.po_columns";

	String TOLERANCE = "lim.tolerance";

	String FRACTION_SEPARATOR = "lim.fraction_separator";

	String DLF_HEADER = "lim.dlf.header";

	String DLF_FOOTER = "lim.dlf.footer";

	String DLF_COMMENT = "lim.dlf.comment";

	String DLF_LIM = "lim.dlf.lim";

	/**
	 * Splits every list setting into entries, and also joins the configured PO columns into the
	 * SELECT list of the PO query.
	 */
	String LIST_SEPARATOR = ",";

	/**
	 * Divides each list entry into key and value at its first colon only, so a value may itself
	 * contain colons.
	 */
	String PAIR_SEPARATOR = ":";
}
