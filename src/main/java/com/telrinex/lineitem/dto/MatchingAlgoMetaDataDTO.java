package com.telrinex.lineitem.dto;

import java.io.Serializable;
import java.util.List;

/**
 * How invoice rows are matched to PO lines: the PO columns whose values must equal the mapped invoice columns, in the
 * order they are tried, and the fraction separator of the numbers.
 */
public class MatchingAlgoMetaDataDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> matchingPOColumns;

	private String fractionSeparator;

	public List<String> getMatchingPOColumns() {
		return matchingPOColumns;
	}

	public void setMatchingPOColumns(final List<String> matchingPOColumns) {
		this.matchingPOColumns = matchingPOColumns;
	}

	public String getFractionSeparator() {
		return fractionSeparator;
	}

	public void setFractionSeparator(final String fractionSeparator) {
		this.fractionSeparator = fractionSeparator;
	}
}
