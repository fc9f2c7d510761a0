/*
 * Plugin service that fills default index field values for one batch instance, with two hook
 * methods marked @PreProcess and @PostProcess. The first backs up the batch and the second copies
 * its batch XML for the given workflow. Both hooks reject a null ID through Assert.
 * fillDefaultValue passes the instance ID string to DefaultValueReader and rethrows any exception,
 * checked or unchecked, as DCMAException.
 */
package com.telrinex.dcma.defaultIndexFieldValue.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.annotation.PostProcess;
import com.telrinex.dcma.core.annotation.PreProcess;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.defaultIndexFieldValue.DefaultValueReader;
import com.telrinex.dcma.util.BackUpFileService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

/**
 * This class provides methods for initiating the processing of Index Field .
 */
public class DefaultIndexFieldValueServiceImpl implements DefaultIndexFieldValueService {

	private static final Logger LOGGER = LoggerFactory.getLogger(DefaultIndexFieldValueServiceImpl.class);

	/**
	 * defaultValueReader is instance of DefaultValueReader class;
	 */
	@Autowired
	private DefaultValueReader defaultValueReader;

	
	/**
	 * @param batchInstanceID BatchInstanceID
	 * @param pluginWorkflow String
	 */
	@PreProcess
	public void preProcess(final BatchInstanceID batchInstanceID, final String pluginWorkflow) {
		// Fails with IllegalArgumentException on a null ID before any backup is attempted.
		Assert.notNull(batchInstanceID);
		BackUpFileService.backUpBatch(batchInstanceID.getID());
	}

	/**
	 * @param batchInstanceID BatchInstanceID
	 * @param pluginWorkflow String
	 */
	@PostProcess
	public void postProcess(final BatchInstanceID batchInstanceID, final String pluginWorkflow) {
		Assert.notNull(batchInstanceID);
		BackUpFileService.copyBatchXML(batchInstanceID.getID(), pluginWorkflow);
	}


	/**
	 * @param batchInstanceID BatchInstanceID
	 * @param pluginWorkflow String
	 */
	@Override
	public void fillDefaultValue(final BatchInstanceID batchInstanceID, final String pluginWorkflow) throws DCMAException {
		LOGGER.info("in DefaultIndexFieldValueServiceImpl ");
		try {
			LOGGER.info("in DefaultIndexFieldValueServiceImpl calling fillDefaultValue");
			// A null batchInstanceID throws NullPointerException here, inside the try, so it too
			// leaves as DCMAException.
			defaultValueReader.fillDefaultValue(batchInstanceID.getID());
			LOGGER.info("in DefaultIndexFieldValueServiceImpl exiting fillDefaultValue");
		} catch (Exception e) {
			LOGGER.error("Uncaught Exception in fillDefaultValue method of DefaultIndexFieldValueServiceImpl " + e.getMessage(), e);
			// The original exception is kept as the cause, so a DCMAApplicationException from the
			// reader can still be traced through the wrapper.
			throw new DCMAException(e.getMessage(), e);
		}

	}

}
