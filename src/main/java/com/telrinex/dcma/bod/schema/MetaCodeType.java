package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MetaCodeType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MetaCodeType">
 *   &lt;simpleContent>
 *     &lt;extension base="{http://www.w3.org/2001/XMLSchema}normalizedString">
 *       &lt;attribute name="listID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="listAgencyID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="listAgencyName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="listName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="listVersionID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="languageID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="listURI" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="listSchemeURI" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetaCodeType", propOrder = { "value" })
public class MetaCodeType extends ListCodeBase {

	@XmlAttribute(name = "listAgencyName")
	protected String listAgencyName;

	@XmlAttribute(name = "listName")
	protected String listName;

	@XmlAttribute(name = "listVersionID")
	protected String listVersionID;

	@XmlAttribute(name = "name")
	protected String name;

	@XmlAttribute(name = "languageID")
	protected String languageID;

	@XmlAttribute(name = "listURI")
	protected String listURI;

	@XmlAttribute(name = "listSchemeURI")
	protected String listSchemeURI;

	/**
	 * Gets the value of the listAgencyName property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getListAgencyName() {
		return listAgencyName;
	}

	/**
	 * Sets the value of the listAgencyName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setListAgencyName(String value) {
		this.listAgencyName = value;
	}

	/**
	 * Gets the value of the listName property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getListName() {
		return listName;
	}

	/**
	 * Sets the value of the listName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setListName(String value) {
		this.listName = value;
	}

	/**
	 * Gets the value of the listVersionID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getListVersionID() {
		return listVersionID;
	}

	/**
	 * Sets the value of the listVersionID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setListVersionID(String value) {
		this.listVersionID = value;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the languageID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getLanguageID() {
		return languageID;
	}

	/**
	 * Sets the value of the languageID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setLanguageID(String value) {
		this.languageID = value;
	}

	/**
	 * Gets the value of the listURI property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getListURI() {
		return listURI;
	}

	/**
	 * Sets the value of the listURI property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setListURI(String value) {
		this.listURI = value;
	}

	/**
	 * Gets the value of the listSchemeURI property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getListSchemeURI() {
		return listSchemeURI;
	}

	/**
	 * Sets the value of the listSchemeURI property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setListSchemeURI(String value) {
		this.listSchemeURI = value;
	}
}
