package com.telrinex.dcma.batch.schema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * The side of a page image that is at the top after rotation: NORTH for an upright page.
 */
@XmlType(name = "Direction")
@XmlEnum
public enum Direction {

	/**
	 * Upright.
	 */
	NORTH,

	/**
	 * Turned a quarter clockwise.
	 */
	EAST,

	/**
	 * Upside down.
	 */
	SOUTH,

	/**
	 * Turned a quarter anticlockwise.
	 */
	WEST
}
