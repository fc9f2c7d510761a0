/*
 * Reads batch instances with single-value lookups by identifier, and with a filtered, paged
 * listing plus a matching count. The listing and the count both start from filteredCriteria, so a
 * page and its total use the same status, property, search text and identifier filters. The
 * listing then adds ordering and a row window, while the count replaces the selection with a row
 * count. Each query starts from the base DAO's criteria and runs in the session it provides.
 */
package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.common.BatchInstanceStatus;
import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.BatchInstanceDao;
import com.telrinex.dcma.da.domain.BatchInstance;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

/**
 * DAO for batch instances.
 */
@Repository
public class BatchInstanceDaoImpl extends HibernateDao<BatchInstance> implements BatchInstanceDao {

	/**
	 * Property names and alias used in criteria.
	 */
	private static final String IDENTIFIER = "identifier";

	/**
	 * In filteredCriteria this name is both the joined path and the alias, so property filters and
	 * sortProperty can use paths such as batchClass.name.
	 */
	private static final String BATCH_CLASS = "batchClass";

	/**
	 * Only getBatchClassIdentifier uses this short alias; its projection refers to bc.identifier.
	 */
	private static final String BATCH_CLASS_ALIAS = "bc";

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(BatchInstanceDaoImpl.class);

	@Override
	public String getBatchClassIdentifier(final String batchInstanceIdentifier) {
		LOGGER.info("DAO fetching batch class identifier of batch instance ", batchInstanceIdentifier);
		final DetachedCriteria criteria = criteria();
		criteria.createAlias(BATCH_CLASS, BATCH_CLASS_ALIAS);
		criteria.add(Restrictions.eq(IDENTIFIER, batchInstanceIdentifier));
		// The projection selects only the batch class's identifier string. For example, an
		// instance processed under batch class BC1 yields "BC1", not the entity.
		criteria.setProjection(Projections.property(BATCH_CLASS_ALIAS + "." + IDENTIFIER));
		return findSingle(criteria);
	}

	@Override
	public BatchInstance getBatchInstancesForIdentifier(final String batchInstanceIdentifier) {
		LOGGER.info("DAO fetching batch instance ", batchInstanceIdentifier);
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(IDENTIFIER, batchInstanceIdentifier));
		return findSingle(criteria);
	}

	@Override
	public List<BatchInstance> getBatchInstances(final List<BatchInstanceStatus> statuses, final Map<String, String> propertyFilters,
			final String searchText, final Set<String> identifiers, final int firstResult, final int maxResults,
			final String sortProperty, final boolean ascending) {
		final DetachedCriteria criteria = filteredCriteria(statuses, propertyFilters, searchText, identifiers);
		// When sortProperty is null, the rows are ordered by id alone.
		if (null != sortProperty) {
			criteria.addOrder(ascending ? Order.asc(sortProperty) : Order.desc(sortProperty));
		}
		// Appended after any requested order as a tie-breaker. Rows with equal sort values then
		// keep a fixed order, so consecutive windows neither overlap nor skip rows.
		criteria.addOrder(Order.asc("id"));
		// setFirstResult is a zero-based offset and setMaxResults is the page size. For example,
		// firstResult 40 and maxResults 20 give matching rows 41 to 60 in the order above.
		@SuppressWarnings("unchecked")
		final List<BatchInstance> page = criteria.getExecutableCriteria(getSession()).setFirstResult(firstResult)
				.setMaxResults(maxResults).list();
		return page;
	}

	@Override
	public int getBatchInstanceCount(final List<BatchInstanceStatus> statuses, final Map<String, String> propertyFilters,
			final String searchText, final Set<String> identifiers) {
		final DetachedCriteria criteria = filteredCriteria(statuses, propertyFilters, searchText, identifiers);
		// The selection is replaced by the number of matching rows. No order is added here because
		// it does not change the count.
		criteria.setProjection(Projections.rowCount());
		final Number count = findSingle(criteria);
		return count.intValue();
	}

	/**
	 * Builds the filter shared by the page and the count. A null statuses or identifiers argument
	 * adds no condition for it, but propertyFilters is iterated directly and so must not be null.
	 */
	private DetachedCriteria filteredCriteria(final List<BatchInstanceStatus> statuses, final Map<String, String> propertyFilters,
			final String searchText, final Set<String> identifiers) {
		final DetachedCriteria criteria = criteria();
		// createAlias makes an inner join by default, so only instances that have a batch class
		// can match.
		criteria.createAlias(BATCH_CLASS, BATCH_CLASS);
		if (null != statuses) {
			criteria.add(Restrictions.in("status", statuses));
		}
		// Each entry adds a case-insensitive substring test on its property path. For example,
		// {"batchClass.name": "inv"} keeps instances whose batch class name contains "inv" or
		// "INV". An empty map adds nothing.
		for (final Map.Entry<String, String> filter : propertyFilters.entrySet()) {
			criteria.add(Restrictions.ilike(filter.getKey(), filter.getValue(), MatchMode.ANYWHERE));
		}
		// Null or empty search text adds no filter. Otherwise the identifier or the batchName must
		// contain the text, ignoring case.
		if (null != searchText && !searchText.isEmpty()) {
			criteria.add(Restrictions.or(Restrictions.ilike(IDENTIFIER, searchText, MatchMode.ANYWHERE),
					Restrictions.ilike("batchName", searchText, MatchMode.ANYWHERE)));
		}
		if (null != identifiers) {
			// An empty set becomes the always-false condition 1 = 0, so it selects no rows rather
			// than building an in-list with no values.
			criteria.add(identifiers.isEmpty() ? Restrictions.sqlRestriction("1 = 0") : Restrictions.in(IDENTIFIER, identifiers));
		}
		return criteria;
	}
}
