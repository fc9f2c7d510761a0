package com.telrinex.dcma.bod.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RequestVerbType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RequestVerbType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schema.infor.com/InforOAGIS/2}VerbType">
 *       &lt;sequence>
 *         &lt;element name="Expression" type="{http://schema.infor.com/InforOAGIS/2}ExpressionType" minOccurs="0" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequestVerbType", propOrder = { "expression" })
@XmlSeeAlso({ GetType.class, GetListType.class })
public abstract class RequestVerbType extends VerbType {

	@XmlElement(name = "Expression")
	protected List<ExpressionType> expression;

	/**
	 * Gets the value of the expression property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the expression property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ExpressionType }
	 * 
	 * 
	 */
	public List<ExpressionType> getExpression() {
		if (expression == null) {
			expression = new ArrayList<ExpressionType>();
		}
		return this.expression;
	}
}
