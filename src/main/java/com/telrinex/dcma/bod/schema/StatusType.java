package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StatusType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="StatusType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}Code" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}EffectiveDateTime" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}ReasonCode" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}ArchiveIndicator" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatusType", propOrder = { "code", "effectiveDateTime", "reasonCode", "archiveIndicator" })
public class StatusType {

	// Code and ReasonCode use CodeType and ReasonCodeType, not the MetaCodeType of
	// StatusBasisType, so values cannot be copied between the two status classes.
	@XmlElement(name = "Code")
	protected CodeType code;

	// The value is plain text and is not parsed as a date.
	@XmlElement(name = "EffectiveDateTime")
	protected String effectiveDateTime;

	@XmlElement(name = "ReasonCode")
	protected ReasonCodeType reasonCode;

	// Boolean is boxed: null means the element is absent. Unboxing the result of
	// isArchiveIndicator() without a null check throws NullPointerException.
	@XmlElement(name = "ArchiveIndicator")
	protected Boolean archiveIndicator;

	/**
	 * Gets the value of the code property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link CodeType }
	 *     
	 */
	public CodeType getCode() {
		return code;
	}

	/**
	 * Sets the value of the code property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link CodeType }
	 *     
	 */
	public void setCode(CodeType value) {
		this.code = value;
	}

	/**
	 * Gets the value of the effectiveDateTime property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getEffectiveDateTime() {
		return effectiveDateTime;
	}

	/**
	 * Sets the value of the effectiveDateTime property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setEffectiveDateTime(String value) {
		this.effectiveDateTime = value;
	}

	/**
	 * Gets the value of the reasonCode property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ReasonCodeType }
	 *     
	 */
	public ReasonCodeType getReasonCode() {
		return reasonCode;
	}

	/**
	 * Sets the value of the reasonCode property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ReasonCodeType }
	 *     
	 */
	public void setReasonCode(ReasonCodeType value) {
		this.reasonCode = value;
	}

	/**
	 * Gets the value of the archiveIndicator property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public Boolean isArchiveIndicator() {
		// The getter is named is-prefixed but returns Boolean. JavaBeans introspection recognises
		// that prefix only for primitive boolean, which does not matter to JAXB here because
		// access is by field.
		return archiveIndicator;
	}

	/**
	 * Sets the value of the archiveIndicator property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setArchiveIndicator(Boolean value) {
		this.archiveIndicator = value;
	}

}
