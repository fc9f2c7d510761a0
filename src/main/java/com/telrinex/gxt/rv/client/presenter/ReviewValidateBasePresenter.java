package com.telrinex.gxt.rv.client.presenter;

import com.telrinex.gxt.core.client.BasePresenter;
import com.telrinex.gxt.rv.client.ReviewValidateServiceAsync;
import com.telrinex.gxt.rv.client.controller.ReviewValidateController;
import com.telrinex.gxt.rv.client.view.ReviewValidateBaseView;

/**
 * This class is the Base Presenter for validate review module.
 * 
 */
public abstract class ReviewValidateBasePresenter<T extends ReviewValidateBaseView<?>> extends
		BasePresenter<ReviewValidateController, T> {

	/**
	 * rpcService The rpc service reviewValidateServiceAsync.
	 */
	protected ReviewValidateServiceAsync rpcService;

	public ReviewValidateBasePresenter(ReviewValidateController controller, T view) {
		super(controller, view);
		// The service is read once from the controller at construction, so subclasses can use it
		// without going through the controller.
		rpcService = controller.getRpcService();
	}

}
