/*
 * Exports each document of a batch instance to an SAP content server through ArchiveLink.
 * exportToSAP loads the batch through BatchSchemaService and picks a multipage file for each
 * document. It then reads the SAP plugin configuration for the batch instance and builds a
 * connection DTO plus one of three scenario DTOs, which it hands to SAPConnector. Every configured
 * value passes through replaceVariables, which fills {Name} placeholders from batch, document and
 * document-level field values; some values are first shortened by getShortPropertyValue or
 * decrypted by getDecryptedPassword. The only state kept between calls is the two injected
 * services.
 */
package com.telrinex.dcma.saparchivelink;

import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer;
import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.BatchPlugin;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.encryption.util.TelrinexEncryptionUtil;
import com.telrinex.dcma.saparchivelink.common.SAPBDSScenarioProperties;
import com.telrinex.dcma.saparchivelink.common.SAPBarcodeScenarioProperties;
import com.telrinex.dcma.saparchivelink.common.SAPConnectionProperties;
import com.telrinex.dcma.saparchivelink.common.SAPExportPluginConfigs;
import com.telrinex.dcma.saparchivelink.common.SAPOAWDScenarioProperties;
import com.telrinex.dcma.saparchivelink.common.SAPScenarioEnum;
import com.telrinex.dcma.saparchivelink.common.SAPScenarioProperties;
import com.telrinex.dcma.saparchivelink.connector.SAPConnector;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * This class contains the method to export the file to SAP content server.
 */
@Component
public class SAPArchiveLinkPlugin {

