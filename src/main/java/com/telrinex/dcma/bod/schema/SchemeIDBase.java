package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A normalized string value with the schemeName and schemeAgencyID attributes: the part that {@link ID1Type}
 * and {@link IDType} share.
 * <p>
 * {@link XmlTransient}, so it is no XML type of its own: JAXB maps its fields as the subclass's own, ahead of
 * those the subclass declares. Each subclass keeps its {@code @XmlType} name and its attribute order.
 */
@XmlTransient
public abstract class SchemeIDBase {

	@XmlValue
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String value;

	@XmlAttribute(name = "schemeName")
	protected String schemeName;

	@XmlAttribute(name = "schemeAgencyID")
	protected String schemeAgencyID;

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
}
