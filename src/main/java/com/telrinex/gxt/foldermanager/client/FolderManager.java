/*
 * Starts the folder manager's file editor by giving the DCMAEntryPoint base its locale bundles,
 * its RPC proxy and its home page. On load it builds the editor through its controller and puts it
 * in a full-window viewport.
 */
package com.telrinex.gxt.foldermanager.client;

import com.telrinex.gxt.core.client.DCMAEntryPoint;
import com.telrinex.gxt.core.client.i18n.LocaleInfo;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.RootPanel;
import com.sencha.gxt.widget.core.client.container.Viewport;

/**
 * Entry point of the folder manager's file editor (FolderManager.html?file=<path in the batch base folder>).
 */
public class FolderManager extends DCMAEntryPoint<FolderManagerServiceAsync> {

	@Override
	public LocaleInfo createLocaleInfo(final String locale) {
		return new LocaleInfo(locale, "folderManagerConstants", "folderManagerMessages");
	}

	@Override
	public FolderManagerServiceAsync createRpcService() {
		// GWT.create on the synchronous interface yields its generated asynchronous proxy.
		return GWT.create(FolderManagerService.class);
	}

	@Override
	public String getHomePage() {
		return "FolderManager.html";
	}

	/**
	 * Fills the window with the editor.
	 */
	@Override
	public void onLoad() {
		// The controller's createView makes the view and hands it with the controller to the
		// presenter, which then asks for the file's content.
		final FolderManagerController controller = new FolderManagerController(eventBus, rpcService);
		final Viewport viewport = new Viewport();
		viewport.add(controller.createView());
		RootPanel.get().add(viewport);
	}
}
