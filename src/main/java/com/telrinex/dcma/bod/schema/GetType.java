package com.telrinex.dcma.bod.schema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for GetType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="GetType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schema.infor.com/InforOAGIS/2}RequestVerbType">
 *       &lt;attribute name="uniqueIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="maxItems" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="recordSetStartNumber" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="recordSetReferenceId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetType")
public class GetType extends RequestVerbType {

	@XmlAttribute(name = "uniqueIndicator")
	protected Boolean uniqueIndicator;

	@XmlAttribute(name = "maxItems")
	protected BigInteger maxItems;

	@XmlAttribute(name = "recordSetStartNumber")
	protected BigInteger recordSetStartNumber;

	@XmlAttribute(name = "recordSetReferenceId")
	protected String recordSetReferenceId;

	/**
	 * Gets the value of the uniqueIndicator property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public Boolean isUniqueIndicator() {
		return uniqueIndicator;
	}

	/**
	 * Sets the value of the uniqueIndicator property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setUniqueIndicator(Boolean value) {
		this.uniqueIndicator = value;
	}

	/**
	 * Gets the value of the maxItems property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *     
	 */
	public BigInteger getMaxItems() {
		return maxItems;
	}

	/**
	 * Sets the value of the maxItems property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *     
	 */
	public void setMaxItems(BigInteger value) {
		this.maxItems = value;
	}

	/**
	 * Gets the value of the recordSetStartNumber property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *     
	 */
	public BigInteger getRecordSetStartNumber() {
		return recordSetStartNumber;
	}

	/**
	 * Sets the value of the recordSetStartNumber property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *     
	 */
	public void setRecordSetStartNumber(BigInteger value) {
		this.recordSetStartNumber = value;
	}

	/**
	 * Gets the value of the recordSetReferenceId property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getRecordSetReferenceId() {
		return recordSetReferenceId;
	}

	/**
	 * Sets the value of the recordSetReferenceId property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setRecordSetReferenceId(String value) {
		this.recordSetReferenceId = value;
	}
}
