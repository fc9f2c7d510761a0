/*
 * Declares one operation that exports a batch instance to IDM for a named plugin.
 */
package com.telrinex.dcma.idm.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;

public interface IDMExportService {
	
	void idmExport(BatchInstanceID batchInstanceID, String pluginName) throws DCMAException;
}
