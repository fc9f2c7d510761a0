/*
 * Turns each document of a batch instance into a content item and uploads the whole list to IDM
 * over one borrowed connection. exportDataToIDM loads the plugin properties, then extractDataToIDM
 * loads one mapping file per document type, builds every item with its attributes, access list,
 * searchable PDF bytes and optional parsed BOD XML, copies the ION API file when OAuth is
 * configured, and finally uploads. Mapping files are registered with PropertyLoader and read back
 * through PropertyMapper under one key: IDM_, the batch class identifier, an underscore and the
 * document type. Mapping, content server and file errors are rethrown as DCMAException;
 * ParserConfigurationException from the XML parser setup propagates unchanged.
 */
package com.telrinex.dcma.idm.service.exporter;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.idm.domain.ACLField;
import com.telrinex.dcma.idm.domain.Field;
import com.telrinex.dcma.idm.domain.FileField;
import com.telrinex.dcma.idm.domain.PDFFileField;
import com.telrinex.dcma.idm.domain.UploadedItem;
import com.telrinex.dcma.idm.exception.ParseException;
import com.telrinex.dcma.idm.mappings.PropertyMapper;
import com.telrinex.dcma.idm.mappings.ValueMapper;
import com.telrinex.dcma.idm.property.PropertyLoader;
import com.telrinex.dcma.idm.service.UploadService;
import com.telrinex.dcma.idm.service.configuration.IDMPluginProperties;
import com.telrinex.dcma.idm.service.configuration.IDMPluginProperties.IDMPluginConfiguration;
import com.telrinex.dcma.idm.service.exporter.connection.ConnectionFactory;
import com.telrinex.dcma.idm.service.exporter.connection.ConnectionFactory.AuthenticationType;
import com.telrinex.dcma.idm.service.exporter.connection.IDMConnection;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.infor.daf.icp.CMAccessControlList;
import com.infor.daf.icp.CMException;
import com.infor.daf.icp.CMItem;
import com.infor.daf.icp.CMResource;
import com.infor.daf.icp.Connection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.xml.sax.SAXException;

@Component
public class IDMExporter {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(IDMExporter.class);

	@Autowired
	private BatchSchemaService batchSchemaService;

	@Autowired
	private IDMPluginProperties idmPluginProperties;

	@Autowired
	private UploadService uploadService;

	/**
	 * The prefix and suffix go unchanged to PropertyLoader around the document type to locate each
	 * mapping file; they are set only through the setters.
	 */
	private String mappingFilePrefix;

	private String mappingFileSuffix;

	/**
	 * Appended to a document identifier to name its BOD XML file in the batch folder, e.g. DOC1
	 * gives DOC1_BOD.xml.
	 */
	private static final String BOD_XML = "_BOD.xml";
	
	
	/**
	 * This method is called to start IDM export. It extracts documents to CMItems and uploads them to IDM over a connection
	 * borrowed for the configured authentication type.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @throws Exception
	 */
	public void exportDataToIDM(BatchInstanceID batchInstanceID) throws Exception {
		LOGGER.info("Exporting data to IDM Server");
		// A null ID does nothing; properties load before the batch is read because every later
		// step takes its settings from IDMPluginProperties.
		if (null != batchInstanceID) {
			String batchId = batchInstanceID.getID();
			idmPluginProperties.initializeProperties(batchId);
			final Batch batch = getBatchSchemaService().getBatch(batchInstanceID);
			// A batch the schema service cannot return is skipped silently.
			if (null != batch) {
				extractDataToIDM(batchId, batch);
			}
		}
	}

	/**
	 * A batch with no documents element exports nothing and opens no connection.
	 */
	private void extractDataToIDM(String batchId, Batch batch) throws Exception {
		final Batch.Documents documents = batch.getDocuments();
		if (null != documents) {
			try {
				// Items are built before any connection work, so a bad mapping file or a missing
				// PDF fails the batch before the ION API file is copied or IDM is contacted.
				List<UploadedItem> uploadedItemsList = prepareUploadItemsList(batchId, batch, documents);
				
				copyIONAPIFileIfNeeded(batch.getBatchClassIdentifier(),batchId);
				//upload cm items
				uploadCMItems(uploadedItemsList, batchId);
			} catch (ParseException parseException) {
				LOGGER.error("Error in parsing mapping file.", parseException);
				throw new DCMAException(parseException.getMessage());
			} catch (CMException cmException) {
				LOGGER.error("Unable to connect to IDM Servers.", cmException);
				throw new DCMAException(cmException.getMessage());
			} catch (FileNotFoundException fileNotFoundException) {
				LOGGER.error("Searchable PDF not found.", fileNotFoundException);
				throw new DCMAException(fileNotFoundException.getMessage());
			} catch (IOException ioException) {
				LOGGER.error("Searchable PDF is either locked or access is denied.", ioException);
				throw new DCMAException(ioException.getMessage());
			} 
		}
	}

