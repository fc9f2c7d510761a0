package com.telrinex.dcma.classification.multidimensional.model;

import com.telrinex.dcma.da.constant.PageType;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * Learned model of one page type. HOCR files are read from folderPath. LearnPage.learnPages fills
 * pages and idfMap.
 */
public class DimensionPageType implements Serializable {

	private static final long serialVersionUID = -6875319527349058815L;

	private PageType pageType;

	/**
	 * Pages are compared by identity, because DimensionPage does not override equals.
	 */
	private Set<DimensionPage> pages;

	/**
	 * Holds the IDF per term across all learned pages of this type. Each value is computed once
	 * and shared by every page.
	 */
	private Map<String, Double> idfMap;
	
	private String folderPath;

	/**
	 * Creates instance of DimensionPageType.
	 */
	public DimensionPageType() {
	}

	/**
	 * Constructor for DimensionPageType with all params.
	 * 
	 * @param pageType {@link PageType}.
	 * @param pages {@link Set<DimensionPage>}
	 * @param idfMap {@link Map<String,Double>}
	 * @param folderPath {@link String}
	 */
	public DimensionPageType(final PageType pageType, final Set<DimensionPage> pages, final Map<String, Double> idfMap, final String folderPath) {
		this.pageType = pageType;
		this.pages = pages;
		this.idfMap = idfMap;
		this.folderPath = folderPath;
	}

	/**
	 * Getter for page type.
	 * 
	 * @return {@link PageType}
	 */
	public PageType getPageType() {
		return pageType;
	}

	/**
	 * Setter for page type.
	 * 
	 * @param pageType {@link PageType}
	 */
	public void setPageType(final PageType pageType) {
		this.pageType = pageType;
	}

	/**
	 * Getter for pages.
	 * 
	 * @return {@link Set<DimensionPage>}
	 */
	public Set<DimensionPage> getPages() {
		return pages;
	}

	/**
	 * Setter for pages
	 * 
	 * @param pages {@link Set<DimensionPage>}
	 */
	public void setPages(final Set<DimensionPage> pages) {
		this.pages = pages;
	}

	/**
	 * Getter for idfMap for current page type.
	 * 
	 * @return {@link Map<String,Double>}
	 */
	public Map<String, Double> getIdfMap() {
		return idfMap;
	}

	/**
	 * Setter for idfMap for current page type.
	 * 
	 * @param idfMap {@link Map<String,Double>}
	 */
	public void setIdfMap(final Map<String, Double> idfMap) {
		this.idfMap = idfMap;
	}

	/**
	 * Getter for folder path
	 * 
	 * @return {@link String}
	 */
	public String getFolderPath() {
		return folderPath;
	}

	/**
	 * Setter for folder path.
	 * 
	 * @param folderPath {@link String}
	 */
	public void setFolderPath(final String folderPath) {
		this.folderPath = folderPath;
	}
	
}
