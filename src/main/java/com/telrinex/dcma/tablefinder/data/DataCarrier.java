package com.telrinex.dcma.tablefinder.data;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;

import java.util.List;

/**
 * A text found on a page, e.g. a column header: its words, the confidence of the find, its value and rectangle. Before
 * a column header is found, its value is the pattern it is looked for by.
 */
public class DataCarrier {

	private List<Span> spans;

	private float confidence;

	private String value;

	private Coordinates coordinates;

	/**
	 * @param spans {@link List} the words, or null when not found yet
	 * @param confidence float confidence of the find, 0 to 100
	 * @param value {@link String} the text found, or the pattern looked for
	 * @param coordinates {@link Coordinates} the rectangle of the words, or null when not found yet
	 */
	public DataCarrier(final List<Span> spans, final float confidence, final String value, final Coordinates coordinates) {
		this.spans = spans;
		this.confidence = confidence;
		this.value = value;
		this.coordinates = coordinates;
	}

	/**
	 * @return {@link List} the words, or null when not found
	 */
	public List<Span> getSpans() {
		return spans;
	}

	/**
	 * @param spans {@link List} the words
	 */
	public void setSpans(final List<Span> spans) {
		this.spans = spans;
	}

	/**
	 * @return float confidence of the find, 0 to 100
	 */
	public float getConfidence() {
		return confidence;
	}

	/**
	 * @param confidence float confidence of the find, 0 to 100
	 */
	public void setConfidence(final float confidence) {
		this.confidence = confidence;
	}

	/**
	 * @return {@link String} the text found, or the pattern looked for
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @return {@link Coordinates} the rectangle of the words, or null when not found
	 */
	public Coordinates getCoordinates() {
		return coordinates;
	}

	/**
	 * @param coordinates {@link Coordinates} the rectangle of the words
	 */
	public void setCoordinates(final Coordinates coordinates) {
		this.coordinates = coordinates;
	}
}
