package com.telrinex.lineitem.dto.podetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One purchase-order line: its line number, its columns and whether the invoice row matched to it is valid (quantity and
 * price within the tolerance) or invalid. A row without a line number stands for an invoice row that matched no PO line.
 */
public class PORowDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer poLine;

	private List<POColumnDTO> poColumns = new ArrayList<POColumnDTO>();

	private boolean valid;

	private boolean isInValid;

	/**
	 * For serialization; also an unmatched row.
	 */
	public PORowDTO() {
	}

	/**
	 * @param poLine {@link Integer} line number of the PO line
	 */
	public PORowDTO(final Integer poLine) {
		this.poLine = poLine;
	}

	public Integer getPoLine() {
		return poLine;
	}

	public List<POColumnDTO> getPoColumns() {
		return poColumns;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(final boolean valid) {
		this.valid = valid;
	}

	public boolean isInValid() {
		return isInValid;
	}

	public void setIsInValid(final boolean isInValid) {
		this.isInValid = isInValid;
	}
}
