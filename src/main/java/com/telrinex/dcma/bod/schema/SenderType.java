package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SenderType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SenderType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}LogicalID" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}ComponentID" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}TaskID" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}ReferenceID" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}ConfirmationCode" minOccurs="0"/>
 *         &lt;element ref="{http://schema.infor.com/InforOAGIS/2}AuthorizationID" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SenderType", propOrder = { "logicalID", "componentID", "taskID", "referenceID", "confirmationCode", "authorizationID" })
public class SenderType {

	// Access is by field, so unmarshalling fills these fields directly and never calls the
	// setters; a check added to a setter will not run for parsed XML. Each field name must match
	// its propOrder entry exactly, and that list fixes the order in which elements are written.
	@XmlElement(name = "LogicalID")
	protected MetaIdentifierType logicalID;

	@XmlElement(name = "ComponentID")
	protected MetaIdentifierType componentID;

	@XmlElement(name = "TaskID")
	protected MetaIdentifierType taskID;

	@XmlElement(name = "ReferenceID")
	protected MetaIdentifierType referenceID;

	// ConfirmationCode is the only element here not typed as MetaIdentifierType.
	@XmlElement(name = "ConfirmationCode")
	protected ConfirmationResponseCodeType confirmationCode;

	// AuthorizationID is last in propOrder, so it is always written after ConfirmationCode.
	@XmlElement(name = "AuthorizationID")
	protected MetaIdentifierType authorizationID;

	/**
	 * Gets the value of the logicalID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link MetaIdentifierType }
	 *     
	 */
	public MetaIdentifierType getLogicalID() {
		// Every element is optional, so any getter here may return null when the element was
		// absent; a null field is left out when marshalling.
		return logicalID;
	}

	/**
	 * Sets the value of the logicalID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link MetaIdentifierType }
	 *     
	 */
	public void setLogicalID(MetaIdentifierType value) {
		// The reference is stored as given, and null removes the element from the output.
		this.logicalID = value;
	}

	/**
	 * Gets the value of the componentID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link MetaIdentifierType }
	 *     
	 */
	public MetaIdentifierType getComponentID() {
		return componentID;
	}

	/**
	 * Sets the value of the componentID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link MetaIdentifierType }
	 *     
	 */
	public void setComponentID(MetaIdentifierType value) {
		this.componentID = value;
	}

	/**
	 * Gets the value of the taskID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link MetaIdentifierType }
	 *     
	 */
	public MetaIdentifierType getTaskID() {
		return taskID;
	}

	/**
	 * Sets the value of the taskID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link MetaIdentifierType }
	 *     
	 */
	public void setTaskID(MetaIdentifierType value) {
		this.taskID = value;
	}

	/**
	 * Gets the value of the referenceID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link MetaIdentifierType }
	 *     
	 */
	public MetaIdentifierType getReferenceID() {
		return referenceID;
	}

	/**
	 * Sets the value of the referenceID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link MetaIdentifierType }
	 *     
	 */
	public void setReferenceID(MetaIdentifierType value) {
		this.referenceID = value;
	}

	/**
	 * Gets the value of the confirmationCode property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ConfirmationResponseCodeType }
	 *     
	 */
	public ConfirmationResponseCodeType getConfirmationCode() {
		return confirmationCode;
	}

	/**
	 * Sets the value of the confirmationCode property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ConfirmationResponseCodeType }
	 *     
	 */
	public void setConfirmationCode(ConfirmationResponseCodeType value) {
		this.confirmationCode = value;
	}

	/**
	 * Gets the value of the authorizationID property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link MetaIdentifierType }
	 *     
	 */
	public MetaIdentifierType getAuthorizationID() {
		return authorizationID;
	}

	/**
	 * Sets the value of the authorizationID property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link MetaIdentifierType }
	 *     
	 */
	public void setAuthorizationID(MetaIdentifierType value) {
		this.authorizationID = value;
	}

}
