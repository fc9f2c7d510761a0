package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.common.DataType;
import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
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
	 * Data type of the property's value.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "config_datatype")
	private DataType dataType;

	/**
	 * Description of the property.
	 */
	@Column(name = "config_description")
	private String description;

	/**
	 * Whether a batch class must give the property a value.
	 */
	@Column(name = "is_mandatory")
	private Boolean mandatory;

	/**
	 * Whether the property takes several values.
	 */
	@Column(name = "is_multivalue")
	private Boolean multiValue;

	/**
	 * Whether the property was deleted from its plug-in.
	 */
	@Column(name = "is_deleted")
	private Boolean deleted;

	/**
	 * @return boolean whether the property was deleted from its plug-in
	 */
	public boolean isDeleted() {
		return Boolean.TRUE.equals(deleted);
	}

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

	/**
	 * @return {@link DataType} data type of the property's value
	 */
	public DataType getDataType() {
		return dataType;
	}

	/**
	 * @param dataType {@link DataType} data type of the property's value
	 */
	public void setDataType(final DataType dataType) {
		this.dataType = dataType;
	}

	/**
	 * @return {@link String} description of the property
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description {@link String} description of the property
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @return boolean true when a batch class must give the property a value (false when not set)
	 */
	public boolean isMandatory() {
		return Boolean.TRUE.equals(mandatory);
	}

	/**
	 * @param mandatory {@link Boolean} whether a batch class must give the property a value
	 */
	public void setMandatory(final Boolean mandatory) {
		this.mandatory = mandatory;
	}

	/**
	 * @return boolean true when the property takes several values (false when not set)
	 */
	public boolean isMultiValue() {
		return Boolean.TRUE.equals(multiValue);
	}

	/**
	 * @param multiValue {@link Boolean} whether the property takes several values
	 */
	public void setMultiValue(final Boolean multiValue) {
		this.multiValue = multiValue;
	}
}
