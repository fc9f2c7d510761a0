package com.telrinex.gxt.reporting.client.widget;

import com.telrinex.gxt.core.client.ui.widget.property.TreeNode;
import com.telrinex.gxt.reporting.client.presenter.AbstractReportingPresenter;

/**
 * This class represents a node of the tree for reporting artifacts.
 * 
 * @param <T> type of the object bound to the node
 */
public class ReportingTreeNode<T> extends TreeNode {

	/**
	 * Binded object to node.
	 */
	private T bindedObject;

	/**
	 * Presenter bound to the current tree node.
	 */
	private AbstractReportingPresenter<?> bindedPresenter;

	/**
	 * Constructor.
	 * 
	 * @param treeNodeName {@link String}
	 * @param presenter {@link AbstractReportingPresenter<?>}
	 * @param object {@link Object}
	 */
	public ReportingTreeNode(final String treeNodeName, final AbstractReportingPresenter<?> presenter, T object) {
		// The presenter is passed to the base node and also kept here, because bindView needs it.
		super(treeNodeName, presenter);
		bindedObject = object;
		bindedPresenter = presenter;
	}

	/**
	 * Return binded object to the node.
	 * 
	 * @return T
	 */
	public T getBindedObject() {
		return this.bindedObject;
	}

	/**
	 * Set binded object to the node.
	 * 
	 * @param object
	 */
	public void setBindedObject(final T object) {
		this.bindedObject = object;
	}

	/**
	 * Binds view with the selected node.
	 */
	public void bindView() {
		// A node without a presenter ignores selection.
		if (null != bindedPresenter) {
			bindedPresenter.onTreeNodeSelection(this);
		}
	}

	/**
	 * Get binded presenter representing current node
	 * 
	 * @return AbstractReportingPresenter<?>
	 */
	public AbstractReportingPresenter<?> getBindedPresenter() {
		return bindedPresenter;
	}
}
