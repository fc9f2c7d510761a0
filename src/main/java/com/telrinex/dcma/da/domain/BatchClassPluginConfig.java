package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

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
	 * The key-value page process rules configured under this value (KV_PAGE_PROCESS key-value patterns), or null.
	 */
	@OneToOne(mappedBy = "batchClassPluginConfig")
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE, CascadeType.MERGE, CascadeType.EVICT })
	private BatchClassKVProcessConfig batchClassKVProcessConfig;

	/**
	 * The key-value patterns configured under this value (KV_PAGE_PROCESS key-value patterns).
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "batch_class_plugin_config_id")
	@OrderBy("id")
	private List<KVPageProcess> kvPageProcesses;

	/**
	 * Barcode types read in the page regions this value names (the barcode plug-ins' region setting).
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "batch_class_plugin_config_id")
	@OrderBy("id")
	private List<PluginConfigAdvanceBarcode> pcAdvancedBarcode;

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

	/**
	 * @return {@link BatchClassKVProcessConfig} the key-value page process rules configured under this value, or null
	 */
	public BatchClassKVProcessConfig getBatchClassKVProcessConfig() {
		return batchClassKVProcessConfig;
	}

	/**
	 * @param batchClassKVProcessConfig {@link BatchClassKVProcessConfig} the key-value page process rules
	 */
	public void setBatchClassKVProcessConfig(final BatchClassKVProcessConfig batchClassKVProcessConfig) {
		this.batchClassKVProcessConfig = batchClassKVProcessConfig;
	}

	/**
	 * @return {@link List} the key-value patterns configured under this value
	 */
	public List<KVPageProcess> getKvPageProcesses() {
		return kvPageProcesses;
	}

	/**
	 * @param kvPageProcesses {@link List} the key-value patterns configured under this value
	 */
	public void setKvPageProcesses(final List<KVPageProcess> kvPageProcesses) {
		this.kvPageProcesses = kvPageProcesses;
	}

	/**
	 * @return {@link List} barcode types read in the page regions this value names
	 */
	public List<PluginConfigAdvanceBarcode> getPcAdvancedBarcode() {
		return pcAdvancedBarcode;
	}

	/**
	 * @param pcAdvancedBarcode {@link List} barcode types read in the page regions this value names
	 */
	public void setPcAdvancedBarcode(final List<PluginConfigAdvanceBarcode> pcAdvancedBarcode) {
		this.pcAdvancedBarcode = pcAdvancedBarcode;
	}
}
