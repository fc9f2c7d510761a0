package com.telrinex.gxt.webscannerwithoutapplet.client.view.thumbview;

import com.telrinex.gxt.core.client.DragDropFlowPanel;
import com.telrinex.gxt.core.client.DragDropFlowPanel.DragImage;
import com.telrinex.gxt.core.client.DragDropFlowPanel.WaterMarkedImage;
import com.telrinex.gxt.core.client.DragImageLazyScrollPanel;
import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.core.client.util.WidgetUtil;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.ImageNavigationEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.MultipleThumbnailSelectionEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.listener.WebScannerImageSelectionListener;
import com.telrinex.gxt.webscannerwithoutapplet.client.presenter.thumbview.ThumbViewPresenter;
import com.telrinex.gxt.webscannerwithoutapplet.client.view.WebScannerView;
import com.telrinex.gxt.webscannerwithoutapplet.client.view.imageview.ImageView;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.http.client.URL;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The Class ThumbView.
 */
public class ThumbView extends View<ThumbViewPresenter> {

	/**
	 * Title of the image to be focused after a delete.<br/>
	 * It is set in <code>getNextImageForDeletedImage()</code> or <code>initializeThumbImages()</code> and reset in
	 * <code>focusOnDelete()</code> or <code>cleanup()</code>.
	 */
	private String nextImageForDeletedImage = null;

	/**
	 * The Class WebScannerImage.
	 */
	public class WebScannerImage {

		/** The image. */
		private DragImage image;

		/** The next image title. */
		private String nextImageTitle;

		/** The previous image title. */
		private String previousImageTitle;

		/** The image focus panel. */
		private FocusPanel imageFocusPanel;

		/**
		 * One node of the circular chain of thumbnails, linked to its neighbours by title. The
		 * focus panel is attached later, in createView().
		 */
		public WebScannerImage(final DragImage image, final String nextImageTitle, final String previousImageTitle) {
			this.image = image;
			this.nextImageTitle = nextImageTitle;
			this.previousImageTitle = previousImageTitle;
		}

		/**
		 * Gets the image.
		 *
		 * @return the image
		 */
		public DragImage getImage() {
			return image;
		}

		/**
		 * Sets the image.
		 *
		 * @param image
		 *            the new image
		 */
		public void setImage(final DragImage image) {
			this.image = image;
		}

		/**
		 * Gets the next image title.
		 *
		 * @return the next image title
		 */
		public String getNextImageTitle() {
			return nextImageTitle;
		}

		/**
		 * Sets the next image title.
		 *
		 * @param nextImageTitle
		 *            the new next image title
		 */
		public void setNextImageTitle(final String nextImageTitle) {
			this.nextImageTitle = nextImageTitle;
		}

		/**
		 * Gets the previous image title.
		 *
		 * @return the previous image title
		 */
		public String getPreviousImageTitle() {
			return previousImageTitle;
		}

		/**
		 * Sets the previous image title.
		 *
		 * @param previousImageTitle
		 *            the new previous image title
		 */
		public void setPreviousImageTitle(final String previousImageTitle) {
			this.previousImageTitle = previousImageTitle;
		}

		/**
		 * Sets the image focus panel.
		 *
		 * @param imageFocusPanel
		 *            the new image focus panel
		 */
		public void setImageFocusPanel(final FocusPanel imageFocusPanel) {
			this.imageFocusPanel = imageFocusPanel;
		}

		/**
		 * Gets the image focus panel.
		 *
		 * @return the image focus panel
		 */
		public FocusPanel getImageFocusPanel() {
			return imageFocusPanel;
		}
	}

	interface Binder extends UiBinder<Widget, ThumbView> {
	}

	/** The first image. */
	DragImage firstImage = null;

	/** The thumb images. */
	Map<String, WebScannerImage> thumbImages = null;

	/** The binder. */
	private static final Binder binder = GWT.create(Binder.class);

	/** The first image in folder. */
	WebScannerImage firstImageInFolder = null;

	/** The last image in folder. */
	WebScannerImage lastImageInFolder = null;

	/** The selected image. */
	DragImage selectedImage;

	/** The list of selected images. */
	private List<DragImage> listOfselectedImages;

	/** The scroll panel. */
	@UiField(provided = true)
	protected DragImageLazyScrollPanel scrollPanel;

	/** The image panel. */
	DragDropFlowPanel imagePanel;

	/** Variable which stores all images of the threshold value after threshold. */
	private List<DragImage> allImages = new ArrayList<DragImage>();

