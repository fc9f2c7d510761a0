package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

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
	 * Name of the group, unique in its document type.
	 */
	@Column(name = "group_name")
	private String groupName;

	/**
	 * Table of the fuzzy DB the group is mapped to.
	 */
	@Column(name = "table_name")
	private String tableName;

	/**
	 * Key column of the table.
	 */
	@OneToOne
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "fuzzy_group_key_mapping_id")
	private FuzzyGroupKeyMapping fuzzyGroupKeyMapping;

	/**
	 * Columns of the table the group's index fields are mapped to, in the order they are learned.
	 */
	@OneToMany(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "fuzzy_field_group_details_id")
	@OrderBy("id")
	private List<FuzzyGroupIndexFieldMapping> fuzzyGroupIndexFields = new ArrayList<FuzzyGroupIndexFieldMapping>();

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

	/**
	 * @return {@link String} name of the group
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * @param groupName {@link String} name of the group
	 */
	public void setGroupName(final String groupName) {
		this.groupName = groupName;
	}

	/**
	 * @return {@link String} table of the fuzzy DB the group is mapped to
	 */
	public String getTableName() {
		return tableName;
	}

	/**
	 * @param tableName {@link String} table of the fuzzy DB the group is mapped to
	 */
	public void setTableName(final String tableName) {
		this.tableName = tableName;
	}

	/**
	 * @return {@link FuzzyGroupKeyMapping} key column of the table
	 */
	public FuzzyGroupKeyMapping getFuzzyGroupKeyMapping() {
		return fuzzyGroupKeyMapping;
	}

	/**
	 * @param fuzzyGroupKeyMapping {@link FuzzyGroupKeyMapping} key column of the table
	 */
	public void setFuzzyGroupKeyMapping(final FuzzyGroupKeyMapping fuzzyGroupKeyMapping) {
		this.fuzzyGroupKeyMapping = fuzzyGroupKeyMapping;
	}

	/**
	 * @return {@link List} of {@link FuzzyGroupIndexFieldMapping} columns the group's index fields are mapped to
	 */
	public List<FuzzyGroupIndexFieldMapping> getFuzzyGroupIndexFields() {
		return fuzzyGroupIndexFields;
	}

	/**
	 * @param fuzzyGroupIndexFields {@link List} of {@link FuzzyGroupIndexFieldMapping} columns of the group's fields
	 */
	public void setFuzzyGroupIndexFields(final List<FuzzyGroupIndexFieldMapping> fuzzyGroupIndexFields) {
		this.fuzzyGroupIndexFields = fuzzyGroupIndexFields;
	}
}
