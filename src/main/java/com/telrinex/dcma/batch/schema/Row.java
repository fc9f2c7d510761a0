package com.telrinex.dcma.batch.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One row of a data table: a cell (Column) for each of the table's columns.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Row", propOrder = {"isRuleValid", "mannualExtraction", "columns"})
public class Row implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "IsRuleValid")
	private boolean isRuleValid;

	@XmlElement(name = "MannualExtraction")
	private boolean mannualExtraction;

	@XmlElement(name = "Columns")
	private Columns columns;

	/**
	 * @param isRuleValid boolean whether the row passed the table's rules
	 */
	public void setIsRuleValid(final boolean isRuleValid) {
		this.isRuleValid = isRuleValid;
	}

	/**
	 * @param mannualExtraction boolean whether a user drew the row by hand
	 */
	public void setMannualExtraction(final boolean mannualExtraction) {
		this.mannualExtraction = mannualExtraction;
	}

	/**
	 * @return {@link Columns} the row's cells, or null
	 */
	public Columns getColumns() {
		return columns;
	}

	/**
	 * @param columns {@link Columns}
	 */
	public void setColumns(final Columns columns) {
		this.columns = columns;
	}

	/**
	 * The cells of a row, in the table's column order.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Columns implements Serializable {

		private static final long serialVersionUID = 1L;

		@XmlElement(name = "Column")
		private List<Column> column;

		/**
		 * @return {@link List} of {@link Column}, live: never null
		 */
		public List<Column> getColumn() {
			if (null == column) {
				column = new ArrayList<Column>();
			}
			return column;
		}
	}
}
