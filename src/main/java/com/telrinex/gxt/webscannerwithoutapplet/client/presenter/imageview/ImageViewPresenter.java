/*
 * Presents the large image view of the scanner, showing the image picked in the thumbnails and
 * driving its rotation. Thumbnail selection events make it build a full-size image URL and redraw
 * the view; finish-scan events clear it, and multi-selection events switch the toolbar icons off
 * or on. Rotation masks the screen, derives the image name from its URL, adds a rotation suffix
 * and, in local storage mode, renames the controller's scanned-image record before calling the
 * server. When local storage is on, a second JSON POST to the toolkit service follows before the
 * view shows the rotated image. Any failure restores the old record name and unmasks the screen.
 * Rescan and navigation requests are only forwarded as events on the controller's bus.
 */
package com.telrinex.gxt.webscannerwithoutapplet.client.presenter.imageview;

import com.telrinex.gxt.core.client.DragDropFlowPanel;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.ScreenMaskUtility;
import com.telrinex.gxt.core.client.ui.widget.RotatableImage;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.webscannerwithoutapplet.client.SCannerAPIObjects.RotateImage;
import com.telrinex.gxt.webscannerwithoutapplet.client.SCannerAPIObjects.UserInfo;
import com.telrinex.gxt.webscannerwithoutapplet.client.WebScannerController;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.DeleteImageEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.DeleteImageEventHandler;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.ImageNavigationEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.ImageSelectionEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.MultipleThumbnailSelectionEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.MultipleThumbnailSelectionEventHandler;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.RotateImageEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.ScanEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.ScanEventHandler;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.WebScannerThumbnailSelectionEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.WebScannerThumbnailSelectionEventHandler;
import com.telrinex.gxt.webscannerwithoutapplet.client.i18n.WebScannerConstants;
import com.telrinex.gxt.webscannerwithoutapplet.client.presenter.AbstractWebScannerPresenter;
import com.telrinex.gxt.webscannerwithoutapplet.client.presenter.buttonPanelPresenter.ButtonPanelPresenter;
import com.telrinex.gxt.webscannerwithoutapplet.client.view.imageview.ImageView;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.http.client.URL;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Class defining ImageView presenter. It contains method to set image to the ImageView of the web scanner without applet.
 * 
 */
public class ImageViewPresenter extends AbstractWebScannerPresenter<ImageView> {

	/**
	 * Constructor which takes a controller and a view reference as input.
	 * 
	 * @param controller
	 *            of type WebScannerController
	 * @param view
	 *            of type ImageView
	 */
	public ImageViewPresenter(final WebScannerController controller, final ImageView view) {
		super(controller, view);
		// bind is final and empty, so calling it from the constructor runs no subclass code.
		bind();
	}

	/**
	 * Function to bind the controller events to action.
	 */
	@Override
	public final void bind() {
		// Nothing to be bind to controller.
	}

	/**
	 * Called on rescan button clicked.
	 * 
	 * @param clickedImage
	 *            void
	 */
	public void onRescanButtonClicked(final DragDropFlowPanel.DragImage clickedImage) {
		// The clicked image's title identifies which page to rescan; this presenter's own onRescan
		// handler does nothing, so the work happens in other listeners.
		controller.getEventBus().fireEvent(new ScanEvent(ScanEvent.ScanAction.RESCAN, clickedImage.getTitle()));
	}

	/**
	 * Called on rotate button clicked for clockwise image rotation.
	 * 
	 * @param displayImage
	 *            void
	 */
	public void onRotateButtonClicked(final RotatableImage displayImage) {
		// Defaults to clockwise rotation.
		onRotateButtonClicked(displayImage, true);
	}

