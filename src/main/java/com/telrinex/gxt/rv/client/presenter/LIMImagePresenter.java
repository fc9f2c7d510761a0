package com.telrinex.gxt.rv.client.presenter;

import com.telrinex.dcma.batch.schema.Column;
import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Direction;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.schema.Row;
import com.telrinex.dcma.core.common.BatchInstanceStatus;
import com.telrinex.gxt.core.client.ui.widget.OverlayImage;
import com.telrinex.gxt.core.client.ui.widget.util.StorageUtil;
import com.telrinex.gxt.core.shared.util.BatchSchemaUtil;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.rv.client.LineItemMatchingController;
import com.telrinex.gxt.rv.client.event.LIMClosePopUpEvent;
import com.telrinex.gxt.rv.client.event.LIMFieldChangeEvent;
import com.telrinex.gxt.rv.client.view.LIMImageView;
import com.telrinex.gxt.rv.client.view.navigator.ReviewValidateNavigator;
import com.google.gwt.core.shared.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.Timer;
import com.google.web.bindery.event.shared.binder.EventBinder;
import com.google.web.bindery.event.shared.binder.EventHandler;

import java.util.List;

/**
 * LIMImage presenter. Contains logic for handling image in LIM.
 * 
 */
public class LIMImagePresenter extends LineItemMatchingInlinePresenter<LIMImageView> {

	/**
	 * Interface implementing {@link EventBinder} to bind Handlers to actual events fired in {@link EventBus}.
	 * 
	 * 
	 */
	interface CustomEventBinder extends EventBinder<LIMImagePresenter> {
	};

	/**
	 * Instance of {@link EventBinder} to bind Handlers to actual events fired in {@link EventBus}.
	 */
	public static final CustomEventBinder EVENT_BINDER = GWT.create(CustomEventBinder.class);