	/** Variable which store total number of Images on ScrollPanel. */
	private int totalImageCountOnScrollPanel = 0;

	/**
	 * Once the thumbnail is clicked this variable is set to true and is reset to false in the beginning of createView() method.<br/>
	 * On createView() method we change the selectedImage field to the corresponding thumbnail.<br/>
	 * So if the thumbnail is already clicked, no need to change the selectedImage field and this field is used for this purpose.
	 */
	private boolean imageClick;

	/**
	 * Instantiates a new thumb view.
	 */
	public ThumbView() {
		imagePanel = new DragDropFlowPanel();
		// scrollPanel is a provided UiField, so it must exist before createAndBindUi() runs.
		scrollPanel = new DragImageLazyScrollPanel(imagePanel, 200, 100);
		thumbImages = new TreeMap<String, WebScannerImage>();
		initWidget(binder.createAndBindUi(this));
		scrollPanel.setWidget(imagePanel);
		setWidgetId();
		if (null == listOfselectedImages) {
			listOfselectedImages = new ArrayList<DragImage>(10);
		}
	}

	/**
	 * Method to set the attributes on the elements in the UI, set for testing purposes.
	 */
	private void setWidgetId() {
		WidgetUtil.setID(selectedImage, "webScanner-selectedImage-selectedThumbImage-dragImage");
		WidgetUtil.setID(imagePanel, "webScanner-imagePanel-dragDropThumbImages-dragDropFlowPanel");
	}

	/**
	 * Creates the view.
	 *
	 * @param newlyAddedImages
	 *            the newly added images
	 */
	private void createView(List<WebScannerImage> newlyAddedImages) {
		/*
		 * This variable is made false for those occasions when image is clicked and this method is called. This method will change the
		 * value of selectedImage. So the argument imageClick is used to check if it is already set.
		 */
		imageClick = false;
		if (thumbImages.isEmpty()) {
			selectedImage = null;
			firstImage = null;
			presenter.getController().getWebScannerView().getImageView().cleanup();
		} else {
			String imageTitle = null;
			// Set for next label which will be painted for next image.
			// Start the count from where last delete/scan has ended. If there are no
			// images on scroll panel then presenter.getController().getLastPageLabelNumber() = 0
			int imageCounter = presenter.getController().getLastPageLabelNumber();
			imagePanel.setStyleName("imagePanelWaterMark");
			// var to store focus panel
			FocusPanel focusPanel = new FocusPanel();
			// Use custom carousel selection listener
			imagePanel.setImageSelectionListener(new WebScannerImageSelectionListener());
			for (WebScannerImage webScannerImage : newlyAddedImages) {
				DragImage image = webScannerImage.getImage();
				imageTitle = image.getTitle();
				// All images of one batch share this single focus panel. setFocus() uses it for
				// whichever image is selected.
				webScannerImage.setImageFocusPanel(focusPanel);
				if (null == firstImage) {
					firstImage = image;
				}
				// Page numbers continue from the controller's last label number, so a new batch
				// follows on from pages already shown.
				image.setPageNumber(imageCounter);
				imageCounter++;
				scrollPanel.add(image);
				imageClickHandler(image);
				// On insert, selectedImage must already be set. clearDetailsForInsert() keeps it
				// for this reason. When the focused image arrives again, selection moves to the
				// image before it in the chain, which is the one just inserted.
				if (presenter.isInsertImage() && imageTitle.equals(selectedImage.getTitle())) {
					presenter.setInsertImage(false);
					WebScannerImage imageInFocus = thumbImages.get(selectedImage.getTitle());
					WebScannerImage imageInserted = thumbImages.get(imageInFocus.previousImageTitle);
					selectedImage = imageInserted.getImage();
					selectedImage.addStyleName("thumbnailHighlighted");
					// reset lastSelectedImage
					listOfselectedImages.clear();
					listOfselectedImages.add(selectedImage);
					WebScannerImageSelectionListener.setLastSelectedImage(selectedImage);
				}
			}
			if (selectedImage != null && !imageClick) {
				WebScannerImage webScannerImage = thumbImages.get(selectedImage.getTitle());
				if (webScannerImage != null) {
					presenter.imageSelected(selectedImage);
					webScannerImage.getImage().addStyleName("thumbnailHighlighted");
					/*
					 * When the image is intended to be selected from image view of a selection on insert and continue operation, the
					 * memory should reflect changes. Since presenter goes to next image when it scans a page and selected image does
					 * not go to next image
					 */
					WebScannerImageSelectionListener.setLastSelectedImage(selectedImage);
					// reset lastSelectedImage
					listOfselectedImages.clear();
					listOfselectedImages.add(selectedImage);
				}
			} else if (firstImage != null) {
				presenter.imageSelected(firstImage);
				firstImage.addStyleName("thumbnailHighlighted");
				selectedImage = firstImage;
				// Set the first image while refreshing folder
				WebScannerImageSelectionListener.setLastSelectedImage(selectedImage);
				// reset lastSelectedImage
				listOfselectedImages.clear();
				listOfselectedImages.add(selectedImage);
			}
			setFocus();
		}
		scrollPanel.reRenderView();
	}

