package com.telrinex.dcma.datasynchronize.util;

import com.telrinex.dcma.da.domain.AdvancedKVExtraction;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.BatchClassPluginConfig;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.FieldTypeBarcode;
import com.telrinex.dcma.da.domain.KVExtraction;
import com.telrinex.dcma.da.domain.PluginConfig;
import com.telrinex.dcma.da.domain.RegexValidation;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * Builds CRC32 checksums of the fields of batch class entities. Each method joins the chosen
 * fields, each followed by ";", in a fixed order and hashes the result. Reordering, adding or
 * removing a field changes every checksum the method produces.
 */
public class ChecksumGeneratorUtil {

	/**
	 * One instance is created on first use and reused by every later call.
	 */
	private static Checksum checksum;

	private static final String SEPARATOR = ";";

	/**
	 * Generates a checksum for the provided string value.
	 * 
	 * @param value {@link String} Actual value which is used to generate the checksum.
	 * @return checksum value generated for the provided string value, 0 if the value is null.
	 */
	public static long getChecksum(String value) {
		long checksumValue = 0;
		if (null != value) {
			// The string is hashed as the bytes returned by getBytes().
			byte[] data = value.getBytes();

			// The instance is created lazily. On later calls reset() must come first, or the bytes
			// of earlier values would be folded into this result.
			synchronized (ChecksumGeneratorUtil.class) {
				if (null == checksum) {
					checksum = new CRC32();
				} else {
					checksum.reset();
				}
				checksum.update(data, 0, data.length);
				// CRC32 holds 32 bits, so the result is always between 0 and 4294967295 and never
				// negative.
				checksumValue = checksum.getValue();
			}
		}
		return checksumValue;
	}

	/**
	 * Generates checksum for a batch class from its name, version, identifier and description.
	 * 
	 * @param batchClass {@link BatchClass}
	 * @return checksum
	 */
	public static long generateBatchClassChecksum(BatchClass batchClass) {
		long checksum = 0;
		if (null != batchClass) {
			// A null field adds nothing, while an empty string adds ";". For name "A", version
			// "1", identifier null and description "d", the hashed string is "A;1;d;".
			String bcName = addSepratorIfNotNull(batchClass.getName());
			String bcVersion = addSepratorIfNotNull(batchClass.getVersion());
			String bcIdentifier = addSepratorIfNotNull(batchClass.getIdentifier());
			String bcDescription = addSepratorIfNotNull(batchClass.getDescription());
			String checksumString = TelrinexStringUtil.concatenate(bcName, bcVersion, bcIdentifier, bcDescription);
			checksum = getChecksum(checksumString);
		}
		return checksum;
	}

	/**
	 * Generates checksum for a Document Type from its name, description, minimum confidence threshold and identifier.
	 * 
	 * @param documentType
	 * @return checksum
	 */
	public static long generateDocumentTypeChecksum(DocumentType documentType) {
		long checksum = 0l;
		if (null != documentType) {
			String documentTypeName = addSepratorIfNotNull(documentType.getName());
			String documentTypeDescription = addSepratorIfNotNull(documentType.getDescription());
			// The threshold is always added with its separator, even when the other fields are
			// null.
			String documentMinConfidenceThreshold = TelrinexStringUtil.concatenate(
					documentType.getMinConfidenceThreshold(), SEPARATOR);
			String documentTypeIdentifier = addSepratorIfNotNull(documentType.getIdentifier());
			String checksumString = TelrinexStringUtil.concatenate(documentTypeName, documentTypeDescription,
					documentMinConfidenceThreshold, documentTypeIdentifier);
			checksum = getChecksum(checksumString);
		}
		return checksum;
	}

