package com.telrinex.gxt.rv.client.controller;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.core.common.LearnFilesObject;
import com.telrinex.gxt.core.client.Controller;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.ScreenMaskUtility;
import com.telrinex.gxt.core.client.ui.widget.DialogWindow;
import com.telrinex.gxt.core.client.ui.widget.Message;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.rv.client.LineItemMatchingController;
import com.telrinex.gxt.rv.client.LineItemMatchingService;
import com.telrinex.gxt.rv.client.LineItemMatchingServiceAsync;
import com.telrinex.gxt.rv.client.ReviewValidateServiceAsync;
import com.telrinex.gxt.rv.client.event.NextBatchOpenEvent;
import com.telrinex.gxt.rv.client.event.ToggleAutoExtractedTableEvent;
import com.telrinex.gxt.rv.client.event.UpdateTableViewEvent;
import com.telrinex.gxt.rv.client.presenter.AutoTableExtractionPresenter;
import com.telrinex.gxt.rv.client.presenter.LearnFilesPresenter;
import com.telrinex.gxt.rv.client.presenter.SuspendBatchPresenter;
import com.telrinex.gxt.rv.client.presenter.ValidationDetailPresenter;
import com.telrinex.gxt.rv.client.view.AutoTableExtractionView;
import com.telrinex.gxt.rv.client.view.LearnFilesView;
import com.telrinex.gxt.rv.client.view.ReviewValidateView;
import com.telrinex.gxt.rv.client.view.SuspendBatchView;
import com.telrinex.gxt.rv.client.view.ValidationDetailView;
import com.telrinex.gxt.rv.client.view.navigator.ReviewValidateNavigator;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.binder.EventBinder;
import com.google.web.bindery.event.shared.binder.EventHandler;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Controller of the review/validate screen: opens a batch instance's batch, shows its documents and their data tables,
 * and starts line-item matching, the suggested tables, suspending and saving.
 */
public class ReviewValidateController extends Controller {

	/**
	 * Top of the panel that holds the document's tables, below the tool bar.
	 */
	private static final int MIDDLE_PANEL_TOP = 40;

	private static final int SUSPEND_DIALOG_WIDTH = 420;

	private static final int SUSPEND_DIALOG_HEIGHT = 330;

	interface CustomEventBinder extends EventBinder<ReviewValidateController> {
	}

	private static final CustomEventBinder EVENT_BINDER = GWT.create(CustomEventBinder.class);

	private ReviewValidateView reviewValidateView;

	private LineItemMatchingController lineItemMatchingController;

	private AutoTableExtractionPresenter autoTableExtractionPresenter;

	private ValidationDetailPresenter validationDetailPresenter;

	private LearnFilesView learnFilesView;

	private DialogWindow learnFilesWindow;

	/**
	 * Pages of documents to be learnt once the batch is saved, by document identifier.
	 */
	private final Map<String, LearnFilesObject> learnFileDocuments = new LinkedHashMap<String, LearnFilesObject>();

	/**
	 * The event bus of the screen, for those parts that hold no controller.
	 */
	public static final class ReviewValidateEventBus {

		private static EventBus eventBus;

		private ReviewValidateEventBus() {
		}

		/**
		 * @param event {@link GwtEvent} fired on the screen's event bus
		 */
		public static void fireEvent(final GwtEvent<?> event) {
			if (null != eventBus) {
				eventBus.fireEvent(event);
			}
		}
	}

	/**
	 * @param eventBus {@link EventBus} event bus of the screen
	 * @param rpcService {@link ReviewValidateServiceAsync} the review/validate service
	 */
	public ReviewValidateController(final EventBus eventBus, final ReviewValidateServiceAsync rpcService) {
		super(eventBus, rpcService);
		ReviewValidateEventBus.eventBus = eventBus;
	}

	@Override
	public ReviewValidateServiceAsync getRpcService() {
		return (ReviewValidateServiceAsync) rpcService;
	}

	@Override
	public void injectEvents(final EventBus eventBus) {
		EVENT_BINDER.bindEventHandlers(this, eventBus);
	}

	@Override
	public Widget createView() {
		final ValidationDetailView validationDetailView = new ValidationDetailView();
		validationDetailPresenter = new ValidationDetailPresenter(this, validationDetailView);
		reviewValidateView = new ReviewValidateView(this, validationDetailView);
		autoTableExtractionPresenter = new AutoTableExtractionPresenter(this, new AutoTableExtractionView());
		learnFilesView = new LearnFilesView();
		new LearnFilesPresenter(this, learnFilesView);
		final LineItemMatchingServiceAsync limService = GWT.create(LineItemMatchingService.class);
		lineItemMatchingController = new LineItemMatchingController(eventBus, limService, this);
		reviewValidateView.setLineItemMatchingView(lineItemMatchingController.createView());
		return reviewValidateView;
	}

