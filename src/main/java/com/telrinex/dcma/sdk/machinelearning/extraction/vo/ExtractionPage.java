package com.telrinex.dcma.sdk.machinelearning.extraction.vo;

import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.da.constant.PageType;
import com.telrinex.dcma.sdk.textanalyzer.vo.DlfResults;
import com.telrinex.dcma.sdk.textanalyzer.vo.DlfSample;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class contains the training results of a Page of a document.
 * 
 */
public class ExtractionPage implements Serializable {

	/**
	 * serialVersion UID for Serialization.
	 */
	private static final long serialVersionUID = 1141069774550505450L;

	/**
	 * Page Id of the current page.
	 */
	private String pageId;

	/**
	 * Batch Id of the batch to which the current page belongs.
	 */
	private String batchId;

	/**
	 * Type name of the current document to which the current page belongs.
	 */
	private String documentTypeName;

	/**
	 * {@link PageType} of the current page.
	 */
	private PageType pageType;

	/**
	 * Hocr XML file content of the current page.
	 */
	private String hocrXml;

	/**
	 * Hocr Page of the current page.
	 */
	private HocrPages.HocrPage hocrPages;

	/**
	 * The DLF samples associated with the current page.
	 */
	private List<DlfSample> dlfSampleList;

	/**
	 * The DLF Results associated with the current page.
	 */
	private DlfResults dlfResults;

	/**
	 * The Document Identifier of the document to which the current page belongs.
	 */
	private String documentIdentifier;

	/**
	 * This list contains the competitive learning pages for the given page.
	 */
	private List<HocrPages.HocrPage> competitiveHocrPages;

	/**
	 * For obtaining pageId.
	 * 
	 * @return pageId String
	 */
	public String getPageId() {
		return pageId;
	}

	/**
	 * For setting pageId.
	 * 
	 * @param pageId String
	 */
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	/**
	 * For obtaining List<{@link DlfSample}>.
	 * 
	 * @return List<{@link DlfSample}>
	 */
	public List<DlfSample> getDlfSampleList() {
		// Returns the stored list itself, which may be null, unlike getCompetitiveHocrPages.
		return dlfSampleList;
	}

	/**
	 * For setting List<{@link DlfSample}>.
	 * 
	 * @param dlfSampleList List<{@link DlfSample}>
	 */
	public void setDlfSampleList(List<DlfSample> dlfSampleList) {
		// The list is stored as given, not copied, so later changes by the caller show up here.
		this.dlfSampleList = dlfSampleList;
	}

	/**
	 * For obtaining documentTypeName.
	 * 
	 * @return documentTypeName String
	 */
	public String getDocumentTypeName() {
		return documentTypeName;
	}

	/**
	 * For setting documentTypeName.
	 * 
	 * @param documentTypeName String
	 */
	public void setDocumentTypeName(String documentTypeName) {
		this.documentTypeName = documentTypeName;
	}

	/**
	 * For obtaining HocrPage
	 * 
	 * @return HocrPage
	 */
	public HocrPages.HocrPage getHocrPages() {
		// Returns a single HocrPage, held independently of hocrXml.
		return hocrPages;
	}

	/**
	 * For setting HocrPage.
	 * 
	 * @param hocrPages HocrPage
	 */
	public void setHocrPages(HocrPages.HocrPage hocrPages) {
		// Nothing here keeps hocrPages consistent with hocrXml. Callers setting one must update
		// the other themselves.
		this.hocrPages = hocrPages;
	}

	/**
	 * For obtaining hocrXml.
	 * 
	 * @return hocrXml String
	 */
	public String getHocrXml() {
		return hocrXml;
	}

	/**
	 * For setting hocrXml.
	 * 
	 * @param hocrXml String
	 */
	public void setHocrXml(String hocrXml) {
		this.hocrXml = hocrXml;
	}

	/**
	 * For obtaining pageType
	 * 
	 * @return pageType
	 */
	public PageType getPageType() {
		return pageType;
	}

	/**
	 * For setting pageType.
	 * 
	 * @param pageType as {@link PageType}
	 */
	public void setPageType(PageType pageType) {
		this.pageType = pageType;
	}

	/**
	 * For obtaining DlfResults.
	 * 
	 * @return dlfResults.
	 */
	public DlfResults getDlfResultList() {
		// Returns the single DlfResults object held in dlfResults, not a list.
		return dlfResults;
	}

	/**
	 * For setting DlfResults.
	 * 
	 * @param dlfResults as {@link DlfResults}
	 */
	public void setDlfResultList(DlfResults dlfResults) {
		this.dlfResults = dlfResults;
	}

	/**
	 * For obtaining the document identifier.
	 * 
	 * @return documentIdentifier.
	 */
	public String getDocumentIdentifier() {
		return documentIdentifier;
	}

	/**
	 * For Setting the document Identifier.
	 * 
	 * @param documentIdentifier as String.
	 */
	public void setDocumentIdentifier(String documentIdentifier) {
		this.documentIdentifier = documentIdentifier;
	}

	/**
	 * For obtaining the batchId.
	 * 
	 * @return batchId as String.
	 */
	public String getBatchId() {
		return batchId;
	}

	/**
	 * For setting the batchId.
	 * 
	 * @param batchId String.
	 */
	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	/**
	 * For obtaining List<{@link HocrPage}>. Creates an empty list if none is set.
	 * 
	 * @return List<{@link HocrPage}>.
	 */
	public List<HocrPages.HocrPage> getCompetitiveHocrPages() {
		// Lazily created, so this getter never returns null. Items added to the returned list stay
		// on the page because the same list is kept.
		if (null == competitiveHocrPages) {
			competitiveHocrPages = new ArrayList<>(4);
		}
		return competitiveHocrPages;
	}

	/**
	 * For setting List<{@link HocrPage}>.
	 * 
	 * @param competitiveHocrPages List<{@link HocrPage}>.
	 */
	public void setCompetitiveHocrPages(List<HocrPages.HocrPage> competitiveHocrPages) {
		// Null may be stored here. The next getCompetitiveHocrPages call then replaces it with a
		// new empty list.
		this.competitiveHocrPages = competitiveHocrPages;
	}

}
