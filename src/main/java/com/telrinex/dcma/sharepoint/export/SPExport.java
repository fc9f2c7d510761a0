/*
 * Exports a batch instance's documents to SharePoint, but only when the plugin switch for that
 * batch reads ON. exportDocuments loads the batch. processDocuments then builds one upload
 * artifact for each enabled document-type mapping of each document. An artifact pairs a JSON
 * metadata object, built from document-level field values, with a map from generated target file
 * names to local TIFF or PDF paths. Target names come from the mapping's export name pattern,
 * whose "&"-separated segments expand keywords, document-level fields, batch fields, dates and
 * times. All artifacts authenticate in one pass before a second pass uploads them.
 */
package com.telrinex.dcma.sharepoint.export;

import com.telrinex.dcma.batch.dao.xml.BatchSchemaDao;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.BatchLevelField;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.common.SPFileSelection;
import com.telrinex.dcma.core.common.SPType;
import com.telrinex.dcma.core.exception.TelrinexServiceFailureException;
import com.telrinex.dcma.da.dao.BatchInstanceDao;
import com.telrinex.dcma.da.domain.BatchInstance;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.SPConnection;
import com.telrinex.dcma.da.domain.SPDocumentTypeMapping;
import com.telrinex.dcma.da.domain.SPMetadataMapping;
import com.telrinex.dcma.da.service.DocumentTypeService;
import com.telrinex.dcma.da.service.SPDocumentTypeMappingService;
import com.telrinex.dcma.sharepoint.export.common.SPExportDetails;
import com.telrinex.dcma.sharepoint.export.common.SPUtil;
import com.telrinex.dcma.sharepoint.export.domain.SPMetadataResponse;
import com.telrinex.dcma.sharepoint.export.domain.SPUploadArtifact;
import com.telrinex.dcma.sharepoint.export.exception.SPAuthorizationFailureException;
import com.telrinex.dcma.sharepoint.export.exception.SPBadCredentialsException;
import com.telrinex.dcma.sharepoint.export.exception.SPExportException;
import com.telrinex.dcma.sharepoint.export.exception.SPWebServiceFailureException;
import com.telrinex.dcma.sharepoint.export.web.client.SP2013Authenticator;
import com.telrinex.dcma.sharepoint.export.web.client.SPAuthenticator;
import com.telrinex.dcma.sharepoint.export.web.client.SPHttpClient;
import com.telrinex.dcma.sharepoint.export.web.client.SPOnlineAuthenticator;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.google.gson.JsonObject;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Exports the batch documents to Sharepoint.
 *
 */
@Component
public class SPExport {

	/**
	 * REGEX matching double dots in file names.
	 */
	private static final String REGEX_DOUBLE_DOT = "\\.\\.";

	/**
	 * REGEX to remove invalid file name suffixes.
	 */
	private static final String REGEX_INVALID_SUFFIX = "(_files)$|(_Dateien)$|(_fichiers)$|(_bestanden)$|(_file)$|(_archivos)$|(_tiedostot)$|(_pliki)$|(_soubory)$|(_elemei)$|(_ficheiros)$|(_arquivos)$|(_dosyalar)$|(_datoteke)$|(_fitxers)$|(_failid)$|(_fails)$|(_bylos)$|(_fajlovi)$|(_fitxategiak)$|(_private)$";

	/**
	 * REGEX to ignore certain characters. 
	 */
	private static final String REGEX_INVALID_CHARS = "~|#|%|&|\\*|\\{|\\}|\\\\|:|>|<|\\/|\\||\\?|'|\"|_vti_";

