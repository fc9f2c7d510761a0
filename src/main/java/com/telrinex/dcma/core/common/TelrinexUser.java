package com.telrinex.dcma.core.common;

/**
 * Kind of user a batch instance count is made for.
 */
public enum TelrinexUser {
	NORMAL_USER
}
