package com.telrinex.dcma.formatextraction.service;

import com.telrinex.dcma.da.domain.FormatExtraction;
import com.telrinex.dcma.formatextraction.dto.FormatExtractionInputDTO;

/**
 * This interface is a core interface for format extraction related functionalities.
 * 
 */
public interface FormatBasedExtractionCoreService {

	/**
	 * This method is responsible to perform required format extraction.
	 * 
	 * @param formatExtractionInputDTO {@link FormatExtractionInputDTO}
	 * @return String formatted extracted value subsequently.
	 */
	String performFormatExtraction(FormatExtractionInputDTO formatExtractionInputDTO);

	/**
	 * This method is responsible for applying particular currency format and corresponding currency exchange rate rule on the given
	 * extracted value of the desired type.
	 * 
	 * @param formatExtractSchema {@link FormatExtraction}
	 * @param extractedValue {@link String}
	 * @param batchClassIdentifier {@link String}
	 * @param testPluginName {@link String}
	 * @param currentSwitchProperty {@link String}
	 * @return {@link String} Formatted value according required rule
	 */
	String getFormattedValueForTestExtraction(FormatExtraction formatExtractSchema, String extractedValue,
			String batchClassIdentifier, String testPluginName, String currentSwitchProperty);

}
