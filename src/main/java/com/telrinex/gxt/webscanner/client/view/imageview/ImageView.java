package com.telrinex.gxt.webscanner.client.view.imageview;

import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.widget.RotatableImage;
import com.telrinex.gxt.core.client.util.WidgetUtil;
import com.telrinex.gxt.webscanner.client.event.ImageNavigationEvent;
import com.telrinex.gxt.webscanner.client.presenter.imageview.ImageViewPresenter;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;

/**
 * The page shown in full, with a tool bar: go to the first, previous, next or last page, turn the page clockwise, and the
 * number of pages scanned.
 */
public class ImageView extends View<ImageViewPresenter> {

	/**
	 * The page shown; its title is the page's name, empty when none is shown.
	 */
	private final RotatableImage displayImage = new RotatableImage();

	/**
	 * Number of pages scanned.
	 */
	private final Label imageCount = new Label();

	/**
	 * Buttons of the tool bar.
	 */
	private final HorizontalPanel toolBar = new HorizontalPanel();

	/**
	 * URL of the page to show.
	 */
	private String selectedImageUrl;

	/**
	 * Name of the page to show.
	 */
	private String selectedImageTitle;

	/**
	 * Counter added to the image's URL so that a page turned on the server is loaded again.
	 */
	private int version;

	/**
	 * Builds the tool bar and the image.
	 */
	public ImageView() {
		final FlowPanel mainPanel = new FlowPanel();
		mainPanel.addStyleName("webScannerImageView");
		addNavigationButton("first_image", "|<", ImageNavigationEvent.Image.FIRST);
		addNavigationButton("previous_image", "<", ImageNavigationEvent.Image.PREVIOUS);
		addNavigationButton("next_image", ">", ImageNavigationEvent.Image.NEXT);
		addNavigationButton("last_image", ">|", ImageNavigationEvent.Image.LAST);
		final Button rotateButton = new Button(LocaleDictionary.getConstantValue("rotate_clockwise"), new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				presenter.onRotateButtonClicked(displayImage);
			}
		});
		WidgetUtil.setID(rotateButton, "webScanner-imageView-rotateClockwise-button");
		toolBar.add(rotateButton);
		imageCount.addStyleName("boldTxt");
		toolBar.add(imageCount);
		mainPanel.add(toolBar);
		displayImage.addStyleName("webScannerDisplayImage");
		WidgetUtil.setID(displayImage, "webScanner-imageView-displayImage-image");
		displayImage.setVisible(false);
		mainPanel.add(displayImage);
		initWidget(mainPanel);
	}

	/**
	 * @param key {@link String} dictionary key of the button's tool tip
	 * @param text {@link String} text of the button
	 * @param image {@link ImageNavigationEvent.Image} the page it goes to
	 */
	private void addNavigationButton(final String key, final String text, final ImageNavigationEvent.Image image) {
		final Button button = new Button(text, new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				presenter.goToImage(image);
			}
		});
		button.setTitle(LocaleDictionary.getConstantValue(key));
		toolBar.add(button);
	}

	/**
	 * @return {@link RotatableImage} the page shown
	 */
	public RotatableImage getDisplayImage() {
		return displayImage;
	}

	/**
	 * Chooses the page to show ({@link #createView()} shows it).
	 * 
	 * @param url {@link String} URL of the page's display image, empty for none
	 * @param title {@link String} name of the page
	 */
	public void setSelectedImage(final String url, final String title) {
		selectedImageUrl = url;
		selectedImageTitle = title;
	}

	/**
	 * Shows the page chosen.
	 */
	public void createView() {
		if (null == selectedImageUrl || selectedImageUrl.isEmpty()) {
			cleanup();
		} else {
			final String url = selectedImageUrl.contains("?") ? selectedImageUrl.substring(0, selectedImageUrl.indexOf('?'))
					: selectedImageUrl;
			displayImage.setUrl(url + "?" + ++version);
			displayImage.setTitle(selectedImageTitle);
			displayImage.setVisible(true);
		}
	}

	/**
	 * Shows no page.
	 */
	public void cleanup() {
		selectedImageUrl = null;
		selectedImageTitle = null;
		displayImage.setTitle("");
		displayImage.setVisible(false);
	}

	/**
	 * @param count int number of pages scanned
	 */
	public void setImageCount(final int count) {
		imageCount.setText(LocaleDictionary.getConstantValue("pages") + " " + count);
	}

	/**
	 * @param enabled boolean whether the tool bar's buttons may be used (one page selected)
	 */
	public void setToolBarEnabled(final boolean enabled) {
		for (int index = 0; index < toolBar.getWidgetCount(); index++) {
			if (toolBar.getWidget(index) instanceof Button) {
				((Button) toolBar.getWidget(index)).setEnabled(enabled);
			}
		}
	}
}
