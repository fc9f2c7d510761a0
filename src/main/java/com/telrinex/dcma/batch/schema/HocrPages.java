package com.telrinex.dcma.batch.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * The content of a page's HOCR XML file (&lt;page image name&gt;_HOCR.xml): the words OCR found on the page (spans)
 * with their rectangles, and the page's orientation, deskew angle and language.
 */
@XmlRootElement(name = "HocrPages")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
public class HocrPages implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "HocrPage")
	private List<HocrPage> hocrPage;

	/**
	 * @return {@link List} of {@link HocrPage}, live: never null
	 */
	public List<HocrPage> getHocrPage() {
		if (null == hocrPage) {
			hocrPage = new ArrayList<HocrPage>();
		}
		return hocrPage;
	}

	/**
	 * The OCR result of one page.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"pageID", "orientation", "deskewAngle", "languageCode", "hocrContent", "spans", "corners"})
	public static class HocrPage implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElement(name = "PageID")
		private String pageID;

		@XmlElement(name = "Orientation")
		private String orientation;

		@XmlElement(name = "DeskewAngle")
		private String deskewAngle;

		@XmlElement(name = "LanguageCode")
		private String languageCode;

		@XmlElement(name = "HocrContent")
		private String hocrContent;

		@XmlElement(name = "Spans")
		private Spans spans;

		@XmlElement(name = "Corners")
		private Corners corners;

		/**
		 * @return {@link String} identifier of the batch page, e.g. PG0
		 */
		public String getPageID() {
			return pageID;
		}

		/**
		 * @param pageID {@link String}
		 */
		public void setPageID(final String pageID) {
			this.pageID = pageID;
		}

		/**
		 * @return {@link String} the page's orientation as OCR found it, in degrees
		 */
		public String getOrientation() {
			return orientation;
		}

		/**
		 * @param orientation {@link String}
		 */
		public void setOrientation(final String orientation) {
			this.orientation = orientation;
		}

		/**
		 * @return {@link String} the angle OCR deskewed the page by
		 */
		public String getDeskewAngle() {
			return deskewAngle;
		}

		/**
		 * @param deskewAngle {@link String}
		 */
		public void setDeskewAngle(final String deskewAngle) {
			this.deskewAngle = deskewAngle;
		}

		/**
		 * @return {@link String} the language OCR read the page in, e.g. eng
		 */
		public String getLanguageCode() {
			return languageCode;
		}

		/**
		 * @return {@link String} the OCR engine's own HOCR (HTML) output for the page
		 */
		public String getHocrContent() {
			return hocrContent;
		}

		/**
		 * @return {@link Spans} the page's words, or null
		 */
		public Spans getSpans() {
			return spans;
		}

		/**
		 * @param spans {@link Spans}
		 */
		public void setSpans(final Spans spans) {
			this.spans = spans;
		}

		/**
		 * @return {@link Corners} the corners of the page image, or null
		 */
		public Corners getCorners() {
			return corners;
		}

		/**
		 * @param corners {@link Corners}
		 */
		public void setCorners(final Corners corners) {
			this.corners = corners;
		}

		/**
		 * The corners of the page image, in pixels; the largest x and y give the page's width and height.
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class Corners implements Serializable {

			private static final long serialVersionUID = 1L;

			@XmlElement(name = "Corner")
			private List<Corner> corner;

			/**
			 * @return {@link List} of {@link Corner}, live: never null
			 */
			public List<Corner> getCorner() {
				if (null == corner) {
					corner = new ArrayList<Corner>();
				}
				return corner;
			}

			/**
			 * One corner of the page image.
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = {"x", "y"})
			public static class Corner implements Serializable {

				private static final long serialVersionUID = 1L;

				@XmlElement(name = "X")
				private String x;

				@XmlElement(name = "Y")
				private String y;

				/**
				 * @return {@link String} the x coordinate, in pixels
				 */
				public String getX() {
					return x;
				}

				/**
				 * @param x {@link String}
				 */
				public void setX(final String x) {
					this.x = x;
				}

				/**
				 * @return {@link String} the y coordinate, in pixels
				 */
				public String getY() {
					return y;
				}

				/**
				 * @param y {@link String}
				 */
				public void setY(final String y) {
					this.y = y;
				}
			}
		}

		/**
		 * The words of a page, in reading order.
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class Spans implements Serializable {

			private static final long serialVersionUID = 1L;

			@XmlElement(name = "Span")
			private List<Span> span;

			/**
			 * @return {@link List} of {@link Span}, live: never null
			 */
			public List<Span> getSpan() {
				if (null == span) {
					span = new ArrayList<Span>();
				}
				return span;
			}

			/**
			 * One word found by OCR: its text, its rectangle and the OCR confidence.
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = {"value", "ocrConfidence", "coordinates"})
			public static class Span implements Serializable {

				private static final long serialVersionUID = 1L;

				@XmlElement(name = "Value")
				private String value;

				@XmlElement(name = "OcrConfidence")
				private Float ocrConfidence;

				@XmlElement(name = "Coordinates")
				private Coordinates coordinates;

				/**
				 * Set while a table is extracted, once the word is placed in a cell; not part of the file.
				 */
				@XmlTransient
				private boolean assigned;

				/**
				 * @return {@link String} the word
				 */
				public String getValue() {
					return value;
				}

				/**
				 * @param value {@link String}
				 */
				public void setValue(final String value) {
					this.value = value;
				}

				/**
				 * @return {@link Float} the OCR engine's confidence for the word, or null
				 */
				public Float getOcrConfidence() {
					return ocrConfidence;
				}

				/**
				 * @return {@link Coordinates} the word's rectangle
				 */
				public Coordinates getCoordinates() {
					return coordinates;
				}

				/**
				 * @param coordinates {@link Coordinates}
				 */
				public void setCoordinates(final Coordinates coordinates) {
					this.coordinates = coordinates;
				}

				/**
				 * @return boolean whether the word is already placed in a table cell
				 */
				public boolean isAssigned() {
					return assigned;
				}

				/**
				 * @param assigned boolean
				 */
				public void setAssigned(final boolean assigned) {
					this.assigned = assigned;
				}
			}
		}
	}
}
