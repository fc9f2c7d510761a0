/*
 * Presenter for a DLFView that adds nothing of its own; its constructor passes the controller and
 * view to DomainPresenter.
 */
package com.telrinex.gxt.rv.client.presenter.batch;

import com.telrinex.gxt.core.client.Controller;
import com.telrinex.gxt.core.client.DomainPresenter;
import com.telrinex.gxt.rv.client.view.batch.DLFView;

public class DLFPresenter extends DomainPresenter<DLFView> {

	public DLFPresenter(Controller controller, DLFView view) {
		super(controller, view);
	}

}
