package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DocumentIDType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DocumentIDType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ID" type="{http://schema.infor.com/InforOAGIS/2}IDType"/>
 *         &lt;element name="RevisionID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentIDType", propOrder = { "id", "revisionID" })
public class DocumentIDType {

	@XmlElement(name = "ID", required = true)
	protected IDType id;

	@XmlElement(name = "RevisionID")
	protected String revisionID;

	/**
	 * Gets the value of the id property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link IDType }
	 *     
	 */
	public IDType getID() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link IDType }
	 *     
	 */
	public void setID(IDType value) {
		this.id = value;
	}

	/**
	 * Gets the value of the revisionID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getRevisionID() {
		return revisionID;
	}

	/**
	 * Sets the value of the revisionID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setRevisionID(String value) {
		this.revisionID = value;
	}
}
