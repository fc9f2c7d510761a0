/*
 * Declares the regex validation contract: running validation for a batch instance under a named
 * plugin, and filling OCR confidence and threshold values into a batch.
 */
package com.telrinex.dcma.regexvalidation.service;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.id.BatchInstanceID;

public interface RegexValidationService {

	public void regexValidation(BatchInstanceID batchInstanceid,
			String pluginName) throws DCMAException;

	public void populateOCRConfAndThreshold(final Batch batch,
			final String regexValidationLabel) throws DCMAApplicationException;
}
