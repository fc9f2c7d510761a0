/*
 * Spring service that implements BODGeneratorService by delegating to an injected BODGenerator: it
 * logs the run, passes the batch instance's ID string to generateBOD, and logs and rethrows any
 * failure as a DCMAException.
 */
package com.telrinex.dcma.bodgenerator.service.impl;

import com.telrinex.dcma.bodgenerator.BODGenerator;
import com.telrinex.dcma.bodgenerator.service.BODGeneratorService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BODGeneratorServiceImpl implements BODGeneratorService {

	/**
	 * Logger for this class.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(BODGeneratorServiceImpl.class);

	/**
	 * BOD Generator to generate BOD Document.
	 */
	@Autowired
	private BODGenerator bodGenerator;

	@Override
	public void generateBODXML(BatchInstanceID batchInstanceID) throws DCMAException {
		LOGGER.info("Executing BOD XML Plugin.");
		// The generator takes the plain ID string, not the BatchInstanceID wrapper; this call sits
		// outside the try, so an exception here is not wrapped.
		String batchID = batchInstanceID.getID();
		try {
			bodGenerator.generateBOD(batchID);
		} catch (Exception e) {
			LOGGER.error("Exception occurs while generating BOD XML.", e);
			// Checked and unchecked exceptions alike are wrapped with their own message and cause,
			// so callers see only DCMAException while the original stack trace stays attached.
			throw new DCMAException(e.getMessage(), e);
		}
	}
}
