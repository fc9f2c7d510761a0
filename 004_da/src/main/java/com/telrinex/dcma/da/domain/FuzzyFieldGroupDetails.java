package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A field group searched in a fuzzy DB over one connection.
 */
@Entity
@Table(name = "fuzzy_field_group_details")
public class FuzzyFieldGroupDetails extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Connection of the fuzzy DB.
	 */
	@ManyToOne
	@JoinColumn(name = "fuzzy_connection_id")
	private Connections fieldFuzzyConnection;

	/**
	 * @return {@link Connections} connection of the fuzzy DB
	 */
	public Connections getFieldFuzzyConnection() {
		return fieldFuzzyConnection;
	}

	/**
	 * @param fieldFuzzyConnection {@link Connections} connection of the fuzzy DB
	 */
	public void setFieldFuzzyConnection(final Connections fieldFuzzyConnection) {
		this.fieldFuzzyConnection = fieldFuzzyConnection;
	}
}
