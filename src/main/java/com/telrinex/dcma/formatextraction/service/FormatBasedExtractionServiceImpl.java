package com.telrinex.dcma.formatextraction.service;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.core.annotation.PostProcess;
import com.telrinex.dcma.core.annotation.PreProcess;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.da.service.CurrencyExchangeRatesService;
import com.telrinex.dcma.da.service.SupportedCurrencyCodesService;
import com.telrinex.dcma.formatextraction.FormatBasedExtraction;
import com.telrinex.dcma.util.BackUpFileService;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

/**
 * This class is a service layer to handle format based extraction calls from test extractor (user interface) and import core plugins.
 * 
 *
 */
public class FormatBasedExtractionServiceImpl implements FormatBasedExtractionService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(FormatBasedExtraction.class);

	@Autowired
	private FormatBasedExtraction formatBasedExtraction;

	@Autowired
	private SupportedCurrencyCodesService supportedCodes;

	@Autowired
	private CurrencyExchangeRatesService exchangeRates;

	@Autowired
	private FormatBasedExtractionCoreService formatBasedExtractionCoreService;

	@Autowired
	private BatchClassService batchClassService;

	/**
	 * This method is responsible for preprocessing.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkflow {@link String}
	 */
	@PreProcess
	public void preProcess(final BatchInstanceID batchInstanceID, final String pluginWorkflow) {
		// The batch is backed up before this plugin changes any field values. A null id fails at
		// once through Assert.
		Assert.notNull(batchInstanceID);
		BackUpFileService.backUpBatch(batchInstanceID.getID());
	}

	/**
	 * This method is responsible for PostProcessing.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkflow {@link String}
	 */
	@PostProcess
	public void postProcess(final BatchInstanceID batchInstanceID, final String pluginWorkflow) {
		Assert.notNull(batchInstanceID);
		// The batch XML is copied after processing, keyed by the workflow name.
		BackUpFileService.copyBatchXML(batchInstanceID.getID(), pluginWorkflow);
	}

	/**
	 * This method is responsible to perform format extraction for given batch with specified batch instance identifier, if format
	 * extraction switch is on for that batch.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID} identifier for given batch instance.
	 * @param pluginWorkflow {@link String}
	 */
	@Override
	public void formatExtractedFields(final BatchInstanceID batchInstanceID, final String pluginWorkFlow) {
		final String batchInstanceId = batchInstanceID.getID();
		LOGGER.info("Performing format extraction for batch instance", batchInstanceId);
		// The switch is read outside the try, so a failure there reaches the caller. Formatting
		// failures inside are logged and thrown again with their cause, before the batch is written.
		boolean formatSwitchOn = formatBasedExtraction.isFormatSwitchOn(batchInstanceId);
		try {
			if (formatSwitchOn) {
				// Passing null and false processes every document in the batch.
				formatBasedExtraction.formatExtractedFields(batchInstanceId, null, false);
			} else {
				LOGGER.error("Format Extraction switch is OFF.");
			}
		} catch (final Exception e) {
			LOGGER.error("Error While Formatting.");
			throw new IllegalStateException("Error While Formatting.", e);
		}
	}

	/**
	 * This method is responsible to perform format extraction for inserted or rescanned documents for given batch with specified batch
	 * instance identifier, if format extraction switch is on for that batch.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID} identifier for given batch instance.
	 * @param listDocumentID {@link List<String>} List of inserted/rescanned document identifiers.
	 * @param pluginWorkflow {@link String}
	 */
	@Override
	public void formatExtractedFields(final BatchInstanceID batchInstanceID, final String pluginWorkFlow,
			final List<String> listDocumentID) {
		final String batchInstanceId = batchInstanceID.getID();
		LOGGER.info("Performing format extraction for batch instance", batchInstanceId);
		boolean formatSwitchOn = formatBasedExtraction.isFormatSwitchOn(batchInstanceId);
		try {
			if (formatSwitchOn) {
				// Only the listed documents are processed. A null or empty list is logged by
				// FormatBasedExtraction, and then nothing is done.
				formatBasedExtraction.formatExtractedFields(batchInstanceId, listDocumentID, true);
			} else {
				LOGGER.error("Format Extraction switch is OFF.");
			}
		} catch (final Exception e) {
			LOGGER.error("Error While Formatting.");
			throw new IllegalStateException("Error While Formatting.", e);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void performFormatConversion(final Batch batch, final String batchClassIdentifier, final String workflow,
			final String formatConversionSwitch, final boolean loadBatchClass) {
		BatchClass batchClass = null;
		// The flag selects which lookup supplies the batch class. A null result, like a null
		// batch, is logged and skips all conversion.
		if (loadBatchClass) {
			batchClass = batchClassService.getLoadedBatchClassByIdentifier(batchClassIdentifier);
		} else {
			batchClass = batchClassService.getBatchClassByIdentifier(batchClassIdentifier);
		}
		if (null != batch && null != batchClass) {
			LOGGER.info("Performing format extraction for batch class ", batchClass.getIdentifier());
			if (null != batch.getDocuments()) {
				final List<Document> xmlDocuments = batch.getDocuments().getDocument();
				if (!CollectionUtil.isEmpty(xmlDocuments)) {
					for (final Document document : xmlDocuments) {
						if (null != document) {
							final Document.DocumentLevelFields documentLevelFields = document.getDocumentLevelFields();
							// The document type is resolved by the document's type name. Documents
							// whose type is not in the batch class are left untouched.
							DocumentType documentType = batchClass.getDocumentTypeByName(document.getType());
							if (null != documentLevelFields) {
								final List<DocField> documentLevelField = documentLevelFields.getDocumentLevelField();
								if (!CollectionUtil.isEmpty(documentLevelField) && null != documentType) {
									LOGGER.info("Performing format extraction for document type ", documentType.getName());
									for (final DocField docField : documentLevelField) {
										if (null != docField) {
											// The loop starts from the current value, so fields
											// without applicable formatting are written back
											// unchanged.
											String formattedValue = docField.getValue();
											FieldType fieldType = documentType.getFieldByName(docField.getName());
											// Conversion needs a matching field type, a non-empty
											// value and at least one format extraction rule. Only
											// the first rule in the list is applied.
											if (null != fieldType && !TelrinexStringUtil.isNullOrEmpty(docField.getValue())
													&& !CollectionUtil.isEmpty(fieldType.getFormatExtraction())) {
												formattedValue = formatBasedExtractionCoreService.getFormattedValueForTestExtraction(
														fieldType.getFormatExtraction().get(0), docField.getValue(),
														batchClassIdentifier, workflow, formatConversionSwitch);
											}
											LOGGER.debug("Formatted value for field ", docField.getName(), " is ", formattedValue);
											// Every non-null field is set again, converted or not.
											// The change is made in place on the passed batch.
											docField.setValue(formattedValue);
										}
									}
								}
							}
						}
					}
				} else {
					LOGGER.info("No documents exist in the batch xml");
				}
			}
		} else {
			LOGGER.info("Either batch class or batch object is null.");
		}
	}
}
