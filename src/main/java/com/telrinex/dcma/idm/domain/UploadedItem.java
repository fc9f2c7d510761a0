package com.telrinex.dcma.idm.domain;

import com.infor.daf.icp.CMItem;

import org.w3c.dom.Document;

/**
 * What is uploaded for one document of a batch: its IDM item and, when the document has one, its BOD XML.
 */
public class UploadedItem {

	/**
	 * The IDM item.
	 */
	private CMItem cmItem;

	/**
	 * The document's BOD XML, or null.
	 */
	private Document bodDocument;

	/**
	 * @return {@link CMItem} the IDM item
	 */
	public CMItem getCmItem() {
		return cmItem;
	}

	/**
	 * @param cmItem {@link CMItem} the IDM item
	 */
	public void setCmItem(final CMItem cmItem) {
		this.cmItem = cmItem;
	}

	/**
	 * @return {@link Document} the document's BOD XML, or null
	 */
	public Document getBodDocument() {
		return bodDocument;
	}

	/**
	 * @param bodDocument {@link Document} the document's BOD XML
	 */
	public void setBodDocument(final Document bodDocument) {
		this.bodDocument = bodDocument;
	}
}
