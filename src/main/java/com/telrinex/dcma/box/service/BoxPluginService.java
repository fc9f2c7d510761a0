/*
 * Declares the single operation that sends a batch instance, for a named workflow, to Box.
 */
package com.telrinex.dcma.box.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;

/**
 * Processes Batches for Box Plug-in.
 */
public interface BoxPluginService {

	void sendToBox( final BatchInstanceID batchInstanceID, final String workflow) throws DCMAException;

}
