package com.telrinex.dcma.saparchivelink.common;

import com.telrinex.dcma.core.common.PluginProperty;

/**
 * Maps each plugin setting to the key it is read by. The order is: connection settings, then
 * process type, then one group each for the BS, OAWD and BDS scenarios. Changing a key string,
 * including sap.bs_content_repositry as spelled, changes which stored value is read.
 */
public enum SAPExportPluginConfigs implements PluginProperty {

	/**
	 * SAP connection type.
	 */
	SAP_CONNECTION_TYPE("sap.connection_type"),
	/**
	 * SAP Application server.
	 */
	SAP_APPLICATION_SERVER("sap.application_server"),
	/**
	 * SAP System number.
	 */
	SAP_SYSTEM_NUMBER("sap.system_number"),
	/**
	 * SAP System id.
	 */
	SAP_SYSTEM_ID("sap.system_id"),
	/**
	 * SAP Message Server.
	 */
	SAP_MESSAGE_SERVER("sap.message_server"),
	/**
	 * SAP Group Server.
	 */
	SAP_GROUP_SERVER("sap.group_server"),
	/**
	 * SAP User.
	 */
	SAP_USER("sap.user"),
	/**
	 * SAP Password.
	 */
	SAP_PASSWORD("sap.password"),
	/**
	 * SAP SNC Mode.
	 */
	SAP_SNC_MODE("sap.snc_mode"),
	/**
	 * SAP SNC partner Name.
	 */
	SAP_SNC_PARTNER_NAME("sap.snc_partner_name"),
	/**
	 * SAP SNC library.
	 */
	SAP_SNC_LIBRARY("sap.snc_library"),
	/**
	 * SAP Client.
	 */
	SAP_CLIENT("sap.client"),
	/**
	 * SAP Language.
	 */
	SAP_LANGUAGE("sap.language"),
	/**
	 * SAP Process Type.
	 */
	SAP_PROCESS_TYPE("sap.process_type"),
	/**
	 * SAP Barcode Sceneario : Document Type
	 */
	SAP_BS_DOCUMENT_TYPE("sap.bs_document_type"),
	/**
	 * SAP Barcode Sceneario : Content Repository
	 */
	SAP_BS_CONTENT_REPOSITRY("sap.bs_content_repositry"),
	/**
	 * SAP Barcode Sceneario : Barcode
	 */
	SAP_BS_BARCODE("sap.bs_barcode"),
	/**
	 * SAP OAWD Sceneario : Presetting
	 */
	SAP_OAWD_PRESETTING("sap.oawd_presetting"),
	/**
	 * SAP OAWD Sceneario : Document Type
	 */
	SAP_OAWD_DOCUMENT_TYPE("sap.oawd_document_type"),
	/**
	 * SAP OAWD Sceneario : Scenario Type
	 */
	SAP_OAWD_SCENARIO_TYPE("sap.oawd_scenario_type"),
	/**
	 * SAP OAWD Sceneario : Object Key
	 */
	SAP_OAWD_OBJECT_KEY("sap.oawd_object_key"),
	/**
	 * SAP OAWD Sceneario : Object Type
	 */
	SAP_OAWD_OBJECT_TYPE("sap.oawd_object_type"),
	/**
	 * SAP OAWD Sceneario : Agent ID
	 */
	SAP_OAWD_AGENT_ID("sap.oawd_agent_id"),
	/**
	 * SAP BDS Sceneario : Business Object
	 */
	SAP_BDS_BUSINESS_OBJECT("sap.bds_business_object"),
	/**
	 * SAP BDS Sceneario : Object Key
	 */
	SAP_BDS_OBJECT_KEY("sap.bds_object_key"),
	/**
	 * SAP BDS Sceneario : Description
	 */
	SAP_BDS_DESCRIPTION("sap.bds_description"),
	/**
	 * SAP BDS Sceneario : User
	 */
	SAP_BDS_USER("sap.bds_user");

	/**
	 * Key of the property.
	 */
	private String key;

	/**
	 * @param key String
	 */
	private SAPExportPluginConfigs(final String key) {
		// The key is assigned only here, so each constant keeps one key.
		this.key = key;
	}

	/**
	 * API to get Property name.
	 * 
	 * @return String
	 * @see com.telrinex.dcma.core.common.PluginProperty#getPropertyKey()
	 */
	@Override
	public String getPropertyKey() {
		// Returns the key string, for example sap.client for SAP_CLIENT, not the constant name.
		return key;
	}

}
