package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.common.SPType;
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
	 * URL of the SharePoint site, e.g. https://contoso.sharepoint.com/sites/finance.
	 */
	@Column(name = "connection_url")
	private String connectionUrl;

	/**
	 * User signing in to the site.
	 */
	@Column(name = "username")
	private String username;

	/**
	 * Password of the user, in its stored (encrypted) form.
	 */
	@Column(name = "password")
	private String password;

	/**
	 * Kind of SharePoint the site runs on, which decides how the export signs in.
	 */
	@Column(name = "sp_type")
	private SPType type;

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

	/**
	 * @return {@link String} URL of the SharePoint site
	 */
	public String getConnectionUrl() {
		return connectionUrl;
	}

	/**
	 * @param connectionUrl {@link String} URL of the SharePoint site
	 */
	public void setConnectionUrl(final String connectionUrl) {
		this.connectionUrl = connectionUrl;
	}

	/**
	 * @return {@link String} user signing in to the site
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username {@link String} user signing in to the site
	 */
	public void setUsername(final String username) {
		this.username = username;
	}

	/**
	 * @return {@link String} password of the user, in its stored (encrypted) form
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password {@link String} password of the user, in its stored (encrypted) form
	 */
	public void setPassword(final String password) {
		this.password = password;
	}

	/**
	 * @return {@link SPType} kind of SharePoint the site runs on
	 */
	public SPType getType() {
		return type;
	}

	/**
	 * @param type {@link SPType} kind of SharePoint the site runs on
	 */
	public void setType(final SPType type) {
		this.type = type;
	}
}
