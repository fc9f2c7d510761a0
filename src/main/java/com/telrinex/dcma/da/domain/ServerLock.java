package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 
 * <p>
 * Model for Server locks. Contains id, service type, server name, lockedObjectid, lockOperation.
 * </p>
 * 
 */

@Entity
@Table(name = "server_lock")
public class ServerLock extends AbstractChangeableEntity {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * for server name.
	 */
	@Column(name = "server_name")
	private String serverName;

	/**
	 * for service type.
	 */
	@Column(name = "service_type")
	private String serviceType;

	/**
	 * for object id which locked.
	 */
	@Column(name = "locked_object_id")
	private String lockedObjectID;

	/**
	 * type of operation.
	 */
	@Column(name = "lock_operation")
	private String lockOperation;

	/**
	 * Getter method for serviceType.
	 * 
	 * @return String serviceType.
	 */
	public String getServiceType() {
		// Unlike the other entities here, this class carries no second-level cache annotation.
		// Lock rows are therefore not read from a cached copy.
		return serviceType;
	}

	/**
	 * Setter method for serviceType.
	 * 
	 * @param serviceType String
	 */
	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * Getter method for serverName.
	 * 
	 * @return String serverName
	 */
	public String getServerName() {
		return serverName;
	}

	/**
	 * Setter method for serverName.
	 * 
	 * @param serverName String
	 */
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/**
	 * Getter method for lockedObjectID.
	 * 
	 * @return String lockedObjectID.
	 */
	public String getLockedObjectID() {
		// Kept as a String, so numeric ids must be converted the same way wherever locks are
		// compared.
		return lockedObjectID;
	}

	/**
	 * Setter method for lockedObjectID.
	 * 
	 * @param lockedObjectID String
	 */
	public void setLockedObjectID(String lockedObjectID) {
		this.lockedObjectID = lockedObjectID;
	}

	/**
	 * Getter method for lockOperation
	 * 
	 * @return String lockOperation
	 */
	public String getLockOperation() {
		return lockOperation;
	}

	/**
	 * Setter method for lockOperation.
	 * 
	 * @param lockOperation String
	 */
	public void setLockOperation(String lockOperation) {
		this.lockOperation = lockOperation;
	}

	/**
	 * public constructor.
	 */
	public ServerLock() {

	}

	/**
	 * @param serverName String
	 * @param serviceType String
	 * @param lockedObjectID String
	 * @param lockOperation String
	 */
	public ServerLock(String serverName, String serviceType, String lockedObjectID, String lockOperation) {
		// All four arguments are Strings, so passing them in the wrong order still compiles. The
		// order is serverName, serviceType, lockedObjectID, then lockOperation. JPA still needs
		// the no-argument constructor.
		this.serverName = serverName;
		this.serviceType = serviceType;
		this.lockedObjectID = lockedObjectID;
		this.lockOperation = lockOperation;
	}

}
