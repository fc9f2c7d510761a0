package com.telrinex.dcma.da.id;

import java.io.Serializable;

/**
 * Identifier of a batch instance, as the workflow hands it to a plug-in.
 */
public class BatchInstanceID implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The batch instance identifier, e.g. BI1.
	 */
	private final String id;

	/**
	 * @param id {@link String} the batch instance identifier
	 */
	public BatchInstanceID(final String id) {
		this.id = id;
	}

	/**
	 * @return {@link String} the batch instance identifier
	 */
	public String getID() {
		return id;
	}

	@Override
	public String toString() {
		return id;
	}
}
