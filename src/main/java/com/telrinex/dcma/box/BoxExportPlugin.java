package com.telrinex.dcma.box;

import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.encryption.util.TelrinexEncryptionUtil;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * Java class that will export multipage documents to box cloud folder configured in properties.
 * This class will export one batch at a time with multiple documents.
 * 
 */
@Component
public class BoxExportPlugin {
	
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(BoxExportPlugin.class);

	// Telrinex Plugin Name
	private static final String BOX_PLUGIN_NAME = "BOX_PLUGIN";
	
	// Telrinex Specific variables
	private static final String DOCUMENT_CONFIDENCE = "DocumentConfidence";
	private static final String DOCUMENT_TYPE_DESCRIPTION = "DocumentTypeDescription";
	private static final String DOCUMENT_TYPE_NAME = "DocumentTypeName";
	private static final String DOCUMENT_IDENTIFIER = "DocumentIdentifier";
	private static final String BATCH_CLASS_IDENTIFIER = "BatchClassIdentifier";
	private static final String BATCH_CLASS_NAME = "BatchClassName";
	private static final String BATCH_INSTANCE_IDENTIFIER = "BatchInstanceIdentifier";
	private static final String BATCH_CREATION_DATE = "BatchCreationDate";
	
	// Regular Expressions for identifying Telrinex Specific variables in Document attribute value
	private static final String REGULAR_EXPRESSION_VARIABLE = "\\{[a-zA-Z0-9_]+\\}";			
	// Regular Expression for splitting document attributes
	private static final String ATTRIBUTE_SEPRATOR = "\\|";
	
	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;
	
	@Autowired
	private BatchSchemaService batchSchemaService;
	
	
	/**
	 * Driver method for BOX Export plugin. This considers all {@link Batch#getDocuments() Documents} of a {@link Batch} as a unit
	 * and export to BOX cloud.
	 * 
	 * @param batchInstanceID batchInstanceID
	 * @throws DCMAApplicationException if error is there in execution.
	 */
	
	public void sendToBoxUsingPlugin(String batchInstanceID) throws DCMAApplicationException {
		// Connection properties are rebuilt for each document because their values may contain
		// per-document variables such as {DocumentIdentifier}. An empty document list exports
		// nothing.
		LOGGER.info("Executing box export plugin");
		Batch batch = batchSchemaService.getBatch(batchInstanceID);
		List<Document> documentList = batch.getDocuments().getDocument();
		if (CollectionUtil.isNotEmpty(documentList)) {
			for (Document document : documentList) {
				LOGGER.info("Executing box plugin for document : ", document.getIdentifier(), " , type:  ", document.getType());
				BoxConnectionProperties boxConnectionProperties = initilizeBoxConnectionProperties(batchInstanceID, document, batch);
				Map<String, String> metaDataMap = generateMetaData(boxConnectionProperties.getBoxDocumentAttributes(),document, batch);
				String filePath = getFilePath(document,batch);
				BoxExporter.performExportToBox(boxConnectionProperties, metaDataMap, filePath);
			}
		}
	}

	/**
	 * Method to get multi-page file path from document object.
	 * 
	 * @param document {@link Document}
	 * 
	 * @return {@link String}
	 */
	private String getFilePath(Document document, Batch batch) {
		// Fallback order is final PDF, final TIFF, multipage PDF, multipage TIFF. At least one
		// must be non-null, or indexOf below throws.
		LOGGER.debug("Gettig multipage file path ");
		String filePath = document.getFinalMultiPagePdfFilePath();
		if (filePath == null || filePath.isEmpty()) {
			filePath = document.getFinalMultiPageTiffFilePath();
		}
		if (filePath == null || filePath.isEmpty()) {
			filePath = document.getMultiPagePdfFile();
		}
		if (filePath == null || filePath.isEmpty()) {
			filePath = document.getMultiPageTiffFile();
		}
		// A bare file name is joined to the batch folder, e.g. "DOC1.pdf" becomes
		// "<batchLocalPath>/BI12/DOC1.pdf".
		if (filePath.indexOf(File.separator) == -1) {
			// If absolute path is not available then add batch local path.
			filePath = TelrinexStringUtil.concatenate(new String[] { batch.getBatchLocalPath(), File.separator, batch.getBatchInstanceIdentifier(), File.separator, filePath });
		}
		LOGGER.debug("Returning multipage file path as ",filePath);
		return filePath;
	}

	
	/**
	 * Method to generate Map from input String of attributes. Input String can be '|' separated list of key value pairs.
	 * Key value pair is separated by '=' symbol.
	 * 
	 * @param boxDocumentAttributes input string of key value pairs
	 * 
	 * @return {@link Map} of attribute keys to values, with variables substituted
	 */
	private Map<String, String> generateMetaData(String boxDocumentAttributes, Document document, Batch batch) {
		LOGGER.info("Generate Meta-data for box export.");
		Map<String,String> metaDataMap = new HashMap<String, String>();
		String currentKey;
		String currentValue;
		
		if (TelrinexStringUtil.isNotNullOrEmpty(boxDocumentAttributes)) {
			String documentAttributesArray [] = boxDocumentAttributes.split(ATTRIBUTE_SEPRATOR);
			for (String documentAttribute : documentAttributesArray) {
				// Only the part after the first '=' is kept: "a=b=c" gives value "b". "key=" gives
				// a one-element array because trailing empty strings are dropped, so that entry is
				// skipped.
				String[] documentAttributeArray = documentAttribute.split("=");
				LOGGER.info("Key : ",documentAttributeArray[0], " ,  value :  ",documentAttributeArray.length > 1 ? documentAttributeArray[1] : "");
				// Setting Attribute key and value only if the key is not empty and a value is present
				if (documentAttributeArray.length > 1 && TelrinexStringUtil.isNotNullOrEmpty(documentAttributeArray[0])) {
					// Key is transformed with substitution of batch instance and document variables
					currentKey = replaceVariables(document, batch, documentAttributeArray[0]);
					// Value is transformed with substitution of batch instance and document variables
					currentValue = "";
					if (documentAttributeArray[1] != null) {
						currentValue = replaceVariables(document, batch, documentAttributeArray[1]);
					}
					metaDataMap.put(currentKey, currentValue);
					LOGGER.info("Document attribute ",currentKey," = ",currentValue," set successfully.");
				}
			}

		}
		LOGGER.info("META-DATA Generated : ",metaDataMap);
		return metaDataMap;
	}

