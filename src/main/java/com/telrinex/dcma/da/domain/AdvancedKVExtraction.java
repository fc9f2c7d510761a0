package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The key and value boxes drawn for a key-value extraction on a sample page (table advanced_kv_extraction, joined to
 * its key-value extraction by the extraction's advanced_kv_extraction_id).
 */
@Entity
@Table(name = "advanced_kv_extraction")
public class AdvancedKVExtraction extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Left edge of the key box.
	 */
	@Column(name = "key_x0_coord")
	private Integer keyX0Coord;

	/**
	 * Top edge of the key box.
	 */
	@Column(name = "key_y0_coord")
	private Integer keyY0Coord;

	/**
	 * Right edge of the key box.
	 */
	@Column(name = "key_x1_coord")
	private Integer keyX1Coord;

	/**
	 * Bottom edge of the key box.
	 */
	@Column(name = "key_y1_coord")
	private Integer keyY1Coord;

	/**
	 * Left edge of the value box.
	 */
	@Column(name = "value_x0_coord")
	private Integer valueX0Coord;

	/**
	 * Top edge of the value box.
	 */
	@Column(name = "value_y0_coord")
	private Integer valueY0Coord;

	/**
	 * Right edge of the value box.
	 */
	@Column(name = "value_x1_coord")
	private Integer valueX1Coord;

	/**
	 * Bottom edge of the value box.
	 */
	@Column(name = "value_y1_coord")
	private Integer valueY1Coord;

	/**
	 * Whether the boxes are normalized to the page size.
	 */
	@Column(name = "is_normalized")
	private Boolean isNormalized;

	/**
	 * @return {@link Integer} left edge of the key box
	 */
	public Integer getKeyX0Coord() {
		return keyX0Coord;
	}

	/**
	 * @param keyX0Coord {@link Integer} left edge of the key box
	 */
	public void setKeyX0Coord(final Integer keyX0Coord) {
		this.keyX0Coord = keyX0Coord;
	}

	/**
	 * @return {@link Integer} top edge of the key box
	 */
	public Integer getKeyY0Coord() {
		return keyY0Coord;
	}

	/**
	 * @param keyY0Coord {@link Integer} top edge of the key box
	 */
	public void setKeyY0Coord(final Integer keyY0Coord) {
		this.keyY0Coord = keyY0Coord;
	}

	/**
	 * @return {@link Integer} right edge of the key box
	 */
	public Integer getKeyX1Coord() {
		return keyX1Coord;
	}

	/**
	 * @param keyX1Coord {@link Integer} right edge of the key box
	 */
	public void setKeyX1Coord(final Integer keyX1Coord) {
		this.keyX1Coord = keyX1Coord;
	}

	/**
	 * @return {@link Integer} bottom edge of the key box
	 */
	public Integer getKeyY1Coord() {
		return keyY1Coord;
	}

	/**
	 * @param keyY1Coord {@link Integer} bottom edge of the key box
	 */
	public void setKeyY1Coord(final Integer keyY1Coord) {
		this.keyY1Coord = keyY1Coord;
	}

	/**
	 * @return {@link Integer} left edge of the value box
	 */
	public Integer getValueX0Coord() {
		return valueX0Coord;
	}

	/**
	 * @param valueX0Coord {@link Integer} left edge of the value box
	 */
	public void setValueX0Coord(final Integer valueX0Coord) {
		this.valueX0Coord = valueX0Coord;
	}

	/**
	 * @return {@link Integer} top edge of the value box
	 */
	public Integer getValueY0Coord() {
		return valueY0Coord;
	}

	/**
	 * @param valueY0Coord {@link Integer} top edge of the value box
	 */
	public void setValueY0Coord(final Integer valueY0Coord) {
		this.valueY0Coord = valueY0Coord;
	}

	/**
	 * @return {@link Integer} right edge of the value box
	 */
	public Integer getValueX1Coord() {
		return valueX1Coord;
	}

	/**
	 * @param valueX1Coord {@link Integer} right edge of the value box
	 */
	public void setValueX1Coord(final Integer valueX1Coord) {
		this.valueX1Coord = valueX1Coord;
	}

	/**
	 * @return {@link Integer} bottom edge of the value box
	 */
	public Integer getValueY1Coord() {
		return valueY1Coord;
	}

	/**
	 * @param valueY1Coord {@link Integer} bottom edge of the value box
	 */
	public void setValueY1Coord(final Integer valueY1Coord) {
		this.valueY1Coord = valueY1Coord;
	}

	/**
	 * @return boolean whether the boxes are normalized to the page size (false when not set)
	 */
	public boolean isNormalized() {
		return Boolean.TRUE.equals(isNormalized);
	}

	/**
	 * @param isNormalized {@link Boolean} whether the boxes are normalized to the page size
	 */
	public void setIsNormalized(final Boolean isNormalized) {
		this.isNormalized = isNormalized;
	}
}
