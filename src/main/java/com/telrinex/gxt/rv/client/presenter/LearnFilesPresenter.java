package com.telrinex.gxt.rv.client.presenter;

import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.core.common.LearnFilesObject;
import com.telrinex.gxt.core.client.DragDropFlowPanel;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.widget.Message;
import com.telrinex.gxt.core.client.ui.widget.listener.DialogAdapter;
import com.telrinex.gxt.rv.client.controller.ReviewValidateController;
import com.telrinex.gxt.rv.client.event.DocumentModificationEvent;
import com.telrinex.gxt.rv.client.event.DocumentReRenderEvent;
import com.telrinex.gxt.rv.client.event.DragImageEvent;
import com.telrinex.gxt.rv.client.event.MachineLearningDocumentRemovalEvent;
import com.telrinex.gxt.rv.client.event.MachineLearningDocumentsRemovalEvent;
import com.telrinex.gxt.rv.client.event.RemoveImageLearnFileDragPanelEvent;
import com.telrinex.gxt.rv.client.util.RVDialogUtil;
import com.telrinex.gxt.rv.client.view.LearnFilesView;
import com.telrinex.gxt.rv.client.view.navigator.ReviewValidateNavigator;
import com.telrinex.gxt.rv.client.widget.RVConfirmationDialog;
import com.google.gwt.core.shared.GWT;
import com.google.gwt.event.dom.client.DoubleClickEvent;
import com.google.gwt.event.dom.client.DoubleClickHandler;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.Window;
import com.google.web.bindery.event.shared.binder.EventBinder;
import com.google.web.bindery.event.shared.binder.EventHandler;
import com.sencha.gxt.widget.core.client.Dialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter class applies business logic for Learn Files related flows on UI.
 * 
 */
public class LearnFilesPresenter extends ReviewValidateBasePresenter<LearnFilesView> {

	/**
	 * The identifier to be used for displaying warning when the first or the last page is not present in first or last pages panel. This
	 * will record the user response for the warning.
	 */
	private static String firstLastWarningMessageIdentifier = "machineLearning-no-first-last-page-warning-id";

	/**
	 * {@link EventBinder} to bind handlers to events fired in {@link EventBus}.
	 */
	interface CustomEventBinder extends EventBinder<LearnFilesPresenter> {}

	/**
	 * {@link EventBinder} to bind handlers to events fired in {@link EventBus}.
	 */
	private static final CustomEventBinder eventBinder = GWT.create(CustomEventBinder.class);