	/**
	 * Image click handler.
	 *
	 * @param image
	 *            the image
	 */
	public void imageClickHandler(final DragImage image) {
		if (null != image) {
			image.addClickHandler(new ClickHandler() {

				@Override
				public void onClick(ClickEvent clickEvent) {
					imageClick = true;
					boolean multipleImageSelected = false;
					if (clickEvent.isControlKeyDown()) {
						// Ctrl-click toggles membership, but the only remaining selected image
						// cannot be removed. The first entry in the list stays the selected image
						// shown by the presenter.
						if (!listOfselectedImages.contains(image)) {
							listOfselectedImages.add(image);
							presenter.imageSelected(listOfselectedImages.get(0));
							selectedImage = listOfselectedImages.get(0);
							image.addStyleName("thumbnailHighlighted");
						} else if (listOfselectedImages.size() != 1) { // remove selected image otherwise
							listOfselectedImages.remove(image);
							WebScannerImage webScannerImage = thumbImages.get(image.getTitle());
							if (webScannerImage != null) {
								webScannerImage.getImage().removeStyleName("thumbnailHighlighted");
							}

						}
						multipleImageSelected = listOfselectedImages.size() > 1;

					} else {

						// reset last selected images thumbnail
						for (DragImage selectedImageForDeletion : listOfselectedImages) {
							WebScannerImage webScannerImage = thumbImages.get(selectedImageForDeletion.getTitle());
							if (webScannerImage != null) {
								webScannerImage.getImage().removeStyleName("thumbnailHighlighted");
							}

						}

						// added current image to list of selected images
						listOfselectedImages.clear();
						presenter.imageSelected(image);
						image.addStyleName("thumbnailHighlighted");
						selectedImage = image;
						listOfselectedImages.add(image);

						multipleImageSelected = false; // on single selection move zip
														// button.
					}

					// "All selected" is judged by count alone, comparing the number of thumbnails
					// with the number of selected images.
					boolean allImageSelected = thumbImages.values().size() == listOfselectedImages.size();
					// set multiple thumbNailSelectionEvent true so that delete button
					// works properly
					presenter.getController().getEventBus()
							.fireEvent(new MultipleThumbnailSelectionEvent(null, multipleImageSelected, allImageSelected));

				}
			});
		}
	}

	/**
	 * Sets the thumb images.
	 *
	 * @param thumbImages
	 *            the thumb images
	 */
	public void setThumbImages(final Map<String, WebScannerImage> thumbImages) {
		this.thumbImages = thumbImages;
	}

	/**
	 * Gets the thumb images.
	 *
	 * @return the thumb images
	 */
	public Map<String, WebScannerImage> getThumbImages() {
		return thumbImages;
	}

	/**
	 * Clear details for insert.
	 */
	public void clearDetailsForInsert() {
		// The map is replaced, not cleared, so a map obtained earlier from getThumbImages() keeps
		// its old entries. Selection is deliberately left alone for the insert logic in
		// createView().
		thumbImages = new TreeMap<String, WebScannerImage>();
		scrollPanel.removeAll();
		imagePanel.clear();
		allImages.clear();
		totalImageCountOnScrollPanel = 0;
		// Resetting the presenter's first and previous image makes the next batch start a new
		// chain.
		presenter.setPreviousImage(null);
		presenter.setFirstImage(null);
		firstImage = null;
	}

