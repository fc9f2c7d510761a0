package com.telrinex.gxt.core.client.i18n;

/**
 * Constants of the screen framework.
 */
public interface CoreCommonConstants {

	/**
	 * Page the "powered by" footer opens.
	 */
	String TELRINEX_LINK = "https://www.telrinex.com";

	/**
	 * Key of the footer text.
	 */
	String FOOTER_TEXT = "footer_text";
}
