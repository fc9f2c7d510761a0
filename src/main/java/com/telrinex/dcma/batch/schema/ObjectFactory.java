package com.telrinex.dcma.batch.schema;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Creates the objects of the batch XML and HOCR schemas; also names the root classes for a JAXBContext built on
 * this package.
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * @return {@link Batch} a new, empty batch
	 */
	public Batch createBatch() {
		return new Batch();
	}

	/**
	 * @return {@link Documents} a new, empty document list
	 */
	public Documents createDocuments() {
		return new Documents();
	}

	/**
	 * @return {@link HocrPages} a new, empty HOCR page list
	 */
	public HocrPages createHocrPages() {
		return new HocrPages();
	}

	/**
	 * @return {@link BatchClassParams} new, empty batch class parameters
	 */
	public BatchClassParams createBatchClassParams() {
		return new BatchClassParams();
	}

	/**
	 * @return {@link Document} a new, empty document
	 */
	public Document createDocument() {
		return new Document();
	}

	/**
	 * @return {@link Page} a new, empty page
	 */
	public Page createPage() {
		return new Page();
	}

	/**
	 * @return {@link Page.PageLevelFields} a new, empty page level field list
	 */
	public Page.PageLevelFields createPageLevelFields() {
		return new Page.PageLevelFields();
	}
}
