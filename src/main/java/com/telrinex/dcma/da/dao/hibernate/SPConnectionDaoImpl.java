package com.telrinex.dcma.da.dao.hibernate;

import com.telrinex.dcma.core.dao.hibernate.HibernateDao;
import com.telrinex.dcma.da.dao.SPConnectionDao;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.SPConnection;
import com.telrinex.dcma.da.domain.SPDocumentTypeMapping;
import com.telrinex.dcma.da.domain.SPExportConfig;
import com.telrinex.dcma.da.domain.SPMetadataMapping;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.stereotype.Repository;

@Repository
public class SPConnectionDaoImpl extends HibernateDao<SPConnection> implements SPConnectionDao {

	/**
	 * Property names used in criteria lookups.
	 */
	private static final String CONNECTION_NAME = "connectionName";

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SPConnectionDaoImpl.class);

	private static final String BATCH_CLASS = "batchClass";

	/**
	 * Method to fetch all the SPConnection
	 * 
	 * @return list of all SPConnection
	 */
	@Override
	public List<SPConnection> getAllSPConnections() {
		LOGGER.info("DAO Fetching all SP Connections");
		// No restriction, so connections from every batch class are returned.
		return find(criteria());
	}

	/**
	 * Method to insert SP connection.
	 * 
	 * @param spConnection
	 *            to be inserted.
	 */
	@Override
	public void insertSPConnection(SPConnection spConnection) {
		LOGGER.info("DAO Inserting SP Connection...");
		create(spConnection);
	}

	/**
	 * Method to update SP connection.
	 * 
	 * @param spConnection
	 *            to be updated.
	 */
	@Override
	public void updateSPConnection(SPConnection spConnection) {
		LOGGER.info("DAO Updating SP Connection...");
		saveOrUpdate(spConnection);
	}

	/**
	 * Method to delete SP connection.
	 * 
	 * @param spConnection
	 *            to be deleted.
	 */
	@Override
	public void removeSPConnection(SPConnection spConnection) {
		LOGGER.info("DAO Removing SP Connection...");
		remove(spConnection);
	}

	/**
	 * Method to fetch SPConnection by ID.
	 * 
	 * @param id
	 * @return SPConnection.
	 */
	@Override
	public SPConnection getSPConnectionById(long id) {
		LOGGER.info("DAO Fetching SP Connection...");
		return get(id);
	}

	/**
	 * Gets SP Connection by Name and Batch Class.
	 * 
	 * @param name
	 * @param batchClass
	 * @return SPConnection
	 */
	@Override
	public SPConnection getSPConnectionByNameAndBatchClass(String name, BatchClass batchClass) {
		LOGGER.info("DAO Fetching SP Connection by name...");
		DetachedCriteria criteria = criteria();
		// Both the connection name and the batch class must match.
		criteria.add(Restrictions.and(Restrictions.eq(CONNECTION_NAME, name), Restrictions.eq(BATCH_CLASS, batchClass)));
		return findSingle(criteria);
	}

	/**
	 * 
	 * @DESCRIPTION To fetch and initialize SPConnection and all its details by Connection Name and Batch Class
	 * @param name
	 *            Connection Name
	 * @param batchClass
	 *            Batch Class
	 * @return SPConnection
	 */
	@Override
	public SPConnection getLoadedSPConnectionByNameAndBatchClass(String name, BatchClass batchClass) {
		LOGGER.info("DAO Fetching Loaded SP Connection by name...");
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.and(Restrictions.eq(CONNECTION_NAME, name), Restrictions.eq(BATCH_CLASS, batchClass)));
		// Walking every export config, document type mapping and metadata mapping touches each
		// nested collection before the result is returned, so callers get them initialized. The
		// walk always runs; only the debug call depends on the log level. Null metadata entries
		// are skipped for logging only.
		SPConnection foundConnection = findSingle(criteria);
		if (foundConnection != null) {
			for (SPExportConfig spConfigs : foundConnection.getSpConfig()) {

				for (SPDocumentTypeMapping docTypeMapping : spConfigs.getSpDocTypeMapping()) {
					for (SPMetadataMapping metadataMapping : docTypeMapping.getSpMetadataMapping()) {
						if (LOGGER.isDebugEnabled() && metadataMapping != null) {
							LOGGER.debug(metadataMapping.getMetadataName());
						}
					}
				}
			}
		}
		return foundConnection;
	}

	/**
	 * @DESCRIPTION To fetch and initialize All SPConnections
	 * @return List<SPConnection>
	 */
	@Override
	public List<SPConnection> getAllLoadedSPConnections() {
		LOGGER.info("DAO Fetching All Loaded SP Connection...");
		DetachedCriteria criteria = criteria();
		// The same nested walk is applied to every connection, so the cost grows with the total
		// number of metadata mappings across all connections.
		List<SPConnection> foundConnections = find(criteria);
		if (foundConnections != null) {
			for (SPConnection spConnection : foundConnections) {
				for (SPExportConfig spExportConfig : spConnection.getSpConfig()) {
					for (SPDocumentTypeMapping spDocTypeMapping : spExportConfig.getSpDocTypeMapping()) {
						for (SPMetadataMapping metadataMapping : spDocTypeMapping.getSpMetadataMapping()) {
							if (LOGGER.isDebugEnabled() && metadataMapping != null) {
								LOGGER.debug(metadataMapping.getMetadataName());
							}
						}
					}
				}
			}
		}
		return foundConnections;
	}

	/**
	 * @DESCRIPTION To fetch All SPConnections By Batch Class
	 * @param batchClass
	 *            Batch Class
	 * @return SpConnections in a BatchClass
	 */
	@Override
	public List<SPConnection> getAllSPConnectionsByBatchClass(BatchClass batchClass) {
		// Nested collections are not touched here, unlike getAllLoadedSPConnectionsByBatchClass.
		LOGGER.info("DAO Fetching All Loaded SP Connection in Batch Class...");
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(BATCH_CLASS, batchClass));
		return find(criteria);
	}

	/**
	 * @DESCRIPTION To fetch All SPConnections By Batch Class
	 * @param batchClass
	 *            Batch Class
	 * @return SpConnections in Batch Class with SpMetadata initialized
	 */
	@Override
	public List<SPConnection> getAllLoadedSPConnectionsByBatchClass(BatchClass batchClass) {
		LOGGER.info("DAO Fetching All Loaded SP Connection in Batch Class...");
		DetachedCriteria criteria = criteria();
		criteria.add(Restrictions.eq(BATCH_CLASS, batchClass));
		// The same nested walk as getAllLoadedSPConnections, limited to connections of this batch
		// class.
		List<SPConnection> foundConnections = find(criteria);
		if (foundConnections != null) {
			for (SPConnection spConnection : foundConnections) {
				for (SPExportConfig spExportConfig : spConnection.getSpConfig()) {
					for (SPDocumentTypeMapping spDocTypeMapping : spExportConfig.getSpDocTypeMapping()) {
						for (SPMetadataMapping metadataMapping : spDocTypeMapping.getSpMetadataMapping()) {
							if (LOGGER.isDebugEnabled() && metadataMapping != null) {
								LOGGER.debug(metadataMapping.getMetadataName());
							}
						}
					}
				}
			}
		}
		return foundConnections;
	}

}
