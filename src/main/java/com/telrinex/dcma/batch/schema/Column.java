package com.telrinex.dcma.batch.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One cell of a data table row: a Field named for its column, with the outcome of the table's validation.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Column", propOrder = {"valid", "validationRequired"})
public class Column extends Field {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Valid")
	private Boolean valid;

	@XmlElement(name = "ValidationRequired")
	private boolean validationRequired;

	/**
	 * @param valid {@link Boolean} whether the cell's value passed validation
	 */
	public void setValid(final Boolean valid) {
		this.valid = valid;
	}

	/**
	 * @param validationRequired boolean whether the cell must still be validated
	 */
	public void setValidationRequired(final boolean validationRequired) {
		this.validationRequired = validationRequired;
	}
}
