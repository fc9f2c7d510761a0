package com.telrinex.dcma.formatextraction.service.impl;

import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.FormatDateRules;
import com.telrinex.dcma.da.domain.FormatExtraction;
import com.telrinex.dcma.da.domain.FormatReplaceRules;
import com.telrinex.dcma.formatextraction.FormatExtractionProperties;
import com.telrinex.dcma.formatextraction.domain.ExchangeRatesGrid;
import com.telrinex.dcma.formatextraction.dto.FormatExtractionInputDTO;
import com.telrinex.dcma.formatextraction.service.FormatBasedExtractionCoreService;
import com.telrinex.dcma.shared.util.StringUtils;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.CurrencyUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.NumberUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Class represents the core format based extraction operations.
 * 
 */
public class FormatBasedExtractionCoreServiceImpl implements FormatBasedExtractionCoreService {

	/** The logger instance. */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(FormatBasedExtractionCoreServiceImpl.class);

	/**
	 * Variable to store exchange rates.
	 */
	private double[][] currencyExchangeRates = ExchangeRatesGrid.getExchangeGridInstance();

	
	/**
	 * Empty string.
	 */
	private static final String EMPTY = "";

	@Autowired
	@Qualifier("batchClassPluginPropertiesService")
	private PluginPropertiesService batchClassPluginPropertiesService;

	public final boolean isFormatSwitchOn(final String batchClassIndentifier) {
		boolean processSwitchOn = false;
		String formatConversionSwitch = batchClassPluginPropertiesService.getPropertyValue(batchClassIndentifier,
				"FORMAT_CONVERSION_PLUGIN", FormatExtractionProperties.FORMAT_EXTRACTION_SWITCH);
		if ("ON".equalsIgnoreCase(formatConversionSwitch)) {
			processSwitchOn = true;
			LOGGER.info("FORMAT_EXTRACTION_SWITCH values is ON.");
		}
		return processSwitchOn;
	}

	@Override
	public String performFormatExtraction(FormatExtractionInputDTO formatExtractionInputDTO) {
		FieldType serializedFieldType = formatExtractionInputDTO.getSerializedFieldType();
		String extractedValue = formatExtractionInputDTO.getExtractedValue();
		String formattedValue = extractedValue;
		if (null != serializedFieldType && !TelrinexStringUtil.isNullOrEmpty(formattedValue)) {
			List<FormatExtraction> formatExtractionList = serializedFieldType.getFormatExtraction();
			if (!CollectionUtil.isEmpty(formatExtractionList)) {
				FormatExtraction formatExtraction = formatExtractionList.get(0);
				if (null != formatExtraction) {
					String namedGroup = formatExtraction.getNamedGroup();
					String regexPattern = formatExtraction.getRegexPattern();
					if (!CollectionUtil.isEmpty(formatExtraction.getFormatDateRulesList())) {
						formattedValue = applyDateFormatConversion(formattedValue, formatExtraction.getFormatDateRulesList());
					} else if (null != formatExtraction.getOldcurrency() && null != formatExtraction.getNewCurrency()) {
						formattedValue = applyCurrencyConversion(extractedValue, formatExtraction);
					} else {
						formattedValue = applyNamedRegexGroupFormat(formattedValue, regexPattern, namedGroup);
						formattedValue = subString(formatExtraction.getSusbstringFromIndex(), formatExtraction.getSubstringTillIndex(),
								formattedValue);
						formattedValue = replace(formatExtraction.getFormatReplaceRulesList(), formattedValue);
						formattedValue = changeCase(formatExtraction.getChangeToLowerCase(), formatExtraction.getChangeToUpperCase(),
								formattedValue);
						formattedValue = addPrefix(formatExtraction.getPrefix(), formattedValue);
						formattedValue = addSuffix(formatExtraction.getSuffix(), formattedValue);
					}
				}

			}
		}
		return formattedValue;
	}

