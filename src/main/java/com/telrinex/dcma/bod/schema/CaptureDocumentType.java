package com.telrinex.dcma.bod.schema;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CaptureDocumentType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CaptureDocumentType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="DocumentID" type="{http://schema.infor.com/InforOAGIS/2}DocumentIDType" minOccurs="0"/>
 *         &lt;element name="AlternateDocumentID" type="{http://schema.infor.com/InforOAGIS/2}AlternateDocumentIDType" minOccurs="0" maxOccurs="unbounded"/>
 *         &lt;element name="DocumentType" type="{http://schema.infor.com/InforOAGIS/2}DocumentTypeType" minOccurs="0"/>
 *         &lt;element name="DocumentLabel" type="{http://schema.infor.com/InforOAGIS/2}DocumentLabelType" minOccurs="0"/>
 *         &lt;element name="Description" type="{http://schema.infor.com/InforOAGIS/2}DescriptionType" minOccurs="0" maxOccurs="unbounded"/>
 *         &lt;element name="Status" type="{http://schema.infor.com/InforOAGIS/2}StatusType" minOccurs="0"/>
 *         &lt;element name="CreationPerson" type="{http://schema.infor.com/InforOAGIS/2}CreationPersonType" minOccurs="0"/>
 *         &lt;element name="CreationDateTime" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="LastModificationPerson" type="{http://schema.infor.com/InforOAGIS/2}LastModificationPersonType" minOccurs="0"/>
 *         &lt;element name="LastModificationDateTime" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="FileSize" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="DocumentField" type="{http://schema.infor.com/InforOAGIS/2}DocumentFieldType" minOccurs="0" maxOccurs="unbounded"/>
 *         &lt;element name="DocumentTable" type="{http://schema.infor.com/InforOAGIS/2}DocumentTableType" minOccurs="0" maxOccurs="unbounded"/>
 *         &lt;element name="DocumentPage" type="{http://schema.infor.com/InforOAGIS/2}DocumentPageType" minOccurs="0" maxOccurs="unbounded"/>
 *         &lt;element name="Property" type="{http://schema.infor.com/InforOAGIS/2}InforUAPropertyType" minOccurs="0" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CaptureDocumentType", propOrder = { "documentID", "alternateDocumentID", "documentType", "documentLabel", "description", "status", "creationPerson", "creationDateTime", "lastModificationPerson", "lastModificationDateTime", "fileSize", "documentField", "documentTable", "documentPage", "property" })
public class CaptureDocumentType {

	@XmlElement(name = "DocumentID")
	protected DocumentIDType documentID;

	@XmlElement(name = "AlternateDocumentID")
	protected List<AlternateDocumentIDType> alternateDocumentID;

	@XmlElement(name = "DocumentType")
	protected DocumentTypeType documentType;

	@XmlElement(name = "DocumentLabel")
	protected DocumentLabelType documentLabel;

	@XmlElement(name = "Description")
	protected List<DescriptionType> description;

	@XmlElement(name = "Status")
	protected StatusType status;

	@XmlElement(name = "CreationPerson")
	protected CreationPersonType creationPerson;

	@XmlElement(name = "CreationDateTime")
	protected String creationDateTime;

	@XmlElement(name = "LastModificationPerson")
	protected LastModificationPersonType lastModificationPerson;

	@XmlElement(name = "LastModificationDateTime")
	protected String lastModificationDateTime;

	@XmlElement(name = "FileSize")
	protected BigInteger fileSize;

	@XmlElement(name = "DocumentField")
	protected List<DocumentFieldType> documentField;

	@XmlElement(name = "DocumentTable")
	protected List<DocumentTableType> documentTable;

	@XmlElement(name = "DocumentPage")
	protected List<DocumentPageType> documentPage;

	@XmlElement(name = "Property")
	protected List<InforUAPropertyType> property;

	/**
	 * Gets the value of the documentID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link DocumentIDType }
	 *     
	 */
	public DocumentIDType getDocumentID() {
		return documentID;
	}

	/**
	 * Sets the value of the documentID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link DocumentIDType }
	 *     
	 */
	public void setDocumentID(DocumentIDType value) {
		this.documentID = value;
	}

