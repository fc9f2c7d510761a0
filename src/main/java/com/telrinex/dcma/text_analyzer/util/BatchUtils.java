/*
 * Helpers that work on batch document fields and on parsed custom parameters. Field helpers look
 * up a document-level field by name, copy region bounds into a coordinate DTO, and stamp a page id
 * onto alternate values. createCustomParameter starts from the built-in regex of every non-special
 * value type and then appends the regex and block entries of every field's parameters.
 * mergeCustomParameters folds one parameters object into another in place. Both de-duplicate with
 * contains, so they depend on the equals of the data classes.
 */
package com.telrinex.dcma.text_analyzer.util;

import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Field;
import com.telrinex.dcma.shared.enums.Type;
import com.telrinex.dcma.text_analyzer.businessdata.dto.CoordinateDto;
import com.telrinex.dcma.text_analyzer.layout.Region;
import com.telrinex.dcma.text_analyzer.vo.CustomBlockData;
import com.telrinex.dcma.text_analyzer.vo.CustomParameters;
import com.telrinex.dcma.text_analyzer.vo.CustomRegexData;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class BatchUtils {

	/**
	 * All members are static, so instances are not allowed.
	 */
	private BatchUtils() {

	}

	/**
	 * Returns the first field whose name matches case-insensitively, so "total" matches "TOTAL".
	 * Returns null when the fields or the name are null or empty, or when nothing matches.
	 */
	public static DocField getDocFieldByName(Document.DocumentLevelFields documentLevelFields, String name) {
		// Stays null when the search is skipped; the return maps both that case and an empty
		// result to null.
		Optional<DocField> optionalDocField = null;
		if (null != documentLevelFields && !TelrinexStringUtil.isNullOrEmpty(name)) {
			List<DocField> docFieldList = documentLevelFields.getDocumentLevelField();
			optionalDocField = docFieldList.stream().filter(docField -> name.equalsIgnoreCase(docField.getName())).findFirst();
		}
		return optionalDocField == null ? null : optionalDocField.orElse(null);
	}

	/**
	 * Gets the co-ordinates as a coordinateDTO.
	 * 
	 * @param span {@link Region}
	 * @return {@link CoordinateDto}
	 */
	public static CoordinateDto getCoordinates(final Region span) {
		// A null region gives a null DTO rather than one with zeroed bounds.
		CoordinateDto spanCoordinates = null;
		if (null != span) {
			spanCoordinates = new CoordinateDto();
			spanCoordinates.setX0(span.getX0());
			spanCoordinates.setX1(span.getX1());
			spanCoordinates.setY0(span.getY0());
			spanCoordinates.setY1(span.getY1());
		}
		return spanCoordinates;
	}

	/**
	 * It assigns page Id to alternate values.
	 * 
	 * @param pageId of parent word.
	 * @param docFields Document Level Fields.
	 */
	public static void assignPageIDs(final String pageId, final Document.DocumentLevelFields docFields) {
		// Only the alternate values get the page id, and any page they already had is overwritten;
		// fields with no alternate values are left as they are.
		if (null != docFields) {
			List<DocField> documentLevelFieldList = docFields.getDocumentLevelField();
			for (DocField field : documentLevelFieldList) {
				if (null != field) {
					DocField.AlternateValues alternateValues = field.getAlternateValues();
					if (null != alternateValues) {
						List<Field> alternateValueList = alternateValues.getAlternateValue();
						for (Field alternateValue : alternateValueList) {
							alternateValue.setPage(pageId);
						}
					}
				}
			}
		}
	}

	/**
	 * Consolidates all the custom parameter from custom map.
	 * 
	 * @param customsMap Map<String, Map<String, CustomParameters>> from parser.
	 * @return consolidated CustomParameters
	 */
	public static CustomParameters createCustomParameter(final Map<String, Map<String, CustomParameters>> customsMap) {
		// The block collection comes from a new object; if it is empty, a list is created and set
		// when the first block entry is met.
		CustomParameters customParameters = new CustomParameters();
		Collection<CustomBlockData> customBlockDatas = customParameters.getCustomBlockDatas();

		// One entry per non-special type, holding the type's name and regex; these built-in
		// entries always come first in the result.
		List<CustomRegexData> customRegexDatas = new ArrayList<CustomRegexData>(Type.getNonSpecialTypes().size());
		CustomRegexData customRegexData = null;
		for (Type type : Type.getNonSpecialTypes()) {
			customRegexData = new CustomRegexData();
			customRegexData.setTypeName(type.name());
			customRegexData.setRegex(type.getRegex());
			customRegexDatas.add(customRegexData);
		}
		// This will contain by default value-type available in text-analyzer.
		customParameters.setCustomRegexDatas(customRegexDatas);

		if (null != customsMap && !customsMap.isEmpty()) {
			for (Map<String, CustomParameters> map : customsMap.values()) {
				if (null != map) {
					for (CustomParameters param : map.values()) {
						if (null != param) {
							Collection<CustomRegexData> fieldCustomRegexs = param.getCustomRegexDatas();
							if (!CollectionUtil.isEmpty(fieldCustomRegexs)) {
								// Only reached when there are no non-special types to seed the
								// list.
								if (CollectionUtil.isEmpty(customRegexDatas)) {
									customRegexDatas = new ArrayList<CustomRegexData>(1);
									customParameters.setCustomRegexDatas(customRegexDatas);
								}
								for (CustomRegexData regex : fieldCustomRegexs) {
									// Duplicates across fields are added once, in order of first
									// appearance. For example, two fields that both carry regex R
									// and block B give the built-ins plus one R and one B.
									if (!customRegexDatas.contains(regex)) {
										customRegexDatas.add(regex);
									}
								}
							}
							Collection<CustomBlockData> fieldCustomBlocks = param.getCustomBlockDatas();
							if (!CollectionUtil.isEmpty(fieldCustomBlocks)) {
								if (CollectionUtil.isEmpty(customBlockDatas)) {
									customBlockDatas = new ArrayList<CustomBlockData>(1);
									customParameters.setCustomBlockDatas(customBlockDatas);
								}
								for (CustomBlockData regex : fieldCustomBlocks) {
									if (!customBlockDatas.contains(regex)) {
										customBlockDatas.add(regex);
									}
								}
							}
						}
					}
				}
			}
		}
		return customParameters;
	}

	/**
	 * Merges the additional parameters of Custom Parameters, with base parameter.
	 * 
	 * @param modelCP base parameter
	 * @param deserCP additional parameter to be merged.
	 */
	public static void mergeCustomParameters(final CustomParameters modelCP, final CustomParameters deserCP) {
		// Does nothing if either argument is null; only modelCP is changed.
		if (null != modelCP && null != deserCP) {
			Collection<CustomBlockData> modelBlockDatas = modelCP.getCustomBlockDatas();
			Collection<CustomRegexData> modelRegexDatas = modelCP.getCustomRegexDatas();
			Collection<CustomBlockData> deserBlockDatas = deserCP.getCustomBlockDatas();
			Collection<CustomRegexData> deserRegexDatas = deserCP.getCustomRegexDatas();
			if (!CollectionUtil.isEmpty(deserRegexDatas)) {
				if (CollectionUtil.isEmpty(modelRegexDatas)) {
					// An empty model collection adopts deserCP's collection through the setter
					// instead of copying entries one by one.
					modelCP.setCustomRegexDatas(deserRegexDatas);
				} else {
					// Appends in deserCP order and skips entries already present by equals; model
					// {A,B} merged with {B,C} gives {A,B,C}.
					for (CustomRegexData data : deserRegexDatas) {
						if (!modelRegexDatas.contains(data)) {
							modelRegexDatas.add(data);
						}
					}
				}
			}
			if (!CollectionUtil.isEmpty(deserBlockDatas)) {
				if (CollectionUtil.isEmpty(modelBlockDatas)) {
					modelCP.setCustomBlockDatas(deserBlockDatas);
				} else {
					for (CustomBlockData data : deserBlockDatas) {
						if (!modelBlockDatas.contains(data)) {
							modelBlockDatas.add(data);
						}
					}
				}
			}
		}

	}
}
