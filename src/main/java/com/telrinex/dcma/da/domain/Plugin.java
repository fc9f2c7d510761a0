package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A workflow plug-in known to the application, e.g. FUZZYDB; batch classes use it through {@link BatchClassPlugin}.
 */
@Entity
@Table(name = "plugin")
public class Plugin extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the plug-in.
	 */
	@Column(name = "plugin_name", unique = true)
	private String pluginName;

	/**
	 * @return {@link String} name of the plug-in
	 */
	public String getPluginName() {
		return pluginName;
	}

	/**
	 * @param pluginName {@link String} name of the plug-in
	 */
	public void setPluginName(final String pluginName) {
		this.pluginName = pluginName;
	}
}
