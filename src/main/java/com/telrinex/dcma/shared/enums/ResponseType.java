/*
 * Names the two response formats, XML and JSON.
 */
package com.telrinex.dcma.shared.enums;

public enum ResponseType {
	XML, JSON;
}
