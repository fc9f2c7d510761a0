package com.telrinex.dcma.regexpp.service;

import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.BatchPlugin;
import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.BatchPluginConfiguration;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Direction;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.DocField.AlternateValues;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Document.Pages;
import com.telrinex.dcma.batch.schema.Field;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.schema.ObjectFactory;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.schema.Page.PageLevelFields;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.common.KVPageProcessPluginProperty;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.TelrinexProperty;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.constant.PageType;
import com.telrinex.dcma.da.domain.BatchClassKVProcessConfig;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.KVPageProcessRule;
import com.telrinex.dcma.da.domain.KVProcessRuleDocumentMapping;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.da.util.BatchClassUtil;
import com.telrinex.dcma.shared.dto.KVPPRuleExpressionDTO;
import com.telrinex.dcma.shared.util.KVPPRulesExpressionUtil;
import com.telrinex.dcma.shared.util.StringUtils;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.CustomFileFilter;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.WindowsStringComparator;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.junit.Assert;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Service that classifies pages by key-value rules. It reads the page-level fields written by the
 * regex step, evaluates each document type's rule expressions against them and stores the winning
 * class and confidence in a "Keyword_Classification" page-level field on every page.
 */
public class KVPageProcessServiceImpl implements KVPageProcessService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(KVPageProcessService.class);

	private static final String COMMA_SEPARATOR = ", ";

	private static final String PAGE_PREFIX = "PG";

	@Autowired
	private BatchSchemaService batchSchemaService;

	/**
	 * The regular expression matcher
	 */
	@Autowired	
	private RegexService regexService;
	
	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService batchInstancePluginService;
	
	@Autowired
	@Qualifier("batchClassPluginPropertiesService")
	private PluginPropertiesService batchClassPluginService;

	@Override
	public void validateKeywordPluginConfiguration(final String batchClassID) throws DCMAApplicationException {
		BatchInstanceID batchInstanceID = new BatchInstanceID(batchClassID);
		validateKeywordPluginConfiguration(batchInstanceID, batchClassPluginService);
	}

	@Override
	public void validateKeywordPluginConfiguration(final BatchInstanceID batchInstanceID) throws DCMAApplicationException {
		validateKeywordPluginConfiguration(batchInstanceID, batchInstancePluginService);
	}

	private void validateKeywordPluginConfiguration(final BatchInstanceID batchInstanceID,
			PluginPropertiesService pluginPropertiesService) throws DCMAApplicationException {
		BatchPlugin pluginProperties = pluginPropertiesService.getPluginProperties(batchInstanceID.getID(),
				"KV_PAGE_PROCESS");
		if (null != pluginProperties) {
			BatchPluginConfiguration pluginSwitchConfiguration = pluginProperties
					.getPluginConfiguration(KVPageProcessPluginProperty.KVPAGEPROCESS_SWITCH);
			BatchPluginConfiguration pluginMaxResultsConfiguration = pluginProperties
					.getPluginConfiguration(KVPageProcessPluginProperty.KVPAGEPROCESS_MAX_RESULT_COUNT);
			// Both configurations must be present. The max result count is only checked for
			// presence; its value is not read.
			if (null == pluginSwitchConfiguration || null == pluginMaxResultsConfiguration) {
				throw new DCMAApplicationException(
						"Keyword classification plugin is not configured in workflow. Please configure it to enable Keyword classification.");
			} else if (!"ON".equals(pluginSwitchConfiguration.getValue())) {
				throw new DCMAApplicationException(
						"Keyword classification plugin switch is not enabled. Please configure it to enable Keyword classification.");
			}
		} else {
			throw new DCMAApplicationException(
					"Keyword classification plugin is not configured in workflow. Please configure it to enable Keyword classification.");
		}
	}

	@Override
	public void executeKeywordPageProcess(final BatchInstanceID batchInstanceID, String pluginWorkflow) throws DCMAException {
		LOGGER.info("Executing KV_PAGE_PROCESS plugin workflow for batchInstanceID " + batchInstanceID
				+ " ...");
		try {
			Batch batch = regexService.regexPPReader(batchInstanceID,pluginWorkflow);
			executeKeywordPageProcessRules(batchInstanceID, batch, batchInstancePluginService);
		} catch (DCMAApplicationException dcmaException) {
			LOGGER.error(dcmaException, "Exception in executing KV Page Process plugin. ");
			// Application errors keep their own message. Other DCMAExceptions below are wrapped
			// with a generic message.
			throw new DCMAException(dcmaException.getMessage(), dcmaException);
		} catch (DCMAException dcmaException) {
			LOGGER.error(dcmaException, "Exception in executing KV Page Process plugin. ");
			throw new DCMAException("Error executing KV_PAGE_PROCESS plugin", dcmaException);
		}
		LOGGER.info("Finished executing KV_PAGE_PROCESS plugin workflow for batchInstanceID "
				+ batchInstanceID + ".");
	}

	@Override
	public void executeKeywordPageProcess(String batchClassID, List<Document> xmlDocuments, String batchLocalPath) throws DCMAException, DCMAApplicationException {
		executeKeywordPageProcess(batchClassID, xmlDocuments, batchLocalPath, false);
		
	}
	
	@Override
	public void executeKeywordPageProcess(String batchClassID, List<Document> xmlDocuments, String batchLocalPath,boolean skipPluginSwitchValue) throws DCMAException, DCMAApplicationException {
		LOGGER.info("Executing KV_PAGE_PROCESS plugin workflow for batchClassID " + batchClassID
				+ " ...");
		try {
			regexService.regexPPReaderAPI(batchClassID, xmlDocuments, batchLocalPath, skipPluginSwitchValue);
			// The batch class ID is wrapped as a BatchInstanceID so the shared rule path can look
			// it up through the batch class properties service.
			BatchInstanceID batchInstanceID = new BatchInstanceID(batchClassID);
			List<DocumentType> documentTypes = batchClassPluginService.getDocumentTypes(batchClassID);
			// Rules run only when a document type other than Unknown is configured. The regex step
			// above runs either way.
			if (BatchClassUtil.isDocumentTypeOtherThanUnknownExists(documentTypes)) {
				executeKeywordPageProcessRules(batchInstanceID, xmlDocuments, batchClassPluginService,skipPluginSwitchValue);
			}
		} catch (DCMAApplicationException dcmaApplicationException) {
			LOGGER.error(dcmaApplicationException , dcmaApplicationException.getMessage());
			throw dcmaApplicationException;
		}catch(DCMAException dcmaException) {
			throw new DCMAException("Error executing KV_PAGE_PROCESS plugin", dcmaException);
		}
		LOGGER.info("Finished executing KV_PAGE_PROCESS plugin workflow for batchClassID " + batchClassID
				+ ".");
	}

	@Override
	public List<Page> executeKeywordPageProcess(String batchClassID, String inputFilesPath, List<Page> listOfPages,
			CustomFileFilter customFileFilter) throws DCMAException, DCMAApplicationException {
		return executeKeywordPageProcess(batchClassID, inputFilesPath, listOfPages, customFileFilter, false);
	}

	@Override
	public List<Page> executeKeywordPageProcess(String batchClassID, String inputFilesPath, List<Page> listOfPages,
			CustomFileFilter customFileFilter, boolean skipPluginSwitchValue) throws DCMAException, DCMAApplicationException {
		LOGGER.info("Executing KV_PAGE_PROCESS plugin to identify keywords in input files ...");
		List<Document> xmlDocuments = new ArrayList<Document>();
		// All pages go into one document. pageList is the live list inside that document, so the
		// fields written by the rule evaluation are visible on the returned pages.
		Pages pages = new Pages();
		List<Page> pageList = pages.getPage();
		ObjectFactory objectFactory = new ObjectFactory();
		Document doc = objectFactory.createDocument();
		try {
			pageList.addAll(getPagesFromHOCR(batchClassID, inputFilesPath, listOfPages, objectFactory, customFileFilter));
			doc.setPages(pages);
			xmlDocuments.add(doc);				
			executeKeywordPageProcess(batchClassID, xmlDocuments, inputFilesPath, skipPluginSwitchValue);			
		}catch (DCMAApplicationException | DCMAException dcmaException) {
			throw dcmaException;
		}
		LOGGER.info("Finished executing KV_PAGE_PROCESS"
				+ " plugin to identify keywords in input files.");
		return pageList;
	}

	@Override
	public void executeKeywordPageProcessRules(final BatchInstanceID batchInstanceID, Batch batch,
			PluginPropertiesService pluginPropertiesService)
			throws DCMAApplicationException {
		if ((batch != null) && (batch.getDocuments() != null)
				&& BatchClassUtil.isDocumentTypeOtherThanUnknownExists(pluginPropertiesService.getDocumentTypes(batchInstanceID.getID()))) {
			executeKeywordPageProcessRules(batchInstanceID, batch.getDocuments().getDocument(), pluginPropertiesService);
			batchSchemaService.updateBatch(batch);
		}
	}
	
	@Override
	public void executeKeywordPageProcessRules(final BatchInstanceID batchInstanceID, List<Document> documents,
			PluginPropertiesService pluginPropertiesService)
			throws DCMAApplicationException {
		executeKeywordPageProcessRules(batchInstanceID, documents, pluginPropertiesService, false);
	}
	
	@Override
	public void executeKeywordPageProcessRules(final BatchInstanceID batchInstanceID, List<Document> documents,
			PluginPropertiesService pluginPropertiesService,boolean skipPluginSwitchValue)
			throws DCMAApplicationException {
		if ((!CollectionUtil.isEmpty(documents) )) {

			/*
			 * Key - fieldName_UN value - set of unique values extracted on the
			 * pages processed so far. Shared across all pages.
			 */
			Map<String, Object> globalPageLevelFieldsMap = new HashMap<String, Object>();

			BatchPluginConfiguration batchPluginConfiguration = getKVPageProcessPluginConfig(batchInstanceID,
					pluginPropertiesService, skipPluginSwitchValue);

			if (batchPluginConfiguration != null) {

				for (Document document : documents) {
					if ((document.getPages() != null) && (!CollectionUtil.isEmpty(document.getPages().getPage()))) {
						List<Page> pageList = document.getPages().getPage();
						for (Page page : pageList) {

							Page currentPageInfo = page;
							PageType currentPageType = null;
							DocumentType currentDocumentType = null;
							float pageConfidence = 0.00F;
							
							KVPageProcessConfidenceDTO kvppConfidenceDTO = new KVPageProcessConfidenceDTO();
							
							List<DocField> pageLevelFieldsForKVPP = getPageLevelFieldsForKVPageProcess(currentPageInfo);

							if (!CollectionUtil.isEmpty(pageLevelFieldsForKVPP)) {

								/*
								 * Key - fieldName value - pageLevelFieldValues (Key-Values extracted by
								 * regex plugin).
								 * 
								 * Map data is used for rule expression evaluation.
								 */
								Map<String, Object> pageLevelFieldsMap = new HashMap<String, Object>();

								/*
								 * Add global map for PageLevelField with multiple
								 * values.
								 */
								pageLevelFieldsMap.putAll(globalPageLevelFieldsMap);
								
								for (DocField pageLevelFieldForKVPP : pageLevelFieldsForKVPP) {

									LOGGER.debug("Processing page level field '" + pageLevelFieldForKVPP.getName() + "'");

									// Only named fields with a confidence above zero become rule
									// variables. Fields with null or zero confidence are ignored
									// for both maps.
									if (!StringUtils.isNullOrEmpty(pageLevelFieldForKVPP.getName())
											&& pageLevelFieldForKVPP.getConfidence() != null && pageLevelFieldForKVPP.getConfidence() > 0.0f) {
										pageLevelFieldsMap.put(pageLevelFieldForKVPP.getName(), pageLevelFieldForKVPP.getValue());

										addExtractedValueToPLFMapForUnique(globalPageLevelFieldsMap, pageLevelFieldForKVPP.getName(),
												pageLevelFieldForKVPP.getValue());
									}
								}

								/*
								 * Evaluate rules for confidence.
								 */
								LOGGER.info("Evaluating rule expression for pageLevelFieldsMap: " + pageLevelFieldsMap);
								List<KVPageProcessConfidenceDTO> kvppConfidenceDTOs = evaluateConfidence(batchPluginConfiguration,
										pageLevelFieldsMap);

								/*
								 * Iterate across the KVPP Confidence object list
								 * for best match and populate PageType, confidence
								 * value.
								 */
								if (!CollectionUtil.isEmpty(kvppConfidenceDTOs)) {

									kvppConfidenceDTO = getBestConfidence(kvppConfidenceDTOs);

									if (kvppConfidenceDTO != null) {
										// The document type is non-null because evaluateConfidence
										// only creates DTOs for mappings that have one. The log
										// line below relies on this.
										currentDocumentType = kvppConfidenceDTO.getDocumentType();
										currentPageType = kvppConfidenceDTO.getBestMatchPageType();
										pageConfidence = kvppConfidenceDTO.getConfidence();

										if (kvppConfidenceDTO.getNumBestMatchDocuments() > 1) {
											// Ties split the confidence. For example, 50 shared by
											// 2 best matches gives 25 for this page.
											pageConfidence = pageConfidence / kvppConfidenceDTO.getNumBestMatchDocuments();
										}

										LOGGER.info("Page matched with confidence " + pageConfidence + " with " + currentPageType
												+ " of document type " + currentDocumentType.getName() + ".");

									}
								}
							}
							LOGGER.info("Finished evaluating rule expressions. Is document type Unknown? " + (currentDocumentType == null));
							// When no rule matched, both types are still null and the confidence
							// is 0. The page still gets a "Keyword_Classification" field for that
							// case.
							String documentTypeValue = BatchClassUtil.getDocumentTypeValue(currentDocumentType, currentPageType);
							// Every page of a non-empty document is written, even a page without
							// page-level fields.
							addKVClassificationPageLevelField(currentPageInfo, documentTypeValue, pageConfidence);
						}
					}
				}
			} 
			else {
				LOGGER.info("KV Page Process Plugin is switched off! Skipping page process rules evaluation ...");
			}
		}
	}

	/**
	 * This method returns the key value patterns BatchPluginConfiguration if the
	 * KVPageProcess plugin switch is 'ON' or the switch value is skipped.
	 * 
	 * 
	 * @param batchInstanceID
	 *            the batch instance id of the batch which is being processed.
	 * @return BatchPluginConfiguration current workflow configurations.
	 * @throws DCMAApplicationException
	 *             if no or multiple plugin configs are found.
	 */
	protected BatchPluginConfiguration getKVPageProcessPluginConfig(BatchInstanceID batchInstanceID,
			PluginPropertiesService pluginPropertiesService, boolean skipPluginSwitchValue) throws DCMAApplicationException {
		BatchPluginConfiguration pluginConfiguration = null;
		BatchPlugin pluginProperties = pluginPropertiesService.getPluginProperties(batchInstanceID.getID(),
				"KV_PAGE_PROCESS");
		// A missing plugin gives null here, so the caller logs that the plugin is off. The
		// validate methods throw for the same case.
		if (null != pluginProperties) {
			pluginConfiguration = pluginProperties.getPluginConfiguration(KVPageProcessPluginProperty.KVPAGEPROCESS_SWITCH);
			// With skipPluginSwitchValue the switch value is ignored, but the switch configuration
			// must still exist. Otherwise null is returned and rules are skipped.
			if (null != pluginConfiguration && (skipPluginSwitchValue || "ON".equals(pluginConfiguration.getValue()))) {
				BatchPluginConfiguration[] batchClassPluginConfigs = pluginPropertiesService.getPluginProperties(
						batchInstanceID.getID(), "KV_PAGE_PROCESS",
						KVPageProcessPluginProperty.KEY_VALUE_PATTERNS);
				if (batchClassPluginConfigs == null || batchClassPluginConfigs.length == 0) {
					throw new DCMAApplicationException(
							"Keyword classification plugin is not configured in workflow. Please configure it to enable Keyword classification.");
				} else if (batchClassPluginConfigs.length > 1) {
					throw new DCMAApplicationException("Error executing workflow because more than one plugin configs found!");
				}
				// The value returned is the key-value patterns configuration, not the switch
				// configuration read above. Exactly one must exist: none or several throws.
				pluginConfiguration = batchClassPluginConfigs[0];
			} else {
				pluginConfiguration = null;
			}
		}
		return pluginConfiguration;
	}

	/**
	 * This method returns a list of docfields from the page types, processed
	 * only by regex plugin. It removes all the fields not extracted by regex
	 * plugin.
	 * 
	 * @param page
	 *            the page from which the DocField list is required.
	 * @return List<DocField> the list of DocFields.
	 */
	protected List<DocField> getPageLevelFieldsForKVPageProcess(Page page) {
		
		// Returns null only for a null page. A page without page-level fields gives an empty list.
		List<DocField> pageLevelFieldsForKVPP = null;
		if (null != page) {
			pageLevelFieldsForKVPP = new ArrayList<DocField>();
			PageLevelFields pageLevelFields = page.getPageLevelFields();
			if (null != pageLevelFields) {
				List<DocField> pageLevelField = pageLevelFields.getPageLevelField();
								
				if(null != pageLevelFields) {	
					for (DocField docField : pageLevelField) {
						
						/*
						 * Exclude all the barcode docFields since they are not processed by regex
						 * parser.
						 * Exclude the Image Compare, Search Engine and Multi Dimension Classification
						 * fields.
						 */
						if (null != docField && null != docField.getName() && !docField.getName().startsWith("Barcode_") 
								&& !docField.getName().equals("Image_Compare_Classification") 
								&& !docField.getName().equals("Search_Engine_Classification")
								&& !docField.getName().equals("Multi_Dimension_Classification")) {
							pageLevelFieldsForKVPP.add(docField);
						}
					}
				}
			}
		}
		return pageLevelFieldsForKVPP;
	}

	/**
	 * This method adds the pair <FieldName_UN(Unique Extracted Value)>
	 * inside
	 * pageLevelFieldsMap each time a docField with a value is found.
	 * <p>
	 * This map will be used for evaluating rules for all fields as a variable
	 * in expression.
	 * @param pageLevelFieldsMap {@link Map} of field name and value extracted.
	 * @param name {@link String} name of the field.
	 * @param value {@link String} value extracted for the field.
	 */
	protected void addExtractedValueToPLFMapForUnique(Map<String, Object> pageLevelFieldsMap, String name, String value) {
		
		Assert.assertTrue(pageLevelFieldsMap != null && name != null);
		
		if (!StringUtils.isNullOrEmpty(value)) {
			
			// Each call replaces the set stored under "name_UN" with a copy holding the earlier
			// values and this one, so the key holds every non-empty value seen for that field,
			// while maps that took the earlier set keep it unchanged. An empty or null value
			// leaves the earlier entry in place.
			String uniquePLFKey = name.concat("_UN");
			Set<String> mappedValues = new HashSet<String>(2);
			
			/*
			 * The set holds an empty entry alongside the extracted values.
			 */
			mappedValues.add("");
			@SuppressWarnings("unchecked")
			Set<String> earlierValues = (Set<String>) pageLevelFieldsMap.get(uniquePLFKey);
			if (earlierValues != null) {
				mappedValues.addAll(earlierValues);
			}
			mappedValues.add(value);
			pageLevelFieldsMap.put(uniquePLFKey, mappedValues);
		}

	}

	/**
	 * This method iterates on the bost match result list and fetches the
	 * KVPageProcessConfidenceDTO object
	 * with the highest confidence.
	 * In case of multiple document types with same confidence, it also
	 * populates the number of best match document types.
	 * 
	 * @param kvppConfidenceDTOs
	 *            the list of KVPageProcessConfidenceDTOs being iterated upon.
	 * @return KVPageProcessConfidenceDTO the KVPageProcessbConfidenceDTO
	 *         object with the highest confodence.
	 */
	protected KVPageProcessConfidenceDTO getBestConfidence(List<KVPageProcessConfidenceDTO> kvppConfidenceDTOs) {
		Assert.assertNotNull(kvppConfidenceDTOs);

		KVPageProcessConfidenceDTO bestMatchResult = null;
		PageType bestMatchPageType = null;
		int numBestMatch = 0;
		float totalCount = 0;
		float bestMatch = 0;

		for (KVPageProcessConfidenceDTO kvppConfidenceDTO : kvppConfidenceDTOs) {
			for (Entry<PageType, Integer> entry : kvppConfidenceDTO.getMatchedRulesMap().entrySet()) {

				/*
				 * In case of a best match found, numBestMatch value is reset
				 * and re-populated with 1 to consider
				 * the mutliple documents with highest match count but with same
				 * document types.
				 */
				if (entry.getValue() > bestMatch) {
					bestMatch = entry.getValue();
					bestMatchResult = kvppConfidenceDTO;
					bestMatchPageType = entry.getKey();
					numBestMatch = 1;
				} else if (entry.getValue() == bestMatch) {
					numBestMatch++;
				}
				totalCount += entry.getValue();
			}
		}

		if (bestMatchResult != null) {
			bestMatchResult.setBestMatchPageType(bestMatchPageType);
			// Confidence is the best count's share of all matched-rule counts, across every
			// document type and page type. For example, counts 3, 1 and 2 give a total of 6, so 3
			// / 6 * 100 = 50.
			bestMatchResult.setConfidence((bestMatch / totalCount) * 100);
			bestMatchResult.setNumBestMatchDocuments(numBestMatch);
		}
		return bestMatchResult;
	}

	/**
	 * This method fetches the match count for all document types and page types. It checks for a page against each rule for each
	 * and create Count Map. If a certain rule is matched, and the match count for the matched rule's page type is not already present in
	 * the count map, then it initialized it with 0 and increment the count for that rule page type by 1.
	 * <p>
	 * Only the document types with at least one matched rule are added to the returned list.
	 * 
	 * @param batchPluginConfiguration
	 *            the current workflow configuration representing the key-value
	 *            patterns in class to be matched.
	 * @return List<KVPageProcessConfidenceDTO> the DTOs representing the page match
	 *         results.
	 * @throws DCMAApplicationException
	 *             when an error in evaluating rule occurs.
	 */
	protected List<KVPageProcessConfidenceDTO> evaluateConfidence(
			final BatchPluginConfiguration batchPluginConfiguration, Map<String, Object> pageLevelFieldValuesMap)
			throws DCMAApplicationException {
		Assert.assertNotNull(batchPluginConfiguration);

		BatchClassKVProcessConfig batchClassKVProcessConfig = batchPluginConfiguration.getBatchClassKVProcessConfig();
		List<KVPageProcessConfidenceDTO> kvppConfidenceDTOs = new ArrayList<KVPageProcessConfidenceDTO>();

		/*
		 * Iterate across mapping list for rules to document type and collect
		 * the match result numbers
		 * for each page
		 */
		if (batchClassKVProcessConfig != null) {
			List<KVProcessRuleDocumentMapping> batchClassKVProcessRuleDocMpngs = batchClassKVProcessConfig
					.getKvProcessRuleDocumentMappings();
			if (batchClassKVProcessRuleDocMpngs != null && !batchClassKVProcessRuleDocMpngs.isEmpty()) {
				for (KVProcessRuleDocumentMapping kvProcessRuleDocumentMapping : batchClassKVProcessRuleDocMpngs) {

					if (!CollectionUtil.isEmpty(kvProcessRuleDocumentMapping.getKvPageProcessRules())
							&& kvProcessRuleDocumentMapping.getDocumentType() != null) {

						KVPageProcessConfidenceDTO kvppConfidenceDTO = new KVPageProcessConfidenceDTO();

						kvppConfidenceDTO.setDocumentType(kvProcessRuleDocumentMapping.getDocumentType());

						boolean isTrue = false;

						/*
						 * Evaluate each enabled rule of the mapping and count the matches
						 * per page type.
						 */
						for (KVPageProcessRule kvPageProcessRule : kvProcessRuleDocumentMapping.getKvPageProcessRules()) {
							// isEnabled() is checked first, so disabled rules are never parsed or
							// evaluated.
							isTrue = kvPageProcessRule.isEnabled()
									&& evaluateForMatchingDocumentType(kvPageProcessRule, pageLevelFieldValuesMap);
							if (isTrue) {
								// The page type key is put with 0 first so that
								// addMatchedRulesCount always finds an entry to count on.
								if (!kvppConfidenceDTO.getMatchedRulesMap().containsKey(kvPageProcessRule.getPageType())) {
									kvppConfidenceDTO.getMatchedRulesMap().put(kvPageProcessRule.getPageType(), 0);
								}

								kvppConfidenceDTO.addMatchedRulesCount(kvPageProcessRule.getPageType());
							}
						}
						// Only document types with at least one matched rule are returned. So
						// getBestConfidence never sees an empty match map from this method.
						if (!kvppConfidenceDTO.getMatchedRulesMap().isEmpty()) {
							kvppConfidenceDTOs.add(kvppConfidenceDTO);
						}
					}
				}
				
			}

		}

		if (LOGGER.isInfoEnabled()) {
			StringBuilder builder = new StringBuilder("Matched document types: ");
			List<String> documentTypeNames = new ArrayList<String>(kvppConfidenceDTOs.size());
			for (KVPageProcessConfidenceDTO kvppConfidenceDTO : kvppConfidenceDTOs) {
				// getDocumentType() is non-null here because mappings without a document type were
				// skipped above.
				documentTypeNames.add(kvppConfidenceDTO.getDocumentType().getName());
			}
			builder.append(org.apache.commons.lang.StringUtils.join(documentTypeNames.toArray(), COMMA_SEPARATOR));
			LOGGER.info(builder.toString());
		}
		return kvppConfidenceDTOs;
	}

	protected boolean evaluateForMatchingDocumentType(final KVPageProcessRule kvPageProcessRule,
			Map<String, Object> pageLevelFieldValuesMap) throws DCMAApplicationException {
		String ruleExpression = kvPageProcessRule.getRuleExpression();
		KVPPRuleExpressionDTO kvppRuleExpressionDTO = KVPPRulesExpressionUtil.getPageLevelFieldsMap(ruleExpression);
		if (kvppRuleExpressionDTO != null && kvppRuleExpressionDTO.isValidExpression()) {
			try {
				return KVPPRulesExpressionUtil.evaluateRuleExpression(kvppRuleExpressionDTO, pageLevelFieldValuesMap);
			} catch (Exception e) {
				LOGGER.error("Exception evaluating the rule expression!");
				LOGGER.error("DTO Parsed Expression: " + kvppRuleExpressionDTO.getParsedExpression() + "; PageLevelField values map: "
						+ kvppRuleExpressionDTO.getPageLevelFieldsMap());
				throw new DCMAApplicationException("Error evaluating the rule expression!");
			}
		}
		return false;
	}

	/**
	 * This method adds a new PageLevelField inside the current page level
	 * fields, if it does not exist and sets the value and confidence fields as
	 * passed in the parameters.
	 * <p>
	 * If a PageLevelField named "Keyword_Classification" is already present,
	 * it uses it instead of creating a new docField.
	 * </p>
	 * 
	 * @param page
	 *            the current page which needs the docField to be populated.
	 * @param documentTypeValue, {@link String} class identifier value
	 * @param pageConfidence the calculated page confidence value
	 */
	protected void addKVClassificationPageLevelField(final Page page, final String documentTypeValue, float pageConfidence) {
		boolean isKVPPPageLevelFieldAdded = false;
		PageLevelFields pageLevelFieldsNode = page.getPageLevelFields();
		if (pageLevelFieldsNode != null) {
			List<DocField> pageLevelFields = pageLevelFieldsNode.getPageLevelField();
			for (DocField pageLevelField : pageLevelFields) {
				// Only the first field with this name is updated. Any later duplicates keep their
				// old values.
				if ("Keyword_Classification".equals(pageLevelField.getName())) {
					pageLevelField.setValue(documentTypeValue);
					pageLevelField.setConfidence(pageConfidence);
					// This must follow setValue and setConfidence, because the alternate value
					// copies them from the field.
					updateKVClassificationAlternateValues(pageLevelField);
					isKVPPPageLevelFieldAdded = true;					
					break;
				}
			}
		} else {
			pageLevelFieldsNode = new PageLevelFields();
			page.setPageLevelFields(pageLevelFieldsNode);
		}
		if (!isKVPPPageLevelFieldAdded) {
			DocField pageLevelField = new DocField();
			pageLevelField.setName("Keyword_Classification");
			pageLevelField.setValue(documentTypeValue);
			pageLevelField.setConfidence(pageConfidence);
			updateKVClassificationAlternateValues(pageLevelField);
			pageLevelFieldsNode.getPageLevelField().add(pageLevelField);
		}
	}

	/**
	 * Updates the alternate value of the "Keyword_Classification" page level field with the result of the key
	 * value pattern class.
	 * 
	 * @param docField
	 *            the doc field whose alternate values are required to be set.
	 */
	protected void updateKVClassificationAlternateValues(DocField docField) {
		// Any existing alternate values are replaced by a single entry that mirrors the field's
		// current value and confidence.
		AlternateValues alternateValues = new AlternateValues();
		Field field = new Field();
		field.setName(docField.getName());
		field.setValue(docField.getValue());
		field.setConfidence(docField.getConfidence());
		alternateValues.getAlternateValue().add(field);
		docField.setAlternateValues(alternateValues);
	}

	/**
	 * This method reads the HOCR files of the given folder and provides the pages for them.
	 * <p>
	 * If a list of pages is given, those pages are returned instead of newly created ones.
	 * 
	 * @param batchClassId the batch class id
	 * @param hocrXMLPath the folder holding the HOCR files
	 * @return the list of pages
	 * @throws DCMAApplicationException if no input file is found
	 */
	protected List<Page> getPagesFromHOCR(String batchClassId, String hocrXMLPath, List<Page> listOfPages,
			ObjectFactory objectFactory, final CustomFileFilter customFileFilter) throws DCMAApplicationException {

		List<Page> pageList = new ArrayList<>();
		HocrPages hocrPages = new HocrPages();
		
		// File.list returns null when the path is not a readable directory. That case and an empty
		// folder both end in the exception below.
		String[] xmlFileList = new File(hocrXMLPath).list(customFileFilter);
		if (xmlFileList != null && xmlFileList.length > 0) {
			// The sort fixes the index each file receives. The same index is used for the HOCR
			// page ID "PG" + index and for the page identifier below, so the two stay aligned.
			Arrays.sort(xmlFileList, new WindowsStringComparator());
			for (int index = 0; index < xmlFileList.length; index++) {
				String xmlFile = xmlFileList[index];
				String hocrFilePath = hocrXMLPath + File.separator + xmlFile;
				HocrPages fileHocrPages = batchSchemaService.getHOCR(batchClassId, hocrFilePath);
				// Only the first HOCR page of each file is used.
				HocrPages.HocrPage hocrPage = fileHocrPages.getHocrPage().get(0);
				List<HocrPages.HocrPage> hocrPageList = hocrPages.getHocrPage();
				String pageID = PAGE_PREFIX + index;
				hocrPage.setPageID(pageID);
				hocrPageList.add(hocrPage);
			}
			// Given pages are returned as they are. Their count is not checked against the number
			// of files.
			if (null != listOfPages) {
				pageList.addAll(listOfPages);
			} else {
				for (int index = 0; index < xmlFileList.length; index++) {
					String xmlFile = xmlFileList[index];
					Page pageType = objectFactory.createPage();

					pageType.setIdentifier(TelrinexProperty.PAGE.getProperty() + index);
					pageType.setHocrFileName(xmlFile);
					// The file name must contain the HOCR extension. Otherwise lastIndexOf returns
					// -1 and substring throws StringIndexOutOfBoundsException. The old, new and
					// OCR input names all get the same TIF name.
					String pageName = TelrinexStringUtil.concatenate(xmlFile.substring(0,
							xmlFile.lastIndexOf(FileType.HOCR_XML.getExtension())), FileType.TIF.getExtensionWithDot());
					pageType.setNewFileName(pageName);
					pageType.setOldFileName(TelrinexStringUtil.concatenate(xmlFile.substring(0,
							xmlFile.lastIndexOf(FileType.HOCR_XML.getExtension())), FileType.TIF.getExtensionWithDot()));
					pageType.setOCRInputFileName(pageName);
					// New pages start unrotated, facing north.
					pageType.setDirection(Direction.NORTH);
					pageType.setIsRotated(false);
					pageList.add(pageType);
				}
			}

		} else {
			String respStr = "Invalid input for keyword classification.";
			LOGGER.error(respStr, "Error response at server:");
			throw new DCMAApplicationException(respStr);
		}
		return pageList;
	}

}