	/**
	 * TelrinexLogger.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SPExport.class);

	/**
	 * Plugin Properties Service.
	 */
	@Autowired
	@Qualifier(value = "batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	/**
	 * Batch Schema Dao.
	 */
	@Autowired
	private BatchSchemaDao batchSchemaDao;

	/**
	 * Batch Instance Dao.
	 */
	@Autowired
	private BatchInstanceDao batchInstanceDao;

	/**
	 * Document Type Service.
	 */
	@Autowired
	private DocumentTypeService documentTypeService;

	/**
	 * SPDocument Type Mapping Service.
	 */
	@Autowired
	private SPDocumentTypeMappingService spDocTypeMappingService;

	/**
	 * Batch Schema Service.
	 */
	@Autowired
	private BatchSchemaService batchSchemaService;

	/**
	 * SP Export Details.
	 */
	@Autowired
	@Qualifier(value = "spExportDetails")
	private SPExportDetails spExportDetails;

	/**
	 * @param batchInstanceId String
	 * @throws SPExportException
	 */
	public void exportDocuments(final String batchInstanceId) throws SPExportException {
		// Only null is rejected here; an empty id still goes on to the switch lookup.
		if (null == batchInstanceId) {
			throw new SPExportException("Invalid batchInstanceId.");
		}
		// The switch is checked before the batch is loaded, so with the switch off a missing batch
		// raises no exception.
		if (isPluginSwitchOn(batchInstanceId)) {
			LOGGER.info("Batch Instance Id : ", batchInstanceId);
			final Batch batch = batchSchemaService.getBatch(batchInstanceId);
			if (null == batch) {
				LOGGER.info("Unable to load Batch Object");
				throw new SPExportException("Batch object does not exists for Batch Instance Id : " + batchInstanceId);
			}
			final Batch.Documents documents = batch.getDocuments();
			// A missing documents element throws, but an empty document list below is only logged
			// and uploads nothing.
			if (null == documents) {
				LOGGER.info("No Documents found in Batch Object");
				throw new SPExportException("No Documents found in Batch Object.");
			}

			final List<Document> documentList = documents.getDocument();
			if (null != documentList && !documentList.isEmpty()) {
				processDocuments(documentList, batch);
			} else {
				LOGGER.info("Invalid Batch Object");
			}
		} else {
			LOGGER.info("Skipping SharePoint Export. Switch set as off.");
		}
	}

	/**
	 * @param documentList
	 * @param batch
	 * @throws SPExportException
	 */
	private void processDocuments(final List<Document> documentList, final Batch batch) throws SPExportException {
		// Stays null until some document has at least one enabled mapping, so the final check can
		// tell that no document had any.
		List<SPUploadArtifact> uploadArtifactsPerDocument = null;
		String batchXml = batchSchemaDao.marshalObjectAsString(batch);
		final String batchIdentifier = batch.getBatchInstanceIdentifier();
		// Built once for the batch, e.g. identifier "BI12" gives "BI12_batch.xml", and handed to
		// every artifact as its batchIdentifier argument.
		final String targetFileName = TelrinexStringUtil.concatenate(new String[] {batchIdentifier, "_batch.xml"});
		for (final Document document : documentList) {
			final DocumentType documentType = documentTypeService.getDocTypeByBatchClassAndDocTypeName(batch.getBatchClassIdentifier(),
					document.getType());
			List<SPDocumentTypeMapping> docTypeMappingList = null;
			try {
				// A service failure on any document aborts the whole export; since uploads start
				// only after this loop, nothing has been sent yet.
				docTypeMappingList = spDocTypeMappingService.getEnabledLoadedSPDocumentTypeMappingByDocumentType(documentType);
			} catch (TelrinexServiceFailureException e) {
				throw new SPExportException(TelrinexStringUtil.concatenate(new String[] {"Service Failed for documentType: ",
						documentType.getName()}), e);
			}
			if (null != docTypeMappingList && !docTypeMappingList.isEmpty()) {
				if (null == uploadArtifactsPerDocument) {
					uploadArtifactsPerDocument = new ArrayList<SPUploadArtifact>();
				}
				SPUploadArtifact uploadArtifact = null;
				// One artifact per mapping, so a document mapped to two enabled mappings yields
				// two artifacts with their own file lists and metadata.
				for (final SPDocumentTypeMapping spDocumentTypeMapping : docTypeMappingList) {
					uploadArtifact = generateUploadArtefact(document, batch, spDocumentTypeMapping, targetFileName);
					uploadArtifactsPerDocument.add(uploadArtifact);
					batchXml = null;
				}				
			} else {
				LOGGER.info("No Enabled Mappings for DocType", document.getType());
			}
		}
		if (null == uploadArtifactsPerDocument) {
			LOGGER.debug("No Enabled Mappings were found for any of the Documents present in the Batch Object");
		} else {
			// Authentication for every artifact runs before the first upload begins.
			for(SPUploadArtifact spUploadArtifact : uploadArtifactsPerDocument){
				spUploadArtifact.initializeAuthentication();
			}
			
			for(SPUploadArtifact spUploadArtifact : uploadArtifactsPerDocument){
				// Uploads follow document order, then mapping order within each document.
				spUploadArtifact.doUpload();
			}	
		}
	}

	
	/**
	 * @param folderPath folderPath String
	 * @param document document Document
	 * @param batchInstanceID String
	 * @return String
	 */
	private String generateDynamicFileName(String folderPath, final Document document, String batchInstanceID) {
		String dynamicName = "";
		// Names are collected in the document's own field order; returnDocumentLevelFieldValue
		// relies on an index here matching the same index in the document's field list.
		List<String> documentLevelFields = new ArrayList<String>();
		if (null != document.getDocumentLevelFields()) {
			List<DocField> docFieldList = document.getDocumentLevelFields().getDocumentLevelField();
			for (DocField docfield : docFieldList) {
				documentLevelFields.add(docfield.getName());
			}
		}
		boolean isFolderSubPartBlank = false;
		// Example pattern "$BATCH_IDENTIFIER&-&$DOCUMENT_ID" splits into "$BATCH_IDENTIFIER", "-"
		// and "$DOCUMENT_ID", which for batch "BI12" and document "DOC1" join to "BI12-DOC1".
		final String[] folderSubParts = folderPath.split("&");
		final StringBuffer subFolderName = new StringBuffer();
		for (String folderSubPart : folderSubParts) {
			// Blank segments are kept untrimmed, so a segment of one space is appended as a
			// literal separator; non-blank segments lose surrounding spaces.
			isFolderSubPartBlank = folderSubPart.trim().equals("");
			if (!isFolderSubPartBlank) {
				folderSubPart = folderSubPart.trim();
			}
			
			boolean isFieldDocumentLevelField = false; 
			String folderPathSegemntValue = folderSubPart;
			// "DLF:" is removed wherever it appears, and the first remaining character is treated
			// as a prefix: "$DLF:InvoiceNo" becomes "$InvoiceNo" with field name "InvoiceNo". An
			// unknown field name is logged and the whole segment is dropped.
			if(folderSubPart.contains("DLF:")){
				
				folderSubPart = folderSubPart.replaceAll("DLF:", "");
				
				isFieldDocumentLevelField = true;
				String documentLevelFieldName = folderSubPart.substring(1);
				if(!documentLevelFields.contains(documentLevelFieldName)){
					String errorMessage =	TelrinexStringUtil.concatenate(new String[] {documentLevelFieldName,
											" field does not exist in the document type"});
					
					LOGGER.error(errorMessage);
					continue;
				}
			}
			// The segment without its first character, e.g. "$DOCUMENT_ID" gives "DOCUMENT_ID" and
			// "-" gives "".
			final String folderPart = TelrinexStringUtil.isNullOrEmpty(folderSubPart) ? "" : folderSubPart.substring(1, folderSubPart.length());
			
			boolean isFolderPartDateTimeOrBatchField = false;
			
			// These three are matched by containment because their segments carry extra text, a
			// format or a field name, after the keyword; they expand even without a "$".
			if(folderPart.contains(SPDynamicNameKeywords.DATE.toString()) ||
				folderPart.contains(SPDynamicNameKeywords.TIME.toString()) || folderPart.contains("BATCH_FIELD_VALUE")){
				isFolderPartDateTimeOrBatchField = true;
			}
			
			// A plain keyword expands only when it is valid and the segment contains "$"; anything
			// else is copied literally.
			if ((SPDynamicNameKeywords.isValidKeyword(folderPart) && folderSubPart.contains("$")) || 
				isFieldDocumentLevelField || isFolderPartDateTimeOrBatchField) {
				
				folderPathSegemntValue = returnDynamicValues(folderSubPart, document, batchInstanceID, documentLevelFields);
				
			} else {
				folderPathSegemntValue = folderSubPart;
			}
			// Empty expansions are dropped, except for document-level fields, whose result is
			// appended as returned.
			if (!TelrinexStringUtil.isNullOrEmpty(folderPathSegemntValue) || isFieldDocumentLevelField) {
				subFolderName.append(folderPathSegemntValue);
			}
		}
		// Sanitizing runs on the joined name, so characters removed there cannot come from a
		// single segment alone.
		dynamicName = replaceInvalidFileChars(subFolderName);
		return dynamicName;
	}

	/**
	 * @param stringBuffer
	 * @return String
	 */
	private String replaceInvalidFileChars(final StringBuffer stringBuffer) {
		String fileName = stringBuffer.toString();
		// Strips every character listed in REGEX_INVALID_CHARS and each occurrence of "_vti_" in
		// one pass.
		String updatedFileName = fileName.replaceAll(REGEX_INVALID_CHARS, "");
		String tempFileName = updatedFileName;
		// Suffix removal repeats until nothing changes, so stacked suffixes all go:
		// "inv_files_private" becomes "inv_files", then "inv".
		do {
			tempFileName = updatedFileName;
			updatedFileName = updatedFileName.replaceAll(REGEX_INVALID_SUFFIX, "");
		} while (!tempFileName.equalsIgnoreCase(updatedFileName));
		// One pass over non-overlapping pairs: "a..b" becomes "a.b", but "a...b" becomes "a..b".
		updatedFileName = updatedFileName.replaceAll(REGEX_DOUBLE_DOT, ".");
		LOGGER.info("Updated file name:  ", updatedFileName);
		return updatedFileName;
	}
	
	// Takes the format between the keyword's opening and closing brackets, falling back to a default format.
	private String validateDateTimeFormat(final String identifier, final String identifierType){
		
		String dateTimeFormat = "";
		try{
			// Index 5 skips a four-letter keyword and its opening bracket, and the end drops the
			// closing bracket: "DATE(yyyyMMdd)" gives "yyyyMMdd". A bare "DATE" or "TIME" has
			// length 4, so the call throws and the default applies; "DATE()" yields an empty
			// format and thus an empty segment.
			dateTimeFormat = (String) identifier.subSequence(5,identifier.length()-1);
		}catch(StringIndexOutOfBoundsException exception){
			if(identifierType.equalsIgnoreCase("DATE")){
				dateTimeFormat = "yyyy-MM-dd";
			}else{
				// SimpleDateFormat "hh" is the 12-hour clock, and this default has no AM/PM
				// marker.
				dateTimeFormat = "hh-mm-ss";
			}
		}
		if(!TelrinexStringUtil.isNullOrEmpty(dateTimeFormat)){
			dateTimeFormat = dateTimeFormat.trim();
		}
		return dateTimeFormat;
	}
	
	
	private String returnDynamicValues(final String folderPathSegment, final Document document, final String batchInstanceID, final List<String> documentLevelFields){
		String folderPathSegemntValue = "";
		// Drops the segment's first character, normally the "$" prefix.
		final String identifier = folderPathSegment.substring(1, folderPathSegment.length());
		// Exact matches are tested first, then containment tests for DATE, TIME and
		// BATCH_FIELD_VALUE in that order, so the first of those words found in the identifier
		// decides the branch.
		if (SPDynamicNameKeywords.BATCH_IDENTIFIER.toString().equals(identifier)) {
			folderPathSegemntValue = batchInstanceID;					
		}else if (SPDynamicNameKeywords.BATCH_CLASS.toString().equals(identifier)) {
			if (!TelrinexStringUtil.isNullOrEmpty(batchInstanceID)) {
				// Reloads the batch through the schema service to read its batch class identifier.
				folderPathSegemntValue = batchSchemaService.getBatch(batchInstanceID).getBatchClassIdentifier();
			}
		}else if (SPDynamicNameKeywords.DOCUMENT_TYPE.toString().equals(identifier)) {			
			folderPathSegemntValue = document.getType();
		}else if (SPDynamicNameKeywords.DOCUMENT_ID.toString().equals(identifier)) {			
			folderPathSegemntValue = document.getIdentifier();
		} else if (SPDynamicNameKeywords.SERVER_NAME.toString().equals(identifier)) {
			BatchInstance batchInstance = batchInstanceDao.getBatchInstancesForIdentifier(batchInstanceID);
			final String executingServerDetails = batchInstance.getExecutingServer();
			// Keeps only the part before the first colon, e.g. "node1:8080" gives "node1".
			folderPathSegemntValue = executingServerDetails.split(":")[0];
		}  else if (identifier.contains(SPDynamicNameKeywords.DATE.toString())) {
			String dateFormat = validateDateTimeFormat(identifier, SPDynamicNameKeywords.DATE.toString());
			folderPathSegemntValue = new SimpleDateFormat(dateFormat).format(new Date());
		} else if (identifier.contains(SPDynamicNameKeywords.TIME.toString())) {
			String timeFormat = validateDateTimeFormat(identifier, SPDynamicNameKeywords.TIME.toString());
			folderPathSegemntValue = new SimpleDateFormat(timeFormat).format(new Date());
		}  else if(identifier.contains("BATCH_FIELD_VALUE")){
			folderPathSegemntValue = returnBatchClassFieldValue(batchInstanceID, identifier);					
		} else {
			// Any other identifier is taken as a document-level field name, giving "" when it
			// isn't found.
			folderPathSegemntValue = returnDocumentLevelFieldValue(identifier, documentLevelFields, document);
		}
		return folderPathSegemntValue;
		
	}
	
	private String returnBatchClassFieldValue(String batchInstanceID, String identifier){
		String folderPathSegemntValue = "";
		// Removes the keyword and every colon, so "BATCH_FIELD_VALUE:Region" gives "Region";
		// colons inside a field name are removed too.
		String batchFieldName = identifier.replaceAll("BATCH_FIELD_VALUE", "").replaceAll(":", "");
		batchFieldName = batchFieldName.trim();
		try{
			// A missing batch or batch-level field list raises the NullPointerException handled
			// below, which leaves the value "".
			final List<BatchLevelField> batchClassFieldList =	batchSchemaService.getBatch(batchInstanceID).getBatchLevelFields().getBatchLevelField();
			if(null != batchClassFieldList && !batchClassFieldList.isEmpty()){
				for (Iterator<BatchLevelField>iterator =batchClassFieldList.iterator(); iterator.hasNext() ;) {
					BatchLevelField batchClassField = iterator.next();
					// Exact, case-sensitive name match; the first match wins when names repeat.
					if(batchClassField.getName().equals(batchFieldName)){
						folderPathSegemntValue = batchClassField.getValue();
						break;
					}
				}			
			}
		}catch(NullPointerException nullPointerException){
			LOGGER.error("No batch class field defined for the batch");
		}
		return folderPathSegemntValue;
	}

	
	private String returnDocumentLevelFieldValue(String identifier, List<String> documentLevelFields, final Document document){
		String folderPathSegemntValue = "";
		try{
			// indexOf returns the first position of the name, and that position is used in the
			// document's field list built in the same order.
			final int indexOfDocumentLevelField = documentLevelFields.indexOf(identifier);
			if (indexOfDocumentLevelField > -1) {
				folderPathSegemntValue = document.getDocumentLevelFields().getDocumentLevelField().get(indexOfDocumentLevelField).getValue();
			}
		}catch(NullPointerException nullPointerException){
			LOGGER.error("Document level field value not found");
		}
		return folderPathSegemntValue;
	}

	/**
	 * @param document Document
	 * @param batch Batch
	 * @param spDocumentTypeMapping SPDocumentTypeMapping
	 * @param batchIdentifier batchIdentifier of the Batch
	 * @return SPUploadArtifact
	 */
	private SPUploadArtifact generateUploadArtefact(final Document document, final Batch batch,
			final SPDocumentTypeMapping spDocumentTypeMapping, final String batchIdentifier) throws SPExportException {
		// May be null when the mapping has no metadata mappings or no field values match.
		final JsonObject metadataMap = generateMetadataMap(spDocumentTypeMapping, document);
		final Map<String, String> uploadFileList = generateUploadFileList(spDocumentTypeMapping, document, batch);
		// The batchIdentifier received here is the "<id>_batch.xml" name built in
		// processDocuments.
		return new SPUploadArtifact(metadataMap, uploadFileList, spDocumentTypeMapping, null, batchIdentifier, spExportDetails);
	}

	/**
	 * @param spDocumentTypeMapping
	 * @param document
	 * @param batch
	 * @return Map<String, String>
	 */
	private Map<String, String> generateUploadFileList(final SPDocumentTypeMapping spDocumentTypeMapping, final Document document,
			final Batch batch) {
		final Map<String, String> fileMap = new HashMap<String, String>();
		final SPFileSelection fileSelection = spDocumentTypeMapping.getSpFileSelection();
		// The selection's name is split on underscores and each part compared with the TIFF and
		// PDF names, so a name joining both formats enables both branches.
		final String[] selectedExtensions = fileSelection.toString().split("_");
		List<String> listSelectedExtenstions = Arrays.asList(selectedExtensions);
		// One generated name serves both formats; the differing extensions keep the two map keys
		// distinct.
		String generatedFileName = generateDynamicFileName(spDocumentTypeMapping.getExportFileName(), document, batch.getBatchInstanceIdentifier());

		if(listSelectedExtenstions.contains(SPFileSelection.TIFF.toString())){
			final String multiPageTiffFile = document.getMultiPageTiffFile();
			if (!TelrinexStringUtil.isNullOrEmpty(multiPageTiffFile)) {
				// Local path is batch local path, batch id and file name joined by separators,
				// e.g. "/data/BI12/DOC1.tif".
				final String tiffFilePath = TelrinexStringUtil.concatenate(new String[] { batch.getBatchLocalPath(),
						File.separator, batch.getBatchInstanceIdentifier(), File.separator, multiPageTiffFile });

				if (TelrinexStringUtil.isNullOrEmpty(tiffFilePath)) {
					LOGGER.error("Unable to find TIFF file path for ",document.getIdentifier());
				}
				else{
					// Key is the target name on SharePoint, e.g. "BI12-DOC1.tiff"; value is the
					// local source file.
					fileMap.put(TelrinexStringUtil.concatenate(new String[] {generatedFileName, ".tiff" }), tiffFilePath);
				}
			}

		}
		if(listSelectedExtenstions.contains(SPFileSelection.PDF.toString())){
			final String multiPagePdfFile = document.getMultiPagePdfFile();
			if (!TelrinexStringUtil.isNullOrEmpty(multiPagePdfFile)) {
				final String pdfFilePath = TelrinexStringUtil.concatenate(new String[] { batch.getBatchLocalPath(), File.separator,
						batch.getBatchInstanceIdentifier(), File.separator, multiPagePdfFile });
				if (TelrinexStringUtil.isNullOrEmpty(pdfFilePath)) {
					LOGGER.error("Unable to find PDF file path for ",document.getIdentifier());
				}
				else{
					fileMap.put(TelrinexStringUtil.concatenate(new String[] {
							generatedFileName, ".pdf" }), pdfFilePath);
				}
			}

		}
		// Empty when the selection matches neither format or the document has no matching
		// multipage file.
		return fileMap;
	}
	

	/**
	 * Generates a metadata map for the given document type mapping. Key of the map is the metadata name defined in the mapping, and value
	 * is the extracted value of the field.
	 *
	 * @param spDocumentTypeMapping SPDocumentTypeMapping
	 * @param document Document
	 * @return JsonObject
	 */
	private JsonObject generateMetadataMap(final SPDocumentTypeMapping spDocumentTypeMapping, final Document document) throws SPExportException{
		JsonObject metadataMap = null;
		final List<SPMetadataMapping> metadataMappingList = spDocumentTypeMapping.getSpMetadataMapping();
		if (CollectionUtil.isEmpty(metadataMappingList)) {
			LOGGER.info("No Metadata Mappings found");
		} else {
			// Documents without a field container give null, which leaves extractedValueMap null
			// and the result null.
			final List<DocField> extractedFields = null == document.getDocumentLevelFields() ? null : document.getDocumentLevelFields().getDocumentLevelField();
			Map<String, String> extractedValueMap = null;
			if (!CollectionUtil.isEmpty(extractedFields)) {
				extractedValueMap = new HashMap<String, String>(extractedFields.size());
				for (final DocField docField : extractedFields) {
					// Fields with empty values are left out, so a mapping pointing at one adds no
					// property; a repeated field name keeps the last non-empty value.
					if (TelrinexStringUtil.isNullOrEmpty(docField.getValue())) {
						LOGGER.info("No Value extracted for ", docField.getName(), "...Skipping");
					} else {
						extractedValueMap.put(docField.getName(), docField.getValue());
					}
				}
			}
			if (null != extractedValueMap) {
				for (final SPMetadataMapping spMetadataMapping : metadataMappingList) {
					final String fieldName = spMetadataMapping.getFieldType().getName();
					if (extractedValueMap.containsKey(fieldName)) {
						// Created lazily, so the method returns null unless at least one mapping
						// matched an extracted value.
						if (null == metadataMap) {
							metadataMap = new JsonObject();
						}
						metadataMap.addProperty(spMetadataMapping.getMetadataName(), extractedValueMap.get(fieldName));
					}
				}
			}
			// The "__metadata" entry with its "type" is added only when at least one property
			// exists; a null object type becomes a JSON null value.
			if(null != metadataMap){
				JsonObject innerMetadata = new JsonObject();
				//Get object type from export config. If not found, fetch from Sharepoint
				String objectType = spDocumentTypeMapping.getSpExportConfig().getObjectType();
				if(null == objectType){
					// Runs once for each mapping whose config lacks an object type, making a
					// separately authenticated request every time.
					objectType = fetchObjectType(spDocumentTypeMapping);
				}
				innerMetadata.addProperty("type", objectType);
				metadataMap.add("__metadata", innerMetadata);
			}
		}
		return metadataMap;
	}

	
	private String fetchObjectType(SPDocumentTypeMapping spDocumentTypeMapping) throws SPExportException{
		String objectType = null;
		
		// The export config supplies the library, server-relative URL and folder; the connection
		// supplies the base URL and credentials.
		SPConnection connection = spDocumentTypeMapping.getSpExportConfig().getConnection();

		String finalRelativePath = "";

		String docLib = spDocumentTypeMapping.getSpExportConfig().getWebName();

		String serverRelativeUrl = spDocumentTypeMapping.getSpExportConfig().getServerRelativeUrl();

		String relativePath = spDocumentTypeMapping.getSpExportConfig().getRelativeFolderPath();
		
		String subWebName = "";
		
		Boolean isRoot = false;
		
		try {
			// The subweb path comes from the connection URL; a malformed URL stops the export.
			subWebName = SPUtil.extractSubWeb(connection.getConnectionUrl());
		} catch (URISyntaxException e1) {
			throw new SPExportException ("Base URL malformed. Unable to extract subweb.");
		}
		
		// With no relative folder the library name alone is sent and the request is flagged as
		// targeting the library root.
		if (TelrinexStringUtil.isNullOrEmpty(relativePath)) {
			finalRelativePath = docLib;
			isRoot = true;
		} else {

			// Each join adds a "/" only when neither side supplies one, and drops one when both do.
			// Subweb "/sites/a", URL "Shared Documents" and folder "Inv" give
			// "/sites/a/Shared Documents/Inv/".
			if (relativePath.startsWith("/") && serverRelativeUrl.endsWith("/")) {
				finalRelativePath = TelrinexStringUtil.concatenate(new String[] {serverRelativeUrl, relativePath.substring(1)});
			} else if (relativePath.startsWith("/") || serverRelativeUrl.endsWith("/")) {
				finalRelativePath = TelrinexStringUtil.concatenate(new String[] {serverRelativeUrl, relativePath});
			} else {
				finalRelativePath = TelrinexStringUtil.concatenate(new String[] {serverRelativeUrl, "/", relativePath});
			}

			if (finalRelativePath.startsWith("/") && subWebName.endsWith("/")) {
				finalRelativePath = TelrinexStringUtil.concatenate(new String[] {subWebName, finalRelativePath.substring(1)});
			} else if (finalRelativePath.startsWith("/") || subWebName.endsWith("/")) {
				finalRelativePath = TelrinexStringUtil.concatenate(new String[] {subWebName, finalRelativePath});
			} else {
				finalRelativePath = TelrinexStringUtil.concatenate(new String[] {subWebName, "/", finalRelativePath});
			}

			// A trailing slash is always present on the folder path sent to SharePoint.
			if (!finalRelativePath.endsWith("/")) {
				finalRelativePath = TelrinexStringUtil.concatenate(new String[] {finalRelativePath, "/"});
			}
		}
		
		SPMetadataResponse spMetadataResponse = null;
		
		try{
			// SharePoint Online requests send the authenticator's cookies plus its request digest;
			// every other connection type sends the connection's username and password with the
			// digest.
			if (connection.getType() == SPType.SHAREPOINT_365_ONLINE) {
				SPAuthenticator authenticator = new SPOnlineAuthenticator(spDocumentTypeMapping);
				authenticator.initializeAuthentication();
				spMetadataResponse = SPHttpClient.fetchMetadataFromSharePointSite(connection.getConnectionUrl(), docLib, finalRelativePath, authenticator.getAuthenticationCookies(), authenticator.getRequestDigest(), isRoot);
			} else {
				SPAuthenticator authenticator = new SP2013Authenticator(spDocumentTypeMapping);
				authenticator.initializeAuthentication();
				spMetadataResponse = SPHttpClient.fetchMetadataFromSharePointServer(connection.getConnectionUrl(), docLib, finalRelativePath, authenticator.getRequestDigest(), connection.getUsername(), connection.getPassword(), isRoot);
			}
		} catch (SPBadCredentialsException | SPWebServiceFailureException | SPAuthorizationFailureException e) {
			LOGGER.error (e, "Could not fetch object type.");
			throw new SPExportException("Could not fetch object type.", e);
		}

		// A null response leaves objectType null, which the caller still writes as the "type"
		// property.
		if(null != spMetadataResponse){
			objectType = spMetadataResponse.getObjectType();
		}
	   
		return objectType;
		
	}
	
	
	/**
	 * @param batchInstanceId
	 * @return boolean to check whether the switch is on of off.
	 */
	private boolean isPluginSwitchOn(final String batchInstanceId) {
		boolean result = false;
		// Only the value "ON", in any letter case, enables the export; null or anything else
		// counts as off.
		final String switchValue = pluginPropertiesService.getPropertyValue(batchInstanceId, "SHAREPOINT_365_EXPORT_PLUGIN",
				SPExportProperties.SHAREPOINT_EXPORT_SWITCH);
		if ("ON".equalsIgnoreCase(switchValue)) {
			result = true;
		}
		return result;
	}

}
