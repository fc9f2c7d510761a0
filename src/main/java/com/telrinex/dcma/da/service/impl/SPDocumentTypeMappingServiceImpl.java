/*
 * Exposes lookups and edits of SP document type mappings by forwarding each call to an injected
 * DAO. Finders come in three families: keyed by a DocumentType, keyed by an SPExportConfig, and
 * parameterless getAll. Each family has plain, loaded, enabled and enabled-loaded forms that map
 * one-to-one onto same-named DAO methods. Insert, update and remove pass a single mapping straight
 * through. Keyed methods check their argument first: a null is logged as an error and the DAO is
 * skipped, so finders then return null and mutators do nothing.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.core.exception.TelrinexServiceFailureException;
import com.telrinex.dcma.da.dao.SPDocumentTypeMappingDao;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.SPDocumentTypeMapping;
import com.telrinex.dcma.da.domain.SPExportConfig;
import com.telrinex.dcma.da.service.SPDocumentTypeMappingService;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Service wrapper over SPDocumentTypeMappingDao. Each method runs in a transaction and rethrows
 * any DAO exception as TelrinexServiceFailureException, keeping the cause.
 */
@Service
public class SPDocumentTypeMappingServiceImpl implements SPDocumentTypeMappingService {

	/**
	 * One static logger shared by all instances; only the error and info levels are used, for null
	 * arguments and for call tracing.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SPDocumentTypeMappingServiceImpl.class);
	
	/**
	 * Filled in by Spring field injection. If the object is built outside the container this stays
	 * null, and each delegating call below then throws inside its try and surfaces as the wrapped
	 * service exception.
	 */
	@Autowired
	private SPDocumentTypeMappingDao spDocTypeMappingDao;

	@Override
	@Transactional
	public List<SPDocumentTypeMapping> getSPDocumentTypeMappingByDocumentType(DocumentType documentType) 
													throws TelrinexServiceFailureException {
		// Starts as null so that a null key leaves it unchanged. Callers can therefore get null
		// back as well as whatever list the DAO returns.
		List<SPDocumentTypeMapping> spDocTypeMapping = null;
		try {
			// The null check sits inside the try but raises nothing, so a null key is never an
			// error to the caller, only a log entry.
			if (null == documentType) {
				LOGGER.error("Document Type is null..");
			} else {
				spDocTypeMapping = spDocTypeMappingDao.getSPDocumentTypeMappingByDocumentType(documentType);
			}
		} catch (Exception e) {
			// Catching Exception also wraps runtime exceptions thrown by the DAO, so callers see
			// one exception type for every failure. The message is identical across all methods,
			// so the cause chain is what identifies the failing query.
			throw new TelrinexServiceFailureException("SPDocumentType Service Failed", e);
		}
		return spDocTypeMapping;
	}

