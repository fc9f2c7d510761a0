/*
 * Message keys whose localized text fills the error dialog that ReportingPresenter shows when the
 * report tree request fails.
 */
package com.telrinex.gxt.reporting.client.i18n;

import com.telrinex.gxt.core.client.i18n.LocaleCommonMessages;

public interface ReportingMessages extends LocaleCommonMessages {

	public static final String NO_REPORT_DATA_FOUND = "no_report_data_found";
	public static final String UNABLE_TO_GET_REPORTING_LICENSE_TYPE = "unable_to_get_reporting_license_type";

}
