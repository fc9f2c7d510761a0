package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A replacement of the format conversion rules of an index field (table format_replace_rules): the text replaced, its
 * replacement, and whether every occurrence or only the first is replaced. Both texts are regular expression and
 * replacement strings, except that a lone "$" stands for the dollar sign.
 */
@Entity
@Table(name = "format_replace_rules")
public class FormatReplaceRules extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Text replaced.
	 */
	@Column(name = "replace_from")
	private String replaceFrom;

	/**
	 * Its replacement.
	 */
	@Column(name = "replace_to")
	private String replaceTo;

	/**
	 * true: every occurrence is replaced; false: only the first.
	 */
	@Column(name = "replace_all")
	private boolean replaceAll;

	/**
	 * Format conversion rules the replacement belongs to.
	 */
	@ManyToOne
	@JoinColumn(name = "format_extraction_id")
	private FormatExtraction formatExtraction;

	/**
	 * @return {@link String} text replaced
	 */
	public String getReplaceFrom() {
		return replaceFrom;
	}

	/**
	 * @param replaceFrom {@link String} text replaced
	 */
	public void setReplaceFrom(final String replaceFrom) {
		this.replaceFrom = replaceFrom;
	}

	/**
	 * @return {@link String} its replacement
	 */
	public String getReplaceTo() {
		return replaceTo;
	}

	/**
	 * @param replaceTo {@link String} its replacement
	 */
	public void setReplaceTo(final String replaceTo) {
		this.replaceTo = replaceTo;
	}

	/**
	 * @return boolean true when every occurrence is replaced, false when only the first
	 */
	public boolean getReplaceAll() {
		return replaceAll;
	}

	/**
	 * @param replaceAll boolean true to replace every occurrence, false for only the first
	 */
	public void setReplaceAll(final boolean replaceAll) {
		this.replaceAll = replaceAll;
	}

	/**
	 * @return {@link FormatExtraction} format conversion rules the replacement belongs to
	 */
	public FormatExtraction getFormatExtraction() {
		return formatExtraction;
	}

	/**
	 * @param formatExtraction {@link FormatExtraction} format conversion rules the replacement belongs to
	 */
	public void setFormatExtraction(final FormatExtraction formatExtraction) {
		this.formatExtraction = formatExtraction;
	}
}
