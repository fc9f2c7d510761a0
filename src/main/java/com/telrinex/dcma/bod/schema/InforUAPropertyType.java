package com.telrinex.dcma.bod.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InforUAPropertyType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="InforUAPropertyType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="NameValue" type="{http://schema.infor.com/InforOAGIS/2}InforUANameValueType"/>
 *         &lt;element name="Description" type="{http://schema.infor.com/InforOAGIS/2}InforUADescriptionType" minOccurs="0" maxOccurs="unbounded"/>
 *         &lt;element name="EffectiveTimePeriod" type="{http://schema.infor.com/InforOAGIS/2}InforUAEffectiveTimePeriodType" minOccurs="0"/>
 *         &lt;element name="Note" type="{http://schema.infor.com/InforOAGIS/2}InforUANoteType" minOccurs="0" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InforUAPropertyType", propOrder = { "nameValue", "description", "effectiveTimePeriod", "note" })
public class InforUAPropertyType {

	@XmlElement(name = "NameValue", required = true)
	protected InforUANameValueType nameValue;

	@XmlElement(name = "Description")
	protected List<InforUADescriptionType> description;

	@XmlElement(name = "EffectiveTimePeriod")
	protected InforUAEffectiveTimePeriodType effectiveTimePeriod;

	@XmlElement(name = "Note")
	protected List<InforUANoteType> note;

	/**
	 * Gets the value of the nameValue property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link InforUANameValueType }
	 *     
	 */
	public InforUANameValueType getNameValue() {
		return nameValue;
	}

	/**
	 * Sets the value of the nameValue property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link InforUANameValueType }
	 *     
	 */
	public void setNameValue(InforUANameValueType value) {
		this.nameValue = value;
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
	 * Objects of the following type(s) are allowed in the list
	 * {@link InforUADescriptionType }
	 * 
	 * 
	 */
	public List<InforUADescriptionType> getDescription() {
		if (description == null) {
			description = new ArrayList<InforUADescriptionType>();
		}
		return this.description;
	}

	/**
	 * Gets the value of the effectiveTimePeriod property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link InforUAEffectiveTimePeriodType }
	 *     
	 */
	public InforUAEffectiveTimePeriodType getEffectiveTimePeriod() {
		return effectiveTimePeriod;
	}

	/**
	 * Sets the value of the effectiveTimePeriod property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link InforUAEffectiveTimePeriodType }
	 *     
	 */
	public void setEffectiveTimePeriod(InforUAEffectiveTimePeriodType value) {
		this.effectiveTimePeriod = value;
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
	 * Objects of the following type(s) are allowed in the list
	 * {@link InforUANoteType }
	 * 
	 * 
	 */
	public List<InforUANoteType> getNote() {
		if (note == null) {
			note = new ArrayList<InforUANoteType>();
		}
		return this.note;
	}
}
