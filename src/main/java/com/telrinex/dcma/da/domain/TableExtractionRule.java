package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * A rule extracting a table, with the rules of its columns.
 */
@Entity
@Table(name = "table_extraction_rule")
public class TableExtractionRule extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Sample file the rule was drawn on.
	 */
	@ManyToOne
	@JoinColumn(name = "table_extraction_detail_id")
	private TableExtractionDetail tableExtractionDetail;

	/**
	 * Rules of the table's columns.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "table_extraction_rule_id")
	@OrderBy("id")
	private List<TableColumnExtractionRule> tableColumnExtractionRules = new ArrayList<TableColumnExtractionRule>();

	/**
	 * @return {@link TableExtractionDetail} sample file the rule was drawn on, or null
	 */
	public TableExtractionDetail getTableExtractionDetail() {
		return tableExtractionDetail;
	}

	/**
	 * @param tableExtractionDetail {@link TableExtractionDetail} sample file the rule was drawn on
	 */
	public void setTableExtractionDetail(final TableExtractionDetail tableExtractionDetail) {
		this.tableExtractionDetail = tableExtractionDetail;
	}

	/**
	 * @return {@link List} rules of the table's columns
	 */
	public List<TableColumnExtractionRule> getTableColumnExtractionRules() {
		return tableColumnExtractionRules;
	}

	/**
	 * @param tableColumnExtractionRules {@link List} rules of the table's columns
	 */
	public void setTableColumnExtractionRules(final List<TableColumnExtractionRule> tableColumnExtractionRules) {
		this.tableColumnExtractionRules = tableColumnExtractionRules;
	}
}
