package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BusinessObjectDocumentType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BusinessObjectDocumentType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ApplicationArea" type="{http://schema.infor.com/InforOAGIS/2}ApplicationAreaType"/>
 *       &lt;/sequence>
 *       &lt;attribute name="releaseID" type="{http://www.w3.org/2001/XMLSchema}string" use="required" />
 *       &lt;attribute name="versionID" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="systemEnvironmentCode" type="{http://schema.infor.com/InforOAGIS/2}SystemEnvironmentCodeEnumerationType" />
 *       &lt;attribute name="languageCode" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessObjectDocumentType", propOrder = { "applicationArea" })
@XmlSeeAlso({ SyncCaptureDocumentType.class })
public class BusinessObjectDocumentType {

	@XmlElement(name = "ApplicationArea", required = true)
	protected ApplicationAreaType applicationArea;

	@XmlAttribute(name = "releaseID", required = true)
	protected String releaseID;

	@XmlAttribute(name = "versionID")
	protected String versionID;

	@XmlAttribute(name = "systemEnvironmentCode")
	protected SystemEnvironmentCodeEnumerationType systemEnvironmentCode;

	@XmlAttribute(name = "languageCode")
	protected String languageCode;

	/**
	 * Gets the value of the applicationArea property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ApplicationAreaType }
	 *     
	 */
	public ApplicationAreaType getApplicationArea() {
		return applicationArea;
	}

	/**
	 * Sets the value of the applicationArea property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ApplicationAreaType }
	 *     
	 */
	public void setApplicationArea(ApplicationAreaType value) {
		this.applicationArea = value;
	}

	/**
	 * Gets the value of the releaseID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getReleaseID() {
		return releaseID;
	}

	/**
	 * Sets the value of the releaseID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setReleaseID(String value) {
		this.releaseID = value;
	}

	/**
	 * Gets the value of the versionID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getVersionID() {
		return versionID;
	}

	/**
	 * Sets the value of the versionID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setVersionID(String value) {
		this.versionID = value;
	}

	/**
	 * Gets the value of the systemEnvironmentCode property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SystemEnvironmentCodeEnumerationType }
	 *     
	 */
	public SystemEnvironmentCodeEnumerationType getSystemEnvironmentCode() {
		return systemEnvironmentCode;
	}

	/**
	 * Sets the value of the systemEnvironmentCode property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SystemEnvironmentCodeEnumerationType }
	 *     
	 */
	public void setSystemEnvironmentCode(SystemEnvironmentCodeEnumerationType value) {
		this.systemEnvironmentCode = value;
	}

	/**
	 * Gets the value of the languageCode property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getLanguageCode() {
		return languageCode;
	}

	/**
	 * Sets the value of the languageCode property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setLanguageCode(String value) {
		this.languageCode = value;
	}
}
