/*
 * Reads report folders through ReportsFolderDao inside read-only transactions.
 * getAllFoldersEagerly walks every folder's reports and every report's sub-reports while the
 * session is open, so callers can read the whole tree after the transaction ends.
 * getDefaultReportFolder takes the first folder in the DAO's order. getDefaultReportFolderPath
 * only joins two strings and does not touch the database.
 */
package com.telrinex.dcma.da.service;

import com.telrinex.dcma.core.service.DataAccessService;
import com.telrinex.dcma.da.dao.ReportsFolderDao;
import com.telrinex.dcma.da.domain.Report;
import com.telrinex.dcma.da.domain.ReportsFolder;
import com.telrinex.dcma.da.domain.SubReport;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.List;

import org.hibernate.Hibernate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads the report folders from the database.
 * 
 * @see com.telrinex.dcma.da.service.ReportsFolderService
 */
@Service
public class ReportsFolderServiceImpl extends DataAccessService implements ReportsFolderService {

	@Autowired
	private ReportsFolderDao reportsFolderDao;

	@Transactional(readOnly = true)
	@Override
	public List<ReportsFolder> getAllFoldersEagerly() {
		final List<ReportsFolder> reportsFolders = reportsFolderDao.getAll();
		for (final ReportsFolder reportsFolder : reportsFolders) {
			// Iterating getChildReports and getSubReports here loads those collections while the
			// session is still open; reading a lazy collection after the session closes makes
			// Hibernate throw.
			for (final Report report : reportsFolder.getChildReports()) {
				for (final SubReport subReport : report.getSubReports()) {
					// Each sub-report's parent may be a lazy proxy, so Hibernate.initialize loads
					// it now rather than on first use outside the transaction.
					Hibernate.initialize(subReport.getParentId());
				}
			}
		}
		return reportsFolders;
	}

	@Transactional(readOnly = true)
	@Override
	public ReportsFolder getDefaultReportFolder() {
		final List<ReportsFolder> reportsFolders = reportsFolderDao.getAll();
		// An empty table gives null rather than an exception, so callers must check the result.
		return reportsFolders.isEmpty() ? null : reportsFolders.get(0);
	}

	@Override
	public String getDefaultReportFolderPath(final ReportsFolder reportsFolder, final String hostURI) {
		// reportsFolder must not be null, because its getter is called directly.
		return TelrinexStringUtil.concatenate(hostURI, reportsFolder.getDefaultContextPath());
	}
}
