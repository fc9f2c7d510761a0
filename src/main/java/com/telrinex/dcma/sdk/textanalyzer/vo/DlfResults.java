package com.telrinex.dcma.sdk.textanalyzer.vo;

import java.io.Serializable;

/**
 * The DLF results of a training page.
 */
public class DlfResults implements Serializable {

	private static final long serialVersionUID = 1L;
}
