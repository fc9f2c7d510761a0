package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for InforUAEffectiveTimePeriodType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="InforUAEffectiveTimePeriodType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="StartDateTime" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="EndDateTime" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InforUAEffectiveTimePeriodType", propOrder = { "startDateTime", "endDateTime" })
public class InforUAEffectiveTimePeriodType {

	@XmlElement(name = "StartDateTime")
	protected String startDateTime;

	@XmlElement(name = "EndDateTime")
	protected String endDateTime;

	/**
	 * Gets the value of the startDateTime property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getStartDateTime() {
		return startDateTime;
	}

	/**
	 * Sets the value of the startDateTime property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setStartDateTime(String value) {
		this.startDateTime = value;
	}

	/**
	 * Gets the value of the endDateTime property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getEndDateTime() {
		return endDateTime;
	}

	/**
	 * Sets the value of the endDateTime property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setEndDateTime(String value) {
		this.endDateTime = value;
	}
}
