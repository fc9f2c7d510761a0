/*
 * Declares the two upload steps of the export: sending prepared content items over a given
 * connection, and placing BOD XML files under a folder for one batch instance.
 */
package com.telrinex.dcma.idm.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.idm.domain.UploadedItem;
import com.infor.daf.icp.Connection;

import java.util.List;

public interface UploadService {
	
		void uploadCMItems(List<UploadedItem> uploadedItemsList, Connection conn) throws DCMAException;
		
		void uploadBODXmls(List<String> bodXMLPaths, String folderPath, String batchInstanceIdentifier) throws DCMAException;

}
