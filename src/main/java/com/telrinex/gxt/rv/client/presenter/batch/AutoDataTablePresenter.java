/*
 * Presenter for an AutoDataTableView that hands a grid on to review validation: it wraps the grid
 * in an AutoDataTableValidator event and fires it on a shared static event bus.
 */
package com.telrinex.gxt.rv.client.presenter.batch;

import com.telrinex.gxt.core.client.Controller;
import com.telrinex.gxt.core.client.DomainPresenter;
import com.telrinex.gxt.rv.client.controller.ReviewValidateController;
import com.telrinex.gxt.rv.client.event.AutoDataTableValidator;
import com.telrinex.gxt.rv.client.view.AutoDataTableView;
import com.telrinex.gxt.rv.client.widget.AutoDataTableGrid;
import com.google.gwt.core.shared.GWT;
import com.google.web.bindery.event.shared.binder.EventBinder;

public class AutoDataTablePresenter extends DomainPresenter<AutoDataTableView> {

	interface CustomEventBinder extends EventBinder<AutoDataTablePresenter> {}

	private static final CustomEventBinder eventBinder = GWT.create(CustomEventBinder.class);

	public AutoDataTablePresenter(Controller controller, AutoDataTableView view) {
		super(controller, view);
	}

	/**
	 * The event goes out on the static bus held by ReviewValidateController, not through the
	 * controller given to the constructor, so whatever handles it there receives this grid.
	 */
	public void markValidAllDataTables(final AutoDataTableGrid grid) {
		ReviewValidateController.ReviewValidateEventBus.fireEvent(new AutoDataTableValidator(grid));
	}

}