	/**
	 * Rotates the shown image one step, clockwise or anticlockwise, and covers every outcome so
	 * that the screen mask set below is removed exactly once.
	 */
	public void onRotateButtonClicked(final RotatableImage displayImage, final boolean isClockwise) {
		// Masks before any work starts; onFailure, performActionAfterRotate and each branch of
		// rotateOnToolKitSide unmask again.
		ScreenMaskUtility.maskScreen();
		String imageUrl = displayImage.getUrl();
		String imageTittle = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		imageTittle = imageTittle.substring(0, imageTittle.indexOf("."));
		displayImage.setTitle(imageTittle);
		// imageName is read back from the title that was just set, and all later steps key on it.
		String imageName = displayImage.getTitle();
		String rotateAppender = isClockwise ? ButtonPanelPresenter.ImageRenameAppender.ROTATECLOCKWISE.getAppender()
				: ButtonPanelPresenter.ImageRenameAppender.ROTATEANTICLOCKWISE.getAppender();
		// The new name is the old name with the direction suffix appended, e.g. "page1" plus the
		// suffix.
		String newImageName = StringUtil.concatenate(imageName, rotateAppender);
		boolean isLocalStorage = controller.isLocalStorage();
		// The record is renamed before the request so that later lookups already find the new
		// name; every failure path undoes this through revertScannedImageName, which searches by
		// the new name.
		if (isLocalStorage) {
			controller.updateScannedImageName(controller.getScannedImageIndex(imageName), newImageName);
		}
		final String baseUrl = imageUrl.substring(0, imageUrl.lastIndexOf("/") + 1);
		controller.getRpcService().rotateImage(imageName, newImageName, isClockwise, isLocalStorage, new AsyncCallback<String>() {

			@Override
			public void onFailure(final Throwable caught) {
				if (isLocalStorage) {
					revertScannedImageName(imageName, newImageName);
				}
				ScreenMaskUtility.unmaskScreen();
				DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"), LocaleDictionary
						.getMessageValue("msg_rotate_error"), false, DialogIcon.ERROR);
			}

			@Override
			public void onSuccess(String imageUrl) {
				// The mode is read from the controller again here. In local storage mode the
				// server rotation is followed by the toolkit rotation; otherwise the view is
				// updated at once.
				if (!controller.isLocalStorage()) {
					performActionAfterRotate(baseUrl, imageName, newImageName);
				} else {
					rotateOnToolKitSide(baseUrl, imageName, newImageName, isClockwise);
				}
			}
		});

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telrinex.gxt.core.client.BasePresenter#injectEvents(com.google.gwt.event.shared.EventBus)
	 */
	@Override
	public void injectEvents(final EventBus eventBus) {
		eventBus.addHandler(WebScannerThumbnailSelectionEvent.TYPE, new WebScannerThumbnailSelectionEventHandler() {

			@Override
			public void onWebScannerThumbnailSelection(final WebScannerThumbnailSelectionEvent event) {
				// A null selection is ignored and leaves the current image on screen.
				DragDropFlowPanel.DragImage selectedImage = event.getSelectedImage();
				if (null == selectedImage) {
					return;
				}
				String lazyLoadURL = selectedImage.getLazyLoadURL();
				// A lazily loaded thumbnail gets its real URL on first selection; clearing the
				// lazy URL stops later selections from setting it again.
				if (!StringUtil.isNullOrEmpty(lazyLoadURL)) {
					selectedImage.setUrl(lazyLoadURL);
					selectedImage.setLazyLoadURL(null);
				}
				String imageURL = selectedImage.getUrl();
				String title = convertThumbnailNameToImageName(selectedImage.getTitle());
				imageURL = imageURL.substring(0, imageURL.lastIndexOf("/") + 1) + title
						+ ".jpg";
				view.setSelectedImage(imageURL, title);
				view.createView();
			}

		});

		eventBus.addHandler(ScanEvent.TYPE, new ScanEventHandler() {

			@Override
			public void onStopScan(final ScanEvent event) {
				// Nothing to be done on stop scanning
			}

			@Override
			public void onStartScan(final ScanEvent event) {
				// Nothing to be done on start scanning
			}

			@Override
			public void onRescan(final ScanEvent event) {
				// Nothing to be done on rescan
			}

			@Override
			public void onInsert(final ScanEvent event) {
				// Nothing to be done on insert scanning

			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see com.telrinex.gxt.webscannerwithoutapplet.client.event.ScanEventHandler#onFinishScan(com.
			 * telrinex.gxt.webscannerwithoutapplet.client.event.ScanEvent)
			 */
			@Override
			public void onFinishScan(final ScanEvent event) {
				// Finishing a scan clears whatever image the view shows.
				view.cleanup();
			}

		});
		eventBus.addHandler(DeleteImageEvent.TYPE, new DeleteImageEventHandler() {

			@Override
			public void onDeleteImageEvent(final DeleteImageEvent deleteImageEvent) {
				// Nothing to be done on image deletion
			}

		});

		eventBus.addHandler(MultipleThumbnailSelectionEvent.TYPE, new MultipleThumbnailSelectionEventHandler() {

			@Override
			public void onMultipleThumbnailSelection(MultipleThumbnailSelectionEvent multipleThumbnailSelectionEvent) {
				// Toolbar icons stay disabled while more than one thumbnail is selected and come
				// back when the selection drops to one or none.
				if (multipleThumbnailSelectionEvent.isMultipleImagesSelected()) {
					view.disableToolBarIcons();
				} else {
					view.enableToolBarIcons();
				}

			}
		});
	}

