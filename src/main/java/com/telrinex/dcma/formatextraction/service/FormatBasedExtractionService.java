package com.telrinex.dcma.formatextraction.service;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.da.id.BatchInstanceID;

import java.util.List;

/**
 * This interface is responsible for performing format extraction on the extracted fields of a batch.
 * 
 */
public interface FormatBasedExtractionService {

	/**
	 * This method is responsible to perform format extraction for given batch with specified batch instance identifier, if format
	 * extraction switch is on for that batch.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID} identifier for given batch instance.
	 * @param pluginWorkflow {@link String}
	 */
	void formatExtractedFields(BatchInstanceID batchInstanceID, String pluginWorkflow);

	/**
	 * This method is responsible to perform format extraction for inserted or rescanned documents for given batch with specified batch
	 * instance identifier, if format extraction switch is on for that batch.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID} identifier for given batch instance.
	 * @param listDocumentID {@link List<String>} List of inserted/rescanned document identifiers.
	 * @param pluginWorkflow {@link String}
	 */
	void formatExtractedFields(BatchInstanceID batchInstanceID, String pluginWorkflow, List<String> listDocumentID);

	/**
	 * This method is used to perform conversion based on batch class.
	 * 
	 * @param batch {@link Batch}
	 * @param batchClassIdentifier {@link String}
	 * @param workflow {@link String}
	 * @param currentSwitchProperty {@link String}
	 * @param loadBatchclass {@link boolean}
	 */
	void performFormatConversion(Batch batch, String batchClassIdentifier, String workflow, String currentSwitchProperty,
			boolean loadBatchclass);
}
