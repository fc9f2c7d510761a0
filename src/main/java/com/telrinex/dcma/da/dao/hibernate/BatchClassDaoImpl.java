package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.BatchClassDao;
import com.telrinex.dcma.da.dao.hibernate.util.HibernateUtil;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.EntityMode;
import org.hibernate.Hibernate;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.Type;
import org.springframework.stereotype.Repository;

/**
 * DAO for batch classes. Callers walk the returned batch class outside the transaction, so the lookups initialise the
 * lists they promise before returning.
 */
@Repository
public class BatchClassDaoImpl extends HibernateDao<BatchClass> implements BatchClassDao {

	/**
	 * Property name used in criteria.
	 */
	private static final String IDENTIFIER = "identifier";

	/**
	 * Property name used in criteria.
	 */
	private static final String IS_MOBILE_SYNCHRONIZED = "isMobileSynchronized";

	/**
	 * Property name used in criteria.
	 */
	private static final String DELETED = "deleted";

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(BatchClassDaoImpl.class);

	@Override
	public BatchClass getBatchClassByIdentifier(final String batchClassIdentifier) {
		LOGGER.info("DAO fetching batch class ", batchClassIdentifier);
		final BatchClass batchClass = findByIdentifier(batchClassIdentifier);
		if (null != batchClass) {
			initializeDocumentTypes(batchClass);
		}
		return batchClass;
	}

	@Override
	public BatchClass getLoadedBatchClassByIdentifier(final String batchClassIdentifier) {
		LOGGER.info("DAO fetching loaded batch class ", batchClassIdentifier);
		final BatchClass batchClass = findByIdentifier(batchClassIdentifier);
		if (null != batchClass) {
			initializeGraph(batchClass, new IdentityHashMap<Object, Object>());
		}
		return batchClass;
	}

	@Override
	public List<BatchClass> getAllMobileSyncedBatchClass() {
		LOGGER.info("DAO fetching mobile synchronised batch classes");
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(IS_MOBILE_SYNCHRONIZED, Boolean.TRUE));
		final List<BatchClass> batchClasses = find(criteria);
		final Map<Object, Object> visited = new IdentityHashMap<Object, Object>();
		for (final BatchClass batchClass : batchClasses) {
			initializeGraph(batchClass, visited);
		}
		return batchClasses;
	}

	@Override
	public List<BatchClass> getAllBatchClassesExcludeDeleted() {
		LOGGER.info("DAO fetching batch classes not deleted");
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.or(Restrictions.isNull(DELETED), Restrictions.eq(DELETED, Boolean.FALSE)));
		return find(criteria);
	}

	/**
	 * @param batchClassIdentifier {@link String}
	 * @return {@link BatchClass} with that identifier, or null
	 */
	private BatchClass findByIdentifier(final String batchClassIdentifier) {
		final DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(IDENTIFIER, batchClassIdentifier));
		return findSingle(criteria);
	}

	/**
	 * Initialises the document types of the batch class and the index fields of each.
	 * 
	 * @param batchClass {@link BatchClass}
	 */
	private void initializeDocumentTypes(final BatchClass batchClass) {
		for (final DocumentType documentType : batchClass.getDocumentTypes()) {
			Hibernate.initialize(documentType.getFieldTypes());
		}
	}

	/**
	 * Initialises every list and related entity reachable from an entity: document types, index fields and their
	 * mappings, tables, modules, plug-ins, their configurations and learned data.
	 * 
	 * @param entity {@link Object} an entity of the session
	 * @param visited {@link Map} entities already walked
	 */
	private void initializeGraph(final Object entity, final Map<Object, Object> visited) {
		final Object target = HibernateUtil.initializeAndUnproxy(entity);
		if (null == visited.put(target, target)) {
			final ClassMetadata metadata = getSession().getSessionFactory().getClassMetadata(target.getClass());
			final String[] propertyNames = metadata.getPropertyNames();
			final Type[] propertyTypes = metadata.getPropertyTypes();
			for (int index = 0; index < propertyNames.length; index++) {
				final Object value = metadata.getPropertyValue(target, propertyNames[index], EntityMode.POJO);
				if (null != value && propertyTypes[index].isCollectionType()) {
					Hibernate.initialize(value);
					for (final Object element : (Collection<?>) value) {
						if (null != element) {
							initializeGraph(element, visited);
						}
					}
				} else if (null != value && propertyTypes[index].isEntityType()) {
					initializeGraph(value, visited);
				}
			}
		}
	}
}
