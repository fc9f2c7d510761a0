package com.telrinex.dcma.text_analyzer.provider.impl;

import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;

/**
 * The german {@link com.telrinex.dcma.text_analyzer.provider.Analyzer}.
 */
public class GermanAnalyzer extends LocaleResourceAnalyzer {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads the german locale information.
	 */
	public GermanAnalyzer() {
		super(LocaleCode.GERMAN);
	}
}
