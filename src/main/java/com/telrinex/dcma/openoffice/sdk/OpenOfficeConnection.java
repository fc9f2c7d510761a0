package com.telrinex.dcma.openoffice.sdk;

import com.telrinex.dcma.openoffice.sdk.util.OpenOfficeException;
import com.telrinex.dcma.openoffice.sdk.util.OpenOfficeUtils;
import com.telrinex.dcma.openoffice.sdk.util.UnoUrl;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.sun.star.bridge.XBridge;
import com.sun.star.bridge.XBridgeFactory;
import com.sun.star.comp.helper.Bootstrap;
import com.sun.star.connection.XConnection;
import com.sun.star.connection.XConnector;
import com.sun.star.lang.XComponent;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.uno.XComponentContext;

/**
 * A UNO connection to a running office (LibreOffice started with --accept), through which the office's services are
 * made.
 */
public class OpenOfficeConnection {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(OpenOfficeConnection.class);

	/**
	 * Name under which the office hands out its component context.
	 */
	private static final String COMPONENT_CONTEXT = "StarOffice.ComponentContext";

	/**
	 * Where the office accepts connections.
	 */
	private final UnoUrl unoUrl;

	/**
	 * The bridge to the office, null when not connected.
	 */
	private XComponent bridgeComponent;

	/**
	 * The office's component context, null when not connected.
	 */
	private XComponentContext officeContext;

	/**
	 * The office's service manager, null when not connected.
	 */
	private XMultiComponentFactory serviceManager;

	/**
	 * @param unoUrl {@link UnoUrl} where the office accepts connections
	 */
	public OpenOfficeConnection(final UnoUrl unoUrl) {
		this.unoUrl = unoUrl;
	}

	/**
	 * Connects to the office.
	 * 
	 * @throws OpenOfficeException if the office cannot be reached
	 */
	public synchronized void connect() {
		LOGGER.info("Connecting to the office at ", unoUrl.getConnectionString());
		try {
			final XComponentContext localContext = Bootstrap.createInitialComponentContext(null);
			final XMultiComponentFactory localServiceManager = localContext.getServiceManager();
			final XConnector connector = OpenOfficeUtils.cast(XConnector.class, localServiceManager.createInstanceWithContext(
					"com.sun.star.connection.Connector", localContext));
			final XConnection connection = connector.connect(unoUrl.getConnectionString());
			final XBridgeFactory bridgeFactory = OpenOfficeUtils.cast(XBridgeFactory.class, localServiceManager
					.createInstanceWithContext("com.sun.star.bridge.BridgeFactory", localContext));
			final XBridge bridge = bridgeFactory.createBridge("", "urp", connection, null);
			bridgeComponent = OpenOfficeUtils.cast(XComponent.class, bridge);
			officeContext = OpenOfficeUtils.cast(XComponentContext.class, bridge.getInstance(COMPONENT_CONTEXT));
			serviceManager = officeContext.getServiceManager();
		} catch (final Exception exception) {
			disconnect();
			throw new OpenOfficeException("Unable to connect to the office at " + unoUrl.getConnectionString(), exception);
		}
	}

	/**
	 * @return boolean true while connected
	 */
	public synchronized boolean isConnected() {
		return null != serviceManager;
	}

	/**
	 * Makes one of the office's services, e.g. com.sun.star.frame.Desktop.
	 * 
	 * @param serviceName {@link String} the service's name
	 * @return {@link Object} the service
	 * @throws OpenOfficeException if not connected or the office cannot make the service
	 */
	public synchronized Object getService(final String serviceName) {
		if (!isConnected()) {
			throw new OpenOfficeException("Not connected to the office at " + unoUrl.getConnectionString());
		}
		try {
			return serviceManager.createInstanceWithContext(serviceName, officeContext);
		} catch (final Exception exception) {
			throw new OpenOfficeException("Unable to make the office service " + serviceName, exception);
		}
	}

	/**
	 * Closes the bridge to the office; the office keeps running.
	 */
	public synchronized void disconnect() {
		if (null != bridgeComponent) {
			bridgeComponent.dispose();
		}
		bridgeComponent = null;
		officeContext = null;
		serviceManager = null;
	}
}
