package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for AlternateDocumentIDType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="AlternateDocumentIDType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ID" type="{http://schema.infor.com/InforOAGIS/2}IDType"/>
 *       &lt;/sequence>
 *       &lt;attribute name="agencyRole" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlternateDocumentIDType", propOrder = { "id" })
public class AlternateDocumentIDType {

	@XmlElement(name = "ID", required = true)
	protected IDType id;

	@XmlAttribute(name = "agencyRole")
	protected String agencyRole;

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
	 * Gets the value of the agencyRole property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getAgencyRole() {
		return agencyRole;
	}

	/**
	 * Sets the value of the agencyRole property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setAgencyRole(String value) {
		this.agencyRole = value;
	}
}
