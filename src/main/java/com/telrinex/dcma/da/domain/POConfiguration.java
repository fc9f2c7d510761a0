package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A purchase order line of the purchase order table that line items are matched against.
 */
@Entity
@Table(name = "po_configuration")
public class POConfiguration extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Number of the purchase order; the field keeps the name the DAO's criteria use.
	 */
	@Column(name = "po_number")
	private String po_number;

	/**
	 * @return {@link String} number of the purchase order
	 */
	public String getPoNumber() {
		return po_number;
	}

	/**
	 * @param poNumber {@link String} number of the purchase order
	 */
	public void setPoNumber(final String poNumber) {
		this.po_number = poNumber;
	}
}
