package com.telrinex.dcma.tableextraction.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.tableextraction.machine.MachineLearningTableExtraction;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * The MACHINE_LEARNING_BASED_EXTRACTION plug-in: runs {@link MachineLearningTableExtraction} on a batch instance.
 */
public class MachineLearningTableExtractionServiceImpl implements MachineLearningTableExtractionService {

	@Autowired
	private MachineLearningTableExtraction machineLearningTableExtraction;

	/**
	 * Extracts the tables of the batch instance's documents, when the plug-in's switch is ON, into its batch XML.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID} the batch instance
	 * @param folderName {@link String} the workflow step running the plug-in
	 * @throws DCMAException if the extraction fails
	 */
	@Override
	public void extractTableDocumentFields(final BatchInstanceID batchInstanceID, final String folderName) throws DCMAException {
		try {
			machineLearningTableExtraction.extractTables(batchInstanceID.getID());
		} catch (final DCMAApplicationException dcmaApplicationException) {
			throw new DCMAException(dcmaApplicationException.getMessage(), dcmaApplicationException);
		}
	}
}
