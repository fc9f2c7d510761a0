/*
 * Lets the user sort the current document's pages into three drag-and-drop panels (first page,
 * middle pages, last page) and then asks the presenter to learn from them. showPages resets the
 * panels and places every page image in the middle panel. A drop publishes an event naming the
 * panel the image came from, and removeImageFromPanel takes a panel name and an image URL to
 * remove that image. The presenter reads the result through the three URL getters and
 * isFirstOrLastPageExist.
 */
package com.telrinex.gxt.rv.client.view;

import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.gxt.core.client.DragDropFlowPanel;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.rv.client.controller.ReviewValidateController;
import com.telrinex.gxt.rv.client.event.RemoveImageLearnFileDragPanelEvent;
import com.telrinex.gxt.rv.client.presenter.LearnFilesPresenter;
import com.telrinex.gxt.rv.client.view.navigator.ReviewValidateNavigator;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;

import java.util.List;

/**
 * Learn files: the current document's pages, dragged into the first, middle and last page panels, then learnt as samples
 * of its document type.
 */
public class LearnFilesView extends ReviewValidateBaseView<LearnFilesPresenter> {

	private DragDropFlowPanel firstPagePanel;

	private DragDropFlowPanel middlePagesPanel;

	private DragDropFlowPanel lastPagePanel;

	@Override
	public void initialize() {
		firstPagePanel = new DragDropFlowPanel("learnFirstPage");
		middlePagesPanel = new DragDropFlowPanel("learnMiddlePages");
		lastPagePanel = new DragDropFlowPanel("learnLastPage");
		final FlowPanel panel = new FlowPanel();
		// Each panel's name serves both as the locale key of its caption and as the name that
		// removeImageFromPanel matches against.
		for (final DragDropFlowPanel pagePanel : new DragDropFlowPanel[] {firstPagePanel, middlePagesPanel, lastPagePanel}) {
			panel.add(new Label(LocaleDictionary.getConstantValue(pagePanel.getPanelName())));
			pagePanel.addStyleName("learnFilesPanel");
			pagePanel.setDropListener(new DragDropFlowPanel.DropListener() {

				@Override
				public void onDrop(final DragDropFlowPanel.DragImage dragImage, final String sourcePanelName) {
					// The listener changes no panel itself; it only publishes the source panel's
					// name and the dropped image on the event bus.
					ReviewValidateController.ReviewValidateEventBus.fireEvent(new RemoveImageLearnFileDragPanelEvent(sourcePanelName,
							dragImage));
				}
			});
			panel.add(pagePanel);
		}
		final Button learnButton = new Button(LocaleDictionary.getConstantValue("learn_files"), new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				presenter.performLearnFileOperationEvent();
			}
		});
		learnButton.getElement().setId("learnFilesButton");
		panel.add(learnButton);
		initWidget(panel);
	}

	/**
	 * Puts the current document's pages into the middle page panel.
	 */
	public void showPages() {
		// All three panels are cleared first, so any pages the user had moved to first or last go
		// back to the middle panel. A null document or a document with null pages leaves all three
		// panels empty.
		firstPagePanel.clear();
		middlePagesPanel.clear();
		lastPagePanel.clear();
		final Document document = ReviewValidateNavigator.getCurrentDocument();
		if (null != document && null != document.getPages()) {
			for (final Page page : document.getPages().getPage()) {
				final DragDropFlowPanel.DragImage pageImage = new DragDropFlowPanel.DragImage(ReviewValidateNavigator
						.getAbsoluteURL(page.getDisplayFileName()));
				pageImage.setAltText(page.getIdentifier());
				// The page identifier is both the alt text and part of the id, so page "PG1" gets
				// the id "learnPage_PG1".
				pageImage.getElement().setId("learnPage_" + page.getIdentifier());
				pageImage.addStyleName("learnFilesPage");
				middlePagesPanel.add(pageImage);
			}
		}
	}

	/**
	 * @return true when a page is put first or last
	 */
	public boolean isFirstOrLastPageExist() {
		// Only the first and last panels are checked; pages left in the middle panel do not count.
		return firstPagePanel.getWidgetCount() > 0 || lastPagePanel.getWidgetCount() > 0;
	}

	public List<String> getFirstPagePanelUrlsList() {
		return firstPagePanel.getUrls();
	}

	public List<String> getMiddlePagesPanelUrlsList() {
		return middlePagesPanel.getUrls();
	}

	public List<String> getLastPagePanelUrlsList() {
		return lastPagePanel.getUrls();
	}

	/**
	 * @param dragPanelName {@link String} name of a page panel
	 * @param url {@link String} URL of an image moved out of it
	 */
	public void removeImageFromPanel(final String dragPanelName, final String url) {
		// All three panels are checked against the name. If no panel has that name, nothing is
		// removed.
		for (final DragDropFlowPanel pagePanel : new DragDropFlowPanel[] {firstPagePanel, middlePagesPanel, lastPagePanel}) {
			if (pagePanel.getPanelName().equals(dragPanelName)) {
				pagePanel.removeImage(url);
			}
		}
	}
}
