/*
 * Keeps the web scanner's thumbnail strip in step with the server. It requests the page image
 * URLs, merges the reply into a shared sorted list, and passes new or all thumbnails to the view.
 * Event bus handlers react to rotate, delete, reorder and scan-lifecycle events: they rename or
 * remove entries in that list, update the view and counters, and after a delete or reorder they
 * ask the server again through getAllThumbImages. One lazily built callback handles thumbnail
 * replies, and the canRequest flag keeps a second request from being sent while one is pending.
 * While auto refresh is on, a GWT Timer triggers the button panel's refresh, and each reply
 * schedules it again.
 */
package com.telrinex.gxt.webscanner.client.presenter.thumbview;

import com.telrinex.gxt.core.client.DragDropFlowPanel;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.ScreenMaskUtility;
import com.telrinex.gxt.core.client.ui.widget.listener.DialogAdapter;
import com.telrinex.gxt.core.client.ui.widget.window.ConfirmationDialog;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.webscanner.client.LastScanOperationDetails;
import com.telrinex.gxt.webscanner.client.WebScannerController;
import com.telrinex.gxt.webscanner.client.event.DeleteImageEvent;
import com.telrinex.gxt.webscanner.client.event.DeleteImageEventHandler;
import com.telrinex.gxt.webscanner.client.event.ImageSelectionEvent;
import com.telrinex.gxt.webscanner.client.event.RotateImageEvent;
import com.telrinex.gxt.webscanner.client.event.RotateImageEventHandler;
import com.telrinex.gxt.webscanner.client.event.ScanEvent;
import com.telrinex.gxt.webscanner.client.event.ScanEventHandler;
import com.telrinex.gxt.webscanner.client.event.ThumbnailReorderEvent;
import com.telrinex.gxt.webscanner.client.event.ThumbnailReorderEventHandler;
import com.telrinex.gxt.webscanner.client.event.WebScannerThumbnailSelectionEvent;
import com.telrinex.gxt.webscanner.client.presenter.AbstractWebScannerPresenter;
import com.telrinex.gxt.webscanner.client.presenter.buttonPanelPresenter.ButtonPanelPresenter;
import com.telrinex.gxt.webscanner.client.view.WebScannerView;
import com.telrinex.gxt.webscanner.client.view.buttonPanelView.ButtonPanelView;
import com.telrinex.gxt.webscanner.client.view.imageview.ImageView;
import com.telrinex.gxt.webscanner.client.view.thumbview.ThumbView;
import com.google.gwt.core.shared.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.binder.EventBinder;
import com.google.web.bindery.event.shared.binder.EventHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Presenter for ThumbView; the thumbnail list and reply callback are static and so shared by all
 * instances, while the timer and flags belong to each instance.
 */
public class ThumbViewPresenter extends AbstractWebScannerPresenter<ThumbView> {

	/**
	 * Event binder for this presenter.
	 */
	interface CustomEventBinder extends EventBinder<ThumbViewPresenter> {
	}

	private static final CustomEventBinder eventBinder = GWT.create(CustomEventBinder.class);
	/**
	 * Shared list of thumbnail URLs, null until the first successful reply creates it and sorted
	 * after each merge; entries are matched by their text after the last slash.
	 */
	private static List<String> thumbNailList = null;
	/**
	 * Built once by displayThumbnails and reused for every later getThumbsURL request.
	 */
	private static AsyncCallback<Map<String, Boolean>> asyncObject = null;
	/**
	 * One-shot flag: the next refresh that finds scanning paused clears it and sets the Finish
	 * button from the thumbnail count.
	 */
	private boolean enableFinishAfterRefresh = false;
	private ButtonPanelView buttonPanelView;
	private ButtonPanelPresenter buttonPanelPresenter;
	private boolean deleteImage = false;
	/**
	 * Created on start scan and cancelled and nulled on finish or cancelTimer; the reply callback
	 * schedules it again while auto refresh is on.
	 */
	private Timer timer = null;
	/**
	 * Blocks overlapping getThumbsURL calls; both callback branches set it back to true.
	 */
	private boolean canRequest = true;
	/**
	 * When true, the next reply rebuilds the view from the full list instead of passing only newly
	 * added URLs.
	 */
	private boolean isUIPaintRequired;

