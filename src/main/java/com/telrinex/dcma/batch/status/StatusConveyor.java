package com.telrinex.dcma.batch.status;

import com.telrinex.dcma.batch.service.TelrinexContext;
import com.telrinex.dcma.core.common.ServiceType;
import com.telrinex.dcma.da.domain.FailoverServices;
import com.telrinex.dcma.da.domain.ServerRegistry;
import com.telrinex.dcma.da.service.FailoverServicesService;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Tells whether a service that the servers of a cluster share out (mail import, reporting ETL) runs on this server. The
 * servers register for a service in the failover services; a service runs on the servers registered for it, and on
 * every server while none is.
 */
@Component
public class StatusConveyor {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(StatusConveyor.class);

	@Autowired
	private FailoverServicesService failoverServicesService;

	/**
	 * @param serviceType {@link ServiceType} the service
	 * @return boolean true when the service runs on this server
	 */
	public boolean checkForServiceStatus(final ServiceType serviceType) {
		boolean isActive = true;
		final List<FailoverServices> registeredServices = failoverServicesService.findByServiceType(serviceType);
		if (!CollectionUtil.isEmpty(registeredServices)) {
			final long hostId = TelrinexContext.getHostServerRegistry().getId();
			isActive = false;
			for (final FailoverServices registeredService : registeredServices) {
				final ServerRegistry server = registeredService.getServerRegId();
				isActive |= null != server && server.getId() == hostId;
			}
			LOGGER.debug("Service ", serviceType, isActive ? " runs" : " does not run", " on this server");
		}
		return isActive;
	}
}
