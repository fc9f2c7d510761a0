package com.telrinex.dcma.box.constant;

import java.io.File;

/**
 * Constants of the Box export plug-in (BOX_PLUGIN) and of the Box API settings
 * (META-INF/dcma-box/dcma-box.properties).
 */
public interface BoxConstants {

	/**
	 * Name of the plug-in whose configuration the export reads.
	 */
	String BOX_PLUGIN_NAME = "BOX_PLUGIN";

	/**
	 * Value of the switch that turns the export on, compared without case.
	 */
	String SWITCH_ON = "ON";

	/**
	 * Name of the Box API settings file for ApplicationConfigProperties.
	 */
	String DCMA_BOX = "dcma-box" + File.separator + "dcma-box";

	/**
	 * Key of the base URL of the Box content API, e.g. https://api.box.com/2.0/.
	 */
	String BASE_URL = "box.api.base_url";

	/**
	 * Key of the base URL of the Box upload API, e.g. https://upload.box.com/api/2.0/.
	 */
	String BASE_UPLOAD_URL = "box.api.base_upload_url";

	/**
	 * Key of the URL of the Box token endpoint, e.g. https://api.box.com/oauth2/token.
	 */
	String TOKEN_URL = "box.api.token_url";
}
