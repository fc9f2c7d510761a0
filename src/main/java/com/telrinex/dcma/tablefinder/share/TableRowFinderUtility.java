package com.telrinex.dcma.tablefinder.share;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.Field.CoordinatesList;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.TelrinexContext;
import com.telrinex.dcma.common.HocrUtil;
import com.telrinex.dcma.tablefinder.data.TableBoundaryDataCarrier;

import java.util.List;

/**
 * Gives the lines a table is looked for on, and fills table cells.
 */
public final class TableRowFinderUtility {

	private TableRowFinderUtility() {
	}

	/**
	 * Reads the lines of a document's pages from their HOCR files in the batch instance's folder, in page order; a page
	 * without a HOCR file gives none.
	 * 
	 * @param pages {@link List} the document's pages
	 * @param batchInstanceIdentifier {@link String} the batch instance
	 * @return {@link TableBoundaryDataCarrier} one store holding the lines of all the pages
	 */
	public static TableBoundaryDataCarrier createAllTableRows(final List<Page> pages, final String batchInstanceIdentifier) {
		final BatchSchemaService batchSchemaService = TelrinexContext.get(BatchSchemaService.class);
		final TableBoundaryDataCarrier tableBoundaryDataCarrier = new TableBoundaryDataCarrier();
		final TableBoundaryDataCarrier.LinDataCarierStore store = new TableBoundaryDataCarrier.LinDataCarierStore();
		for (final Page page : pages) {
			final HocrPages hocrPages = batchSchemaService.getHocrPages(batchInstanceIdentifier, page.getHocrFileName(), true);
			if (null != hocrPages && !hocrPages.getHocrPage().isEmpty()) {
				store.getLineDataCarrierList().addAll(
						HocrUtil.getLineDataCarrierList(hocrPages.getHocrPage().get(0).getSpans(), page.getIdentifier()));
			}
		}
		tableBoundaryDataCarrier.getTableLineDataCariers().add(store);
		return tableBoundaryDataCarrier;
	}

	/**
	 * Fills a table cell.
	 * 
	 * @param value {@link String} the value; null gives an empty value
	 * @param column {@link Column} the cell
	 * @param coordinatesList {@link CoordinatesList} the rectangles of its words; null gives an empty list
	 * @param confidence float the OCR confidence of its words
	 */
	public static void setColumnProperties(final String value, final Column column, final CoordinatesList coordinatesList,
			final float confidence) {
		column.setValue(null == value ? "" : value);
		column.setCoordinatesList(null == coordinatesList ? new CoordinatesList() : coordinatesList);
		column.setOcrConfidence(confidence);
	}
}
