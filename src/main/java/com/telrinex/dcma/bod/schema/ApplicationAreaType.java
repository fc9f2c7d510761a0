package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ApplicationAreaType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ApplicationAreaType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Sender" type="{http://schema.infor.com/InforOAGIS/2}SenderType" minOccurs="0"/>
 *         &lt;element name="CreationDateTime" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Signature" type="{http://schema.infor.com/InforOAGIS/2}SignatureType" minOccurs="0"/>
 *         &lt;element name="BODID" type="{http://schema.infor.com/InforOAGIS/2}MetaIdentifierType" minOccurs="0"/>
 *         &lt;element name="UserAreaMeta" type="{http://schema.infor.com/InforOAGIS/2}UserAreaMetaType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ApplicationAreaType", propOrder = { "sender", "creationDateTime", "signature", "bodid", "userAreaMeta" })
public class ApplicationAreaType {

	@XmlElement(name = "Sender")
	protected SenderType sender;

	@XmlElement(name = "CreationDateTime", required = true)
	protected String creationDateTime;

	@XmlElement(name = "Signature")
	protected SignatureType signature;

	@XmlElement(name = "BODID")
	protected MetaIdentifierType bodid;

	@XmlElement(name = "UserAreaMeta")
	protected UserAreaMetaType userAreaMeta;

	/**
	 * Gets the value of the sender property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SenderType }
	 *     
	 */
	public SenderType getSender() {
		return sender;
	}

	/**
	 * Sets the value of the sender property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SenderType }
	 *     
	 */
	public void setSender(SenderType value) {
		this.sender = value;
	}

	/**
	 * Gets the value of the creationDateTime property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getCreationDateTime() {
		return creationDateTime;
	}

	/**
	 * Sets the value of the creationDateTime property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setCreationDateTime(String value) {
		this.creationDateTime = value;
	}

	/**
	 * Gets the value of the signature property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SignatureType }
	 *     
	 */
	public SignatureType getSignature() {
		return signature;
	}

	/**
	 * Sets the value of the signature property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SignatureType }
	 *     
	 */
	public void setSignature(SignatureType value) {
		this.signature = value;
	}

	/**
	 * Gets the value of the bodid property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link MetaIdentifierType }
	 *     
	 */
	public MetaIdentifierType getBODID() {
		return bodid;
	}

	/**
	 * Sets the value of the bodid property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link MetaIdentifierType }
	 *     
	 */
	public void setBODID(MetaIdentifierType value) {
		this.bodid = value;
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