	/**
	 * Builds a name carrying a compass suffix for the rotation direction.
	 */
	private String rotatedImageName(final String imageName, boolean isClockWise) {
		String newImageName = "";
		String rotateFinal = isClockWise ? ButtonPanelPresenter.ImageRenameAppender.ROTATECLOCKWISE.getAppender()
				: ButtonPanelPresenter.ImageRenameAppender.ROTATEANTICLOCKWISE.getAppender();
		String rotateBase = "_1";
		int imageLength = imageName.length();
		// The two characters just before the appender-sized tail are compared with "_1"; a name
		// shorter than the appender length plus two gives a negative index and substring throws.
		int rotateIndex = imageLength - (rotateFinal.length() + 2);
		String rotateName = imageName.substring(rotateIndex, rotateIndex + 2);
		Character lastChar = imageName.charAt(imageLength - 1);
		if (isClockWise) {
			if (!rotateName.equals(rotateBase)) {
				newImageName = StringUtil.concatenate(imageName, rotateFinal, WebScannerConstants.EAST_DIRECTION);
			} else {
				// Clockwise steps the last character through north, east, south, west and back to
				// north; any other character becomes north.
				String imageFirstPart = imageName.substring(0, imageLength - 1);
				if (lastChar.equals(WebScannerConstants.NORTH_DIRECTION)) {
					newImageName = StringUtil.concatenate(imageFirstPart, WebScannerConstants.EAST_DIRECTION);
				} else if (lastChar.equals(WebScannerConstants.EAST_DIRECTION)) {
					newImageName = StringUtil.concatenate(imageFirstPart, WebScannerConstants.SOUTH_DIRECTION);
				} else if (lastChar.equals(WebScannerConstants.SOUTH_DIRECTION)) {
					newImageName = StringUtil.concatenate(imageFirstPart, WebScannerConstants.WEST_DIRECTION);
				} else {
					newImageName = StringUtil.concatenate(imageFirstPart, WebScannerConstants.NORTH_DIRECTION);
				}
			}
		} else {
			if (rotateName.equals(rotateBase)) {
				newImageName = StringUtil.concatenate(imageName, rotateFinal, WebScannerConstants.WEST_DIRECTION);
			} else {
				// Anticlockwise steps the other way: north to west, east to north, south to east,
				// and any other character to south.
				String imageFirstPart = imageName.substring(0, imageLength - 1);
				if (lastChar.equals(WebScannerConstants.NORTH_DIRECTION)) {
					newImageName = StringUtil.concatenate(imageFirstPart, WebScannerConstants.WEST_DIRECTION);
				} else if (lastChar.equals(WebScannerConstants.EAST_DIRECTION)) {
					newImageName = StringUtil.concatenate(imageFirstPart, WebScannerConstants.NORTH_DIRECTION);
				}  else if (lastChar.equals(WebScannerConstants.SOUTH_DIRECTION)) {
					newImageName = StringUtil.concatenate(imageFirstPart, WebScannerConstants.EAST_DIRECTION);
				} else {
					newImageName = StringUtil.concatenate(imageFirstPart, WebScannerConstants.SOUTH_DIRECTION);
				}
				
			}
		}
		return newImageName;
	}

	public void goToImage(ImageNavigationEvent.Image image) {
		// A null image fires nothing.
		if (null != image) {
			controller.getEventBus().fireEvent(new ImageSelectionEvent(image));
		}
	}

	/**
	 * Undoes the optimistic rename: finds the record under the new name and puts the original name
	 * back, so it must only run after the rename has happened.
	 */
	private void revertScannedImageName(final String imageName, final String newImageName) {
		controller.updateScannedImageName(controller.getScannedImageIndex(newImageName), imageName);
	}

