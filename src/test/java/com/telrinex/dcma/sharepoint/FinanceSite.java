package com.telrinex.dcma.sharepoint;

import com.telrinex.dcma.sharepoint.export.constants.SPConstants;

import java.io.IOException;

/**
 * The SharePoint stand-in as the SharePoint tests start it: on 127.0.0.1, with the site {@link #FINANCE} holding the
 * library Documents (URL name Shared Documents, fields Vendor and Invoice Number) and its folder {@link #INVOICES}, and
 * the SharePoint Online sign-in's token service (system property sp.sts.url) pointed at it.
 */
final class FinanceSite {

	static final String FINANCE = "/sites/finance";

	static final String INVOICES = FINANCE + "/Shared Documents/Invoices";

	static final String USER = "clerk@contoso.example";

	static final String PASSWORD = "S3cret&<pass>";

	private FinanceSite() {
	}

	/**
	 * @return {@link SharePointStandIn} started; a test adds its other libraries and folders
	 */
	static SharePointStandIn start() throws IOException {
		final SharePointStandIn standIn = new SharePointStandIn(0);
		standIn.addLibrary(FINANCE, "Documents", "Shared Documents", "Vendor", "Invoice Number");
		standIn.addFolder(INVOICES);
		standIn.start();
		System.setProperty(SPConstants.STS_URL_PROPERTY_NAME, "http://127.0.0.1:" + standIn.getPort() + "/extSTS.srf");
		return standIn;
	}

	static void stop(final SharePointStandIn standIn) {
		standIn.stop();
		System.clearProperty(SPConstants.STS_URL_PROPERTY_NAME);
	}
}
