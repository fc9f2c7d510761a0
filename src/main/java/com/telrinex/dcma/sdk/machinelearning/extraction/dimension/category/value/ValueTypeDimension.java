package com.telrinex.dcma.sdk.machinelearning.extraction.dimension.category.value;

import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.AbsoluteDimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.dimension.Dimension;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.Dlf;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.DlfConfidenceMap;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.DlfExtractionLearningModel;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.JobParameters;
import com.telrinex.dcma.sdk.machinelearning.extraction.model.TrainingParameters;
import com.telrinex.dcma.sdk.machinelearning.extraction.util.ExtractionUtil;
import com.telrinex.dcma.sdk.machinelearning.extraction.weightage.model.DimensionType;
import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.text_analyzer.util.TypeUtils;
import com.telrinex.dcma.text_analyzer.vo.Data;
import com.telrinex.dcma.sdk.textanalyzer.vo.ExtractedData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link ValueTypeDimension} is the absolute dimension for calculating the
 * score of a value for allowing the type or not.
 * This dimension is calculated based on the learning model that stores all the types
 * allowed for the DLF.
 */
public class ValueTypeDimension implements
		AbsoluteDimension {

	/**
	 * serialVersionUID for serialization.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * DIMENSION_WEIGHT for the value type dimension.
	 */
	private static final float DIMENSION_WEIGHT = 5.0f;
	
	/**
	 * weight for the type.
	 */
	private float weight = 0.0f;
	
	/**
	 * DECIMAL_SEPARATOR for calculating score for value types.
	 */
	private static final String DECIMAL_SEPARATOR = ".";
	
	/**
	 * Logger for the code.
	 */
	private static Logger LOGGER = LoggerFactory.getLogger(ValueTypeDimension.class);

	/**
	 * Default weight of 5.0 for this dimension.
	 */
	public ValueTypeDimension() {
		this(DIMENSION_WEIGHT);
	}
	
	public ValueTypeDimension(final float weight) {
		this.weight = weight;
	}
	
	@Override
	public float getWeightage() {
		return this.weight;
	}

	@Override
	public Dimension.DimensionWeightType getType() {
		return Dimension.DimensionWeightType.ADDITIVE;
	}

	@Override
	public DlfConfidenceMap calculateScore(final TrainingParameters trainingSet,
			final JobParameters jobParameters, final List<Dlf> dlfList) {
		// Stays null when the training set or the job parameters are null. dlfList is iterated
		// without a null check, so it must not be null.
		DlfConfidenceMap confidenceMap = null;
		if (null!=trainingSet && null!=jobParameters) {
			confidenceMap = new DlfConfidenceMap();
			for (Dlf dlfToExtract : dlfList) {
				if (null != dlfToExtract) {
					DlfExtractionLearningModel learningModel = dlfToExtract.getLearningModel();
					List<DlfConfidenceMap.SpanEntry> dlfResult = extractDlf(learningModel, jobParameters);
					if (null != dlfResult) {
						for (DlfConfidenceMap.SpanEntry spanEntry : dlfResult) {
							spanEntry.setDlfName(dlfToExtract.getName());
						}
						confidenceMap.put(dlfToExtract, dlfResult);
					}
				}
			}
		}
		return confidenceMap;
	}

	/**
	 * Used to extract a DLF based on the value type learned by the DLF.
	 * @param dlfLearning {@link DlfExtractionLearningModel} instance.
	 * @param jobparams {@link JobParameters} instance.
	 * @return {@link List} of {@link DlfConfidenceMap.SpanEntry} instances.
	 */
	private List<DlfConfidenceMap.SpanEntry> extractDlf(final DlfExtractionLearningModel dlfLearning, final JobParameters jobparams) {
		final Collection<HocrPages.HocrPage> allPages = jobparams.getAllPages();
		List<DlfConfidenceMap.SpanEntry> allEntries = null;
		if (!CollectionUtil.isEmpty(allPages) && null != dlfLearning) {
			for (HocrPages.HocrPage page : allPages) {
				final HocrPages.HocrPage.Corners corners = page.getCorners();
				// The corners are only tested for presence here, and pages without them contribute
				// no entries.
				if (null != corners) {
					final Collection<String> allLearnedTypes = dlfLearning.getAllTypes();
					if (null == allEntries) {
						allEntries = new ArrayList<DlfConfidenceMap.SpanEntry>();
					}
					final List<Data> pageValues = jobparams.getPageValues(page.getPageID());
					if (!CollectionUtil.isEmpty(allLearnedTypes)
						&& null != pageValues) {
						for (final Data value : pageValues) {
							// The regex mapping property map is used to walk the type hierarchy
							// from child to parent.
							final Pair<String, Float> typeWithScore = getTypeWithScore(value, allLearnedTypes, jobparams.getRegexMappingPropertyMap());
							final float score = typeWithScore.getRight();
							LOGGER.debug("Value type dimension score: {}", score);
							// A value whose type matches nothing learned scores 0 and is dropped,
							// so the result holds only matching values.
							if (score > 0) {
								final DlfConfidenceMap.SpanEntry entry = ExtractionUtil.getEntry(value, score, typeWithScore.getKey());
								entry.setMaxAlternateValueConfidence(entry.getConfidence());
								final int indexEntry = allEntries.indexOf(entry);
								if (indexEntry == -1) {
									allEntries.add(entry);
								} else {
									final DlfConfidenceMap.SpanEntry element = allEntries.get(indexEntry);
									// The whole entry is replaced rather than having its
									// confidence raised, so the kept entry carries the type that
									// scored higher. On a tie the first entry stays.
									if(element.getConfidence() < entry.getConfidence()){
										allEntries.set(indexEntry, entry);
									}
								}
							}
						}
					}
				}
			}
		}
		return allEntries;
	}

	/**
	 * To get the matched type and score for a given value and all learned types of the DLF.
	 * @param value {@link Data} instance.
	 * @param allLearnedTypes {@link Collection} of {@link String} type instances.
	 * @param map {@link Map} of value types used to resolve parent types.
	 * @return {@link Pair} of the matched type and its score.
	 */
	private Pair<String, Float> getTypeWithScore(final Data value, final Collection<String> allLearnedTypes, Map<String,ValueTypeDto> map) {
		float score = 0.0f;
		float factor = 1.0f;
		String matchType = null;
		final ExtractedData extractedData = value.getExtractedData();
		if(null != extractedData){
			final ValueTypeDto valueType = extractedData.getValueType();
			// valueType and its type are dereferenced without checks, so they must be present
			// whenever extracted data is.
			final Type type = valueType.getType();
			String types = type.name();
			// For these three kinds the custom type name stands for the type; for built-in kinds
			// the enum name is used.
			if (Type.REGEX == type || Type.COMPOSITE == type || Type.DICTIONARY == type) {
				types = valueType.getCustomType();
			}
			if (null != types) {
				final String originalTypeName = valueType.getCustomType();
				// An exact match of the custom type name scores 1.0, and so does a learned type
				// among its ancestors. A learned type whose own ancestor equals the value's type,
				// or the value's parent other than ALL, scores 0.85.
				String parentType = TypeUtils.getParentType(map, valueType);
				if (allLearnedTypes.contains(originalTypeName)) {
					score = 1.0f;
					matchType = originalTypeName;
				} else if (null != parentType) {
					// The walk ends when no parent is found or the parent is ALL, so the chain is
					// never followed past the root.
					do {
						if (allLearnedTypes.contains(parentType)) {
							score = 1.0f;
							matchType = parentType;
							break;
						}
						parentType = TypeUtils.getParentType(map, parentType);
					} while (null != parentType && !Type.ALL.name().equalsIgnoreCase(parentType));
					// No direct ancestor matched: look for a learned type related through its own ancestors.
					if (null == matchType) {
						// This loop does not stop at a match: a later learned type can replace
						// matchType, while the score stays 0.85.
						for (final String learnTypeValue : allLearnedTypes) {
							String learnParentType = TypeUtils.getParentType(map, learnTypeValue);
							if (null != learnParentType) {
								do {
									if(learnParentType
											.equalsIgnoreCase(originalTypeName)) 
									{
										score = 0.85f;
										// matchType here is the learned type's ancestor, not the
										// learned type itself.
										matchType = learnParentType;
										break;
									} else if (!Type.ALL.name().equalsIgnoreCase(
											TypeUtils.getParentType(map, types))
											&& learnParentType
													.equalsIgnoreCase(TypeUtils.getParentType(map, types))) {
										score = 0.85f;
										matchType = learnParentType;
										break;
									}
									learnParentType = TypeUtils.getParentType(map, learnParentType);
								} while (null != learnParentType
										&& !Type.ALL.name().equalsIgnoreCase(learnParentType));
							}
						}
					}
				}
			}
		}		
		// Short values without a decimal separator are penalised when amounts were learned.
		if(score > 0.0 && (allLearnedTypes.contains(Type.AMOUNT.toString())
				|| allLearnedTypes.contains(Type.USA_AMOUNT.toString()))){
			// score is only positive when extractedData was present, so it is non-null here.
			final String dataValue = extractedData.getValue();
			if(dataValue.length() <= 2 && !dataValue.contains(DECIMAL_SEPARATOR)){
				// For example, "12" matched at 1.0 drops to 0.5, and at 0.85 drops to 0.425. "1.5"
				// or "123" keep their score.
				factor = 0.5f;
			}
		}
		// With no match this is (null, 0.0).
		return new ImmutablePair<String, Float>(matchType, score * factor);
	}	
	
	@Override
	public DimensionType getDimensionType() {
		return DimensionType.VALUE_TYPE;
	}
	
	@Override
	public DlfConfidenceMap calculateScore(TrainingParameters trainingSet,
			JobParameters jobParameters) {
		return null;
	}
}