	/**
	 * Initialize thumb images.
	 *
	 * @param thumbImages
	 *            the thumb images
	 */
	public void initializeThumbImages(final List<String> thumbImages) {

		WebScannerImage previousImage = presenter.getPreviousImage();
		WebScannerImage firstImage = presenter.getFirstImage();

		WebScannerView webScannerView = presenter.getController().getWebScannerView();
		List<WebScannerImage> newlyAddedImages = new ArrayList<ThumbView.WebScannerImage>(thumbImages.size());
		// An empty list clears the map and the image view. createView() then drops the selection
		// because the map is empty.
		if (thumbImages.isEmpty()) {
			this.thumbImages.clear();
			webScannerView.getImageView().setSelectedImage("", "");
		} else {
			DragImage image = null;
			if (null != thumbImages) {
				scrollPanel.dragImageScrollHandler();
				for (String imageName : thumbImages) {
					totalImageCountOnScrollPanel++;
					// For example, "scan/img_thumb.png" becomes "scan/img_thumb.png?1". The same
					// URI is kept as the lazy-load URL even when it is loaded at once.
					String uri = new StringBuilder().append(imageName).append("?").append(1).toString();
					// The counter runs across every call and is only reset by cleanup() or
					// clearDetailsForInsert(), so only the first 29 images ever added load at
					// once. Every later image gets an empty URL and is queued in allImages until
					// updateImagesUrl() finds it inside the visible area.
					if (totalImageCountOnScrollPanel < 30) {
						image = new DragImage(uri);
						image.setLazyLoadURL(uri);
					} else {
						image = new DragImage("");
						image.setLazyLoadURL(uri);
						allImages.add(image);
					}
					// The title is the file name without folder or extension. For example,
					// "scan/img_thumb.png" gives "img_thumb". It is also the key in thumbImages.
					// The name must have a '.' after its last '/', or substring throws.
					image.setTitle(imageName.substring(imageName.lastIndexOf("/") + 1, imageName.lastIndexOf('.')));

					// next image title for previous image
					String previousImageTitle = null;
					if (previousImage != null) {
						previousImage.setNextImageTitle(image.getTitle());
						previousImageTitle = previousImage.getImage().getTitle();
					}
					WebScannerImage webScannerImage = new WebScannerImage(image, null, previousImageTitle);
					this.thumbImages.put(image.getTitle(), webScannerImage);
					newlyAddedImages.add(webScannerImage);

					if (null == previousImage) {
						firstImage = webScannerImage;
					}
					previousImage = webScannerImage;
				}
			}
			// This closes the chain into a ring: the last image's next title points to the first,
			// and the first's previous title points to the last. previousImage and firstImage come
			// from the presenter, so a new batch extends the chain left by earlier batches instead
			// of starting a new one.
			if (null != previousImage && null != firstImage) {
				previousImage.setNextImageTitle(firstImage.getImage().getTitle());
				lastImageInFolder = previousImage;
				firstImage.setPreviousImageTitle(previousImage.getImage().getTitle());
				firstImageInFolder = firstImage;

				/*
				 * If the focus is on the last image and it is deleted, the next focused image should be the first image.
				 */
				if (nextImageForDeletedImage == null && presenter.isDeleteImage()) {
					nextImageForDeletedImage = firstImage.getImage().getTitle();
				}
			}

			if (null != previousImage) {
				DragImage previousDragImage = previousImage.getImage();
				// The image view shows the last image of the batch just added.
				webScannerView.getImageView().setSelectedImage(previousDragImage.getUrl(), previousDragImage.getTitle());
			}
			presenter.setPreviousImage(previousImage);
			presenter.setFirstImage(firstImage);
		}
		int totalImagesScanned = presenter.getTotalNumberOfImagesScanned();
		webScannerView.getButtonPanelView().setNumberOfScannedPages(totalImagesScanned);
		webScannerView.getImageView().setImageCount(totalImagesScanned);
		createView(newlyAddedImages);
		webScannerView.getThumbNailStackView().refreshThumbNailStack();

		// The 500 ms delay lets the new thumbnails lay out before the selected one is scrolled
		// into view. The flag is cleared so this happens once per paint request.
		if (presenter.isUIPaintRequired() && null != selectedImage) {
			Timer timer = new Timer() {

				@Override
				public void run() {
					presenter.setUIPaintRequired(false); // once we have bind widget each time, it is required to get first image
															// tobe focused.
					getSelectedImageIntoView(selectedImage);
				}
			};
			timer.schedule(500);
		}
	}

	/**
	 * Checks whether a value lies within the given range, bounds included.
	 * 
	 * @param low
	 *            the lower bound
	 * @param high
	 *            the upper bound
	 * @param variable
	 *            the value to check
	 * @return true if the value is between low and high
	 */
	private boolean inBetween(final int low, final int high, final int variable) {
		// Both bounds are inclusive.
		return variable >= low && variable <= high;
	}

