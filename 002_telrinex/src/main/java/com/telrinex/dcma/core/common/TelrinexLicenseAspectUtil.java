package com.telrinex.dcma.core.common;

import com.telrinex.dcma.core.DCMAException;

/**
 * Licence checks of the application. No licence server is part of this program, so every check is refused: it
 * throws a {@link DCMAException} whose message tells that no licence could be verified.
 */
public final class TelrinexLicenseAspectUtil {

	/**
	 * Message of a refused check.
	 */
	public static final String LICENSE_REFUSED = "No valid licence: the licence could not be verified.";

	private TelrinexLicenseAspectUtil() {
	}

	/**
	 * Checks the advanced reporting level the licence grants. A granted level would be reported as the message of the
	 * exception; no licence is granted here, so the check is always refused.
	 * 
	 * @throws DCMAException always, with {@link #LICENSE_REFUSED} as its message
	 */
	public static void verifyAdvancedReportingSwitch() throws DCMAException {
		throw new DCMAException(LICENSE_REFUSED);
	}
}
