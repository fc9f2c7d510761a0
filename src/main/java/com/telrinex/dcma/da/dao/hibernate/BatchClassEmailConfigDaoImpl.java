package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.BatchClassEmailConfigDao;
import com.telrinex.dcma.da.domain.BatchClassEmailConfiguration;

import org.springframework.stereotype.Repository;

/**
 * Hibernate implementation of {@link BatchClassEmailConfigDao}.
 */
@Repository
public class BatchClassEmailConfigDaoImpl extends HibernateDao<BatchClassEmailConfiguration> implements BatchClassEmailConfigDao {
}
