package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * This class is used to create FieldTypeBarcode table in database and contains fields related to FieldTypeBarcode.
 * <p>
 * The properties of table are:
 * <ul>
 * <li>id of Long: acts as an entry.</li>
 * <li>imageName of String Type: defines the imageName.</li>
 * <li>x0Coord of Double Type: defines the x0Coord of barcode</li>
 * <li>y0Coord of Double Type: defines the y0Coord of barcode</li>
 * <li>x1Coord of Double Type: defines the x1Coord of barcode</li>
 * <li>y1Coord of Double Type: defines the y1Coord of barcode</li>
 * <li>pageNumber of Integer Type: defines the page number of barcode</li>
 * <li>fieldType of FieldType Type: fieldType to which barcode belongs</li>
 * <li>fieldTypeBarcodeDetail of FieldTypeBarcodeDetail type: barcode details</li>
 * </ul>
 * </p>
 */
@Entity
@Table(name = "field_type_barcode")
public class FieldTypeBarcode extends AbstractChangeableEntity implements Serializable {

	/**
	 * Serial version Identifier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * imageName of String Type.
	 */
	@Column(name = "image_name", nullable = false)
	private String imageName;

	/**
	 * x0Coord of Double Type.
	 */
	@Column(name = "x0_coor", nullable = false)
	private Double x0Coord;

	/**
	 * y0Coord of Double Type.
	 */
	@Column(name = "y0_coor", nullable = false)
	private Double y0Coord;

	/**
	 * x1Coord Double Type.
	 */
	@Column(name = "x1_coor", nullable = false)
	private Double x1Coord;

	/**
	 * y1Coord of Double Type.
	 */
	@Column(name = "y1_coor", nullable = false)
	private Double y1Coord;

	/**
	 * pageNumber of Integer Type.
	 */
	@Column(name = "page_number", nullable = false)
	private Integer pageNumber;

	/**
	 * Reference of field type. This will be used for making relation between field type and field type barcode.
	 */
	@ManyToOne
	@JoinColumn(name = "field_type_id")
	private FieldType fieldType;

	/**
	 * Checks if the barcode is enabled or not.
	 */
	@Column(name = "enabled", nullable = false)
	private Boolean enabled;

	/**
	 * Pattern a barcode's value must match to fill the field, or null for any value.
	 */
	@Column(name = "value_regex")
	private String valueRegex;

	/**
	 * Details of Barcode.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "field_type_barcode_detail_id")
	private List<FieldTypeBarcodeDetail> fieldTypeBarcodeDetail;

	/**
	 * This method is used to get imageName.
	 * 
	 * @return String imageName.
	 */
	public String getImageName() {
		// The image name, coordinates, page number and enabled flag map to non-null columns, so
		// they must be set before the entity is saved.
		return imageName;
	}

	/**
	 * This method is used to set imageName.
	 * 
	 * @param imageName
	 */
	public void setImageName(final String imageName) {
		this.imageName = imageName;
	}

	/**
	 * This method is used to getx0Coord.
	 * 
	 * @return Double x0Coord.
	 */
	public Double getX0Coord() {
		return x0Coord;
	}

	/**
	 * This method is used to setx0Coord.
	 * 
	 * @param x0Coord
	 *            as Double.
	 */
	public void setX0Coord(final Double x0Coord) {
		this.x0Coord = x0Coord;
	}

	/**
	 * This method is used to get y0Coord.
	 * 
	 * @return Double y0Coord.
	 */
	public Double getY0Coord() {
		return y0Coord;
	}

	/**
	 * This method is used to set y0Coord.
	 * 
	 * @param y0Coord
	 *            as Double.
	 */
	public void setY0Coord(final Double y0Coord) {
		this.y0Coord = y0Coord;
	}

	/**
	 * This method is used to get x1Coord.
	 * 
	 * @return Double x1Coord.
	 */
	public Double getX1Coord() {
		return x1Coord;
	}

	/**
	 * This method is used to set x1Coord.
	 * 
	 * @param x1Coord
	 *            as Double.
	 */
	public void setX1Coord(final Double x1Coord) {
		this.x1Coord = x1Coord;
	}

	/**
	 * This method is used to get y1Coord.
	 * 
	 * @return Double y1Coord.
	 */
	public Double getY1Coord() {
		return y1Coord;
	}

	/**
	 * This method is used to set y1Coord.
	 * 
	 * @param y1Coord
	 *            as Double.
	 */
	public void setY1Coord(final Double y1Coord) {
		this.y1Coord = y1Coord;
	}

	/**
	 * This method is used to get pageNumber.
	 * 
	 * @return Integer pageNumber.
	 */
	public Integer getPageNumber() {
		return pageNumber;
	}

	/**
	 * This method is used to set pageNumber.
	 * 
	 * @param pageNumber
	 *            as Integer.
	 */
	public void setPageNumber(final Integer pageNumber) {
		this.pageNumber = pageNumber;
	}

