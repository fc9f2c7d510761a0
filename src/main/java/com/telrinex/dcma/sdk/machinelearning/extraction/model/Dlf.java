package com.telrinex.dcma.sdk.machinelearning.extraction.model;

import com.telrinex.dcma.sdk.machinelearning.extraction.weightage.model.DimensionType;

import java.io.Serializable;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * A document level field of a trained document type: its name, its learning model and the weight of each dimension it is scored
 * in.
 */
public class Dlf implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private DlfExtractionLearningModel learningModel;

	private Map<DimensionType, Float> weightages;

	/**
	 * @return {@link String} the field's name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name {@link String}
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return {@link DlfExtractionLearningModel} what was learned for the field
	 */
	public DlfExtractionLearningModel getLearningModel() {
		return learningModel;
	}

	/**
	 * @param learningModel {@link DlfExtractionLearningModel}
	 */
	public void setLearningModel(final DlfExtractionLearningModel learningModel) {
		this.learningModel = learningModel;
	}

	/**
	 * @param dimensionType {@link DimensionType}
	 * @return {@link Float} the weight of the dimension for this field, or null when none is recorded
	 */
	public Float getWeightage(final DimensionType dimensionType) {
		return null == weightages ? null : weightages.get(dimensionType);
	}

	/**
	 * @param dimensionType {@link DimensionType}
	 * @param weightage float the weight of the dimension for this field
	 */
	public void addWeightage(final DimensionType dimensionType, final float weightage) {
		if (null == weightages) {
			weightages = new EnumMap<DimensionType, Float>(DimensionType.class);
		}
		weightages.put(dimensionType, weightage);
	}

	/**
	 * @return {@link Collection} of the recorded weights; empty when none is
	 */
	public Collection<Float> getAllWeightage() {
		if (null == weightages) {
			weightages = new EnumMap<DimensionType, Float>(DimensionType.class);
		}
		return weightages.values();
	}
}
