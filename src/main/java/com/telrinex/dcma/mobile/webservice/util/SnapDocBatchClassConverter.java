/*
 * Converts a stored batch class graph into the tree of mobile web service models. convert copies
 * the batch class's own fields, then walks each document type, which in turn walks its field types
 * and page types; each field type walks its key-value extractions (with an optional advanced
 * extraction), regex validations and barcode zones. Plugin settings of the document assembler and
 * search classification plugins are converted by convertBCPluginProperties, which convert calls
 * last and which can also be called alone. Child records that carry only a numeric id get a string
 * identifier made from a type prefix property and the hex form of that id. No fields are kept, so
 * one instance can serve any number of calls.
 */
package com.telrinex.dcma.mobile.webservice.util;

import com.telrinex.dcma.core.TelrinexProperty;
import com.telrinex.dcma.core.common.KVExtractZone;
import com.telrinex.dcma.core.common.KVFetchValue;
import com.telrinex.dcma.core.common.KVPageValue;
import com.telrinex.dcma.core.common.LocationType;
import com.telrinex.dcma.da.domain.AdvancedKVExtraction;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.BatchClassPlugin;
import com.telrinex.dcma.da.domain.BatchClassPluginConfig;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.FieldTypeBarcode;
import com.telrinex.dcma.da.domain.KVExtraction;
import com.telrinex.dcma.da.domain.PageType;
import com.telrinex.dcma.da.domain.PluginConfig;
import com.telrinex.dcma.da.domain.RegexValidation;
import com.telrinex.dcma.mobile.webservice.models.ActionConfigurations;
import com.telrinex.dcma.mobile.webservice.models.SnapDocActionConfig;
import com.telrinex.dcma.mobile.webservice.models.SnapDocAdvanceKVExtraction;
import com.telrinex.dcma.mobile.webservice.models.SnapDocBatchClass;
import com.telrinex.dcma.mobile.webservice.models.SnapDocDocumentType;
import com.telrinex.dcma.mobile.webservice.models.SnapDocFieldType;
import com.telrinex.dcma.mobile.webservice.models.SnapDocFieldTypeBarcode;
import com.telrinex.dcma.mobile.webservice.models.SnapDocKVExtraction;
import com.telrinex.dcma.mobile.webservice.models.SnapDocPageType;
import com.telrinex.dcma.mobile.webservice.models.SnapDocRegexValidation;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 * This class is responsible for converting a BatchClass object to a SnapDocBatchClass object. It implements all the functionality
 * which is required to do this, Also it supports all sub model entity to be converted.
 */
public class SnapDocBatchClassConverter {

	/**
	 * This api will convert a BatchClass object to a SnapDocBatchClass object. Null source will be ignored and will return null for
	 * same input. It will recursively convert the batch class and its child entities
	 */
	public SnapDocBatchClass convert(BatchClass batchClass) {
		// The result stays null only when the input is null; every other path builds a new model.
		SnapDocBatchClass snapDocBatchClass = null;
		if (null != batchClass) {
			snapDocBatchClass = new SnapDocBatchClass();
			snapDocBatchClass.setBcIdentifier(batchClass.getIdentifier());
			snapDocBatchClass.setBcName(batchClass.getName());
			snapDocBatchClass.setBcDescription(batchClass.getDescription());
			snapDocBatchClass.setBcVersion(batchClass.getVersion());
			// getLastModified must be non-null here, because toString is called on it directly.
			snapDocBatchClass.setLastModified(batchClass.getLastModified().toString());

			// The document type list is iterated directly, so it must be non-null; an empty list
			// produces an empty, not null, list on the model.
			List<DocumentType> allDocTypes = batchClass.getDocumentTypes();
			List<SnapDocDocumentType> snapDocDocumentTypes = new ArrayList<SnapDocDocumentType>();
			for (DocumentType docType : allDocTypes) {
				// The batch class identifier is passed down so each converted document type
				// records which batch class it belongs to.
				SnapDocDocumentType snapDocDocumentType = convertDocumentTypes(docType, batchClass.getIdentifier());
				// Null entries in the source list are dropped, since convertDocumentTypes returns
				// null for them.
				if (null != snapDocDocumentType) {
					snapDocDocumentTypes.add(snapDocDocumentType);
				}
			}

			snapDocBatchClass.setBCToDocType(snapDocDocumentTypes);

			// Retrieving DA and SC Plugin configurations.
			SnapDocActionConfig snapDocActionConfig = convertBCPluginProperties(batchClass);
			// For a non-null batch class convertBCPluginProperties always returns an object, even
			// when neither plugin exists, so the model always receives a config whose lists may
			// remain unset.
			if (null != snapDocActionConfig) {
				snapDocBatchClass.setPluginConfigurations(snapDocActionConfig);
			}
		}
		return snapDocBatchClass;
	}

