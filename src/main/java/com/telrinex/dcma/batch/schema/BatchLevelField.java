package com.telrinex.dcma.batch.schema;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A field of the whole batch (not of one document), named as the batch class field it comes from.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BatchLevelField", propOrder = {"name", "value"})
public class BatchLevelField implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Name")
	private String name;

	@XmlElement(name = "Value")
	private String value;

	/**
	 * @return {@link String} the batch class field's name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return {@link String} the value, or null
	 */
	public String getValue() {
		return value;
	}
}
