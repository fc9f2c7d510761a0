package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * Value a batch class gives to one configuration property of one of its plug-ins.
 */
@Entity
@Table(name = "batch_class_plugin_config")
public class BatchClassPluginConfig extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * The property this value is for.
	 */
	@ManyToOne
	@JoinColumn(name = "plugin_config_id")
	private PluginConfig pluginConfig;

	/**
	 * The value of the property.
	 */
	@Column(name = "plugin_config_value", length = 4000)
	private String value;

	/**
	 * @return {@link String} key of the property, or null without one
	 */
	public String getName() {
		return null == pluginConfig ? null : pluginConfig.getName();
	}

	/**
	 * @return {@link PluginConfig} the property this value is for
	 */
	public PluginConfig getPluginConfig() {
		return pluginConfig;
	}

	/**
	 * @param pluginConfig {@link PluginConfig} the property this value is for
	 */
	public void setPluginConfig(final PluginConfig pluginConfig) {
		this.pluginConfig = pluginConfig;
	}

	/**
	 * @return {@link String} the value of the property
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value {@link String} the value of the property
	 */
	public void setValue(final String value) {
		this.value = value;
	}
}
