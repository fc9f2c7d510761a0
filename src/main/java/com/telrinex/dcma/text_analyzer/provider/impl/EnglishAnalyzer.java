package com.telrinex.dcma.text_analyzer.provider.impl;

import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;

/**
 * The english {@link com.telrinex.dcma.text_analyzer.provider.Analyzer}.
 */
public class EnglishAnalyzer extends LocaleResourceAnalyzer {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads the english locale information.
	 */
	public EnglishAnalyzer() {
		super(LocaleCode.ENGLISH);
	}
}
