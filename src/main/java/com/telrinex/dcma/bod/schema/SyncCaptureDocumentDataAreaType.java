package com.telrinex.dcma.bod.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SyncCaptureDocumentDataAreaType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SyncCaptureDocumentDataAreaType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}Sync"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}CaptureDocument" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SyncCaptureDocumentDataAreaType", propOrder = { "sync", "captureDocument" })
public class SyncCaptureDocumentDataAreaType {

	// required=true marks the element as mandatory in a generated schema. Nothing in this class
	// rejects a null sync, so callers must set it before marshalling.
	@XmlElement(name = "Sync", required = true)
	protected SyncType sync;

	// The schema requires at least one CaptureDocument, yet an empty list passes through this
	// class unchecked, so keeping that rule falls to the caller.
	@XmlElement(name = "CaptureDocument", required = true)
	protected List<CaptureDocumentType> captureDocument;

	/**
	 * Gets the value of the sync property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SyncType }
	 *     
	 */
	public SyncType getSync() {
		return sync;
	}

	/**
	 * Sets the value of the sync property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SyncType }
	 *     
	 */
	public void setSync(SyncType value) {
		this.sync = value;
	}

	/**
	 * Gets the value of the captureDocument property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the captureDocument property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getCaptureDocument().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link CaptureDocumentType }
	 * 
	 * 
	 */
	public List<CaptureDocumentType> getCaptureDocument() {
		// The list is created lazily, so the getter never returns null. Documents are added
		// through the returned list.
		if (captureDocument == null) {
			captureDocument = new ArrayList<CaptureDocumentType>();
		}
		return this.captureDocument;
	}

}