	/**
	 * Generates checksum for a Field Type from its dataType, description, orderNumber, pattern, identifier,<br>
	 * sampleValue, OCR confidence threshold, name, isReadOnly, isHidden, categoryName,<br>
	 * fieldOptionValueList, widgetType, regex listing separator, barcode type.
	 * 
	 * @param fieldType
	 * @return checksum
	 */
	public static long generateFieldTypeChecksum(FieldType fieldType) {
		long checksum = 0l;
		if (null != fieldType) {
			// Enums contribute their constant name, so renaming a constant changes the checksum. A
			// null enum adds nothing.
			String fieldDataType = null == fieldType.getDataType() ? "" : TelrinexStringUtil.concatenate(fieldType
					.getDataType().name(), SEPARATOR);
			String fieldTypeDescription = addSepratorIfNotNull(fieldType.getDescription());
			// Numeric and boolean values are always written with a separator, so they keep their
			// place in the string.
			String fieldTypeOrder = TelrinexStringUtil.concatenate(fieldType.getFieldOrderNumber(), SEPARATOR);
			String fieldTypePattern = addSepratorIfNotNull(fieldType.getPattern());
			String fieldTypeIdentifier = addSepratorIfNotNull(fieldType.getIdentifier());
			String fieldTypeSampleValue = addSepratorIfNotNull(fieldType.getSampleValue());
			String fieldTypeOCRConfidenceThreshold = TelrinexStringUtil.concatenate(
					fieldType.getOcrConfidenceThreshold(), SEPARATOR);
			String fieldTypeName = addSepratorIfNotNull(fieldType.getName());
			String fieldTypeIsReadOnly = TelrinexStringUtil.concatenate(fieldType.getIsReadOnly(), SEPARATOR);
			String fieldTypeIsHidden = TelrinexStringUtil.concatenate(fieldType.isHidden(), SEPARATOR);
			String fieldTypeCategory = addSepratorIfNotNull(fieldType.getCategoryName());
			String fieldTypeOptionValue = addSepratorIfNotNull(fieldType.getFieldOptionValueList());
			String fieldWidgetType = null == fieldType.getWidgetType() ? "" : TelrinexStringUtil.concatenate(fieldType
					.getWidgetType().name(), SEPARATOR);
			String fieldTypeRegexListingSeprator = addSepratorIfNotNull(fieldType.getRegexListingSeparator());
			// A null or empty barcode type adds nothing. Other string fields add ";" when empty,
			// because addSepratorIfNotNull only checks for null.
			String fieldBarcodeType = TelrinexStringUtil.isNullOrEmpty(fieldType.getBarcodeType()) ? ""
					: TelrinexStringUtil.concatenate(fieldType.getBarcodeType(), SEPARATOR);
			String checksumString = TelrinexStringUtil.concatenate(fieldDataType, fieldTypeDescription, fieldTypeOrder,
					fieldTypePattern, fieldTypeIdentifier, fieldTypeSampleValue, fieldTypeOCRConfidenceThreshold, fieldTypeName,
					fieldTypeIsReadOnly, fieldTypeIsHidden, fieldTypeCategory, fieldTypeOptionValue, fieldWidgetType,
					fieldTypeRegexListingSeprator, fieldBarcodeType);
			checksum = getChecksum(checksumString);
		}
		return checksum;
	}

