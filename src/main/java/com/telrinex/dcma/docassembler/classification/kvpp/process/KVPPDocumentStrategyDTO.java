package com.telrinex.dcma.docassembler.classification.kvpp.process;

import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.da.constant.PageType;
import com.telrinex.dcma.da.domain.DocumentType;

import java.util.List;

/**
 * What a {@link KVPPDocumentStrategy} is given for one page: the page with its position, type and confidence, the type
 * of the document still open, and the lists it adds to.
 */
public class KVPPDocumentStrategyDTO {

	/**
	 * Number of documents added so far; the next new document gets this number plus one.
	 */
	private long idGenerator;

	/**
	 * Position of the page in the pages being assembled.
	 */
	private int currentPageIndex;

	/**
	 * Document type read from the page's classification, or null when the page has none.
	 */
	private DocumentType currentDocumentType;

	/**
	 * Document type of the document still open, or null.
	 */
	private DocumentType previousDocumentType;

	/**
	 * Page type read from the page's classification, or null.
	 */
	private PageType currentPageType;

	/**
	 * Page type of the page before, or null.
	 */
	private PageType previousPageType;

	/**
	 * The documents assembled so far; new documents are added to it.
	 */
	private List<Document> mergedDocuments;

	/**
	 * The page.
	 */
	private Page pageInfo;

	/**
	 * Positions of the pages that leave the source document; the page's position is added to it.
	 */
	private List<Integer> removePagesIndex;

	/**
	 * Confidence of the page's classification.
	 */
	private float pageConfidence;

	/**
	 * @return long number of documents added so far
	 */
	public long getIdGenerator() {
		return idGenerator;
	}

	/**
	 * @param idGenerator long number of documents added so far
	 */
	public void setIdGenerator(final long idGenerator) {
		this.idGenerator = idGenerator;
	}

	/**
	 * @return int position of the page in the pages being assembled
	 */
	public int getCurrentPageIndex() {
		return currentPageIndex;
	}

	/**
	 * @param currentPageIndex int position of the page in the pages being assembled
	 */
	public void setCurrentPageIndex(final int currentPageIndex) {
		this.currentPageIndex = currentPageIndex;
	}

	/**
	 * @return {@link DocumentType} the document type of the page, or null
	 */
	public DocumentType getCurrentDocumentType() {
		return currentDocumentType;
	}

	/**
	 * @param currentDocumentType {@link DocumentType} the document type of the page, or null
	 */
	public void setCurrentDocumentType(final DocumentType currentDocumentType) {
		this.currentDocumentType = currentDocumentType;
	}

	/**
	 * @return {@link DocumentType} the document type of the document still open, or null
	 */
	public DocumentType getPreviousDocumentType() {
		return previousDocumentType;
	}

	/**
	 * @param previousDocumentType {@link DocumentType} the document type of the document still open, or null
	 */
	public void setPreviousDocumentType(final DocumentType previousDocumentType) {
		this.previousDocumentType = previousDocumentType;
	}

	/**
	 * @return {@link PageType} the page type of the page, or null
	 */
	public PageType getCurrentPageType() {
		return currentPageType;
	}

	/**
	 * @param currentPageType {@link PageType} the page type of the page, or null
	 */
	public void setCurrentPageType(final PageType currentPageType) {
		this.currentPageType = currentPageType;
	}

	/**
	 * @return {@link PageType} the page type of the page before, or null
	 */
	public PageType getPreviousPageType() {
		return previousPageType;
	}

	/**
	 * @param previousPageType {@link PageType} the page type of the page before, or null
	 */
	public void setPreviousPageType(final PageType previousPageType) {
		this.previousPageType = previousPageType;
	}

	/**
	 * @return {@link List} the documents assembled so far, live
	 */
	public List<Document> getMergedDocuments() {
		return mergedDocuments;
	}

	/**
	 * @param mergedDocuments {@link List} the documents assembled so far
	 */
	public void setMergedDocuments(final List<Document> mergedDocuments) {
		this.mergedDocuments = mergedDocuments;
	}

	/**
	 * @return {@link Page} the page
	 */
	public Page getPageInfo() {
		return pageInfo;
	}

	/**
	 * @param pageInfo {@link Page} the page
	 */
	public void setPageInfo(final Page pageInfo) {
		this.pageInfo = pageInfo;
	}

	/**
	 * @return {@link List} positions of the pages that leave the source document, live
	 */
	public List<Integer> getRemovePagesIndex() {
		return removePagesIndex;
	}

	/**
	 * @param removePagesIndex {@link List} positions of the pages that leave the source document
	 */
	public void setRemovePagesIndex(final List<Integer> removePagesIndex) {
		this.removePagesIndex = removePagesIndex;
	}

	/**
	 * @return float confidence of the page's classification
	 */
	public float getPageConfidence() {
		return pageConfidence;
	}

	/**
	 * @param pageConfidence float confidence of the page's classification
	 */
	public void setPageConfidence(final float pageConfidence) {
		this.pageConfidence = pageConfidence;
	}
}
