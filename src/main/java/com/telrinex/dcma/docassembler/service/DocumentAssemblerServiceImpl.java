/*
 * Assembles typed documents for one batch instance, but only when the DOCUMENT_ASSEMBLER plug-in
 * is set to the keyword classification. createDocument first reads the plug-in's properties, then
 * has the key-value page process service validate its plug-in. It then wires a new
 * KVPageProcessHelper with the injected services, the batch instance ID, the property map and the
 * single key-value patterns configuration, and passes it the pages it reads. The helper is made
 * anew on each call, so the injected services are the only state shared between calls. Lookup
 * failures raised as DCMAApplicationException surface to the workflow as DCMAException.
 */
package com.telrinex.dcma.docassembler.service;

import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.BatchPlugin;
import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.BatchPluginConfiguration;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.common.KVPageProcessPluginProperty;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.da.service.DocumentTypeService;
import com.telrinex.dcma.docassembler.DocumentAssemblerProperties;
import com.telrinex.dcma.docassembler.classification.kvpp.process.KVPageProcessHelper;
import com.telrinex.dcma.docassembler.constant.DocumentAssemblerConstants;
import com.telrinex.dcma.regexpp.service.KVPageProcessService;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * The document assembler plug-in for the keyword (key-value) classification: with factoryClassification
 * KeywordClassification it checks that the key-value page process plug-in is configured and switched ON, then has
 * {@link KVPageProcessHelper} assemble the pages of the Unknown document by their Keyword_Classification fields and
 * the rules configuration of KV_PAGE_PROCESS, and save the batch XML. Other factory classifications are refused.
 */
public class DocumentAssemblerServiceImpl implements DocumentAssemblerService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(DocumentAssemblerServiceImpl.class);

	@Autowired
	private BatchSchemaService batchSchemaService;

	/**
	 * The qualifier picks the batch-instance-level properties service, so both private lookups and
	 * the helper read the configuration of the batch instance being run.
	 */
	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService batchInstancePluginService;

	@Autowired
	private DocumentTypeService documentTypeService;

	@Autowired
	private KVPageProcessService kvPageProcessService;

	@Override
	public void createDocument(final BatchInstanceID batchInstanceID, final String pluginWorkflow) throws DCMAException {
		final String batchInstanceIdentifier = batchInstanceID.getID();
		LOGGER.info("Executing ", pluginWorkflow, " for batch instance ", batchInstanceIdentifier, " ...");
		try {
			// The property map is read first because the classification check needs it; a workflow
			// without DOCUMENT_ASSEMBLER fails here, before any validation.
			final Map<String, String> propertyMap = getPropertyMap(batchInstanceIdentifier);
			final String factoryClassification = propertyMap.get(DocumentAssemblerProperties.FACTORY_CLASSIFICATION.getPropertyKey());
			// Calling equals on the constant also refuses a null value, so an unset factory
			// classification fails like any other value, e.g. "SearchClassification".
			if (!DocumentAssemblerConstants.KEYWORD_CLASSIFICATION.equals(factoryClassification)) {
				throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Factory classification ", factoryClassification,
						" is not handled; documents are assembled for ", DocumentAssemblerConstants.KEYWORD_CLASSIFICATION, " only."));
			}
			// The keyword plug-in's configuration is checked before the helper is built or any
			// page is read.
			kvPageProcessService.validateKeywordPluginConfiguration(batchInstanceID);
			// All the helper's inputs are set before readAllPages is called.
			final KVPageProcessHelper kvPageProcessHelper = new KVPageProcessHelper();
			kvPageProcessHelper.setBatchSchemaService(batchSchemaService);
			kvPageProcessHelper.setPluginPropertiesService(batchInstancePluginService);
			kvPageProcessHelper.setDocTypeService(documentTypeService);
			kvPageProcessHelper.setBatchInstanceID(batchInstanceIdentifier);
			kvPageProcessHelper.setPropertyMap(propertyMap);
			// If KV_PAGE_PROCESS does not have exactly one patterns configuration, this throws and
			// no page is read.
			kvPageProcessHelper.setBatchPluginConfiguration(getKeyValuePatternsConfiguration(batchInstanceIdentifier));
			final List<Page> pages = kvPageProcessHelper.readAllPages(false);
			if (null == pages) {
				LOGGER.info("Batch instance ", batchInstanceIdentifier, " has no Unknown document: nothing to assemble.");
			} else {
				// The pages are handed over with an empty list of documents to start from.
				kvPageProcessHelper.createDocForPages(new ArrayList<Document>(), pages, false);
			}
		} catch (final DCMAApplicationException dcmaApplicationException) {
			LOGGER.error(dcmaApplicationException, "Exception in executing the document assembler plug-in.");
			throw new DCMAException(dcmaApplicationException.getMessage(), dcmaApplicationException);
		}
		// This is logged only when no exception left the try block.
		LOGGER.info("Finished ", pluginWorkflow, " for batch instance ", batchInstanceIdentifier, ".");
	}

	/**
	 * @return {@link Map} the value of each document assembler property by its key (null when not configured)
	 * @throws DCMAApplicationException if the batch class's workflow has no document assembler plug-in
	 */
	private Map<String, String> getPropertyMap(final String batchInstanceIdentifier) throws DCMAApplicationException {
		final BatchPlugin plugin = batchInstancePluginService.getPluginProperties(batchInstanceIdentifier,
				DocumentAssemblerConstants.DOCUMENT_ASSEMBLER_PLUGIN);
		if (null == plugin) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate(DocumentAssemblerConstants.DOCUMENT_ASSEMBLER_PLUGIN,
					" is not configured for batch instance ", batchInstanceIdentifier, "."));
		}
		final Map<String, String> propertyMap = new HashMap<String, String>();
		// Each enum constant gets a key, even when its value is null, so a later get returns null
		// for an unset property rather than depending on the key being absent.
		for (final DocumentAssemblerProperties property : DocumentAssemblerProperties.values()) {
			propertyMap.put(property.getPropertyKey(), plugin.getPluginConfigurationValue(property));
		}
		return propertyMap;
	}

	/**
	 * @return {@link BatchPluginConfiguration} the key-value patterns configuration of KV_PAGE_PROCESS, with its rules
	 * @throws DCMAApplicationException unless there is exactly one
	 */
	private BatchPluginConfiguration getKeyValuePatternsConfiguration(final String batchInstanceIdentifier)
			throws DCMAApplicationException {
		final BatchPluginConfiguration[] configurations = batchInstancePluginService.getPluginProperties(batchInstanceIdentifier,
				DocumentAssemblerConstants.KV_PAGE_PROCESS_PLUGIN, KVPageProcessPluginProperty.KEY_VALUE_PATTERNS);
		// A null result, an empty array and, for example, two configurations are all refused; with
		// length 1, index 0 is always present.
		if (null == configurations || 1 != configurations.length) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Exactly one ",
					KVPageProcessPluginProperty.KEY_VALUE_PATTERNS.getPropertyKey(), " configuration of ",
					DocumentAssemblerConstants.KV_PAGE_PROCESS_PLUGIN, " is needed for batch instance ", batchInstanceIdentifier, "."));
		}
		return configurations[0];
	}
}
