package com.telrinex.gxt.core.shared.dto;

/**
 * A report of the reporting tree: its URL and the report it is shown under.
 */
public class ReportsDTO extends ReportsTreeBaseDTO {

	/**
	 * URL the report opens.
	 */
	private String url;

	/**
	 * Report this one is shown under, or null.
	 */
	private ReportsDTO parentSubReport;

	/**
	 * For GWT-RPC.
	 */
	public ReportsDTO() {
	}

	/**
	 * @param id int id of the node
	 * @param name {@link String} name of the report
	 * @param url {@link String} URL the report opens
	 * @param parentSubReport {@link ReportsDTO} report this one is shown under, or null
	 */
	public ReportsDTO(final int id, final String name, final String url, final ReportsDTO parentSubReport) {
		super(id, name);
		this.url = url;
		this.parentSubReport = parentSubReport;
	}

	/**
	 * @return {@link String} URL the report opens
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return {@link ReportsDTO} report this one is shown under, or null
	 */
	public ReportsDTO getParentSubReport() {
		return parentSubReport;
	}
}
