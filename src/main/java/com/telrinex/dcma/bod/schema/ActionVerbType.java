package com.telrinex.dcma.bod.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ActionVerbType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ActionVerbType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://schema.infor.com/InforOAGIS/2}VerbType">
 *       &lt;sequence>
 *         &lt;element name="ActionCriteria" type="{http://schema.infor.com/InforOAGIS/2}ActionCriteriaType" minOccurs="0" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ActionVerbType", propOrder = { "actionCriteria" })
@XmlSeeAlso({ CancelType.class, ChangeType.class, LoadType.class, NotifyType.class, PostType.class, ProcessType.class, SyncType.class, UpdateType.class })
public class ActionVerbType extends VerbType {

	@XmlElement(name = "ActionCriteria")
	protected List<ActionCriteriaType> actionCriteria;

	/**
	 * Gets the value of the actionCriteria property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the actionCriteria property.
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link ActionCriteriaType }
	 * 
	 * 
	 */
	public List<ActionCriteriaType> getActionCriteria() {
		if (actionCriteria == null) {
			actionCriteria = new ArrayList<ActionCriteriaType>();
		}
		return this.actionCriteria;
	}
}
