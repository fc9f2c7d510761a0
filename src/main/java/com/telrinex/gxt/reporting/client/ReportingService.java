package com.telrinex.gxt.reporting.client;

import com.telrinex.gxt.core.client.DCMARemoteService;
import com.telrinex.gxt.core.shared.dto.ReportsTreeFolderDTO;
import com.telrinex.gxt.core.shared.exception.UIException;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

/**
 * RPC service of the reporting screen.
 */
@RemoteServiceRelativePath("reportingService")
public interface ReportingService extends DCMARemoteService {

	/**
	 * @return {@link ReportsTreeFolderDTO} root of the reporting tree: the report groups the licence's reporting level
	 *         shows, with their reports
	 * @throws UIException when there are no report folders or the reporting level is unknown
	 */
	ReportsTreeFolderDTO getReportTreeData() throws UIException;

	/**
	 * @return {@link String} URL of the default report folder's page
	 * @throws UIException when it cannot be made
	 */
	String getDefaultUrl() throws UIException;
}
