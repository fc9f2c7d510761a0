/*
 * Declares learning from each document's data tables within a batch instance, and a readiness
 * check on a file before it is changed.
 */
package com.telrinex.dcma.tableextraction.service;

import com.telrinex.dcma.batch.schema.DataTable;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.util.exception.FileLockValidatorException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface LearnTableService {

	void learnTable(Map<Document, List<DataTable>> documentTableMap, String batchInstanceIdentifier) throws DCMAApplicationException;
	
	/**
	 * A file that is not ready is reported by throwing IOException or FileLockValidatorException,
	 * not by a return value.
	 */
	void checkIfFileisReadyForChange(File file)throws IOException, FileLockValidatorException;

}