	/**
	 * Loads the mapping files first, because PropertyMapper reads from the keys they register,
	 * then builds one UploadedItem per document in document order.
	 */
	private List<UploadedItem> prepareUploadItemsList(String batchId, Batch batch, final Batch.Documents documents)
			throws IOException, ParseException, CMException, ParserConfigurationException, DCMAException {
		//find mapping file
		final String mappingFilePath = idmPluginProperties
				.getConfigurationValue(IDMPluginProperties.IDMPluginConfiguration.IDM_EXPORT_MAPPING_FILE);
		loadMappingFiles(mappingFilePath, documents, batch.getBatchClassIdentifier());
		List<UploadedItem> uploadedItemsList = new ArrayList<UploadedItem>(documents.getDocument().size());
		for (Document document : documents.getDocument()) {
			// Example: batch class BC5 and document type Invoice give the key IDM_BC5_Invoice, the
			// same key loadMappingFiles registered.
			final String fileKey = TelrinexStringUtil.concatenate("IDM_", batch.getBatchClassIdentifier(), "_", document.getType());
			LOGGER.debug("Document Processing.... ", document.getType());
			PropertyMapper.initializeProperties(fileKey);
			List<Field> cmAttributesMappings = PropertyMapper.getCMAttributesMappings(fileKey);
			ACLField aclField = PropertyMapper.getACLField(fileKey);
			FileField searchablePDFField = PropertyMapper.getPDFFileField(fileKey);
			final String batchLocalPath = batch.getBatchLocalPath();
			LOGGER.info("Document: ", document.getIdentifier());
			//mapping values w.r.t telrinex xml
			ValueMapper valueMapper = new ValueMapper(document, fileKey);
			List<Field> fieldValues = valueMapper.getFieldValues(cmAttributesMappings);
			valueMapper.setFileFieldValue((PDFFileField) searchablePDFField);
			// The stored PDF name is relative to the batch folder: local path /data, batch BI1 and
			// name doc1.pdf give /data/BI1/doc1.pdf where the separator is a slash. A document
			// with no PDF stops the whole export.
			String searchablePDFPath = document.getMultiPagePdfFile();
			
			//multi page pdf
			if (null != searchablePDFPath && !searchablePDFPath.isEmpty()) {
				searchablePDFPath = TelrinexStringUtil.concatenate(batchLocalPath, File.separator, batchId, File.separator,
						searchablePDFPath);
			}else{
				throw new DCMAException("Searchable PDF is missing, please check if CreateMultipage Plugin is configured or not.");
			}
			
			// The BOD path is built the same way but from the document identifier, e.g.
			// /data/BI1/DOC1_BOD.xml; whether it exists is checked only when the item is built.
			String bodXMLPath=TelrinexStringUtil.concatenate(batchLocalPath, File.separator, batchId, File.separator,
					document.getIdentifier(),BOD_XML);
			
			
			// Without a PDF file mapping the resource is named Searchable-PDF.pdf, otherwise the
			// mapped field value followed by the extension the field reports. The ACL value is
			// computed only when the mapping defines an ACL field, and null means the item gets no
			// access control list.
			String searchablePDFName = null == searchablePDFField ? "Searchable-PDF.pdf" : TelrinexStringUtil.concatenate(
					searchablePDFField.getFieldValue(), searchablePDFField.getFileExtension(searchablePDFField));
			
			//populate CMItem and add to uploadedItemsList
			uploadedItemsList.add(getUploadedItems(fieldValues, aclField != null ? valueMapper.getACLFieldValue(aclField) : null,
					searchablePDFPath, bodXMLPath, document.getType(), searchablePDFName, fileKey));
		}
		return uploadedItemsList;
	}

	/**
	 * Only when the configured authentication type's string matches OAUTH does this require
	 * ION_API_FILE and copy that file; any other type does nothing here.
	 */
	private void copyIONAPIFileIfNeeded(String batchClassID,String batchId) throws DCMAException {
		final AuthenticationType authenticationType = AuthenticationType.getAuthenticationType(idmPluginProperties
				.getConfigurationValue(IDMPluginConfiguration.IDM_EXPORT_AUTHENTICATION_TYPE));
		if(AuthenticationType.OAUTH.getAuthenticationType().equals(authenticationType.getAuthenticationType())){
			String jsonName=idmPluginProperties
					.getConfigurationValue(IDMPluginConfiguration.ION_API_FILE);
			if(null==jsonName){
				throw new DCMAException("No ION API File name found configured to get OAUth Connection.");
			}
			copyIONAPI(batchId,batchClassID,jsonName);
		}
	}

