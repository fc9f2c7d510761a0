package com.telrinex.dcma.text_analyzer.provider.impl;

import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;

/**
 * The turkish {@link com.telrinex.dcma.text_analyzer.provider.Analyzer}.
 */
public class TurkishAnalyzer extends LocaleResourceAnalyzer {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads the turkish locale information.
	 */
	public TurkishAnalyzer() {
		super(LocaleCode.TURKISH);
	}
}
