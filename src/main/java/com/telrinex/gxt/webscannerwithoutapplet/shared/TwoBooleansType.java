package com.telrinex.gxt.webscannerwithoutapplet.shared;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Two flags in one RPC answer: whether the user has a web scanner session entry, and whether the thumbnail stack starts
 * collapsed.
 */
public class TwoBooleansType implements IsSerializable {

	/**
	 * Whether the user has a web scanner session entry.
	 */
	private boolean firstBoolean;

	/**
	 * Whether the thumbnail stack starts collapsed.
	 */
	private boolean secondBoolean;

	/**
	 * For GWT-RPC.
	 */
	public TwoBooleansType() {
	}

	/**
	 * @param firstBoolean boolean whether the user has a web scanner session entry
	 * @param secondBoolean boolean whether the thumbnail stack starts collapsed
	 */
	public TwoBooleansType(final boolean firstBoolean, final boolean secondBoolean) {
		this.firstBoolean = firstBoolean;
		this.secondBoolean = secondBoolean;
	}

	/**
	 * @return boolean whether the user has a web scanner session entry
	 */
	public boolean isFirstBoolean() {
		return firstBoolean;
	}

	/**
	 * @return boolean whether the thumbnail stack starts collapsed
	 */
	public boolean isSecondBoolean() {
		return secondBoolean;
	}
}
