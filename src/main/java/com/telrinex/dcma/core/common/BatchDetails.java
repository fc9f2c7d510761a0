package com.telrinex.dcma.core.common;

import java.io.Serializable;

/**
 * Priority and description of a batch that the web scanner hands on with the batch's folder (Batch_Details.ser).
 */
public class BatchDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Priority of the batch.
	 */
	private String batchPriority;

	/**
	 * Description of the batch.
	 */
	private String batchDescription;

	/**
	 * @return {@link String} priority of the batch
	 */
	public String getBatchPriority() {
		return batchPriority;
	}

	/**
	 * @param batchPriority {@link String} priority of the batch
	 */
	public void setBatchPriority(final String batchPriority) {
		this.batchPriority = batchPriority;
	}

	/**
	 * @return {@link String} description of the batch
	 */
	public String getBatchDescription() {
		return batchDescription;
	}

	/**
	 * @param batchDescription {@link String} description of the batch
	 */
	public void setBatchDescription(final String batchDescription) {
		this.batchDescription = batchDescription;
	}
}
