package com.telrinex.dcma.text_analyzer.service.block.impl;

import com.telrinex.dcma.text_analyzer.layout.Block;
import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;
import com.telrinex.dcma.util.TelrinexStringUtil;

import org.springframework.stereotype.Service;

/**
 * Single line block extractor is used to extract all the continuous blocks of text lying within a row which is needed to compare with the
 * name data records values.
 * 
 */
@Service
public class NameBlocksExtractor extends SingleLineBlockExtractor {

	/**
	 * final serial version id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A constant signifying single line separator ':'.
	 */
	private static String SINGLE_LINE_SEPARATOR = ":";

	/**
	 * A constant string which signifies "to".
	 */
	private static String TO_KEYWORD = "to";

	/**
	 * A constant string which signifies "for".
	 */
	private static String FOR_KEYWORD = "for";

	/**
	 * Overridden method of Abstract Block Extractor to validate block, whether it is valid to add to block or not.
	 * 
	 * @param block {@link Block}
	 * @return boolean
	 */
	@Override
	protected boolean isBlockValidToAdd(Block block) {
		// Only rows holding two to eight words count as name blocks; a single word or a longer run
		// is dropped.
		boolean isValid = false;
		if (null != block) {
			int wordsCount = block.getWordsCount();
			if (wordsCount >= 2 && wordsCount <= 8) {
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * A string is split if it contains a colon or is exactly the keyword "to" or "for".
	 * 
	 * @param text {@link String}
	 * @param localeCode {@link LocaleCode}
	 * @return boolean true if it is to be split otherwise false.
	 */
	@Override
	protected boolean splitLineCreationFromText(String text, LocaleCode localeCode) {
		boolean splitBlock = false;
		// Null or empty text never splits. A colon anywhere splits, but "to" and "for" must be the
		// whole text with exact case, so "To" or "tool" do not split.
		if (!TelrinexStringUtil.isNullOrEmpty(text)
				&& (text.contains(SINGLE_LINE_SEPARATOR) || TO_KEYWORD.equals(text) || FOR_KEYWORD.equals(text))) {
			splitBlock = true;
		}
		return splitBlock;
	}
}
