package com.telrinex.gxt.core.shared.dto;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A node of the reporting tree: its id and name.
 */
public class ReportsTreeBaseDTO implements IsSerializable {

	/**
	 * Id of the node, unique within one tree.
	 */
	private Integer id;

	/**
	 * Name of the node.
	 */
	private String name;

	/**
	 * For GWT-RPC.
	 */
	public ReportsTreeBaseDTO() {
	}

	/**
	 * @param id int id of the node
	 * @param name {@link String} name of the node
	 */
	public ReportsTreeBaseDTO(final int id, final String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * @return {@link Integer} id of the node
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @return {@link String} name of the node
	 */
	public String getName() {
		return name;
	}
}