	/**
	 * This method converts a DocumentType object to SnapDocDocumentType object.
	 * 
	 * @param docType DocumentType object to be converted.
	 * @param batchClassIdentifier BatchClassIdentifier for each doctype entry.
	 * @return SnapDocDocumentType converted object.
	 */
	private SnapDocDocumentType convertDocumentTypes(DocumentType docType, String batchClassIdentifier) {
		// Returns null for a null document type; otherwise a model holding the copied fields plus
		// converted field and page lists.
		SnapDocDocumentType snapDocDocumentType = null;
		if (null != docType) {
			snapDocDocumentType = new SnapDocDocumentType();
			snapDocDocumentType.setIdentifier(docType.getIdentifier());
			snapDocDocumentType.setDtName(docType.getName());
			snapDocDocumentType.setDtDescription(docType.getDescription());
			snapDocDocumentType.setMinConfidenceThreshold(docType.getMinConfidenceThreshold());
			snapDocDocumentType.setBatchClassIdentifier(batchClassIdentifier);

			// Converting field type.
			List<FieldType> allFieldTypes = docType.getFieldTypes();
			List<SnapDocFieldType> snapDocFieldTypes = new ArrayList<SnapDocFieldType>();
			for (FieldType fieldType : allFieldTypes) {
				SnapDocFieldType snapDocFieldType = convertFieldType(fieldType);
				if (null != snapDocFieldType) {
					snapDocFieldTypes.add(snapDocFieldType);
				}
			}

			snapDocDocumentType.setSnapDocFieldTypes(snapDocFieldTypes);

			// Pages are converted independently of the fields, so the two loops can run in either
			// order.
			List<PageType> pageList = docType.getPages();
			List<SnapDocPageType> snapDocPageTypes = new ArrayList<SnapDocPageType>();
			for (PageType pageType : pageList) {
				SnapDocPageType snapDocPageType = convertPageType(pageType);
				if (null != snapDocPageType) {
					snapDocPageTypes.add(snapDocPageType);
				}
			}
			snapDocDocumentType.setSnapDocPageTypes(snapDocPageTypes);
		}

		return snapDocDocumentType;
	}