	public Timer getTimer() {
		return timer;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}

	public ThumbViewPresenter(WebScannerController controller, ThumbView view) {
		super(controller, view);
		bind();
		// Read after super so the callback and setUIPageAfterOperation can enable the Finish
		// button.
		buttonPanelView = controller.getWebScannerView().getButtonPanelView();
	}

	/**
	 * @see com.telrinex.gxt.webscanner.client.presenter.AbstractWebScannerPresenter#bind()
	 */
	@Override
	public void bind() {
		// does nothing
	}

	/**
	 * Fetch all scanned page images from the server.
	 */
	public void getAllThumbImages() {
		// Set even when the request is skipped; the pending request's callback clears it.
		controller.setScanningInProgress(true);
		if (canRequest) {
			// Sends the current list, null on the very first call; the reply maps each URL to true
			// to add it or false to remove it.
			controller.getRpcService().getThumbsURL(ThumbViewPresenter.thumbNailList, displayThumbnails());
			canRequest = false;
		}
	}

	/**
	 * Method to display scanned images and thumbnails to the user.
	 * 
	 * @return the AsyncCallback object to be returned by this method.
	 */
	private AsyncCallback<Map<String, Boolean>> displayThumbnails() {
		// The first call also takes the button panel presenter, which setUIPageAfterOperation
		// later relies on as well.
		if (null == asyncObject) {
			buttonPanelPresenter = controller.getMainPresenter().getButtonPanelPresenter();
			asyncObject = new AsyncCallback<Map<String, Boolean>>() {

				@Override
				public void onFailure(Throwable throwable) {
					controller.setScanningInProgress(false);
					canRequest = true;
					String localizedMessage = throwable.getLocalizedMessage();
					// Only failures whose message contains this upload text stop the scan and
					// offer a dialog whose OK triggers a refresh; any other failure only shows the
					// generic thumbnail error.
					if (localizedMessage != null && localizedMessage.contains("Failed to upload images: ")) {
						controller.getEventBus().fireEvent(new ScanEvent(ScanEvent.ScanAction.STOP));
						ConfirmationDialog showConfirmationDialogError = DialogUtil.showConfirmationDialog(LocaleDictionary
								.getLocaleDictionary().getConstantValue("error_title"), localizedMessage, false,
								DialogIcon.ERROR);
						showConfirmationDialogError.setDialogListener(new DialogAdapter() {

							@Override
							public void onCancelClick() {
								// Do nothing
							}

							@Override
							public void onOkClick() {
								buttonPanelPresenter.onRefresh();
							}
						});
					} else {
						DialogUtil.showMessageDialog(LocaleDictionary.getLocaleDictionary().getConstantValue("error_title"),
								LocaleDictionary.getLocaleDictionary().getMessageValue("could_not_retrieve_thumbnails"),
								DialogIcon.ERROR);
					}
				}

				@Override
				public void onSuccess(Map<String, Boolean> thumbsURL) {

					try {
						boolean waterMarkPageNumberFromOne = false;

						// The numbering mode arrives as a special map entry; it is removed here so
						// the merge loop does not treat it as an image URL.
						if ((null != thumbsURL) && !CollectionUtil.isEmpty(thumbsURL)) {
							if (thumbsURL.containsKey("page_identifier_start_from_1")) {
								waterMarkPageNumberFromOne = thumbsURL.get("page_identifier_start_from_1");
								thumbsURL.remove("page_identifier_start_from_1");
							}
						}

						// First batch: the list is created and both label counters start at 1 when
						// numbering from one, else at 0.
						if (CollectionUtil.isEmpty(ThumbViewPresenter.getThumbNailList())) {
							// With a null map, the size call here throws. The catch below then
							// re-enables requests, clears the scanning flag and shows an error.
							ThumbViewPresenter.setThumbNailList(new ArrayList<String>(thumbsURL.size()));
							int labelCounterStartFrom = (waterMarkPageNumberFromOne) ? 1 : 0;
							controller.setLastPageLabelNumber(labelCounterStartFrom);
							controller.setPageLabelCounterStartFrom(labelCounterStartFrom);
						} else {
							// Later batch: labels continue after the existing pages, e.g. 5 stored
							// URLs with numbering from one gives 6, otherwise 5.
							int previousListSize = ThumbViewPresenter.getThumbNailList().size();
							controller.setLastPageLabelNumber((!waterMarkPageNumberFromOne) ? previousListSize
									: previousListSize + 1);
						}

						List<String> newlyAddedImagesList = new ArrayList<String>(thumbsURL.size());
						String key = null;
						Boolean value = null;
						// A true value adds the URL to the shared list and to this batch; false or
						// null removes it from the shared list only.
						for (Map.Entry<String, Boolean> entry : thumbsURL.entrySet()) {
							key = entry.getKey();
							value = entry.getValue();
							if ((null != value) && value.booleanValue()) {
								ThumbViewPresenter.getThumbNailList().add(key);
								newlyAddedImagesList.add(key);
							} else {
								ThumbViewPresenter.getThumbNailList().remove(key);
							}
						}

						// String order of the URLs decides the thumbnail order.
						Collections.sort(ThumbViewPresenter.getThumbNailList());
						// After an insert or a flagged repaint such as a delete or reorder,
						// positions shift, so label numbering restarts and the view is cleared and
						// given the whole sorted list; otherwise only this batch is sorted and
						// passed on.
						if (isInsertImage() || isUIPaintRequired()) {
							int labelCounterStartFrom = (waterMarkPageNumberFromOne) ? 1 : 0;
							controller.setLastPageLabelNumber(labelCounterStartFrom);
							controller.setPageLabelCounterStartFrom(labelCounterStartFrom);
							newlyAddedImagesList.clear();
							newlyAddedImagesList.addAll(ThumbViewPresenter.getThumbNailList());
							view.clearDetailsForInsert();
						} else {
							Collections.sort(newlyAddedImagesList);
						}

						// Skips the view call when the reply only removed pages or added none.
						if (!CollectionUtil.isEmpty(newlyAddedImagesList)) {
							view.initializeThumbImages(newlyAddedImagesList);
						}

						controller.setScanningInProgress(false);

						int thumbImageSize = view.getThumbImages().size();

						// Same Finish button rule as setUIPageAfterOperation.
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
						controller.setScanningInProgress(false);
						canRequest = true;
						DialogUtil.showMessageDialog(LocaleDictionary.getLocaleDictionary().getConstantValue("error_title"),
								LocaleDictionary.getLocaleDictionary().getMessageValue("could_not_retrieve_thumbnails"),
								DialogIcon.ERROR);
					} finally {
						// Runs on success and failure alike, so an error in merging does not stop
						// the auto refresh cycle.
						if (null != timer && buttonPanelView.isAutoRefreshState()) {
							timer.schedule(controller.getMainPresenter().getTimerInterval());
						}
						// Only clears the local parameter.
						thumbsURL = null;
					}
				}
			};
		}
		return asyncObject;
	}

