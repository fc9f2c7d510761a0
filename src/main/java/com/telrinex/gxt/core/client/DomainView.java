package com.telrinex.gxt.core.client;

/**
 * A view bound to one object of the screen's model.
 * 
 * @param <M> the bound object
 * @param <P> presenter of the view
 */
public abstract class DomainView<M, P> extends View<P> {

	/**
	 * The bound object.
	 */
	protected final M bindedObject;

	/**
	 * @param bindedObject M the bound object
	 */
	public DomainView(final M bindedObject) {
		super();
		this.bindedObject = bindedObject;
	}

	/**
	 * @return M the bound object
	 */
	public M getBindedObject() {
		return bindedObject;
	}

	/**
	 * Puts the focus into the view.
	 */
	public abstract void focus();
}
