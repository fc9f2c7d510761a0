package com.telrinex.gxt.rv.client.presenter;

import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.gxt.core.client.BasePresenter;
import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.rv.client.LineItemMatchingController;
import com.telrinex.gxt.rv.client.LineItemMatchingServiceAsync;

/**
 * Presenter of a part of the line-item matching screen.
 * 
 * @param <V> the presented view
 */
public abstract class LineItemMatchingInlinePresenter<V extends View<?>> extends BasePresenter<LineItemMatchingController, V> {

	/**
	 * The line-item matching service.
	 */
	protected final LineItemMatchingServiceAsync rpcService;

	/**
	 * @param controller {@link LineItemMatchingController} controller of the screen
	 * @param view V the presented view
	 */
	public LineItemMatchingInlinePresenter(final LineItemMatchingController controller, final V view) {
		super(controller, view);
		rpcService = controller.getRpcService();
	}

	/**
	 * @param document {@link Document} a document
	 * @return {@link Document.DocumentLevelFields} its document level fields, or null
	 */
	public Document.DocumentLevelFields getAllDLFs(final Document document) {
		return null == document ? null : document.getDocumentLevelFields();
	}
}