	/**
	 * Clear ups ThumbView.
	 */
	public void cleanup() {
		// Everything, including the presenter's chain ends and the pending next image, is reset so
		// the next scan starts from scratch.
		listOfselectedImages.clear();
		thumbImages.clear();
		scrollPanel.removeAll();
		imagePanel.clear();
		selectedImage = null;
		firstImage = null;
		firstImageInFolder = null;
		lastImageInFolder = null;
		totalImageCountOnScrollPanel = 0;
		allImages.clear();
		nextImageForDeletedImage = null;
		presenter.setPreviousImage(null);
		presenter.setFirstImage(null);
		presenter.clearThumbNailList();
	}

	/**
	 * Sets the selected image.
	 *
	 * @param selectedImage
	 *            the new selected image
	 */
	public void setSelectedImage(final DragImage selectedImage) {
		this.selectedImage = selectedImage;
	}

	/**
	 * Goto image.
	 *
	 * @param imageToBeFocussed
	 *            the image to be focussed
	 */
	public void gotoImage(ImageNavigationEvent.Image imageToBeFocussed) {
		if (null != imageToBeFocussed) {
			// The title of the current selection is read before any branch runs; it is null when nothing is selected.
			String selectedImageTittle = null == selectedImage ? null : selectedImage.getTitle();
			DragImage image = selectedImage;
			switch (imageToBeFocussed) {
				case FIRST:
					image = scrollPanel.addFirstImage();
					break;

				case NEXT:
					image = scrollPanel.getNextPreviousImage(selectedImageTittle, true);
					break;

				case PREVIOUS:
					image = scrollPanel.getNextPreviousImage(selectedImageTittle, false);
					break;

				case LAST:
					image = scrollPanel.addlastImage();
					break;

				default:
					break;
			}

			if (null != image) {
				boolean isSameImageSelected = false;
				if (selectedImage != null) {

					// Choosing the image that is already selected changes nothing.
					isSameImageSelected = selectedImage.getTitle().equals(image.getTitle());
					if (!isSameImageSelected) {
						// The old highlight is removed only if that image is still in thumbImages,
						// because a deleted image has no entry.
						WebScannerImage selectedWebScannerImage = thumbImages.get(selectedImage.getTitle());
						if (selectedWebScannerImage != null) {
							// if previous selectedImage is deleted then it doesn't exists in the list
							listOfselectedImages.remove(selectedImage);
							selectedWebScannerImage.getImage().removeStyleName("thumbnailHighlighted");
						}
					}
				}
				if (!isSameImageSelected) {
					presenter.imageSelected(image);
					image.addStyleName("thumbnailHighlighted");
					selectedImage = image;
					listOfselectedImages.add(selectedImage);
					selectedImage.getParent().getElement().scrollIntoView();
				}
			}
		}
	}

	/**
	 * Sets the focus.
	 */
	public void setFocus() {
		DialogBox dialogBox = new DialogBox();
		if (selectedImage != null && (dialogBox == null || !dialogBox.isShowing())) {
			WebScannerImage webScannerImage = thumbImages.get(selectedImage.getTitle());
			if (webScannerImage != null) {
				FocusPanel focusPanel = webScannerImage.getImageFocusPanel();
				if (focusPanel != null) {
					focusPanel.setFocus(true);
				}
			}
		}
	}

	/**
	 * Stores the title of the image following the deleted image.
	 *
	 * @param deletedImageThumbnail
	 *            the deleted image thumbnail
	 */
	public void getNextImageForDeletedImage(String deletedImageThumbnail) {
		// Nothing is stored unless the title is a current key. The next title comes from the ring,
		// so deleting the last image yields the first.
		if (null != deletedImageThumbnail && null != thumbImages && thumbImages.containsKey(deletedImageThumbnail)) {
			nextImageForDeletedImage = thumbImages.get(deletedImageThumbnail).getNextImageTitle();
		}

	}

	@Override
	public void initialize() {
		// No code is needed for initialization.
	}

	/**
	 * getter for listOfselectedImages.
	 * 
	 * @return List<DragImage>
	 */
	public List<DragImage> getListOfselectedImages() {
		return listOfselectedImages;
	}

	/**
	 * setter for listOfselectedImages.
	 * 
	 * @param listOfselectedImages
	 */
	public void setListOfselectedImages(List<DragImage> listOfselectedImages) {
		this.listOfselectedImages = listOfselectedImages;
	}

	/**
	 * getter for imagePanel.
	 * 
	 * @return DragDropFlowPanel
	 */
	public DragDropFlowPanel getImagePanel() {
		return imagePanel;
	}

