/*
 * Runs the scan buttons of the screen. A start makes sure a scan session folder exists, posts the
 * scan request to the toolkit, then polls the toolkit's stop API every two seconds until it
 * reports finished, which fires a STOP scan event. Delete asks for confirmation, turns thumbnail
 * titles into image names and fires DeleteImageEvent once the server agrees. Finish sends the
 * batch class, description, folder and priority, then empties the screen and the folder name. bind
 * runs from the constructor and fills batchClassPriorityMap, which onBatchClassSelected reads.
 */
package com.telrinex.gxt.webscannerwithoutapplet.client.presenter.buttonPanelPresenter;

import com.telrinex.gxt.core.client.DragDropFlowPanel;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.ScreenMaskUtility;
import com.telrinex.gxt.core.client.ui.widget.listener.DialogAdapter;
import com.telrinex.gxt.core.client.ui.widget.window.ConfirmationDialog;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.core.shared.dto.WebScannerInitialiseMetaData;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.webscannerwithoutapplet.client.ScannerAPIUrls;
import com.telrinex.gxt.webscannerwithoutapplet.client.WebScannerController;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.DeleteImageEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.ScanEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.ScanEvent.ScanAction;
import com.telrinex.gxt.webscannerwithoutapplet.client.presenter.AbstractWebScannerPresenter;
import com.telrinex.gxt.webscannerwithoutapplet.client.view.buttonPanelView.ButtonPanelView;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.json.client.JSONNumber;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the buttons of the web scanner without applet: starts a scan on the scanner toolkit, which uploads the
 * pages into the scan session folder, follows the toolkit's scanned status, deletes pages and finishes the batch.
 */
public class ButtonPanelPresenter extends AbstractWebScannerPresenter<ButtonPanelView> {

	/**
	 * Endings of the names of pages changed on the screen.
	 */
	public enum ImageRenameAppender {
		/**
		 * The rotate endings are appended to a page name by ImageViewPresenter, so "PG1" turned
		 * clockwise becomes "PG1_RC".
		 */
		ROTATECLOCKWISE("_RC"), ROTATEANTICLOCKWISE("_RA"), DRAGIMAGE("-02"), DROPIMAGE("-01"), RESCAN("_RS"), INSERTFINAL("_IN");

		private final String appender;

		ImageRenameAppender(final String appender) {
			this.appender = appender;
		}

		public String getAppender() {
			return appender;
		}
	}

	/**
	 * Milliseconds between two polls of the toolkit's stop status, as Timer.schedule expects.
	 */
	private static final int STATUS_INTERVAL = 2000;

	/**
	 * Starts empty and is replaced by the map the server returns, which is why
	 * onBatchClassSelected still checks it for null.
	 */
	private Map<String, String> batchClassPriorityMap = new HashMap<String, String>();

	/**
	 * A new timer is made on each confirmed start. It reschedules itself only after each reply, so
	 * polls never overlap.
	 */
	private Timer statusTimer;

	/**
	 * @param controller {@link WebScannerController} the screen's controller
	 * @param view {@link ButtonPanelView} the buttons
	 */
	public ButtonPanelPresenter(final WebScannerController controller, final ButtonPanelView view) {
		super(controller, view);
		// Both metadata RPCs go out as soon as the presenter is built.
		bind();
	}

	/**
	 * Reads the interval of the thumbnails' refresh and lists the user's batch classes.
	 */
	@Override
	public void bind() {
		controller.getRpcService().getTimerInterval(new AsyncCallback<Integer>() {

			@Override
			public void onSuccess(final Integer timerInterval) {
				controller.setTimerInterval(timerInterval);
			}

			// On failure the controller keeps whatever interval it had.
			@Override
			public void onFailure(final Throwable caught) {
			}
		});
		controller.getRpcService().getWebScannerInitialMetaData(false, new AsyncCallback<WebScannerInitialiseMetaData>() {

			@Override
			public void onSuccess(final WebScannerInitialiseMetaData result) {
				// A result without a batch class map leaves the batch class list and priority
				// unchanged.
				if (null != result && null != result.getBatchClassMap()) {
					batchClassPriorityMap = result.getBatchClassPriorityMap();
					view.setBatchClasses(result.getBatchClassMap());
					// The priority of the class the view selects first is filled in without
					// waiting for the user to choose.
					onBatchClassSelected(view.getSelectedBatchClass());
				}
			}

			@Override
			public void onFailure(final Throwable caught) {
				DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"), caught.getMessage(), DialogIcon.ERROR);
			}
		});
	}

	@Override
	public void injectEvents(final EventBus eventBus) {
	}