	/**
	 * Generates checksum for a KV extraction from its extract zone, fetch value, page value, key fuzziness, number of words,<br>
	 * weight, order number, use existing key, value pattern, location type, length, xoffset, yoffset, key pattern,<br>
	 * width.
	 * 
	 * @param kvExtraction
	 * @return checksum
	 */
	public static long generateKVExtractionChecksum(KVExtraction kvExtraction) {
		long checksum = 0l;
		if (null != kvExtraction) {
			// Enum and key fuzziness values add nothing when null. The numeric and boolean values
			// below are always written.
			String kvExtractionZone = null == kvExtraction.getExtractZone() ? "" : TelrinexStringUtil.concatenate(
					kvExtraction.getExtractZone().name(), SEPARATOR);
			String kvExtractionFetchValue = null == kvExtraction.getFetchValue() ? "" : TelrinexStringUtil
					.concatenate(kvExtraction.getFetchValue().name(), SEPARATOR);
			String kvExtractionPageValue = null == kvExtraction.getPageValue() ? "" : TelrinexStringUtil.concatenate(
					kvExtraction.getPageValue().name(), SEPARATOR);
			String kvExtractionKeyFuzzyness = null == kvExtraction.getKeyFuzziness() ? "" : TelrinexStringUtil
					.concatenate(kvExtraction.getKeyFuzziness(), SEPARATOR);
			String kvExtractionNoOfWords = TelrinexStringUtil.concatenate(kvExtraction.getNoOfWords(), SEPARATOR);
			String kvExtractionMultiplier = TelrinexStringUtil.concatenate(kvExtraction.getWeight(), SEPARATOR);
			String kvExtractionOrderNo = TelrinexStringUtil.concatenate(kvExtraction.getOrderNo(), SEPARATOR);
			String kvExtractionUseExisting = TelrinexStringUtil.concatenate(kvExtraction.isUseExistingKey(), SEPARATOR);
			String kvExtractionValuePattern = addSepratorIfNotNull(kvExtraction.getValuePattern());
			String kvExtractionLocation = null == kvExtraction.getLocationType() ? "" : TelrinexStringUtil
					.concatenate(kvExtraction.getLocationType().name(), SEPARATOR);
			String kvExtractionLength = TelrinexStringUtil.concatenate(kvExtraction.getLength(), SEPARATOR);
			String kvExtractionXOffset = TelrinexStringUtil.concatenate(kvExtraction.getXoffset(), SEPARATOR);
			String kvExtractionYOffset = TelrinexStringUtil.concatenate(kvExtraction.getYoffset(), SEPARATOR);
			String kvExtractionKeyPattern = addSepratorIfNotNull(kvExtraction.getKeyPattern());
			String kvExtractionWidth = TelrinexStringUtil.concatenate(kvExtraction.getWidth(), SEPARATOR);
			String checksumString = TelrinexStringUtil.concatenate(kvExtractionZone, kvExtractionFetchValue, kvExtractionPageValue,
					kvExtractionKeyFuzzyness, kvExtractionNoOfWords, kvExtractionMultiplier, kvExtractionOrderNo,
					kvExtractionUseExisting, kvExtractionValuePattern, kvExtractionLocation, kvExtractionLength,
					kvExtractionXOffset, kvExtractionYOffset, kvExtractionKeyPattern, kvExtractionWidth);
			checksum = getChecksum(checksumString);
		}
		return checksum;
	}

	/**
	 * Generates checksum for a Field Type Barcode entity with the values from x0_Cord, y0_Cord, x1_Cord, y1_Cord fields of the
	 * fieldType barcode entity.
	 * 
	 * @param fieldTypeBarcode
	 * @return checksum
	 */
	public static long generateFieldTypeBarcodeChecksum(FieldTypeBarcode fieldTypeBarcode) {
		long checksum = 0l;
		if (null != fieldTypeBarcode) {
			// toString() is called on each coordinate directly, so all four coordinates must be
			// non-null.
			String x0Cord = TelrinexStringUtil.concatenate(fieldTypeBarcode.getX0Coord().toString(), SEPARATOR);
			String y0Cord = TelrinexStringUtil.concatenate(fieldTypeBarcode.getY0Coord().toString(), SEPARATOR);
			String x1Cord = TelrinexStringUtil.concatenate(fieldTypeBarcode.getX1Coord().toString(), SEPARATOR);
			String y1Cord = TelrinexStringUtil.concatenate(fieldTypeBarcode.getY1Coord().toString(), SEPARATOR);
			String checksumString = TelrinexStringUtil.concatenate(x0Cord, y0Cord, x1Cord, y1Cord);
			checksum = getChecksum(checksumString);
		}
		return checksum;
	}

	/**
	 * Generates checksum for a regex validation entity with the values from pattern.
	 * 
	 * @param regexValidation
	 * @return checksum
	 */
	public static long generateRegexValidationChecksum(RegexValidation regexValidation) {
		long checksum = 0l;
		if (null != regexValidation) {
			String regexValidationPattern = addSepratorIfNotNull(regexValidation.getPattern());
			// Only the pattern is hashed. A null pattern hashes the empty string, and a pattern
			// "x" hashes "x;".
			checksum = getChecksum(regexValidationPattern);
		}
		return checksum;
	}

