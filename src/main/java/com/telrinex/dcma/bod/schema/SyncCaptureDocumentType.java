package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SyncCaptureDocumentType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SyncCaptureDocumentType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schema.infor.com/InforOAGIS/2}BusinessObjectDocumentType">
 *       &lt;sequence>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}DataArea"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SyncCaptureDocumentType", propOrder = { "dataArea" })
public class SyncCaptureDocumentType extends BusinessObjectDocumentType {

	// DataArea is written after the elements inherited from BusinessObjectDocumentType, because
	// JAXB emits base-class properties first. Although required=true is set, the setter accepts
	// null.
	@XmlElement(name = "DataArea", required = true)
	protected SyncCaptureDocumentDataAreaType dataArea;

	/**
	 * Gets the value of the dataArea property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SyncCaptureDocumentDataAreaType }
	 *     
	 */
	public SyncCaptureDocumentDataAreaType getDataArea() {
		return dataArea;
	}

	/**
	 * Sets the value of the dataArea property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SyncCaptureDocumentDataAreaType }
	 *     
	 */
	public void setDataArea(SyncCaptureDocumentDataAreaType value) {
		this.dataArea = value;
	}

}
