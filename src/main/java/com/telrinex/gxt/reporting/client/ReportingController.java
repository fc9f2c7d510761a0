package com.telrinex.gxt.reporting.client;

import com.telrinex.gxt.core.client.Controller;
import com.telrinex.gxt.reporting.client.presenter.ReportingPresenter;
import com.telrinex.gxt.reporting.client.view.ReportingView;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.Widget;

/**
 * Controller of the reporting screen: the tree of reports beside the frame that shows the selected one.
 */
public class ReportingController extends Controller {

	/**
	 * Presenter of the screen's view.
	 */
	private ReportingPresenter presenter;

	/**
	 * @param eventBus {@link EventBus} event bus of the screen
	 * @param rpcService {@link ReportingServiceAsync} RPC service of the screen
	 */
	public ReportingController(final EventBus eventBus, final ReportingServiceAsync rpcService) {
		super(eventBus, rpcService);
	}

	@Override
	public ReportingServiceAsync getRpcService() {
		return (ReportingServiceAsync) rpcService;
	}

	@Override
	public void injectEvents(final EventBus eventBus) {
	}

	@Override
	public Widget createView() {
		final ReportingView view = new ReportingView();
		presenter = new ReportingPresenter(this, view);
		return view;
	}

	/**
	 * @return {@link ReportingPresenter} presenter of the screen's view
	 */
	public ReportingPresenter getPresenter() {
		return presenter;
	}
}
