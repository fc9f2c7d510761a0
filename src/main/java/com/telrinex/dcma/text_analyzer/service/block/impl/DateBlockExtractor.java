package com.telrinex.dcma.text_analyzer.service.block.impl;

import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.text_analyzer.layout.Block;
import com.telrinex.dcma.text_analyzer.layout.QuadrantTree;
import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;
import com.telrinex.dcma.text_analyzer.provider.LocaleAnalyzerProvider;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.stereotype.Service;

/**
 * This class is used to get the date blocks from the QuadrantTree and Set of Regions.
 * 
 */

@Service
public class DateBlockExtractor extends SingleLineBlockExtractor {

	/***
	 * A serial version id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Separator key.
	 */
	private static String SINGLE_LINE_SEPARATOR = ":";

	/***
	 * Word seperator key.
	 */
	private static String HYPHEN_SEPARATOR = "-";

	/***
	 * TO key word.
	 */
	private static String TO_KEYWORD = "to";

	/***
	 * For key word.
	 */
	private static String FOR_KEYWORD = "for";

	/**
	 * Method extracts the Date blocks from the provided Quadrant Tree.
	 * 
	 * @param tree QuadrantTree of the page.
	 * @param setOfSpans set of spans.
	 * @return blocks containing a month token.
	 */
	@Override
	public List<Block> getBlocks(QuadrantTree tree, Set<HocrPages.HocrPage.Spans.Span> setOfSpans) {

		// get month set.
		Set<String> monthsSet = null == tree ? null : getMonthSet(tree.getLocaleCode());

		// get block for the given quadrant tree.
		List<Block> blocks = super.getBlocks(tree, setOfSpans);

		// Date blocks.
		List<Block> dateBlocks = new ArrayList<Block>();

		// if the blocks are not null and empty.
		if (!CollectionUtil.isEmpty(blocks)) {
			// keep those blocks whose value contains a month.
			for (Block block : blocks) {
				// get the span of the block.
				HocrPages.HocrPage.Spans.Span span = block.getSpan();
				// if the span is not equals to the null span.
				if (null != span) {
					// get the word and check for a month in the word.
					String spanValue = span.getValue();
					// presence of month token in spanValue
					boolean isContained = false;
					if (null != spanValue) {
						// The value is lowercased before matching, so only lowercase month entries
						// can match. Matching is by substring, so a month entry found anywhere
						// inside the value counts, e.g. "jan" within "15-jan-2021".
						spanValue = spanValue.toLowerCase();
						for (String month : monthsSet) {
							if (spanValue.contains(month)) {
								isContained = true;
								break;
							}
						}
					}
					// Only blocks whose text contains a month token are kept. A purely numeric
					// date such as "12/05/2020" is dropped here.
					if (null != spanValue && (isContained)) {
						// valid date so add it to the list of date blocks.
						dateBlocks.add(block);
					}
				}
			}
		}
		// else return the empty date blocks list.
		return dateBlocks;
	}

	/**
	 * Method checks if the current block is valid or not.
	 * 
	 * @param block Block
	 * @return true/false based on the validation.
	 */
	@Override
	protected boolean isBlockValidToAdd(Block block) {

		// assume the block to be initially invalid and later check the
		// condition and update the flag for further processing.
		boolean isValid = false;
		if (null != block) {
			int wordsCount = block.getWordsCount();
			// The range is inclusive: blocks of 2 to 6 words are valid, and a null block is
			// invalid.
			isValid = (wordsCount >= 2 && wordsCount <= 6);
		}
		return isValid;
	}

	/***
	 * Method checks whether the line has to be split based on the given text.
	 * 
	 * @param text String
	 * @param locale LocaleCode
	 * @return boolean true/false based on the validation conditions.
	 */
	@Override
	protected boolean splitLineCreationFromText(String text, LocaleCode locale) {
		final Set<String> monthsSet = getMonthSet(locale);
		// NOTE: If the data present has the ':' then this means that a split has to be done and hence
		// for this divide the line into individual chunks else create just a single chunk.
		// In case the length of the provided data is 0 then as well create a single chunk out of it.
		boolean splitBlock = false;
		if (!TelrinexStringUtil.isNullOrEmpty(text)) {
			String subText = text;

			// Check for the presense of the value in subtext.
			splitBlock = (subText.contains(SINGLE_LINE_SEPARATOR) || TO_KEYWORD.equals(subText) || FOR_KEYWORD.equals(subText));
			// Check for the presence of alphabets in the subtext.
			if (!splitBlock) {
				subText = subText.toLowerCase();
				if (!monthsSet.contains(subText)) {

					int length = subText.length();
					// iterate over the characters of the given set of words to see if any of them are
					// alphabets or digits.
					for (int i = 0; i < length; i++) {
						// get the character at position i.
						char ch = subText.charAt(i);
						if (ch >= 'a' && ch <= 'z') {
							splitBlock = true;
							break;
						}
						// if the character value lies within the given range then treat it as an number.
						if (ch >= '0' && ch <= '9') {
							splitBlock = false;
							break;
						}
					}
				}
			}
		}
		return splitBlock;
	}

	/**
	 * Returns a new set on each call, so callers may change it. If the locale analyzer cannot be
	 * obtained, the error is only printed and the set stays empty, in which case getBlocks keeps
	 * no date blocks.
	 */
	private Set<String> getMonthSet(LocaleCode locale) {
		final Set<String> monthSet = new HashSet<String>();
		try {
			monthSet.addAll(LocaleAnalyzerProvider.getAnalyzer(locale).getMonthSet());
		} catch (DCMAException e) {

			e.printStackTrace();
		}
		return monthSet;
	}

}