	/**
	 * This method is responsible for converting a FieldType object to a SnapDocFieldType object.
	 */
	private SnapDocFieldType convertFieldType(FieldType fieldType) {
		SnapDocFieldType snapDocFieldType = null;
		if (null != fieldType) {
			snapDocFieldType = new SnapDocFieldType();
			snapDocFieldType.setIdentifier(fieldType.getIdentifier());
			snapDocFieldType.setFtName(fieldType.getName());
			snapDocFieldType.setFtDescription(fieldType.getDescription());
			// The field order number is copied unchanged, so the client sees the same ordering as
			// the source.
			snapDocFieldType.setfOrderNumber(fieldType.getFieldOrderNumber());
			snapDocFieldType.setIsHidden(fieldType.isHidden());
			// getDataType must be non-null, since name() is called on it; the enum constant's name
			// becomes the string data type.
			snapDocFieldType.setFtDataType(fieldType.getDataType().name());
			snapDocFieldType.setPattern(fieldType.getPattern());
			snapDocFieldType.setSampleValue(fieldType.getSampleValue());
			snapDocFieldType.setOcrConfidenceThreshold(fieldType.getOcrConfidenceThreshold());
			snapDocFieldType.setCategory(fieldType.getCategoryName());
			snapDocFieldType.setFieldOptionValue(fieldType.getFieldOptionValueList());
			// Unlike the data type, a missing widget type is allowed and maps to null instead of
			// calling name().
			snapDocFieldType.setFieldWidgetType(null == fieldType.getWidgetType() ? null : fieldType.getWidgetType().name());
			snapDocFieldType.setRegexListingSeparator(fieldType.getRegexListingSeparator());
			snapDocFieldType.setDefaultValue(fieldType.getDefaultValue());
			snapDocFieldType.setBarcodeType(fieldType.getBarcodeType());

			// Converting kvExtractions
			List<KVExtraction> allKVExtractions = fieldType.getKvExtraction();
			List<SnapDocKVExtraction> snapDocKVExtractions = new ArrayList<SnapDocKVExtraction>();
			for (KVExtraction kvExtraction : allKVExtractions) {
				SnapDocKVExtraction snapDocKVExtraction = convertKVExtraction(kvExtraction);
				if (null != snapDocKVExtraction) {
					snapDocKVExtractions.add(snapDocKVExtraction);
				}
			}
			snapDocFieldType.setFieldTypeToKVExtraction(snapDocKVExtractions);

			// Converting regexValidations
			List<RegexValidation> allRegexValidations = fieldType.getRegexValidation();
			List<SnapDocRegexValidation> snapDocRegexValidations = new ArrayList<SnapDocRegexValidation>();
			for (RegexValidation regexValidation : allRegexValidations) {
				SnapDocRegexValidation snapDocRegexValidation = convertRegexValidations(regexValidation);
				if (null != snapDocRegexValidation) {
					snapDocRegexValidations.add(snapDocRegexValidation);
				}
			}
			snapDocFieldType.setFieldTypeToRegexValidation(snapDocRegexValidations);

			snapDocFieldType.setIsReadOnly(fieldType.getIsReadOnly());

			// Barcodes differ from the other child lists: when the source list is null or empty
			// per CollectionUtil.isEmpty, the setter is never called, so the model's barcode list
			// keeps its default instead of becoming an empty list.
			List<FieldTypeBarcode> fieldTypeBarcodes = fieldType.getFieldTypeBarcode();
			if (!CollectionUtil.isEmpty(fieldTypeBarcodes)) {
				// The target list is presized to the source size, which is an upper bound since
				// null entries are skipped.
				List<SnapDocFieldTypeBarcode> snapDocFieldTypeBarcodes = new ArrayList<SnapDocFieldTypeBarcode>(fieldTypeBarcodes
						.size());
				for (FieldTypeBarcode fieldBarcode : fieldTypeBarcodes) {
					SnapDocFieldTypeBarcode snapDocFieldTypeBarcode = convertFieldTypeBarcode(fieldBarcode);
					if (null != snapDocFieldTypeBarcode) {
						snapDocFieldTypeBarcodes.add(snapDocFieldTypeBarcode);
					}
				}
				snapDocFieldType.setFieldTypeToBarcode(snapDocFieldTypeBarcodes);
			}
		}
		return snapDocFieldType;
	}

	/**
	 * This method is responsible for converting a RegexValidation object to a SnapDocRegexValidation object.
	 */
	private SnapDocRegexValidation convertRegexValidations(RegexValidation regexValidation) {
		// Regex validations have no string identifier in the source, so one is built from the
		// regex validation prefix and the id.
		SnapDocRegexValidation snapDocRegexValidation = null;
		if (null != regexValidation) {
			snapDocRegexValidation = new SnapDocRegexValidation();
			snapDocRegexValidation.setPattern(regexValidation.getPattern());
			// Long.toHexString treats the id as unsigned, so id 255 contributes "ff" and id -1
			// contributes "ffffffffffffffff" to the identifier.
			String identifier = TelrinexStringUtil.concatenate(TelrinexProperty.REGEX_VALIDATION_TYPE.getProperty(), Long
					.toHexString(regexValidation.getId()));
			snapDocRegexValidation.setIdentifier(identifier);
		}
		return snapDocRegexValidation;
	}

