package com.telrinex.gxt.foldermanager.client;

import com.telrinex.gxt.core.client.Controller;
import com.telrinex.gxt.foldermanager.client.presenter.FolderManagerEditorPresenter;
import com.telrinex.gxt.foldermanager.client.view.FolderManagerEditorView;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.ui.Widget;

/**
 * Controller of the folder manager's file editor screen.
 */
public class FolderManagerController extends Controller {

	/**
	 * @param eventBus {@link EventBus} event bus of the screen
	 * @param rpcService {@link FolderManagerServiceAsync} RPC service of the screen
	 */
	public FolderManagerController(final EventBus eventBus, final FolderManagerServiceAsync rpcService) {
		super(eventBus, rpcService);
	}

	@Override
	public FolderManagerServiceAsync getRpcService() {
		return (FolderManagerServiceAsync) rpcService;
	}

	@Override
	public void injectEvents(final EventBus eventBus) {
	}

	@Override
	public Widget createView() {
		final FolderManagerEditorView view = new FolderManagerEditorView();
		new FolderManagerEditorPresenter(this, view);
		return view;
	}
}
