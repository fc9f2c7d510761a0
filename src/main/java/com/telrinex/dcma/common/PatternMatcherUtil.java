package com.telrinex.dcma.common;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.kvfinder.data.OutputDataCarrier;
import com.telrinex.dcma.tablefinder.data.DataCarrier;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Finds patterns in the text of a line: the values of its spans separated by one blank. Each match is given with the
 * spans it covers, the first of which is its span.
 */
public final class PatternMatcherUtil {

	private PatternMatcherUtil() {
	}

	/**
	 * Finds the matches of a regular expression in a line, with confidence 0.
	 * 
	 * @param lineDataCarrier {@link LineDataCarrier} the line
	 * @param pattern {@link String} regular expression
	 * @return {@link List} the matches, left to right
	 * @throws DCMAApplicationException if the pattern is no regular expression
	 */
	public static List<OutputDataCarrier> findPattern(final LineDataCarrier lineDataCarrier, final String pattern)
			throws DCMAApplicationException {
		return findPattern(lineDataCarrier, pattern, 0f);
	}

	/**
	 * Finds the matches of a regular expression in a line.
	 * 
	 * @param lineDataCarrier {@link LineDataCarrier} the line
	 * @param pattern {@link String} regular expression
	 * @param confidenceScore {@link String} confidence of a match (a number)
	 * @param weight float the confidence is multiplied by it
	 * @return {@link List} the matches, left to right
	 * @throws DCMAApplicationException if the pattern is no regular expression or the confidence no number
	 */
	public static List<OutputDataCarrier> findPattern(final LineDataCarrier lineDataCarrier, final String pattern,
			final String confidenceScore, final float weight) throws DCMAApplicationException {
		final float confidence;
		try {
			confidence = Float.parseFloat(confidenceScore) * weight;
		} catch (final NumberFormatException numberFormatException) {
			throw new DCMAApplicationException("Invalid confidence score " + confidenceScore, numberFormatException);
		}
		return findPattern(lineDataCarrier, pattern, confidence);
	}

	/**
	 * Finds the runs of words in a line that are like a text: as many words as the text has, whose edit distance to the
	 * text (ignoring case) is at most fuzziness times the text's length. The confidence of a run is (1 - distance /
	 * length) * 100.
	 * 
	 * @param lineDataCarrier {@link LineDataCarrier} the line
	 * @param pattern {@link String} the text
	 * @param fuzziness {@link Float} largest share of the text's characters that may differ, e.g. 0.2
	 * @return {@link List} the runs found, left to right
	 */
	public static List<OutputDataCarrier> findFuzzyPattern(final LineDataCarrier lineDataCarrier, final String pattern,
			final Float fuzziness) {
		final List<OutputDataCarrier> found = new ArrayList<OutputDataCarrier>();
		final String text = pattern.trim().toLowerCase();
		final int wordCount = text.split("\\s+").length;
		final List<Span> spans = lineDataCarrier.getSpanList();
		for (int start = 0; start + wordCount <= spans.size(); start++) {
			final List<Span> runSpans = new ArrayList<Span>(spans.subList(start, start + wordCount));
			final StringBuilder run = new StringBuilder();
			for (final Span span : runSpans) {
				if (run.length() > 0) {
					run.append(' ');
				}
				run.append(span.getValue());
			}
			final float distance = (float) getEditDistance(run.toString().toLowerCase(), text) / text.length();
			if (distance <= fuzziness.floatValue()) {
				final OutputDataCarrier outputDataCarrier = new OutputDataCarrier(runSpans.get(0), run.toString(),
						(1f - distance) * 100f);
				outputDataCarrier.setValueSpanList(runSpans);
				found.add(outputDataCarrier);
			}
		}
		return found;
	}

