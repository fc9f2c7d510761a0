package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * Data a plug-in learned for a batch class, as a tree of name/description/value entries (e.g. the FUZZYDB plug-in's
 * "document.type" entries with "field.type" and "row.id" children).
 */
@Entity
@Table(name = "batch_class_dynamic_plugin_config")
public class BatchClassDynamicPluginConfig extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Kind of the entry.
	 */
	@Column(name = "config_name")
	private String name;

	/**
	 * Description of the entry, e.g. the document type or field it is about.
	 */
	@Column(name = "config_description")
	private String description;

	/**
	 * Value of the entry.
	 */
	@Column(name = "config_value", length = 4000)
	private String value;

	/**
	 * Whether the entry is searchable.
	 */
	@Column(name = "is_searchable")
	private Boolean searchable;

	/**
	 * Child entries.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "parent_id")
	@OrderBy("id")
	private List<BatchClassDynamicPluginConfig> children = new ArrayList<BatchClassDynamicPluginConfig>();

	/**
	 * @return {@link String} kind of the entry
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name {@link String} kind of the entry
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return {@link String} description of the entry
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description {@link String} description of the entry
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @return {@link String} value of the entry
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value {@link String} value of the entry
	 */
	public void setValue(final String value) {
		this.value = value;
	}

	/**
	 * @return {@link Boolean} whether the entry is searchable
	 */
	public Boolean isSearchable() {
		return searchable;
	}

	/**
	 * @param searchable {@link Boolean} whether the entry is searchable
	 */
	public void setSearchable(final Boolean searchable) {
		this.searchable = searchable;
	}

	/**
	 * @return {@link List} child entries
	 */
	public List<BatchClassDynamicPluginConfig> getChildren() {
		return children;
	}

	/**
	 * @param children {@link List} child entries
	 */
	public void setChildren(final List<BatchClassDynamicPluginConfig> children) {
		this.children = children;
	}
}