	/**
	 * API to apply currency conversion.
	 * 
	 * @param extractedValue {@link String}
	 * @param formatExtraction {@link FormatExtraction}
	 * @return {@link String}: formatted value.
	 */
	private String applyCurrencyConversion(String extractedValue, FormatExtraction formatExtraction) {
		String formattedValue = extractedValue;
		// Convert the symbol back to soft code currency code.
		double extractedCurrency = CurrencyUtil.getDoubleValue(extractedValue, formatExtraction.getOldcurrency().getCurrencyCode());
		int oldCurrency = (int) formatExtraction.getOldcurrency().getId();
		int newCurrency = (int) formatExtraction.getNewCurrency().getId();

		if (oldCurrency >= 0 && newCurrency >= 0) {
			double exchangeRate = currencyExchangeRates[oldCurrency][newCurrency];
			if (exchangeRate > 0) {
				LOGGER.debug("Exchange rate between ", formatExtraction.getOldcurrency().getCurrencyCode(), " and ", formatExtraction
						.getNewCurrency().getCurrencyCode(), " is: ", Double.valueOf(exchangeRate));
				LOGGER.debug("Performing conversion.");
				double formattedCurrency = exchangeRate * extractedCurrency;
				formattedCurrency = NumberUtil.recursivelyGetRoundedValue(formattedCurrency, NumberUtil
						.getNumberOfDecimalPlaces(formattedCurrency));
				formattedValue = Double.toString(formattedCurrency);
			} else {
				LOGGER.error("Could not perform currency conversion.");
			}

		}
		return formattedValue;
	}

	/**
	 * API to apply date format conversion.
	 * 
	 * @param extractedValue {@link String} extracted value for format apply.
	 * @param formatDateRules {@link List}<{@link FormatDateRules}> list to apply rules.
	 * @return {@link String}: formatted value.
	 */
	private String applyDateFormatConversion(String extractedValue, List<FormatDateRules> formatDateRules) {
		String formattedValue = extractedValue;
		if (!CollectionUtil.isEmpty(formatDateRules)) {
			for (FormatDateRules dateRules : formatDateRules) {
				try {
					DateFormat newDateFormat = new SimpleDateFormat(dateRules.getDateFormat());
					DateFormat extractedDateFormat = new SimpleDateFormat(dateRules.getExtractedDateFormat());
					LOGGER.debug("Performing date conversion between: ", dateRules.getExtractedDateFormat(), " and ", dateRules
							.getDateFormat());
					newDateFormat.setLenient(false);
					extractedDateFormat.setLenient(false);
					Date extractedDate = extractedDateFormat.parse(extractedValue);
					formattedValue = newDateFormat.format(extractedDate);
					break;
				} catch (ParseException exception) {
					LOGGER.error("Could not format date pattern");
				}
			}
		}
		return formattedValue;
	}

	/**
	 * API to apply named regex group formatting.
	 * 
	 * @param extractedValue {@link String}
	 * @param valuePattern {@link String}
	 * @param namedRegexGroup
	 * @return {@link String}: formatted value
	 */
	public String applyNamedRegexGroupFormat(String extractedValue, String valuePattern, String namedRegexGroup) {
		if (!TelrinexStringUtil.isNullOrEmpty(namedRegexGroup)) {
			if (!TelrinexStringUtil.isNullOrEmpty(extractedValue) && !TelrinexStringUtil.isNullOrEmpty(valuePattern)) {
				LOGGER.debug("Performing Named Regex formatting.");
				Pattern pattern = Pattern.compile(valuePattern);
				Matcher matcher = pattern.matcher(extractedValue);
				if (matcher.find()) {
					try {
						extractedValue = matcher.replaceAll(namedRegexGroup);
					} catch (Exception e) {
						LOGGER.error("Value pattern of configured KV does not contain configured regex group : ", valuePattern, e);
					}
				}
				LOGGER.debug("Formatted value after named group operation is :", extractedValue);
			} else {
				LOGGER.error("Extracted value or Value pattern is not available for named regex group format operation.");
			}
		}
		return extractedValue;
	}

