package com.telrinex.dcma.bod.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StatusBasisType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="StatusBasisType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}Code" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}Description" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}EffectiveDateTime" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}ReasonCode" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}Reason" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StatusBasisType", propOrder = { "code", "description", "effectiveDateTime", "reasonCode", "reason" })
@XmlSeeAlso({ ChangeStatusType.class })
public class StatusBasisType {

	// @XmlSeeAlso on this class registers ChangeStatusType with any JAXB context built from
	// StatusBasisType, so the subclass can be bound without being listed separately.
	@XmlElement(name = "Code")
	protected MetaCodeType code;

	// Unlike in StateChangeType, Description here is a single value, not a list.
	@XmlElement(name = "Description")
	protected MetaDescriptionType description;

	// The value is held as plain text; no date parsing or validation happens here.
	@XmlElement(name = "EffectiveDateTime")
	protected String effectiveDateTime;

	@XmlElement(name = "ReasonCode")
	protected MetaCodeType reasonCode;

	// Reason may repeat, so it is a list with no setter, filled through getReason().
	@XmlElement(name = "Reason")
	protected List<MetaTextType> reason;

	/**
	 * Gets the value of the code property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link MetaCodeType }
	 *     
	 */
	public MetaCodeType getCode() {
		return code;
	}

	/**
	 * Sets the value of the code property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link MetaCodeType }
	 *     
	 */
	public void setCode(MetaCodeType value) {
		this.code = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link MetaDescriptionType }
	 *     
	 */
	public MetaDescriptionType getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link MetaDescriptionType }
	 *     
	 */
	public void setDescription(MetaDescriptionType value) {
		this.description = value;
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
	 *     {@link MetaCodeType }
	 *     
	 */
	public MetaCodeType getReasonCode() {
		return reasonCode;
	}

	/**
	 * Sets the value of the reasonCode property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link MetaCodeType }
	 *     
	 */
	public void setReasonCode(MetaCodeType value) {
		this.reasonCode = value;
	}

	/**
	 * Gets the value of the reason property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the reason property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getReason().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link MetaTextType }
	 * 
	 * 
	 */
	public List<MetaTextType> getReason() {
		// The list is created on demand, so getReason() never returns null. An empty list writes
		// no Reason elements.
		if (reason == null) {
			reason = new ArrayList<MetaTextType>();
		}
		return this.reason;
	}

}
