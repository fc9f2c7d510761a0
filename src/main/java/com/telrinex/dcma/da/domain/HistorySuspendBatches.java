package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Records who a suspended batch instance was assigned by.
 */
@Entity
@Table(name = "history_suspend_batches")
public class HistorySuspendBatches extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Identifier of the batch instance.
	 */
	@Column(name = "batch_instance_identifier")
	private String batchInstanceIdentifier;

	/**
	 * User who assigned the batch instance.
	 */
	@Column(name = "assigned_by")
	private String assignedBy;

	/**
	 * @return {@link String} identifier of the batch instance
	 */
	public String getBatchInstanceIdentifier() {
		return batchInstanceIdentifier;
	}

	/**
	 * @param batchInstanceIdentifier {@link String} identifier of the batch instance
	 */
	public void setBatchInstanceIdentifier(final String batchInstanceIdentifier) {
		this.batchInstanceIdentifier = batchInstanceIdentifier;
	}

	/**
	 * @return {@link String} user who assigned the batch instance
	 */
	public String getAssignedBy() {
		return assignedBy;
	}

	/**
	 * @param assignedBy {@link String} user who assigned the batch instance
	 */
	public void setAssignedBy(final String assignedBy) {
		this.assignedBy = assignedBy;
	}
}
