/*
 * Declares the single operation for exporting a batch instance's XML document to a database.
 */
package com.telrinex.dcma.dbexport.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;

public interface DbExportService {

	void dbExport(BatchInstanceID batchInstanceID, String xmlDoc) throws DCMAException;

}
