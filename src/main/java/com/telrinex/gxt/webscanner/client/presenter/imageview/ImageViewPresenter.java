/*
 * Drives the large page view of the scanner screen. A thumbnail selection event loads the matching
 * full-size image into the view. A rotate request asks the server to rotate the shown page, then
 * announces the rename with a RotateImageEvent so the thumbnail strip follows. Navigation requests
 * go out as ImageSelectionEvents. Selecting several thumbnails disables the toolbar, and a
 * finished scan clears the view.
 */
package com.telrinex.gxt.webscanner.client.presenter.imageview;

import com.telrinex.gxt.core.client.DragDropFlowPanel;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.ScreenMaskUtility;
import com.telrinex.gxt.core.client.ui.widget.RotatableImage;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.webscanner.client.WebScannerController;
import com.telrinex.gxt.webscanner.client.constant.WebScannerConstants;
import com.telrinex.gxt.webscanner.client.event.ImageNavigationEvent;
import com.telrinex.gxt.webscanner.client.event.ImageSelectionEvent;
import com.telrinex.gxt.webscanner.client.event.MultipleThumbnailSelectionEvent;
import com.telrinex.gxt.webscanner.client.event.MultipleThumbnailSelectionEventHandler;
import com.telrinex.gxt.webscanner.client.event.RotateImageEvent;
import com.telrinex.gxt.webscanner.client.event.ScanEvent;
import com.telrinex.gxt.webscanner.client.event.ScanEventHandler;
import com.telrinex.gxt.webscanner.client.event.WebScannerThumbnailSelectionEvent;
import com.telrinex.gxt.webscanner.client.event.WebScannerThumbnailSelectionEventHandler;
import com.telrinex.gxt.webscanner.client.presenter.AbstractWebScannerPresenter;
import com.telrinex.gxt.webscanner.client.view.imageview.ImageView;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Presenter of the page shown: shows the page whose thumbnail is selected, turns it (its files on the server) and
 * moves to the first, previous, next or last page.
 */
public class ImageViewPresenter extends AbstractWebScannerPresenter<ImageView> {

	/**
	 * @param controller {@link WebScannerController} the screen's controller
	 * @param view {@link ImageView} the page shown
	 */
	public ImageViewPresenter(final WebScannerController controller, final ImageView view) {
		super(controller, view);
	}

	@Override
	public void bind() {
	}

	/**
	 * Turns the page shown clockwise on the server (its TIFF, display image and thumbnail, renamed with "_RC"), then
	 * shows it again and has the thumbnails follow.
	 * 
	 * @param displayImage {@link RotatableImage} the page shown
	 */
	public void onRotateButtonClicked(final RotatableImage displayImage) {
		final String imageUrl = displayImage.getUrl();
		// Does nothing when the shown image has no title or URL, so the screen is never masked
		// without a request being sent.
		if (!StringUtil.isNullOrEmpty(displayImage.getTitle()) && !StringUtil.isNullOrEmpty(imageUrl)) {
			ScreenMaskUtility.maskScreen();
			// The name is the file name up to its first '.', e.g. "h/b/p1.jpg" gives "p1". The URL
			// must contain a '.' after its last '/'.
			String imageName = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
			imageName = imageName.substring(0, imageName.indexOf('.'));
			final String oldImageName = imageName;
			final String newImageName = StringUtil.concatenate(imageName, WebScannerConstants.ROTATE_CLOCKWISE_APPENDER);
			// Keeps the directory including the trailing '/', e.g. "h/b/", so the new URLs can be
			// rebuilt from it.
			final String baseUrl = imageUrl.substring(0, imageUrl.lastIndexOf('/') + 1);
			// Only names are sent to the server. The URLs are rebuilt from baseUrl on success.
			controller.getRpcService().rotateImage(imageName, newImageName, new AsyncCallback<String>() {

				@Override
				public void onFailure(final Throwable caught) {
					// The mask is lifted before the error dialog opens, so the dialog can be used.
					ScreenMaskUtility.unmaskScreen();
					DialogUtil.showConfirmationDialog(LocaleDictionary.getConstantValue("error_title"),
							LocaleDictionary.getMessageValue("msg_rotate_error"), false, DialogIcon.ERROR);
				}

				@Override
				public void onSuccess(final String url) {
					// The new display URL is built from baseUrl, the new name and ".jpg", not from
					// the callback's value.
					view.setSelectedImage(StringUtil.concatenate(baseUrl, newImageName, ".jpg"), newImageName);
					view.createView();
					// The thumbnail strip's handler appends ".jpg" to these names before matching
					// them against its list.
					controller.getEventBus().fireEvent(
							new RotateImageEvent(convertImageNameToThumbnailName(oldImageName), baseUrl,
									convertImageNameToThumbnailName(newImageName)));
					// The mask stays until the view and thumbnails have been updated.
					ScreenMaskUtility.unmaskScreen();
				}
			});
		}
	}

	/**
	 * @param image {@link ImageNavigationEvent.Image} the page to go to
	 */
	public void goToImage(final ImageNavigationEvent.Image image) {
		if (null != image) {
			// The thumbnail strip's presenter handles this event and moves its selection to that
			// page.
			controller.getEventBus().fireEvent(new ImageSelectionEvent(image));
		}
	}

	@Override
	public void injectEvents(final EventBus eventBus) {
		eventBus.addHandler(WebScannerThumbnailSelectionEvent.TYPE, new WebScannerThumbnailSelectionEventHandler() {

			@Override
			public void onWebScannerThumbnailSelection(final WebScannerThumbnailSelectionEvent event) {
				final DragDropFlowPanel.DragImage selectedImage = event.getSelectedImage();
				if (null != selectedImage) {
					final String lazyLoadURL = selectedImage.getLazyLoadURL();
					// Falls back to the lazy-load URL when the image has no URL yet. Only its
					// directory is used.
					String imageURL = StringUtil.isNullOrEmpty(selectedImage.getUrl()) ? lazyLoadURL : selectedImage.getUrl();
					final String title = convertThumbnailNameToImageName(selectedImage.getTitle());
					// Keeps the directory and swaps in the image name. For example,
					// "h/b/p1_thumb.jpg?1" with a converted title of "p1" gives "h/b/p1.jpg".
					imageURL = StringUtil.concatenate(imageURL.substring(0, imageURL.lastIndexOf('/') + 1), title, ".jpg");
					view.setSelectedImage(imageURL, title);
					view.createView();
				}
			}
		});
		eventBus.addHandler(MultipleThumbnailSelectionEvent.TYPE, new MultipleThumbnailSelectionEventHandler() {

			@Override
			public void onMultipleThumbnailSelection(final MultipleThumbnailSelectionEvent event) {
				// The toolbar is enabled only while at most one thumbnail is selected.
				view.setToolBarEnabled(!event.isMultipleImagesSelected());
			}
		});
		eventBus.addHandler(ScanEvent.TYPE, new ScanEventHandler() {

			@Override
			public void onStartScan(final ScanEvent event) {
			}

			@Override
			public void onStopScan(final ScanEvent event) {
			}

			@Override
			public void onFinishScan(final ScanEvent event) {
				// Only a finished scan affects this view. It is cleared so that no page stays
				// shown.
				view.cleanup();
			}

			@Override
			public void onRescan(final ScanEvent event) {
			}

			@Override
			public void onInsert(final ScanEvent event) {
			}
		});
	}
}
