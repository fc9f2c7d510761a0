package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for MetaIdentifierType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MetaIdentifierType">
 *   &lt;simpleContent>
 *     &lt;extension base="{http://www.w3.org/2001/XMLSchema}normalizedString">
 *       &lt;attribute name="schemeID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="schemeName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="schemeAgencyID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="schemeAgencyName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="schemeVersionID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="schemeDataURI" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="schemeURI" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetaIdentifierType", propOrder = { "value" })
public class MetaIdentifierType {

	@XmlValue
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String value;

	@XmlAttribute(name = "schemeID")
	protected String schemeID;

	@XmlAttribute(name = "schemeName")
	protected String schemeName;

	@XmlAttribute(name = "schemeAgencyID")
	protected String schemeAgencyID;

	@XmlAttribute(name = "schemeAgencyName")
	protected String schemeAgencyName;

	@XmlAttribute(name = "schemeVersionID")
	protected String schemeVersionID;

	@XmlAttribute(name = "schemeDataURI")
	protected String schemeDataURI;

	@XmlAttribute(name = "schemeURI")
	protected String schemeURI;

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
	 * Gets the value of the schemeID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSchemeID() {
		return schemeID;
	}

	/**
	 * Sets the value of the schemeID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSchemeID(String value) {
		this.schemeID = value;
	}

	/**
	 * Gets the value of the schemeName property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSchemeName() {
		return schemeName;
	}

	/**
	 * Sets the value of the schemeName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSchemeName(String value) {
		this.schemeName = value;
	}

	/**
	 * Gets the value of the schemeAgencyID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSchemeAgencyID() {
		return schemeAgencyID;
	}

	/**
	 * Sets the value of the schemeAgencyID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSchemeAgencyID(String value) {
		this.schemeAgencyID = value;
	}

	/**
	 * Gets the value of the schemeAgencyName property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSchemeAgencyName() {
		return schemeAgencyName;
	}

	/**
	 * Sets the value of the schemeAgencyName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSchemeAgencyName(String value) {
		this.schemeAgencyName = value;
	}

	/**
	 * Gets the value of the schemeVersionID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSchemeVersionID() {
		return schemeVersionID;
	}

	/**
	 * Sets the value of the schemeVersionID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSchemeVersionID(String value) {
		this.schemeVersionID = value;
	}

	/**
	 * Gets the value of the schemeDataURI property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSchemeDataURI() {
		return schemeDataURI;
	}

	/**
	 * Sets the value of the schemeDataURI property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSchemeDataURI(String value) {
		this.schemeDataURI = value;
	}

	/**
	 * Gets the value of the schemeURI property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getSchemeURI() {
		return schemeURI;
	}

	/**
	 * Sets the value of the schemeURI property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setSchemeURI(String value) {
		this.schemeURI = value;
	}
}
