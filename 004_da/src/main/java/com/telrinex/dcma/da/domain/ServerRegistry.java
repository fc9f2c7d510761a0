package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A server of the cluster, registered by the services that fail over between servers.
 */
@Entity
@Table(name = "server_registry")
public class ServerRegistry extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * IP address of the server.
	 */
	@Column(name = "ip_address")
	private String ipAddress;

	/**
	 * @return {@link String} the IP address of the server
	 */
	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 * @param ipAddress {@link String} the IP address of the server
	 */
	public void setIpAddress(final String ipAddress) {
		this.ipAddress = ipAddress;
	}
}
