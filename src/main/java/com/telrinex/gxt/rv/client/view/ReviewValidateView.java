/*
 * Builds the review/validate screen as a tool bar above a DeckPanel. Deck index 0 holds the
 * document panel: thumbnails, the field view and the data-table grids. Index 1 holds the line-item
 * matching widget added by setLineItemMatchingView. The tool bar buttons, thumbnail clicks and
 * suggested-table buttons only forward to the controller. showBatch fills the thumbnails and opens
 * the first document through the controller, which leads back to showDocument rebuilding the
 * tables. setLineItemMatchingView must be called before showLineItemMatching(true), because deck
 * index 1 does not exist until then.
 */
package com.telrinex.gxt.rv.client.view;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.shared.util.BatchSchemaUtil;
import com.telrinex.gxt.rv.client.controller.ReviewValidateController;
import com.telrinex.gxt.rv.client.widget.ThumbnailWidgetPanel;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DeckPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

/**
 * The review/validate screen: a tool bar, the batch's documents and the current document's data tables, or line-item
 * matching in their place.
 */
public class ReviewValidateView extends Composite {

	/**
	 * Fixed height given to each data-table grid, so several tables stack inside the document
	 * panel.
	 */
	private static final String TABLE_HEIGHT = "200px";

	private final ReviewValidateController controller;

	private final FlowPanel panel = new FlowPanel();

	private final HorizontalPanel toolBar = new HorizontalPanel();

	private final Label batchLabel = new Label();

	/**
	 * Index 0 is the document panel added in the constructor; index 1 is whatever
	 * setLineItemMatchingView adds.
	 */
	private final DeckPanel deckPanel = new DeckPanel();

	private final FlowPanel documentList = new FlowPanel();

	private final FlowPanel tablesPanel = new FlowPanel();

	/**
	 * @param controller {@link ReviewValidateController} controller of the screen
	 * @param validationDetailView {@link ValidationDetailView} the current document's fields
	 */
	public ReviewValidateView(final ReviewValidateController controller, final ValidationDetailView validationDetailView) {
		this.controller = controller;
		batchLabel.addStyleName("rvBatchLabel");
		toolBar.add(batchLabel);
		toolBar.add(button("rvDocumentsButton", "documents_button", new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				controller.resetToImageView();
			}
		}));
		toolBar.add(button("rvLineItemMatchingButton", "line_item_matching_button", new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				controller.openLineItemMatching();
			}
		}));
		toolBar.add(button("rvSuspendButton", "suspend_batch_button", new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				controller.openSuspendBatch();
			}
		}));
		toolBar.add(button("rvLearnFilesButton", "learn_files", new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				controller.openLearnFiles();
			}
		}));
		toolBar.add(button("rvSaveButton", "save_button", new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				controller.saveBatch();
			}
		}));
		toolBar.addStyleName("rvToolBar");
		final FlowPanel documentPanel = new FlowPanel();
		documentList.addStyleName("rvDocumentList");
		documentPanel.add(documentList);
		documentPanel.add(validationDetailView);
		documentPanel.add(tablesPanel);
		deckPanel.add(documentPanel);
		panel.add(toolBar);
		panel.add(deckPanel);
		initWidget(panel);
	}

	/**
	 * Creates a localized button with a fixed DOM id, so each control can be found by id in the
	 * page.
	 */
	private static Button button(final String id, final String textKey, final ClickHandler clickHandler) {
		final Button button = new Button(LocaleDictionary.getConstantValue(textKey), clickHandler);
		button.getElement().setId(id);
		return button;
	}

	/**
	 * @param lineItemMatchingView {@link Widget} the line-item matching screen
	 */
	public void setLineItemMatchingView(final Widget lineItemMatchingView) {
		deckPanel.add(lineItemMatchingView);
		// Adding to a DeckPanel does not change which child is shown; this keeps the document
		// panel in front.
		deckPanel.showWidget(0);
	}

	/**
	 * @param show true to show line-item matching, false the document's tables
	 */
	public void showLineItemMatching(final boolean show) {
		// true selects deck index 1, false selects index 0.
		deckPanel.showWidget(show ? 1 : 0);
	}

	/**
	 * Shows the batch's documents and opens the first.
	 * 
	 * @param batch {@link Batch} the batch
	 */
	public void showBatch(final Batch batch) {
		// The label reads "<instance identifier> - <batch name>"; closeBatch later reuses this
		// text.
		batchLabel.setText(batch.getBatchInstanceIdentifier() + " - " + batch.getBatchName());
		documentList.clear();
		// The loop variable is final, so each click handler opens its own document rather than the
		// last one.
		for (final Document document : batch.getDocuments().getDocument()) {
			final ThumbnailWidgetPanel thumbnail = new ThumbnailWidgetPanel(document);
			thumbnail.addClickHandler(new ClickHandler() {

				@Override
				public void onClick(final ClickEvent event) {
					controller.openDocument(document);
				}
			});
			documentList.add(thumbnail);
		}
		// An empty batch leaves no document opened and the previous tables in place.
		if (!batch.getDocuments().getDocument().isEmpty()) {
			controller.openDocument(batch.getDocuments().getDocument().get(0));
		}
	}

	/**
	 * Shows a document's data tables, each with its button to the tables suggested for it.
	 * 
	 * @param document {@link Document} the document
	 */
	public void showDocument(final Document document) {
		tablesPanel.clear();
		// Opening a document always returns from line-item matching to the document panel.
		showLineItemMatching(false);
		if (null != document.getDataTables()) {
			for (final DataTable dataTable : document.getDataTables().getDataTable()) {
				final HorizontalPanel caption = new HorizontalPanel();
				caption.add(new Label(dataTable.getName()));
				// The count is for the whole document, so either every table of it gets a
				// suggested-tables button or none does.
				if (BatchSchemaUtil.getAutoDataTableCount(document) > 0) {
					// Spaces in the table name become underscores in the id; for example, "Line
					// Items" gives "rvSuggestedTables_Line_Items".
					caption.add(button("rvSuggestedTables_" + dataTable.getName().replace(' ', '_'), "suggested_tables_button",
							new ClickHandler() {

								@Override
								public void onClick(final ClickEvent event) {
									controller.showSuggestedTables(dataTable);
								}
							}));
				}
				tablesPanel.add(caption);
				// The controller builds the grid; this view only sets its id and height.
				final Widget grid = controller.createDataTableGrid(dataTable);
				grid.getElement().setId("rvTable_" + dataTable.getName().replace(' ', '_'));
				grid.setHeight(TABLE_HEIGHT);
				tablesPanel.add(grid);
			}
		}
	}

	/**
	 * Closes the batch on this screen: it was handed over.
	 */
	public void closeBatch() {
		tablesPanel.clear();
		documentList.clear();
		showLineItemMatching(false);
		// The label's current text, normally the "identifier - name" set by showBatch, is passed
		// as the message argument.
		batchLabel.setText(LocaleDictionary.getMessageValue("batch_handed_over", batchLabel.getText()));
		toolBar.setVisible(true);
	}
}
