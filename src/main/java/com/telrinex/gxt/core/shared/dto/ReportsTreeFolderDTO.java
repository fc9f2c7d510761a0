package com.telrinex.gxt.core.shared.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the reporting tree that holds other nodes.
 */
public class ReportsTreeFolderDTO extends ReportsTreeBaseDTO {

	/**
	 * Nodes under this one.
	 */
	private List<ReportsTreeBaseDTO> children = new ArrayList<ReportsTreeBaseDTO>();

	/**
	 * For GWT-RPC.
	 */
	public ReportsTreeFolderDTO() {
	}

	/**
	 * @param id int id of the node
	 * @param name {@link String} name of the node
	 */
	public ReportsTreeFolderDTO(final int id, final String name) {
		super(id, name);
	}

	/**
	 * @return {@link List} nodes under this one
	 */
	public List<ReportsTreeBaseDTO> getChildren() {
		return children;
	}

	/**
	 * @param children {@link List} nodes under this one
	 */
	public void setChildren(final List<ReportsTreeBaseDTO> children) {
		this.children = children;
	}
}
