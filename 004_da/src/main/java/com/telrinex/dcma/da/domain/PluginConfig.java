package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A configuration property a plug-in defines, e.g. fuzzydb.thresholdValue; each batch class gives it a value through
 * {@link BatchClassPluginConfig}.
 */
@Entity
@Table(name = "plugin_config")
public class PluginConfig extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Key of the property.
	 */
	@Column(name = "config_name")
	private String name;

	/**
	 * Plug-in defining the property.
	 */
	@ManyToOne
	@JoinColumn(name = "plugin_id")
	private Plugin plugin;

	/**
	 * @return {@link String} key of the property
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name {@link String} key of the property
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return {@link Plugin} plug-in defining the property
	 */
	public Plugin getPlugin() {
		return plugin;
	}

	/**
	 * @param plugin {@link Plugin} plug-in defining the property
	 */
	public void setPlugin(final Plugin plugin) {
		this.plugin = plugin;
	}
}
