package com.telrinex.dcma.sdk.machinelearning.extraction.model;

import java.io.Serializable;

/**
 * The training of one document type: its name and its trained fields.
 */
public class DocumentType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private Dlfs dlfs;

	/**
	 * @return {@link String} the document type's name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name {@link String}
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return {@link Dlfs} the trained fields, or null
	 */
	public Dlfs getDlfs() {
		return dlfs;
	}

	/**
	 * @param dlfs {@link Dlfs}
	 */
	public void setDlfs(final Dlfs dlfs) {
		this.dlfs = dlfs;
	}
}