	/**
	 * Copies the batch class ION API file into a per-batch folder under the properties folder.
	 * Example with the default folder name, batch BI1, class BC5 and file a.ionapi on a slash
	 * system: the source is the base folder plus /BC5/ION/a.ionapi and the target is
	 * /properties/BI1/ION/a.ionapi. Every failure path throws, so the method only returns true.
	 */
	private boolean copyIONAPI(final String batchInstanceIdentifier,String batchClassID,String jsonName) throws DCMAException {
		LOGGER.info("Copying ION API File in properties folder from batch class folder.");
		boolean fileCopied=false;
		final String pathToPropertiesFolder = TelrinexStringUtil.concatenate(File.separator, "properties");
		// The folder name comes trimmed from the schema service and falls back to ION when it
		// returns null.
		String ionFolderName=null != batchSchemaService.getInforIONFolderName() ? batchSchemaService.getInforIONFolderName().trim() : "ION";
		
		String pathToIONFolder=TelrinexStringUtil.concatenate(pathToPropertiesFolder,File.separator,batchInstanceIdentifier,File.separator
				,ionFolderName);
		String ionAPIFilePathInBI=TelrinexStringUtil.concatenate(pathToIONFolder,File.separator,jsonName);
		Path ionAPIPathInBI=Paths.get(ionAPIFilePathInBI);
		
		String batchClassIONFilePath=TelrinexStringUtil.concatenate(batchSchemaService.getBaseFolderLocation(),File.separator,batchClassID,File.separator,ionFolderName,File.separator,jsonName);
		Path bcIONFilePath=Paths.get(batchClassIONFilePath);
		
		// A newly created folder holds no old copy, so deletion is tried only when the folder
		// already existed; an old file that cannot be deleted aborts the export.
		if (!Paths.get(pathToIONFolder).toFile().exists()) {
			try {
				Files.createDirectories(Paths.get(pathToIONFolder));
			} catch (IOException ioException) {
				LOGGER.error("Error occur while creating ion folder in properties folder.",ioException);
				throw new DCMAException("Error occur while copying ION API File.", ioException);
			}
		}
		//clear the already existing json file from properties\batchinstanceid\ION folder.
		else if(ionAPIPathInBI.toFile().exists()){
			boolean deleteQuietly = FileUtils.deleteQuietly(ionAPIPathInBI.toFile());
			if(!deleteQuietly){
				throw new DCMAException("Unable to delete old ion API file from properties folder.File may be in use.Please check.");
			}
		}
		
		// A missing batch class file is an error, not a skip.
		if(bcIONFilePath.toFile().exists()){
			try{
				FileUtils.copyFile(bcIONFilePath.toFile(), ionAPIPathInBI.toFile());
				fileCopied=true;
				LOGGER.info("ION API File in properties folder is copied.");
			}catch (IOException ioException) {
				LOGGER.error("Error occur while copying ION API File from batch class to batch instance.",ioException);
				throw new DCMAException("Error occur while copying ION API File.", ioException);
			} 
		}else{
			LOGGER.error("ION API File is ",batchClassIONFilePath," not copied in batch instance as it does not exist in batch class.");
			throw new DCMAException("ION API File is not copied in batch instance as it does not exist in batch class.");
		}
		return fileCopied;
	}

