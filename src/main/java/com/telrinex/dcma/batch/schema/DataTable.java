package com.telrinex.dcma.batch.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A table extracted from a document: its name (the table type's name), its header row and its rows.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DataTable", propOrder = {"name", "tableCellValueChangeScript", "headerRow", "rows"})
public class DataTable implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Name", required = true)
	private String name;

	@XmlElement(name = "TableCellValueChangeScript")
	private boolean tableCellValueChangeScript;

	@XmlElement(name = "HeaderRow")
	private HeaderRow headerRow;

	@XmlElement(name = "Rows")
	private Rows rows;

	/**
	 * @return {@link String} name of the table
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name {@link String}
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @param tableCellValueChangeScript boolean whether a script runs when a cell's value is changed
	 */
	public void setTableCellValueChangeScript(final boolean tableCellValueChangeScript) {
		this.tableCellValueChangeScript = tableCellValueChangeScript;
	}

	/**
	 * @return {@link HeaderRow} the columns' headers, or null
	 */
	public HeaderRow getHeaderRow() {
		return headerRow;
	}

	/**
	 * @param headerRow {@link HeaderRow}
	 */
	public void setHeaderRow(final HeaderRow headerRow) {
		this.headerRow = headerRow;
	}

	/**
	 * @return {@link Rows} the table's rows, or null
	 */
	public Rows getRows() {
		return rows;
	}

	/**
	 * @param rows {@link Rows}
	 */
	public void setRows(final Rows rows) {
		this.rows = rows;
	}

	/**
	 * The rows of a table, top to bottom.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Rows implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElement(name = "Row")
		private List<Row> row;

		/**
		 * @return {@link List} of {@link Row}, live: never null
		 */
		public List<Row> getRow() {
			if (null == row) {
				row = new ArrayList<Row>();
			}
			return row;
		}
	}
}
