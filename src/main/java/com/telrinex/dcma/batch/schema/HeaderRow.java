package com.telrinex.dcma.batch.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The header row of a data table: one Column for each of the table's columns, named as the column.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HeaderRow", propOrder = {"columns"})
public class HeaderRow implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Columns")
	private Columns columns;

	/**
	 * @return {@link Columns} the header cells, or null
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
	 * The header cells, in the table's column order.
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
