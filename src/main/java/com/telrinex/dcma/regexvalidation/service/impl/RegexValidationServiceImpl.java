package com.telrinex.dcma.regexvalidation.service.impl;

import static com.telrinex.dcma.regexvalidation.constant.RegexValidationConstants.DATE;
import static com.telrinex.dcma.regexvalidation.constant.RegexValidationConstants.DOUBLE;
import static com.telrinex.dcma.regexvalidation.constant.RegexValidationConstants.EMPTY;
import static com.telrinex.dcma.regexvalidation.constant.RegexValidationConstants.LONG;
import static com.telrinex.dcma.regexvalidation.constant.RegexValidationConstants.PATTERN;
import static com.telrinex.dcma.regexvalidation.constant.RegexValidationConstants.STRING;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.annotation.PostProcess;
import com.telrinex.dcma.core.annotation.PreProcess;
import com.telrinex.dcma.core.common.DCMABusinessException;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.RegexValidation;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.regexvalidation.RegexValidationProperties;
import com.telrinex.dcma.regexvalidation.constant.RegexValidationPluginConstants;
import com.telrinex.dcma.regexvalidation.service.RegexValidationService;
import com.telrinex.dcma.util.BackUpFileService;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.math.BigInteger;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.Assert;

/**
 * The regex validation plug-in: checks each document level field of a batch against the data type the batch gives it
 * (DATE as dd/MM/yyyy, LONG, DOUBLE; STRING and any other type take every value) and against every pattern of its
 * field type (an AND join: the whole value must match each), and marks each document valid when all its fields pass,
 * invalid otherwise. With the OCR confidence switch on, the fields' OCR confidence and threshold are filled in first.
 */
