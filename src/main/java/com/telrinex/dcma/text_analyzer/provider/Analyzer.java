package com.telrinex.dcma.text_analyzer.provider;

import com.telrinex.dcma.core.DCMAException;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * LocaleAnalyzerProvider creates implementations by reflection through a no-argument constructor.
 * It caches one instance per locale code, so that single instance serves every caller of the
 * locale.
 */
public interface Analyzer extends Serializable {

	/**
	 * Tokenize the input content and returns a {@link java.util.List} of tokens.
	 * 
	 * @param numericContent {@link String} The input content to be parsed.
	 * @return {@link java.util.List}<{@link String}>
	 * @throws DCMAException if error occurs while parsing the content.
	 */
	List<String> tokenizeContent(String numericContent) throws DCMAException;

	/**
	 * Returns the stem of the input word.
	 * 
	 * @param word {@link String} The input string.
	 * @return {@link String}
	 */
	String getStemWord(String word);

	/**
	 * Returns a {@link java.util.Collection} of {@link String} containing the delimiters to be used for parsing.
	 * 
	 * @return {@link java.util.Collection}<{@link String}>
	 */
	Collection<String> getDelimiters();

	/**
	 * Returns the regular expression representation of number which is to be used while parsing.
	 * 
	 * @return {@link String}
	 */
	String getNumberRegex();

	/**
	 * Returns the regular expression representation of special words which are to be used while parsing.
	 * 
	 * @return {@link String}
	 */
	String getSpecialWordRegex();

	/**
	 * Returns a {@link java.util.Collection} of {@link String} containing the month names for a particular language. If {@link
	 * com.telrinex.dcma.text_analyzer.property.locale.Locale}.FRENCH is passed then {@link java.util.Collection} containing the names
	 * of months in French language will be returned and so on.
	 * 
	 * @return {@link java.util.Collection}<{@link String}>
	 */
	Collection<String> getMonthSet();
}
