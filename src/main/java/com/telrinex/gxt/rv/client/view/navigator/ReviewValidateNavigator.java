package com.telrinex.gxt.rv.client.view.navigator;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.HeaderRow;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.dcma.core.common.BatchInstanceStatus;
import com.telrinex.gxt.core.client.DCMAEntryPoint.TelrinexUIContext;
import com.telrinex.gxt.core.shared.util.BatchSchemaUtil;
import com.google.gwt.core.client.GWT;

import java.util.ArrayList;
import java.util.List;

/**
 * What the review/validate screen has open: the batch instance, its batch and the current document; and the pages of
 * its documents.
 */
public final class ReviewValidateNavigator {

	/**
	 * Folder, beside the screen's host page, under which the batch instances' files are served.
	 */
	private static final String BATCH_FILES_PATH = "dcma-batches/";

	private static Batch batch;

	private static Document currentDocument;

	private static BatchInstanceStatus batchInstanceStatus = BatchInstanceStatus.READY_FOR_VALIDATION;

	private static boolean autoSuggestedTableView;

	private ReviewValidateNavigator() {
	}

	/**
	 * @param openBatch {@link Batch} the batch now open; its first document becomes the current one
	 */
	public static void setBatch(final Batch openBatch) {
		batch = openBatch;
		currentDocument = null == openBatch.getDocuments() || openBatch.getDocuments().getDocument().isEmpty() ? null : openBatch
				.getDocuments().getDocument().get(0);
	}

	public static Batch getBatch() {
		return batch;
	}

	public static Document getCurrentDocument() {
		return currentDocument;
	}

	public static void setCurrentDocument(final Document document) {
		currentDocument = document;
	}

	public static String getCurrentBatchInstanceIdentifier() {
		return null == batch ? null : batch.getBatchInstanceIdentifier();
	}

	public static String getBatchClassIdentifier() {
		return null == batch ? null : batch.getBatchClassIdentifier();
	}

	public static String getCurrentUser() {
		return TelrinexUIContext.getUserName();
	}

	public static BatchInstanceStatus getBatchInstanceStatus() {
		return batchInstanceStatus;
	}

	public static boolean isAutoSuggestedTableView() {
		return autoSuggestedTableView;
	}

	public static void setAutoSuggestedTableView(final boolean isAutoSuggestedTableView) {
		autoSuggestedTableView = isAutoSuggestedTableView;
	}

	/**
	 * @param fileName {@link String} a file of the open batch instance
	 * @return {@link String} its URL
	 */
	public static String getAbsoluteURL(final String fileName) {
		return GWT.getHostPageBaseURL() + BATCH_FILES_PATH + getCurrentBatchInstanceIdentifier() + "/" + fileName;
	}

	/**
	 * @param document {@link Document} a document
	 * @param page {@link Page} one of its pages
	 * @return {@link String} identifier of the page after it, or null
	 */
	public static String getNextPageIdentifier(final Document document, final Page page) {
		final Page next = null == page ? null : BatchSchemaUtil.getPage(document, BatchSchemaUtil.getPageTypeIndex(document, page
				.getIdentifier()) + 1);
		return null == next ? null : next.getIdentifier();
	}

	/**
	 * @param document {@link Document} a document
	 * @param page {@link Page} one of its pages
	 * @return {@link String} identifier of the page before it, or null
	 */
	public static String getPreviousPageIdentifier(final Document document, final Page page) {
		final int index = null == page ? -1 : BatchSchemaUtil.getPageTypeIndex(document, page.getIdentifier());
		final Page previous = index > 0 ? BatchSchemaUtil.getPage(document, index - 1) : null;
		return null == previous ? null : previous.getIdentifier();
	}

	/**
	 * @param document {@link Document} a document
	 * @param url {@link String} URL of one of its page images
	 * @return {@link Page} that page, or null
	 */
	public static Page getPage(final Document document, final String url) {
		Page found = null;
		if (null != document && null != document.getPages()) {
			for (final Page page : document.getPages().getPage()) {
				if (url.equals(getAbsoluteURL(page.getDisplayFileName())) || url.equals(getAbsoluteURL(page.getThumbnailFileName()))) {
					found = page;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * Orders the pages of a document as the URLs of their images.
	 * 
	 * @param document {@link Document} the document
	 * @param urls {@link List} URLs of its page images, in the new order
	 */
	public static void reorderPages(final Document document, final List<String> urls) {
		if (null != document && null != document.getPages()) {
			final List<Page> ordered = new ArrayList<Page>();
			for (final String url : urls) {
				final Page page = getPage(document, url);
				if (null != page && !ordered.contains(page)) {
					ordered.add(page);
				}
			}
			for (final Page page : document.getPages().getPage()) {
				if (!ordered.contains(page)) {
					ordered.add(page);
				}
			}
			document.getPages().getPage().clear();
			document.getPages().getPage().addAll(ordered);
		}
	}

	/**
	 * @param rows {@link List} rows of values, the first row naming the columns
	 * @return {@link DataTable} a data table of those rows
	 */
	public static DataTable getDataTable(final List<List<String>> rows) {
		final DataTable dataTable = new DataTable();
		dataTable.setRows(new DataTable.Rows());
		if (!rows.isEmpty()) {
			final List<String> names = rows.get(0);
			final HeaderRow headerRow = new HeaderRow();
			headerRow.setColumns(new HeaderRow.Columns());
			for (final String name : names) {
				final Column header = new Column();
				header.setName(name);
				headerRow.getColumns().getColumn().add(header);
			}
			dataTable.setHeaderRow(headerRow);
			for (final List<String> values : rows.subList(1, rows.size())) {
				final Row row = new Row();
				row.setColumns(new Row.Columns());
				for (int index = 0; index < names.size() && index < values.size(); index++) {
					final Column column = new Column();
					column.setName(names.get(index));
					column.setValue(values.get(index));
					row.getColumns().getColumn().add(column);
				}
				dataTable.getRows().getRow().add(row);
			}
		}
		return dataTable;
	}
}
