/*
 * Builds the reporting tree that the client displays and resolves the default report URL on the
 * server. getReportTreeData creates a root folder DTO, turns the license check result into an
 * integer reporting type, and hands both the folder list and that type to
 * convertReportFolderToReportFolderDto. That method walks folders, reports and subreports, and
 * isNodeToBeAdded decides which reports are kept. Report URLs start with the host prefix from
 * getServerURIPath, which caches a prefix in a static field shared by all requests, and every DTO
 * id comes from the static idCount counter.
 */
package com.telrinex.gxt.reporting.server;

import com.telrinex.dcma.batch.service.TelrinexContext;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.common.TelrinexLicenseAspectUtil;
import com.telrinex.dcma.core.component.ICommonConstants;
import com.telrinex.dcma.da.domain.Report;
import com.telrinex.dcma.da.domain.ReportsFolder;
import com.telrinex.dcma.da.domain.SubReport;
import com.telrinex.dcma.da.service.ReportsFolderService;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.gxt.core.server.DCMARemoteServiceServlet;
import com.telrinex.gxt.core.shared.dto.ReportsDTO;
import com.telrinex.gxt.core.shared.dto.ReportsFolderDTO;
import com.telrinex.gxt.core.shared.dto.ReportsTreeBaseDTO;
import com.telrinex.gxt.core.shared.dto.ReportsTreeFolderDTO;
import com.telrinex.gxt.core.shared.exception.UIException;
import com.telrinex.gxt.reporting.client.ReportingService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.collections.CollectionUtils;

/**
 * ReportingServiceImpl class provides implementation for reporting services.<br/>
 * Following is the functionality provided:<br/>
 * 1 Method for retrieving all reports form database for reporting tree
 * 
 */
@SuppressWarnings("serial")
public class ReportingServiceImpl extends DCMARemoteServiceServlet implements ReportingService {

	/**
	 * Reports folder service instance.
	 */
	private ReportsFolderService reportsFolderService;

	/**
	 * {@link TelrinexLogger} to be used to log messages.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ReportingServiceImpl.class);

	/**
	 * Variable to provide increments in Id for reportDTO and reportFolderDTO.
	 */
	private static int idCount = 0;

	/**
	 * Base URL to display reports.
	 */
	private static String hostURL = null;

	/**
	 * reportType starts as "4" and is replaced by the exception message only when the license
	 * check throws. A numeric message is used as is, "ON" maps to 3 and "OFF" maps to 4,
	 * case-insensitively; any other text ends in a UIException. For example, "ON" gives type 3,
	 * which keeps four folder names.
	 */
	@Override
	public ReportsTreeFolderDTO getReportTreeData() throws UIException {
		LOGGER.info("Get data for Reprot Tree on UI");
		String reportType = "4";
		ReportsTreeFolderDTO treeData;
		// idCount is static and shared by every request, so the root id is taken under the class
		// lock.
		synchronized (ReportingServiceImpl.class) {
			treeData = new ReportsTreeFolderDTO(idCount++, "Root");
		}
		// The service bean is looked up on first use and then kept in the field for later calls.
		if (null == reportsFolderService) {
			reportsFolderService = getSingleBeanOfType(ReportsFolderService.class);
		}
		List<ReportsFolder> reportsFolders = reportsFolderService.getAllFoldersEagerly();
		List<ReportsTreeBaseDTO> ReportsFolderDTOList = new ArrayList<ReportsTreeBaseDTO>();
		try {
			TelrinexLicenseAspectUtil.verifyAdvancedReportingSwitch();
		} catch (DCMAException exception) {
			reportType = exception.getMessage();
		}
		int reportingType;
		try {
			reportingType = Integer.parseInt(reportType);
		} catch (NumberFormatException ex) {
			if (reportType.equalsIgnoreCase("ON")) {
				reportingType = 3;
			} else {
				if (reportType.equalsIgnoreCase("OFF")) {
					reportingType = 4;
				} else {
					LOGGER.error("Unable to get reporting license type." + ex.getMessage());
					throw new UIException("unable_to_get_reporting_license_type");
				}
			}
		}
		// The conversion also increments idCount, so it runs under the same class lock as the root
		// id.
		synchronized (ReportingServiceImpl.class) {
			convertReportFolderToReportFolderDto(ReportsFolderDTOList, reportsFolders, reportingType);
		}
		treeData.setChildren(ReportsFolderDTOList);
		return treeData;
	}