	/**
	 * Gets the value of the alternateDocumentID property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the alternateDocumentID property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link AlternateDocumentIDType }
	 * 
	 * 
	 */
	public List<AlternateDocumentIDType> getAlternateDocumentID() {
		if (alternateDocumentID == null) {
			alternateDocumentID = new ArrayList<AlternateDocumentIDType>();
		}
		return this.alternateDocumentID;
	}

	/**
	 * Gets the value of the documentType property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link DocumentTypeType }
	 *     
	 */
	public DocumentTypeType getDocumentType() {
		return documentType;
	}

	/**
	 * Sets the value of the documentType property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link DocumentTypeType }
	 *     
	 */
	public void setDocumentType(DocumentTypeType value) {
		this.documentType = value;
	}

	/**
	 * Gets the value of the documentLabel property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link DocumentLabelType }
	 *     
	 */
	public DocumentLabelType getDocumentLabel() {
		return documentLabel;
	}

	/**
	 * Sets the value of the documentLabel property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link DocumentLabelType }
	 *     
	 */
	public void setDocumentLabel(DocumentLabelType value) {
		this.documentLabel = value;
	}

	/**
	 * Gets the value of the description property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the description property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link DescriptionType }
	 * 
	 * 
	 */
	public List<DescriptionType> getDescription() {
		if (description == null) {
			description = new ArrayList<DescriptionType>();
		}
		return this.description;
	}

	/**
	 * Gets the value of the status property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link StatusType }
	 *     
	 */
	public StatusType getStatus() {
		return status;
	}

	/**
	 * Sets the value of the status property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link StatusType }
	 *     
	 */
	public void setStatus(StatusType value) {
		this.status = value;
	}

	/**
	 * Gets the value of the creationPerson property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link CreationPersonType }
	 *     
	 */
	public CreationPersonType getCreationPerson() {
		return creationPerson;
	}

	/**
	 * Sets the value of the creationPerson property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link CreationPersonType }
	 *     
	 */
	public void setCreationPerson(CreationPersonType value) {
		this.creationPerson = value;
	}

	/**
	 * Gets the value of the creationDateTime property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getCreationDateTime() {
		return creationDateTime;
	}

	/**
	 * Sets the value of the creationDateTime property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setCreationDateTime(String value) {
		this.creationDateTime = value;
	}

	/**
	 * Gets the value of the lastModificationPerson property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link LastModificationPersonType }
	 *     
	 */
	public LastModificationPersonType getLastModificationPerson() {
		return lastModificationPerson;
	}

	/**
	 * Sets the value of the lastModificationPerson property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link LastModificationPersonType }
	 *     
	 */
	public void setLastModificationPerson(LastModificationPersonType value) {
		this.lastModificationPerson = value;
	}

	/**
	 * Gets the value of the lastModificationDateTime property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getLastModificationDateTime() {
		return lastModificationDateTime;
	}

	/**
	 * Sets the value of the lastModificationDateTime property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setLastModificationDateTime(String value) {
		this.lastModificationDateTime = value;
	}

	/**
	 * Gets the value of the fileSize property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *     
	 */
	public BigInteger getFileSize() {
		return fileSize;
	}

	/**
	 * Sets the value of the fileSize property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *     
	 */
	public void setFileSize(BigInteger value) {
		this.fileSize = value;
	}

	/**
	 * Gets the value of the documentField property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the documentField property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link DocumentFieldType }
	 * 
	 * 
	 */
	public List<DocumentFieldType> getDocumentField() {
		if (documentField == null) {
			documentField = new ArrayList<DocumentFieldType>();
		}
		return this.documentField;
	}

	/**
	 * Gets the value of the documentTable property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the documentTable property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link DocumentTableType }
	 * 
	 * 
	 */
	public List<DocumentTableType> getDocumentTable() {
		if (documentTable == null) {
			documentTable = new ArrayList<DocumentTableType>();
		}
		return this.documentTable;
	}

	/**
	 * Gets the value of the documentPage property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the documentPage property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link DocumentPageType }
	 * 
	 * 
	 */
	public List<DocumentPageType> getDocumentPage() {
		if (documentPage == null) {
			documentPage = new ArrayList<DocumentPageType>();
		}
		return this.documentPage;
	}

	/**
	 * Gets the value of the property property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the property property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link InforUAPropertyType }
	 * 
	 * 
	 */
	public List<InforUAPropertyType> getProperty() {
		if (property == null) {
			property = new ArrayList<InforUAPropertyType>();
		}
		return this.property;
	}
}
