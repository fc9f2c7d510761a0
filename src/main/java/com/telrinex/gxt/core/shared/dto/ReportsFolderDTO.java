package com.telrinex.gxt.core.shared.dto;

/**
 * A report group of the reporting tree, with the URL of its first report.
 */
public class ReportsFolderDTO extends ReportsTreeFolderDTO {

	/**
	 * URL the group opens.
	 */
	private String url;

	/**
	 * For GWT-RPC.
	 */
	public ReportsFolderDTO() {
	}

	/**
	 * @param id int id of the node
	 * @param name {@link String} name of the group
	 * @param url {@link String} URL the group opens
	 */
	public ReportsFolderDTO(final int id, final String name, final String url) {
		super(id, name);
		this.url = url;
	}

	/**
	 * @return {@link String} URL the group opens
	 */
	public String getUrl() {
		return url;
	}
}
