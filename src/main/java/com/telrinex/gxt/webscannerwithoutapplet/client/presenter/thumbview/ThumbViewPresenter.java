/*
 * Keeps the scanner's thumbnail strip, page counters and Finish/Delete button state in line with
 * the scanned pages. Thumbnail URLs come either from the controller's local URL list or from an
 * RPC that returns a map of URL to a present flag. They are merged into one static sorted list,
 * and the view is repainted either incrementally or in full when an insert or paint flag is set.
 * Rotate, scan, delete and reorder events arriving on the event bus update both the view and that
 * list. After each refresh an auto-refresh timer is rescheduled to call the button panel's refresh
 * again, and a reorder masks the screen until the rename has been applied.
 */
package com.telrinex.gxt.webscannerwithoutapplet.client.presenter.thumbview;

import com.telrinex.gxt.core.client.DragDropFlowPanel;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.ScreenMaskUtility;
import com.telrinex.gxt.core.client.ui.widget.listener.DialogAdapter;
import com.telrinex.gxt.core.client.ui.widget.window.ConfirmationDialog;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.webscannerwithoutapplet.client.LastScanOperationDetails;
import com.telrinex.gxt.webscannerwithoutapplet.client.SCannerAPIObjects.ReorderImage;
import com.telrinex.gxt.webscannerwithoutapplet.client.SCannerAPIObjects.UserInfo;
import com.telrinex.gxt.webscannerwithoutapplet.client.WebScannerController;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.DeleteImageEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.DeleteImageEventHandler;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.ImageNavigationEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.ImageSelectionEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.RotateImageEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.RotateImageEventHandler;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.ScanEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.ScanEventHandler;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.ThumbnailReorderEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.ThumbnailReorderEventHandler;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.WebScannerThumbnailSelectionEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.presenter.AbstractWebScannerPresenter;
import com.telrinex.gxt.webscannerwithoutapplet.client.presenter.buttonPanelPresenter.ButtonPanelPresenter;
import com.telrinex.gxt.webscannerwithoutapplet.client.view.WebScannerView;
import com.telrinex.gxt.webscannerwithoutapplet.client.view.buttonPanelView.ButtonPanelView;
import com.telrinex.gxt.webscannerwithoutapplet.client.view.imageview.ImageView;
import com.telrinex.gxt.webscannerwithoutapplet.client.view.thumbview.ThumbView;
import com.google.gwt.core.shared.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.http.client.URL;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.binder.EventBinder;
import com.google.web.bindery.event.shared.binder.EventHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This class holds handlers for various events of ThumbView.
 * 
 */
public class ThumbViewPresenter extends AbstractWebScannerPresenter<ThumbView> {

	private static final CustomEventBinder eventBinder = GWT.create(CustomEventBinder.class);

	/**
	 * Static, so every instance shares it. It holds full thumbnail URLs kept sorted, and its size
	 * is the scanned-page count; the remove and update helpers match entries by the file name
	 * after the last slash.
	 */
	private static List<String> thumbNailList = new ArrayList<String>();

	/**
	 * Built once and then reused, because it is static. The anonymous class captures the instance
	 * that first created it, so its changes to canRequest, timer and view go to that instance.
	 */
	private static AsyncCallback<Map<String, Boolean>> asyncObject;

	/**
	 * When true, the next refresh made while scanning is paused enables Finish if the view holds
	 * at least one thumbnail, disables it otherwise, and then clears the flag.
	 */
	private boolean enableFinishAfterRefresh = false;

	private ButtonPanelView buttonPanelView;

	private ButtonPanelPresenter buttonPanelPresenter;

	/**
	 * Only read and written through its accessors in this class.
	 */
	private boolean deleteImage = false;

	/**
	 * Auto-refresh timer. It is created on the first start-scan event, rescheduled after each
	 * refresh while auto refresh is on, and cancelled and set to null on finish or cancelTimer.
	 */
	private Timer timer = null;

	/**
	 * Prevents overlapping remote fetches. It is cleared when the RPC is sent and set back by the
	 * callback and by the local load.
	 */
	private boolean canRequest = true;

	/**
	 * Forces the next refresh to hand the view the whole sorted list instead of only the new
	 * entries; it is set after a delete and after a reorder.
	 */
	private boolean isUIPaintRequired;

