package com.telrinex.dcma.formatextraction;

import static com.telrinex.dcma.formatextraction.constant.FormatExtractionConstants.FORMAT_EXTRACTION_PLUGIN;
import static com.telrinex.dcma.formatextraction.constant.FormatExtractionConstants.SWITCH_ON;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.formatextraction.dto.FormatExtractionInputDTO;
import com.telrinex.dcma.formatextraction.service.FormatBasedExtractionCoreService;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * This class is contains core functionality of format extraction plugin. This plugin contains conversion technique to convert extracted
 * fields into desired currency and format subsequently.
 * 
 *
 */
@Component
public class FormatBasedExtraction {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(FormatBasedExtraction.class);

	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	@Autowired
	private FormatBasedExtractionCoreService formatBasedExtractionCoreService;

	@Autowired
	private BatchSchemaService batchSchemaService;

	/**
	 * This method is responsible for checking format extraction switch for given batch.
	 * 
	 * @param batchInstanceId {@link String} batch instance identifier.
	 * @return boolean true if format extraction switch is on otherwise false.
	 */
	public final boolean isFormatSwitchOn(final String batchInstanceId) {

		// The switch is read per batch instance under the FORMAT_EXTRACTION_PLUGIN name. The check
		// ignores case, so "on" also enables it; null or any other value means off.
		final String switchValue = pluginPropertiesService.getPropertyValue(batchInstanceId, FORMAT_EXTRACTION_PLUGIN,
				FormatExtractionProperties.FORMAT_EXTRACTION_SWITCH);
		boolean isEnabled;
		if (SWITCH_ON.equalsIgnoreCase(switchValue)) {
			isEnabled = true;
			LOGGER.info("FORMAT_EXTRACTION_SWITCH values is ON.");
		} else {
			isEnabled = false;
		}
		return isEnabled;
	}

	/**
	 * This method is responsible for performing conversion of the extracted fields.
	 * 
	 * @param batchInstanceId {@link String} batch instance identifier.
	 * @param listDocumentID List<String> list of inserted/rescanned document(s).
	 * @param isRescanOrInsert boolean if return true format conversion of rescanned or inserted documents is performed.
	 */
	public void formatExtractedFields(final String batchInstanceId, final List<String> listDocumentID,
			final boolean isRescanOrInsert) {
		// Invalid input is only logged and the method returns without touching the batch; nothing
		// is thrown.
		if (TelrinexStringUtil.isNullOrEmpty(batchInstanceId)) {
			LOGGER.error("Invalid argument batchInstanceId.");
		} else if (isRescanOrInsert && (null == listDocumentID || listDocumentID.isEmpty())) {
			LOGGER.error("Invalid list of insert/rescan document(s).");
		} else {
			final Batch batch = batchSchemaService.getBatch(batchInstanceId);
			if (null != batch && null != batch.getDocuments()) {
				List<Document> xmlDocuments = batch.getDocuments().getDocument();
				// Narrows the work to the documents whose identifier equals a requested id. Blank
				// ids are skipped, and a repeated id adds the same document again, so its fields
				// are formatted once per occurrence.
				if (isRescanOrInsert) {
					final List<Document> newDocTypeList = new ArrayList<>();
					for (final String documentID : listDocumentID) {
						if (!TelrinexStringUtil.isNullOrEmpty(documentID)) {
							for (final Document document : xmlDocuments) {
								if (documentID.equals(document.getIdentifier())) {
									newDocTypeList.add(document);
								}
							}
						}
					}
					xmlDocuments = newDocTypeList;
				}
				if (!CollectionUtil.isEmpty(xmlDocuments)) {
					for (final Document document : xmlDocuments) {
						if (null != document) {
							String docName = document.getType();
							final Document.DocumentLevelFields documentLevelFields = document.getDocumentLevelFields();
							if (null != documentLevelFields) {
								final List<DocField> documentLevelField = documentLevelFields.getDocumentLevelField();
								if (!CollectionUtil.isEmpty(documentLevelField)) {
									// Field types are fetched once per document, keyed by the
									// document's type name, and reused for all its fields.
									final List<FieldType> fieldTypeAndKVExtractions = pluginPropertiesService
											.getFieldTypeAndKVExtractions(batchInstanceId, docName);
									for (final DocField orgFieldType : documentLevelField) {
										if (null != orgFieldType) {
											String extractedValue = orgFieldType.getValue();
											// Null or empty values are left as they are; only
											// non-empty values go to conversion.
											if (!TelrinexStringUtil.isNullOrEmpty(extractedValue)) {
												LOGGER.info("EXTRACTED value neither null not empty. Now performing format conversion.");
												String classifiedFieldType = orgFieldType.getName();
												// This is null when no configured field type has
												// this field's name; the DTO is still built and
												// converted with it.
												FieldType serializedFieldType = getSerializedFieldType(fieldTypeAndKVExtractions,
														classifiedFieldType);
												FormatExtractionInputDTO formatExtractionInputDTO = constructFormatExtractionInputDTO(
														serializedFieldType, extractedValue);
												String formattedValue = formatBasedExtractionCoreService
														.performFormatExtraction(formatExtractionInputDTO);
												// The value is overwritten in the in-memory batch
												// object, written back below.
												orgFieldType.setValue(formattedValue);
											}
										}
									}
								}
							}
						}
					}
				}
				batchSchemaService.updateBatch(batch);
			}
		}
	}

	/**
	 * Responsible to perform date conversion.
	 * 
	 * @param extractedValue
	 * @param dateFormatPattern
	 * @return String
	 */
	public String formatExtractedDate(final String extractedValue, final String dateFormatPattern) {
		// TODO :Date format conversion.
		return dateFormatPattern;
	}

	/**
	 * This method is responsible for retrieving FieldType object for given type.
	 * 
	 * @param fieldTypeAndKVExtractions List<FieldType> all field types.
	 * @param classifiedFieldType {@link String} type for which FieldType object is required.
	 * @return field type object.
	 */
	private FieldType getSerializedFieldType(final List<FieldType> fieldTypeAndKVExtractions, final String classifiedFieldType) {
		// Returns the first field type whose name equals the given one exactly (case-sensitive),
		// or null if none does. Null entries are skipped.
		FieldType serialisedFieldType = null;
		for (final FieldType fieldType : fieldTypeAndKVExtractions) {
			if (null != fieldType && fieldType.getName().equals(classifiedFieldType)) {
				serialisedFieldType = fieldType;
				break;
			}
		}
		return serialisedFieldType;
	}

	/**
	 * This method is responsible for constructing FormatExtractionInputDTO object.
	 * 
	 * @param serializedFieldType {@link FieldType}
	 * @param extractedValue {@link String}
	 * @return FormatExtractionInputDTO.
	 */
	private FormatExtractionInputDTO constructFormatExtractionInputDTO(final FieldType serializedFieldType,
			final String extractedValue) {
		final FormatExtractionInputDTO formatExtractionInputDTO = new FormatExtractionInputDTO();
		formatExtractionInputDTO.setSerializedFieldType(serializedFieldType);
		formatExtractionInputDTO.setExtractedValue(extractedValue);
		return formatExtractionInputDTO;
	}
}
