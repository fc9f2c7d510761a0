package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A normalized string value with the listID and listAgencyID attributes: the part that {@link DataTypeType},
 * {@link DocumentTypeType}, {@link CodeType} and {@link MetaCodeType} share.
 * <p>
 * {@link XmlTransient}, so it is no XML type of its own: JAXB maps its fields as the subclass's own, ahead of
 * those the subclass declares. Each subclass keeps its {@code @XmlType} name and its attribute order.
 */
@XmlTransient
public abstract class ListCodeBase {

	@XmlValue
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String value;

	@XmlAttribute(name = "listID")
	protected String listID;

	@XmlAttribute(name = "listAgencyID")
	protected String listAgencyID;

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
}
