package com.telrinex.dcma.bod.schema;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for DocumentFieldType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="DocumentFieldType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ID" type="{http://schema.infor.com/InforOAGIS/2}ID2Type" minOccurs="0"/>
 *         &lt;element name="Name" type="{http://schema.infor.com/InforOAGIS/2}NameType" minOccurs="0"/>
 *         &lt;element name="Value" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DataType" type="{http://schema.infor.com/InforOAGIS/2}DataTypeType" minOccurs="0"/>
 *         &lt;element name="Category" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="FieldOrderNumber" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="PageID" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="FieldEnumeration" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0" maxOccurs="unbounded"/>
 *         &lt;element name="Description" type="{http://schema.infor.com/InforOAGIS/2}DescriptionType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentFieldType", propOrder = { "id", "name", "value", "dataType", "category", "fieldOrderNumber", "pageID", "fieldEnumeration", "description" })
public class DocumentFieldType {

	@XmlElement(name = "ID")
	protected ID2Type id;

	@XmlElement(name = "Name")
	protected NameType name;

	@XmlElement(name = "Value")
	protected String value;

	@XmlElement(name = "DataType")
	protected DataTypeType dataType;

	@XmlElement(name = "Category")
	protected String category;

	@XmlElement(name = "FieldOrderNumber")
	protected BigInteger fieldOrderNumber;

	@XmlElement(name = "PageID")
	protected String pageID;

	@XmlElement(name = "FieldEnumeration")
	protected List<String> fieldEnumeration;

	@XmlElement(name = "Description")
	protected DescriptionType description;

	/**
	 * Gets the value of the id property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ID2Type }
	 *     
	 */
	public ID2Type getID() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ID2Type }
	 *     
	 */
	public void setID(ID2Type value) {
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
	 * Gets the value of the value property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value of the value property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Gets the value of the dataType property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link DataTypeType }
	 *     
	 */
	public DataTypeType getDataType() {
		return dataType;
	}

	/**
	 * Sets the value of the dataType property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link DataTypeType }
	 *     
	 */
	public void setDataType(DataTypeType value) {
		this.dataType = value;
	}

	/**
	 * Gets the value of the category property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * Sets the value of the category property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setCategory(String value) {
		this.category = value;
	}

	/**
	 * Gets the value of the fieldOrderNumber property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *     
	 */
	public BigInteger getFieldOrderNumber() {
		return fieldOrderNumber;
	}

	/**
	 * Sets the value of the fieldOrderNumber property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *     
	 */
	public void setFieldOrderNumber(BigInteger value) {
		this.fieldOrderNumber = value;
	}

	/**
	 * Gets the value of the pageID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getPageID() {
		return pageID;
	}

	/**
	 * Sets the value of the pageID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setPageID(String value) {
		this.pageID = value;
	}

	/**
	 * Gets the value of the fieldEnumeration property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the fieldEnumeration property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link String }
	 * 
	 * 
	 */
	public List<String> getFieldEnumeration() {
		if (fieldEnumeration == null) {
			fieldEnumeration = new ArrayList<String>();
		}
		return this.fieldEnumeration;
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
}