	/**
	 * @param batchClassIdentifier {@link String} the batch class chosen: its priority is filled in
	 */
	public void onBatchClassSelected(final String batchClassIdentifier) {
		if (null != batchClassIdentifier && null != batchClassPriorityMap) {
			// An unknown identifier gets null from the map, which is passed to the view as it is.
			view.setPriority(batchClassPriorityMap.get(batchClassIdentifier));
		}
	}

	/**
	 * @param scanners the toolkit's scanners
	 */
	public void setScanners(final List<String> scanners) {
		view.setScanners(scanners);
		view.setScanning(false);
	}

	/**
	 * Makes the scan session folder for the batch class (once a batch) and starts the toolkit's scan into it.
	 */
	public void onStartButtonClicked() {
		final String batchClassIdentifier = view.getSelectedBatchClass();
		// Without a batch class nothing happens and the buttons stay as they were.
		if (StringUtil.isNullOrEmpty(batchClassIdentifier)) {
			return;
		}
		// Set before the asynchronous calls. Each failure path below sets it back to false.
		view.setScanning(true);
		// The folder is made once per batch. A successful finish sets it to null, so the next
		// start makes a new one.
		if (StringUtil.isNullOrEmpty(controller.getFolderName())) {
			controller.getRpcService().createFolder(batchClassIdentifier, new AsyncCallback<String>() {

				@Override
				public void onSuccess(final String folderName) {
					controller.setFolderName(folderName);
					startScanOnToolKit();
				}

				@Override
				public void onFailure(final Throwable caught) {
					view.setScanning(false);
					DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"), caught.getMessage(),
							DialogIcon.ERROR);
				}
			});
		} else {
			startScanOnToolKit();
		}
	}

	private void startScanOnToolKit() {
		final JSONObject request = controller.getUserInfo().getJSONObject();
		// A missing scanner is sent as an empty string.
		request.put("scannerName", new JSONString(StringUtil.isNullOrEmpty(view.getSelectedScanner()) ? "" : view
				.getSelectedScanner()));
		request.put("scannedDirectory", new JSONString(controller.getFolderName()));
		request.put("uploadUrl", new JSONString(GWT.getHostPageBaseURL() + "upload"));
		// Numbering continues after the pages already shown: with 3 thumbnails the toolkit starts
		// at 4.
		request.put("startNumber", new JSONNumber(controller.getWebScannerView().getThumbView().getThumbImages().size() + 1));
		controller.postToToolKit(ScannerAPIUrls.PERFORM_OPERATION_API, request.toString(), new AsyncCallback<String>() {

			@Override
			public void onSuccess(final String started) {
				// The toolkit answers with text; only "true", in any case, counts as started. Any
				// other answer is treated as the service being down.
				if (Boolean.parseBoolean(started)) {
					controller.setScanningPaused(false);
					controller.getEventBus().fireEvent(new ScanEvent(ScanAction.START));
					// Polling begins only after the start is confirmed and START has been fired.
					followScannedStatus();
				} else {
					view.setScanning(false);
					controller.showErrorPopupServiceDown();
				}
			}

			@Override
			public void onFailure(final Throwable caught) {
				view.setScanning(false);
				controller.showErrorPopupServiceDown();
			}
		});
	}

	private void followScannedStatus() {
		statusTimer = new Timer() {

			@Override
			public void run() {
				controller.getFromToolKit(ScannerAPIUrls.IS_STOP_API, new AsyncCallback<String>() {

					@Override
					public void onSuccess(final String status) {
						final JSONObject object = JSONParser.parseStrict(status).isObject();
						// The reply must be a JSON object with a boolean "finished". While it is
						// false, the next poll is scheduled 2000 ms after this reply.
						if (object.get("finished").isBoolean().booleanValue()) {
							scanStopped();
						} else {
							statusTimer.schedule(STATUS_INTERVAL);
						}
					}

					@Override
					public void onFailure(final Throwable caught) {
						// A failed poll ends the scan on the screen just like a finished one, then
						// shows the service-down popup.
						scanStopped();
						controller.showErrorPopupServiceDown();
					}
				});
			}
		};
		statusTimer.schedule(STATUS_INTERVAL);
	}

	private void scanStopped() {
		controller.setScanningPaused(true);
		view.setScanning(false);
		// Finish becomes available after the next refresh of the thumbnails.
		controller.getMainPresenter().getThumbViewPresenter().setEnableFinishAfterRefresh(true);
		controller.getEventBus().fireEvent(new ScanEvent(ScanAction.STOP));
	}

	/**
	 * Stops the toolkit's scan.
	 */
	public void onStopButtonClicked() {
		// Only asks the toolkit to stop. The polling timer then sees "finished" and calls
		// scanStopped, so the success reply needs no action.
		controller.postToToolKit(ScannerAPIUrls.STOP_SCANNING_API, controller.getUserInfo().getJSONObject().toString(),
				new AsyncCallback<String>() {

					@Override
					public void onSuccess(final String result) {
					}

					@Override
					public void onFailure(final Throwable caught) {
						controller.showErrorPopupServiceDown();
					}
				});
	}

	/**
	 * Fetches the thumbnails of the pages uploaded so far.
	 */
	public void onRefresh() {
		controller.getMainPresenter().getThumbViewPresenter().getAllThumbImages();
	}

	/**
	 * @param thumbImageSize number of thumbnails: Delete is enabled when there is one
	 */
	public void setDeleteButtonStatus(final int thumbImageSize) {
		// With 0 thumbnails Delete is disabled and the count shows 0.
		view.setDeleteEnabled(thumbImageSize > 0);
		view.setScannedImagesCount(thumbImageSize);
	}

	/**
	 * Deletes the selected pages on the server after the user agrees.
	 */
	public void onDeleteButtonClicked() {
		final List<DragDropFlowPanel.DragImage> selectedImages = controller.getWebScannerView().getThumbView()
				.getListOfselectedImages();
		// Nothing selected means no dialog and no server call.
		if (null == selectedImages || selectedImages.isEmpty()) {
			return;
		}
		final ConfirmationDialog confirmationDialog = DialogUtil.showConfirmationDialog(
				LocaleDictionary.getConstantValue("confirmation"), LocaleDictionary.getMessageValue("delete_conformation"));
		confirmationDialog.setDialogListener(new DialogAdapter() {

			@Override
			public void onOkClick() {
				confirmationDialog.hide();
				// Both lists are filled in the same order, so a name and a URL at the same index
				// belong to one page. A title "PG1_thumb" gives "PG1".
				final List<String> imageNames = new ArrayList<String>(selectedImages.size());
				final List<String> imageUrls = new ArrayList<String>(selectedImages.size());
				for (final DragDropFlowPanel.DragImage image : selectedImages) {
					imageNames.add(convertThumbnailNameToImageName(image.getTitle()));
					// A thumbnail not yet loaded has no URL, so its lazy load URL is sent instead.
					imageUrls.add(StringUtil.isNullOrEmpty(image.getUrl()) ? image.getLazyLoadURL() : image.getUrl());
				}
				deleteSelectedImages(imageNames, imageUrls);
			}
		});
	}

	private void deleteSelectedImages(final List<String> imageNames, final List<String> imageUrls) {
		// The mask is removed on both the failure and the success path.
		ScreenMaskUtility.maskScreen();
		controller.getRpcService().deleteMultipleImages(imageNames, controller.isLocalStorage(), new AsyncCallback<Boolean>() {

			@Override
			public void onFailure(final Throwable throwable) {
				ScreenMaskUtility.unmaskScreen();
				DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
						LocaleDictionary.getMessageValue("delete_failed") + throwable.getMessage(), DialogIcon.ERROR);
			}

			@Override
			public void onSuccess(final Boolean deleted) {
				ScreenMaskUtility.unmaskScreen();
				// A false reply leaves the screen as it is, without a message.
				if (deleted) {
					controller.getEventBus().fireEvent(new DeleteImageEvent(imageUrls));
				}
			}
		});
	}

	/**
	 * Finishes the batch: the session folder goes into the batch class's input folder, and the screen is emptied for the
	 * next batch.
	 */
	public void onFinishButtonClicked() {
		ScreenMaskUtility.maskScreen();
		// The session folder made at start is handed over together with the description and
		// priority from the view.
		controller.getRpcService().finishBatch(view.getSelectedBatchClass(), view.getDescription(), controller.getFolderName(),
				null, view.getPriority(), new HashMap<String, String>(), new AsyncCallback<String>() {

					@Override
					public void onFailure(final Throwable caught) {
						ScreenMaskUtility.unmaskScreen();
						DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"), caught.getMessage(),
								DialogIcon.ERROR);
					}

					@Override
					public void onSuccess(final String result) {
						ScreenMaskUtility.unmaskScreen();
						// Clearing the folder name makes the next start create a new session
						// folder.
						controller.setFolderName(null);
						controller.getMainPresenter().getThumbViewPresenter().clearThumbNailList();
						controller.getWebScannerView().getThumbView().cleanup();
						controller.getWebScannerView().getImageView().cleanup();
						// The views are emptied first, then the page is set up for the next batch
						// and the buttons are cleared.
						controller.getMainPresenter().getThumbViewPresenter().setUIPageAfterFinish();
						view.clear();
						DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("info_title"),
								LocaleDictionary.getMessageValue("batch_finished"), DialogIcon.INFO);
					}
				});
	}
}
