package com.telrinex.dcma.saparchivelink.connector;

import com.telrinex.dcma.saparchivelink.common.SAPConnectionProperties;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.sap.conn.jco.ext.DestinationDataEventListener;
import com.sap.conn.jco.ext.DestinationDataProvider;

import java.util.HashMap;
import java.util.Properties;

/**
 * SAPDestinationDataProvider.java is provide a multiple destination support to Telrinex DCMA.
 * 
 */

public class SAPDestinationDataProvider implements DestinationDataProvider {

	/**
	 * This field is for Group SERVER .
	 */
	private static final String GROUP_SERVER = "1";

	/**
	 * This field is for Applications SERVER .
	 */
	private static final String CUSTOM_APPLICATION_SERVER = "0";

	/**
	 * EMPTY is used to return when any data is absent.
	 */
	private static final String EMPTY = "";

	/**
	 * This field is used to Store destination name(as key) and its properties (as value).
	 */
	private HashMap<String, Properties> destinationMap;
	/**
	 * This variable provide the instance of SAPDestinationDataProvider.
	 */
	private static SAPDestinationDataProvider provider = new SAPDestinationDataProvider();

	/**
	 * <code>SAPDestinationDataProvider</code> instantiate the Object of this class and create HashMap for storing destination
	 * properties.
	 * 
	 */
	private SAPDestinationDataProvider() {
		// The static field is still null while its own initializer runs this constructor, so the
		// map is created for the single instance built there.
		if (provider == null) {
			destinationMap = new HashMap<String, Properties>();
		}
	}

	/**
	 * <code>getInstance</code> return the instance of SAPDestinationDataProvider.
	 * 
	 * @return instance.
	 * 
	 */
	public static SAPDestinationDataProvider getInstance() {
		return provider;
	}

	/**
	 * <code>getDestinationProperties</code> getting destination properties.
	 * 
	 * @return prop.
	 * 
	 */
	public Properties getDestinationProperties(String destName) {
		// Returns null for a name that was never added.
		if (destinationMap.containsKey(destName)) {
			return destinationMap.get(destName);
		}
		return null;
	}

	/**
	 * <code>setDestinationDataEventListener</code> it does Nothing now.
	 * 
	 */
	public void setDestinationDataEventListener(DestinationDataEventListener arg0) {
	}

	/**
	 * <code>supportsEvents</code> change if you want event support in your provider.
	 * 
	 * @return false.
	 * 
	 */
	public boolean supportsEvents() {
		// With events unsupported, JCo is not notified when a destination's properties are
		// replaced.
		return false;
	}

	/**
	 * This method sets all the properties to the Properties Object and done the following.
	 * 
	 * <br>
	 * <ul>
	 * <li>Checking the Connection Type (Group Server OR Application Server).</li>
	 * <li>if connection type is Application Server then set all Application Server properties.</li>
	 * <li>OR if connection type is Group Server then set all Group Server properties.</li>
	 * <li>and finally put Destination name and its properties into the Map.</li>
	 * </ul>
	 * 
	 * @param destinationData SAPConnectionProperties
	 * @param destinationName String
	 * 
	 */
	public void addDestination(String destinationName, SAPConnectionProperties destinationData) {
		Properties properties = new Properties();

		// Type "0" fills application-server keys and "1" fills message-server keys. Any other type
		// stores an empty Properties under the name.
		if (CUSTOM_APPLICATION_SERVER.equalsIgnoreCase(destinationData.getConnectionType())) {
			// Uses Application Server connection PROPERTIES.
			properties.setProperty(DestinationDataProvider.JCO_USER, destinationData.getUser());
			properties.setProperty(DestinationDataProvider.JCO_PASSWD, destinationData.getPassword());
			// Properties rejects null values, so missing SNC settings are stored as empty strings.
			// User, password, language, client, server and system number must be non-null;
			// SAPConnector validates these before calling.
			properties.setProperty(DestinationDataProvider.JCO_SNC_MODE,
					TelrinexStringUtil.isNotNullOrEmpty(destinationData.getSncMode()) ? destinationData.getSncMode() : EMPTY);
			properties.setProperty(DestinationDataProvider.JCO_SNC_PARTNERNAME,
					TelrinexStringUtil.isNotNullOrEmpty(destinationData.getSncPartnerName()) ? destinationData.getSncPartnerName()
							: EMPTY);
			properties.setProperty(DestinationDataProvider.JCO_SNC_LIBRARY,
					TelrinexStringUtil.isNotNullOrEmpty(destinationData.getSncLibrary()) ? destinationData.getSncLibrary() : EMPTY);
			properties.setProperty(DestinationDataProvider.JCO_LANG, destinationData.getLanguage());
			properties.setProperty(DestinationDataProvider.JCO_ASHOST, destinationData.getApplicationServer());
			properties.setProperty(DestinationDataProvider.JCO_CLIENT, destinationData.getClient());
			properties.setProperty(DestinationDataProvider.JCO_SYSNR, destinationData.getSystemNumber());
		} else if (GROUP_SERVER.equalsIgnoreCase(destinationData.getConnectionType())) {
			// Uses Group Server connection PROPERTIES.
			properties.setProperty(DestinationDataProvider.JCO_USER, destinationData.getUser());
			properties.setProperty(DestinationDataProvider.JCO_PASSWD, destinationData.getPassword());
			properties.setProperty(DestinationDataProvider.JCO_SNC_MODE,
					TelrinexStringUtil.isNotNullOrEmpty(destinationData.getSncMode()) ? destinationData.getSncMode() : EMPTY);
			properties.setProperty(DestinationDataProvider.JCO_SNC_PARTNERNAME,
					TelrinexStringUtil.isNotNullOrEmpty(destinationData.getSncPartnerName()) ? destinationData.getSncPartnerName()
							: EMPTY);
			properties.setProperty(DestinationDataProvider.JCO_SNC_LIBRARY,
					TelrinexStringUtil.isNotNullOrEmpty(destinationData.getSncLibrary()) ? destinationData.getSncLibrary() : EMPTY);
			properties.setProperty(DestinationDataProvider.JCO_LANG, destinationData.getLanguage());
			// The group branch passes the message server, system ID and group straight through, so
			// they must be non-null.
			properties.setProperty(DestinationDataProvider.JCO_MSHOST, destinationData.getMessageServer());
			properties.setProperty(DestinationDataProvider.JCO_CLIENT, destinationData.getClient());
			properties.setProperty(DestinationDataProvider.JCO_R3NAME, destinationData.getSystemId());
			properties.setProperty(DestinationDataProvider.JCO_GROUP, destinationData.getGroupServer());
		}
		// An existing entry with the same name is replaced.
		destinationMap.put(destinationName, properties);
	}
}
