package com.telrinex.dcma.sdk.machinelearning.extraction.service.extract;

import com.telrinex.dcma.sdk.machinelearning.extraction.model.DlfTraining;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.RuleSet;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;
import com.telrinex.dcma.text_analyzer.layout.QuadrantTree;
import com.telrinex.dcma.text_analyzer.layout.Region;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/** This interface defines services used for generation of the training model.
 * The service in this interface is tightly bound with the framework and will
 * be used for training.
 */
public interface SdkDlfTrainingService extends Serializable {

	/**
	 * This method is responsible for generating the rules for extraction from
	 * the input parameters. The rules correspond to the anchor points in the
	 * documents which can be searched on any job for extraction.
	 * 
	 * @param trainingDocument
	 *            DlfTraining object used for generating the training
	 *            model
	 * @param zoneToBeTrained
	 *            Zone to be trained
	 * @param pageKey
	 *            Key of the page which is to be trained
	 * @param blackListDlfNames
	 *            blackListDlfNames for the document type
	 * @param valueMap
	 *            valueMap for all DLF and Table column values
	 * @param quadrantTreeMap
	 *            Quadrant tree pre computed
	 * @param allAnchorsMap
	 *            Map of Anchors
	 * @return RuleSet object containing the set of rules for the extraction
	 * @throws MLException
	 */
	RuleSet train(DlfTraining trainingDocument, Region zoneToBeTrained, String pageKey, Set<String> blackListDlfNames,
			Map<String, ValueTypeDto> valueMap, Map<String, QuadrantTree> quadrantTreeMap, Map<String, Set<String>> allAnchorsMap)
			throws MLException;

}
