package com.telrinex.dcma.core.common;

import com.telrinex.dcma.core.DCMAException;

import java.util.Map;

/**
 * Licence checks of the application. No licence server is part of this program, so every check is refused: it
 * throws a {@link DCMAException} whose message tells that no licence could be verified, or the lowest level of a
 * licensed feature.
 */
public final class TelrinexLicenseAspectUtil {

	/**
	 * Message of a refused check.
	 */
	public static final String LICENSE_REFUSED = "No valid licence: the licence could not be verified.";

	private TelrinexLicenseAspectUtil() {
	}

	/**
	 * Level of advanced reporting when no licence grants it: the switch is off.
	 */
	public static final String ADVANCED_REPORTING_REFUSED = "OFF";

	/**
	 * Checks the advanced reporting level the licence grants. The level is reported as the message of the exception
	 * (a number, "ON" or "OFF"); no licence is granted here, so the check is always refused with the level "OFF".
	 * 
	 * @throws DCMAException always, with {@link #ADVANCED_REPORTING_REFUSED} as its message
	 */
	public static void verifyAdvancedReportingSwitch() throws DCMAException {
		throw new DCMAException(ADVANCED_REPORTING_REFUSED);
	}

	/**
	 * Reads the details the licence grants (expiry date, MAC address, cores, switches, counts). No licence is granted
	 * here, so the check is always refused.
	 * 
	 * @return {@link Map} never
	 * @throws DCMAException always, with {@link #LICENSE_REFUSED} as its message
	 */
	public static Map<String, String> getLicenseDetails() throws DCMAException {
		throw new DCMAException(LICENSE_REFUSED);
	}
}