	/**
	 * Opens a batch instance.
	 * 
	 * @param batchInstanceIdentifier {@link String} the batch instance
	 */
	public void openBatch(final String batchInstanceIdentifier) {
		ScreenMaskUtility.maskScreen();
		getRpcService().getBatch(batchInstanceIdentifier, new AsyncCallback<Batch>() {

			@Override
			public void onSuccess(final Batch batch) {
				ScreenMaskUtility.unmaskScreen();
				ReviewValidateNavigator.setBatch(batch);
				reviewValidateView.showBatch(batch);
			}

			@Override
			public void onFailure(final Throwable caught) {
				ScreenMaskUtility.unmaskScreen();
				DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"), LocaleDictionary
						.getMessageValue("unable_to_open_batch", batchInstanceIdentifier), DialogIcon.ERROR);
			}
		});
	}

	/**
	 * Writes the open batch into its batch XML.
	 */
	public void saveBatch() {
		ScreenMaskUtility.maskScreen();
		getRpcService().saveBatch(ReviewValidateNavigator.getBatch(), new AsyncCallback<Void>() {

			@Override
			public void onSuccess(final Void result) {
				ScreenMaskUtility.unmaskScreen();
				Message.display(LocaleDictionary.getConstantValue("info_title"), LocaleDictionary.getMessageValue("batch_saved"));
				sendLearnFiles();
			}

			@Override
			public void onFailure(final Throwable caught) {
				ScreenMaskUtility.unmaskScreen();
				DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"), LocaleDictionary
						.getMessageValue("unable_to_save_batch"), DialogIcon.ERROR);
			}
		});
	}

	/**
	 * @param document {@link Document} the document to show
	 */
	public void openDocument(final Document document) {
		ReviewValidateNavigator.setCurrentDocument(document);
		validationDetailPresenter.bind();
		reviewValidateView.showDocument(document);
	}

	/**
	 * @param dataTable {@link DataTable} a data table of the current document
	 * @return {@link Widget} its grid
	 */
	public Widget createDataTableGrid(final DataTable dataTable) {
		return validationDetailPresenter.createDataTableGrid(dataTable);
	}

	/**
	 * Starts line-item matching of the current document.
	 */
	public void openLineItemMatching() {
		lineItemMatchingController.fetchMetaData();
	}

	/**
	 * Shows line-item matching, once its data are there.
	 */
	public void showLIMView() {
		reviewValidateView.showLineItemMatching(true);
	}

	/**
	 * Shows the current document's tables again.
	 */
	public void resetToImageView() {
		reviewValidateView.showLineItemMatching(false);
	}

	/**
	 * Shows the tables suggested for a table of the current document.
	 * 
	 * @param dataTable {@link DataTable} the table they may replace
	 */
	public void showSuggestedTables(final DataTable dataTable) {
		ReviewValidateEventBus.fireEvent(new ToggleAutoExtractedTableEvent(dataTable));
	}

	/**
	 * Opens the suspend dialog.
	 */
	public void openSuspendBatch() {
		final SuspendBatchPresenter suspendBatchPresenter = new SuspendBatchPresenter(this, new SuspendBatchView());
		final DialogWindow dialogWindow = new DialogWindow();
		dialogWindow.setHeadingText(LocaleDictionary.getConstantValue("suspend_title"));
		dialogWindow.setModal(true);
		dialogWindow.setPixelSize(SUSPEND_DIALOG_WIDTH, SUSPEND_DIALOG_HEIGHT);
		suspendBatchPresenter.setAssociatedBCFVeiwDialogBox(dialogWindow);
		suspendBatchPresenter.bind();
		suspendBatchPresenter.showAssociateBCFView();
	}

	/**
	 * A table of the current document is replaced by another.
	 * 
	 * @param updateTableViewEvent {@link UpdateTableViewEvent} the new table and the one it replaces
	 */
	@EventHandler
	public void handleUpdateTableViewEvent(final UpdateTableViewEvent updateTableViewEvent) {
		final Document document = ReviewValidateNavigator.getCurrentDocument();
		final List<DataTable> dataTables = document.getDataTables().getDataTable();
		final int index = dataTables.indexOf(updateTableViewEvent.getDataTableToBeReplaced());
		if (index >= 0) {
			dataTables.set(index, updateTableViewEvent.getNewDataTable());
		}
		reviewValidateView.showDocument(document);
	}

	/**
	 * The batch instance was handed over: it is closed on this screen.
	 * 
	 * @param nextBatchOpenEvent {@link NextBatchOpenEvent} the event
	 */
	@EventHandler
	public void handleNextBatchOpenEvent(final NextBatchOpenEvent nextBatchOpenEvent) {
		reviewValidateView.closeBatch();
	}

	/**
	 * @return int height of the panel holding the document's tables
	 */
	public int getMiddlePanelHeight() {
		return Window.getClientHeight() - MIDDLE_PANEL_TOP;
	}

	/**
	 * @return int width of the panel holding the document's tables
	 */
	public int calculateTableViewWidth() {
		return Window.getClientWidth();
	}

	public int getWestPanelAbsoluteLeft() {
		return 0;
	}

	public int getWestPanelAbsoluteTop() {
		return MIDDLE_PANEL_TOP;
	}

	/**
	 * @param allowOverlayDraw false while the suggested tables cover the page; this screen draws no overlays
	 */
	public void allowOverlayDrawOnImage(final boolean allowOverlayDraw) {
	}

	/**
	 * Drops the overlays of the page image; this screen draws none.
	 */
	public void clearOverlays() {
	}

	/**
	 * Draws the overlays of the table view; this screen draws none.
	 */
	public void createTableViewOverlays() {
	}

	/**
	 * Opens learn files on the current document's pages.
	 */
	public void openLearnFiles() {
		learnFilesView.showPages();
		learnFilesWindow = new DialogWindow();
		learnFilesWindow.setHeadingText(LocaleDictionary.getConstantValue("learn_files"));
		learnFilesWindow.setPixelSize(Window.getClientWidth() / 2, Window.getClientHeight() / 2);
		learnFilesWindow.add(learnFilesView);
		learnFilesWindow.show();
	}

	/**
	 * Closes learn files.
	 */
	public void hideLearnFileWindow() {
		learnFilesWindow.hide();
	}

	/**
	 * Keeps a document's pages to be learnt once the batch is saved.
	 * 
	 * @param documentIdentifier {@link String} the document
	 * @param learnFilesObject {@link LearnFilesObject} its first, middle and last pages
	 */
	public void addLearnFileDocument(final String documentIdentifier, final LearnFilesObject learnFilesObject) {
		learnFileDocuments.put(documentIdentifier, learnFilesObject);
	}

	/**
	 * Drops what is kept to be learnt of a document whose pages were removed.
	 * 
	 * @param documentIdentifier {@link String} the document
	 * @param pagesToRemove {@link List} URLs of its pages removed
	 * @param showMessage true to tell the user
	 */
	public void removeLearnFileDocument(final String documentIdentifier, final List<String> pagesToRemove, final boolean showMessage) {
		if (null != learnFileDocuments.remove(documentIdentifier) && showMessage) {
			Message.display(LocaleDictionary.getConstantValue("info_title"), LocaleDictionary.getMessageValue(
					"learn_files_dropped", documentIdentifier));
		}
	}

	/**
	 * Drops what is kept to be learnt of a removed document.
	 * 
	 * @param documentIdentifier {@link String} the document
	 */
	public void removeLearnFileDocuments(final String documentIdentifier) {
		learnFileDocuments.remove(documentIdentifier);
	}

	/**
	 * Shows a page image at the given size.
	 * 
	 * @param page {@link Page} the page
	 * @param height int height of the window
	 * @param width int its width
	 */
	public void addDoubleClickHandler(final Page page, final int height, final int width) {
		if (null != page) {
			final DialogWindow pageWindow = new DialogWindow();
			pageWindow.setHeadingText(page.getIdentifier());
			pageWindow.setPixelSize(width, height);
			pageWindow.add(new Image(ReviewValidateNavigator.getAbsoluteURL(page.getDisplayFileName())));
			pageWindow.show();
		}
	}

	/**
	 * Queues the pages kept to be learnt for the auto-learn.
	 */
	private void sendLearnFiles() {
		for (final LearnFilesObject learnFilesObject : learnFileDocuments.values()) {
			getRpcService().learnFiles(ReviewValidateNavigator.getCurrentBatchInstanceIdentifier(), learnFilesObject.getDocumentType(),
					learnFilesObject.getFirstPagedocuments(), learnFilesObject.getMiddlePagesdocuments(), learnFilesObject
							.getLastPagedocuments(), new AsyncCallback<Void>() {

						@Override
						public void onSuccess(final Void result) {
							Message.display(LocaleDictionary.getConstantValue("info_title"), LocaleDictionary.getMessageValue(
									"learn_files_queued", learnFilesObject.getDocumentType()));
						}

						@Override
						public void onFailure(final Throwable caught) {
							DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"), caught.getMessage(),
									DialogIcon.ERROR);
						}
					});
		}
		learnFileDocuments.clear();
	}
}
