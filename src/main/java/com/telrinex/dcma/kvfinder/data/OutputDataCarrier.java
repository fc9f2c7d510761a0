package com.telrinex.dcma.kvfinder.data;

import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;

import java.util.ArrayList;
import java.util.List;

/**
 * A value found on a page: its text, its first span, all its spans and its confidence, with the key it was found by.
 */
public class OutputDataCarrier {

	/**
	 * First span of the value.
	 */
	private final Span span;

	/**
	 * Text of the value.
	 */
	private final String value;

	/**
	 * Confidence of the value.
	 */
	private float confidence;

	/**
	 * Key the value was found by.
	 */
	private String key;

	/**
	 * Span of the key.
	 */
	private Span keySpan;

	/**
	 * Whether the value may run over several lines; its spans are then in the value span list.
	 */
	private boolean wordWrap;

	/**
	 * All spans of the value.
	 */
	private List<Span> valueSpanList = new ArrayList<Span>();

	/**
	 * @param span {@link Span} first span of the value
	 * @param value {@link String} text of the value
	 * @param confidence float confidence of the value
	 */
	public OutputDataCarrier(final Span span, final String value, final float confidence) {
		this.span = span;
		this.value = value;
		this.confidence = confidence;
	}

	/**
	 * @return {@link Span} first span of the value
	 */
	public Span getSpan() {
		return span;
	}

	/**
	 * @return {@link String} text of the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @return float confidence of the value
	 */
	public float getConfidence() {
		return confidence;
	}

	/**
	 * @param confidence float confidence of the value
	 */
	public void setConfidence(final float confidence) {
		this.confidence = confidence;
	}

	/**
	 * @param key {@link String} key the value was found by
	 */
	public void setKey(final String key) {
		this.key = key;
	}

	/**
	 * @param keySpan {@link Span} span of the key
	 */
	public void setKeySpan(final Span keySpan) {
		this.keySpan = keySpan;
	}

	/**
	 * @return boolean whether the value may run over several lines
	 */
	public boolean isWordWrap() {
		return wordWrap;
	}

	/**
	 * @param wordWrap boolean whether the value may run over several lines
	 */
	public void setWordWrap(final boolean wordWrap) {
		this.wordWrap = wordWrap;
	}

	/**
	 * @return {@link List} all spans of the value
	 */
	public List<Span> getValueSpanList() {
		return valueSpanList;
	}

	/**
	 * @param valueSpanList {@link List} all spans of the value
	 */
	public void setValueSpanList(final List<Span> valueSpanList) {
		this.valueSpanList = valueSpanList;
	}
}
