package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A manual step a user worked in on a batch instance (e.g. review, validation): the batch instance, the status the batch
 * was in, the user and when the step started and ended.
 */
@Entity
@Table(name = "hist_manual_steps_in_workflow")
public class ManualStepHistoryInWorkflow extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Identifier of the batch instance, e.g. BI1.
	 */
	@Column(name = "batch_instance_id")
	private String batchInstanceId;

	/**
	 * Status the batch was in during the step, e.g. READY_FOR_REVIEW.
	 */
	@Column(name = "batch_instance_status")
	private String batchInstanceStatus;

	/**
	 * User who worked in the step.
	 */
	@Column(name = "user_name")
	private String userName;

	/**
	 * When the step started.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "start_time")
	private Date startTime;

	/**
	 * When the step ended.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "end_time")
	private Date endTime;

	/**
	 * @return {@link String} identifier of the batch instance
	 */
	public String getBatchInstanceId() {
		return batchInstanceId;
	}

	/**
	 * @param batchInstanceId {@link String} identifier of the batch instance
	 */
	public void setBatchInstanceId(final String batchInstanceId) {
		this.batchInstanceId = batchInstanceId;
	}

	/**
	 * @return {@link String} status the batch was in during the step
	 */
	public String getBatchInstanceStatus() {
		return batchInstanceStatus;
	}

	/**
	 * @param batchInstanceStatus {@link String} status the batch was in during the step
	 */
	public void setBatchInstanceStatus(final String batchInstanceStatus) {
		this.batchInstanceStatus = batchInstanceStatus;
	}

	/**
	 * @return {@link String} user who worked in the step
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName {@link String} user who worked in the step
	 */
	public void setUserName(final String userName) {
		this.userName = userName;
	}

	/**
	 * @return {@link Date} when the step started
	 */
	public Date getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime {@link Date} when the step started
	 */
	public void setStartTime(final Date startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return {@link Date} when the step ended
	 */
	public Date getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime {@link Date} when the step ended
	 */
	public void setEndTime(final Date endTime) {
		this.endTime = endTime;
	}
}
