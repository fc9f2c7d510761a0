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

/**
 * A folder of the report web server shown on the reporting screen: where its reports lie and the reports it holds.
 */
@Entity
@Table(name = "report_folder")
public class ReportsFolder extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Path of the folder on the report server, joined after the host in a report's URL.
	 */
	@Column(name = "default_context_path")
	private String defaultContextPath;

	/**
	 * Host of the report server (scheme, host and port); empty for the host of the batch base URL.
	 */
	@Column(name = "host_uri_path")
	private String hostURIPath;

	/**
	 * Reports of the folder, in the order they were added.
	 */
	@OneToMany
	@JoinColumn(name = "report_folder_id")
	@OrderBy("id")
	private List<Report> childReports = new ArrayList<Report>();

	/**
	 * @return {@link String} path of the folder on the report server
	 */
	public String getDefaultContextPath() {
		return defaultContextPath;
	}

	/**
	 * @param defaultContextPath {@link String} path of the folder on the report server
	 */
	public void setDefaultContextPath(final String defaultContextPath) {
		this.defaultContextPath = defaultContextPath;
	}

	/**
	 * @return {@link String} host of the report server
	 */
	public String getHostURIPath() {
		return hostURIPath;
	}

	/**
	 * @param hostURIPath {@link String} host of the report server
	 */
	public void setHostURIPath(final String hostURIPath) {
		this.hostURIPath = hostURIPath;
	}

	/**
	 * @return {@link List} reports of the folder
	 */
	public List<Report> getChildReports() {
		return childReports;
	}

	/**
	 * @param childReports {@link List} reports of the folder
	 */
	public void setChildReports(final List<Report> childReports) {
		this.childReports = childReports;
	}
}
