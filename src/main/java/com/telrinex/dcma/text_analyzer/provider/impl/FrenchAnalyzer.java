package com.telrinex.dcma.text_analyzer.provider.impl;

import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;

/**
 * The french {@link com.telrinex.dcma.text_analyzer.provider.Analyzer}.
 */
public class FrenchAnalyzer extends LocaleResourceAnalyzer {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads the french locale information.
	 */
	public FrenchAnalyzer() {
		super(LocaleCode.FRENCH);
	}
}
