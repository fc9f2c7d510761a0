/*
 * Service layer over SPMetadataMappingDao for reading, inserting, updating and removing
 * SPMetadataMapping records, with each public method running in a Spring transaction. Every method
 * follows one pattern: a null argument is logged as an error and skipped without touching the DAO;
 * otherwise the call is delegated. Any exception raised inside the try block is rethrown as
 * TelrinexServiceFailureException. Reads return null, not a list, when their argument is null.
 */
package com.telrinex.dcma.da.service.impl;

import com.telrinex.dcma.core.exception.TelrinexServiceFailureException;
import com.telrinex.dcma.da.dao.SPMetadataMappingDao;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.SPDocumentTypeMapping;
import com.telrinex.dcma.da.domain.SPMetadataMapping;
import com.telrinex.dcma.da.service.SPMetadataMappingService;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * It includes the implementation of the corresponding interface methods.
 */
@Service
public class SPMetadataMappingServiceImpl implements SPMetadataMappingService {

	/**
	 * logger to print the logs.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SPMetadataMappingServiceImpl.class);
	/**
	 * spMetadataDao to access the data in the database.
	 */
	@Autowired
	private SPMetadataMappingDao spMetadataDao;

	/**
	 * Fetches the list of SPMetadataMapping object corresponding to Telrinex metadata type provided.
	 * @param fieldType : {@link FieldType}.
	 * @return List<SPMetadataMapping>.
	 */
	@Transactional
	public List<SPMetadataMapping> getSPMetadataMappingByFieldType(FieldType fieldType) throws TelrinexServiceFailureException {
		// Stays null when fieldType is null, so callers must null-check the result as well as
		// handle whatever list the DAO returns.
		List<SPMetadataMapping> spMetadataMapping = null;
		try {
			// A null argument is not treated as a failure for the caller: it is only logged, and
			// no exception is thrown.
			if (null == fieldType) {
				LOGGER.error("FieldType is null");
			} else {
				LOGGER.info("Fetching Metadata Mappings...");
				// The lookup runs inside the try, so a DAO failure surfaces through the catch
				// below, not directly.
				spMetadataMapping = spMetadataDao.getSPMetadataMappingByFieldType(fieldType);
			}
		} catch (Exception e) {
			// Any failure in the DAO, including runtime exceptions, reaches callers only as
			// TelrinexServiceFailureException with the original as cause.
			throw new TelrinexServiceFailureException("SPMetadataMapping Service Failed", e);
		}
		return spMetadataMapping;
	}

	/**
	 * Fetches the list of SPMetadataMapping objects corresponding to SPDocTypeMapping provide.
	 * @param spDocTypeMapping {@link SPDocumentTypeMapping}.
	 * @return List<SPMetadataMapping>.
	 */
	@Transactional
	public List<SPMetadataMapping> getSPMetadataMappingBySPDocType(SPDocumentTypeMapping spDocTypeMapping)
			throws TelrinexServiceFailureException {
		// Same contract as the field-type lookup: null in, logged error, null out.
		List<SPMetadataMapping> spMetadataMapping = null;
		try {
			if (null == spDocTypeMapping) {
				LOGGER.error("SPDocTypeMapping is null");
			} else {
				LOGGER.info("Fetching Metadata Mappings...");
				// Lookup is keyed by the document type mapping object itself, as passed by the
				// caller.
				spMetadataMapping = spMetadataDao.getSPMetadataMappingBySPDocType(spDocTypeMapping);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPMetadataMapping Service Failed", e);
		}
		return spMetadataMapping;
	}

	/**
	 * Insert, update and remove share one guard: a null mapping is logged and ignored, so the call
	 * returns normally with nothing written.
	 */
	@Transactional
	public void insertSPMetadataMapping(SPMetadataMapping spMetadataMapping) throws TelrinexServiceFailureException {
		try {
			if (null == spMetadataMapping) {
				LOGGER.error("SPMetadataMapping is Null...");
			} else {
				LOGGER.info("Inserting SPMetadataMapping");
				// DAO failures here reach the caller only as TelrinexServiceFailureException, with
				// the original exception as cause.
				spMetadataDao.insertSPMetadataMapping(spMetadataMapping);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPMetadataMapping Service Failed", e);
		}

	}

	@Transactional
	public void updateSPMetadataMapping(SPMetadataMapping spMetadataMapping) throws TelrinexServiceFailureException {
		try {
			if (null == spMetadataMapping) {
				LOGGER.error("SPMetadataMapping is Null...");
			} else {
				LOGGER.info("Updating SPMetadataMapping");
				// Same wrapping applies as for insert.
				spMetadataDao.updateSPMetadataMapping(spMetadataMapping);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPMetadataMapping Service Failed", e);
		}

	}

	@Transactional
	public void removeSPMetadataMapping(SPMetadataMapping spMetadataMapping) throws TelrinexServiceFailureException {
		try {
			if (null == spMetadataMapping) {
				LOGGER.error("SPMetadataMapping is Null...");
			} else {
				LOGGER.info("Removing SPMetadataMapping");
				// Deletion goes through the DAO's remove method rather than a mapping-specific one
				// like insert and update use.
				spMetadataDao.remove(spMetadataMapping);
			}
		} catch (Exception e) {
			throw new TelrinexServiceFailureException("SPMetadataMapping Service Failed", e);
		}
	}
}
