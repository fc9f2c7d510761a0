package com.telrinex.dcma.core.common;

/**
 * Where the value lies relative to its key in a key-value extraction; the same locations as the screens' own constant.
 */
public enum LocationType {
	TOP, LEFT, RIGHT, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT;
}
