package com.telrinex.lineitem.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The document level fields of line-item matching: those shown above and below the grids, the comment field, the field
 * that records the matching, and the fields the PO query reads (field name to PO table column).
 */
public class DLFMetaDataDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> dlfHeaderCols;

	private List<String> dlfFooterCols;

	private String dlfCommentFld;

	private String dlfLimFld;

	private Map<String, String> dlfNameIds;

	public List<String> getDlfHeaderCols() {
		return dlfHeaderCols;
	}

	public void setDlfHeaderCols(final List<String> dlfHeaderCols) {
		this.dlfHeaderCols = dlfHeaderCols;
	}

	public List<String> getDlfFooterCols() {
		return dlfFooterCols;
	}

	public void setDlfFooterCols(final List<String> dlfFooterCols) {
		this.dlfFooterCols = dlfFooterCols;
	}

	public String getDlfCommentFld() {
		return dlfCommentFld;
	}

	public void setDlfCommentFld(final String dlfCommentFld) {
		this.dlfCommentFld = dlfCommentFld;
	}

	public String getDlfLimFld() {
		return dlfLimFld;
	}

	public void setDlfLimFld(final String dlfLimFld) {
		this.dlfLimFld = dlfLimFld;
	}

	public Map<String, String> getDlfNameIds() {
		return dlfNameIds;
	}

	public void setDlfNameIds(final Map<String, String> dlfNameIds) {
		this.dlfNameIds = dlfNameIds;
	}
}
