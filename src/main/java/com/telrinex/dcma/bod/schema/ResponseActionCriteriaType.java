package com.telrinex.dcma.bod.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ResponseActionCriteriaType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ResponseActionCriteriaType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="ResponseExpression" type="{http://schema.infor.com/InforOAGIS/2}ResponseExpressionType" minOccurs="0" maxOccurs="unbounded"/>
 *         &lt;element name="ChangeStatus" type="{http://schema.infor.com/InforOAGIS/2}ChangeStatusType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResponseActionCriteriaType", propOrder = { "responseExpression", "changeStatus" })
public class ResponseActionCriteriaType {

	@XmlElement(name = "ResponseExpression")
	protected List<ResponseExpressionType> responseExpression;

	@XmlElement(name = "ChangeStatus")
	protected ChangeStatusType changeStatus;

	/**
	 * Gets the value of the responseExpression property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the responseExpression property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ResponseExpressionType }
	 * 
	 * 
	 */
	public List<ResponseExpressionType> getResponseExpression() {
		if (responseExpression == null) {
			responseExpression = new ArrayList<ResponseExpressionType>();
		}
		return this.responseExpression;
	}

	/**
	 * Gets the value of the changeStatus property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ChangeStatusType }
	 *     
	 */
	public ChangeStatusType getChangeStatus() {
		return changeStatus;
	}

	/**
	 * Sets the value of the changeStatus property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ChangeStatusType }
	 *     
	 */
	public void setChangeStatus(ChangeStatusType value) {
		this.changeStatus = value;
	}
}
