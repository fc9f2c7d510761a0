/*
 * Adds no members of its own to Field.
 */
package com.telrinex.dcma.bodgenerator.domain;

public class StaticField extends Field {
	
}
