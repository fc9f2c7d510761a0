package com.telrinex.dcma.bod.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DocumentTableType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DocumentTableType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Name" type="{http://schema.infor.com/InforOAGIS/2}NameType" minOccurs="0"/>
 *         &lt;element name="Description" type="{http://schema.infor.com/InforOAGIS/2}DescriptionType" minOccurs="0"/>
 *         &lt;element name="Row" type="{http://schema.infor.com/InforOAGIS/2}RowType" minOccurs="0" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentTableType", propOrder = { "id", "name", "description", "row" })
public class DocumentTableType {

	@XmlElement(name = "ID")
	protected String id;

	@XmlElement(name = "Name")
	protected NameType name;

	@XmlElement(name = "Description")
	protected DescriptionType description;

	@XmlElement(name = "Row")
	protected List<RowType> row;

	/**
	 * Gets the value of the id property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getID() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setID(String value) {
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
	 * Gets the value of the description property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link DescriptionType }
	 *     
	 */
	public DescriptionType getDescription() {
		return description;
	}

	/**
	 * Sets the value of the description property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link DescriptionType }
	 *     
	 */
	public void setDescription(DescriptionType value) {
		this.description = value;
	}

	/**
	 * Gets the value of the row property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the row property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link RowType }
	 * 
	 * 
	 */
	public List<RowType> getRow() {
		if (row == null) {
			row = new ArrayList<RowType>();
		}
		return this.row;
	}
}
