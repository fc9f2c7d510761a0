package com.telrinex.dcma.sdk.machinelearning.extraction.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The trained document level fields of a document type.
 */
public class Dlfs implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Dlf> dlf;

	/**
	 * @return {@link List} of {@link Dlf}, live: never null
	 */
	public List<Dlf> getDlf() {
		if (null == dlf) {
			dlf = new ArrayList<Dlf>();
		}
		return dlf;
	}
}
