package com.telrinex.dcma.sdk.machinelearning.extraction.service.sdk;

import com.telrinex.dcma.sdk.textanalyzer.businessdata.FieldData;
import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;
import com.telrinex.dcma.text_analyzer.vo.CustomParameters;

import java.util.List;

/**
 * Interface to provide functionality to extract data through field value model.
 * 
 *
 */
public interface MachineLearningExtractionSDK {

	/**
	 * Function to get field value model used for keyword extraction.
	 * 
	 * @param batchInstanceIdentifier String identifier for batch instance
	 * @param datasetName String identifier for model
	 * @param fieldData {@link FieldData} object containing value and location
	 * @param modelPath String path for model
	 * @param customParameters {@link CustomParameters} object having necessary parameters
	 * @param fieldTypeName String name for field type
	 * @param fieldName String field name
	 */
	void generateModel(final String batchInstanceIdentifier, final String datasetName, final FieldData fieldData,
			final String modelPath, CustomParameters customParameters, final String fieldTypeName, final String fieldName)
			throws MLException;

	/**
	 * Function to get field value model used for keyword extraction.
	 * 
	 * @param fieldData {@link FieldData} object containing value and location
	 * @param modelPath String path for model
	 * @param customParameters {@link CustomParameters} object
	 * @param fieldTypeName String name for field type
	 * @param fieldName String field name
	 */
	void generateModel(final FieldData fieldData, final String modelPath, CustomParameters customParameters,
			final String fieldTypeName, final String fieldName) throws MLException;

	/**
	 * Function to extract data from field value model.
	 * 
	 * @param modelName String model name
	 * @param modelFolder String model folder
	 * @param letter String data letter
	 * @param sortedValues List&lt;String&gt; normalized value data
	 * @param fieldName String field name
	 * @return List&lt;FieldType&gt; field value list
	 * @throws MLException
	 */
	List<FieldType> extractField(final String modelName, final String modelFolder, final String letter,
			final List<String> sortedValues, String fieldName) throws MLException;

	/**
	 * Function to extract data from field value model.
	 * 
	 * @param modelName String model name
	 * @param modelFolder String model folder
	 * @param letter String data letter
	 * @return List&lt;FieldType&gt; field value list
	 * @throws MLException
	 */
	List<FieldType> extractField(final String modelName, final String modelFolder, final String letter)
			throws MLException;
}