	/**
	 * Fires a thumbnail selection event on the bus; this presenter reacts to ImageSelectionEvent,
	 * not to this one.
	 */
	public void imageSelected(DragDropFlowPanel.DragImage image) {
		controller.getEventBus().fireEvent(new WebScannerThumbnailSelectionEvent(image));
	}

	/**
	 * Bound by eventBinder in injectEvents; passes the chosen image to the view.
	 */
	@EventHandler
	public void handleImageSelectionEvent(ImageSelectionEvent imageSelectionEvent) {
		view.gotoImage(imageSelectionEvent.getImage());
	}

	@Override
	public void injectEvents(EventBus eventBus) {
		eventBinder.bindEventHandlers(this, eventBus);
		eventBus.addHandler(RotateImageEvent.TYPE, new RotateImageEventHandler() {

			@Override
			public void onRotateImageEvent(RotateImageEvent event) {
				// Thumbnail URL is the event URL plus the new name plus ".jpg"; the list entry is
				// matched by the old name plus ".jpg".
				String newUrl = StringUtil.concatenate(event.getUrl(), event.getNewImageName(), ".jpg");

				view.updateThumbImage(event.getImageName(), newUrl, event.getNewImageName());
				updateImageUrlInThumblist(StringUtil.concatenate(event.getImageName(), ".jpg"), StringUtil.concatenate(event
						.getNewImageName(), ".jpg"));
				// Looks the thumbnail up by its new name, so updateThumbImage must already hold it
				// under that key or get returns null.
				view.setSelectedImage(view.getThumbImages().get(event.getNewImageName()).getImage());
				setUIPageAfterOperation();
			}

		});
		eventBus.addHandler(ScanEvent.TYPE, new ScanEventHandler() {

			@Override
			public void onStopScan(ScanEvent event) {
				// With saved details only a RESCAN is handled; with none, a stop just triggers a
				// refresh.
				LastScanOperationDetails lastOperationDetails = controller.getLastScanOperationDetails();
				if (null != lastOperationDetails) {

					ImageView imagView = controller.getWebScannerView().getImageView();

					if (lastOperationDetails.getLastoperation().equals(ScanEvent.ScanAction.RESCAN)) {
						performUIOpertionForRescan(lastOperationDetails.getOldImageName(), lastOperationDetails.getNewImageName(),
								lastOperationDetails.getNewImageUrl());
						String newImageUrl = lastOperationDetails.getNewImageUrl();
						// Cuts from the last underscore and appends ".jpg", e.g.
						// ".../page1_thumb.jpg" gives ".../page1.jpg"; both values need an
						// underscore or substring throws.
						newImageUrl = StringUtil.concatenate(newImageUrl.substring(0, newImageUrl.lastIndexOf("_")), ".jpg");
						String newImageName = lastOperationDetails.getNewImageName();
						newImageName = StringUtil.concatenate(newImageName.substring(0, newImageName.lastIndexOf("_")), ".jpg");
						imagView.setSelectedImage(newImageUrl, newImageName);
						imagView.createView();
						// Cleared so a later stop does not replay this rescan.
						controller.setLastScanOperationDetails(null);
					}
				} else {
					controller.getMainPresenter().getButtonPanelPresenter().onRefresh();
				}
			}

			// Each run triggers the button panel refresh; the thumbnail reply callback schedules
			// this same timer again.
			private void initializeTimer() {
				timer = new Timer() {

					@Override
					public void run() {
						controller.getMainPresenter().getButtonPanelPresenter().onRefresh();

					}
				};
			}

			@Override
			public void onStartScan(ScanEvent event) {
				// One timer per scan session; finish nulls it so the next start builds a new one.
				if (timer == null) {
					initializeTimer();
				}
				if (buttonPanelView.isAutoRefreshState()) {
					timer.schedule(controller.getMainPresenter().getTimerInterval());
				}
			}

			@Override
			public void onFinishScan(ScanEvent event) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				view.cleanup();
			}

			@Override
			public void onRescan(ScanEvent event) {

			}

			@Override
			public void onInsert(ScanEvent event) {
			}
		});

