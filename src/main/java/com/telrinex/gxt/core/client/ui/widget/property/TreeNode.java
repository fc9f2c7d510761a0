package com.telrinex.gxt.core.client.ui.widget.property;

/**
 * A node of a tree widget: the name it shows and the presenter that answers its selection.
 */
public class TreeNode {

	/**
	 * Source of the nodes' keys in their tree store.
	 */
	private static int lastId;

	/**
	 * Key of the node in its tree store.
	 */
	private final String id;

	/**
	 * Name shown for the node.
	 */
	private String displayName;

	/**
	 * Presenter that answers the node's selection.
	 */
	private final Object presenter;

	/**
	 * @param displayName {@link String} name shown for the node
	 * @param presenter {@link Object} presenter that answers the node's selection
	 */
	public TreeNode(final String displayName, final Object presenter) {
		this.displayName = displayName;
		this.presenter = presenter;
		id = String.valueOf(++lastId);
	}

	/**
	 * @return {@link String} key of the node in its tree store
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return {@link String} name shown for the node
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName {@link String} name shown for the node
	 */
	public void setDisplayName(final String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return {@link Object} presenter that answers the node's selection
	 */
	public Object getPresenter() {
		return presenter;
	}
}