    /**
     * LOGGER To get the logger details.
     */
    public static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SAPArchiveLinkPlugin.class);

    /**
     * Plugin name passed with the batch instance identifier to look up the SAP plugin
     * configuration.
     */
    private static final String SAP_PLUGIN_NAME = "SAP_ARCHIVELINK_PLUGIN";

    /**
     * Placeholder names that replaceVariables fills from batch or document properties when they
     * appear in braces in a configured value; any other name is looked up among the document-level
     * fields.
     */
    private static final String DOCUMENT_CONFIDENCE = "DocumentConfidence";

    private static final String DOCUMENT_TYPE_DESCRIPTION = "DocumentTypeDescription";

    private static final String DOCUMENT_TYPE_NAME = "DocumentTypeName";

    private static final String DOCUMENT_IDENTIFIER = "DocumentIdentifier";

    private static final String BATCH_CLASS_IDENTIFIER = "BatchClassIdentifier";

    private static final String BATCH_CLASS_NAME = "BatchClassName";

    private static final String BATCH_INSTANCE_IDENTIFIER = "BatchInstanceIdentifier";

    private static final String BATCH_CREATION_DATE = "BatchCreationDate";

    /**
     * Matches a brace-wrapped name of letters, digits and underscores, such as
     * {DocumentIdentifier}; {Doc Id} does not match because of the space, so it stays in the value
     * as typed.
     */
    private static final String REGULAR_EXPRESSION_VARIABLE = "\\{[a-zA-Z0-9_]+\\}";

    /**
     * Qualified service that returns plugin configuration per batch instance, queried only by
     * getBatchPlugin.
     */
    @Autowired
    @Qualifier("batchInstancePluginPropertiesService")
    private PluginPropertiesService pluginPropertiesService;

    /**
     * Supplies the Batch schema object whose documents are exported and whose properties fill
     * placeholders.
     */
    @Autowired
    private BatchSchemaService batchSchemaService;

    /**
     * exportToSAP method exports all the documents of a batch to SAP archive link.
     * 
     * @param batchInstanceIdentifier String
     * @throws DCMAApplicationException
     */
    public void exportToSAP(final String batchInstanceIdentifier) throws DCMAApplicationException {

        LOGGER.info("Executing sap export process");
        // When the batch's document list is empty, the loop below is skipped and nothing is sent
        // to SAP.
        final Batch batch = batchSchemaService.getBatch(batchInstanceIdentifier);
        final List<Document> documentTypeList = batch.getDocuments().getDocument();

        if (CollectionUtil.isNotEmpty(documentTypeList)) {
            for (final Document document : documentTypeList) {
                LOGGER.info("Executing SAP export for ", document.getType(), "  ,  Document id: ", document.getIdentifier());
                // The destination name is a fixed prefix plus batch class and document type; for
                // example, batch class BC4 and type Invoice give Ephe_BC4_Invoice.
                String destinationName = TelrinexStringUtil.concatenate(new String[] { "Ephe", "_", batch.getBatchClassIdentifier(),
                    "_", document.getType() });
                final String filePath = getFilePath(document, batch);
                // The plugin is looked up again for each document, so a missing SAP plugin is
                // logged once per document rather than once per batch.
                final BatchPluginPropertyContainer.BatchPlugin sapPlugin = getBatchPlugin(batchInstanceIdentifier);
                if (null != sapPlugin) {
                    // Connection values are built per document because placeholders such as
                    // {DocumentIdentifier} can resolve differently for each document.
                    final SAPConnectionProperties sapConnectionProperties = intializeSAPConnectionProperties(sapPlugin, document, batch);

                    final String scenarioType = sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_PROCESS_TYPE);

                    // Null when the process type matches none of the three scenarios; it is still
                    // passed to the connector as is.
                    final SAPScenarioProperties sapScenarioProperties = initializeScenarioProperties(scenarioType, sapPlugin, document,
                        batch);
                    // One export call per document, in the batch's document order, each with its
                    // own destination name and file path.
                    SAPConnector.exportToArchiveLink(sapConnectionProperties, sapScenarioProperties, destinationName, filePath);
                } else {
                    LOGGER.info("NO SAP plugin found in the batch class");
                }
            }
        }
    }

    private BatchPlugin getBatchPlugin(final String batchInstanceIdentifier) {
        return pluginPropertiesService.getPluginProperties(batchInstanceIdentifier, SAP_PLUGIN_NAME);
    }

    /**
     * Chooses the scenario DTO by comparing the configured process type, ignoring case, with each
     * enum constant's toString text. A lower-case spelling of the barcode scenario text therefore
     * still selects barcode, while a null or unmatched type returns null.
     */
    private SAPScenarioProperties initializeScenarioProperties(final String scenarioType, final BatchPlugin sapPlugin,
            final Document document, final Batch batch) {
        SAPScenarioProperties sapScenarioProperties = null;
        if (SAPScenarioEnum.BARCODE_SCENARIO.toString().equalsIgnoreCase(scenarioType)) {
            sapScenarioProperties = intializeBarcodeScenarioProperties(sapPlugin, document, batch);
        } else if (SAPScenarioEnum.OAWD_SCENARIO.toString().equalsIgnoreCase(scenarioType)) {
            sapScenarioProperties = intializeOAWDScenarioProperties(sapPlugin, document, batch);
        } else if (SAPScenarioEnum.BDS_SCENARIO.toString().equalsIgnoreCase(scenarioType)) {
            sapScenarioProperties = intializeBDSScenarioProperties(sapPlugin, document, batch);
        } else {
            LOGGER.info("Input scenario didn't match with any predefined scenario");
        }
        return sapScenarioProperties;
    }

    /**
     * Builds BDS values, namely business object, object key, description and user, each used whole
     * after placeholder replacement.
     */
    private SAPScenarioProperties intializeBDSScenarioProperties(final BatchPlugin sapPlugin, final Document document,
            final Batch batch) {
        LOGGER.info("Initializing BDS scenario parameters");
        final SAPBDSScenarioProperties bdsProperties = new SAPBDSScenarioProperties();
        bdsProperties.setScenarioType(SAPScenarioEnum.BDS_SCENARIO);
        bdsProperties.setBdsBusinessObject(replaceVariables(document, batch, sapPlugin
            .getPluginConfigurationValue(SAPExportPluginConfigs.SAP_BDS_BUSINESS_OBJECT)));
        bdsProperties.setBdsObjectKey(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_BDS_OBJECT_KEY)));
        bdsProperties.setBdsDescription(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_BDS_DESCRIPTION)));
        bdsProperties.setBdsUser(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_BDS_USER)));
        LOGGER.info(" BDS Scenario Properties : ", bdsProperties);
        return bdsProperties;
    }

    private SAPScenarioProperties intializeOAWDScenarioProperties(final BatchPlugin sapPlugin, final Document document,
            final Batch batch) {
        LOGGER.info("Initializing OAWD scenario parameters");
        final SAPOAWDScenarioProperties oawdProperties = new SAPOAWDScenarioProperties();
        oawdProperties.setScenarioType(SAPScenarioEnum.OAWD_SCENARIO);
        // Scenario type and object type keep only their short code. Presetting, document type,
        // agent id and object key are used whole.
        oawdProperties
            .setOawdScenarioType(replaceVariables(document, batch, getShortPropertyValue(sapPlugin
                .getPluginConfigurationValue(SAPExportPluginConfigs.SAP_OAWD_SCENARIO_TYPE))));
        // getShortPropertyValue runs before replaceVariables, so the two-character code is too
        // short to hold a {Name} placeholder and replacement leaves it unchanged.
        oawdProperties.setOawdObjectType(replaceVariables(document, batch, getShortPropertyValue(sapPlugin
            .getPluginConfigurationValue(SAPExportPluginConfigs.SAP_OAWD_OBJECT_TYPE))));
        oawdProperties.setOawdPresetting(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_OAWD_PRESETTING)));
        oawdProperties.setOawdDocumentType(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_OAWD_DOCUMENT_TYPE)));
        oawdProperties.setOawdAgendId(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_OAWD_AGENT_ID)));
        oawdProperties.setOawdObjectKey(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_OAWD_OBJECT_KEY)));
        LOGGER.info(" OAWD Scenario Properties : ", oawdProperties);
        return oawdProperties;
    }

    /**
     * Builds barcode scenario values, namely document type, content repository and barcode, each
     * used whole after placeholder replacement.
     */
    private SAPScenarioProperties intializeBarcodeScenarioProperties(final BatchPlugin sapPlugin, final Document document,
            final Batch batch) {
        LOGGER.info("Initializing barcode scenario parameters");
        final SAPBarcodeScenarioProperties barcodeProperties = new SAPBarcodeScenarioProperties();
        barcodeProperties.setScenarioType(SAPScenarioEnum.BARCODE_SCENARIO);
        barcodeProperties.setBsDocumentType(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_BS_DOCUMENT_TYPE)));
        barcodeProperties.setBsContentRepositry(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_BS_CONTENT_REPOSITRY)));
        barcodeProperties.setBsBarcode(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_BS_BARCODE)));
        LOGGER.info(" Barcode Scenario Properties : ", barcodeProperties);
        return barcodeProperties;
    }

    /**
     * Fills the connection DTO from plugin configuration. Connection type and SNC mode are cut to
     * their short code and the password is decrypted; every value then goes through placeholder
     * replacement for this document and batch.
     */
    private SAPConnectionProperties intializeSAPConnectionProperties(final BatchPlugin sapPlugin, final Document document,
            final Batch batch) {
        LOGGER.debug("Initializing SAPConnection properties DTO");
        final SAPConnectionProperties sapConnectionProperties = new SAPConnectionProperties();

        sapConnectionProperties.setConnectionType(replaceVariables(document, batch, getShortPropertyValue(sapPlugin
            .getPluginConfigurationValue(SAPExportPluginConfigs.SAP_CONNECTION_TYPE))));

        sapConnectionProperties.setSncMode(replaceVariables(document, batch,
            getShortPropertyValue(sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_SNC_MODE))));

        sapConnectionProperties.setApplicationServer(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_APPLICATION_SERVER)));

        sapConnectionProperties.setSystemNumber(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_SYSTEM_NUMBER)));

        sapConnectionProperties.setSystemId(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_SYSTEM_ID)));

        sapConnectionProperties.setMessageServer(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_MESSAGE_SERVER)));

        sapConnectionProperties.setGroupServer(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_GROUP_SERVER)));

        sapConnectionProperties.setUser(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_USER)));

        // Decryption runs before replacement, so any placeholder is filled in the decrypted text;
        // an empty configured password becomes null and replaceVariables returns that null
        // unchanged.
        sapConnectionProperties
            .setPassword(replaceVariables(document, batch, getDecryptedPassword(sapPlugin
                .getPluginConfigurationValue(SAPExportPluginConfigs.SAP_PASSWORD))));

        sapConnectionProperties.setSncPartnerName(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_SNC_PARTNER_NAME)));

        sapConnectionProperties.setSncLibrary(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_SNC_LIBRARY)));

        sapConnectionProperties.setClient(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_CLIENT)));

        sapConnectionProperties.setLanguage(replaceVariables(document, batch,
            sapPlugin.getPluginConfigurationValue(SAPExportPluginConfigs.SAP_LANGUAGE)));
        LOGGER.info("SAPConnection Properties : ", sapConnectionProperties);
        return sapConnectionProperties;
    }

    /**
     * Returns null for a null or empty value without calling the decryption utility; any other
     * value is decrypted.
     */
    private String getDecryptedPassword(final String pluginConfigurationValue) {
        return (TelrinexStringUtil.isNotNullOrEmpty(pluginConfigurationValue))
            ? TelrinexEncryptionUtil.getDecryptedPasswordString(pluginConfigurationValue) : null;
    }

    /**
     * Keeps the first two characters, trimmed, of a value longer than three characters; for
     * example "AB - Label" gives "AB" and "1 - x" gives "1". A value of three or fewer characters,
     * such as "ABC", or a null value gives null.
     */
    private String getShortPropertyValue(final String pluginConfigurationValue) {
        String shortValue = null;
        if (TelrinexStringUtil.isNotNullOrEmpty(pluginConfigurationValue) && pluginConfigurationValue.length() > 3) {
            shortValue = pluginConfigurationValue.substring(0, 2).trim();
        }
        return shortValue;
    }

    /**
     * Fills every {Name} placeholder in targetString and returns the result. A null document, a
     * null batch, or a null or empty target returns targetString unchanged.
     */
    private String replaceVariables(final Document document, final Batch batch, final String targetString) {
        String resultString = targetString;

        if (null != document && null != batch && TelrinexStringUtil.isNotNullOrEmpty(targetString)) {
            // The matcher scans the original target while replacements go into resultString, so
            // earlier replacements never shift the positions found later.
            final Pattern p = Pattern.compile(REGULAR_EXPRESSION_VARIABLE);
            final Matcher m = p.matcher(resultString);
            while (m.find()) {
                LOGGER.debug(" Match Found :  ", m.group(0));
                // Strips the surrounding braces; for example, {BatchClassName} gives
                // BatchClassName.
                final String tempIndexFieldName = m.group(0).substring(1, m.group(0).length() - 1);
                if (BATCH_CLASS_IDENTIFIER.equals(tempIndexFieldName)) {
                    // String.replace swaps every occurrence of the token, so a placeholder
                    // repeated in the value is filled at its first match, and later matches of the
                    // same token change nothing.
                    resultString = resultString.replace(m.group(0), batch.getBatchClassIdentifier());
                } else if (BATCH_CLASS_NAME.equals(tempIndexFieldName)) {
                    resultString = resultString.replace(m.group(0), batch.getBatchClassName());
                } else if (BATCH_INSTANCE_IDENTIFIER.equals(tempIndexFieldName)) {
                    resultString = resultString.replace(m.group(0), batch.getBatchInstanceIdentifier());
                } else if (BATCH_CREATION_DATE.equals(tempIndexFieldName)) {
                    resultString = resultString.replace(m.group(0), batch.getBatchCreationDate());
                } else if (DOCUMENT_IDENTIFIER.equals(tempIndexFieldName)) {
                    resultString = resultString.replace(m.group(0), document.getIdentifier());
                } else if (DOCUMENT_TYPE_NAME.equals(tempIndexFieldName)) {
                    resultString = resultString.replace(m.group(0), document.getType());
                } else if (DOCUMENT_TYPE_DESCRIPTION.equals(tempIndexFieldName)) {
                    // A null description is written as an empty string, so the placeholder is
                    // removed rather than left in place.
                    resultString = resultString.replace(m.group(0), document.getDescription() == null ? ""
                        : document.getDescription());
                } else if (DOCUMENT_CONFIDENCE.equals(tempIndexFieldName)) {
                    // Confidence is written with Float.toString; for example, 87.5 gives "87.5"
                    // and 90 gives "90.0".
                    resultString = resultString.replace(m.group(0), Float.toString(document.getConfidence()));
                } else {
                    // Any other name is matched against document-level field names exactly, with
                    // case counting. With no match, or with no document-level fields at all, the
                    // placeholder stays in the result as {Name}.
                    final Document.DocumentLevelFields documentLevelFields = document.getDocumentLevelFields();
                    if (documentLevelFields != null) {
                        final List<DocField> documentLevelFieldList = document.getDocumentLevelFields().getDocumentLevelField();
                        if (CollectionUtil.isNotEmpty(documentLevelFieldList)) {
                            for (final DocField docField : documentLevelFieldList) {
                                if (tempIndexFieldName.equals(docField.getName())) {
                                    // After the first field with this name fills the token, later
                                    // fields with the same name find nothing left to replace, so
                                    // the first one wins; a null field value becomes empty.
                                    resultString = resultString.replace(m.group(0), docField.getValue() == null ? ""
                                        : docField.getValue());
                                }
                            }
                        } else {
                            LOGGER.info("There is no DLFs configured for the document type.");
                        }
                    }
                }
            }
        }
        LOGGER.debug("Input string :  ", targetString, "  , Return String :  ", resultString);
        return resultString;
    }

    /**
     * Chooses which of the document's files is exported and turns a bare file name into a path
     * under the batch folder.
     */
    private String getFilePath(final Document document, final Batch batch) {
        LOGGER.debug("Gettig multipage file path ");
        // Falls back in this order: final multipage PDF, final multipage TIFF, multipage PDF,
        // multipage TIFF. It takes the first value that is neither null nor empty.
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
        // A value with no separator is a bare file name and is placed under the batch local path
        // and instance folder. For example, DOC1.pdf for instance BI1 becomes
        // localPath/BI1/DOC1.pdf where the separator is a slash. A document without any of the
        // files keeps null, which the export refuses.
        if (null != filePath && filePath.indexOf(File.separator) == -1) {
            filePath = TelrinexStringUtil.concatenate(new String[] { batch.getBatchLocalPath(), File.separator,
                batch.getBatchInstanceIdentifier(), File.separator, filePath });
        }
        LOGGER.debug("Returning multipage file path as ", filePath);
        return filePath;
    }
}