		eventBus.addHandler(DeleteImageEvent.TYPE, new DeleteImageEventHandler() {

			@Override
			public void onDeleteImageEvent(DeleteImageEvent event) {
				if (null != event) {
					List<String> urlListOfImages = event.getImagesTitleToBedeleted();
					if (!CollectionUtil.isEmpty(urlListOfImages)) {

						// Sorts the event's own list in place before picking the image to focus.
						Collections.sort(urlListOfImages);

						// checking next image to focus
						DragDropFlowPanel.DragImage nextFocusedDragImage = null;

						// The focus target is chosen before removal, while the deleted images are
						// still in the view.
						ThumbView.WebScannerImage nextFocusedImage = view.getNextImageForFocus(urlListOfImages);
						nextFocusedDragImage = (null != nextFocusedImage) ? nextFocusedImage.getImage() : null;
						view.focusOnDelete(nextFocusedDragImage);

						// Removal comes before getAllThumbImages so the list sent to the server no
						// longer holds the deleted URLs; the paint flag makes the reply rebuild
						// the view.
						removeImageFramThumblist(urlListOfImages);
						view.removeImagesFromThumbImages(urlListOfImages);

						setUIPageAfterOperation();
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
				// for showing dragging over the image
				view.updateDragImage(event.getSelectedImage());
				DragDropFlowPanel.DragImage dragImage = event.getSelectedImage();

				// Both titles drop the path and the last underscore suffix, e.g.
				// ".../page2_thumb.jpg" gives "page2"; equal titles mean an image dropped on
				// itself, so nothing is sent.
				String insertBeforeImageTitle = getImageName(event.getImageTitle());
				String url = dragImage.getUrl();
				String dragImageTitle = url;
				int imageNameIndex = url.lastIndexOf("/");

				if (imageNameIndex >= 0) {
					String imageName = url.substring(imageNameIndex + 1);

					int titleIndex = imageName.lastIndexOf("_");

					if (titleIndex >= 0) {
						dragImageTitle = imageName.substring(0, titleIndex);
					}
				}

				if (dragImageTitle.equalsIgnoreCase(insertBeforeImageTitle)) {
					return;
				}

				// Masks the screen until the reply; every branch of the callback unmasks it.
				ScreenMaskUtility.maskScreen();

				controller.getRpcService().reorderImage(url, insertBeforeImageTitle,
						new AsyncCallback<String>() {

							@Override
							public void onFailure(Throwable caught) {
								ScreenMaskUtility.unmaskScreen();
								DialogUtil.showMessageDialog(LocaleDictionary.getLocaleDictionary().getConstantValue(
										"error_title"), LocaleDictionary.getLocaleDictionary().getMessageValue(
										"reorder_failed"), DialogIcon.ERROR);
							}

							@Override
							public void onSuccess(String imageUrl) {
								// A null or empty URL counts as a failed reorder.
								if (StringUtil.isNullOrEmpty(imageUrl)) {
									ScreenMaskUtility.unmaskScreen();
									DialogUtil.showMessageDialog(LocaleDictionary.getLocaleDictionary().getConstantValue(
											"error_title"), LocaleDictionary.getLocaleDictionary().getMessageValue(
											"reorder_failed"), DialogIcon.ERROR);
								} else {

									// Both new thumbnail URLs end with the query "?1".
									String query = StringUtil.concatenate("?", "1");
									String newDragImageUrl = StringUtil.concatenate(imageUrl, query);
									// Dropping "page5" before "page2" renames "page2_thumb" to
									// "page2-01_thumb" and the dragged "page5_thumb" to
									// "page2-02_thumb", both under the directory of the URL the
									// server returned.
									String oldDragImageThumbName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf('.'));
									String oldDropImageThumbName = StringUtil.concatenate(insertBeforeImageTitle,
											"_thumb");
									String newDragImageThumbName = StringUtil.concatenate(insertBeforeImageTitle,
											"-02", "_thumb");
									String newDropImageThumbName = StringUtil.concatenate(insertBeforeImageTitle,
											"-01", "_thumb");
									String baseUrl = newDragImageUrl.substring(0, newDragImageUrl.lastIndexOf("/") + 1);
									String newDropImageUrl = StringUtil.concatenate(baseUrl, newDropImageThumbName, ".jpg",
											query);

									// updating drop image thumb view
									view.updateThumbImage(oldDropImageThumbName, newDropImageUrl, newDropImageThumbName);
									// The list stores file names with ".jpg", so the suffix is
									// added before matching.
									updateImageUrlInThumblist(StringUtil.concatenate(oldDropImageThumbName, ".jpg"), StringUtil
											.concatenate(newDropImageThumbName, ".jpg"));

									// updating drag image thumb view
									ThumbView.WebScannerImage nextImageToBeFocused = view.updateThumbImage(oldDragImageThumbName,
											newDragImageUrl, newDragImageThumbName);
									// The drag rename uses the old name cut from the dragged URL,
									// up to its last dot.
									updateImageUrlInThumblist(StringUtil.concatenate(oldDragImageThumbName, ".jpg"), StringUtil
											.concatenate(newDragImageThumbName, ".jpg"));

									// The view returns the image to focus from the drag update, if
									// any.
									if (null != nextImageToBeFocused) {
										view.performFocusOperation(nextImageToBeFocused.getImage());
									}

									// Relies on updateThumbImage having stored the dragged image
									// under its new name.
									view.setSelectedImage(view.getThumbImages().get(newDragImageThumbName).getImage());
									view.setFocus();

									// The large view shows the full image, named title plus
									// "-02.jpg" in the same directory.
									String newDragImageDisplayName = StringUtil.concatenate(insertBeforeImageTitle,
											"-02", ".jpg");
									String newDragImageDisplayUrl = StringUtil.concatenate(baseUrl, newDragImageDisplayName);
									ImageView imagView = controller.getWebScannerView().getImageView();
									imagView.setSelectedImage(newDragImageDisplayUrl, newDragImageDisplayName);
									imagView.createView();
									setUIPageAfterOperation();
									ScreenMaskUtility.unmaskScreen();
									// The flag makes the following fetch rebuild the whole strip
									// in the new order.
									setUIPaintRequired(true);
									getAllThumbImages();
								}
							}
						});
			}
		});
	}

