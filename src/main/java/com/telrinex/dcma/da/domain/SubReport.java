package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * One report of a report group, shown as a leaf of the reporting tree, under its parent report when it has one.
 */
@Entity
@Table(name = "sub_report")
public class SubReport extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Name shown for the report.
	 */
	@Column(name = "report_name")
	private String reportName;

	/**
	 * Path of the report, joined after the group's path and a dot in the report's URL.
	 */
	@Column(name = "default_report_path")
	private String defaultReportPath;

	/**
	 * Report under which this one is shown, or null.
	 */
	@ManyToOne
	@JoinColumn(name = "parent_id")
	private SubReport parentId;

	/**
	 * @return {@link String} name shown for the report
	 */
	public String getReportName() {
		return reportName;
	}

	/**
	 * @param reportName {@link String} name shown for the report
	 */
	public void setReportName(final String reportName) {
		this.reportName = reportName;
	}

	/**
	 * @return {@link String} path of the report
	 */
	public String getDefaultReportPath() {
		return defaultReportPath;
	}

	/**
	 * @param defaultReportPath {@link String} path of the report
	 */
	public void setDefaultReportPath(final String defaultReportPath) {
		this.defaultReportPath = defaultReportPath;
	}

	/**
	 * @return {@link SubReport} report under which this one is shown, or null
	 */
	public SubReport getParentId() {
		return parentId;
	}

	/**
	 * @param parentId {@link SubReport} report under which this one is shown
	 */
	public void setParentId(final SubReport parentId) {
		this.parentId = parentId;
	}
}
