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
 * One workflow module of a batch class, with the plug-ins it runs.
 */
@Entity
@Table(name = "batch_class_module")
public class BatchClassModule extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the module, e.g. Export.
	 */
	@Column(name = "module_name")
	private String moduleName;

	/**
	 * Plug-ins of the module, in the order they were added.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "batch_class_module_id")
	@OrderBy("id")
	private List<BatchClassPlugin> batchClassPlugins = new ArrayList<BatchClassPlugin>();

	/**
	 * @return {@link List} plug-ins of the module
	 */
	public List<BatchClassPlugin> getBatchClassPlugins() {
		return batchClassPlugins;
	}

	/**
	 * @return {@link List} plug-ins of the module, in the order they run (the order they were added)
	 */
	public List<BatchClassPlugin> getBatchClassPluginInOrder() {
		return batchClassPlugins;
	}

	/**
	 * @return {@link String} name of the module, e.g. Export
	 */
	public String getModuleName() {
		return moduleName;
	}

	/**
	 * @param batchClassPlugins {@link List} plug-ins of the module
	 */
	public void setBatchClassPlugins(final List<BatchClassPlugin> batchClassPlugins) {
		this.batchClassPlugins = batchClassPlugins;
	}
}
