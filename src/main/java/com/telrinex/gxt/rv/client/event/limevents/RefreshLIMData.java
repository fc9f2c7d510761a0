package com.telrinex.gxt.rv.client.event.limevents;

import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * Drops the line-item matching metadata kept for a data table.
 */
public class RefreshLIMData extends GenericEvent {

	private final String tableName;

	/**
	 * Makes the event.
	 */
	public RefreshLIMData(final String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}
}