	/**
	 * Method to initialize Box Connection properties.
	 * 
	 * @param batchInstanceID batchInstanceID
	 * @param document {@link Document}
	 * @param batch {@link Batch}
	 * 
	 * @return {@link BoxConnectionProperties} object having Box connection properties
	 */
	private BoxConnectionProperties initilizeBoxConnectionProperties(String batchInstanceID, Document document, Batch batch) {
		LOGGER.debug("Initializing BOXConnection properties DTO ");
		// If no BOX_PLUGIN configuration exists, every property stays null and the metadata map
		// comes out empty.
		BoxConnectionProperties boxConnectionProperties = new BoxConnectionProperties();
		
		BatchPluginPropertyContainer.BatchPlugin boxPlugin = pluginPropertiesService.getPluginProperties(batchInstanceID, BOX_PLUGIN_NAME);
		if(null != boxPlugin){
			String connectionType = boxPlugin.getPluginConfigurationValue(BoxExportPluginConfigs.BOX_CONNEXTION_TYPE);
			// Throws if the configured value is null or shorter than two characters. For example,
			// "X Y" becomes "X".
			connectionType = connectionType.substring(0,2).trim();
			boxConnectionProperties.setConnectionType(connectionType);
			boxConnectionProperties.setBoxPrivateKeyFile(replaceVariables(document, batch, boxPlugin.getPluginConfigurationValue(BoxExportPluginConfigs.BOX_PRIVATE_KEY_FILE_PATH)));
			boxConnectionProperties.setBoxPublicKeyID(replaceVariables(document, batch, boxPlugin.getPluginConfigurationValue(BoxExportPluginConfigs.BOX_PUBLIC_KEY_ID)));
			boxConnectionProperties.setBoxPrivateKeyFile(replaceVariables(document, batch, boxPlugin.getPluginConfigurationValue(BoxExportPluginConfigs.BOX_PRIVATE_KEY_FILE_PATH)));
			// Decryption runs before substitution. An empty stored value becomes null, and
			// replaceVariables returns null unchanged.
			boxConnectionProperties.setBoxPrivateKeyPassword(replaceVariables(document, batch, getDecryptedPassword(boxPlugin.getPluginConfigurationValue(BoxExportPluginConfigs.BOX_PRIVATE_KEY_PASSWORD))));
			boxConnectionProperties.setBoxUserID(replaceVariables(document, batch, boxPlugin.getPluginConfigurationValue(BoxExportPluginConfigs.BOX_USER_ID)));
			boxConnectionProperties.setBoxUserName(replaceVariables(document, batch, boxPlugin.getPluginConfigurationValue(BoxExportPluginConfigs.BOX_USER_NAME)));
			boxConnectionProperties.setBoxEnterpriseID(replaceVariables(document, batch, boxPlugin.getPluginConfigurationValue(BoxExportPluginConfigs.BOX_ENTERPRISE_ID)));
			boxConnectionProperties.setBoxClientID(replaceVariables(document, batch, boxPlugin.getPluginConfigurationValue(BoxExportPluginConfigs.BOX_CLIENT_ID)));
			boxConnectionProperties.setBoxClientSecret(replaceVariables(document, batch, getDecryptedPassword(boxPlugin.getPluginConfigurationValue(BoxExportPluginConfigs.BOX_CLIENT_SECRET))));
			boxConnectionProperties.setBoxDeveloperToken(replaceVariables(document, batch, boxPlugin.getPluginConfigurationValue(BoxExportPluginConfigs.BOX_DEVELOPER_TOKEN)));
			boxConnectionProperties.setBoxFolderID(replaceVariables(document, batch, boxPlugin.getPluginConfigurationValue(BoxExportPluginConfigs.BOX_FOLDER_ID)));
			boxConnectionProperties.setBoxFilename(replaceVariables(document, batch, boxPlugin.getPluginConfigurationValue(BoxExportPluginConfigs.BOX_FILE_NAME)));
			boxConnectionProperties.setBoxFileDescription(replaceVariables(document,batch,boxPlugin.getPluginConfigurationValue(BoxExportPluginConfigs.BOX_FILE_DESCRIPTION)));
			boxConnectionProperties.setBoxDocumentAttributes(boxPlugin.getPluginConfigurationValue(BoxExportPluginConfigs.BOX_DOCUMENT_ATTRIBUTES));
			// Secrets are masked by toString, so this log line shows only whether they are set.
			LOGGER.info("BOXConnectionProperties : ",boxConnectionProperties.toString());
		}
		return boxConnectionProperties;
	}
	