	public boolean isDeleteImage() {
		return deleteImage;
	}

	public void setDeleteImage(boolean deleteImage) {
		this.deleteImage = deleteImage;
	}

	/**
	 * Safe to call repeatedly; a null timer is skipped.
	 */
	public void cancelTimer() {
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}

	public static List<String> getThumbNailList() {
		return thumbNailList;
	}

	public static void setThumbNailList(List<String> thumbNailList) {
		ThumbViewPresenter.thumbNailList = thumbNailList;
	}

	/**
	 * @return the enableFinishAfterRefresh
	 */
	public boolean isEnableFinishAfterRefresh() {
		return enableFinishAfterRefresh;
	}

	/**
	 * @param enableFinishAfterRefresh
	 *            the enableFinishAfterRefresh to set
	 */
	public void setEnableFinishAfterRefresh(boolean enableFinishAfterRefresh) {
		this.enableFinishAfterRefresh = enableFinishAfterRefresh;
	}

	/**
	 * Method to return title of image.
	 * 
	 * @param inputName
	 * @return String
	 */
	private String getImageName(String inputName) {
		// E.g. "a/b/page3_thumb.jpg" gives "page3"; without a slash or underscore that step leaves
		// the text unchanged.
		int indexOfSeparator = inputName.lastIndexOf("/");
		if (indexOfSeparator >= 0) {
			inputName = inputName.substring(indexOfSeparator + 1);
		}
		indexOfSeparator = inputName.lastIndexOf("_");
		if (indexOfSeparator >= 0) {
			inputName = inputName.substring(0, indexOfSeparator);
		}
		return inputName;
	}

