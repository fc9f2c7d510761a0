package com.telrinex.gxt.rv.client.presenter;

import com.telrinex.gxt.rv.client.LineItemMatchingController;
import com.telrinex.gxt.rv.client.view.POGridView;
import com.telrinex.gxt.rv.client.widget.pogrid.PODetailsGrid;
import com.telrinex.lineitem.dto.POMetadataDTO;
import com.google.gwt.core.shared.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.web.bindery.event.shared.binder.EventBinder;

import java.util.List;

/**
 * Presenter class for PO Grid View.
 * 
 */
public class POGridPresenter extends LineItemMatchingInlinePresenter<POGridView> {

	/**
	 * Interface implementing {@link EventBinder} to bind Handlers to actual events fired in EventBus.
	 * 
	 * 
	 */
	interface CustomEventBinder extends EventBinder<POGridPresenter> {
	};

	/**
	 * Instance of {@link EventBinder} to bind Handlers to actual events fired in EventBus.
	 */
	public static final CustomEventBinder EVENT_BINDER = GWT.create(CustomEventBinder.class);

	/**
	 * @param controller
	 * @param view
	 */
	public POGridPresenter(final LineItemMatchingController controller, final POGridView view) {
		super(controller, view);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.telrinex.gxt.core.client.presenter.Presenter#bind()
	 */
	@Override
	public void bind() {
		// Without metadata every setting stays null, but the grid is still initialized.
		POMetadataDTO poMetadata = controller.getPoMetadata();
		List<String> poColumnsToShow = null;
		String poPriceField = null;
		String poQuanField = null;
		String poLineField = null;
		List<String> allPOColumnNames = null;
		if (null != poMetadata) {
			poColumnsToShow = poMetadata.getPoColumnsToDisp();
			poPriceField = poMetadata.getPoPriceField();
			poQuanField = poMetadata.getPoQuanField();
			allPOColumnNames = poMetadata.getPoAllColumns();
			poLineField = poMetadata.getPoPolineField();
		}
		// Filterable columns are also null when there is no metadata.
		view.initializeGridView(poColumnsToShow, poQuanField, poPriceField, allPOColumnNames, poLineField,
				null == poMetadata ? null : poMetadata.getFilterableColumns());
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
	 * This method is used to set PODetailsGrid instance to controller.
	 * 
	 * @param poDetailGrid
	 */
	public void setPOGrid(PODetailsGrid poDetailGrid) {
		// The controller holds the grid reference, so other line-item presenters can reach it
		// through the controller.
		controller.setPoDetailsGrid(poDetailGrid);
	}
}