	public Timer getTimer() {
		return timer;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	/**
	 * Constructor for initializing objects and binding.
	 */
	public ThumbViewPresenter(WebScannerController controller, ThumbView view) {
		// bind() is empty here, so construction only stores the controller and view and then takes
		// the button panel view.
		super(controller, view);
		bind();
		buttonPanelView = controller.getWebScannerView().getButtonPanelView();
	}

	@Override
	public void bind() {
	}

	/**
	 * Retrieves the thumbnail images, either from local storage or through the RPC service.
	 */
	public void getAllThumbImages() {
		// Set even when a request is already pending; the pending callback, or the local load,
		// clears it again.
		controller.setScanningInProgress(true);
		if (canRequest) {
			// Local storage is read synchronously from URLs the controller has already collected.
			// The remote path sends the current list and receives a map of URL to present flag.
			if (controller.isLocalStorage()) {
				addImagesToUI();
			} else {
				controller.getRpcService().getThumbsURL(thumbNailList, displayThumbnails());
				// Cleared only after the call is issued. Both callback paths set it back to true
				// so the next refresh can fetch again.
				canRequest = false;
			}
		}
	}

	/**
	 * Creates the callback handling the retrieved thumbnail URLs, if it does not exist yet.
	 * 
	 * @return the asyncObject.
	 */
	private AsyncCallback<Map<String, Boolean>> displayThumbnails() {
		// buttonPanelPresenter is only assigned here, on the first remote fetch.
		if (null == asyncObject) {
			buttonPanelPresenter = controller.getMainPresenter().getButtonPanelPresenter();
			asyncObject = new AsyncCallback<Map<String, Boolean>>() {

				@Override
				public void onFailure(Throwable throwable) {
					controller.setScanningInProgress(false);
					canRequest = true;
					String localizedMessage = throwable.getLocalizedMessage();
					// Only failures whose message carries the upload-failure text stop the scan
					// and offer a refresh on OK. Any other failure just shows the generic
					// could-not-retrieve message.
					if (localizedMessage != null && localizedMessage.contains("Failed to upload images: ")) {

						// Handled by onStopScan below, which either finishes a pending rescan or
						// asks the button panel to refresh.
						controller.getEventBus().fireEvent(new ScanEvent(ScanEvent.ScanAction.STOP));

						ConfirmationDialog showConfirmationDialogError = DialogUtil.showConfirmationDialog(
								LocaleDictionary.getLocaleDictionary().getConstantValue("error_title"), localizedMessage, false,
								DialogIcon.ERROR);

						showConfirmationDialogError.setDialogListener(new DialogAdapter() {

							@Override
							public void onOkClick() {
								buttonPanelPresenter.onRefresh();
							}

							@Override
							public void onCancelClick() {
							}
						});
					}

					else {
						DialogUtil.showMessageDialog(LocaleDictionary.getLocaleDictionary().getConstantValue("error_title"),
								LocaleDictionary.getLocaleDictionary().getMessageValue("could_not_retrieve_thumbnails"),
								DialogIcon.ERROR);
					}
				}

				@Override
				public void onSuccess(Map<String, Boolean> thumbsURL) {
					try {
						boolean waterMarkPageNumberFromOne = false;
						// This key is a numbering flag carried inside the URL map, not a
						// thumbnail. It is removed before the loop so it is never added as an
						// image.
						if (null != thumbsURL && !CollectionUtil.isEmpty(thumbsURL)
								&& thumbsURL.containsKey("page_identifier_start_from_1")) {
							waterMarkPageNumberFromOne = thumbsURL.get("page_identifier_start_from_1");
							thumbsURL.remove("page_identifier_start_from_1");
						}
						// On the first load both label counters start at 1 or 0. On later loads
						// the last label number is the previous size, plus one when numbering
						// starts at 1: five thumbnails give 6, or 5 when starting from 0.
						if (CollectionUtil.isEmpty(thumbNailList)) {
							thumbNailList = new ArrayList<String>(thumbsURL.size());
							int labelCounterStartFrom = waterMarkPageNumberFromOne ? 1 : 0;
							controller.setLastPageLabelNumber(labelCounterStartFrom);
							controller.setPageLabelCounterStartFrom(labelCounterStartFrom);
						} else {
							int previousListSize = thumbNailList.size();
							controller.setLastPageLabelNumber(waterMarkPageNumberFromOne ? ++previousListSize
									: previousListSize);
						}
						List<String> newlyAddedImagesList = new ArrayList<String>(thumbsURL.size());

						String key = null;
						Boolean value = null;
						for (Map.Entry<String, Boolean> entry : thumbsURL.entrySet()) {
							key = entry.getKey();
							value = entry.getValue();
							// A true value appends the URL to both lists; a false or null value
							// removes that URL from the shared list only.
							if (null != value && value) {
								thumbNailList.add(key);
								newlyAddedImagesList.add(key);
							} else {
								thumbNailList.remove(key);
							}
						}
						// Sorting keeps the shared list in name order, so a full repaint shows
						// pages in file-name order.
						Collections.sort(thumbNailList);
						// Full repaint: the counters are reset, the new list is replaced by the
						// whole shared list, and the view's insert details are cleared first.
						// Otherwise only the new URLs are sorted and appended.
						if (isInsertImage() || isUIPaintRequired()) {
							int labelCounterStartFrom = waterMarkPageNumberFromOne ? 1 : 0;
							controller.setLastPageLabelNumber(labelCounterStartFrom);
							controller.setPageLabelCounterStartFrom(labelCounterStartFrom);
							newlyAddedImagesList.clear();
							newlyAddedImagesList.addAll(thumbNailList);
							view.clearDetailsForInsert();
						} else {
							Collections.sort(newlyAddedImagesList);
						}
						if (!CollectionUtil.isEmpty(newlyAddedImagesList)) {
							view.initializeThumbImages(newlyAddedImagesList);
						}
						controller.setScanningInProgress(false);
						// The count comes from the view's thumbnail map, not the shared list. It
						// drives both the Finish and Delete button states.
						int thumbImageSize = view.getThumbImages().size();
						if (enableFinishAfterRefresh && controller.isScanningPaused()) {
							enableFinishAfterRefresh = false;
							if (thumbImageSize > 0) {
								buttonPanelView.getFinishButton().setEnabled(true);
							} else {
								buttonPanelView.getFinishButton().setEnabled(false);
							}
						}
						buttonPanelPresenter.setDeleteButtonStatus(thumbImageSize);
						canRequest = true;
					} catch (Exception exception) {
						canRequest = true;
						controller.setScanningInProgress(false);
						DialogUtil.showMessageDialog(LocaleDictionary.getLocaleDictionary().getConstantValue("error_title"),
								LocaleDictionary.getLocaleDictionary().getMessageValue("could_not_retrieve_thumbnails"),
								DialogIcon.ERROR);
						return;
					} finally {
						// Runs after both the success and the exception path, so the auto-refresh
						// cycle continues. onFailure does not reschedule it.
						if (null != timer && buttonPanelView.isAutoRefreshState()) {
							timer.schedule(controller.getMainPresenter().getTimerInterval());
						}
						thumbsURL = null;
					}
				}
			};
		}
		return asyncObject;
	}

	/**
	 * This method fires the Web Scanner Image selectionEvent.
	 * 
	 * @param image {@link DragDropFlowPanel.DragImage}
	 */
	public void imageSelected(DragDropFlowPanel.DragImage image) {
		// Lets other listeners react to a thumbnail click; this presenter itself handles
		// ImageSelectionEvent instead.
		controller.getEventBus().fireEvent(new WebScannerThumbnailSelectionEvent(image));
	}

	/**
	 * It accepts Web Scanner image and sets this as a selected image.
	 * 
	 * @param imageSelectionEvent {@link ImageSelectionEvent}
	 */
	@EventHandler
	public void handleImageSelectionEvent(ImageSelectionEvent imageSelectionEvent) {
		// Reached through the generated binder, registered in injectEvents.
		view.gotoImage(imageSelectionEvent.getImage());
	}

	/**
	 * To implement various events of ThumbView.
	 */
	@Override
	public void injectEvents(EventBus eventBus) {
		// The annotated handlers are bound first; the four anonymous handlers follow.
		eventBinder.bindEventHandlers(this, eventBus);
		eventBus.addHandler(RotateImageEvent.TYPE, new RotateImageEventHandler() {

			@Override
			public void onRotateImageEvent(RotateImageEvent event) {
				// The new thumbnail URL is the event URL, the new name and ".jpg": a URL ending
				// "img/" and name "p1_thumb" give "img/p1_thumb.jpg".
				String newUrl = StringUtil.concatenate(event.getUrl(), event.getNewImageName(), ".jpg");
				view.updateThumbImage(event.getImageName(), newUrl, event.getNewImageName());
				// The shared list is matched by file name, so both names are given the ".jpg"
				// extension before lookup.
				updateImageUrlInThumblist(StringUtil.concatenate(event.getImageName(), ".jpg"), StringUtil
						.concatenate(event.getNewImageName(), ".jpg"), newUrl);
				// Relies on updateThumbImage having stored the image under its new name in the
				// view's map.
				view.setSelectedImage(view.getThumbImages().get(event.getNewImageName()).getImage());
				setUIPageAfterOperation();
			}
		});

		eventBus.addHandler(ScanEvent.TYPE, new ScanEventHandler() {

			@Override
			public void onStopScan(ScanEvent event) {
				// When details of a last scan operation are present, only a RESCAN is acted on.
				// Without them a stop simply refreshes the thumbnails.
				LastScanOperationDetails lastOperationDetails = controller.getLastScanOperationDetails();
				if (null != lastOperationDetails) {
					performOperationScanningRescanStop(lastOperationDetails);
				} else {
					controller.getMainPresenter().getButtonPanelPresenter().onRefresh();
				}
			}

			// The timer's only job is to trigger the button panel refresh.
			private void initializeTimer() {
				timer = new Timer() {

					@Override
					public void run() {
						// Calling this method on running the timer
						controller.getMainPresenter().getButtonPanelPresenter().onRefresh();
					}
				};
			}

			@Override
			public void onStartScan(ScanEvent event) {
				// The timer is created once and scheduled here only when auto refresh is on; later
				// runs are rescheduled by the refresh completion paths.
				if (timer == null) {
					initializeTimer();
				}
				if (buttonPanelView.isAutoRefreshState()) {
					timer.schedule(controller.getMainPresenter().getTimerInterval());
				}
			}

			@Override
			public void onRescan(ScanEvent event) {

			}

			@Override
			public void onInsert(ScanEvent event) {
			}

			@Override
			public void onFinishScan(ScanEvent event) {
				// Dropping the timer makes the next start create a fresh one. It also makes
				// addImagesToUI reset the scroll position.
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				view.cleanup();
			}

		});
		eventBus.addHandler(DeleteImageEvent.TYPE, new DeleteImageEventHandler() {

			@Override
			public void onDeleteImageEvent(DeleteImageEvent event) {
				if (null != event) {
					List<String> urlListOfImages = event.getImagesTitleToBedeleted();
					if (!CollectionUtil.isEmpty(urlListOfImages)) {
						// The titles are sorted and the next image to focus is found while the
						// deleted images are still in the view; after removal they could not be
						// located.
						Collections.sort(urlListOfImages);
						ThumbView.WebScannerImage nextFocusedImage = view.getNextImageForFocus(urlListOfImages);
						DragDropFlowPanel.DragImage nextFocusedDragImage = (null != nextFocusedImage) ? nextFocusedImage
								.getImage() : null;
						view.focusOnDelete(nextFocusedDragImage);
						removeImageFramThumblist(urlListOfImages);
						view.removeImagesFromThumbImages(urlListOfImages);
						setUIPageAfterOperation();
						// Counters are updated from the shortened list; the paint flag then makes
						// the following fetch repaint the whole strip.
						setUIPaintRequired(true);
						view.setSelectedImage(nextFocusedDragImage);
						getAllThumbImages();
					}
				}
			}
		});
		eventBus.addHandler(ThumbnailReorderEvent.TYPE, new ThumbnailReorderEventHandler() {

			@Override
			public void onThumbnailReorder(ThumbnailReorderEvent event) {
				view.updateDragImage(event.getSelectedImage());
				final DragDropFlowPanel.DragImage dragImage = event.getSelectedImage();
				// Both titles are the last path segment up to its last underscore:
				// "dir/scan_0003_thumb.jpg" gives "scan_0003".
				final String insertBeforeImageTitle = getImageName(event.getImageTitle());
				final String dragImageUrl = URL.decode(dragImage.getUrl());
				String dragImageTitle = dragImageUrl;
				int imageNameIndex = dragImageUrl.lastIndexOf("/");
				if (imageNameIndex >= 0) {
					String imageName = dragImageUrl.substring(imageNameIndex + 1);
					int titleIndex = imageName.lastIndexOf("_");
					if (titleIndex >= 0) {
						dragImageTitle = imageName.substring(0, titleIndex);
					}
				}
				// Dropping an image on itself gives equal titles, so it returns before masking the
				// screen or calling the server.
				if (dragImageTitle.equalsIgnoreCase(insertBeforeImageTitle)) {
					return;
				}

				// The mask is lifted in performOperationAfterReorderRename once the rename has
				// been applied, or when the reorder fails.
				ScreenMaskUtility.maskScreen();
				// Captured once so the success callback takes the same storage branch that the
				// request was sent with.
				final boolean isLocalStorage = controller.isLocalStorage();
				controller.getRpcService().reorderImage(dragImageUrl, insertBeforeImageTitle, isLocalStorage,
						new AsyncCallback<String>() {

							@Override
							public void onFailure(Throwable throwable) {
								DialogUtil.showMessageDialog(LocaleDictionary.getLocaleDictionary().getConstantValue("error_title"),
										LocaleDictionary.getLocaleDictionary().getMessageValue("reorder_failed"), DialogIcon.ERROR);
								ScreenMaskUtility.unmaskScreen();
							}

							@Override
							public void onSuccess(String newDragImageUrl) {
								// An empty returned URL is treated like a failure and lifts the
								// mask.
								if (StringUtil.isNullOrEmpty(newDragImageUrl)) {
									DialogUtil.showMessageDialog(LocaleDictionary.getLocaleDictionary().getConstantValue(
											"error_title"), LocaleDictionary.getLocaleDictionary().getMessageValue("reorder_failed"),
											DialogIcon.ERROR);
									ScreenMaskUtility.unmaskScreen();
								} else {
									newDragImageUrl = URL.decode(newDragImageUrl);
									// Remote storage only needs the UI update. Local storage first
									// renames on the local service, which then performs the same
									// update.
									if (!isLocalStorage) {
										performOperationAfterReorderRename(dragImageUrl, insertBeforeImageTitle, newDragImageUrl);
									} else {
										renameReorderImageOnToolKitSide(dragImageUrl, insertBeforeImageTitle, newDragImageUrl);
									}
								}
							}
						});
			}
		});
	}

	/**
	 * Gets the delete image flag.
	 * 
	 * @return true if the delete image flag is set.
	 */
	public boolean isDeleteImage() {
		return deleteImage;
	}

	public void setDeleteImage(boolean deleteImage) {
		this.deleteImage = deleteImage;
	}

	/**
	 * It cancels the timer.
	 */
	public void cancelTimer() {
		// Same teardown as on finish: a later start-scan event creates a new timer.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * @return the thumbNailList
	 */
	public static List<String> getThumbNailList() {
		// Returns the shared list itself, so callers' changes affect every instance.
		return thumbNailList;
	}

	/**
	 * @param thumbNailList
	 *            the thumbNailList to set
	 */
	public static void setThumbNailList(List<String> thumbNailList) {
		// Replaces the list for all instances; getTotalNumberOfImagesScanned tolerates null.
		ThumbViewPresenter.thumbNailList = thumbNailList;
	}

	/**
	 * Gets the flag telling whether the finish button state is updated after the next refresh.
	 * 
	 * @return true if the finish button state is updated after the next refresh.
	 */
	public boolean isEnableFinishAfterRefresh() {
		return enableFinishAfterRefresh;
	}

	/**
	 * Sets the flag telling whether the finish button state is updated after the next refresh.
	 * 
	 * @param enableFinishAfterRefresh to set flag.
	 */
	public void setEnableFinishAfterRefresh(boolean enableFinishAfterRefresh) {
		this.enableFinishAfterRefresh = enableFinishAfterRefresh;
	}

	interface CustomEventBinder extends EventBinder<ThumbViewPresenter> {
	}

	/**
	 * Takes the last path segment, then cuts at the last underscore: "a/b/scan_0003_thumb" gives
	 * "scan_0003". A name without slash or underscore is returned unchanged.
	 */
	private String getImageName(final String inputName) {
		String imageName = inputName;
		int indexOfSeparator = imageName.lastIndexOf("/");
		if (indexOfSeparator >= 0) {
			imageName = imageName.substring(indexOfSeparator + 1);
		}
		indexOfSeparator = imageName.lastIndexOf("_");
		if (indexOfSeparator >= 0) {
			imageName = imageName.substring(0, indexOfSeparator);
		}
		return imageName;
	}

	/**
	 * A parallel list of file names is built, and matching indices are removed from both lists
	 * together so the positions stay aligned. Titles with no match are ignored.
	 */
	private void removeImageFramThumblist(List<String> imagesTitleToBedeleted) {
		if (!CollectionUtil.isEmpty(imagesTitleToBedeleted)) {
			List<String> thumbNailNameList = new ArrayList<String>(thumbNailList.size());
			for (String thumbName : thumbNailList) {
				thumbNailNameList.add(thumbName.substring(thumbName.lastIndexOf("/") + 1));
			}
			for (String url : imagesTitleToBedeleted) {
				String thumbName = url.substring(url.lastIndexOf("/") + 1);
				int index = thumbNailNameList.indexOf(thumbName);
				if (index != -1) {
					thumbNailList.remove(index);
					thumbNailNameList.remove(index);
				}
			}
		}
	}

	/**
	 * The old name must include ".jpg" to match a file name in the list. The new name is only
	 * checked for being non-empty; the entry is replaced with newUrl.
	 */
	private void updateImageUrlInThumblist(String oldImageName, String newImageName, String newUrl) {
		if (!StringUtil.isNullOrEmpty(oldImageName) && !StringUtil.isNullOrEmpty(newImageName)) {
			List<String> thumbNailNameList = new ArrayList<String>(thumbNailList.size());
			for (String thumbName : thumbNailList) {
				thumbNailNameList.add(thumbName.substring(thumbName.lastIndexOf("/") + 1));
			}
			int indexOfOldName = thumbNailNameList.indexOf(oldImageName);
			if (indexOfOldName != -1) {
				thumbNailList.set(indexOfOldName, newUrl);
			}
		}

	}

	/**
	 * @return the previousImage
	 */
	public ThumbView.WebScannerImage getPreviousImage() {
		return controller.getPreviousImage();
	}

	/**
	 * @param previousImage the previousImage to set
	 */
	public void setPreviousImage(ThumbView.WebScannerImage previousImage) {
		controller.setPreviousImage(previousImage);
	}

	/**
	 * @return the firstImage
	 */
	public ThumbView.WebScannerImage getFirstImage() {
		return controller.getFirstImage();
	}

	/**
	 * @param firstImage the firstImage to set
	 */
	public void setFirstImage(ThumbView.WebScannerImage firstImage) {
		controller.setFirstImage(firstImage);
	}

	/**
	 * This method returns the total no of thumb images scanned.
	 * 
	 * @return the number of entries in the thumbnail list
	 */
	public int getTotalNumberOfImagesScanned() {
		return (null != thumbNailList) ? thumbNailList.size() : 0;
	}

	/**
	 * Refreshes the stack view and both page counts from the shared list, clears the scanning
	 * state and applies the same Finish rule as a refresh.
	 */
	public void setUIPageAfterOperation() {
		WebScannerView webScannerView = getController().getWebScannerView();
		webScannerView.getThumbNailStackView().refreshThumbNailStack();
		int totalImagesScanned = getTotalNumberOfImagesScanned();
		webScannerView.getButtonPanelView().setNumberOfScannedPages(totalImagesScanned);
		webScannerView.getImageView().setImageCount(totalImagesScanned);
		controller.setScanningInProgress(false);
		int thumbImageSize = view.getThumbImages().size();
		if (enableFinishAfterRefresh && controller.isScanningPaused()) {
			enableFinishAfterRefresh = false;
			if (thumbImageSize > 0) {
				buttonPanelView.getFinishButton().setEnabled(true);
			} else {
				buttonPanelView.getFinishButton().setEnabled(false);
			}
		}
	}

	/**
	 * Swaps the rescanned thumbnail in the view and in the shared list, selects it and refreshes
	 * the view's image URLs before updating the counts.
	 */
	public void performUIOpertionForRescan(String oldThumbImageName, String newThumbImageName, String newImageUrl) {
		view.updateThumbImage(oldThumbImageName, newImageUrl, newThumbImageName);
		this.updateImageUrlInThumblist(StringUtil.concatenate(oldThumbImageName, ".jpg"),
				StringUtil.concatenate(newThumbImageName, ".jpg"), newImageUrl);
		view.setSelectedImage(view.getThumbImages().get(newThumbImageName).getImage());
		view.updateImagesUrl();
		setUIPageAfterOperation();
	}

	public int getLabelCounterStartIndex() {
		return controller.getPageLabelCounterStartFrom();
	}

	/**
	 * Tells whether an insert image operation is in progress.
	 * 
	 * @return true if images are being inserted
	 */

	public boolean isInsertImage() {
		return controller.isInsertImage();
	}

	/**
	 * This method sets the insert image operation
	 * 
	 * @param insertImage
	 */
	public void setInsertImage(boolean insertImage) {
		controller.setInsertImage(insertImage);
	}

	/**
	 * This method clears the Thumb Image list name
	 */
	public void clearThumbNailList() {
		// Clears the static list through an instance reference, so every instance sees it empty.
		this.thumbNailList.clear();
	}

	/**
	 * Like setUIPageAfterOperation, but it leaves the scanning state and the Finish button
	 * untouched.
	 */
	public void setUIPageAfterFinish() {
		WebScannerView webScannerView = getController().getWebScannerView();
		webScannerView.getThumbNailStackView().refreshThumbNailStack();
		int totalImagesScanned = getTotalNumberOfImagesScanned();
		webScannerView.getButtonPanelView().setNumberOfScannedPages(totalImagesScanned);
		webScannerView.getImageView().setImageCount(totalImagesScanned);
	}

	/**
	 * Local-storage counterpart of the RPC success path. It never removes entries, sets the
	 * scanned count on the button panel and resets the scroll position when no timer exists.
	 */
	private void addImagesToUI() {
		try {
			boolean waterMarkPageNumberFromOne = controller.isWaterMarkPageNumberFromOne();
			int labelCounterStartFrom = -1;
			if (CollectionUtil.isEmpty(thumbNailList)) {
				thumbNailList = new ArrayList<String>();
				labelCounterStartFrom = waterMarkPageNumberFromOne ? 1 : 0;
				this.controller.setLastPageLabelNumber(labelCounterStartFrom);
				this.controller.setPageLabelCounterStartFrom(labelCounterStartFrom);
			} else {
				int previousListSize = thumbNailList.size();
				this.controller.setLastPageLabelNumber(waterMarkPageNumberFromOne ? ++previousListSize : previousListSize);
			}

			List<String> newlyAddedImagesList = new ArrayList<String>();
			// The controller's pending URLs are copied and then cleared, so each URL is merged
			// only once.
			newlyAddedImagesList.addAll(controller.getThumbImagesUrlVecLst());
			controller.getThumbImagesUrlVecLst().clear();

			thumbNailList.addAll(newlyAddedImagesList);
			DragDropFlowPanel.DragImage dragImage = null;
			Collections.sort(thumbNailList);
			if (isInsertImage() || isUIPaintRequired()) {
				int labelCounterIndexFrom = waterMarkPageNumberFromOne ? 1 : 0;
				this.controller.setLastPageLabelNumber(labelCounterIndexFrom);
				this.controller.setPageLabelCounterStartFrom(labelCounterIndexFrom);
				dragImage = view.getSelectedImage();
				newlyAddedImagesList.clear();
				newlyAddedImagesList.addAll(thumbNailList);
				view.clearDetailsForInsert();
			}

			else {
				Collections.sort(newlyAddedImagesList);
			}

			if (!CollectionUtil.isEmpty(newlyAddedImagesList)) {
				view.initializeThumbImages(newlyAddedImagesList);
			}
			this.controller.setScanningInProgress(false);
			int thumbImageSize = view.getThumbImages().size();
			buttonPanelView.setScannedImagesCount(thumbNailList.size());
			if (enableFinishAfterRefresh && this.controller.isScanningPaused()) {
				enableFinishAfterRefresh = false;
				if (thumbImageSize > 0) {
					buttonPanelView.getFinishButton().setEnabled(true);
				} else {
					buttonPanelView.getFinishButton().setEnabled(false);
				}
			}
			// Reset here as well, although the local path never clears it.
			canRequest = true;
			controller.getMainPresenter().getButtonPanelPresenter().setDeleteButtonStatus(thumbImageSize);
		} catch (Exception exception) {
			canRequest = true;
			this.controller.setScanningInProgress(false);
			DialogUtil.showMessageDialog(LocaleDictionary.getLocaleDictionary().getConstantValue("error_title"),
					LocaleDictionary.getLocaleDictionary().getMessageValue("could_not_retrieve_thumbnails"), DialogIcon.ERROR);
			return;
		} finally {
			// Rescheduled on every outcome while auto refresh is on. With no timer, because
			// scanning has not started or has finished, the strip scrolls back to its start.
			if (null != timer && buttonPanelView.isAutoRefreshState()) {
				timer.schedule(this.controller.getMainPresenter().getTimerInterval());
			}
			if (null == timer) {
				view.resetScrollPosition();
			}
		}
	}

	public void performOperationScanningRescanStop(LastScanOperationDetails lastOperationDetails) {
		if (null != lastOperationDetails) {
			ImageView imagView = controller.getWebScannerView().getImageView();
			// For a rescan the display name and URL drop everything from the last underscore and
			// add ".jpg": "scan_0003_thumb" gives "scan_0003.jpg".
			if (lastOperationDetails.getLastoperation().equals(ScanEvent.ScanAction.RESCAN)) {
				performUIOpertionForRescan(lastOperationDetails.getOldImageName(), lastOperationDetails.getNewImageName(),
						lastOperationDetails.getNewImageUrl());
				String newImageUrl = lastOperationDetails.getNewImageUrl();
				newImageUrl = StringUtil.concatenate(newImageUrl.substring(0, newImageUrl.lastIndexOf("_")), ".jpg");
				String newImageName = lastOperationDetails.getNewImageName();
				newImageName = StringUtil.concatenate(newImageName.substring(0, newImageName.lastIndexOf("_")), ".jpg");
				imagView.setSelectedImage(newImageUrl, newImageName);
				imagView.createView();
				ScreenMaskUtility.unmaskScreen();
				// Cleared so the next stop event falls back to a plain refresh.
				controller.setLastScanOperationDetails(null);
			}
		}
	}

	public void clearThumbNailNamesAndUrls() {
		// Empties the controller's pending thumbnail URLs and its scanned-name list.
		controller.clearThumbImagesUrlVecLst();
		controller.clearScannedImageNameList();
	}

	public void updateThumbNailUrl(String oldImageUrl, String newImageUrl) {
		if (!StringUtil.isNullOrEmpty(oldImageUrl) && !StringUtil.isNullOrEmpty(newImageUrl)) {
			// Unlike the other helpers, this one matches the full URL rather than the file name.
			int index = thumbNailList.indexOf(oldImageUrl);
			if (index != -1) {
				thumbNailList.set(index, newImageUrl);
			}
		}
	}

	/**
	 * Updates the thumbnails and the displayed image after the dragged image was renamed to precede the drop image.
	 */
	private void performOperationAfterReorderRename(String dragImageUrl, String insertBeforeImageTitle, String newDragImageUrl) {
		// The old drag name is the last segment without its extension, e.g. "scan_0005_thumb". The
		// drop name is the drop title plus "_thumb". The new names insert the DRAGIMAGE or
		// DROPIMAGE appender before "_thumb", and all URLs share the directory of the returned
		// drag URL.
		String oldDragImageThumbName = dragImageUrl.substring(dragImageUrl.lastIndexOf("/") + 1,
				dragImageUrl.lastIndexOf('.'));
		String oldDropImageThumbName = StringUtil.concatenate(insertBeforeImageTitle, "_thumb");
		String newDragImageThumbName = StringUtil.concatenate(insertBeforeImageTitle,
				ButtonPanelPresenter.ImageRenameAppender.DRAGIMAGE.getAppender(), "_thumb");
		String newDropImageThumbName = StringUtil.concatenate(insertBeforeImageTitle,
				ButtonPanelPresenter.ImageRenameAppender.DROPIMAGE.getAppender(), "_thumb");
		String baseUrl = newDragImageUrl.substring(0, newDragImageUrl.lastIndexOf("/") + 1);
		String newDropImageUrl = StringUtil.concatenate(baseUrl, newDropImageThumbName, ".jpg");
		String oldDropImageUrl = StringUtil.concatenate(baseUrl, oldDropImageThumbName, ".jpg");
		String newDragImageThumbDisplayUrl = StringUtil.concatenate(baseUrl, newDragImageThumbName, ".jpg");
		// The drop image is renamed before the drag image. Only the drag image's update returns
		// the neighbour that receives focus.
		view.updateThumbImage(oldDropImageThumbName, newDropImageUrl, newDropImageThumbName);
		this.updateImageUrlInThumblist(StringUtil.concatenate(oldDropImageThumbName, ".jpg"), StringUtil.concatenate(
				newDropImageThumbName, ".jpg"), newDropImageUrl);
		ThumbView.WebScannerImage nextImageToBeFocused = view.updateThumbImage(oldDragImageThumbName, newDragImageUrl,
				newDragImageThumbName);
		// The list entry gets a URL rebuilt from the base directory, while the view received the
		// returned drag URL.
		this.updateImageUrlInThumblist(StringUtil.concatenate(oldDragImageThumbName, ".jpg"), StringUtil.concatenate(
				newDragImageThumbName, ".jpg"), newDragImageThumbDisplayUrl);
		if (null != nextImageToBeFocused) {
			view.performFocusOperation(nextImageToBeFocused.getImage());
		}
		view.setSelectedImage(view.getThumbImages().get(newDragImageThumbName).getImage());
		view.setFocus();
		// The main image view shows the full image name without "_thumb": the drop title, the drag
		// appender and ".jpg".
		String newDragImageDisplayName = StringUtil.concatenate(insertBeforeImageTitle,
				ButtonPanelPresenter.ImageRenameAppender.DRAGIMAGE.getAppender(), ".jpg");
		String newDragImageDisplayUrl = StringUtil.concatenate(baseUrl, newDragImageDisplayName);
		ImageView imagView = controller.getWebScannerView().getImageView();
		imagView.setSelectedImage(newDragImageDisplayUrl, newDragImageDisplayName);
		imagView.createView();
		setUIPageAfterOperation();
		// The mask set when the drag started is lifted here. The paint flag then makes the
		// following fetch repaint the strip in the new sorted order.
		ScreenMaskUtility.unmaskScreen();
		this.setUIPaintRequired(true);
		getAllThumbImages();
	}

	/**
	 * Local storage path: POSTs a JSON body with both titles and user details to the window
	 * service's reorder path. A success status with a true body renames both images in the
	 * controller's name list and applies the UI update. A false body only lifts the mask; any
	 * other status shows the service-down popup.
	 */
	private void renameReorderImageOnToolKitSide(final String dragImageUrl, final String insertBeforeImageTitle,
			final String newDragImageUrl) {
		String windowServiceBaseUrl = controller.getWindowServiceBaseUrl();
		String scannerOperationAPIUrl = "/webscanner/reorderImage";
		UserInfo userInfo = new UserInfo(controller.getUserToken(), controller.getUserName(), controller.getToolkitSessionTimeout());
		// The drag title is the last segment up to its last underscore, as in the reorder handler.
		String dragImageTitle = dragImageUrl.substring(dragImageUrl.lastIndexOf("/") + 1, dragImageUrl.lastIndexOf("_"));
		ReorderImage reorderImage = new ReorderImage(dragImageTitle, insertBeforeImageTitle, userInfo);
		final String parametersString = reorderImage.getJSONObject().toString();
		String url = StringUtil.concatenate(windowServiceBaseUrl, scannerOperationAPIUrl);
		RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, URL.encode(url));
		try {
			builder.setHeader("content-type", "application/json");
			builder.sendRequest(parametersString, new RequestCallback() {

				@Override
				public void onError(Request request, Throwable exception) {
					DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
							"Error Occured While Reordering Image on Local server", DialogIcon.ERROR);
					ScreenMaskUtility.unmaskScreen();
				}

				@Override
				public void onResponseReceived(Request request, Response response) {
					if (response != null) {
						int statusCode = response.getStatusCode();
						String isReorderResult = response.getText();
						if (statusCode == controller.getSuccessStatusCode()
								&& !StringUtil.isNullOrEmpty(isReorderResult)) {
							JSONValue value = JSONParser.parseStrict(isReorderResult);
							boolean isReorder = value.isBoolean().booleanValue();

							if (isReorder) {
								String oldDragImageTitle = dragImageUrl.substring(dragImageUrl.lastIndexOf("/") + 1,
										dragImageUrl.lastIndexOf("_"));
								String newDragImageTitle = StringUtil.concatenate(insertBeforeImageTitle,
										ButtonPanelPresenter.ImageRenameAppender.DRAGIMAGE.getAppender());
								// The drag image is renamed first; the drop image is still looked
								// up by its unchanged title.
								int index = controller.getScannedImageIndex(oldDragImageTitle);
								controller.updateScannedImageName(index, newDragImageTitle);

								String newDropImageTitle = StringUtil.concatenate(insertBeforeImageTitle,
										ButtonPanelPresenter.ImageRenameAppender.DROPIMAGE.getAppender());
								index = controller.getScannedImageIndex(insertBeforeImageTitle);
								controller.updateScannedImageName(index, newDropImageTitle);
								performOperationAfterReorderRename(dragImageUrl, insertBeforeImageTitle, newDragImageUrl);
							} else {
								ScreenMaskUtility.unmaskScreen();
							}

						} else {
							controller.showErrorPopupServiceDown();
							ScreenMaskUtility.unmaskScreen();
						}
					}
				}
			});
		} catch (RequestException requestException) {
			DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
					"RequestException Occured While Reordering Image on Local server", DialogIcon.ERROR);
			ScreenMaskUtility.unmaskScreen();
		}
	}

	public void changeFocusOnInsert() {
		setInsertImage(false);
		// Insert mode ends here, and Finish is enabled if it was off.
		if (!controller.getWebScannerView().getButtonPanelView().getFinishButton().isEnabled()) {
			controller.getWebScannerView().getButtonPanelView().getFinishButton().setEnabled(true);
		}
		// A local timer that shadows the field. After 1200 ms it moves selection to the next image
		// and refreshes the stack.
		Timer timer = new Timer() {

			@SuppressWarnings("synthetic-access")
			@Override
			public void run() {
				controller.getEventBus().fireEvent(new ImageSelectionEvent(ImageNavigationEvent.Image.NEXT));
				controller.getWebScannerView().getThumbNailStackView().refreshThumbNailStack();
			}
		};
		timer.schedule(1200);
	}

	/**
	 * Read by both refresh paths to choose between a full repaint and an incremental one.
	 */
	public boolean isUIPaintRequired() {
		return isUIPaintRequired;
	}

	public void setUIPaintRequired(boolean isUIPaintRequired) {
		this.isUIPaintRequired = isUIPaintRequired;
	}

}
