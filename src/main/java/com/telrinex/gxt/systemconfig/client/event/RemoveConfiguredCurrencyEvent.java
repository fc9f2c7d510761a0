package com.telrinex.gxt.systemconfig.client.event;

import com.google.web.bindery.event.shared.binder.GenericEvent;

/**
 * Removes the checked currencies from the currency grid (marks them not configured).
 */
public class RemoveConfiguredCurrencyEvent extends GenericEvent {
}