	/**
	 * setter for imagePanel.
	 * 
	 * @param imagePanel
	 */
	public void setImagePanel(DragDropFlowPanel imagePanel) {
		this.imagePanel = imagePanel;
	}

	/**
	 * getter for firstImage.
	 * 
	 * @return DragImage
	 */
	public DragImage getFirstImage() {
		return firstImage;
	}

	/**
	 * setter for firstImage.
	 * 
	 * @param firstImage
	 */
	public void setFirstImage(DragImage firstImage) {
		this.firstImage = firstImage;
	}

	/**
	 * @return the nextImageForDeletedImage {@link #nextImageForDeletedImage}
	 */
	public String getNextImageForDeletedImage() {
		return nextImageForDeletedImage;
	}

	/**
	 * @param nextImageForDeletedImage
	 *            the nextImageForDeletedImage to set {@link #nextImageForDeletedImage}
	 */
	public void setNextImageForDeletedImage(final String nextImageForDeletedImage) {
		this.nextImageForDeletedImage = nextImageForDeletedImage;
	}

	/**
	 * Method to remove the deleted/cut image from thumbnail panel
	 * 
	 * @param imagesTitleToBedeleted
	 */
	public void removeImageFromUI(List<String> imagesTitleToBedeleted) {
		if (!CollectionUtil.isEmpty(imagesTitleToBedeleted)) {
			scrollPanel.removeSelectedImageList(imagesTitleToBedeleted);
			// Labels are renumbered before the on-panel count is lowered by the number of removed
			// titles.
			updateDrageImageLabels();
			totalImageCountOnScrollPanel -= imagesTitleToBedeleted.size();
		}
	}

	/**
	 * Method to update the Url of the scrolled thumbnails.
	 */
	public void updateImagesUrl() {
		Iterator<DragImage> iterator = allImages.iterator();
		while (iterator.hasNext()) {
			DragImage thumbnailImage = iterator.next();
			int scrollTop = scrollPanel.getAbsoluteTop();
			int scrollBottom = scrollTop + scrollPanel.getOffsetHeight();
			if (thumbnailImage.isAttached()) {
				int imageTop = thumbnailImage.getAbsoluteTop();
				int imageBottom = imageTop + thumbnailImage.getHeight();
				String lazyLoadURL = thumbnailImage.getLazyLoadURL();
				// An image loads when its top or bottom edge lies inside the visible band. For
				// example, scrollTop 100 and height 400 give the band 100..500, and an image with
				// top 480 loads. A loaded image leaves allImages, so its URL is set only once.
				// Detached images stay queued.
				if (!StringUtil.isNullOrEmpty(lazyLoadURL)
						&& (inBetween(scrollTop, scrollBottom, imageTop) || inBetween(scrollTop, scrollBottom, imageBottom))) {
					thumbnailImage.setUrl(lazyLoadURL);
					thumbnailImage.setLazyLoadURL(null);
					iterator.remove();
				}
			}
		}
	}

	/**
	 * Method to remove the deleted images from the thumbImages.
	 * 
	 * @param deletedImagesUrl
	 */
	public void removeImagesFromThumbImages(List<String> deletedImagesUrl) {
		if (!CollectionUtil.isEmpty(deletedImagesUrl)) {
			Iterator<WebScannerImage> imagesListIterator = thumbImages.values().iterator();
			while (imagesListIterator.hasNext()) {
				WebScannerImage currentWebScannerImage = imagesListIterator.next();
				DragImage currentDragImage = currentWebScannerImage.getImage();
				String currentDragImageUrl = currentDragImage.getUrl();
				// An image that has not loaded yet has an empty URL, so its lazy-load URL is
				// compared instead. Removing through the values iterator removes the map entry.
				currentDragImageUrl = StringUtil.isNullOrEmpty(currentDragImageUrl) ? currentDragImage.getLazyLoadURL()
						: currentDragImageUrl;
				if (deletedImagesUrl.contains(currentDragImageUrl)) {
					imagesListIterator.remove();
				}
			}
		}
	}

	/**
	 * Method to update the new title for drag image after cut, cut and continue or insert continue operation.
	 * 
	 * @param dragImage
	 * @return the web scanner image stored under the new title
	 */
	public WebScannerImage updateDragImage(DragImage dragImage) {
		String title = dragImage.getTitle();
		// For example, title "x/y/img" becomes key "img_thumb". An entry under that key must
		// already exist, or the call to setImage fails.
		title = StringUtil.concatenate(title.substring(title.lastIndexOf("/") + 1), "_thumb");
		WebScannerImage newWebScannerImage = thumbImages.get(title);
		dragImage.setTitle(title);
		imageClickHandler(dragImage);
		newWebScannerImage.setImage(dragImage);
		return newWebScannerImage;
	}