	/**
	 * This method is responsible for converting a KVExtraction object to a SnapDocKVExtraction object. All the null values of source
	 * will be ignored.
	 */
	private SnapDocKVExtraction convertKVExtraction(KVExtraction kvExtraction) {
		// Returns null for a null extraction; otherwise a model with a built identifier, the
		// copied settings and names of the enum settings that are present.
		SnapDocKVExtraction snapDocKVExtarction = null;
		if (null != kvExtraction) {
			snapDocKVExtarction = new SnapDocKVExtraction();
			// Uses the key-value extraction prefix, so an extraction and a regex validation with
			// the same numeric id still get different identifiers when the two prefixes differ.
			String identifier = TelrinexStringUtil.concatenate(TelrinexProperty.KV_EXTRACTION_TYPE.getProperty(), Long
					.toHexString(kvExtraction.getId()));
			snapDocKVExtarction.setIdentifier(identifier);

			// Several source fields change name on the way: noOfWords becomes numberOfWords,
			// weight becomes multiplier, and orderNo becomes orderNumber.
			snapDocKVExtarction.setKeyFuzziness(kvExtraction.getKeyFuzziness());
			snapDocKVExtarction.setNumberOfWords(kvExtraction.getNoOfWords());
			snapDocKVExtarction.setMultiplier(kvExtraction.getWeight());
			snapDocKVExtarction.setOrderNumber(kvExtraction.getOrderNo());
			snapDocKVExtarction.setUseExistingKey(kvExtraction.isUseExistingKey());
			snapDocKVExtarction.setValuePattern(kvExtraction.getValuePattern());
			snapDocKVExtarction.setLength(kvExtraction.getLength());
			snapDocKVExtarction.setXOffset(kvExtraction.getXoffset());
			snapDocKVExtarction.setYOffset(kvExtraction.getYoffset());
			snapDocKVExtarction.setKeyPattern(kvExtraction.getKeyPattern());
			snapDocKVExtarction.setWidth(kvExtraction.getWidth());
			// The owning field type must be non-null here, as its identifier is read without a
			// check.
			snapDocKVExtarction.setFieldTypeIdentifier(kvExtraction.getFieldType().getIdentifier());

			// The four enum settings are optional; each one that is null leaves the matching model
			// field unset, and each present one is stored as its constant name.
			KVExtractZone kvZone = kvExtraction.getExtractZone();
			LocationType locationType = kvExtraction.getLocationType();
			KVPageValue pageValue = kvExtraction.getPageValue();
			KVFetchValue fetchValue = kvExtraction.getFetchValue();

			if (null != kvZone) {
				snapDocKVExtarction.setExtractZone(kvZone.name());
			}

			if (null != locationType) {
				snapDocKVExtarction.setLocation(locationType.name());
			}

			if (null != fetchValue) {
				snapDocKVExtarction.setFetchValue(fetchValue.name());
			}
			if (null != pageValue) {
				snapDocKVExtarction.setPageValues(pageValue.name());
			}
			// The advanced extraction is converted only when present, so extractions without one
			// carry no advanced model at all.
			if (null != kvExtraction.getAdvancedKVExtraction()) {
				SnapDocAdvanceKVExtraction snapDocAKVExtraction = convertAdvanceKVExtraction(kvExtraction
						.getAdvancedKVExtraction());
				if (null != snapDocAKVExtraction) {
					snapDocKVExtarction.setAdvancedKVExtraction(snapDocAKVExtraction);
				}
			}
		}

		return snapDocKVExtarction;
	}

