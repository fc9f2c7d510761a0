package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.ReportsFolder;

/**
 * DB access to the report folders.
 */
public interface ReportsFolderDao extends CacheableDao<ReportsFolder> {
}
