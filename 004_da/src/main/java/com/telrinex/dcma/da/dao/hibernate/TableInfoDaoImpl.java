package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.TableInfoDao;
import com.telrinex.dcma.da.domain.TableInfo;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO for the tables of document types.
 */
@Repository
public class TableInfoDaoImpl extends HibernateDao<TableInfo> implements TableInfoDao {

	@Override
	public List<TableInfo> getTableInfoByDocTypeName(final String docTypeName, final String batchClassIdentifier) {
		final DetachedCriteria criteria = criteria();
		criteria.createAlias("docType", "dt");
		criteria.createAlias("dt.batchClass", "bc");
		criteria.add(Restrictions.eq("dt.name", docTypeName));
		criteria.add(Restrictions.eq("bc.identifier", batchClassIdentifier));
		criteria.addOrder(Order.asc("id"));
		return find(criteria);
	}
}
