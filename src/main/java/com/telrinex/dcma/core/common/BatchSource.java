package com.telrinex.dcma.core.common;

/**
 * Where a batch came from, written beside its files (Batch_Source.ser).
 */
public enum BatchSource {
	WEB_SCANNER
}
