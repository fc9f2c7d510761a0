package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * The key column of the fuzzy DB table of a field group.
 */
@Entity
@Table(name = "fuzzy_group_key_mapping")
public class FuzzyGroupKeyMapping extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Key column of the table.
	 */
	@Column(name = "database_column_name")
	private String databaseColumnName;

	/**
	 * @return {@link String} key column of the table
	 */
	public String getDatabaseColumnName() {
		return databaseColumnName;
	}

	/**
	 * @param databaseColumnName {@link String} key column of the table
	 */
	public void setDatabaseColumnName(final String databaseColumnName) {
		this.databaseColumnName = databaseColumnName;
	}
}
