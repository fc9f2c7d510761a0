package com.telrinex.dcma.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders file names as a Windows folder view does: letters in any case alike, and runs of digits by their number, so
 * that "p2_HOCR.xml" comes before "p10_HOCR.xml". Names that differ only in case or in leading zeros are then ordered
 * as plain strings, so that the order is total.
 */
public class WindowsStringComparator implements Comparator<String>, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * @param first {@link String}
	 * @param second {@link String}
	 * @return int below zero, zero or above zero when first comes before, with or after second
	 */
	@Override
	public int compare(final String first, final String second) {
		int firstIndex = 0;
		int secondIndex = 0;
		int result = 0;
		while (0 == result && firstIndex < first.length() && secondIndex < second.length()) {
			final int firstEnd = chunkEnd(first, firstIndex);
			final int secondEnd = chunkEnd(second, secondIndex);
			final String firstChunk = first.substring(firstIndex, firstEnd);
			final String secondChunk = second.substring(secondIndex, secondEnd);
			if (Character.isDigit(first.charAt(firstIndex)) && Character.isDigit(second.charAt(secondIndex))) {
				result = compareNumbers(firstChunk, secondChunk);
			} else {
				result = firstChunk.compareToIgnoreCase(secondChunk);
			}
			firstIndex = firstEnd;
			secondIndex = secondEnd;
		}
		if (0 == result) {
			result = (first.length() - firstIndex) - (second.length() - secondIndex);
		}
		return 0 == result ? first.compareTo(second) : result;
	}

	/**
	 * @return int end of the run of digits or of other characters that starts at start
	 */
	private static int chunkEnd(final String text, final int start) {
		final boolean isDigit = Character.isDigit(text.charAt(start));
		int end = start + 1;
		while (end < text.length() && Character.isDigit(text.charAt(end)) == isDigit) {
			end++;
		}
		return end;
	}

	/**
	 * Compares two runs of digits by their value, of any length.
	 */
	private static int compareNumbers(final String firstNumber, final String secondNumber) {
		final String first = stripLeadingZeros(firstNumber);
		final String second = stripLeadingZeros(secondNumber);
		return first.length() != second.length() ? first.length() - second.length() : first.compareTo(second);
	}

	private static String stripLeadingZeros(final String number) {
		int start = 0;
		while (start < number.length() - 1 && '0' == number.charAt(start)) {
			start++;
		}
		return number.substring(start);
	}
}
