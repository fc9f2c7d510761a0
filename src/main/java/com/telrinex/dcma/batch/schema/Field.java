package com.telrinex.dcma.batch.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * A named value found on a page: the base of document level and page level fields (DocField), of table columns
 * (Column), and the type of an alternate value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Field", propOrder = {"name", "value", "type", "confidence", "ocrConfidence", "ocrConfidenceThreshold",
		"page", "fieldOrderNumber", "extractionName", "learnedFileName", "forceReview", "fieldValueOptionList",
		"fieldValueChangeScript", "coordinatesList"})
@XmlSeeAlso({DocField.class, Column.class})
public class Field implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Name")
	private String name;

	@XmlElement(name = "Value")
	private String value;

	@XmlElement(name = "Type")
	private String type;

	@XmlElement(name = "Confidence")
	private Float confidence;

	@XmlElement(name = "OcrConfidence")
	private Float ocrConfidence;

	@XmlElement(name = "OcrConfidenceThreshold")
	private Float ocrConfidenceThreshold;

	@XmlElement(name = "Page")
	private String page;

	@XmlElement(name = "FieldOrderNumber")
	private int fieldOrderNumber;

	@XmlElement(name = "ExtractionName")
	private String extractionName;

	@XmlElement(name = "LearnedFileName")
	private String learnedFileName;

	@XmlElement(name = "ForceReview")
	private Boolean forceReview;

	@XmlElement(name = "FieldValueOptionList")
	private String fieldValueOptionList;

	@XmlElement(name = "FieldValueChangeScript")
	private boolean fieldValueChangeScript;

	@XmlElement(name = "CoordinatesList")
	private CoordinatesList coordinatesList;

	/**
	 * @return {@link String} the field's name, e.g. the index field type's name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name {@link String}
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return {@link String} the value found, or null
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
	 * @return {@link String} the data type name of the value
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
	 * @return {@link Float} the extraction's confidence, or null when none was set
	 */
	public Float getConfidence() {
		return confidence;
	}

	/**
	 * @param confidence {@link Float}
	 */
	public void setConfidence(final Float confidence) {
		this.confidence = confidence;
	}

	/**
	 * @return {@link Float} the OCR engine's confidence for the value
	 */
	public Float getOcrConfidence() {
		return ocrConfidence;
	}

	/**
	 * @param ocrConfidence {@link Float}
	 */
	public void setOcrConfidence(final Float ocrConfidence) {
		this.ocrConfidence = ocrConfidence;
	}

	/**
	 * @return {@link Float} the OCR confidence below which the value needs review
	 */
	public Float getOcrConfidenceThreshold() {
		return ocrConfidenceThreshold;
	}

	/**
	 * @param ocrConfidenceThreshold {@link Float}
	 */
	public void setOcrConfidenceThreshold(final Float ocrConfidenceThreshold) {
		this.ocrConfidenceThreshold = ocrConfidenceThreshold;
	}

	/**
	 * @return {@link String} identifier of the page the value was found on
	 */
	public String getPage() {
		return page;
	}

	/**
	 * @param page {@link String}
	 */
	public void setPage(final String page) {
		this.page = page;
	}

	/**
	 * @return int the position of the field among the document's fields
	 */
	public int getFieldOrderNumber() {
		return fieldOrderNumber;
	}

	/**
	 * @param fieldOrderNumber int
	 */
	public void setFieldOrderNumber(final int fieldOrderNumber) {
		this.fieldOrderNumber = fieldOrderNumber;
	}

	/**
	 * @return {@link String} name of the extraction that gave the value
	 */
	public String getExtractionName() {
		return extractionName;
	}

	/**
	 * @param extractionName {@link String}
	 */
	public void setExtractionName(final String extractionName) {
		this.extractionName = extractionName;
	}

	/**
	 * @param learnedFileName {@link String} name of the learned file the value was classified against
	 */
	public void setLearnedFileName(final String learnedFileName) {
		this.learnedFileName = learnedFileName;
	}

	/**
	 * @return {@link Boolean} whether the value must be reviewed, or null when not set
	 */
	public Boolean isForceReview() {
		return forceReview;
	}

	/**
	 * @param forceReview {@link Boolean}
	 */
	public void setForceReview(final Boolean forceReview) {
		this.forceReview = forceReview;
	}

	/**
	 * @return {@link String} the values a user may pick from, as the field type lists them
	 */
	public String getFieldValueOptionList() {
		return fieldValueOptionList;
	}

	/**
	 * @param fieldValueOptionList {@link String}
	 */
	public void setFieldValueOptionList(final String fieldValueOptionList) {
		this.fieldValueOptionList = fieldValueOptionList;
	}

	/**
	 * @return boolean whether a script runs when the value is changed
	 */
	public boolean isFieldValueChangeScript() {
		return fieldValueChangeScript;
	}

	/**
	 * @param fieldValueChangeScript boolean
	 */
	public void setFieldValueChangeScript(final boolean fieldValueChangeScript) {
		this.fieldValueChangeScript = fieldValueChangeScript;
	}

	/**
	 * @return {@link CoordinatesList} where the value is on the page, or null
	 */
	public CoordinatesList getCoordinatesList() {
		return coordinatesList;
	}

	/**
	 * @param coordinatesList {@link CoordinatesList}
	 */
	public void setCoordinatesList(final CoordinatesList coordinatesList) {
		this.coordinatesList = coordinatesList;
	}

	/**
	 * The rectangles of a value: one for each word or line it spans.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class CoordinatesList implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElement(name = "Coordinates")
		private List<Coordinates> coordinates;

		/**
		 * @return {@link List} of {@link Coordinates}, live: never null, add to it to add a rectangle
		 */
		public List<Coordinates> getCoordinates() {
			if (null == coordinates) {
				coordinates = new ArrayList<Coordinates>();
			}
			return coordinates;
		}
	}
}
