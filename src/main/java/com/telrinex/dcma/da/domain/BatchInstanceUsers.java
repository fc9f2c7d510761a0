package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * This class implements the table properties of batch_instance_users table.
 * <p>
 * The properties of the table are:
 * <ul>
 * <li>user_name of String Type</li>
 * <li>assigned_by of String Type</li>
 * <li>batch_instance_id of String Type</li>
 * </ul>
 * </p>
 */
@Entity
@Table(name = "batch_instance_users")
public class BatchInstanceUsers extends AbstractChangeableEntity implements Serializable {

	/**
	 * serialVersionUID of Long type.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * User name that will hold the batch instance.
	 */
	@Column(name = "user_name")
	private String userName;

	/**
	 * User who assigned the batch instance.
	 */
	@Column(name = "assigned_by")
	private String assignedBy;

	/**
	 * batchInstanceIdentifier of String type.
	 */
	@Column(name = "batch_instance_id")
	private String batchInstanceIdentifier;

	/**
	 * Method to get batchInstanceIdentifier.
	 * 
	 * @return the batchInstanceIdentifier
	 */
	public String getBatchInstanceIdentifier() {
		// The batch instance is held as a plain string column, not as an entity association, so
		// reading it loads no batch instance.
		return batchInstanceIdentifier;
	}

	/**
	 * Method to set batchInstanceIdentifier.
	 * 
	 * @param batchInstanceIdentifier
	 *            the batchInstanceIdentifier to set
	 */
	public void setBatchInstanceIdentifier(final String batchInstanceIdentifier) {
		this.batchInstanceIdentifier = batchInstanceIdentifier;
	}

	/**
	 * Method to get userName.
	 * 
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Method to set userName.
	 * 
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(final String userName) {
		// The value is not checked, so null or empty user names are stored as given.
		this.userName = userName;
	}

	/**
	 * Method to get assignedBy.
	 * 
	 * @return the assignedBy
	 */
	public String getAssignedBy() {
		return assignedBy;
	}

	/**
	 * Method to set assignedBy.
	 * 
	 * @param assignedBy
	 *            the assignedBy to set
	 */
	public void setAssignedBy(final String assignedBy) {
		// Like userName, assignedBy is stored as given, with no check that the user exists.
		this.assignedBy = assignedBy;
	}
}
