package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The batch instance limit of a batch class on a limited installation (setting user_type), and how many batch
 * instances the batch class has made so far.
 */
@Entity
@Table(name = "batch_class_cloud_config")
public class BatchClassCloudConfig extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Batch class the limit is for.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "batch_class_id")
	private BatchClass batchClass;

	/**
	 * Batch instances the batch class may make.
	 */
	@Column(name = "batch_instance_limit")
	private Integer batchInstanceLimit;

	/**
	 * Batch instances the batch class has made.
	 */
	@Column(name = "current_counter")
	private Integer currentCounter;

	/**
	 * @return {@link BatchClass} the batch class the limit is for
	 */
	public BatchClass getBatchClass() {
		return batchClass;
	}

	/**
	 * @param batchClass {@link BatchClass} the batch class the limit is for
	 */
	public void setBatchClass(final BatchClass batchClass) {
		this.batchClass = batchClass;
	}

	/**
	 * @return {@link Integer} the batch instances the batch class may make
	 */
	public Integer getBatchInstanceLimit() {
		return batchInstanceLimit;
	}

	/**
	 * @param batchInstanceLimit {@link Integer} the batch instances the batch class may make
	 */
	public void setBatchInstanceLimit(final Integer batchInstanceLimit) {
		this.batchInstanceLimit = batchInstanceLimit;
	}

	/**
	 * @return {@link Integer} the batch instances the batch class has made
	 */
	public Integer getCurrentCounter() {
		return currentCounter;
	}

	/**
	 * @param currentCounter {@link Integer} the batch instances the batch class has made
	 */
	public void setCurrentCounter(final Integer currentCounter) {
		this.currentCounter = currentCounter;
	}

	/**
	 * Pages a batch of the batch class may hold.
	 */
	@Column(name = "page_count")
	private Integer pageCount;

	/**
	 * @return {@link Integer} pages a batch of the batch class may hold
	 */
	public Integer getPageCount() {
		return pageCount;
	}

	/**
	 * @param pageCount {@link Integer} pages a batch of the batch class may hold
	 */
	public void setPageCount(final Integer pageCount) {
		this.pageCount = pageCount;
	}
}
