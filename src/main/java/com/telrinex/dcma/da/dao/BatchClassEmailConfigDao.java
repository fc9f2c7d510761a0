package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.BatchClassEmailConfiguration;

/**
 * DAO of the mail accounts the mail import reads ({@link BatchClassEmailConfiguration}); the inherited getAll gives all
 * of them.
 */
public interface BatchClassEmailConfigDao extends CacheableDao<BatchClassEmailConfiguration> {
}
