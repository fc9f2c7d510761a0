package com.telrinex.gxt.reporting.client;

import com.telrinex.gxt.core.client.DCMARemoteServiceAsync;
import com.telrinex.gxt.core.shared.dto.ReportsTreeFolderDTO;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Asynchronous form of {@link ReportingService}.
 */
public interface ReportingServiceAsync extends DCMARemoteServiceAsync {

	/**
	 * @param callback {@link AsyncCallback} receives the root of the reporting tree
	 */
	void getReportTreeData(AsyncCallback<ReportsTreeFolderDTO> callback);

	/**
	 * @param callback {@link AsyncCallback} receives the URL of the default report folder's page
	 */
	void getDefaultUrl(AsyncCallback<String> callback);
}
