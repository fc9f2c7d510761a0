/*
 * JPA entity that holds one long checksum for one batch class plugin config, as a child of a
 * BatchClassChecksum. The parent's plugin config list joins on the same batch_class_checksum_id
 * column that the many-to-one here maps, and rows are second-level cached with read-write
 * concurrency.
 */
package com.telrinex.dcma.datasynchronize.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;
import com.telrinex.dcma.da.domain.BatchClassPluginConfig;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "batch_class_plugin_config_checksum")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class BatchClassPluginConfigChecksum extends AbstractChangeableEntity implements Serializable {

	/**
	 * Id for Serialization
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Back-link to the parent. The database deletes this row when the parent batch class checksum
	 * row is deleted.
	 */
	@ManyToOne
	@JoinColumn(name = "batch_class_checksum_id")
	@OnDelete(action = OnDeleteAction.CASCADE)
	private BatchClassChecksum batchClassChecksum;

	/**
	 * Deleting the referenced plugin config also deletes this row, so removing either the parent
	 * or the config removes the checksum.
	 */
	@OneToOne
	@JoinColumn(name = "batch_class_plugin_config_id")
	@OnDelete(action = OnDeleteAction.CASCADE)
	private BatchClassPluginConfig batchClassPluginConfig;

	@Column(name = "checksum")
	private long checksum;

	public BatchClassChecksum getBatchClassChecksum() {
		return batchClassChecksum;
	}

	public void setBatchClassChecksum(final BatchClassChecksum batchClassChecksum) {
		this.batchClassChecksum = batchClassChecksum;
	}

	public BatchClassPluginConfig getBatchClassPluginConfig() {
		return batchClassPluginConfig;
	}

	public void setBatchClassPluginConfig(final BatchClassPluginConfig batchClassPluginConfig) {
		this.batchClassPluginConfig = batchClassPluginConfig;
	}

	public long getChecksum() {
		return checksum;
	}

	public void setChecksum(final long checksum) {
		this.checksum = checksum;
	}

}
