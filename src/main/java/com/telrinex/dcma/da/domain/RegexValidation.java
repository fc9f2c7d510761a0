package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A regular expression the value of an index field must match (table regex_validation, one row per pattern, joined to
 * its field type by field_type_id).
 */
@Entity
@Table(name = "regex_validation")
public class RegexValidation extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * The regular expression; the whole value must match it.
	 */
	@Column(name = "pattern")
	private String pattern;

	/**
	 * @return {@link String} the regular expression
	 */
	public String getPattern() {
		return pattern;
	}

	/**
	 * @param pattern {@link String} the regular expression
	 */
	public void setPattern(final String pattern) {
		this.pattern = pattern;
	}
}