	/**
	 * @param controller
	 * @param view
	 */
	public LIMImagePresenter(final LineItemMatchingController controller, final LIMImageView view) {
		super(controller, view);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telrinex.gxt.core.client.presenter.Presenter#bind()
	 */
	@Override
	public void bind() {
		DataTable selectedDataTable = controller.getSelectedDataTable();
		if (null != selectedDataTable) {
			DataTable.Rows rows = selectedDataTable.getRows();
			if (null != rows) {
				List<Row> allRows = rows.getRow();
				if (!CollectionUtil.isEmpty(allRows)) {
					// Only the first row decides the starting page.
					String pageId = getAnyPageId(allRows.get(0));
					if (null != pageId) {
						setDisplayImage(pageId);
					}
				}
			}
		}
	}

	/**
	 * This method sets the image in view based on pageIdentifier passed as argument.
	 * 
	 * @param pageIdentifier
	 */
	private void setDisplayImage(String pageIdentifier) {
		Document displayedDocument = controller.getDocument();
		// Stays null when the identifier is not in the document, and then the view is left
		// unchanged.
		Page displayPage = BatchSchemaUtil.getPage(displayedDocument, BatchSchemaUtil.getPageTypeIndex(displayedDocument, pageIdentifier));
		Page currentDisplayedPage = controller.getCurrentDisplayedPage();
		String currentPageIdentifier = (null == currentDisplayedPage) ? null : currentDisplayedPage.getIdentifier();
		boolean isDefaultPopout = isDefaultPopout();
		// Redraws only for a different page, unless default pop-out applies. That forces a reload
		// even of the same page so the image can be popped out.
		if ((!pageIdentifier.equals(currentPageIdentifier) || isDefaultPopout) && null != displayPage) {
			// Stored first, because next and previous navigation move from this page.
			controller.setCurrentDisplayedPage(displayPage);
			String imageName = displayPage.getDisplayFileName();
			Direction direction = null;
			// A direction is passed only for rotated pages; otherwise it stays null.
			if (displayPage.isIsRotated()) {
				direction = displayPage.getDirection();
			}
			String absoluteURL = ReviewValidateNavigator.getAbsoluteURL(imageName);
			OverlayImage displayImage = new OverlayImage();
			displayImage.setEnableOverlayDraw(false);
			displayImage.setUrl(absoluteURL, direction);
			view.setDisplayImage(displayImage);
			addimagePopOutUsingCookie(isDefaultPopout);
		}
	}

	/**
	 * This method will check whether to open image in default popout mode or not.
	 * 
	 * @return boolean
	 */
	private boolean isDefaultPopout() {
		boolean isDefaultPopout = false;
		// Only used when the image is not already popped out. It needs a non-empty stored value
		// under "limImagePopOut_" plus the current user, and the batch must be
		// READY_FOR_VALIDATION.
		if (!view.isImagePoppedOut()) {
			String cookieName = StringUtil.concatenate("limImagePopOut_",
					ReviewValidateNavigator.getCurrentUser());
			String cookieVal = StorageUtil.getItem(cookieName);
			if (ReviewValidateNavigator.getBatchInstanceStatus() == BatchInstanceStatus.READY_FOR_VALIDATION
					&& !StringUtil.isNullOrEmpty(cookieVal)) {
				isDefaultPopout = true;
			}
		}
		return isDefaultPopout;
	}

	/**
	 * This method will add popout image in case if default popout mode is set.
	 * 
	 * @param isDefaultPopout boolean
	 */
	private void addimagePopOutUsingCookie(boolean isDefaultPopout) {
		if (isDefaultPopout) {
			Timer timer = new Timer() {

				@Override
				public void run() {
					view.popoutImage();
				}
			};
			// Runs after the current call returns, so the image set just before is already in the
			// view when it pops out.
			timer.schedule(200);
		}
	}

	/**
	 * This method will return the Page Identifier of the first column of the row passed as argument that has a page.
	 * 
	 * @param row
	 * @return PageIdentifier
	 */
	private String getAnyPageId(Row row) {
		String pageId = null;
		if (null != row) {
			Row.Columns columns = row.getColumns();
			if (null != columns) {
				List<Column> allColumns = columns.getColumn();
				if (!CollectionUtil.isEmpty(allColumns)) {
					// Takes the first column with a non-empty page; null if none has one.
					for (Column col : allColumns) {
						String page = col.getPage();
						if (!StringUtil.isNullOrEmpty(page)) {
							pageId = page;
							break;
						}
					}
				}
			}
		}
		return pageId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telrinex.gxt.rv.client.presenter.LineItemMatchingInlinePresenter#injectEvents(com.google.gwt.event.shared.EventBus)
	 */
	@Override
	public void injectEvents(EventBus eventBus) {
		EVENT_BINDER.bindEventHandlers(this, eventBus);
	}

	/**
	 * handle event of from LIMFieldChangeEvent to display the corresponding image associated with the field that has changed its focus in
	 * the image view.
	 * 
	 * @param limFieldChangeEvent
	 */
	@EventHandler
	public void handleLIMFieldChangeEvent(final LIMFieldChangeEvent limFieldChangeEvent) {
		String pageIdentifier = limFieldChangeEvent.getPageIdentifier();
		// Events without a page identifier leave the image unchanged.
		if (null != pageIdentifier) {
			setDisplayImage(pageIdentifier);
		}
	}

	/**
	 * This event will close the popup associated with LIMImageView.
	 * 
	 * @param limClosePopUpEvent
	 */
	@EventHandler
	public void handleLIMClosePopUpEvent(final LIMClosePopUpEvent limClosePopUpEvent) {
		// A popped-out image has its window reset and closed; otherwise the inline image view is
		// shown again.
		if (view.isImagePoppedOut()) {
			view.resetPopoutWindow();
			view.closePopOutWindow();
		} else {
			controller.showImageView(true);
		}
	}

	/**
	 * Shows the PO view in place of the image view, or the image view again.
	 * 
	 * @param showPOView
	 */
	public void showPoView(boolean showPOView) {
		// The flag is inverted: showing the PO view means hiding the image view.
		controller.showImageView(!showPOView);
	}

	/**
	 * Used to toogle the image preview view.
	 * 
	 * @param toggleDown
	 */
	public void toggleImagePreview(boolean toggleDown) {
		controller.toggleImagePreview(toggleDown);
	}

	/**
	 * Opens the next or the previous page of the document.
	 * 
	 * @param page
	 */
	public void goToPage(com.telrinex.gxt.rv.client.constant.Page page) {
		if (null != page) {
			String pageIdentifierToOpen = null;
			// Any other Page value leaves the identifier null and nothing changes.
			switch (page) {
				case NEXT:
					pageIdentifierToOpen = ReviewValidateNavigator.getNextPageIdentifier(controller.getDocument(),
							controller.getCurrentDisplayedPage());
					break;
				case PREVIOUS:
					pageIdentifierToOpen = ReviewValidateNavigator.getPreviousPageIdentifier(controller.getDocument(),
							controller.getCurrentDisplayedPage());
					break;
			}
			// Null also means there is no page in that direction, so the image stays.
			if (null != pageIdentifierToOpen) {
				setDisplayImage(pageIdentifierToOpen);
			}
		}
	}

}