	/**
	 * Convert domain objects of report and report folders to respective uis objects.
	 * 
	 * @param ReportsFolderDTOList {@link List}<{@link ReportsTreeBaseDTO}>
	 * @param reportsFolders {@link List}<{@link ReportsFolder}>
	 * @param reportingType int. Type of reporting license.
	 * @throws UIException
	 */
	private void convertReportFolderToReportFolderDto(final List<ReportsTreeBaseDTO> ReportsFolderDTOList, final List<ReportsFolder> reportsFolders, final int reportingType) throws UIException {
		LOGGER.info("Preparing ReportsFolderDTO to ReportsFolder domain object");
		List<ReportsTreeBaseDTO> ReportsDTOList = null;
		if (CollectionUtils.isNotEmpty(reportsFolders)) {
			for (ReportsFolder reportFolder : reportsFolders) {
				String folderPath = reportFolder.getDefaultContextPath();
				LOGGER.debug("Report folderPath is: ", folderPath);
				List<Report> reportsList = reportFolder.getChildReports();
				// The host prefix is resolved once per folder and reused for each of its subreport
				// URLs.
				String hostURI = getServerURIPath(reportFolder.getHostURIPath());
				if (CollectionUtils.isNotEmpty(reportsList)) {
					String defaultParentReportURL = null;
					for (Report aReport : reportsList) {
						boolean isNodeToBeAdded = isNodeToBeAdded(reportingType, aReport.getFolderName());
						if (isNodeToBeAdded) {
							// Both values are reset for each kept report, so a report without
							// subreports does not inherit the previous report's URL or children.
							defaultParentReportURL = null;
							ReportsDTOList = null;
							String defaultfolderPath = aReport.getDefaultFolderPath();
							List<SubReport> subReportsList = aReport.getSubReports();
							if (CollectionUtils.isNotEmpty(subReportsList)) {
								ReportsDTOList = new ArrayList<ReportsTreeBaseDTO>();
								for (SubReport aSubReport : subReportsList) {
									// The URL joins the host prefix, the folder context path, the
									// report's folder path, a dot and the subreport path.
									String reportURL = TelrinexStringUtil.concatenate(hostURI, folderPath, defaultfolderPath, ".", aSubReport.getDefaultReportPath());
									LOGGER.debug("Reporting reportURL is: ", reportURL);
									// The first subreport's URL also becomes the URL of the
									// report's folder node.
									if (null == defaultParentReportURL) {
										defaultParentReportURL = reportURL;
									}
									ReportsDTO parentReportsDTO = null;
									SubReport parentSubReport = aSubReport.getParentId();
									// The parent is wrapped in a new DTO with its own id, separate
									// from any DTO already listed for that subreport.
									if (null != parentSubReport) {
										parentReportsDTO = new ReportsDTO(idCount++, parentSubReport.getReportName(), reportURL, null);
									}
									ReportsDTOList.add(new ReportsDTO(idCount++, aSubReport.getReportName(), reportURL, parentReportsDTO));
								}
							} else {
								LOGGER.info("ReportList for a folder comes out to be empty or null from database");
							}
							// A folder node is added even when the report has no subreports; its
							// URL is then null and it gets no children.
							ReportsFolderDTO reportFolderDto = new ReportsFolderDTO(idCount++, aReport.getFolderName(), defaultParentReportURL);
							if (CollectionUtils.isNotEmpty(ReportsDTOList)) {
								reportFolderDto.setChildren(ReportsDTOList);
							}
							ReportsFolderDTOList.add(reportFolderDto);
						}
					}
				}
			}
		} else {
			// A null or empty folder list is reported to the caller as a UIException instead of
			// returning an empty tree.
			LOGGER.info("ReportFolders from database is either null or empty");
			throw new UIException("Not report tree data is available in DB");
		}
	}

