/*
 * Fills in empty document level fields on one page from a trained model. extractFields first
 * builds JobParameters by loading knowledge base regex types from the dictionary folder and
 * analysing the page's HOCR data into values, then looks up the training for the page's document
 * type. It picks the fields that are empty and have a trained DLF, hands them to
 * SdkDlfExtractionService, and stamps the page ID onto the results. Both services are @Autowired,
 * so they are set only when Spring wires the instance.
 */
package com.telrinex.dcma.sdk.machinelearning.extraction.service;

import com.telrinex.dcma.sdk.machinelearning.extraction.model.Dlf;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.DocumentType;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.JobParameters;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.SdkExtractionTrainingModel;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.TrainingParameters;
import com.telrinex.dcma.sdk.machinelearning.extraction.service.extract.SdkDlfExtractionService;
import com.telrinex.dcma.sdk.machinelearning.extraction.vo.ExtractionPage;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.sdk.textanalyzer.service.text.SdkPageAnalyzerService;
import com.telrinex.dcma.text_analyzer.util.BatchUtils;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.sdk.textanalyzer.util.KnowledgeBaseRegexType;
import com.telrinex.dcma.text_analyzer.vo.CustomParameters;
import com.telrinex.dcma.text_analyzer.vo.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class SdkPageExtractor implements Serializable {
	private static final long serialVersionUID = 406856851449342468L;
	@Autowired
	private SdkDlfExtractionService dlfExtractionService;
	@Autowired
	private SdkPageAnalyzerService sdkPageAnalyzerService;

	private static Logger LOGGER = LoggerFactory.getLogger(SdkPageExtractor.class);

	/**
	 * Extract fields
	 * 
	 * @param extractionPage
	 * @param docFieldList
	 * @param dictionaryFolderPath
	 * @param training
	 * @return the extracted document level fields, or null if nothing was extracted
	 * @throws MLException if the extraction fails
	 */
	public Document.DocumentLevelFields extractFields(ExtractionPage extractionPage, List<DocField> docFieldList,
			String dictionaryFolderPath, SdkExtractionTrainingModel training) throws MLException {
		// Stays null when the page or training is null, when no training exists for the document
		// type, or when no field qualifies for extraction.
		Document.DocumentLevelFields docFields = null;
		try {
			if (null != extractionPage && null != training) {
				LOGGER.info("Starting extraction for batch {}", extractionPage.getBatchId());
				String docTypeName = extractionPage.getDocumentTypeName();
				// Job parameters are built before the training lookup, so page analysis runs even
				// when no learning exists for the document type.
				JobParameters jobParams = perpareJobParameters(training, extractionPage, dictionaryFolderPath);
				DocumentType docTypeLearning = training.getTrainingByDocumentName(docTypeName);
				if (null != docTypeLearning) {
					TrainingParameters trainingParams = new TrainingParameters.TrainingParametersBuilder().setTrainingModel(
							docTypeLearning).build();
					List<Dlf> dlfExtractionList = getDlfExtractionList(docTypeLearning, docFieldList);
					if (!CollectionUtil.isEmpty(dlfExtractionList)) {
						docFields = dlfExtractionService.extract(trainingParams, jobParams, dlfExtractionList);
						BatchUtils.assignPageIDs(extractionPage.getPageId(), docFields);
					}
				} else
					LOGGER.debug("No learning exist for {}", docTypeName);
			}
		} catch (Exception exception) {
			LOGGER.error(exception.getMessage(), exception);
			// Every exception, including an MLException from preparing job parameters, is logged
			// and rethrown wrapped in a new MLException with the same message.
			throw new MLException(exception.getMessage(), exception);
		}
		return docFields;
	}

	/**
	 * Returns null rather than an empty list when the trained DLF list is empty or no field
	 * qualifies.
	 */
	private List<Dlf> getDlfExtractionList(DocumentType docTypeLearning, List<DocField> docFieldList) {
		List<Dlf> extractDlfList = null;
		List<Dlf> trainedDlfList = docTypeLearning.getDlfs().getDlf();
		if (!CollectionUtil.isEmpty(trainedDlfList)) {
			Map<String, Dlf> trainedDlfMap = new HashMap<String, Dlf>(trainedDlfList.size());
			for (Dlf dlf : trainedDlfList) {
				// When two trained DLFs share a name, the later one replaces the earlier in the
				// map.
				trainedDlfMap.put(dlf.getName(), dlf);
			}
			Set<String> trainedDlfNameList = trainedDlfMap.keySet();
			for (DocField docField : docFieldList) {
				String docFieldName = docField.getName();
				// A field is selected only if its trimmed value is empty and a DLF with its exact
				// name was trained; fields that already hold a value also reach the debug line
				// below.
				if ("".equals(docField.getValue().trim()) && trainedDlfNameList.contains(docFieldName)) {
					if (null == extractDlfList) {
						extractDlfList = new ArrayList<Dlf>(docFieldList.size());
					}
					extractDlfList.add(trainedDlfMap.get(docFieldName));
				} else {
					LOGGER.debug("No training exist for dlf {}", docFieldName);
				}
			}
		}
		return extractDlfList;
	}

	private JobParameters perpareJobParameters(SdkExtractionTrainingModel training, ExtractionPage extractionPage,
			String dictionaryFolderPath) throws MLException {
		CustomParameters customParameters = training.getCustomParameters();
		CustomParameters predefinedParams = KnowledgeBaseRegexType.SIMPLE.getTypeSet(dictionaryFolderPath);
		CustomParameters blockParams = KnowledgeBaseRegexType.COMPOSITE.getTypeSet(dictionaryFolderPath);

		// The composite regex types' block data is copied onto the simple set, so the merge call
		// below receives both kinds.
		predefinedParams.setCustomBlockDatas(blockParams.getCustomBlockDatas());
		BatchUtils.mergeCustomParameters(customParameters, predefinedParams);

		HocrPages.HocrPage hocrPage = extractionPage.getHocrPages();
		// Page analysis happens after the merge call and receives customParameters rather than the
		// predefined set.
		List<Data> valueList = sdkPageAnalyzerService.getValues(extractionPage.getHocrPages(), customParameters, false,
				dictionaryFolderPath);

		String pageID = hocrPage.getPageID();

		// Both the page and its analysed values are keyed by the HOCR page's own ID, not by the
		// ExtractionPage page ID that extractFields later passes to assignPageIDs.
		JobParameters jobParams = new JobParameters.JobParamBuilder().addPage(pageID, hocrPage).addValues(pageID, valueList).setCustomParameters(
				customParameters).addRootDictionaryFolderpath(dictionaryFolderPath).build();

		Map<String, ValueTypeDto> regexMappingPropertyMap = KnowledgeBaseRegexType.getRegexMappingPropertyMap(dictionaryFolderPath);
		jobParams.setRegexMappingPropertyMap(regexMappingPropertyMap);
		return jobParams;
	}
}
