package com.telrinex.dcma.bod.schema;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ShowType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ShowType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schema.infor.com/InforOAGIS/2}ResponseVerbType">
 *       &lt;attribute name="recordSetStartNumber" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="recordSetCount" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="recordSetTotal" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="recordSetCompleteIndicator" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="recordSetReferenceId" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShowType")
public class ShowType extends ResponseVerbType {

	@XmlAttribute(name = "recordSetStartNumber")
	protected BigInteger recordSetStartNumber;

	@XmlAttribute(name = "recordSetCount")
	protected BigInteger recordSetCount;

	@XmlAttribute(name = "recordSetTotal")
	protected BigInteger recordSetTotal;

	@XmlAttribute(name = "recordSetCompleteIndicator")
	protected Boolean recordSetCompleteIndicator;

	@XmlAttribute(name = "recordSetReferenceId")
	protected String recordSetReferenceId;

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
	 * Gets the value of the recordSetCount property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *     
	 */
	public BigInteger getRecordSetCount() {
		return recordSetCount;
	}

	/**
	 * Sets the value of the recordSetCount property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *     
	 */
	public void setRecordSetCount(BigInteger value) {
		this.recordSetCount = value;
	}

	/**
	 * Gets the value of the recordSetTotal property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *     
	 */
	public BigInteger getRecordSetTotal() {
		return recordSetTotal;
	}

	/**
	 * Sets the value of the recordSetTotal property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *     
	 */
	public void setRecordSetTotal(BigInteger value) {
		this.recordSetTotal = value;
	}

	/**
	 * Gets the value of the recordSetCompleteIndicator property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Boolean }
	 *     
	 */
	public Boolean isRecordSetCompleteIndicator() {
		return recordSetCompleteIndicator;
	}

	/**
	 * Sets the value of the recordSetCompleteIndicator property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Boolean }
	 *     
	 */
	public void setRecordSetCompleteIndicator(Boolean value) {
		this.recordSetCompleteIndicator = value;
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