	public WebScannerImage updateThumbImage(String thumbName, String url, String newImageName) {
		WebScannerImage newWebScannerImage = thumbImages.get(thumbName);
		DragImage dragImage = newWebScannerImage.getImage();
		dragImage.getUrl();
		dragImage.setUrl(url);
		dragImage.setTitle(newImageName);
		// The entry is re-keyed: it is dropped from the old name and then stored under the new
		// one.
		thumbImages.remove(thumbName);
		thumbImages.put(newImageName, newWebScannerImage);
		return newWebScannerImage;
	}

	/**
	 * Method to update the title or labels of the drag images.
	 */
	public void updateDrageImageLabels() {
		scrollPanel.updateLabels(presenter.getLabelCounterStartIndex());
	}

	/**
	 * Method to get the next image to be focused after removal of selected images.
	 * 
	 * @param selectedImagesUrl
	 *            - list of urls of dragimages which have been selected
	 * @return the image to focus, or null if none remains
	 */
	public WebScannerImage getNextImageForFocus(List<String> selectedImagesUrl) {
		WebScannerImage webScannerImage = null;
		if (!CollectionUtil.isEmpty(selectedImagesUrl)) {
			int totalImagesSelected = selectedImagesUrl.size();
			int totalImages = thumbImages.size();
			// When every image is selected, nothing remains to focus and null is returned.
			if (totalImagesSelected != totalImages) {
				// Only the last URL in the selection list is looked up. thumbImages is a TreeMap,
				// so "next" means the next title in sorted order.
				String lastSelectedUrl = selectedImagesUrl.get(totalImagesSelected - 1);
				ArrayList<String> thumbImagesUrls = new ArrayList<String>(thumbImages.keySet());
				int index = 0;
				for (; index < totalImages; index++) {
					WebScannerImage curWebScannerImage = thumbImages.get(thumbImagesUrls.get(index));
					DragImage dragImage = curWebScannerImage.getImage();
					String dragImageUrl = dragImage.getUrl();
					dragImageUrl = StringUtil.isNullOrEmpty(dragImageUrl) ? dragImage.getLazyLoadURL() : dragImageUrl;
					if (dragImageUrl.equals(lastSelectedUrl)) {
						break;
					}
				}
				// If the last selected URL is the last key, ++index equals the size and no later
				// image exists. The search then walks backwards for the last unselected image,
				// which also becomes the presenter's previous image.
				if (++index != totalImages) {
					webScannerImage = thumbImages.get(thumbImagesUrls.get(index));
					return webScannerImage;
				}

				for (index = totalImages - 1; index >= 0; index--) {
					WebScannerImage curWebScannerImage = thumbImages.get(thumbImagesUrls.get(index));
					DragImage dragImage = curWebScannerImage.getImage();
					String dragImageUrl = dragImage.getUrl();
					dragImageUrl = StringUtil.isNullOrEmpty(dragImageUrl) ? dragImage.getLazyLoadURL() : dragImageUrl;
					if (!selectedImagesUrl.contains(dragImageUrl)) {
						webScannerImage = curWebScannerImage;
						presenter.setPreviousImage(webScannerImage);
						return webScannerImage;
					}
				}
			}
		}
		return webScannerImage;
	}

	/**
	 * Function to perform focus operation on deletion of image.
	 * 
	 * @param image
	 */
	public void focusOnDelete(DragImage image) {
		ImageView imagView = presenter.getController().getWebScannerView().getImageView();
		if (null != image) {
			nextImageForDeletedImage = null;
			selectedImage = image;
			selectedImage.addStyleName("thumbnailHighlighted");
			WebScannerImageSelectionListener.setLastSelectedImage(selectedImage);
			listOfselectedImages.clear();
			listOfselectedImages.add(selectedImage);
			presenter.getController().getEventBus().fireEvent(new MultipleThumbnailSelectionEvent(null, false));

			String thumbImageName = image.getTitle();
			String thumbImageUrl = StringUtil.isNullOrEmpty(image.getUrl()) ? image.getLazyLoadURL() : image.getUrl();
			// The display image is derived from the thumbnail by cutting the last "_" part. For
			// example, URL "p/img_thumb.png" gives "p/img.png" and title "img_thumb" gives "img".
			// Both strings must contain "_".
			String displayImageUrl = StringUtil.concatenate(thumbImageUrl.substring(0, thumbImageUrl.lastIndexOf("_")),
					thumbImageUrl.substring(thumbImageUrl.lastIndexOf(".")));
			String diaplayImageName = thumbImageName.substring(0, thumbImageName.lastIndexOf("_"));

			imagView.setSelectedImage(displayImageUrl, diaplayImageName);
			imagView.createView();
		} else {
			// With no image left to focus, the image view and this whole view are cleared, along
			// with the pending next-image title.
			nextImageForDeletedImage = null;
			selectedImage = image;
			WebScannerImageSelectionListener.setLastSelectedImage(selectedImage);
			listOfselectedImages.clear();
			presenter.getController().getEventBus().fireEvent(new MultipleThumbnailSelectionEvent(null, false));

			imagView.cleanup();
			cleanup();
		}
	}

