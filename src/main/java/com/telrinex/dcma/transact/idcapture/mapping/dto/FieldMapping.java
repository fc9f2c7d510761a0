/*
 * Maps one field between the Transact side, by key and name, and the IDMax side, by field name, as
 * read by JAXB from a fieldMapping element inside a DocumentType's fieldMappings list.
 */
package com.telrinex.dcma.transact.idcapture.mapping.dto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "fieldMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class FieldMapping {

	/**
	 * Transact field key
	 */
	@XmlElement(name = "transactFieldKey")
	private String transactFieldKey;

	/**
	 * Transact field name
	 */
	@XmlElement(name = "transactFieldName")
	private String transactFieldName;

	/**
	 * IdMax field name
	 */
	@XmlElement(name = "idMaxFieldName")
	private String idMaxFieldName;

	/**
	 * Description of the field mapping. This should be mainly used for informational purposes.
	 */
	@XmlElement(name = "description")
	private String description;

	/**
	 * Stays true when the XML has no enabled element, because JAXB builds the object through the
	 * no-argument constructor, which runs this initializer before binding.
	 */
	@XmlElement(name = "enabled")
	private boolean enabled = true;

	public String getTransactFieldKey() {
		return transactFieldKey;
	}

	public void setTransactFieldKey(String transactFieldKey) {
		this.transactFieldKey = transactFieldKey;
	}

	public String getTransactFieldName() {
		return transactFieldName;
	}

	public void setTransactFieldName(String transactFieldName) {
		this.transactFieldName = transactFieldName;
	}

	public String getIdMaxFieldName() {
		return idMaxFieldName;
	}

	public void setIdMaxFieldName(String idMaxFieldName) {
		this.idMaxFieldName = idMaxFieldName;
	}

	/**
	 * An element value of "false" maps to false; as an xs:boolean the element also accepts 1 and
	 * 0.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