	/**
	 * API to apply sub string formatting.
	 * 
	 * @param startIndex {@link int} starting index.
	 * @param endIndex {@link int} ending index.
	 * @param extractedValue {@link String} value on which substring operation has to performed.
	 * @return {@link String}: sub string of extracted value.
	 */
	public String subString(int startIndex, int endIndex, String extractedValue) {
		/* if end index is less than start index or either is zero no format operation would be performed. */
		if (endIndex >= startIndex && startIndex != 0 && endIndex != 0) {
			if (TelrinexStringUtil.isNullOrEmpty(extractedValue)) {
				LOGGER.error("No extracted Value available for substring operation.");
			} else if (extractedValue.length() >= startIndex && extractedValue.length() >= endIndex) {
				LOGGER.debug("Perfoming sub string.");
				extractedValue = extractedValue.substring(startIndex - 1, endIndex);
			} else {
				LOGGER.error("Start/End Index is greater than the length of Extracted Value");
			}
			LOGGER.debug("Formatted value after substring operation is :", extractedValue);
		}

		return extractedValue;
	}

	/**
	 * API to replace the matched characters from the extracted value as specified by the format replace rules.
	 * 
	 * @param formatReplaceRules {@link List}<{@link FormatReplaceRules}> list of format replace rules.
	 * @param extractedValue {@link String} value for format apply.
	 * @return {@link String}: formatted value.
	 */
	public static String replace(List<FormatReplaceRules> formatReplaceRules, String extractedValue) {
		String formattedValue = extractedValue;
		LOGGER.info("Performing format replace operation.");
		if (!CollectionUtil.isEmpty(formatReplaceRules)) {
			for (FormatReplaceRules formatReplaceRule : formatReplaceRules) {
				if (null != formatReplaceRule) {
					String replaceFrom = formatReplaceRule.getReplaceFrom();
					String replaceTo = formatReplaceRule.getReplaceTo();
					boolean replaceAll = formatReplaceRule.getReplaceAll();
					// Either string may be empty, but not both.
					if (null != replaceFrom && null != replaceTo && !("".equals(replaceTo) && "".equals(replaceFrom))) {
						if (replaceFrom.equals("$")) { // handling of $ specially because replaceAll method interprets $ as control string
							replaceFrom = "\\$";
						}
						if (replaceTo.equals("$")) {
							replaceTo = "\\$";
						}
						if (replaceAll) {
							formattedValue = formattedValue.replaceAll(replaceFrom, replaceTo);
						} else {
							formattedValue = formattedValue.replaceFirst(replaceFrom, replaceTo);
						}
					}
				}
			}
		}
		LOGGER.info("Replace format operation has been performed.");
		LOGGER.debug("Formatted value after replace operation is :", formattedValue);
		return formattedValue;
	}

	/**
	 * API to change the case of extracted value to upper or lower depending upon configuration.
	 * 
	 * @param changeToLowerCase {@link boolean} flag if set to change to lower case.
	 * @param changeToUpperCase {@link boolean} flag if set to change case to upper.
	 * @param extractedValue {@link String} Value for format apply.
	 * @return {@link String}: formatted value.
	 */
	private String changeCase(boolean changeToLowerCase, boolean changeToUpperCase, String extractedValue) {
		/* Check for either of the condition to change case. */
		if (changeToLowerCase || changeToUpperCase) {
			if (TelrinexStringUtil.isNullOrEmpty(extractedValue)) {
				LOGGER.error("No extracted Value available for change case operation.");
			} else {
				if (changeToLowerCase) {
					LOGGER.debug("Changing case to Lower.");
					extractedValue = extractedValue.toLowerCase();
				} else {
					LOGGER.debug("Changing case to Upper.");
					extractedValue = extractedValue.toUpperCase();
				}
			}
			LOGGER.debug("Formatted value after change case operation is :", extractedValue);
		}
		return extractedValue;
	}

