package com.telrinex.dcma.text_analyzer.provider.impl;

import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;

/**
 * The spanish {@link com.telrinex.dcma.text_analyzer.provider.Analyzer}.
 */
public class SpanishAnalyzer extends LocaleResourceAnalyzer {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads the spanish locale information.
	 */
	public SpanishAnalyzer() {
		super(LocaleCode.SPANISH);
	}
}
