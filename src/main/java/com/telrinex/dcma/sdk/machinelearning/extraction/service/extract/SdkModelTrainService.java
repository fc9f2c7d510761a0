package com.telrinex.dcma.sdk.machinelearning.extraction.service.extract;

import com.telrinex.dcma.sdk.machinelearning.extraction.model.SdkExtractionTrainingModel;
import com.telrinex.dcma.sdk.machinelearning.extraction.vo.ExtractionPage;
import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.text_analyzer.vo.CustomParameters;
import com.telrinex.dcma.text_analyzer.vo.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * This interface provides the utility functions for generating SdkExtractionTrainingModel. 
 */
public interface SdkModelTrainService extends Serializable {
		
	/**
	 * This method is used to generate training model for all document field and all document tables with or without column.
	 * 
	 * @param sdkTrainingDocumentList
	 * 								list of documents having hocr pages, 
	 * 								and corresponding list of document level field and table columns data available in OCR
	 * @param customParameters
	 * @param documentType
	 * @return training model containing pattern details for every field and table column.
	 */
	Map<String, Map<String, SdkExtractionTrainingModel>> generateModel(List<ExtractionPage> sdkTrainingDocumentList,CustomParameters customParameters, String documentType) throws MLException;

	/**
	 * Merges the source training model details into destination model.
	 * @param destinationModel destination training model details
	 * @param sourceModel source training model details
	 */
	void mergeTrainingModel(SdkExtractionTrainingModel destinationModel, SdkExtractionTrainingModel sourceModel);
	
	/**
	 * Gives values from the spans of input hocr page whose value match to
	 * the generated training model.
	 * @param customParameters 
	 * @param pageKey pageKey for the input HocrPages
	 * @param hocrSpanList list of spans of input HocrPages
	 * @param documentFieldOrColumnIdentifier document field name or column name according to input identifier
	 * @param isMetaData true for value fetching for meta data
	 * @return list of values from the input HocrPages span list
	 */
	List<Data> analyzeSpansForValues(CustomParameters customParameters, String pageKey, List<HocrPages.HocrPage.Spans.Span> hocrSpanList,
			String documentFieldOrColumnIdentifier, boolean isMetaData);
}
