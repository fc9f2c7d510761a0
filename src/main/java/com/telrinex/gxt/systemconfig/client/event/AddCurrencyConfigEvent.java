package com.telrinex.gxt.systemconfig.client.event;

import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * Adds an empty row to the currency grid.
 */
public class AddCurrencyConfigEvent extends GenericEvent {
}
