package com.telrinex.dcma.idm.domain;

/**
 * An attribute whose value is the value of a document level field of the batch (mapping key IF_&lt;batch field
 * name&gt; gives the attribute name).
 */
public class IndexField extends Field {

	/**
	 * Name of the document level field of the batch.
	 */
	private String batchIndexFieldName;

	/**
	 * @return {@link String} name of the document level field of the batch
	 */
	public String getBatchIndexFieldName() {
		return batchIndexFieldName;
	}

	/**
	 * @param batchIndexFieldName {@link String} name of the document level field of the batch
	 */
	public void setBatchIndexFieldName(final String batchIndexFieldName) {
		this.batchIndexFieldName = batchIndexFieldName;
	}
}
