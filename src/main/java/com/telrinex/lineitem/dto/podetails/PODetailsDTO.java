package com.telrinex.lineitem.dto.podetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The purchase-order lines found for a document, and their line numbers as text (the invoice grid's linked-PO choices).
 */
public class PODetailsDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<PORowDTO> poRows = new ArrayList<PORowDTO>();

	private List<String> allPoIndexes = new ArrayList<String>();

	public List<PORowDTO> getPoRows() {
		return poRows;
	}

	public List<String> getAllPoIndexes() {
		return allPoIndexes;
	}

	/**
	 * Adds a PO line and its line number.
	 * 
	 * @param poRow {@link PORowDTO} the PO line
	 */
	public void addPoRow(final PORowDTO poRow) {
		poRows.add(poRow);
		allPoIndexes.add(String.valueOf(poRow.getPoLine()));
	}
}
