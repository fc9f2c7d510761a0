package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * A SharePoint connection of a batch class, with the export configurations that use it.
 */
@Entity
@Table(name = "sp_connection")
public class SPConnection extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the connection.
	 */
	@Column(name = "connection_name")
	private String connectionName;

	/**
	 * Batch class the connection belongs to.
	 */
	@ManyToOne
	@JoinColumn(name = "batch_class_id")
	private BatchClass batchClass;

	/**
	 * Export configurations using the connection.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "sp_connection_id")
	@OrderBy("id")
	private List<SPExportConfig> spConfig = new ArrayList<SPExportConfig>();

	/**
	 * @return {@link String} name of the connection
	 */
	public String getConnectionName() {
		return connectionName;
	}

	/**
	 * @param connectionName {@link String} name of the connection
	 */
	public void setConnectionName(final String connectionName) {
		this.connectionName = connectionName;
	}

	/**
	 * @return {@link BatchClass} batch class the connection belongs to
	 */
	public BatchClass getBatchClass() {
		return batchClass;
	}

	/**
	 * @param batchClass {@link BatchClass} batch class the connection belongs to
	 */
	public void setBatchClass(final BatchClass batchClass) {
		this.batchClass = batchClass;
	}

	/**
	 * @return {@link List} export configurations using the connection
	 */
	public List<SPExportConfig> getSpConfig() {
		return spConfig;
	}

	/**
	 * @param spConfig {@link List} export configurations using the connection
	 */
	public void setSpConfig(final List<SPExportConfig> spConfig) {
		this.spConfig = spConfig;
	}
}
