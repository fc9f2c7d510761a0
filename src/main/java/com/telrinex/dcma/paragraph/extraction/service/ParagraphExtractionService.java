package com.telrinex.dcma.paragraph.extraction.service;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.id.BatchInstanceID;

/**
 * The PARAGRAPH_EXTRACTION plug-in, as the workflow calls it.
 */
public interface ParagraphExtractionService {

	/**
	 * Extracts the paragraph fields of the batch's documents when the plug-in's switch is ON.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkflow {@link String} name of the plug-in in the workflow
	 * @throws DCMAApplicationException if the extraction fails
	 */
	void extractParagraphFields(BatchInstanceID batchInstanceID, String pluginWorkflow) throws DCMAApplicationException;
}