public class RegexValidationServiceImpl implements RegexValidationService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(RegexValidationServiceImpl.class);

	@Autowired
	private BatchSchemaService batchSchemaService;

	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	/**
	 * Backs the batch up before the plug-in changes it.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkflow {@link String}
	 */
	@PreProcess
	public void preProcess(final BatchInstanceID batchInstanceID, final String pluginWorkflow) {
		Assert.notNull(batchInstanceID);
		BackUpFileService.backUpBatch(batchInstanceID.getID());
	}

	/**
	 * Copies the batch XML once the plug-in has run, keyed by the workflow name.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkflow {@link String}
	 */
	@PostProcess
	public void postProcess(final BatchInstanceID batchInstanceID, final String pluginWorkflow) {
		Assert.notNull(batchInstanceID);
		BackUpFileService.copyBatchXML(batchInstanceID.getID(), pluginWorkflow);
	}

	/**
	 * Validates the documents of the batch instance and writes their valid flags to the batch XML, when the plug-in's
	 * switch (regexvalidation.switch) is ON for the batch instance; otherwise the batch is left as it is.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginName {@link String} name the plug-in's configuration is read under
	 * @throws DCMAException if the batch instance has no batch XML, or a page's HOCR file cannot be read
	 */
	@Override
	public void regexValidation(final BatchInstanceID batchInstanceID, final String pluginName) throws DCMAException {
		final String batchInstanceIdentifier = batchInstanceID.getID();
		if (isSwitchOn(batchInstanceIdentifier, pluginName, RegexValidationProperties.REGEX_VALIDATION_SWITCH)) {
			final Batch batch = batchSchemaService.getBatch(batchInstanceIdentifier);
			if (null == batch) {
				throw new DCMAException(TelrinexStringUtil.concatenate("No batch XML for batch instance ", batchInstanceIdentifier));
			}
			try {
				populateOCRConfAndThreshold(batch, pluginName);
			} catch (final DCMAApplicationException applicationException) {
				throw new DCMAException(applicationException.getMessage(), applicationException);
			}
			if (null != batch.getDocuments()) {
				for (final Document document : batch.getDocuments().getDocument()) {
					document.setValid(isDocumentValid(batchInstanceIdentifier, document));
					LOGGER.info("Document ", document.getIdentifier(), " of batch instance ", batchInstanceIdentifier, " valid: ",
							document.isValid());
				}
			}
			batchSchemaService.updateBatch(batch);
		} else {
			LOGGER.info("Regex validation switch is OFF for batch instance ", batchInstanceIdentifier);
		}
	}

	/**
	 * When the OCR confidence switch (ocr_confidence_switch) is ON for the batch's batch instance, gives each
	 * document level field the OCR confidence threshold of its field type, and the OCR confidence of the words its
	 * rectangles hold on its page: the mean confidence the page's HOCR file gives those words. A field without a
	 * field type keeps its threshold, one without words its confidence. The batch is changed in memory only.
	 * 
	 * @param batch {@link Batch}
	 * @param regexValidationLabel {@link String} name the plug-in's configuration is read under
	 * @throws DCMAApplicationException if a page's HOCR file cannot be read
	 */
	@Override
	public void populateOCRConfAndThreshold(final Batch batch, final String regexValidationLabel) throws DCMAApplicationException {
		final String batchInstanceIdentifier = batch.getBatchInstanceIdentifier();
		if (isSwitchOn(batchInstanceIdentifier, regexValidationLabel, RegexValidationProperties.OCR_CONFIDENCE_SWITCH)
				&& null != batch.getDocuments()) {
			for (final Document document : batch.getDocuments().getDocument()) {
				final List<FieldType> fieldTypes = pluginPropertiesService.getFieldTypeAndKVExtractions(batchInstanceIdentifier,
						document.getType());
				for (final DocField docField : getFields(document)) {
					final FieldType fieldType = getFieldType(fieldTypes, docField.getName());
					if (null != fieldType) {
						docField.setOcrConfidenceThreshold(fieldType.getOcrConfidenceThreshold());
					}
					final Float ocrConfidence = getOcrConfidence(batchInstanceIdentifier, document, docField);
					if (null != ocrConfidence) {
						docField.setOcrConfidence(ocrConfidence);
					}
				}
			}
		}
	}

	/**
	 * @param batchInstanceIdentifier {@link String}
	 * @param pluginName {@link String}
	 * @param switchProperty {@link RegexValidationProperties}
	 * @return boolean true when the switch is ON (ignoring case) for the batch instance
	 */
	private boolean isSwitchOn(final String batchInstanceIdentifier, final String pluginName,
			final RegexValidationProperties switchProperty) {
		return RegexValidationPluginConstants.SWITCH_ON.equalsIgnoreCase(pluginPropertiesService.getPropertyValue(
				batchInstanceIdentifier, pluginName, switchProperty));
	}

	/**
	 * @param batchInstanceIdentifier {@link String}
	 * @param document {@link Document}
	 * @return boolean true when every document level field of the document passes its checks
	 */
	private boolean isDocumentValid(final String batchInstanceIdentifier, final Document document) {
		final List<FieldType> fieldTypes = pluginPropertiesService.getFieldTypeAndKVExtractions(batchInstanceIdentifier,
				document.getType());
		boolean valid = true;
		for (final DocField docField : getFields(document)) {
			if (!isFieldValid(docField, getFieldType(fieldTypes, docField.getName()))) {
				LOGGER.info("Field ", docField.getName(), " of document ", document.getIdentifier(), " is invalid.");
				valid = false;
			}
		}
		return valid;
	}

	/**
	 * @param docField {@link DocField}
	 * @param fieldType {@link FieldType} the field's type, or null
	 * @return boolean true when the value (empty when missing) is of the field's data type and matches every pattern
	 *         of its field type
	 */
	private boolean isFieldValid(final DocField docField, final FieldType fieldType) {
		final String value = null == docField.getValue() ? EMPTY : docField.getValue();
		boolean valid = isOfDataType(value, docField.getType());
		if (valid && null != fieldType && null != fieldType.getRegexValidation()) {
			final List<String> patterns = new ArrayList<String>();
			for (final RegexValidation regexValidation : fieldType.getRegexValidation()) {
				if (null != regexValidation && !TelrinexStringUtil.isNullOrEmpty(regexValidation.getPattern())) {
					patterns.add(regexValidation.getPattern());
					valid &= TelrinexStringUtil.matchRegex(value, regexValidation.getPattern());
				}
			}
			LOGGER.debug("Field ", docField.getName(), " checked against ", String.join(RegexValidationPluginConstants.PATTERN_JOIN,
					patterns), ": ", valid);
		}
		return valid;
	}

	/**
	 * @param value {@link String}
	 * @param dataType {@link String} DATE, LONG, DOUBLE, STRING (ignoring case), another type or null
	 * @return boolean true when the value is a date dd/MM/yyyy for DATE, a whole number for LONG, a number for DOUBLE;
	 *         always for any other type
	 */
	private boolean isOfDataType(final String value, final String dataType) {
		boolean valid = true;
		final String type = null == dataType ? STRING : dataType.toUpperCase();
		switch (type) {
			case DATE:
				final SimpleDateFormat dateFormat = new SimpleDateFormat(PATTERN);
				dateFormat.setLenient(false);
				final ParsePosition position = new ParsePosition(0);
				valid = null != dateFormat.parse(value, position) && position.getIndex() == value.length();
				break;
			case LONG:
				try {
					Long.parseLong(value);
				} catch (final NumberFormatException numberFormatException) {
					valid = false;
				}
				break;
			case DOUBLE:
				try {
					Double.parseDouble(value);
				} catch (final NumberFormatException numberFormatException) {
					valid = false;
				}
				break;
			default:
				break;
		}
		return valid;
	}

	/**
	 * @param document {@link Document}
	 * @return {@link List} of {@link DocField} the document's non-null document level fields
	 */
	private List<DocField> getFields(final Document document) {
		final List<DocField> fields = new ArrayList<DocField>();
		if (null != document.getDocumentLevelFields()) {
			for (final DocField docField : document.getDocumentLevelFields().getDocumentLevelField()) {
				if (null != docField) {
					fields.add(docField);
				}
			}
		}
		return fields;
	}

	/**
	 * @param fieldTypes {@link List} of {@link FieldType}
	 * @param name {@link String}
	 * @return {@link FieldType} the first field type of that name (with case), or null
	 */
	private FieldType getFieldType(final List<FieldType> fieldTypes, final String name) {
		FieldType found = null;
		for (final FieldType fieldType : fieldTypes) {
			if (null != fieldType && null != name && name.equals(fieldType.getName())) {
				found = fieldType;
				break;
			}
		}
		return found;
	}

	/**
	 * @param batchInstanceIdentifier {@link String}
	 * @param document {@link Document} the field's document
	 * @param docField {@link DocField}
	 * @return {@link Float} mean OCR confidence of the words of the field's page that lie inside one of its
	 *         rectangles, or null when the field has no page or rectangle, the page no HOCR file, or no such word a
	 *         confidence
	 * @throws DCMAApplicationException if the HOCR file cannot be read
	 */
	private Float getOcrConfidence(final String batchInstanceIdentifier, final Document document, final DocField docField)
			throws DCMAApplicationException {
		final Page page = getPage(document, docField.getPage());
		final List<Coordinates> rectangles = null == docField.getCoordinatesList() ? Collections.<Coordinates> emptyList()
				: docField.getCoordinatesList().getCoordinates();
		Float ocrConfidence = null;
		if (null != page && !rectangles.isEmpty()) {
			final HocrPages hocrPages;
			try {
				hocrPages = batchSchemaService.getHocrPages(batchInstanceIdentifier, page.getHocrFileName(), true);
			} catch (final DCMABusinessException businessException) {
				throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to read the HOCR file of page ", page
						.getIdentifier(), " of batch instance ", batchInstanceIdentifier), businessException);
			}
			float sum = 0;
			int count = 0;
			for (final Span span : getSpans(hocrPages)) {
				if (null != span.getOcrConfidence() && isInside(span.getCoordinates(), rectangles)) {
					sum += span.getOcrConfidence();
					count++;
				}
			}
			if (count > 0) {
				ocrConfidence = sum / count;
			}
		}
		return ocrConfidence;
	}

	/**
	 * @param document {@link Document}
	 * @param pageIdentifier {@link String}
	 * @return {@link Page} the document's page of that identifier, or null
	 */
	private Page getPage(final Document document, final String pageIdentifier) {
		Page found = null;
		if (null != pageIdentifier && null != document.getPages()) {
			for (final Page page : document.getPages().getPage()) {
				if (pageIdentifier.equals(page.getIdentifier())) {
					found = page;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * @param hocrPages {@link HocrPages} or null
	 * @return {@link List} of {@link Span} the words of every page of the HOCR file
	 */
	private List<Span> getSpans(final HocrPages hocrPages) {
		final List<Span> spans = new ArrayList<Span>();
		if (null != hocrPages) {
			for (final HocrPage hocrPage : hocrPages.getHocrPage()) {
				if (null != hocrPage.getSpans()) {
					spans.addAll(hocrPage.getSpans().getSpan());
				}
			}
		}
		return spans;
	}

	/**
	 * @param word {@link Coordinates} a word's rectangle, or null
	 * @param rectangles {@link List} of {@link Coordinates} the field's rectangles
	 * @return boolean true when the word lies wholly inside one of the rectangles
	 */
	private boolean isInside(final Coordinates word, final List<Coordinates> rectangles) {
		boolean inside = false;
		if (null != word && null != word.getX0() && null != word.getY0() && null != word.getX1() && null != word.getY1()) {
			for (final Coordinates rectangle : rectangles) {
				if (null != rectangle && isAtLeast(word.getX0(), rectangle.getX0()) && isAtLeast(word.getY0(), rectangle.getY0())
						&& isAtLeast(rectangle.getX1(), word.getX1()) && isAtLeast(rectangle.getY1(), word.getY1())) {
					inside = true;
					break;
				}
			}
		}
		return inside;
	}

	/**
	 * @param value {@link BigInteger}
	 * @param bound {@link BigInteger} or null
	 * @return boolean true when the bound is given and the value is not below it
	 */
	private boolean isAtLeast(final BigInteger value, final BigInteger bound) {
		return null != bound && value.compareTo(bound) >= 0;
	}
}
