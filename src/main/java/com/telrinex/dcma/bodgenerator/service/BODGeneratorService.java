/*
 * Declares the single operation that builds the BOD XML for one batch instance.
 */
package com.telrinex.dcma.bodgenerator.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;

public interface BODGeneratorService {

	public void generateBODXML(final BatchInstanceID id) throws DCMAException;
}
