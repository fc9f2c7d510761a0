package com.telrinex.dcma.text_analyzer.service.block.impl;

import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.text_analyzer.layout.Block;
import com.telrinex.dcma.text_analyzer.layout.QuadrantTree;
import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Service;

/**
 * Region block detector is used to extract all the blocks lying in the first line of the block which contains name of region or city.
 * 
 */
@Service
public class RegionNameBlockDetector extends SingleLineBlockExtractor {

	/**
	 * final serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Comma separator.
	 */
	private static final String COMMA_SEPARATOR = ",";

	/**
	 * Overridden method of Abstract Block Extractor to validate block, whether it is valid to add to block or not.
	 * 
	 * @param block {@link Block}
	 * @return boolean
	 */
	@Override
	protected boolean isBlockValidToAdd(Block block) {
		boolean isValid = false;
		if (null != block) {
			int wordsCount = block.getWordsCount();
			// Region blocks must hold two to five words, so a single city name on its own is
			// rejected.
			if (wordsCount >= 2 && wordsCount <= 5) {
				isValid = true;
			}
		}
		return isValid;
	}

	/**
	 * Overridden method of block extractor to get all the potential region blocks from a page.
	 * 
	 * @param quadrantTree {@link QuadrantTree}
	 * @param setOfSpans {@link Set<Span>}
	 * @return {@link List<Block>}
	 */
	@Override
	public List<Block> getBlocks(QuadrantTree quadrantTree, Set<Span> setOfSpans) {
		List<Block> regionBlocks = null;
		// A null or empty span set returns null, not an empty list. Otherwise the result is always
		// a list, possibly empty.
		if (!CollectionUtil.isEmpty(setOfSpans)) {
			List<Block> blocks = super.getBlocks(quadrantTree, setOfSpans);
			regionBlocks = new ArrayList<Block>();
			if (!CollectionUtil.isEmpty(blocks)) {
				for (Block block : blocks) {
					Span span = block.getSpan();
					String spanText = span.getValue();
					for (Span partialCitySpan : setOfSpans) {
						// A block is kept when its text contains the value of any given span as a
						// substring. The break adds each block at most once even when several
						// spans match. Null spans are skipped.
						if (null != partialCitySpan && spanText.contains(partialCitySpan.getValue())) {
							regionBlocks.add(block);
							break;
						}
					}
				}
			}
		}
		return regionBlocks;
	}

	/**
	 * Region lines are never split on the text itself.
	 * 
	 * @param text {@link String}
	 * @param localeCode {@link LocaleCode}
	 * @return boolean always false.
	 */
	@Override
	protected boolean splitLineCreationFromText(String text, LocaleCode localeCode) {
		return false;
	}

	/**
	 * A string is split unless its first non-blank character lies between 'A' and 'Z'.
	 * 
	 * @param text {@link String}
	 * @param locale {@link LocaleCode}
	 * @return boolean true if it is to be split otherwise false.
	 */
	@Override
	protected boolean splitFromCurrentText(String text, LocaleCode locale) {
		boolean splitLine = true;
		if (!TelrinexStringUtil.isNullOrEmpty(text)) {
			// Null or empty text always splits. Only ASCII 'A' to 'Z' keeps the line together, so
			// lowercase, digits, punctuation and accented capitals split: "Springfield" continues,
			// "springfield" starts a new line.
			char startingChar = text.trim().charAt(0);
			if (startingChar >= 'A' && startingChar <= 'Z') {
				splitLine = false;
			}
		}
		return splitLine;
	}

	/**
	 * Pre text split operation to check whether the previous text is to be split or not.</br> The previous text is split if it ends
	 * with a comma or a colon.
	 * 
	 * @param previousAddedText {@link String}
	 * @param localeCode {@link LocaleCode}
	 * @return boolean for to split previous text from here.
	 */
	@Override
	protected boolean preTextSplitOperation(String previousAddedText, LocaleCode localeCode) {
		// Text such as "Chicago," or "Region:" ends the current line, so the next word starts a
		// new one.
		return (previousAddedText.endsWith(COMMA_SEPARATOR) || previousAddedText.endsWith(":"));
	}
}
