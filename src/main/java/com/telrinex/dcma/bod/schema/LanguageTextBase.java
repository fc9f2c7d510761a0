package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * A normalized string value with the languageID attribute: the part that {@link DocumentLabelType},
 * {@link InforUADescriptionType}, {@link MetaTextType}, {@link DescriptionType}, {@link InforUANoteType},
 * {@link MetaNoteType} and {@link NameType} share.
 * <p>
 * {@link XmlTransient}, so it is no XML type of its own: JAXB maps its fields as the subclass's own, ahead of
 * those the subclass declares. Each subclass keeps its {@code @XmlType} name and its attribute order.
 */
@XmlTransient
public abstract class LanguageTextBase {

	@XmlValue
	@XmlJavaTypeAdapter(NormalizedStringAdapter.class)
	protected String value;

	@XmlAttribute(name = "languageID")
	protected String languageID;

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
}
