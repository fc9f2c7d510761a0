/*
 * Immutable result for one extracted field: key, name, value, confidence, an acceptance flag and,
 * for image fields, the image size. Instances come only from the static from factory, because the
 * constructor is private.
 */
package com.telrinex.dcma.transact.idcapture.dto;

/**
 * This class acts as a Dto object for an extracted document field.
 */
public class TransactFieldExtractDto {

    private final String fieldKey;
    private final String fieldName;
    private final String fieldValue;
    private final double confidence;
    private final boolean isAccepted;
    private final boolean isImageField;
    /**
     * May be null; the constructor stores whatever is passed and does not tie it to isImageField.
     */
    private final ImageDimensions imageDimensions;

    private TransactFieldExtractDto(String fieldKey, String fieldName, String fieldValue, boolean isAccepted, double confidence,
                                    boolean isImageField, ImageDimensions imageDimensions) {
        this.fieldKey = fieldKey;
        this.fieldValue = fieldValue;
        this.fieldName = fieldName;
        this.isAccepted = isAccepted;
        this.confidence = confidence;
        this.isImageField = isImageField;
        this.imageDimensions = imageDimensions;
    }

    /**
     * The parameter order puts isAccepted before confidence, unlike the field order. Because the
     * two differ in type, swapped arguments fail to compile instead of silently mixing up.
     */
    public static TransactFieldExtractDto from(String fieldKey, String fieldName, String fieldValue, boolean isAccepted,
                                               double confidence, boolean isImageField, ImageDimensions imageDimensions) {
        return new TransactFieldExtractDto(fieldKey, fieldName, fieldValue, isAccepted, confidence,
            isImageField, imageDimensions);
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isAccepted() {
        return isAccepted;
    }

    public double getConfidence() {
        return confidence;
    }

    public boolean isImageField() {
        return isImageField;
    }

    public ImageDimensions getImageDimensions() {
        return imageDimensions;
    }

    /**
     * Immutable size pair whose constructor takes height first, so an image 800 wide and 600 high
     * is new ImageDimensions(600, 800).
     */
    public static class ImageDimensions {

        private final int height;
        private final int width;

        public ImageDimensions(int height, int width) {
            this.height = height;
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }
}