	/**
	 * Function to perform focus operation on deletion/addition of image.
	 * 
	 * @param image
	 */
	public void performFocusOperation(DragImage image) {
		// A null image changes nothing. Only the previously selected image loses its highlight,
		// and the list is reset to the new one.
		if (null != image) {
			if (null != selectedImage) {
				selectedImage.removeStyleName("thumbnailHighlighted");
			}
			selectedImage = image;
			selectedImage.addStyleName("thumbnailHighlighted");
			WebScannerImageSelectionListener.setLastSelectedImage(selectedImage);
			listOfselectedImages.clear();
			listOfselectedImages.add(selectedImage);
			presenter.getController().getEventBus().fireEvent(new MultipleThumbnailSelectionEvent(null, false));

		}
	}

	/**
	 * Writes the value to the browser console.
	 */
	public static native void console(Object value) /*-{
		console.log(value);
	}-*/;

	public List<DragImage> getFirstTwoImage() {

		// Returns at most two images. Only WaterMarkedImage children count, so the list may be
		// shorter or empty.
		List<DragImage> images = new ArrayList<DragImage>(2);

		List<Widget> childWidgets = scrollPanel.getChildWidgets();
		if (!CollectionUtil.isEmpty(childWidgets)) {
			int childWidgetsSize = childWidgets.size();
			int childLimit = childWidgetsSize > 1 ? 2 : 1;
			for (int index = 0; index < childLimit; index++) {
				Widget wid = childWidgets.get(index);
				if (wid instanceof WaterMarkedImage) {
					WaterMarkedImage waterMarkedImage = (WaterMarkedImage) wid;
					images.add(waterMarkedImage.getDragImage());
				}
			}
		}

		return images;
	}

	
	public List<Widget> getAllAttachedWidgets() {
		return scrollPanel.getAllWidgets();
	}

	private void getSelectedImageIntoView(final DragImage selectedImage) {

		if (null != selectedImage && !StringUtil.isNullOrEmpty(selectedImage.getTitle())) {
			WebScannerImage selectedWebScannerImage = thumbImages.get(selectedImage.getTitle());
			if (selectedWebScannerImage != null) {
				// if previous selectedImage is deleted then it doesn't exists in the list
				selectedWebScannerImage.getImage().removeStyleName("thumbnailHighlighted");
			}

			// The lazy-load URL is preferred because it is still set while the image is unloaded.
			// The URL is decoded before it is looked up in the scroll panel.
			String selectedImageUrl = selectedImage.getLazyLoadURL();
			selectedImageUrl = null == selectedImageUrl ? selectedImage.getUrl() : selectedImageUrl;
			selectedImageUrl = URL.decode(selectedImageUrl);
			DragImage panelImage = scrollPanel.getSelectedImageIntoView(selectedImageUrl);
			if (null != panelImage) {
				presenter.imageSelected(panelImage);
				panelImage.addStyleName("thumbnailHighlighted");
				this.selectedImage = panelImage;
				listOfselectedImages.clear();
				listOfselectedImages.add(this.selectedImage);
				panelImage.getParent().getElement().scrollIntoView();

			}
		}
	}

	
	public int getTotalNumberOfScannedImages() {
		// Returns 0 when the map is empty.
		return CollectionUtil.isEmpty(thumbImages) ? 0 : thumbImages.size();
	}

	/**
	 * @return {@link DragImage} the thumbnail selected
	 */
	public DragImage getSelectedImage() {
		return selectedImage;
	}

	/**
	 * Scrolls the thumbnails back to the top.
	 */
	public void resetScrollPosition() {
		scrollPanel.scrollToTop();
	}
}
