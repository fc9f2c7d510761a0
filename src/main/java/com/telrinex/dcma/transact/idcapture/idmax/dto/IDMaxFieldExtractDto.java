package com.telrinex.dcma.transact.idcapture.idmax.dto;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * One field the engine read from an ID image: a text field, or an image field whose value is the Base64 form of the
 * cut-out image with its height and width.
 */
public class IDMaxFieldExtractDto {

	private String fieldName;

	private String value;

	private boolean accepted;

	private boolean imageField;

	/**
	 * Confidence as the engine gives it, from 0 to 1.
	 */
	private double confidence;

	private int imageHeight;

	private int imageWidth;

	/**
	 * @return {@link String} the engine's field name
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * @param fieldName {@link String} the engine's field name
	 */
	public void setFieldName(final String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * @return {@link String} the value read, or the Base64 image of an image field
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value {@link String} the value read, or the Base64 image of an image field
	 */
	public void setValue(final String value) {
		this.value = value;
	}

	/**
	 * @return boolean true if the engine accepted the field
	 */
	public boolean isAccepted() {
		return accepted;
	}

	/**
	 * @param accepted boolean true if the engine accepted the field
	 */
	public void setAccepted(final boolean accepted) {
		this.accepted = accepted;
	}

	/**
	 * @return boolean true for an image field
	 */
	public boolean isImageField() {
		return imageField;
	}

	/**
	 * @param imageField boolean true for an image field
	 */
	public void setImageField(final boolean imageField) {
		this.imageField = imageField;
	}

	/**
	 * @return double confidence from 0 to 1
	 */
	public double getConfidence() {
		return confidence;
	}

	/**
	 * @param confidence double confidence from 0 to 1
	 */
	public void setConfidence(final double confidence) {
		this.confidence = confidence;
	}

	/**
	 * @return int height in pixels of an image field, 0 for a text field
	 */
	public int getImageHeight() {
		return imageHeight;
	}

	/**
	 * @param imageHeight int height in pixels of an image field
	 */
	public void setImageHeight(final int imageHeight) {
		this.imageHeight = imageHeight;
	}

	/**
	 * @return int width in pixels of an image field, 0 for a text field
	 */
	public int getImageWidth() {
		return imageWidth;
	}

	/**
	 * @param imageWidth int width in pixels of an image field
	 */
	public void setImageWidth(final int imageWidth) {
		this.imageWidth = imageWidth;
	}

	@Override
	public String toString() {
		// The Base64 image of an image field is left out: it can be large.
		return new ToStringBuilder(this).append("fieldName", fieldName).append("value", imageField ? null : value)
				.append("accepted", accepted).append("imageField", imageField).append("confidence", confidence)
				.append("imageHeight", imageHeight).append("imageWidth", imageWidth).toString();
	}

}
