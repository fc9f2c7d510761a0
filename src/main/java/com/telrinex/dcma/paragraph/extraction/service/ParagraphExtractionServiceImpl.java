/*
 * Gates the paragraph extraction of a batch instance on the plug-in's switch. The batch instance
 * ID is reduced to its identifier string, and the injected ParagraphExtraction is asked whether
 * the switch is ON. Only then is it asked to extract; otherwise the call just logs and returns.
 */
package com.telrinex.dcma.paragraph.extraction.service;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.paragraph.extraction.ParagraphExtraction;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Runs {@link ParagraphExtraction} on a batch instance when the plug-in's switch is ON.
 */
public class ParagraphExtractionServiceImpl implements ParagraphExtractionService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ParagraphExtractionServiceImpl.class);

	@Autowired
	private ParagraphExtraction paragraphExtraction;

	@Override
	public void extractParagraphFields(final BatchInstanceID batchInstanceID, final String pluginWorkflow)
			throws DCMAApplicationException {
		// The same identifier goes to both calls, so the switch is read for the batch being
		// extracted.
		final String batchInstanceIdentifier = batchInstanceID.getID();
		if (paragraphExtraction.isPluginSwitchOn(batchInstanceIdentifier)) {
			paragraphExtraction.extractParagraphFields(batchInstanceIdentifier);
		} else {
			// An OFF switch is not an error: the method returns normally.
			LOGGER.info("Paragraph extraction switch is not ON for batch instance ", batchInstanceIdentifier);
		}
	}
}
