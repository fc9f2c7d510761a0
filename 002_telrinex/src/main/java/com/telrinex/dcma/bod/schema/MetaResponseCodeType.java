package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * <p>Java class for MetaResponseCodeType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MetaResponseCodeType">
 *   &lt;simpleContent>
 *     &lt;extension base="{http://www.w3.org/2001/XMLSchema}normalizedString">
 *       &lt;attribute name="listID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="listAgencyID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="listVersionID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetaResponseCodeType", propOrder = { "value" })
public class MetaResponseCodeType {

	@XmlValue
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String value;

	@XmlAttribute(name = "listID")
	protected String listID;

	@XmlAttribute(name = "listAgencyID")
	protected String listAgencyID;

	@XmlAttribute(name = "listVersionID")
	protected String listVersionID;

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
	 * Gets the value of the listID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getListID() {
		return listID;
	}

	/**
	 * Sets the value of the listID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setListID(String value) {
		this.listID = value;
	}

	/**
	 * Gets the value of the listAgencyID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getListAgencyID() {
		return listAgencyID;
	}

	/**
	 * Sets the value of the listAgencyID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setListAgencyID(String value) {
		this.listAgencyID = value;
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
}
