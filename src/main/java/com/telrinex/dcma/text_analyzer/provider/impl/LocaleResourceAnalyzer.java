package com.telrinex.dcma.text_analyzer.provider.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.text_analyzer.constant.ErrorMessages;
import com.telrinex.dcma.text_analyzer.constant.LocaleResourceConstants;
import com.telrinex.dcma.text_analyzer.constant.MessageConstants;
import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;
import com.telrinex.dcma.text_analyzer.provider.Analyzer;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.analyzer.StemmerType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.WhitespaceAnalyzer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.util.Version;

/**
 * An {@link Analyzer} whose locale information comes from the class path resources named in {@link LocaleResourceConstants}:
 * delimiters and month names (JSON objects of locale code to a list of strings), number and special-word patterns (properties by
 * locale code). Words are stemmed with the locale's Snowball stemmer. Each locale has a subclass, made by
 * {@link com.telrinex.dcma.text_analyzer.provider.LocaleAnalyzerProvider} through its no-argument constructor.
 */
public abstract class LocaleResourceAnalyzer implements Analyzer {

	private static final long serialVersionUID = 1L;

	private final LocaleCode localeCode;

	private final Collection<String> delimiters;

	private final String numberRegex;

	private final String specialWordRegex;

	private final Collection<String> monthSet;

	/**
	 * Reads the locale's information; a resource without an entry for the locale gives an empty value.
	 * 
	 * @param localeCode {@link LocaleCode} the locale of the analyzer
	 */
	protected LocaleResourceAnalyzer(final LocaleCode localeCode) {
		this.localeCode = localeCode;
		final String code = localeCode.getCode();
		this.delimiters = Collections.unmodifiableCollection(readList(LocaleResourceConstants.LOCALE_DELIMETERS_FILE_PATH, code,
				MessageConstants.LOCALE_DELIMETERS));
		this.monthSet = Collections.unmodifiableCollection(readList(LocaleResourceConstants.LOCALE_MONTH_INFO_FILE_PATH, code,
				MessageConstants.LOCALE_MONTH_INFO));
		this.numberRegex = readProperty(LocaleResourceConstants.LOCALE_NUMBER_REGEX_FILE_PATH, code, MessageConstants.LOCALE_REGEX);
		this.specialWordRegex = readProperty(LocaleResourceConstants.LOCALE_SPECIAL_WORD_REGEX_FILE_PATH, code,
				MessageConstants.SPECIAL_WORD_REGEX);
	}

	/**
	 * Splits the content at white space.
	 * 
	 * @param numericContent {@link String} the content
	 * @return {@link List} of the tokens, in order
	 * @throws DCMAException when the content is empty or cannot be read
	 */
	@Override
	public List<String> tokenizeContent(final String numericContent) throws DCMAException {
		if (TelrinexStringUtil.isNullOrEmpty(numericContent)) {
			throw new DCMAException(ErrorMessages.EMPTY_CONTENT_MSG);
		}
		final List<String> tokens = new ArrayList<String>();
		try (TokenStream stream = new WhitespaceAnalyzer(Version.LUCENE_36).tokenStream(MessageConstants.TOKENSTREAM_FIELD_NAME,
				new StringReader(numericContent))) {
			final CharTermAttribute term = stream.addAttribute(CharTermAttribute.class);
			stream.reset();
			while (stream.incrementToken()) {
				tokens.add(term.toString());
			}
			stream.end();
		} catch (IOException exception) {
			throw new DCMAException(ErrorMessages.ERROR_TOKENIZING_CONTENT, exception);
		}
		return tokens;
	}

	/**
	 * @param word {@link String} the word
	 * @return {@link String} the stem of the lowercased word
	 */
	@Override
	public String getStemWord(final String word) {
		return null == word ? null : StemmerType.getStemmerType(localeCode.getCode()).stemWord(word.toLowerCase());
	}

	@Override
	public Collection<String> getDelimiters() {
		return delimiters;
	}

	@Override
	public String getNumberRegex() {
		return numberRegex;
	}

	@Override
	public String getSpecialWordRegex() {
		return specialWordRegex;
	}

	/**
	 * @return {@link Collection} of the lowercased month names and their abbreviations
	 */
	@Override
	public Collection<String> getMonthSet() {
		return monthSet;
	}

	private static Collection<String> readList(final String resource, final String code, final String information) {
		final Collection<String> values = new LinkedHashSet<String>();
		try (InputStream stream = LocaleResourceAnalyzer.class.getResourceAsStream(resource)) {
			if (null == stream) {
				throw new IOException(resource);
			}
			final Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
			final Map<String, List<String>> byLocale = new Gson().fromJson(reader, new TypeToken<Map<String, List<String>>>() {
			}.getType());
			if (null != byLocale && null != byLocale.get(code)) {
				values.addAll(byLocale.get(code));
			}
		} catch (IOException | RuntimeException exception) {
			throw new IllegalStateException(TelrinexStringUtil.format(ErrorMessages.ERROR_LOADING_RESOURCE_FILE, information, resource),
					exception);
		}
		return values;
	}

	private static String readProperty(final String resource, final String code, final String information) {
		try {
			return FileUtils.readPropertiesFromClassPath(resource).getProperty(code, "");
		} catch (IOException exception) {
			throw new IllegalStateException(TelrinexStringUtil.format(ErrorMessages.ERROR_LOADING_RESOURCE_FILE, information, resource),
					exception);
		}
	}
}
