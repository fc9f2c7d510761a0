package com.telrinex.gxt.core.client.view;

import com.telrinex.gxt.core.client.DomainView;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of views, each bound to one object.
 * 
 * @param <M> the bound objects
 * @param <V> the views
 */
public class ListPanel<M, V extends DomainView<M, ?>> extends VerticalLayoutContainer {

	private final List<V> domainViewList = new ArrayList<V>();

	/**
	 * Adds a view at the end.
	 * 
	 * @param view V the view
	 */
	public void add(final V view) {
		domainViewList.add(view);
		super.add(view);
	}

	@Override
	public void clear() {
		domainViewList.clear();
		super.clear();
	}

	/**
	 * @return {@link List} the views, in order
	 */
	public List<V> getDomainViewList() {
		return domainViewList;
	}

	/**
	 * @param bindedObject M an object
	 * @return V the view bound to it, or null
	 */
	public V getView(final M bindedObject) {
		V found = null;
		for (final V view : domainViewList) {
			if (view.getBindedObject() == bindedObject) {
				found = view;
				break;
			}
		}
		return found;
	}
}
