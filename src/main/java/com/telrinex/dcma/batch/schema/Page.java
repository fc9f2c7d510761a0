package com.telrinex.dcma.batch.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One page of a document: its image files in the batch instance folder (the original one, the renamed one, the
 * one given to OCR, the one displayed and its thumbnail), its HOCR file, its rotation and its page level fields.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Page", propOrder = {"identifier", "oldFileName", "newFileName", "ocrInputFileName", "hocrFileName",
		"displayFileName", "thumbnailFileName", "isBlank", "isRotated", "direction", "pageLevelFields"})
public class Page implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Identifier", required = true)
	private String identifier;

	@XmlElement(name = "OldFileName")
	private String oldFileName;

	@XmlElement(name = "NewFileName")
	private String newFileName;

	@XmlElement(name = "OCRInputFileName")
	private String ocrInputFileName;

	@XmlElement(name = "HocrFileName")
	private String hocrFileName;

	@XmlElement(name = "DisplayFileName")
	private String displayFileName;

	@XmlElement(name = "ThumbnailFileName")
	private String thumbnailFileName;

	@XmlElement(name = "IsBlank")
	private Boolean isBlank;

	@XmlElement(name = "IsRotated")
	private Boolean isRotated;

	@XmlElement(name = "Direction")
	private Direction direction;

	@XmlElement(name = "PageLevelFields")
	private PageLevelFields pageLevelFields;

	/**
	 * @return {@link String} the page's identifier in the batch, e.g. PG0
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @param identifier {@link String}
	 */
	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}

	/**
	 * @return {@link String} name of the image file as it came into the batch
	 */
	public String getOldFileName() {
		return oldFileName;
	}

	/**
	 * @param oldFileName {@link String}
	 */
	public void setOldFileName(final String oldFileName) {
		this.oldFileName = oldFileName;
	}

	/**
	 * @return {@link String} name of the page's image file in the batch instance folder
	 */
	public String getNewFileName() {
		return newFileName;
	}

	/**
	 * @param newFileName {@link String}
	 */
	public void setNewFileName(final String newFileName) {
		this.newFileName = newFileName;
	}

	/**
	 * @return {@link String} name of the image file given to OCR
	 */
	public String getOCRInputFileName() {
		return ocrInputFileName;
	}

	/**
	 * @param ocrInputFileName {@link String}
	 */
	public void setOCRInputFileName(final String ocrInputFileName) {
		this.ocrInputFileName = ocrInputFileName;
	}

	/**
	 * @return {@link String} name of the page's HOCR XML file in the batch instance folder
	 */
	public String getHocrFileName() {
		return hocrFileName;
	}

	/**
	 * @param hocrFileName {@link String}
	 */
	public void setHocrFileName(final String hocrFileName) {
		this.hocrFileName = hocrFileName;
	}

	/**
	 * @return {@link String} name of the image file shown to users
	 */
	public String getDisplayFileName() {
		return displayFileName;
	}

	/**
	 * @param displayFileName {@link String}
	 */
	public void setDisplayFileName(final String displayFileName) {
		this.displayFileName = displayFileName;
	}

	/**
	 * @return {@link String} name of the thumbnail image file
	 */
	public String getThumbnailFileName() {
		return thumbnailFileName;
	}

	/**
	 * @param thumbnailFileName {@link String}
	 */
	public void setThumbnailFileName(final String thumbnailFileName) {
		this.thumbnailFileName = thumbnailFileName;
	}

	/**
	 * @param isBlank {@link Boolean} whether OCR found the page blank
	 */
	public void setIsBlank(final Boolean isBlank) {
		this.isBlank = isBlank;
	}

	/**
	 * @return {@link Boolean} whether the page image was rotated; false when the batch XML does not say
	 */
	public Boolean isIsRotated() {
		return Boolean.TRUE.equals(isRotated);
	}

	/**
	 * @param isRotated {@link Boolean}
	 */
	public void setIsRotated(final Boolean isRotated) {
		this.isRotated = isRotated;
	}

	/**
	 * @return {@link Direction} the side at the top after rotation
	 */
	public Direction getDirection() {
		return direction;
	}

	/**
	 * @param direction {@link Direction}
	 */
	public void setDirection(final Direction direction) {
		this.direction = direction;
	}

	/**
	 * @return {@link PageLevelFields} the page's fields, or null
	 */
	public PageLevelFields getPageLevelFields() {
		return pageLevelFields;
	}

	/**
	 * @param pageLevelFields {@link PageLevelFields}
	 */
	public void setPageLevelFields(final PageLevelFields pageLevelFields) {
		this.pageLevelFields = pageLevelFields;
	}

	/**
	 * The fields found on one page, e.g. its classification.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class PageLevelFields implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElement(name = "PageLevelField")
		private List<DocField> pageLevelField;

		/**
		 * @return {@link List} of {@link DocField}, live: never null
		 */
		public List<DocField> getPageLevelField() {
			if (null == pageLevelField) {
				pageLevelField = new ArrayList<DocField>();
			}
			return pageLevelField;
		}
	}
}