	/**
	 * Builds one UploadedItem: a CMItem named by PropertyMapper for the document type, carrying
	 * the non-empty mapped attributes, the optional ACL and the PDF as its single resource, plus
	 * the parsed BOD document when that file exists and parses.
	 */
	private UploadedItem getUploadedItems(List<Field> fieldValues, String aclFieldValue, String searchablePDFPath, String bodXMLPath,
			String epheDocName, String searchablePDFName, String fileKey) throws CMException, ParserConfigurationException, IOException {
		UploadedItem uploadedItem=new UploadedItem();
		
		CMItem cmItem = new CMItem();
		cmItem.setEntityName(PropertyMapper.getDocumentName(fileKey, epheDocName));
		
		if (null != fieldValues) {
			for (Field field : fieldValues){
				String fieldValue = field.getFieldValue();
				// Null or empty values are left off the item rather than sent as blank attributes.
				if (null != fieldValue && !fieldValue.isEmpty()) {
					cmItem.setAttributeValue(field.getFieldName(), field.getFieldValue(), field.getFieldDataType());
				}
			}
		}
		if (null != aclFieldValue) {
			cmItem.setAccessControlList(new CMAccessControlList(aclFieldValue));
		}
		final byte[] pdfByteArray;
		// The whole PDF is read into memory, and try-with-resources closes the stream even when
		// reading fails.
		try (FileInputStream fileInputStream = new FileInputStream(searchablePDFPath)) {
			pdfByteArray = CMResource.createByteArray(fileInputStream);
		}
		final CMResource cmResource = new CMResource(searchablePDFName, pdfByteArray);
		cmItem.getResources().add(cmResource);		
		uploadedItem.setCmItem(cmItem);
		
		
		File fXmlFile = new File(bodXMLPath);
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities while parsing the BOD XML
		dbFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbFactory.setExpandEntityReferences(false);
		DocumentBuilder dBuilder;
		dBuilder = dbFactory.newDocumentBuilder();
		// A missing or unparsable BOD XML is only logged, so the item is still uploaded with no
		// BOD document set.
		if(fXmlFile.exists()){
			try {
				org.w3c.dom.Document bodDocument = dBuilder.parse(fXmlFile);
				uploadedItem.setBodDocument(bodDocument);
			} catch (SAXException saxException) {
				LOGGER.error("Exception occured while parsing xml file for creating bod document needed to publish to ION.",saxException);
			} catch (IOException ioException) {
				LOGGER.error("IO Exception occured while parsing xml file for creating bod document needed to publish to ION.",ioException);
			}
		}else{
			LOGGER.error("No BOD XML exists at path:::",bodXMLPath);
		}
		return uploadedItem;
		
	}

	/**
	 * The connection type follows the authentication type setting, and the schema service is
	 * handed to the factory. Any exception from the upload is wrapped in a DCMAException. The
	 * connection is released in finally, so it returns even on failure; if borrowing itself
	 * throws, there is nothing to release.
	 */
	private void uploadCMItems(List<UploadedItem> cmItemsList, String batchId) throws Exception {
		//Create IDM Connection with Authentication Type
		IDMConnection idmConnection = ConnectionFactory.getIDMConnection(AuthenticationType
				.getAuthenticationType(idmPluginProperties
						.getConfigurationValue(IDMPluginConfiguration.IDM_EXPORT_AUTHENTICATION_TYPE)),batchSchemaService);
		//get connection based on authentication type specified
		Connection connection = idmConnection.borrowConnection(idmPluginProperties, batchId);
		try {
			uploadService.uploadCMItems(cmItemsList, connection);
		}catch(Exception exception){
			throw new DCMAException("Error occurred while exporting documents", exception);
		} finally {
			if (null != connection) {
				idmConnection.releaseConnection(connection);
			}
		}
	}

	/**
	 * Requires a non-empty mapping path, then registers one mapping file per document under its
	 * key; a document type without a readable file aborts with that type in the message. Documents
	 * that share a type load the same key again.
	 */
	private void loadMappingFiles(String path, Batch.Documents documents, String bcIdentifier) throws DCMAException {
			LOGGER.info("Loading mapping files for IDM!!");
			if (TelrinexStringUtil.isNotNullOrEmpty(path))   {
				for (Document inputDocument : documents.getDocument()) {
					try {
						final String fileKey = TelrinexStringUtil.concatenate("IDM_", bcIdentifier, "_", inputDocument.getType());
						PropertyLoader.loadProperties(path, mappingFilePrefix, inputDocument.getType(), mappingFileSuffix, fileKey);
					} catch (IOException e) {
						LOGGER.error("Mapping file not provided for document type ", inputDocument.getType(), e);
						throw new DCMAException("Mapping file not provided for IDM: " + inputDocument.getType());
					}
				}
			} else {
				throw new DCMAException("Mapping File(s) Path not provided for EXPORT_IDM_PLUGIN!! " );
			}
	}

	/**
	 * @return the batchSchemaService
	 */
	public BatchSchemaService getBatchSchemaService() {
		return batchSchemaService;
	}

	/**
	 * @param batchSchemaService the batchSchemaService to set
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
	 * @param idmPluginProperties the idmPluginProperties to set
	 */
	public void setIdmPluginProperties(IDMPluginProperties idmPluginProperties) {
		this.idmPluginProperties = idmPluginProperties;
	}

	
	public String getMappingFilePrefix() {
		return mappingFilePrefix;
	}

	
	public void setMappingFilePrefix(String mappingFilePrefix) {
		this.mappingFilePrefix = mappingFilePrefix;
	}

	
	public String getMappingFileSuffix() {
		return mappingFileSuffix;
	}

	
	public void setMappingFileSuffix(String mappingFileSuffix) {
		this.mappingFileSuffix = mappingFileSuffix;
	}

}
