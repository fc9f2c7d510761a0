/*
 * Combines the scores of several dimensions into one confidence map for each Dlf, then rescales
 * the confidences. generateScore runs calculateScore on each non-null dimension and merges every
 * Dlf's span entries into the result using a per-Dlf weight. getDimensionWeightage prefers a
 * weight already stored on the Dlf and otherwise stores the dimension's default there. normalize
 * then reads those stored weights back from the Dlf objects, so the weights written during merging
 * decide the scaling factor.
 */
package com.telrinex.dcma.sdk.machinelearning.extraction.service.score.impl;

import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.AbsoluteDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.Dlf;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.DlfConfidenceMap;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.DlfConfidenceMap.SpanEntry;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.JobParameters;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.TrainingParameters;
import com.telrinex.dcma.sdk.machinelearning.extraction.service.score.SdkScoreGeneratorService;
import com.telrinex.dcma.sdk.textanalyzer.exception.MLException;
import com.telrinex.dcma.util.CollectionUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation to calculate score for various values in field based on {@link AbsoluteDimension} calculated.
 *
 */
public class SdkScoreGeneratorServiceImpl implements SdkScoreGeneratorService {

	private static final long serialVersionUID = 1L;

	private static Logger LOGGER = LoggerFactory.getLogger(SdkScoreGeneratorServiceImpl.class);

	@Override
	public DlfConfidenceMap generateScore(final TrainingParameters trainingSet, final JobParameters jobParameters,
			final Collection<AbsoluteDimension> dimensionCollection, final List<Dlf> dlfList) throws MLException,
			CloneNotSupportedException, JAXBException {
		// Stays null, and is returned as null, when the dimension collection is empty or either
		// parameter object is null.
		DlfConfidenceMap mergedDimensions = null;
		if (!CollectionUtil.isEmpty(dimensionCollection) && null != jobParameters && null != trainingSet) {
			mergedDimensions = new DlfConfidenceMap();
			// Changes the caller's JobParameters before the loop, so every dimension's
			// calculateScore receives the flag.
			jobParameters.setCompetitorEvaluationRequired(true);
			for (AbsoluteDimension dimension : dimensionCollection) {
				if (null != dimension) {
					final DlfConfidenceMap dimensionMap = dimension.calculateScore(trainingSet, jobParameters, dlfList);
					for (Entry<Dlf, List<SpanEntry>> entry : dimensionMap) {
						final float dimensionWeight = getDimensionWeightage(dimension, entry.getKey());
						// The weight passed here comes from the Dlf's stored weight if it has one,
						// otherwise from the dimension's own weight.
						mergedDimensions.merge(entry.getKey(), entry.getValue(), dimensionWeight);
					}
				}
			}
		}
		// normalize ignores a null map, so this step needs no guard of its own.
		normalize(mergedDimensions);
		return mergedDimensions;
	}

	/**
	 * To get the dimension weight for each DLF.
	 * 
	 * @param dimension {@link AbsoluteDimension}
	 * @param dlf {@link Dlf}
	 * @return float weight
	 */
	private float getDimensionWeightage(AbsoluteDimension dimension, Dlf dlf) {
		float weight = dimension.getWeightage();
		final Float weightageFromModel = dlf.getWeightage(dimension.getDimensionType());
		if (null != weightageFromModel) {
			weight = weightageFromModel;
		} else {
			// Recording the default on the Dlf makes later calls for the same dimension type reuse
			// it, and adds it to the sum that normalize divides by.
			dlf.addWeightage(dimension.getDimensionType(), weight);
		}
		LOGGER.debug("Dimension: {} and weightage: {}", dimension.getDimensionType().value(), weight);
		return weight;
	}

	/**
	 * To normalize the calculated confidence of all the DLF.
	 * 
	 * @param dlfConfidenceMap {@link DlfConfidenceMap}
	 */
	private void normalize(DlfConfidenceMap dlfConfidenceMap) {
		if (dlfConfidenceMap != null) {
			for (Entry<Dlf, List<SpanEntry>> entry : dlfConfidenceMap) {
				// Sums every weight stored on the Dlf, including stored weights for dimension
				// types that were not run.
				final Collection<Float> weights = entry.getKey().getAllWeightage();
				float factor = 0f;
				for (Float weight : weights) {
					factor = factor + weight.floatValue();
				}
				final List<SpanEntry> spanEntries = entry.getValue();
				final Iterator<SpanEntry> entries = spanEntries.iterator();
				while (entries.hasNext()) {
					final SpanEntry spanEntry = entries.next();
					if (spanEntry.getConfidence() > 0D) {
						float confidence = spanEntry.getConfidence();
						// For example, stored weights 0.4 and 0.6 give a factor of 1.0, so a
						// confidence of 0.8 becomes 80.
						spanEntry.setConfidence(confidence * 100f / factor);
						spanEntry.setMaxAlternateValueConfidence((spanEntry.getMaxAlternateValueConfidence() * 100.0) / factor);
					} else {
						// Negative confidences are clamped to zero, and their alternate-value
						// confidence is left unscaled.
						spanEntry.setConfidence(0);
					}
				}
			}
		}
	}
}
