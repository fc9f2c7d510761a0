package com.telrinex.dcma.sdk.machinelearning.extraction.model;

import com.telrinex.dcma.sdk.machinelearning.extraction.model.learning.AnchorLearning;
import com.telrinex.dcma.text_analyzer.layout.Region;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

/**
 * The scored candidates (span entries) of each document level field, as one dimension or all dimensions together give them.
 */
public class DlfConfidenceMap implements Iterable<Entry<Dlf, List<DlfConfidenceMap.SpanEntry>>>, Serializable {

	private static final long serialVersionUID = 1L;

	private final Map<Dlf, List<SpanEntry>> dlfEntries = new LinkedHashMap<Dlf, List<SpanEntry>>();

	/**
	 * @param dlf {@link Dlf}
	 * @param spanEntries {@link List} of the field's candidates; replaces those held
	 */
	public void put(final Dlf dlf, final List<SpanEntry> spanEntries) {
		dlfEntries.put(dlf, spanEntries);
	}

	/**
	 * Adds a dimension's scores of a field: each candidate's confidence (and its highest alternate confidence) times the weight is
	 * added to the equal candidate held, or held as a new candidate. The other fields of a held candidate are filled from the new
	 * one where they are empty.
	 * 
	 * @param dlf {@link Dlf}
	 * @param spanEntries {@link List} of the field's candidates in the dimension; null is ignored
	 * @param weight float the weight of the dimension
	 */
	public void merge(final Dlf dlf, final List<SpanEntry> spanEntries, final float weight) {
		if (null != spanEntries) {
			List<SpanEntry> held = dlfEntries.get(dlf);
			if (null == held) {
				held = new ArrayList<SpanEntry>();
				dlfEntries.put(dlf, held);
			}
			for (final SpanEntry spanEntry : spanEntries) {
				if (null != spanEntry) {
					final int index = held.indexOf(spanEntry);
					if (-1 == index) {
						final SpanEntry weighted = spanEntry.copy();
						weighted.setConfidence(spanEntry.getConfidence() * weight);
						weighted.setMaxAlternateValueConfidence(spanEntry.getMaxAlternateValueConfidence() * weight);
						held.add(weighted);
					} else {
						final SpanEntry heldEntry = held.get(index);
						heldEntry.setConfidence(heldEntry.getConfidence() + spanEntry.getConfidence() * weight);
						heldEntry.setMaxAlternateValueConfidence(heldEntry.getMaxAlternateValueConfidence()
								+ spanEntry.getMaxAlternateValueConfidence() * weight);
						heldEntry.fillFrom(spanEntry);
					}
				}
			}
		}
	}

	/**
	 * @return {@link List} of the candidates of all fields; empty when there are none
	 */
	public List<SpanEntry> getAllSpanEntries() {
		final List<SpanEntry> allEntries = new ArrayList<SpanEntry>();
		for (final List<SpanEntry> spanEntries : dlfEntries.values()) {
			if (null != spanEntries) {
				allEntries.addAll(spanEntries);
			}
		}
		return allEntries;
	}

	@Override
	public Iterator<Entry<Dlf, List<SpanEntry>>> iterator() {
		return dlfEntries.entrySet().iterator();
	}

	/**
	 * A candidate value of a field: its text and box on the page, its score, the field and page it belongs to, its type and the
	 * anchors found around it. Two candidates are equal when their spans are.
	 */
	public static class SpanEntry implements Serializable {

		private static final long serialVersionUID = 1L;

		private Region span;

		private float confidence;

		private double maxAlternateValueConfidence;

		private String dlfName;

		private String pageId;

		private String type;

		private Collection<AnchorLearning> learning;

		/**
		 * @return {@link Region} the text and box of the value
		 */
		public Region getSpan() {
			return span;
		}

		/**
		 * @param span {@link Region}
		 */
		public void setSpan(final Region span) {
			this.span = span;
		}

		/**
		 * @return float the score
		 */
		public float getConfidence() {
			return confidence;
		}

		/**
		 * @param confidence float
		 */
		public void setConfidence(final float confidence) {
			this.confidence = confidence;
		}

		/**
		 * @return double the highest score of the value as an alternate value
		 */
		public double getMaxAlternateValueConfidence() {
			return maxAlternateValueConfidence;
		}

		/**
		 * @param maxAlternateValueConfidence double
		 */
		public void setMaxAlternateValueConfidence(final double maxAlternateValueConfidence) {
			this.maxAlternateValueConfidence = maxAlternateValueConfidence;
		}

		/**
		 * @return {@link String} the name of the field
		 */
		public String getDlfName() {
			return dlfName;
		}

		/**
		 * @param dlfName {@link String}
		 */
		public void setDlfName(final String dlfName) {
			this.dlfName = dlfName;
		}

		/**
		 * @return {@link String} the page of the value
		 */
		public String getPageId() {
			return pageId;
		}

		/**
		 * @param pageId {@link String}
		 */
		public void setPageId(final String pageId) {
			this.pageId = pageId;
		}

		/**
		 * @return {@link String} the type of the value
		 */
		public String getType() {
			return type;
		}

		/**
		 * @param type {@link String}
		 */
		public void setType(final String type) {
			this.type = type;
		}

		/**
		 * @return {@link Collection} of the {@link AnchorLearning}s found around the value, or null
		 */
		public Collection<AnchorLearning> getLearning() {
			return learning;
		}

		/**
		 * @param learning {@link Collection} of {@link AnchorLearning}
		 */
		public void setLearning(final Collection<AnchorLearning> learning) {
			this.learning = learning;
		}

		private SpanEntry copy() {
			final SpanEntry copy = new SpanEntry();
			copy.span = span;
			copy.confidence = confidence;
			copy.maxAlternateValueConfidence = maxAlternateValueConfidence;
			copy.dlfName = dlfName;
			copy.pageId = pageId;
			copy.type = type;
			copy.learning = learning;
			return copy;
		}

		private void fillFrom(final SpanEntry other) {
			dlfName = null == dlfName ? other.dlfName : dlfName;
			pageId = null == pageId ? other.pageId : pageId;
			type = null == type ? other.type : type;
			learning = null == learning ? other.learning : learning;
		}

		@Override
		public boolean equals(final Object obj) {
			return obj instanceof SpanEntry && Objects.equals(span, ((SpanEntry) obj).span);
		}

		@Override
		public int hashCode() {
			return Objects.hashCode(span);
		}

		@Override
		public String toString() {
			return dlfName + "=" + (null == span ? null : span.getData()) + " (" + confidence + ")";
		}
	}
}