	/**
	 * Method to decrypt the password
	 * 
	 * @param pluginConfigurationValue encrypted configuration value
	 * @return decrypted value, or null if the input is null or empty
	 */
	private String getDecryptedPassword(final String pluginConfigurationValue){
		return TelrinexStringUtil.isNotNullOrEmpty(pluginConfigurationValue) ? TelrinexEncryptionUtil.getDecryptedPasswordString(pluginConfigurationValue) : null;
	}

	/**
	 * Method to replace variables in target string with reference of Document object or Document object properties from Batch
	 * instance.
	 * 
	 * @param document {@link Document}
	 * @param batch {@link Batch}
	 * @param targetString input string specified in box properties
	 * 
	 * @return formatted string with substitution of document specific variables with corresponding values.
	 */
	private String replaceVariables(Document document, Batch batch, String targetString) {
		// Null or empty input, or a null document or batch, is returned unchanged.
		String resultString = targetString;
		if (null != document && null != batch && TelrinexStringUtil.isNotNullOrEmpty(targetString)) {
			String tempIndexFieldName;
			Pattern pattern = Pattern.compile(REGULAR_EXPRESSION_VARIABLE);
			// The matcher scans the original string, so inserted values are never scanned again.
			// String.replace swaps every occurrence, so a repeated placeholder is handled on its
			// first match.
			Matcher matcher = pattern.matcher(resultString);
			while (matcher.find()) {
				LOGGER.debug(" Match Found :  ", matcher.group(0));
				// Strips the braces, e.g. "{DocumentIdentifier}" gives "DocumentIdentifier".
				// Built-in names are checked before document-level field names.
				tempIndexFieldName = matcher.group(0).substring(1,matcher.group(0).length()-1);
				if (BATCH_CLASS_IDENTIFIER.equals(tempIndexFieldName)) {
					// Replacement values must be non-null, because String.replace throws on a null
					// replacement.
					resultString = resultString.replace(matcher.group(0), batch.getBatchClassIdentifier());
					continue;
				}
				if (BATCH_CLASS_NAME.equals(tempIndexFieldName)) {
					resultString = resultString.replace(matcher.group(0), batch.getBatchClassName());
					continue;
				}
				if (BATCH_INSTANCE_IDENTIFIER.equals(tempIndexFieldName)) {
					resultString = resultString.replace(matcher.group(0), batch.getBatchInstanceIdentifier());
					continue;
				}
				if (BATCH_CREATION_DATE.equals(tempIndexFieldName)) {
					resultString = resultString.replace(matcher.group(0), batch.getBatchCreationDate());
					continue;
				}
				if (DOCUMENT_IDENTIFIER.equals(tempIndexFieldName)) {
					resultString = resultString.replace(matcher.group(0), document.getIdentifier());
					continue;
				}
				if (DOCUMENT_TYPE_NAME.equals(tempIndexFieldName)) {
					resultString = resultString.replace(matcher.group(0), document.getType());
					continue;
				}
				if (DOCUMENT_TYPE_DESCRIPTION.equals(tempIndexFieldName)) {
					resultString = resultString.replace(matcher.group(0), document.getDescription() == null ? "" : document.getDescription());
					continue;
				}
				if (DOCUMENT_CONFIDENCE.equals(tempIndexFieldName)) {
					resultString = resultString.replace(matcher.group(0), Float.toString(document.getConfidence()));
					continue;
				}
				// A name matching neither a built-in nor a field name is left in the string as
				// written. Example: "{DocumentIdentifier}_{Total}" with Total=42 gives "DOC1_42".
				Document.DocumentLevelFields documentLevelFields = document.getDocumentLevelFields();
				if (documentLevelFields != null) {
					List<DocField> documentLevelFieldList = document.getDocumentLevelFields().getDocumentLevelField();
					if (CollectionUtil.isNotEmpty(documentLevelFieldList)) {
						for (DocField docField : documentLevelFieldList) {
							if (tempIndexFieldName.equals(docField.getName())) {
								resultString = resultString.replace(matcher.group(0), docField.getValue() == null ? "" : docField.getValue());
								continue;
							}
						}
					} else {
						LOGGER.info("There is no DLFs configured for the document type.");
					}
				}
				
			}
		}
		LOGGER.debug("Input string :  ",targetString ,"  , Return String :  ", resultString);
		return resultString;
	}

}