	/**
	 * Returns true if the node is to be added in the tree else false.
	 * 
	 * @param reportingType int. Type of reporting license.
	 * @param reportFolderName String. Name of the folder of reportType.
	 * @return boolean true if the node is to be added in the tree, false if it is not to be added.
	 */
	private boolean isNodeToBeAdded(final int reportingType, final String reportFolderName) {
		boolean addItemInTree = false;
		// Types 0 and 4 keep only the Dashboard and Throughput folders. Types 1 and 3 also keep
		// Advanced Reports and Analysis Grid. Type 2 keeps every folder, and any other value keeps
		// none. Names are compared ignoring case.
		if (reportingType == 0 || reportingType == 4) {
			if ("Dashboard Reports".equalsIgnoreCase(reportFolderName)
					|| "Throughput Reports".equalsIgnoreCase(reportFolderName)) {
				addItemInTree = true;
			}
		} else if (reportingType == 1 || reportingType == 3) {
			if ("Dashboard Reports".equalsIgnoreCase(reportFolderName)
					|| "Throughput Reports".equalsIgnoreCase(reportFolderName)
					|| "Advanced Reports".equalsIgnoreCase(reportFolderName)
					|| "Analysis Grid".equalsIgnoreCase(reportFolderName)) {
				addItemInTree = true;
			}
		} else if (reportingType == 2) {
			addItemInTree = true;
		}
		return addItemInTree;
	}

	/**
	 * Finds the default folder, resolves its host prefix and lets the folder service build the
	 * final URL from both.
	 */
	@Override
	public String getDefaultUrl() throws UIException {
		if (null == reportsFolderService) {
			reportsFolderService = getSingleBeanOfType(ReportsFolderService.class);
		}
		ReportsFolder defaultFolder = reportsFolderService.getDefaultReportFolder();
		String hostURI = getServerURIPath(defaultFolder.getHostURIPath());
		String defaultURL = reportsFolderService.getDefaultReportFolderPath(defaultFolder, hostURI);
		LOGGER.debug("Reporting defaultURL is: ", defaultURL);
		return defaultURL;
	}

	/**
	 * Returns server URI path. Used for both default report folder and other subreports.
	 * 
	 * @param hostURIPath {@link String}
	 * @return String
	 */
	private String getServerURIPath(final String hostURIPath) {
		String hostURIString;
		// A non-empty host path stored on the folder wins. Otherwise the prefix comes from the
		// cached hostURL, or is derived once from the batch properties.
		if (TelrinexStringUtil.isNullOrEmpty(hostURIPath)) {
			try {
				if (TelrinexStringUtil.isNullOrEmpty(hostURL)) {

					final Properties batchProperties = ApplicationConfigProperties.getApplicationConfigProperties().getAllProperties(ICommonConstants.DCMA_BATCH);
					final String baseURL = batchProperties.getProperty("batch.base_http_url");
					// The cut stops one character before "dcma-batches", which drops the slash in
					// front of it. For a base URL ending in "/dcma-batches", only the part before
					// that slash is kept.
					hostURIString = baseURL.substring(0, baseURL.lastIndexOf("dcma-batches") - 1);
					hostURL = hostURIString;
				} else {
					hostURIString = hostURL;
				}
			} catch (IOException e) {
				// If the batch properties cannot be read, the prefix is rebuilt from the server
				// protocol and host path. This fallback is not cached, so it is rebuilt on every
				// such call.
				StringBuilder hostURI = new StringBuilder(TelrinexContext.getServerSecurityProtocol());
				hostURI.append(TelrinexContext.getHostServerPath());
				hostURIString = hostURI.toString();
			}
		} else {
			hostURIString = hostURIPath;
		}
		LOGGER.debug("Reporting HostURIPath is: ", hostURIString);
		return hostURIString;
	}
}
