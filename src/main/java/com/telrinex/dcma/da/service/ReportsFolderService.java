package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.ReportsFolder;

import java.util.List;

/**
 * Reads the report folders that the reporting screen shows.
 */
public interface ReportsFolderService {

	/**
	 * @return {@link List} all report folders with their reports and sub-reports loaded
	 */
	List<ReportsFolder> getAllFoldersEagerly();

	/**
	 * @return {@link ReportsFolder} the folder whose page the reporting screen opens first (the first one read), or
	 *         null when there is none
	 */
	ReportsFolder getDefaultReportFolder();

	/**
	 * @param reportsFolder {@link ReportsFolder} a report folder
	 * @param hostURI {@link String} host of the report server
	 * @return {@link String} URL of the folder's page: the host followed by the folder's path
	 */
	String getDefaultReportFolderPath(ReportsFolder reportsFolder, String hostURI);
}
