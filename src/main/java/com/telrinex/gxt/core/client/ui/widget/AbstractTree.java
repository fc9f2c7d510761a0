package com.telrinex.gxt.core.client.ui.widget;

import com.telrinex.gxt.core.client.ui.widget.property.TreeNode;
import com.google.gwt.core.client.Scheduler;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.TreeStore;
import com.sencha.gxt.widget.core.client.tree.Tree;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;

/**
 * A tree of {@link TreeNode}s showing their names; a selected node is handed to {@link #onSelectionChange}.
 * 
 * @param <T> type of the nodes
 */
public abstract class AbstractTree<T extends TreeNode> extends Tree<T, String> {

	/**
	 * Whether the first root node is selected once it is added.
	 */
	private boolean selectFirstNodeOnLoad;

	/**
	 * Makes the tree over an empty store.
	 */
	public AbstractTree() {
		super(new TreeStore<T>(new ModelKeyProvider<T>() {

			@Override
			public String getKey(final T item) {
				return item.getId();
			}
		}), new ValueProvider<T, String>() {

			@Override
			public String getValue(final T object) {
				return object.getDisplayName();
			}

			@Override
			public void setValue(final T object, final String value) {
				object.setDisplayName(value);
			}

			@Override
			public String getPath() {
				return "displayName";
			}
		});
		getSelectionModel().addSelectionHandler(new SelectionHandler<T>() {

			@Override
			public void onSelection(final SelectionEvent<T> event) {
				onSelectionChange(event.getSelectedItem());
			}
		});
	}

	/**
	 * Adds a root node; the first one is selected when {@link #setSelectFirstNodeOnLoad(boolean)} asked for it.
	 * 
	 * @param node T the node
	 */
	public void addRoot(final T node) {
		store.add(node);
		if (selectFirstNodeOnLoad && store.getRootCount() == 1) {
			Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {

				@Override
				public void execute() {
					getSelectionModel().select(node, false);
				}
			});
		}
	}

	/**
	 * @param parent T a node of the tree
	 * @param child T node added under it
	 */
	public void addChild(final T parent, final T child) {
		store.add(parent, child);
	}

	/**
	 * @param node T a node of the tree
	 * @return T its parent, or null for a root node
	 */
	public T getParent(final T node) {
		return store.getParent(node);
	}

	/**
	 * @param selectFirstNodeOnLoad boolean whether the first root node is selected once it is added
	 */
	public void setSelectFirstNodeOnLoad(final boolean selectFirstNodeOnLoad) {
		this.selectFirstNodeOnLoad = selectFirstNodeOnLoad;
	}

	/**
	 * @param newSelection T the node just selected
	 */
	public abstract void onSelectionChange(T newSelection);
}
