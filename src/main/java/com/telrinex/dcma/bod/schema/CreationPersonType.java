package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CreationPersonType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CreationPersonType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ID" type="{http://schema.infor.com/InforOAGIS/2}IDType" minOccurs="0"/>
 *         &lt;element name="Name" type="{http://schema.infor.com/InforOAGIS/2}NameType" minOccurs="0"/>
 *         &lt;element name="IDs" type="{http://schema.infor.com/InforOAGIS/2}IDsType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CreationPersonType", propOrder = { "id", "name", "iDs" })
public class CreationPersonType {

	@XmlElement(name = "ID")
	protected IDType id;

	@XmlElement(name = "Name")
	protected NameType name;

	@XmlElement(name = "IDs")
	protected IDsType iDs;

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
	 * Gets the value of the name property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link NameType }
	 *     
	 */
	public NameType getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link NameType }
	 *     
	 */
	public void setName(NameType value) {
		this.name = value;
	}

	/**
	 * Gets the value of the iDs property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link IDsType }
	 *     
	 */
	public IDsType getIDs() {
		return iDs;
	}

	/**
	 * Sets the value of the iDs property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link IDsType }
	 *     
	 */
	public void setIDs(IDsType value) {
		this.iDs = value;
	}
}
