package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CodeType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CodeType">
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
@XmlType(name = "CodeType", propOrder = { "value" })
public class CodeType extends ListCodeBase {

	@XmlAttribute(name = "listVersionID")
	protected String listVersionID;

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
