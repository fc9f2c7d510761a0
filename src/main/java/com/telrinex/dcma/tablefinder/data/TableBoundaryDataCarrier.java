package com.telrinex.dcma.tablefinder.data;

import com.telrinex.dcma.common.LineDataCarrier;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines a table may lie on, in stores: each store holds the lines searched for one run of the table.
 */
public class TableBoundaryDataCarrier {

	private final List<LinDataCarierStore> tableLineDataCariers = new ArrayList<LinDataCarierStore>();

	/**
	 * @return {@link List} the stores (live)
	 */
	public List<LinDataCarierStore> getTableLineDataCariers() {
		return tableLineDataCariers;
	}

	/**
	 * The lines of one store, in page order, from top to bottom.
	 */
	public static class LinDataCarierStore {

		private final List<LineDataCarrier> lineDataCarrierList = new ArrayList<LineDataCarrier>();

		/**
		 * @return {@link List} the lines (live)
		 */
		public List<LineDataCarrier> getLineDataCarrierList() {
			return lineDataCarrierList;
		}
	}
}
