package com.telrinex.dcma.bod.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ChangeStatusType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ChangeStatusType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schema.infor.com/InforOAGIS/2}StatusBasisType">
 *       &lt;sequence>
 *         &lt;element name="StateChange" type="{http://schema.infor.com/InforOAGIS/2}StateChangeType" minOccurs="0" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChangeStatusType", propOrder = { "stateChange" })
public class ChangeStatusType extends StatusBasisType {

	@XmlElement(name = "StateChange")
	protected List<StateChangeType> stateChange;

	/**
	 * Gets the value of the stateChange property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the stateChange property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link StateChangeType }
	 * 
	 * 
	 */
	public List<StateChangeType> getStateChange() {
		if (stateChange == null) {
			stateChange = new ArrayList<StateChangeType>();
		}
		return this.stateChange;
	}
}
