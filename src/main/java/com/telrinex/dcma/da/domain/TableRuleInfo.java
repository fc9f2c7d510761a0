package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A validation rule of a table's rows: an expression over the row's column values, e.g. "Quantity * Price == Amount",
 * in which a column is named by its name with every character that is no letter, digit or underscore made an
 * underscore.
 */
@Entity
@Table(name = "table_rule_info")
public class TableRuleInfo extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * The expression.
	 */
	@Column(name = "rule")
	private String rule;

	/**
	 * @return {@link String} the expression
	 */
	public String getRule() {
		return rule;
	}
}