	public int getTotalNumberThumbNails() {
		// Counts the thumbnails currently held by the thumbnail view.
		return controller.getWebScannerView().getThumbView().getThumbImages().size();
	}
	
	/**
	 * The imageUrl parameter receives the base directory URL, so the rotated file is expected as
	 * base plus new name plus ".jpg".
	 */
	private void performActionAfterRotate(final String imageUrl, final String imageName, final String newImageName) {
		final String displayImageName = StringUtil.concatenate(newImageName, ".jpg");
		final String newUrl = StringUtil.concatenate(imageUrl, displayImageName);
		view.setSelectedImage(newUrl, newImageName);
		view.createView();
		// Thumbnail listeners get both names converted to thumbnail form plus the base URL, so
		// they can find the old thumbnail and replace it.
		controller.getEventBus().fireEvent(
				new RotateImageEvent(convertImageNameToThumbnailName(imageName), imageUrl, convertImageNameToThumbnailName(newImageName)));
		// Unmasking comes last so the screen stays blocked until the view and the event are done.
		ScreenMaskUtility.unmaskScreen();
	}
	
	/**
	 * Sends the same rotation to the toolkit service when images live in local storage, and runs
	 * only after the server RPC has succeeded.
	 */
	private void rotateOnToolKitSide(final String baseUrl, final String imageName, final String newImageName, boolean isClockwise){
		final String windowServiceBaseUrl = controller.getWindowServiceBaseUrl();
		final String scannerOperationAPIUrl = "/webscanner/rotateImage";
		// The user token, name and toolkit session timeout go with each call inside the JSON body.
		UserInfo userInfo = new UserInfo(controller.getUserToken(), controller.getUserName(), controller.getToolkitSessionTimeout());
		// The direction travels as the string "TRUE" or "FALSE" rather than as a JSON boolean.
		final String isClockWiseString = isClockwise ? "TRUE" : "FALSE";
		RotateImage rotateImage = new RotateImage(imageName,newImageName, isClockWiseString, userInfo);
		final String parametersString = rotateImage.getJSONObject().toString();
		final String url = StringUtil.concatenate(windowServiceBaseUrl, scannerOperationAPIUrl);
		// URL.encode escapes characters that are not allowed in a URL before the POST is built.
		final RequestBuilder builder = new RequestBuilder(RequestBuilder.POST, URL.encode(url));
		try {
			builder.setHeader("content-type", "application/json");
			RequestCallback requestCallback = new RequestCallback() {

				@Override
				public void onError(final Request request, final Throwable exception) {
					revertScannedImageName(imageName, newImageName);
					ScreenMaskUtility.unmaskScreen();
					DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
							LocaleDictionary.getMessageValue("error_occured_while_rotating_image"), DialogIcon.ERROR);
				}

				@Override
				public void onResponseReceived(final Request request, final Response response) {
					if (response != null) {
						final int statusCode = response.getStatusCode();
						final String isRotatedResult = response.getText();
						// Success needs both the controller's success status code and a non-empty
						// body; any other status or an empty body counts as the service being
						// down.
						if (statusCode == controller.getSuccessStatusCode() && !StringUtil.isNullOrEmpty(isRotatedResult)) {
							JSONValue  value= JSONParser.parse(isRotatedResult);
							// The body is read as a JSON boolean literal; true means the toolkit
							// rotated the file.
							boolean isRotated = value.isBoolean().booleanValue();
							if(isRotated){
								performActionAfterRotate(baseUrl, imageName, newImageName);
							} else {
								// A false result restores the name and unmasks without showing a
								// dialog.
								revertScannedImageName(imageName, newImageName);
								ScreenMaskUtility.unmaskScreen();
							}
						} else {
							revertScannedImageName(imageName, newImageName);
							ScreenMaskUtility.unmaskScreen();
							controller.showErrorPopupServiceDown();
						}
					} else {
						// A null response is handled like a refusal: name restored, screen
						// unmasked, no dialog.
						revertScannedImageName(imageName, newImageName);
						ScreenMaskUtility.unmaskScreen();
					}
				}
			};
			builder.sendRequest(parametersString, requestCallback);
		} catch (final RequestException e) {
			revertScannedImageName(imageName, newImageName);
			ScreenMaskUtility.unmaskScreen();
			DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
					LocaleDictionary.getMessageValue("error_occured_while_rotating_image"), DialogIcon.ERROR);
		}
	}

}
