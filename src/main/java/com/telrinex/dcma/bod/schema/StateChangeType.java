package com.telrinex.dcma.bod.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StateChangeType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="StateChangeType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}FromStateCode" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}ToStateCode" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}ChangeDateTime" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}Description" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}Note" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}UserAreaMeta" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StateChangeType", propOrder = { "fromStateCode", "toStateCode", "changeDateTime", "description", "note","userAreaMeta" })
public class StateChangeType {

	// FromStateCode and ToStateCode are independent optional values. Nothing here requires both to
	// be set or checks that they differ.
	@XmlElement(name = "FromStateCode")
	protected MetaCodeType fromStateCode;

	@XmlElement(name = "ToStateCode")
	protected MetaCodeType toStateCode;

	// The value is kept as raw text, with no date parsing or format check, so callers must parse
	// and validate the timestamp themselves.
	@XmlElement(name = "ChangeDateTime")
	protected String changeDateTime;

	// Description and Note may repeat, so they are lists without setters. They change only through
	// the live list the getter returns.
	@XmlElement(name = "Description")
	protected List<MetaDescriptionType> description;

	@XmlElement(name = "Note")
	protected List<MetaNoteType> note;

	// UserAreaMeta is last in propOrder and is written after every Note element.
	@XmlElement(name = "UserAreaMeta")
	protected UserAreaMetaType userAreaMeta;

	/**
	 * Gets the value of the fromStateCode property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link MetaCodeType }
	 *     
	 */
	public MetaCodeType getFromStateCode() {
		return fromStateCode;
	}

	/**
	 * Sets the value of the fromStateCode property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link MetaCodeType }
	 *     
	 */
	public void setFromStateCode(MetaCodeType value) {
		this.fromStateCode = value;
	}

	/**
	 * Gets the value of the toStateCode property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link MetaCodeType }
	 *     
	 */
	public MetaCodeType getToStateCode() {
		return toStateCode;
	}

	/**
	 * Sets the value of the toStateCode property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link MetaCodeType }
	 *     
	 */
	public void setToStateCode(MetaCodeType value) {
		this.toStateCode = value;
	}

	/**
	 * Gets the value of the changeDateTime property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getChangeDateTime() {
		return changeDateTime;
	}

	/**
	 * Sets the value of the changeDateTime property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setChangeDateTime(String value) {
		this.changeDateTime = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the description property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getDescription().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link MetaDescriptionType }
	 * 
	 * 
	 */
	public List<MetaDescriptionType> getDescription() {
		// The list is created on first access, so this getter never returns null. An unset list
		// and an empty list both marshal to no Description elements.
		if (description == null) {
			description = new ArrayList<MetaDescriptionType>();
		}
		return this.description;
	}

	/**
	 * Gets the value of the note property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the note property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getNote().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link MetaNoteType }
	 * 
	 * 
	 */
	public List<MetaNoteType> getNote() {
		// This uses the same lazy creation as getDescription(). Repeated calls return the same
		// instance, so additions through it stay in the object.
		if (note == null) {
			note = new ArrayList<MetaNoteType>();
		}
		return this.note;
	}

	/**
	 * Gets the value of the userAreaMeta property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link UserAreaMetaType }
	 *     
	 */
	public UserAreaMetaType getUserAreaMeta() {
		return userAreaMeta;
	}

	/**
	 * Sets the value of the userAreaMeta property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link UserAreaMetaType }
	 *     
	 */
	public void setUserAreaMeta(UserAreaMetaType value) {
		this.userAreaMeta = value;
	}

}
