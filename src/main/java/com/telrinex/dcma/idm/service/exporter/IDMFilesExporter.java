/*
 * Writes the BOD XML of each document in a batch instance to a folder when a switch allows it.
 * exportToFolder loads the plugin properties and calls exportBatch only when FOLDER_EXPORT_SWITCH
 * reads ON in any letter case. exportBatch builds one BOD path per document and hands the list,
 * the folder export path and the batch ID to the upload service.
 */
package com.telrinex.dcma.idm.service.exporter;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.idm.service.UploadService;
import com.telrinex.dcma.idm.service.configuration.IDMPluginProperties;
import com.telrinex.dcma.idm.service.configuration.IDMPluginProperties.IDMPluginConfiguration;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IDMFilesExporter {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(IDMFilesExporter.class);

	private static final String FOLDER_EXPORT_SWITCH_ON = "ON";

	@Autowired
	private BatchSchemaService batchSchemaService;

	@Autowired
	private IDMPluginProperties idmPluginProperties;

	@Autowired
	private UploadService uploadService;

	private static final String BOD_XML = "_BOD.xml";

	public void exportToFolder(BatchInstanceID batchInstanceID) throws DCMAException{
		LOGGER.info("Exporting BOD XML.");
		idmPluginProperties.initializeProperties(batchInstanceID.getID());
		// A missing switch value counts as off, since equalsIgnoreCase returns false for null;
		// when the switch is off the method only logs and returns.
		if (FOLDER_EXPORT_SWITCH_ON.equalsIgnoreCase(idmPluginProperties
				.getConfigurationValue(IDMPluginConfiguration.FOLDER_EXPORT_SWITCH))) {
			
			exportBatch(batchInstanceID);
			
		}else{
		LOGGER.info("Cannot export BOD XML. FOLDER_EXPORT_SWITCH is OFF.");
		}
	}

	/**
	 * A batch the schema service cannot return is skipped silently.
	 */
	private void exportBatch(BatchInstanceID batchInstanceID) throws DCMAException {
		LOGGER.info("FOLDER_EXPORT_SWITCH is ON");
		Batch batch = getBatchSchemaService().getBatch(batchInstanceID);
		if (null != batch) {
			String batchId = batchInstanceID.getID();
			String batchLocalPath = batch.getBatchLocalPath();
			Batch.Documents documents = batch.getDocuments();
			// Stays null when the batch has no documents element.
			List<String> bodXmlPaths=null;
			if (null != documents) {
				final List<Document> allDocuments = documents.getDocument();
				bodXmlPaths=new ArrayList<String>(allDocuments.size());
					for (Document document : allDocuments) {
						LOGGER.info("Document: ", document.getIdentifier());
						// Paths use the same layout as the IDM exporter, e.g.
						// /data/BI1/DOC1_BOD.xml, and are not checked for existence here.
						String bodXMLPath=TelrinexStringUtil.concatenate(batchLocalPath, File.separator, batchId, File.separator, document.getIdentifier(), BOD_XML);
						bodXmlPaths.add(bodXMLPath);
					}
				}
				String folderExportPath=idmPluginProperties.getConfigurationValue(IDMPluginConfiguration.FOLDER_EXPORT_PATH);
				LOGGER.info("Folder export path is ::",folderExportPath);
				// Nothing is uploaded when the export path is unset or no paths were collected;
				// this is logged, not raised as an error.
				if(TelrinexStringUtil.isNullOrEmpty(folderExportPath) || CollectionUtil.isEmpty(bodXmlPaths)){
					LOGGER.info("Either no BOD XMLS exist or folder export path is not available.");
				}else{
				try{
					uploadService.uploadBODXmls(bodXmlPaths, folderExportPath, batchInstanceID.getID());
				}catch(DCMAException e){
					throw new DCMAException("Error occur while exporting BOD XMLS.",e);
				}
			}
		}
	}
	

	/**
	 * @return the batchSchemaService
	 */
	public BatchSchemaService getBatchSchemaService() {
		return batchSchemaService;
	}

	/**
	 * @param batchSchemaService
	 *            the batchSchemaService to set
	 */
	public void setBatchSchemaService(BatchSchemaService batchSchemaService) {
		this.batchSchemaService = batchSchemaService;
	}

	/**
	 * @return the idmPluginProperties
	 */
	public IDMPluginProperties getIdmPluginProperties() {
		return idmPluginProperties;
	}

	/**
	 * @param idmPluginProperties
	 *            the idmPluginProperties to set
	 */
	public void setIdmPluginProperties(IDMPluginProperties idmPluginProperties) {
		this.idmPluginProperties = idmPluginProperties;
	}

}
