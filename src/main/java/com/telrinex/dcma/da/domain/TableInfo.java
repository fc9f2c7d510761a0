package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.common.CurrencyCode;
import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * A table of a document type, with its columns, extraction rules and the sample files they were drawn on.
 */
@Entity
@Table(name = "table_info")
public class TableInfo extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the table.
	 */
	@Column(name = "table_name")
	private String name;

	/**
	 * Image shown for the table in versions before extraction details existed.
	 */
	@Column(name = "display_image")
	private String displayImage;

	/**
	 * Columns of the table.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "table_info_id")
	@OrderBy("id")
	private List<TableColumnsInfo> tableColumnsInfo = new ArrayList<TableColumnsInfo>();

	/**
	 * Extraction rules of the table.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "table_info_id")
	@OrderBy("id")
	private List<TableExtractionRule> tableExtractionRules = new ArrayList<TableExtractionRule>();

	/**
	 * Sample files the extraction rules were drawn on.
	 */
	@OneToMany(mappedBy = "tableInfo")
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@OrderBy("id")
	private List<TableExtractionDetail> tableExtractionDetails = new ArrayList<TableExtractionDetail>();

	/**
	 * Document type the table belongs to.
	 */
	@ManyToOne
	@JoinColumn(name = "document_type_id")
	private DocumentType docType;

	/**
	 * Currency of the table's amounts, or null.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "currency_code")
	private CurrencyCode currencyCode;

	/**
	 * How the results of the table's validation rules are joined: AND (all must hold) or OR (one must hold).
	 */
	@Column(name = "rule_operator")
	private String ruleOperator;

	/**
	 * Whether rows that fail the validation rules are dropped.
	 */
	@Column(name = "remove_invalid_rows")
	private Boolean removeInvalidRows;

	/**
	 * Whether a script runs when a cell value of the table changes.
	 */
	@Column(name = "table_cell_value_change_script")
	private Boolean tableCellValueChangeScriptEnabled;

	/**
	 * Validation rules of the table's rows.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "table_info_id")
	@OrderBy("id")
	private List<TableRuleInfo> tableRuleInfo = new ArrayList<TableRuleInfo>();

	/**
	 * @return {@link String} name of the table
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name {@link String} name of the table
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return {@link String} image shown for the table in older versions
	 */
	public String getDisplayImage() {
		return displayImage;
	}

	/**
	 * @param displayImage {@link String} image shown for the table in older versions
	 */
	public void setDisplayImage(final String displayImage) {
		this.displayImage = displayImage;
	}

	/**
	 * @return {@link List} columns of the table
	 */
	public List<TableColumnsInfo> getTableColumnsInfo() {
		return tableColumnsInfo;
	}

	/**
	 * @param tableColumnsInfo {@link List} columns of the table
	 */
	public void setTableColumnsInfo(final List<TableColumnsInfo> tableColumnsInfo) {
		this.tableColumnsInfo = tableColumnsInfo;
	}

	/**
	 * @return {@link List} extraction rules of the table
	 */
	public List<TableExtractionRule> getTableExtractionRules() {
		return tableExtractionRules;
	}

	/**
	 * @param tableExtractionRules {@link List} extraction rules of the table
	 */
	public void setTableExtractionRules(final List<TableExtractionRule> tableExtractionRules) {
		this.tableExtractionRules = tableExtractionRules;
	}

	/**
	 * Adds a sample file to the table.
	 * 
	 * @param tableExtractionDetail {@link TableExtractionDetail}
	 */
	public void addModule(final TableExtractionDetail tableExtractionDetail) {
		if (null == tableExtractionDetails) {
			tableExtractionDetails = new ArrayList<TableExtractionDetail>();
		}
		tableExtractionDetails.add(tableExtractionDetail);
	}

	/**
	 * @return {@link DocumentType} document type the table belongs to
	 */
	public DocumentType getDocType() {
		return docType;
	}

	/**
	 * @return {@link CurrencyCode} currency of the table's amounts, or null
	 */
	public CurrencyCode getCurrencyCode() {
		return currencyCode;
	}

	/**
	 * @return {@link String} how the results of the validation rules are joined: AND or OR
	 */
	public String getRuleOperator() {
		return ruleOperator;
	}

	/**
	 * @return boolean whether rows that fail the validation rules are dropped; false when not set
	 */
	public boolean isRemoveInvalidRows() {
		return Boolean.TRUE.equals(removeInvalidRows);
	}

	/**
	 * @return boolean whether a script runs when a cell value of the table changes; false when not set
	 */
	public boolean isTableCellValueChangeScriptEnabled() {
		return Boolean.TRUE.equals(tableCellValueChangeScriptEnabled);
	}

	/**
	 * @return {@link List} validation rules of the table's rows
	 */
	public List<TableRuleInfo> getTableRuleInfo() {
		return tableRuleInfo;
	}
}
