package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.ReportsFolderDao;
import com.telrinex.dcma.da.domain.ReportsFolder;

import org.springframework.stereotype.Repository;

/**
 * DAO of the report folders.
 */
@Repository
public class ReportsFolderDaoImpl extends HibernateDao<ReportsFolder> implements ReportsFolderDao {
}
