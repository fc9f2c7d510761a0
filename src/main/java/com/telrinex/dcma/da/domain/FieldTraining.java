package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.Table;

/**
 * Entity for the field_training table. Every value, including page and document identifiers, is a
 * plain string or boxed integer, with no associations to other entities.
 */
@Entity
@Table(name = "field_training")
public class FieldTraining extends AbstractChangeableEntity implements Serializable {

	@JoinColumn(name = "zone")
	private String zone;

	@JoinColumn(name = "regex_type")
	private String regexType;

	@JoinColumn(name = "page_id")
	private String pageId;

	@JoinColumn(name = "x0_coordinate")
	private Integer X0Coordinate;

	@JoinColumn(name = "y0_coordinate")
	private Integer Y0Coordinate;

	@JoinColumn(name = "x1_coordinate")
	private Integer X1Coordinate;

	@JoinColumn(name = "y1_coordinate")
	private Integer Y1Coordinate;

	@JoinColumn(name = "value_type")
	private String valueType;

	@JoinColumn(name = "fieldtype_name")
	private String fieldTypeName;

	@JoinColumn(name = "batchinstance_name")
	private String batchInstanceName;

	@JoinColumn(name = "type")
	private String type;

	@JoinColumn(name = "doc_Id")
	private String docId;

	@JoinColumn(name = "value")
	private String value;

	@JoinColumn(name = "hocrXML")
	private String hocrXML;

	@JoinColumn(name = "page_type")
	private String pageType;

	/**
	 * @return the zone
	 */
	public String getZone() {
		return zone;
	}

	/**
	 * @param zone
	 *            the zone to set
	 */
	public void setZone(String zone) {
		this.zone = zone;
	}

	/**
	 * @return the regexType
	 */
	public String getRegexType() {
		return regexType;
	}

	/**
	 * @param regexType
	 *            the regexType to set
	 */
	public void setRegexType(String regexType) {
		this.regexType = regexType;
	}

	/**
	 * @return the pageId
	 */
	public String getPageId() {
		return pageId;
	}

	/**
	 * @param pageId
	 *            the pageId to set
	 */
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	/**
	 * @return the x0Coordinate
	 */
	public Integer getX0Coordinate() {
		// The coordinates are boxed, so an unset corner reads as null, not 0.
		return X0Coordinate;
	}

	/**
	 * @param x0Coordinate
	 *            the x0Coordinate to set
	 */
	public void setX0Coordinate(Integer x0Coordinate) {
		X0Coordinate = x0Coordinate;
	}

	/**
	 * @return the y0Coordinate
	 */
	public Integer getY0Coordinate() {
		return Y0Coordinate;
	}

	/**
	 * @param y0Coordinate
	 *            the y0Coordinate to set
	 */
	public void setY0Coordinate(Integer y0Coordinate) {
		Y0Coordinate = y0Coordinate;
	}

	/**
	 * @return the x1Coordinate
	 */
	public Integer getX1Coordinate() {
		return X1Coordinate;
	}

	/**
	 * @param x1Coordinate
	 *            the x1Coordinate to set
	 */
	public void setX1Coordinate(Integer x1Coordinate) {
		X1Coordinate = x1Coordinate;
	}

	/**
	 * @return the y1Coordinate
	 */
	public Integer getY1Coordinate() {
		return Y1Coordinate;
	}

	/**
	 * @param y1Coordinate
	 *            the y1Coordinate to set
	 */
	public void setY1Coordinate(Integer y1Coordinate) {
		Y1Coordinate = y1Coordinate;
	}

	/**
	 * @return the valueType
	 */
	public String getValueType() {
		return valueType;
	}

	/**
	 * @param valueType
	 *            the valueType to set
	 */
	public void setValueType(String valueType) {
		this.valueType = valueType;
	}

	/**
	 * @return the fieldTypeName
	 */
	public String getFieldTypeName() {
		return fieldTypeName;
	}

	/**
	 * @param fieldTypeName
	 *            the fieldTypeName to set
	 */
	public void setFieldTypeName(String fieldTypeName) {
		this.fieldTypeName = fieldTypeName;
	}

	/**
	 * @return the batchInstanceName
	 */
	public String getBatchInstanceName() {
		return batchInstanceName;
	}

	/**
	 * @param batchInstanceName
	 *            the batchInstanceName to set
	 */
	public void setBatchInstanceName(String batchInstanceName) {
		this.batchInstanceName = batchInstanceName;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the docId
	 */
	public String getDocId() {
		// Document and page identifiers are plain strings, so nothing ties them to stored
		// documents or pages.
		return docId;
	}

	/**
	 * @param docId
	 *            the docId to set
	 */
	public void setDocId(String docId) {
		this.docId = docId;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		// The value and its type are free text, with no check against the field type named by
		// fieldTypeName.
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the hocrXML
	 */
	public String getHocrXML() {
		return hocrXML;
	}

	/**
	 * @param hocrXML
	 *            the hocrXML to set
	 */
	public void setHocrXML(String hocrXML) {
		this.hocrXML = hocrXML;
	}

	/**
	 * @return the pageType
	 */
	public String getPageType() {
		return pageType;
	}

	/**
	 * @param pageType
	 *            the pageType to set
	 */
	public void setPageType(String pageType) {
		this.pageType = pageType;
	}
}