	/**
	 * Finds the best of the alternatives of a learned header pattern ("Qty|Quantity") among the words given, as
	 * {@link #findFuzzyPattern(LineDataCarrier, String, Float)} does for each alternative.
	 * 
	 * @param inputData {@link String} the text of the words; only logged
	 * @param pattern {@link String} the alternatives, separated by "|"
	 * @param thresholdValue float lowest confidence (0 to 100) a find must reach
	 * @param spanList {@link List} the words
	 * @return {@link DataCarrier} the best find with its words, confidence, text and rectangle; null when none reaches
	 *         the threshold
	 */
	public static DataCarrier findFuzzyPattern(final String inputData, final String pattern, final float thresholdValue,
			final List<Span> spanList) {
		final LineDataCarrier words = new LineDataCarrier(null);
		words.getSpanList().addAll(spanList);
		OutputDataCarrier best = null;
		if (null != pattern) {
			for (final String alternative : pattern.split("\\|")) {
				if (!alternative.trim().isEmpty()) {
					for (final OutputDataCarrier found : findFuzzyPattern(words, alternative, (100f - thresholdValue) / 100f)) {
						if (null == best || found.getConfidence() > best.getConfidence()) {
							best = found;
						}
					}
				}
			}
		}
		DataCarrier dataCarrier = null;
		if (null != best) {
			final List<Coordinates> coordinates = new ArrayList<Coordinates>();
			for (final Span span : best.getValueSpanList()) {
				coordinates.add(span.getCoordinates());
			}
			dataCarrier = new DataCarrier(best.getValueSpanList(), best.getConfidence(), best.getValue(),
					HocrUtil.getRectangleCoordinates(coordinates));
		}
		return dataCarrier;
	}

	/**
	 * @param spanList {@link List} words of a text whose values are separated by one blank
	 * @param startIndex int first character of a part of the text
	 * @param endIndex int character after the part
	 * @return {@link List} the words the part touches
	 */
	public static List<Span> getMatchedSpans(final List<Span> spanList, final int startIndex, final int endIndex) {
		final List<Span> matchedSpans = new ArrayList<Span>();
		int spanStart = 0;
		for (final Span span : spanList) {
			final int spanEnd = spanStart + span.getValue().length();
			if (spanStart < endIndex && spanEnd > startIndex) {
				matchedSpans.add(span);
			}
			spanStart = spanEnd + 1;
		}
		return matchedSpans;
	}

	/**
	 * @param spanList {@link List} words
	 * @return {@link String} their values, separated by one blank
	 */
	public static String getMatchedSpansValue(final List<Span> spanList) {
		return HocrUtil.getStringFromSpanList(spanList);
	}

	private static List<OutputDataCarrier> findPattern(final LineDataCarrier lineDataCarrier, final String pattern,
			final float confidence) throws DCMAApplicationException {
		final Matcher matcher;
		try {
			matcher = Pattern.compile(pattern).matcher(lineDataCarrier.getLineRowData());
		} catch (final PatternSyntaxException patternSyntaxException) {
			throw new DCMAApplicationException("Invalid pattern " + pattern, patternSyntaxException);
		}
		final List<Span> spans = lineDataCarrier.getSpanList();
		final int[] spanStarts = new int[spans.size()];
		int offset = 0;
		for (int index = 0; index < spans.size(); index++) {
			spanStarts[index] = offset;
			offset += spans.get(index).getValue().length() + 1;
		}
		final List<OutputDataCarrier> found = new ArrayList<OutputDataCarrier>();
		while (matcher.find()) {
			if (matcher.end() > matcher.start()) {
				final List<Span> matchSpans = new ArrayList<Span>();
				for (int index = 0; index < spans.size(); index++) {
					final int spanEnd = spanStarts[index] + spans.get(index).getValue().length();
					if (spanStarts[index] < matcher.end() && spanEnd > matcher.start()) {
						matchSpans.add(spans.get(index));
					}
				}
				if (!matchSpans.isEmpty()) {
					final OutputDataCarrier outputDataCarrier = new OutputDataCarrier(matchSpans.get(0), matcher.group(),
							confidence);
					outputDataCarrier.setValueSpanList(matchSpans);
					found.add(outputDataCarrier);
				}
			}
		}
		return found;
	}

	private static int getEditDistance(final String text1, final String text2) {
		final int[] previous = new int[text2.length() + 1];
		final int[] current = new int[text2.length() + 1];
		for (int j = 0; j <= text2.length(); j++) {
			previous[j] = j;
		}
		for (int i = 1; i <= text1.length(); i++) {
			current[0] = i;
			for (int j = 1; j <= text2.length(); j++) {
				final int cost = text1.charAt(i - 1) == text2.charAt(j - 1) ? 0 : 1;
				current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
			}
			System.arraycopy(current, 0, previous, 0, current.length);
		}
		return previous[text2.length()];
	}
}
