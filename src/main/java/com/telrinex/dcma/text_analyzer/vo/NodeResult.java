package com.telrinex.dcma.text_analyzer.vo;

/**
 * What a search for the next node of a block found: nothing, a node of another type, or a node that continues the block.
 */
public enum NodeResult {

	NODE_NOT_FOUND, NODE_FOUND_BUT_NOT_MATCHED, NODE_FOUND_AND_MATCHED
}
