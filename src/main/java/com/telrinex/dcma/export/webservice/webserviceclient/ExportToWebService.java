package com.telrinex.dcma.export.webservice.webserviceclient;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.export.webservice.AuthDetails.AuthenticationMetadata;

import java.util.List;

/**
 * Base export to web service interface.
 */
@FunctionalInterface
public interface ExportToWebService {

	/**
	 * The method to export the files.
	 * @param batchInstanceID identifier of the batch instance
	 * @param webServiceUrl URL of the web service
	 * @param filePaths paths of the files to export
	 * @param authenticationMetadata authentication data, may be null
	 * @return the response code of the export
	 * @throws DCMAException if the export fails
	 */
	String exportToWebService(String batchInstanceID, String webServiceUrl, List<String> filePaths, AuthenticationMetadata authenticationMetadata) throws DCMAException;

}
