/*
 * Base type for reporting presenters that are bound to the reporting controller and a view. Each
 * subclass must decide what a selected node of the reporting tree loads.
 */
package com.telrinex.gxt.reporting.client.presenter;

import com.telrinex.gxt.core.client.BasePresenter;
import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.reporting.client.ReportingController;
import com.telrinex.gxt.reporting.client.widget.ReportingTreeNode;

public abstract class AbstractReportingPresenter<V extends View<?>> extends BasePresenter<ReportingController, V> {

	public AbstractReportingPresenter(ReportingController controller, V view) {
		super(controller, view);
	}

	public abstract void onTreeNodeSelection(ReportingTreeNode<?> node);
}
