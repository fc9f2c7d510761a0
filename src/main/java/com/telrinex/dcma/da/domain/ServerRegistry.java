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

	/**
	 * Port of the server's web application.
	 */
	@Column(name = "port")
	private String port;

	/**
	 * Context path of the server's web application, without slashes, e.g. dcma.
	 */
	@Column(name = "app_context")
	private String appContext;

	/**
	 * Whether the server is running; the others send it their events.
	 */
	@Column(name = "is_active")
	private Boolean active;

	/**
	 * @return {@link String} port of the server's web application
	 */
	public String getPort() {
		return port;
	}

	/**
	 * @return {@link String} context path of the server's web application, e.g. dcma
	 */
	public String getAppContext() {
		return appContext;
	}
}
