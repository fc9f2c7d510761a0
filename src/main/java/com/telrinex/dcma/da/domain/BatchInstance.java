package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.common.BatchInstanceStatus;
import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * A batch instance: one batch being processed under a batch class. Its files live in the batch folder named by its
 * identifier.
 */
@Entity
@Table(name = "batch_instance")
public class BatchInstance extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Identifier of the batch instance, e.g. BI1.
	 */
	@Column(name = "identifier", unique = true)
	private String identifier;

	/**
	 * Batch class the batch is processed under.
	 */
	@ManyToOne
	@JoinColumn(name = "batch_class_id")
	private BatchClass batchClass;

	/**
	 * Server executing the batch, as host:port.
	 */
	@Column(name = "executing_server")
	private String executingServer;

	/**
	 * User who reviewed the batch, when it went through review.
	 */
	@Column(name = "review_operator_user_name")
	private String reviewUserName;

	/**
	 * User who validated the batch, when it went through validation.
	 */
	@Column(name = "validation_operator_user_name")
	private String validationUserName;

	/**
	 * @return {@link String} identifier of the batch instance
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @param identifier {@link String} identifier of the batch instance
	 */
	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}

	/**
	 * @return {@link BatchClass} batch class the batch is processed under
	 */
	public BatchClass getBatchClass() {
		return batchClass;
	}

	/**
	 * @param batchClass {@link BatchClass} batch class the batch is processed under
	 */
	public void setBatchClass(final BatchClass batchClass) {
		this.batchClass = batchClass;
	}

	/**
	 * @return {@link String} server executing the batch, as host:port
	 */
	public String getExecutingServer() {
		return executingServer;
	}

	/**
	 * @return {@link String} user who reviewed the batch, or null
	 */
	public String getReviewUserName() {
		return reviewUserName;
	}

	/**
	 * @return {@link String} user who validated the batch, or null
	 */
	public String getValidationUserName() {
		return validationUserName;
	}

	@Enumerated(EnumType.STRING)
	@Column(name = "batch_status")
	private BatchInstanceStatus status;

	@Column(name = "batch_name")
	private String batchName;

	@Column(name = "batch_priority")
	private Integer priority;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "last_modified")
	private Date lastModified;

	public BatchInstanceStatus getStatus() {
		return status;
	}

	public void setStatus(final BatchInstanceStatus status) {
		this.status = status;
	}

	public String getBatchName() {
		return batchName;
	}

	public void setBatchName(final String batchName) {
		this.batchName = batchName;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(final Integer priority) {
		this.priority = priority;
	}

	public Date getLastModified() {
		return lastModified;
	}

	public void setLastModified(final Date lastModified) {
		this.lastModified = lastModified;
	}
}
