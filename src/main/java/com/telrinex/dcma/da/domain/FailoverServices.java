package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.common.ServiceType;
import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * This class implements the properties of the table failover_services.
 * <p>
 * 
 * The properties of the table are:
 * <ul>
 * <li>id of Long Type</li>
 * <li>service_type of String Type</li>
 * <li>server_registry_id of Number Type</li>
 * 
 * </ul>
 * </p>
 */
@Entity
@Table(name = "failover_services")
public class FailoverServices extends AbstractChangeableEntity {

	/**
	 * Serial Version UID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * service type.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "service_type")
	private ServiceType serviceType;

	/**
	 * Getter of serviceType.
	 * 
	 * @return the serviceType
	 */
	public ServiceType getServiceType() {
		// The type is stored by enum constant name. Renaming a ServiceType constant stops existing
		// rows from loading, while reordering the constants does not matter.
		return serviceType;
	}

	/**
	 * Setter of servicetype.
	 * 
	 * @param serviceType
	 *            the serviceType to set
	 */
	public void setServiceType(final ServiceType serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * Server registry of this failover service.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "server_registry_id")
	private ServerRegistry serverRegId;

	/**
	 * Getter of the server registry for this failover service.
	 * 
	 * @return ServerRegistry
	 */
	public ServerRegistry getServerRegId() {
		// The server registry is fetched eagerly, so it is loaded with each failover service and
		// can be read after the session closes.
		return serverRegId;
	}

	/**
	 * Setter of the server registry for this failover service.
	 * 
	 * @param serverRegId
	 *            ServerRegistry.
	 */
	public void setServerRegId(ServerRegistry serverRegId) {
		this.serverRegId = serverRegId;
	}
}
