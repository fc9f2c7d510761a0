package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A page type of a document type, e.g. its first page (table page_type, joined to its document type by
 * document_type_id).
 */
@Entity
@Table(name = "page_type")
public class PageType extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Identifier of the page type.
	 */
	@Column(name = "identifier")
	private String identifier;

	/**
	 * Name of the page type.
	 */
	@Column(name = "page_type_name")
	private String name;

	/**
	 * Description of the page type.
	 */
	@Column(name = "page_type_description")
	private String description;

	/**
	 * @return {@link String} identifier of the page type
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @return {@link String} name of the page type
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return {@link String} description of the page type
	 */
	public String getDescription() {
		return description;
	}
}
