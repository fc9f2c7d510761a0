package com.telrinex.gxt.core.shared.dto;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Batch limits of a batch class on a limited installation.
 */
public class BatchClassCloudConfigDTO implements IsSerializable {

	/**
	 * Batch instances the batch class has made.
	 */
	private Integer batchInstanceCounter;

	/**
	 * Pages a batch may hold.
	 */
	private Integer batchInstanceImageLimit;

	/**
	 * Batch instances the batch class may make.
	 */
	private Integer batchInstanceLimit;

	/**
	 * @return {@link Integer} batch instances the batch class has made
	 */
	public Integer getBatchInstanceCounter() {
		return batchInstanceCounter;
	}

	/**
	 * @param batchInstanceCounter {@link Integer} batch instances the batch class has made
	 */
	public void setBatchInstanceCounter(final Integer batchInstanceCounter) {
		this.batchInstanceCounter = batchInstanceCounter;
	}

	/**
	 * @return {@link Integer} pages a batch may hold
	 */
	public Integer getBatchInstanceImageLimit() {
		return batchInstanceImageLimit;
	}

	/**
	 * @param batchInstanceImageLimit {@link Integer} pages a batch may hold
	 */
	public void setBatchInstanceImageLimit(final Integer batchInstanceImageLimit) {
		this.batchInstanceImageLimit = batchInstanceImageLimit;
	}

	/**
	 * @return {@link Integer} batch instances the batch class may make
	 */
	public Integer getBatchInstanceLimit() {
		return batchInstanceLimit;
	}

	/**
	 * @param batchInstanceLimit {@link Integer} batch instances the batch class may make
	 */
	public void setBatchInstanceLimit(final Integer batchInstanceLimit) {
		this.batchInstanceLimit = batchInstanceLimit;
	}
}