	/**
	 * Method to Remove Image From Thumb List.
	 * 
	 * @param imagesTitleToBedeleted
	 */

	private void removeImageFramThumblist(List<String> imagesTitleToBedeleted) {
		// Builds a file-name list aligned by index with the shared list; each match is removed
		// from both at the same index so later lookups stay aligned.
		if (!CollectionUtil.isEmpty(imagesTitleToBedeleted)) {
			List<String> thumbNailNameList = new ArrayList<String>(ThumbViewPresenter.getThumbNailList().size());
			String thumbName, url;
			for (String thumbNailUrl : ThumbViewPresenter.getThumbNailList()) {
				thumbNailNameList.add(thumbNailUrl.substring(thumbNailUrl.lastIndexOf("/") + 1));
			}

			int index;

			for (Iterator<String> imageTitleIterator = imagesTitleToBedeleted.iterator(); imageTitleIterator.hasNext();) {
				url = imageTitleIterator.next();
				// The name is taken between the last slash and the last "?", so each URL must
				// contain "?" or substring throws.
				thumbName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("?"));
				index = thumbNailNameList.indexOf(thumbName);
				// Only the first matching entry is removed; unknown names are skipped.
				if (index != -1) {
					ThumbViewPresenter.getThumbNailList().remove(index);
					thumbNailNameList.remove(index);
				}
			}
		}
	}

	/**
	 * Method to update image url in thumb list.
	 * 
	 * @param oldImageName
	 * @param newImageName
	 */

	private void updateImageUrlInThumblist(String oldImageName, String newImageName) {
		if (!StringUtil.isNullOrEmpty(oldImageName) && !StringUtil.isNullOrEmpty(newImageName)) {
			List<String> thumbNailNameList = new ArrayList<String>(ThumbViewPresenter.getThumbNailList().size());
			String oldImageUrl, newImageUrl;
			for (String thumbNailUrl : ThumbViewPresenter.getThumbNailList()) {
				thumbNailNameList.add(thumbNailUrl.substring(thumbNailUrl.lastIndexOf('/') + 1));
			}
			int indexOfOldName = thumbNailNameList.indexOf(oldImageName);
			if (indexOfOldName != -1) {
				oldImageUrl = ThumbViewPresenter.getThumbNailList().get(indexOfOldName);
				newImageUrl = oldImageUrl.substring(0, oldImageUrl.lastIndexOf('/') + 1);
				newImageUrl = StringUtil.concatenate(newImageUrl, newImageName);
				int questionMarkIndex = oldImageUrl.lastIndexOf('?');
				if (questionMarkIndex != -1) {
					newImageUrl = StringUtil.concatenate(newImageUrl, oldImageUrl.substring(questionMarkIndex));
				}
				ThumbViewPresenter.getThumbNailList().set(indexOfOldName, newImageUrl);
			}
		}
	}

	/**
	 * @return The WebScannerImage for the previous image.
	 */
	public ThumbView.WebScannerImage getPreviousImage() {
		return controller.getPreviousImage();
	}

	/**
	 * Sets the WebScannerImage for the previous image.
	 * 
	 * @param previousImage WebScannerImage
	 */
	public void setPreviousImage(ThumbView.WebScannerImage previousImage) {
		controller.setPreviousImage(previousImage);
	}

	/**
	 * @return the first Image which was loaded currently.
	 */
	public ThumbView.WebScannerImage getFirstImage() {
		return controller.getFirstImage();
	}

	/**
	 * Sets the first image to be displayed.
	 * 
	 * @param firstImage
	 *            i.e. first image in the currently loaded batch.
	 */
	public void setFirstImage(ThumbView.WebScannerImage firstImage) {
		controller.setFirstImage(firstImage);
	}

	/**
	 * @return the totalNumberOfImagesScanned
	 */
	public int getTotalNumberOfImagesScanned() {
		// Zero until the first reply creates the list.
		return (null != thumbNailList) ? thumbNailList.size() : 0;
	}

	/**
	 * Updates page counts from the shared list, clears the scanning flag and applies the Finish
	 * and Delete button rules; the button panel presenter is set only once displayThumbnails has
	 * built the callback.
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
		buttonPanelPresenter.setDeleteButtonStatus(thumbImageSize);
	}

	/**
	 * Same rename, list update and selection steps as the rotate handler, plus a refresh of the
	 * view's image URLs.
	 */
	public void performUIOpertionForRescan(String oldThumbImageName, String newThumbImageName, String newImageUrl) {

		view.updateThumbImage(oldThumbImageName, newImageUrl, newThumbImageName);
		updateImageUrlInThumblist(StringUtil.concatenate(oldThumbImageName, ".jpg"), StringUtil.concatenate(newThumbImageName, ".jpg"));
		view.setSelectedImage(view.getThumbImages().get(newThumbImageName).getImage());
		view.updateImagesUrl();
		setUIPageAfterOperation();
	}

	/**
	 * @return start index for page labels.
	 */
	public int getLabelCounterStartIndex() {
		return controller.getPageLabelCounterStartFrom();
	}

	/**
	 * Does the image to be inserted.
	 * 
	 * @return boolean
	 */
	public boolean isInsertImage() {
		return controller.isInsertImage();
	}

	/**
	 * Sets the status of insertImage.
	 * 
	 * @param insertImage boolean
	 */
	public void setInsertImage(boolean insertImage) {
		controller.setInsertImage(insertImage);
	}

	/**
	 * Throws if the list was never created; the list object itself is kept.
	 */
	public void clearThumbNailList() {
		thumbNailList.clear();
	}

	/**
	 * Updates counts only, leaving the scanning flag and buttons as they are.
	 */
	public void setUIPageAfterFinish() {
		WebScannerView webScannerView = getController().getWebScannerView();
		webScannerView.getThumbNailStackView().refreshThumbNailStack();
		int totalImagesScanned = getTotalNumberOfImagesScanned();
		webScannerView.getButtonPanelView().setNumberOfScannedPages(totalImagesScanned);
		webScannerView.getImageView().setImageCount(totalImagesScanned);
	}

	public boolean isUIPaintRequired() {
		return isUIPaintRequired;
	}

	public void setUIPaintRequired(boolean isUIPaintRequired) {
		this.isUIPaintRequired = isUIPaintRequired;
	}
}
