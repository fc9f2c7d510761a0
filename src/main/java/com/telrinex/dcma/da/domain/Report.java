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
 * A group of reports in a report folder (such as "Dashboard Reports"), shown as a folder node of the reporting tree.
 */
@Entity
@Table(name = "report")
public class Report extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Name shown for the group; the reporting licence level decides which names are shown.
	 */
	@Column(name = "folder_name")
	private String folderName;

	/**
	 * Path of the group's reports, joined after the folder path in a report's URL.
	 */
	@Column(name = "default_folder_path")
	private String defaultFolderPath;

	/**
	 * Reports of the group, in the order they were added.
	 */
	@OneToMany
	@JoinColumn(name = "report_id")
	@OrderBy("id")
	private List<SubReport> subReports = new ArrayList<SubReport>();

	/**
	 * @return {@link String} name shown for the group
	 */
	public String getFolderName() {
		return folderName;
	}

	/**
	 * @param folderName {@link String} name shown for the group
	 */
	public void setFolderName(final String folderName) {
		this.folderName = folderName;
	}

	/**
	 * @return {@link String} path of the group's reports
	 */
	public String getDefaultFolderPath() {
		return defaultFolderPath;
	}

	/**
	 * @param defaultFolderPath {@link String} path of the group's reports
	 */
	public void setDefaultFolderPath(final String defaultFolderPath) {
		this.defaultFolderPath = defaultFolderPath;
	}

	/**
	 * @return {@link List} reports of the group
	 */
	public List<SubReport> getSubReports() {
		return subReports;
	}

	/**
	 * @param subReports {@link List} reports of the group
	 */
	public void setSubReports(final List<SubReport> subReports) {
		this.subReports = subReports;
	}
}
