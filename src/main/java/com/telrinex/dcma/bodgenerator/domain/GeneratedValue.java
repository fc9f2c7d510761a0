/*
 * Adds no members of its own to GeneratedField.
 */
package com.telrinex.dcma.bodgenerator.domain;

public class GeneratedValue extends GeneratedField {
	
}
