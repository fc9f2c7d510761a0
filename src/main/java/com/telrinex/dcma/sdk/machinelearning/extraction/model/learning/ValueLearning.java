package com.telrinex.dcma.sdk.machinelearning.extraction.model.learning;

import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;

import java.io.Serializable;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * The value types a DLF's value was learned with, by name: the custom type name of a type, else the name of its {@link Type}.
 */
public class ValueLearning implements Serializable {

	private static final long serialVersionUID = 1L;

	private Collection<String> types;

	/**
	 * @param valueType {@link ValueTypeDto} the type of one sample
	 */
	public void addValueTypeDto(final ValueTypeDto valueType) {
		if (null != valueType) {
			String name = valueType.getCustomType();
			if ((null == name || name.isEmpty()) && null != valueType.getType()) {
				name = valueType.getType().name();
			}
			if (null != name) {
				getOrCreateTypes().add(name);
			}
		}
	}

	/**
	 * @param valueLearning {@link ValueLearning} whose types are added to this one's; null is ignored
	 */
	public void merge(final ValueLearning valueLearning) {
		if (null != valueLearning && null != valueLearning.types) {
			getOrCreateTypes().addAll(valueLearning.types);
		}
	}

	/**
	 * @return {@link Collection} of the learned type names, or null before any was learned
	 */
	public Collection<String> getTypes() {
		return types;
	}

	private Collection<String> getOrCreateTypes() {
		if (null == types) {
			types = new LinkedHashSet<String>();
		}
		return types;
	}
}