	/**
	 * Generates checksum for a advanced kv extraction entity with the values from keyX0Coord, keyY0Coord, keyX1Coord, keyY1Coord,
	 * valueX0Coord, valueY0Coord, valueX1Coord, valueY1Coord.
	 * 
	 * @param advancedKVExtraction
	 * @return checksum
	 */
	public static long generateAdvancedKVExtractionChecksum(AdvancedKVExtraction advancedKVExtraction) {
		long checksum = 0l;
		if (null != advancedKVExtraction) {
			// The key box is written before the value box, each in x0, y0, x1, y1 order.
			String advancedKVExtractionKeyX0 = TelrinexStringUtil.concatenate(advancedKVExtraction.getKeyX0Coord(), SEPARATOR);
			String advancedKVExtractionKeyY0 = TelrinexStringUtil.concatenate(advancedKVExtraction.getKeyY0Coord(), SEPARATOR);
			String advancedKVExtractionKeyX1 = TelrinexStringUtil.concatenate(advancedKVExtraction.getKeyX1Coord(), SEPARATOR);
			String advancedKVExtractionKeyY1 = TelrinexStringUtil.concatenate(advancedKVExtraction.getKeyY1Coord(), SEPARATOR);
			String advancedKVExtractionValueX0 = TelrinexStringUtil.concatenate(advancedKVExtraction.getValueX0Coord(), SEPARATOR);
			String advancedKVExtractionValueY0 = TelrinexStringUtil.concatenate(advancedKVExtraction.getValueY0Coord(), SEPARATOR);
			String advancedKVExtractionValueX1 = TelrinexStringUtil.concatenate(advancedKVExtraction.getValueX1Coord(), SEPARATOR);
			String advancedKVExtractionValueY1 = TelrinexStringUtil.concatenate(advancedKVExtraction.getValueY1Coord(), SEPARATOR);
			String checksumString = TelrinexStringUtil.concatenate(advancedKVExtractionKeyX0, advancedKVExtractionKeyY0,
					advancedKVExtractionKeyX1, advancedKVExtractionKeyY1, advancedKVExtractionValueX0, advancedKVExtractionValueY0,
					advancedKVExtractionValueX1, advancedKVExtractionValueY1);
			checksum = getChecksum(checksumString);
		}
		return checksum;
	}

	/**
	 * Generates checksum for a batch class plugin config entity with the values from dataType, description, isMandatory, name and
	 * multiValue fields of the plugin config. It also includes the value of the batch class plugin config.
	 * 
	 * @param batchClassPluginConfig
	 * @return checksum
	 */
	public static long generateBatchClassPluginConfigChecksum(BatchClassPluginConfig batchClassPluginConfig) {
		long checksum = 0l;
		if (null != batchClassPluginConfig) {
			// The plugin config is dereferenced without a check, so it must be non-null whenever
			// the batch class plugin config is.
			PluginConfig pluginConfig = batchClassPluginConfig.getPluginConfig();
			String dataType = null == pluginConfig.getDataType() ? "" : TelrinexStringUtil.concatenate(pluginConfig
					.getDataType().name(), SEPARATOR);
			String description = addSepratorIfNotNull(pluginConfig.getDescription());
			String isMandatory = TelrinexStringUtil.concatenate(pluginConfig.isMandatory(), SEPARATOR);
			String configurationName = addSepratorIfNotNull(pluginConfig.getName());
			String configurationMultiValue = TelrinexStringUtil.concatenate(pluginConfig.isMultiValue(), SEPARATOR);
			// The configured value comes from the batch class plugin config. The other fields come
			// from its plugin config.
			String configValue = addSepratorIfNotNull(batchClassPluginConfig.getValue());
			String checksumString = TelrinexStringUtil.concatenate(dataType, description, isMandatory, configurationName,
					configurationMultiValue, configValue);
			checksum = getChecksum(checksumString);
		}
		return checksum;
	}

	/**
	 * Returns the value followed by ";", or "" when the value is null. An empty value still yields
	 * ";".
	 */
	private static String addSepratorIfNotNull(final String value) {
		String finalValue = "";
		if (null != value) {
			finalValue = TelrinexStringUtil.concatenate(value, SEPARATOR);
		}
		return finalValue;
	}
}
