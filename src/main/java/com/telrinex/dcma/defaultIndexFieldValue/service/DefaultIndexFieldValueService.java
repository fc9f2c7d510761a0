package com.telrinex.dcma.defaultIndexFieldValue.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;

/**
 * DefaultIndexFieldValueService.java This interface provides methods for initiating the processing of Index Field.
 */
public interface DefaultIndexFieldValueService {

	/**
	 * @param batchInstanceID BatchInstanceID
	 * @param pluginWorkflow String
	 * @throws DCMAException
	 */
	void fillDefaultValue(BatchInstanceID batchInstanceID, String pluginWorkflow) throws DCMAException;

}
