package com.telrinex.dcma.regexpp.service;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;

import java.util.List;

/**
 * The regular expression step of the key-value page process plug-in (KV_PAGE_PROCESS): fills page level fields from
 * the key-value patterns the plug-in is configured with, found in the text of each page's HOCR file.
 */
public interface RegexService {

	/**
	 * Reads a batch instance's batch and fills the page level fields of its pages, if the plug-in is switched ON. The
	 * batch is not saved.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkflow {@link String} name of the plug-in in the workflow
	 * @return {@link Batch} the batch with the fields filled, or null when the plug-in is not switched ON
	 * @throws DCMAException if the batch or a HOCR file cannot be read, or the configuration is wrong
	 */
	Batch regexPPReader(BatchInstanceID batchInstanceID, String pluginWorkflow) throws DCMAException;

	/**
	 * Fills the page level fields of the pages of documents from a batch class's key-value patterns.
	 * 
	 * @param batchClassID {@link String} identifier of the batch class
	 * @param xmlDocuments {@link List} of {@link Document} the documents; their pages are changed
	 * @param batchLocalPath {@link String} the folder of the pages' HOCR files
	 * @param skipPluginSwitchValue boolean true to run whatever the plug-in's switch says; false to do nothing unless
	 *            it is ON
	 * @throws DCMAException if a HOCR file cannot be read, or the configuration is wrong
	 */
	void regexPPReaderAPI(String batchClassID, List<Document> xmlDocuments, String batchLocalPath, boolean skipPluginSwitchValue)
			throws DCMAException;
}
