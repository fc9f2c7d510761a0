package com.telrinex.dcma.docassembler.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;

/**
 * The document assembler plug-in (DOCUMENT_ASSEMBLER): turns the pages of a batch's Unknown document into typed
 * documents by the classification the plug-in is configured with.
 */
public interface DocumentAssemblerService {

	/**
	 * The plug-in's entry: assembles the documents of a batch instance and saves its batch XML.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkflow {@link String} name of the plug-in in the workflow
	 * @throws DCMAException if the plug-in or the classification it uses is not configured, or the assembly fails
	 */
	void createDocument(BatchInstanceID batchInstanceID, String pluginWorkflow) throws DCMAException;
}
