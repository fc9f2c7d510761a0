package com.telrinex.dcma.text_analyzer.provider.impl;

import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;

/**
 * The dutch {@link com.telrinex.dcma.text_analyzer.provider.Analyzer}.
 */
public class DutchAnalyzer extends LocaleResourceAnalyzer {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads the dutch locale information.
	 */
	public DutchAnalyzer() {
		super(LocaleCode.DUTCH);
	}
}