	/**
	 * This method is responsible for converting a AdvancedKVExtraction object to a SnapDocAdvanceKVExtraction object. A null source
	 * returns null.
	 */
	private SnapDocAdvanceKVExtraction convertAdvanceKVExtraction(AdvancedKVExtraction advancedKVExtraction) {
		// Returns null for a null source; otherwise copies the key box and the value box corner by
		// corner along with the normalized flag.
		SnapDocAdvanceKVExtraction snapDocAdvanceKVExtraction = null;
		if (null != advancedKVExtraction) {
			snapDocAdvanceKVExtraction = new SnapDocAdvanceKVExtraction();
			// The identifier uses the advanced extraction prefix with the same hex-of-id scheme as
			// the other child records.
			String identifier = TelrinexStringUtil.concatenate(TelrinexProperty.ADV_KV_EXTRACTION_TYPE.getProperty(), Long
					.toHexString(advancedKVExtraction.getId()));
			snapDocAdvanceKVExtraction.setIdentifier(identifier);
			snapDocAdvanceKVExtraction.setKeyX0Coordinate(advancedKVExtraction.getKeyX0Coord());
			snapDocAdvanceKVExtraction.setKeyY0Coordinate(advancedKVExtraction.getKeyY0Coord());
			snapDocAdvanceKVExtraction.setKeyX1Coordinate(advancedKVExtraction.getKeyX1Coord());
			snapDocAdvanceKVExtraction.setKeyY1Coordinate(advancedKVExtraction.getKeyY1Coord());
			snapDocAdvanceKVExtraction.setValueX0Coordinate(advancedKVExtraction.getValueX0Coord());
			snapDocAdvanceKVExtraction.setValueY0Coordinate(advancedKVExtraction.getValueY0Coord());
			snapDocAdvanceKVExtraction.setValueX1Coordinate(advancedKVExtraction.getValueX1Coord());
			snapDocAdvanceKVExtraction.setValueY1Coordinate(advancedKVExtraction.getValueY1Coord());
			snapDocAdvanceKVExtraction.setIsNormalized(advancedKVExtraction.isNormalized());
		}
		return snapDocAdvanceKVExtraction;
	}

	/**
	 * Converts one barcode zone; returns null for a null source, otherwise a model with a prefixed
	 * hex identifier and the four copied coordinates.
	 */
	private SnapDocFieldTypeBarcode convertFieldTypeBarcode(FieldTypeBarcode fieldTypeBarcode) {
		SnapDocFieldTypeBarcode snapDocFieldTypeBarcode = null;
		if (null != fieldTypeBarcode) {
			snapDocFieldTypeBarcode = new SnapDocFieldTypeBarcode();
			// The barcode prefix plus the hex id; id 16, for example, contributes "10".
			String identifier = TelrinexStringUtil.concatenate(TelrinexProperty.FIELD_TYPE_BARCODE.getProperty(), Long
					.toHexString(fieldTypeBarcode.getId()));
			snapDocFieldTypeBarcode.setIdentifier(identifier);
			snapDocFieldTypeBarcode.setX0Coord(fieldTypeBarcode.getX0Coord());
			snapDocFieldTypeBarcode.setX1Coord(fieldTypeBarcode.getX1Coord());
			snapDocFieldTypeBarcode.setY0Coord(fieldTypeBarcode.getY0Coord());
			snapDocFieldTypeBarcode.setY1Coord(fieldTypeBarcode.getY1Coord());
		}
		return snapDocFieldTypeBarcode;
	}

