package com.telrinex.gxt.rv.client.layout;

import com.telrinex.gxt.rv.client.view.DocumentLevelFieldView;
import com.telrinex.gxt.rv.client.view.InvoiceGridView;
import com.telrinex.gxt.rv.client.view.InvoiceOptionsView;
import com.telrinex.gxt.rv.client.view.LIMImageView;
import com.telrinex.gxt.rv.client.view.POGridView;
import com.telrinex.gxt.rv.client.view.POOptionsView;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;

/**
 * The line-item matching screen: the document level fields on top, the invoice grid with its options on the left, the
 * PO grid (or the page image) with its options on the right.
 */
public class LineItemMatchingLayout extends Composite {

	private final DocumentLevelFieldView documentLevelFieldView = new DocumentLevelFieldView();

	private final InvoiceGridView invoiceGridView = new InvoiceGridView();

	private final InvoiceOptionsView invoiceOptionsView = new InvoiceOptionsView();

	private final POGridView poGridView = new POGridView();

	private final POOptionsView poOptionsView = new POOptionsView();

	private final LIMImageView limImageView = new LIMImageView();

	/**
	 * Lays the views out.
	 */
	public LineItemMatchingLayout() {
		final FlowPanel panel = new FlowPanel();
		panel.add(documentLevelFieldView);
		final Grid grids = new Grid(2, 2);
		grids.setWidth("100%");
		grids.getColumnFormatter().setWidth(0, "50%");
		final FlowPanel right = new FlowPanel();
		right.add(poGridView);
		right.add(limImageView);
		grids.setWidget(0, 0, invoiceGridView);
		grids.setWidget(0, 1, right);
		grids.setWidget(1, 0, invoiceOptionsView);
		grids.setWidget(1, 1, poOptionsView);
		panel.add(grids);
		initWidget(panel);
		getElement().setId("lineItemMatchingLayout");
		showImageView(false);
	}

	public DocumentLevelFieldView getDocumentLevelFieldView() {
		return documentLevelFieldView;
	}

	public InvoiceGridView getInvoiceGridView() {
		return invoiceGridView;
	}

	public InvoiceOptionsView getInvoiceOptionsView() {
		return invoiceOptionsView;
	}

	public POGridView getPoGridView() {
		return poGridView;
	}

	public POOptionsView getPoOptionsView() {
		return poOptionsView;
	}

	public LIMImageView getLimImageView() {
		return limImageView;
	}

	/**
	 * @param showImageView true to show the page image in place of the PO grid
	 */
	public void showImageView(final boolean showImageView) {
		limImageView.setVisible(showImageView);
		poGridView.setVisible(!showImageView);
	}

	/**
	 * @param toggleDown true to show the page image, false to show the PO grid
	 */
	public void toggleImagePreview(final boolean toggleDown) {
		showImageView(toggleDown);
	}
}