	@Override
	@Transactional
	public List<SPDocumentTypeMapping> getLoadedSPDocumentTypeMappingByDocumentType(DocumentType documentType) 
													throws TelrinexServiceFailureException {
		// Same shape as the plain lookup, differing only in the DAO method called.
		List<SPDocumentTypeMapping> spDocTypeMapping = null;
		try {
			if (null == documentType) {
				LOGGER.error("Document Type is null..");
			} else {
				// The info log is written before the DAO call, so it appears even when the query
				// then fails.
				LOGGER.info("Fetching SPDocumentTypeMappings...");
				spDocTypeMapping = spDocTypeMappingDao.getLoadedSPDocumentTypeMappingByDocumentType(documentType);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPDocumentType Service Failed", e);
		}
		return spDocTypeMapping;
	}

	@Override
	@Transactional
	public List<SPDocumentTypeMapping> getEnabledSPDocumentTypeMappingByDocumentType(DocumentType documentType) 
													throws TelrinexServiceFailureException {
		List<SPDocumentTypeMapping> spDocTypeMapping = null;
		try {
			if (null == documentType) {
				LOGGER.error("Document Type is null..");
			} else {
				LOGGER.info("Fetching SPDocumentTypeMappings...");
				// Which rows count as enabled is decided by the DAO method, not here; this layer
				// adds no filtering of its own.
				spDocTypeMapping = spDocTypeMappingDao.getEnabledSPDocumentTypeMappingByDocumentType(documentType);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPDocumentType Service Failed", e);
		}
		return spDocTypeMapping;
	}

	@Override
	@Transactional
	public List<SPDocumentTypeMapping> getEnabledLoadedSPDocumentTypeMappingByDocumentType(DocumentType documentType) 
													throws TelrinexServiceFailureException {
		List<SPDocumentTypeMapping> spDocTypeMapping = null;
		try {
			if (null == documentType) {
				LOGGER.error("Document Type is null..");
			} else {
				LOGGER.info("Fetching SPDocumentTypeMappings...");
				// Both filters come from a single DAO call rather than from chaining the enabled
				// and loaded lookups.
				spDocTypeMapping = spDocTypeMappingDao.getEnabledLoadedSPDocumentTypeMappingByDocumentType(documentType);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPDocumentType Service Failed", e);
		}
		return spDocTypeMapping;
	}

	@Override
	@Transactional
	public List<SPDocumentTypeMapping> getSPDocumentTypeMappingBySPConfig(SPExportConfig spConfig) 
													throws TelrinexServiceFailureException {
		// The SPExportConfig family mirrors the DocumentType family above, with the same null
		// handling and wrapping but the config as the key.
		List<SPDocumentTypeMapping> spDocTypeMapping = null;
		try {
			if (null == spConfig) {
				LOGGER.error("SPConfig is null..");
			} else {
				LOGGER.info("Fetching SPDocumentTypeMappings...");
				spDocTypeMapping = spDocTypeMappingDao.getSPDocumentTypeMappingBySPConfig(spConfig);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPDocumentType Service Failed", e);
		}
		return spDocTypeMapping;
	}

	@Override
	@Transactional
	public List<SPDocumentTypeMapping> getLoadedSPDocumentTypeMappingBySPConfig(SPExportConfig spConfig) 
													throws TelrinexServiceFailureException {
		List<SPDocumentTypeMapping> spDocTypeMapping = null;
		try {
			if (null == spConfig) {
				LOGGER.error("SPConfig is null..");
			} else {
				LOGGER.info("Fetching SPDocumentTypeMappings...");
				spDocTypeMapping = spDocTypeMappingDao.getLoadedSPDocumentTypeMappingBySPConfig(spConfig);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPDocumentType Service Failed", e);
		}
		return spDocTypeMapping;
	}

	@Override
	@Transactional
	public List<SPDocumentTypeMapping> getEnabledSPDocumentTypeMappingBySPConfig(SPExportConfig spConfig) 
													throws TelrinexServiceFailureException {
		List<SPDocumentTypeMapping> spDocTypeMapping = null;
		try {
			if (null == spConfig) {
				LOGGER.error("SPConfig is null..");
			} else {
				LOGGER.info("Fetching SPDocumentTypeMappings...");
				spDocTypeMapping = spDocTypeMappingDao.getEnabledSPDocumentTypeMappingBySPConfig(spConfig);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPDocumentType Service Failed", e);
		}
		return spDocTypeMapping;
	}

	@Override
	@Transactional
	public List<SPDocumentTypeMapping> getEnabledLoadedSPDocumentTypeMappingBySPConfig(SPExportConfig spConfig) 
													throws TelrinexServiceFailureException {
		List<SPDocumentTypeMapping> spDocTypeMapping = null;
		try {
			if (null == spConfig) {
				LOGGER.error("SPConfig is null..");
			} else {
				LOGGER.info("Fetching SPDocumentTypeMappings...");
				// A null config returns null here exactly as a null DocumentType does in the
				// matching lookup above.
				spDocTypeMapping = spDocTypeMappingDao.getEnabledLoadedSPDocumentTypeMappingBySPConfig(spConfig);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPDocumentType Service Failed", e);
		}
		return spDocTypeMapping;
	}

	@Override
	@Transactional
	public List<SPDocumentTypeMapping> getAllSPDocumentTypeMapping() throws TelrinexServiceFailureException {
		// Logged outside the try and before any check. The getAll methods take no argument, so
		// they have no null guard and always reach the DAO.
		LOGGER.info("Fetching SPDocumentTypeMappings...");
		List<SPDocumentTypeMapping> allSPDocumentTypes = null;
		try {
			allSPDocumentTypes = spDocTypeMappingDao.getAllSPDocumentTypeMapping();
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPDocumentType Service Failed", e);
		}
		return allSPDocumentTypes;
	}

	@Override
	@Transactional
	public List<SPDocumentTypeMapping> getAllLoadedSPDocumentTypeMapping() throws TelrinexServiceFailureException {
		LOGGER.info("Fetching Loaded SPDocumentTypeMappings...");
		List<SPDocumentTypeMapping> allSPDocumentTypes = null;
		try {
			allSPDocumentTypes = spDocTypeMappingDao.getAllLoadedSPDocumentTypeMapping();
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPDocumentType Service Failed", e);
		}
		return allSPDocumentTypes;
	}

	@Override
	@Transactional
	public List<SPDocumentTypeMapping> getAllEnabledSPDocumentTypeMapping() throws TelrinexServiceFailureException {
		LOGGER.info("Fetching Enabled SPDocumentTypeMappings...");
		List<SPDocumentTypeMapping> allSPDocumentTypes = null;
		try {
			allSPDocumentTypes = spDocTypeMappingDao.getAllEnabledSPDocumentTypeMapping();
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPDocumentType Service Failed", e);
		}
		return allSPDocumentTypes;
	}

	@Override
	@Transactional
	public List<SPDocumentTypeMapping> getAllEnabledLoadedSPDocumentTypeMapping() throws TelrinexServiceFailureException {
		LOGGER.info("Fetching Loaded and Enabled SPDocumentTypeMappings...");
		List<SPDocumentTypeMapping> allSPDocumentTypes = null;
		try {
			// As in the other getAll methods, whatever the DAO returns, null or empty, is passed
			// back unchanged.
			allSPDocumentTypes = spDocTypeMappingDao.getAllEnabledLoadedSPDocumentTypeMapping();
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPDocumentType Service Failed", e);
		}
		return allSPDocumentTypes;
	}

	/**
	 * Mutators follow the finder pattern but return nothing, so to the caller a null mapping is a
	 * silent no-op apart from the error log.
	 */
	@Override
	@Transactional
	public void insertSPDocumentTypeMapping(SPDocumentTypeMapping spDocTypeMapping) throws TelrinexServiceFailureException {
		try {
			if (null == spDocTypeMapping) {
				LOGGER.error("DocTypeMapping is null...");
			} else {
				LOGGER.info("Inserting SPDocumentTypeMapping...");
				// The DAO call runs within the transaction that @Transactional opens for this
				// method, or joins an enclosing one under Spring's default propagation.
				spDocTypeMappingDao.insertSPDocumentTypeMapping(spDocTypeMapping);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPDocumentType Service Failed", e);
		}
	}

	@Override
	@Transactional
	public void updateSPDocumentTypeMapping(SPDocumentTypeMapping spDocTypeMapping) throws TelrinexServiceFailureException {
		try {
			if (null == spDocTypeMapping) {
				LOGGER.error("DocTypeMapping is null...");
			} else {
				LOGGER.info("Updating SPDocumentTypeMapping...");
				// Update hands over the whole mapping object; which columns are written is decided
				// by the DAO.
				spDocTypeMappingDao.updateSPDocumentTypeMapping(spDocTypeMapping);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPDocumentType Service Failed", e);
		}
	}

	@Override
	@Transactional
	public void removeSPDocumentTypeMapping(SPDocumentTypeMapping spDocTypeMapping) throws TelrinexServiceFailureException {
		try {
			if (null == spDocTypeMapping) {
				LOGGER.error("DocTypeMapping is null...");
			} else {
				LOGGER.info("Deleting SPDocumentTypeMapping...");
				// Removal is keyed by the mapping object itself rather than an id, so how it is
				// matched to stored rows is left to the DAO.
				spDocTypeMappingDao.removeSPDocumentTypeMapping(spDocTypeMapping);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPDocumentType Service Failed", e);
		}
	}
}
