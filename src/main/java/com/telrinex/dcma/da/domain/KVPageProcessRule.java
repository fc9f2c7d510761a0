package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;
import com.telrinex.dcma.da.constant.PageType;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

/**
 * A rule of the key-value page process: a rule expression over the page level fields (e.g. "('InvoiceNumber' unique)
 * &amp;&amp; ('Title' == 'INVOICE')") which, when it holds for a page, counts for the page type it names (first, middle
 * or last page) of the document type its {@link KVProcessRuleDocumentMapping} maps to.
 */
@Entity
@Table(name = "kv_page_process_rule")
public class KVPageProcessRule extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * The rule expression.
	 */
	@Column(name = "rule_expression", length = 4000)
	private String ruleExpression;

	/**
	 * Only enabled rules are evaluated.
	 */
	@Column(name = "is_enabled")
	private boolean enabled;

	/**
	 * The page type a page that matches the rule counts for.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "page_type")
	private PageType pageType;

	/**
	 * @return {@link String} the rule expression
	 */
	public String getRuleExpression() {
		return ruleExpression;
	}

	/**
	 * @param ruleExpression {@link String} the rule expression
	 */
	public void setRuleExpression(final String ruleExpression) {
		this.ruleExpression = ruleExpression;
	}

	/**
	 * @return boolean true when the rule is evaluated
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled boolean true when the rule is evaluated
	 */
	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return {@link PageType} the page type a matching page counts for
	 */
	public PageType getPageType() {
		return pageType;
	}

	/**
	 * @param pageType {@link PageType} the page type a matching page counts for
	 */
	public void setPageType(final PageType pageType) {
		this.pageType = pageType;
	}
}