	/**
	 * API to add prefix to extracted value.
	 * 
	 * @param prefixToAdd {@link String} prefix which needs to be added.
	 * @param extractedValue {@link String} value to which prefix is to be added.
	 * @return {@link String}: formatted value.
	 */
	public String addPrefix(String prefixToAdd, String extractedValue) {
		if (!TelrinexStringUtil.isNullOrEmpty(prefixToAdd)) {
			if (TelrinexStringUtil.isNullOrEmpty(extractedValue)) {
				LOGGER.error("No extracted Value available for prefix operation.");
			} else {
				LOGGER.debug("Adding prefix : ", prefixToAdd, " value to the extracted value.");
				extractedValue = TelrinexStringUtil.concatenate(prefixToAdd, extractedValue);
			}
			LOGGER.debug("Formatted value after prefix operation is :", extractedValue);
		}
		return extractedValue;
	}

	/**
	 * API to add suffix to extracted value.
	 * 
	 * @param suffixToAdd {@link String} suffix which needs to be added.
	 * @param extractedValue {@link String} value to which suffix is to be added.
	 * @return {@link String}: formatted value.
	 */

	public String addSuffix(String suffixToAdd, String extractedValue) {
		if (!TelrinexStringUtil.isNullOrEmpty(suffixToAdd)) {
			if (TelrinexStringUtil.isNullOrEmpty(extractedValue)) {
				LOGGER.error("No extracted Value available for suffix operation.");
			} else {
				LOGGER.debug("Adding Suffix : ", suffixToAdd, " to the extracted value.");
				extractedValue = TelrinexStringUtil.concatenate(extractedValue, suffixToAdd);
			}
			LOGGER.debug("Formatted value after suffix operation is :", extractedValue);
		}
		return extractedValue;
	}

	@Override
	public String getFormattedValueForTestExtraction(FormatExtraction formatExtraction, String extractedValue,
			String batchClassIdentifier, String workflow, String formatConversionSwitch) {
		String formattedValue = extractedValue;
		if (null != formatExtraction && !StringUtils.isNullOrEmpty(extractedValue)
				&& !StringUtils.isNullOrEmpty(batchClassIdentifier)) {
			try {
				if ("ON".equalsIgnoreCase(workflow)) {
					boolean isFormatExtractionOn = isFormatSwitchOn(batchClassIdentifier);
					if (isFormatExtractionOn) {
						formattedValue = getFormattedValue(formatExtraction, extractedValue);
					}
				} else if ("ON".equalsIgnoreCase(formatConversionSwitch)) {
					formattedValue = getFormattedValue(formatExtraction, extractedValue);
				}
			} catch (Exception exception) {
				LOGGER.error(exception, "Could not perform formatting.");
			}
		}
		return formattedValue;
	}

	/**
	 * This method returned formatted data value after performing all operations.
	 * 
	 * @param formatExtraction {@link FormatExtraction}
	 * @param extractedValue {@link String}
	 * @return formatted value
	 */
	private String getFormattedValue(FormatExtraction formatExtraction, String extractedValue) {
		String formattedValue = extractedValue;
		if (null != formatExtraction) {
			String namedGroup = formatExtraction.getNamedGroup();
			String regexPattern = formatExtraction.getRegexPattern();
			if (!CollectionUtil.isEmpty(formatExtraction.getFormatDateRulesList())) {
				formattedValue = applyDateFormatConversion(formattedValue, formatExtraction.getFormatDateRulesList());
			} else if (null != formatExtraction.getOldcurrency() && null != formatExtraction.getNewCurrency()) {
				formattedValue = applyCurrencyConversion(extractedValue, formatExtraction);
			} else {
				formattedValue = applyNamedRegexGroupFormat(formattedValue, regexPattern, namedGroup);
				formattedValue = subString(formatExtraction.getSusbstringFromIndex(), formatExtraction.getSubstringTillIndex(),
						formattedValue);
				formattedValue = replace(formatExtraction.getFormatReplaceRulesList(), formattedValue);
				formattedValue = changeCase(formatExtraction.getChangeToLowerCase(), formatExtraction.getChangeToUpperCase(),
						formattedValue);
				formattedValue = addPrefix(formatExtraction.getPrefix(), formattedValue);
				formattedValue = addSuffix(formatExtraction.getSuffix(), formattedValue);
			}
		}
		return formattedValue;
	}

}
