package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for VerbType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="VerbType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}TenantID" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}AccountingEntityID" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}LocationID" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VerbType", propOrder = { "tenantID", "accountingEntityID", "locationID" })
@XmlSeeAlso({ ActionVerbType.class, RequestVerbType.class, ResponseVerbType.class })
public abstract class VerbType {

	// The class is abstract, so JAXB cannot instantiate it, and XML must resolve to a subclass.
	// @XmlSeeAlso registers those subclasses with the context. Subclasses inherit these three
	// optional elements and write them before their own.
	@XmlElement(name = "TenantID")
	protected MetaIdentifierType tenantID;

	@XmlElement(name = "AccountingEntityID")
	protected MetaIdentifierType accountingEntityID;

	@XmlElement(name = "LocationID")
	protected MetaIdentifierType locationID;

	/**
	 * Gets the value of the tenantID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link MetaIdentifierType }
	 *     
	 */
	public MetaIdentifierType getTenantID() {
		// Each identifier is optional, so getters return null when the element was absent.
		return tenantID;
	}

	/**
	 * Sets the value of the tenantID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link MetaIdentifierType }
	 *     
	 */
	public void setTenantID(MetaIdentifierType value) {
		this.tenantID = value;
	}

	/**
	 * Gets the value of the accountingEntityID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link MetaIdentifierType }
	 *     
	 */
	public MetaIdentifierType getAccountingEntityID() {
		return accountingEntityID;
	}

	/**
	 * Sets the value of the accountingEntityID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link MetaIdentifierType }
	 *     
	 */
	public void setAccountingEntityID(MetaIdentifierType value) {
		this.accountingEntityID = value;
	}

	/**
	 * Gets the value of the locationID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link MetaIdentifierType }
	 *     
	 */
	public MetaIdentifierType getLocationID() {
		return locationID;
	}

	/**
	 * Sets the value of the locationID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link MetaIdentifierType }
	 *     
	 */
	public void setLocationID(MetaIdentifierType value) {
		this.locationID = value;
	}

}