	/**
	 * This API is used to convert the BatchClassPluginConfig values into the desired produced snapDocActionConfig object.
	 */
	public SnapDocActionConfig convertBCPluginProperties(BatchClass batchClass) {
		// Returns null only for a null batch class; otherwise always a new config, with each
		// plugin's list set only when that plugin was found.
		SnapDocActionConfig snapDocActionConfig = null;
		if (null != batchClass) {
			List<BatchClassPluginConfig> daPluginConfig = null;
			// Only the first plugin returned under each name is read; a null list, an empty list
			// or a null first entry leaves that plugin's config null and its list unset.
			List<BatchClassPlugin> daPluginList = batchClass
					.getBatchClassPluginsByPluginName("DOCUMENT_ASSEMBLER");
			if (null != daPluginList && !daPluginList.isEmpty() && null != daPluginList.get(0)) {
				daPluginConfig = daPluginList.get(0).getBatchClassPluginConfigs();
			}

			List<BatchClassPluginConfig> searchClassificationConfig = null;
			List<BatchClassPlugin> sCPlugins = batchClass
					.getBatchClassPluginsByPluginName("SEARCH_CLASSIFICATION");
			if (null != sCPlugins && !sCPlugins.isEmpty() && null != sCPlugins.get(0)) {
				searchClassificationConfig = sCPlugins.get(0).getBatchClassPluginConfigs();
			}

			// The config is still null at this point, so a new object is created whenever the
			// batch class is non-null.
			if (null == snapDocActionConfig) {
				snapDocActionConfig = new SnapDocActionConfig();
			}
			// Converting DA plugin configurations
			if (null != daPluginConfig) {
				List<ActionConfigurations> daActionConfigList = new ArrayList<ActionConfigurations>();
				ActionConfigurations actionConfig = null;
				for (BatchClassPluginConfig pluginConfig : daPluginConfig) {
					// Entries whose shared plugin config definition is missing come back null and
					// are left out.
					actionConfig = convertPluginConfigToActionConfig(pluginConfig);
					if (null != actionConfig) {
						daActionConfigList.add(actionConfig);
					}
				}
				snapDocActionConfig.setDaConfigurations(daActionConfigList);
			}

			// Converting SC configurations.
			if (null != searchClassificationConfig) {
				List<ActionConfigurations> searchClassificationActionConfigList = new ArrayList<ActionConfigurations>();
				ActionConfigurations actionConfig = null;
				for (BatchClassPluginConfig pluginConfig : searchClassificationConfig) {
					actionConfig = convertPluginConfigToActionConfig(pluginConfig);
					if (null != actionConfig) {
						searchClassificationActionConfigList.add(actionConfig);
					}
				}
				snapDocActionConfig.setSearchClassificationConfigurations(searchClassificationActionConfigList);
			}

		}

		return snapDocActionConfig;
	}

	/**
	 * This method is used to convert the BatchClassPluginConfig object to an ActionConfiguration object which is a member of
	 * SnapDocActionConfig object.
	 */
	private ActionConfigurations convertPluginConfigToActionConfig(BatchClassPluginConfig batchClassPluginConfig) {
		// The value comes from the batch class level entry, while name, description, data type,
		// multi-value and mandatory flags come from the shared plugin config definition it points
		// to.
		ActionConfigurations actionConfig = null;
		if (null != batchClassPluginConfig) {
			PluginConfig pluginConfig = batchClassPluginConfig.getPluginConfig();
			if (null != pluginConfig) {
				actionConfig = new ActionConfigurations();
				actionConfig.setActionConfigValue(batchClassPluginConfig.getValue());
				// The definition's data type must be non-null, since name() is called on it.
				actionConfig.setConfigurationDataType(pluginConfig.getDataType().name());
				actionConfig.setConfigurationDescription(pluginConfig.getDescription());
				actionConfig.setConfigurationMultiValue(pluginConfig.isMultiValue());
				actionConfig.setConfigurationName(pluginConfig.getName());
				actionConfig.setIsMandatory(pluginConfig.isMandatory());
			}
		}
		return actionConfig;
	}

	/**
	 * Page types carry only identifier, name and description; no child lists are converted for
	 * them.
	 */
	private SnapDocPageType convertPageType(PageType pageType) {
		SnapDocPageType snapDocPageType = null;
		if (null != pageType) {
			snapDocPageType = new SnapDocPageType();
			snapDocPageType.setIdentifier(pageType.getIdentifier());
			snapDocPageType.setPageName(pageType.getName());
			snapDocPageType.setPageDescription(pageType.getDescription());
		}

		return snapDocPageType;
	}
}