	/**
	 * This method is used to get enabled; true when not set.
	 * 
	 * @return Boolean enabled.
	 */
	public Boolean getEnabled() {
		// A null flag reads as enabled, while the setter still stores null as given.
		return (enabled == null) ? true : enabled;
	}

	/**
	 * This method is used to set enabled.
	 * 
	 * @param enabled
	 *            as Boolean.
	 */
	public void setEnabled(final Boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * This method is used to get FieldType Object.
	 * 
	 * @return FieldType.
	 */
	public FieldType getFieldType() {
		return fieldType;
	}

	/**
	 * This method is used to set FieldType Object.
	 * 
	 * @param fieldType
	 *            as FieldType.
	 */

	public void setFieldType(final FieldType fieldType) {
		this.fieldType = fieldType;
	}

	/**
	 * This method is used to get FieldTypeBarcodeDetail Object.
	 * 
	 * @return List<FieldTypeBarcodeDetail>
	 */
	public List<FieldTypeBarcodeDetail> getFieldTypeBarcodeDetail() {
		// The detail list is owned by this barcode. Saves, merges and evictions cascade, and a
		// detail removed from the list is deleted as an orphan.
		return fieldTypeBarcodeDetail;
	}

	/**
	 * This method is used to set FieldTypeBarcodeDetail Object.
	 * 
	 * @param fieldTypeBarcodeDetail
	 *            as List of FieldTypeBarcodeDetail.
	 */
	public void setFieldTypeBarcodeDetail(final List<FieldTypeBarcodeDetail> fieldTypeBarcodeDetail) {
		// Because of orphan deletion, replacing the list instance on a loaded entity makes
		// Hibernate fail at flush. Change the existing list instead.
		this.fieldTypeBarcodeDetail = fieldTypeBarcodeDetail;
	}

	/**
	 * Removes the first detail whose identifier matches the given one.
	 * 
	 * @param detailIdentifier String.
	 */
	public void removeDetailByIdentifier(final String detailIdentifier) {
		// The loop runs over a copy so that removing from the live list does not disturb it. Ids
		// are compared as text, so "42" matches id 42 but "042" does not, and only the first match
		// is removed.
		List<FieldTypeBarcodeDetail> barcodeDetails = new ArrayList<FieldTypeBarcodeDetail>(fieldTypeBarcodeDetail);
		for (FieldTypeBarcodeDetail barcodeDetail : barcodeDetails) {
			if (detailIdentifier.equals(String.valueOf(barcodeDetail.getId()))) {
				fieldTypeBarcodeDetail.remove(barcodeDetail);
				break;
			}
		}
	}

	/**
	 * adds a detail to list, if list is null, creates a new list.
	 * 
	 * @param barcodeDetail FieldTypeBarcodeDetail.
	 */
	public void addDetail(final FieldTypeBarcodeDetail barcodeDetail) {
		// The list is created on first add, and the argument is added unchecked, including null.
		fieldTypeBarcodeDetail = fieldTypeBarcodeDetail == null ? new ArrayList<FieldTypeBarcodeDetail>() : fieldTypeBarcodeDetail;
		fieldTypeBarcodeDetail.add(barcodeDetail);
	}

	/**
	 * @param identifier long
	 * @return FieldTypeBarcodeDetail
	 */
	public FieldTypeBarcodeDetail getDetailById(final long identifier) {
		// Returns the first detail with the id. Returns null when none matches or when the list is
		// null or empty.
		FieldTypeBarcodeDetail barcodeDetail = null;
		if (fieldTypeBarcodeDetail != null && !fieldTypeBarcodeDetail.isEmpty()) {
			for (FieldTypeBarcodeDetail currentDetail : fieldTypeBarcodeDetail) {
				if (currentDetail.getId() == identifier) {
					barcodeDetail = currentDetail;
					break;
				}
			}
		}
		return barcodeDetail;
	}

	/**
	 * @param imageName String.
	 * @return FieldTypeBarcodeDetail
	 */
	public FieldTypeBarcodeDetail getAdvancedBarcodeDetailByName(final String imageName) {
		FieldTypeBarcodeDetail barcodeDetail = null;
		// Details with a null or empty file name never match, so a null imageName returns null.
		// The comparison is exact and case sensitive, and the first match wins.
		if (null != fieldTypeBarcodeDetail && !fieldTypeBarcodeDetail.isEmpty()) {
			for (FieldTypeBarcodeDetail advBarcodeDetail : fieldTypeBarcodeDetail) {
				if (!TelrinexStringUtil.isNullOrEmpty(advBarcodeDetail.getFileName())
						&& advBarcodeDetail.getFileName().equals(imageName)) {
					barcodeDetail = advBarcodeDetail;
					break;
				}
			}
		}
		return barcodeDetail;
	}


	/**
	 * @return {@link String} pattern a barcode's value must match to fill the field, or null for any value
	 */
	public String getValueRegex() {
		return valueRegex;
	}

	/**
	 * @param valueRegex {@link String} pattern a barcode's value must match, or null for any value
	 */
	public void setValueRegex(final String valueRegex) {
		this.valueRegex = valueRegex;
	}
}
