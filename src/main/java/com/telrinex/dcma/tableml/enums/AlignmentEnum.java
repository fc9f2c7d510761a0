/*
 * Alignment values, including UNALIGNED, held in the per-header alignment instance lists.
 */
package com.telrinex.dcma.tableml.enums;

public enum AlignmentEnum {
	
	LEFT,
	RIGHT,
	CENTER,
	UNALIGNED
}