	/**
	 * Constructor having view and controller instances as parameters.
	 * 
	 * @param controller {@link ReviewValidateController}.
	 * @param view {@link LearnFilesView}
	 */
	public LearnFilesPresenter(final ReviewValidateController controller, final LearnFilesView view) {
		super(controller, view);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telrinex.gxt.core.client.presenter.Presenter#bind()
	 */
	@Override
	public void bind() {
		// No Implementation required
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telrinex.gxt.rv.client.presenter.ReviewValidateBasePresenter#injectEvents(com.google.gwt.event.shared.EventBus)
	 */
	@Override
	public void injectEvents(final EventBus eventBus) {
		eventBinder.bindEventHandlers(this, eventBus);
	}

	/**
	 * LEARN-FILES only: Handler method for to remove a drag-drop image present in a drag-drop panel.
	 * 
	 * @param event {@link RemoveImageLearnFileDragPanelEvent}
	 */
	@EventHandler
	public void removeDragDropImageEvent(final RemoveImageLearnFileDragPanelEvent event) {
		if (null != event) {
			final DragDropFlowPanel.DragImage dragImage = event.getDragImage();
			// Action A: Removing image from the view.
			view.removeImageFromPanel(event.getDragPanelName(), dragImage.getUrl());
			addDoubleClickHandler(dragImage);
		}
	}

	/**
	 * Method to perform learn file operation.
	 */
	public void performLearnFileOperationEvent() {
		// With first or last page missing, learning only runs if the user confirms the warning.
		if (!view.isFirstOrLastPageExist()) {
			showWarningFirstOrLastPageNotExist();
		} else {
			performLearningEvent();
		}
	}

	/**
	 * Showing warning in case either the first page is not present in first page panel or the last page is not present in last page
	 * panel.
	 */
	private void showWarningFirstOrLastPageNotExist() {
		final RVConfirmationDialog confirmationDialog = RVDialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("warning_title"),
				LocaleDictionary.getMessageValue("more_pages_in_first_or_last_pages"));
		// Kept high so the warning stays above the learn-files window, which is still open at this
		// point.
		confirmationDialog.setZIndex(10000);
		confirmationDialog.setOkButtonText(LocaleDictionary.getConstantValue("learn_files"));
		// Only the OK answer is recorded, under the shared identifier.
		confirmationDialog.setResponseRecordingButtons(Dialog.PredefinedButton.OK);
		confirmationDialog.setUserRecordingIdentfier(firstLastWarningMessageIdentifier);
		confirmationDialog.setDialogListener(new DialogAdapter() {

			@Override
			public void onOkClick() {
				// Hidden before learning starts, so the dialog is not left over the refreshed
				// view.
				confirmationDialog.hide();
				performLearningEvent();
			}

			@Override
			public void onCancelClick() {
				confirmationDialog.hide();
			}
		});
	}

	/**
	 * Performs learning activity.
	 */
	private void performLearningEvent() {
		// Action A: Perform action for hide machine learning file popup.
		controller.hideLearnFileWindow();

		// Action B: Display a message to user saying that learn file will be saved temporarily.
		Message.display(LocaleDictionary.getConstantValue("info_title"),
				LocaleDictionary.getMessageValue("machine_learn_files_save_temporarily"));

		// Action C: The thumbnail urls for first, middle and last page are extracted.
		final List<String> firstPagePanelthumbNailsUrl = view.getFirstPagePanelUrlsList();
		final List<String> middlePagesPanelthumbNailsUrl = view.getMiddlePagesPanelUrlsList();
		final List<String> lastPagePanelthumbNailsUrl = view.getLastPagePanelUrlsList();

		// Action D: Reordering the pages after getting proper ordering sequence.
		List<String> thumbNailsUrl = new ArrayList<String>(1);
		// First, middle and last order becomes the new page order of the document.
		thumbNailsUrl.addAll(firstPagePanelthumbNailsUrl);
		thumbNailsUrl.addAll(middlePagesPanelthumbNailsUrl);
		thumbNailsUrl.addAll(lastPagePanelthumbNailsUrl);

		final Document currentDocument = ReviewValidateNavigator.getCurrentDocument();
		// Pages are reordered before any event fires, so listeners see the new order.
		ReviewValidateNavigator.reorderPages(currentDocument, thumbNailsUrl);
		ReviewValidateController.ReviewValidateEventBus.fireEvent(new DocumentModificationEvent(currentDocument)); // Firing DocumentModificationEvent.

		// Action E: Drag drop image event, indicating the drag dop images are dropped now.
		String currentDocumentIdentifier = (currentDocument == null) ? null : currentDocument.getIdentifier();
		// Fired even when there is no current document, with a null identifier.
		ReviewValidateController.ReviewValidateEventBus.fireEvent(new DragImageEvent(currentDocumentIdentifier));

		// Action F: Refreshing page tree navigator.
		ReviewValidateController.ReviewValidateEventBus.fireEvent(new DocumentReRenderEvent(currentDocument, 0));

		// Action G: Adding Document and its associated learn file data to be later sent to server.
		if (currentDocument != null) {
			LearnFilesObject learnFilesObject = new LearnFilesObject(ReviewValidateNavigator.getBatchClassIdentifier(), currentDocument
					.getType(), firstPagePanelthumbNailsUrl, middlePagesPanelthumbNailsUrl, lastPagePanelthumbNailsUrl);
			controller.addLearnFileDocument(currentDocumentIdentifier, learnFilesObject);
		}
	}

	/**
	 * Handler method for the event to remove the Document and its associated learn files data.
	 * 
	 * @param removalEvent {@link MachineLearningDocumentRemovalEvent}.
	 */
	@EventHandler
	public void handleMachineLearningDocumentRemovalEvent(final MachineLearningDocumentRemovalEvent removalEvent) {
		// The show-message flag from the event decides whether the user sees a message.
		if (null != removalEvent) {
			controller.removeLearnFileDocument(removalEvent.getDocumentIdentifierToRemove(), removalEvent
					.getPagesToRemove(), removalEvent.isShowMessage());
		}
	}

	/**
	 * Handler method for the event to remove all the Documents and their associated learn files data.
	 * 
	 * @param removalEvent {@link MachineLearningDocumentsRemovalEvent}.
	 */
	@EventHandler
	public void handleMachineLearningDocumentsRemovalEvent(final MachineLearningDocumentsRemovalEvent removalEvent) {
		if (null != removalEvent) {
			controller.removeLearnFileDocuments(removalEvent.getDocumentIdentifierToRemove());

		}
	}

	/**
	 * Add double click handler to open the page of the image.
	 * 
	 * @param dragImage {@link DragDropFlowPanel.DragImage}
	 */
	private void addDoubleClickHandler(final DragDropFlowPanel.DragImage dragImage) {
		dragImage.addDoubleClickHandler(new DoubleClickHandler() {

			@Override
			public void onDoubleClick(DoubleClickEvent event) {
				if (null != event) {
					// The page popup is 90% of window height and 50% of width, truncated. Example:
					// a 1000 x 1600 window gives 900 high and 800 wide.
					final int height = (int) (Window.getClientHeight() * 0.9);
					final int width = (int) (Window.getClientWidth() * 0.5);
					final Document currentDocument = ReviewValidateNavigator.getCurrentDocument();
					// The page is found by the image URL within the current document.
					final Page page = ReviewValidateNavigator.getPage(currentDocument, dragImage.getUrl());
					controller.addDoubleClickHandler(page, height, width);
				}
			}

		});
	}
}
