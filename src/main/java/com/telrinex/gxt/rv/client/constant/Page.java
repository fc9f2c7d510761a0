package com.telrinex.gxt.rv.client.constant;

/**
 * Direction in which the page image of a document is turned over.
 */
public enum Page {
	NEXT, PREVIOUS
}
