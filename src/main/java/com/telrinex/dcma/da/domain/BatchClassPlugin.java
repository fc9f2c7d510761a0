package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * A plug-in as one module of a batch class uses it, with the batch class' values of its properties and what it learned.
 */
@Entity
@Table(name = "batch_class_plugin")
public class BatchClassPlugin extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * The plug-in.
	 */
	@ManyToOne
	@JoinColumn(name = "plugin_id")
	private Plugin plugin;

	/**
	 * Values of the plug-in's properties.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "batch_class_plugin_id")
	@OrderBy("id")
	private List<BatchClassPluginConfig> batchClassPluginConfigs = new ArrayList<BatchClassPluginConfig>();

	/**
	 * Top level entries of what the plug-in learned.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "batch_class_plugin_id")
	@OrderBy("id")
	private List<BatchClassDynamicPluginConfig> batchClassDynamicPluginConfigs = new ArrayList<BatchClassDynamicPluginConfig>();

	/**
	 * @return {@link Plugin} the plug-in
	 */
	public Plugin getPlugin() {
		return plugin;
	}

	/**
	 * @param plugin {@link Plugin} the plug-in
	 */
	public void setPlugin(final Plugin plugin) {
		this.plugin = plugin;
	}

	/**
	 * @return {@link List} values of the plug-in's properties
	 */
	public List<BatchClassPluginConfig> getBatchClassPluginConfigs() {
		return batchClassPluginConfigs;
	}

	/**
	 * @param batchClassPluginConfigs {@link List} values of the plug-in's properties
	 */
	public void setBatchClassPluginConfigs(final List<BatchClassPluginConfig> batchClassPluginConfigs) {
		this.batchClassPluginConfigs = batchClassPluginConfigs;
	}

	/**
	 * @return {@link List} top level entries of what the plug-in learned
	 */
	public List<BatchClassDynamicPluginConfig> getBatchClassDynamicPluginConfigs() {
		return batchClassDynamicPluginConfigs;
	}

	/**
	 * @param batchClassDynamicPluginConfigs {@link List} top level entries of what the plug-in learned
	 */
	public void setBatchClassDynamicPluginConfigs(final List<BatchClassDynamicPluginConfig> batchClassDynamicPluginConfigs) {
		this.batchClassDynamicPluginConfigs = batchClassDynamicPluginConfigs;
	}

	/**
	 * Finds the value of one property by its key.
	 * 
	 * @param configName {@link String} key of the property
	 * @return {@link BatchClassPluginConfig} the first value with that key, or null
	 */
	public BatchClassPluginConfig getBatchClassPluginConfigByName(final String configName) {
		BatchClassPluginConfig found = null;
		if (null != batchClassPluginConfigs && null != configName) {
			for (final BatchClassPluginConfig config : batchClassPluginConfigs) {
				if (configName.equals(config.getName())) {
					found = config;
					break;
				}
			}
		}
		return found;
	}
}
