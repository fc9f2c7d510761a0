package com.telrinex.dcma.regexpp.service;

import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.BatchPlugin;
import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.BatchPluginConfiguration;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.schema.Page.PageLevelFields;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.common.KVPageProcessPluginProperty;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.common.DCMABusinessException;
import com.telrinex.dcma.da.domain.KVPageProcess;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.regexpp.constant.RegexPPConstants;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Fills page level fields from the key-value patterns of the key-value page process plug-in. A page's text is the
 * words of its HOCR file, in order, separated by a blank; for each pattern, the first match of the value pattern after
 * a match of the key pattern (anywhere on the page when there is no key pattern) becomes the value of the pattern's
 * page level field, with a confidence of 100. A page level field of that name the page holds already is overwritten; a
 * pattern not found leaves the page as it is.
 */
public class RegexServiceImpl implements RegexService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(RegexServiceImpl.class);

	@Autowired
	private BatchSchemaService batchSchemaService;

	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService batchInstancePluginService;

	@Autowired
	@Qualifier("batchClassPluginPropertiesService")
	private PluginPropertiesService batchClassPluginService;

	@Override
	public Batch regexPPReader(final BatchInstanceID batchInstanceID, final String pluginWorkflow) throws DCMAException {
		final String batchInstanceIdentifier = batchInstanceID.getID();
		LOGGER.info("Reading key-value patterns of ", pluginWorkflow, " for batch instance ", batchInstanceIdentifier);
		final List<KVPageProcess> keyValuePatterns = getKeyValuePatterns(batchInstanceIdentifier, batchInstancePluginService, false);
		Batch batch = null;
		if (null != keyValuePatterns) {
			try {
				batch = batchSchemaService.getBatch(batchInstanceIdentifier);
				if (null == batch) {
					throw new DCMAException(TelrinexStringUtil.concatenate("No batch XML for batch instance ", batchInstanceIdentifier));
				}
				if (null != batch.getDocuments()) {
					for (final Document document : batch.getDocuments().getDocument()) {
						for (final Page page : getPages(document)) {
							fillPageLevelFields(page, batchSchemaService.getHocrPages(batchInstanceIdentifier, page.getHocrFileName(), true),
									keyValuePatterns);
						}
					}
				}
			} catch (final DCMABusinessException businessException) {
				throw new DCMAException(businessException.getMessage(), businessException);
			}
		}
		return batch;
	}

	@Override
	public void regexPPReaderAPI(final String batchClassID, final List<Document> xmlDocuments, final String batchLocalPath,
			final boolean skipPluginSwitchValue) throws DCMAException {
		final List<KVPageProcess> keyValuePatterns = getKeyValuePatterns(batchClassID, batchClassPluginService, skipPluginSwitchValue);
		if (null != keyValuePatterns && null != xmlDocuments) {
			try {
				for (final Document document : xmlDocuments) {
					for (final Page page : getPages(document)) {
						final File hocrFile = new File(batchLocalPath, String.valueOf(page.getHocrFileName()));
						fillPageLevelFields(page, hocrFile.isFile() ? batchSchemaService.getHOCR(batchClassID, hocrFile.getPath()) : null,
								keyValuePatterns);
					}
				}
			} catch (final DCMABusinessException businessException) {
				throw new DCMAException(businessException.getMessage(), businessException);
			}
		}
	}

	/**
	 * @param batchIdentifier {@link String} batch instance or batch class, as the service takes it
	 * @param pluginPropertiesService {@link PluginPropertiesService}
	 * @param skipPluginSwitchValue boolean true to ignore the switch's value (it must still be configured)
	 * @return {@link List} of {@link KVPageProcess} the patterns, or null when the plug-in is not configured or not
	 *         switched ON
	 */
	private List<KVPageProcess> getKeyValuePatterns(final String batchIdentifier, final PluginPropertiesService pluginPropertiesService,
			final boolean skipPluginSwitchValue) {
		List<KVPageProcess> keyValuePatterns = null;
		final BatchPlugin plugin = pluginPropertiesService.getPluginProperties(batchIdentifier, RegexPPConstants.KV_PAGE_PROCESS_PLUGIN);
		final String switchValue = null == plugin ? null : plugin
				.getPluginConfigurationValue(KVPageProcessPluginProperty.KVPAGEPROCESS_SWITCH);
		if (null != switchValue && (skipPluginSwitchValue || RegexPPConstants.SWITCH_ON.equals(switchValue))) {
			keyValuePatterns = new ArrayList<KVPageProcess>();
			final BatchPluginConfiguration[] configurations = pluginPropertiesService.getPluginProperties(batchIdentifier,
					RegexPPConstants.KV_PAGE_PROCESS_PLUGIN, KVPageProcessPluginProperty.KEY_VALUE_PATTERNS);
			if (null != configurations) {
				for (final BatchPluginConfiguration configuration : configurations) {
					if (null != configuration.getKVPageProcesses()) {
						keyValuePatterns.addAll(configuration.getKVPageProcesses());
					}
				}
			}
		} else {
			LOGGER.info(RegexPPConstants.KV_PAGE_PROCESS_PLUGIN, " is not switched ON for ", batchIdentifier);
		}
		return keyValuePatterns;
	}

	private List<Page> getPages(final Document document) {
		return null == document.getPages() ? new ArrayList<Page>() : document.getPages().getPage();
	}

	/**
	 * Fills a page's page level fields from the patterns found in its text.
	 * 
	 * @param page {@link Page} the page
	 * @param hocrPages {@link HocrPages} the page's HOCR file, or null when it has none
	 * @param keyValuePatterns {@link List} the patterns
	 * @throws DCMAException if a pattern is incomplete or no regular expression
	 */
	private void fillPageLevelFields(final Page page, final HocrPages hocrPages, final List<KVPageProcess> keyValuePatterns)
			throws DCMAException {
		if (null == hocrPages) {
			LOGGER.warn("No HOCR file for page ", page.getIdentifier());
		} else {
			final String pageText = getPageText(hocrPages);
			for (final KVPageProcess keyValuePattern : keyValuePatterns) {
				final String value = findValue(pageText, keyValuePattern);
				if (null != value) {
					LOGGER.debug("Page ", page.getIdentifier(), ": ", keyValuePattern.getPageLevelFieldName(), " = ", value);
					setPageLevelField(page, keyValuePattern.getPageLevelFieldName(), value);
				}
			}
		}
	}

	private String getPageText(final HocrPages hocrPages) {
		final StringBuilder pageText = new StringBuilder();
		for (final HocrPage hocrPage : hocrPages.getHocrPage()) {
			if (null != hocrPage.getSpans()) {
				for (final Span span : hocrPage.getSpans().getSpan()) {
					if (null != span.getValue()) {
						pageText.append(span.getValue()).append(RegexPPConstants.WORD_SEPARATOR);
					}
				}
			}
		}
		return pageText.toString();
	}

	/**
	 * @return {@link String} the first value after a key, trimmed, or null when none is found
	 */
	private String findValue(final String pageText, final KVPageProcess keyValuePattern) throws DCMAException {
		if (TelrinexStringUtil.isNullOrEmpty(keyValuePattern.getPageLevelFieldName())
				|| TelrinexStringUtil.isNullOrEmpty(keyValuePattern.getValuePattern())) {
			throw new DCMAException(TelrinexStringUtil.concatenate("Incomplete key-value pattern ", keyValuePattern.getId(),
					": a page level field name and a value pattern are needed."));
		}
		String value = null;
		try {
			final Matcher valueMatcher = Pattern.compile(keyValuePattern.getValuePattern()).matcher(pageText);
			if (TelrinexStringUtil.isNullOrEmpty(keyValuePattern.getKeyPattern())) {
				value = valueMatcher.find() ? valueMatcher.group().trim() : null;
			} else {
				final Matcher keyMatcher = Pattern.compile(keyValuePattern.getKeyPattern()).matcher(pageText);
				while (null == value && keyMatcher.find()) {
					valueMatcher.region(keyMatcher.end(), pageText.length());
					value = valueMatcher.find() ? valueMatcher.group().trim() : null;
				}
			}
		} catch (final PatternSyntaxException patternSyntaxException) {
			throw new DCMAException(TelrinexStringUtil.concatenate("Invalid key-value pattern for ",
					keyValuePattern.getPageLevelFieldName(), ": ", patternSyntaxException.getMessage()), patternSyntaxException);
		}
		return value;
	}

	private void setPageLevelField(final Page page, final String name, final String value) {
		PageLevelFields pageLevelFields = page.getPageLevelFields();
		if (null == pageLevelFields) {
			pageLevelFields = new PageLevelFields();
			page.setPageLevelFields(pageLevelFields);
		}
		DocField pageLevelField = null;
		for (final DocField docField : pageLevelFields.getPageLevelField()) {
			if (name.equals(docField.getName())) {
				pageLevelField = docField;
				break;
			}
		}
		if (null == pageLevelField) {
			pageLevelField = new DocField();
			pageLevelField.setName(name);
			pageLevelFields.getPageLevelField().add(pageLevelField);
		}
		pageLevelField.setValue(value);
		pageLevelField.setConfidence(RegexPPConstants.MATCH_CONFIDENCE);
	}
}
