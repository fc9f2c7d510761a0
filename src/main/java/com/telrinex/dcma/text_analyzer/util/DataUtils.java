package com.telrinex.dcma.text_analyzer.util;

import com.telrinex.dcma.sdk.textanalyzer.vo.ExtractedData;
import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.businessdata.dto.ValueTypeDto;
import com.telrinex.dcma.text_analyzer.vo.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Selects values of a page by their type.
 */
public final class DataUtils {

	private DataUtils() {
	}

	/**
	 * @param values {@link Collection} of {@link Data}, may be null
	 * @param types {@link Type}... the types wanted
	 * @return {@link Collection} of the values whose own type is one of the types, in their order; never null
	 */
	public static Collection<Data> getValuesByTypes(final Collection<Data> values, final Type... types) {
		final List<Type> typeList = Arrays.asList(types);
		final List<Data> found = new ArrayList<Data>();
		if (null != values) {
			for (final Data value : values) {
				final Type type = getType(value);
				if (null != type && typeList.contains(type)) {
					found.add(value);
				}
			}
		}
		return found;
	}

	/**
	 * @param values {@link Collection} of {@link Data}, may be null
	 * @param types {@link Type}... the types wanted
	 * @return {@link Collection} of the values whose own type, or one of its ancestors, is one of the types; never null
	 */
	public static Collection<Data> getValuesByTypeInHierarchy(final Collection<Data> values, final Type... types) {
		final List<Type> typeList = Arrays.asList(types);
		final List<Data> found = new ArrayList<Data>();
		if (null != values) {
			for (final Data value : values) {
				Type type = getType(value);
				while (null != type) {
					if (typeList.contains(type)) {
						found.add(value);
						break;
					}
					type = type.getParentType();
				}
			}
		}
		return found;
	}

	/**
	 * Adds one value to the list for each place the words map holds for the value's text: a copy of the value with that
	 * rectangle. Values whose text the map does not hold are left out.
	 * 
	 * @param target {@link List} of {@link Data} to add to
	 * @param wordsMap {@link Map} of a text to the rectangles it was found at
	 * @param values {@link Collection} of {@link Data}, may be null
	 */
	public static void addValues(final List<Data> target, final Map<String, Collection<CoordinateDto>> wordsMap,
			final Collection<Data> values) {
		if (null != target && null != wordsMap && null != values) {
			for (final Data value : values) {
				final ExtractedData extractedData = value.getExtractedData();
				if (null != extractedData && null != extractedData.getValue()) {
					final Collection<CoordinateDto> places = wordsMap.get(extractedData.getValue().trim());
					if (null != places) {
						for (final CoordinateDto place : places) {
							final Data placed = new Data();
							placed.setExtractedData(extractedData);
							placed.setCoordinates(place);
							placed.setBlockData(value.getBlockData());
							target.add(placed);
						}
					}
				}
			}
		}
	}

	private static Type getType(final Data value) {
		Type type = null;
		if (null != value && null != value.getExtractedData()) {
			final ValueTypeDto valueType = value.getExtractedData().getValueType();
			type = null == valueType ? null : valueType.getType();
		}
		return type;
	}
}
