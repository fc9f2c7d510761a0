package com.telrinex.dcma.openoffice.sdk.conversion;

import com.sun.star.view.PaperFormat;
import com.sun.star.view.PaperOrientation;

import java.util.HashMap;
import java.util.Map;

/**
 * Page style, printer and PDF filter settings for spreadsheets, keyed by the names in OpenOfficeProperties.
 */
public class OpenOfficeSpreadsheetProperties implements OpenOfficeProperties {

	private Map<String, Object> pageFormattingProperties;

	private Map<String, Object> printDialogProperties;

	private Map<String, Object> exportPDFProperties;

	/**
	 * Defaults are header and footer off, each sheet scaled to one page wide, A4 portrait paper, and PDF version 1.
	 */
	public OpenOfficeSpreadsheetProperties() {
		pageFormattingProperties = initPageFormattingProperties();
		printDialogProperties = initPrintDialogProperties();
		exportPDFProperties = initExportPDFProperties();
	}

	/**
	 * Holds the same map instances as the template, as OpenOfficeDocumentProperties does.
	 * 
	 * @param openOfficeSpreadsheetPropTemplate {@link OpenOfficeSpreadsheetProperties} the template
	 */
	public OpenOfficeSpreadsheetProperties(final OpenOfficeSpreadsheetProperties openOfficeSpreadsheetPropTemplate) {
		pageFormattingProperties = openOfficeSpreadsheetPropTemplate.getPageFormattingProperties();
		printDialogProperties = openOfficeSpreadsheetPropTemplate.getPrintDialogProperties();
		exportPDFProperties = openOfficeSpreadsheetPropTemplate.getExportPDFProperties();
	}

	/**
	 * @return {@link Map} header and footer off, one page wide (ScaleToPagesY 0: as many pages high as needed)
	 */
	private Map<String, Object> initPageFormattingProperties() {
		final Map<String, Object> propertyMap = new HashMap<String, Object>();
		propertyMap.put(OpenOfficeProperties.HEADER_IS_ON, Boolean.FALSE);
		propertyMap.put(OpenOfficeProperties.FOOTER_IS_ON, Boolean.FALSE);
		propertyMap.put(OpenOfficeProperties.SCALE_TO_PAGES_X, Short.valueOf((short) 1));
		propertyMap.put(OpenOfficeProperties.SCALE_TO_PAGES_Y, Short.valueOf((short) 0));
		return propertyMap;
	}

	/**
	 * @return {@link Map} A4 portrait paper
	 */
	private Map<String, Object> initPrintDialogProperties() {
		final Map<String, Object> propertyMap = new HashMap<String, Object>();
		propertyMap.put(OpenOfficeProperties.PAPER_FORMAT, PaperFormat.A4);
		propertyMap.put(OpenOfficeProperties.PAPER_ORIENTATION, PaperOrientation.PORTRAIT);
		return propertyMap;
	}

	/**
	 * @return {@link Map} all pages, PDF version 1
	 */
	private Map<String, Object> initExportPDFProperties() {
		final Map<String, Object> propertyMap = new HashMap<String, Object>();
		propertyMap.put(OpenOfficeProperties.PAGE_RANGE, "");
		propertyMap.put(OpenOfficeProperties.SELECT_PDF_VERSION, Integer.valueOf(1));
		return propertyMap;
	}

	@Override
	public Map<String, Object> getPageFormattingProperties() {
		return pageFormattingProperties;
	}

	@Override
	public Map<String, Object> getPrintDialogProperties() {
		return printDialogProperties;
	}

	@Override
	public Map<String, Object> getExportPDFProperties() {
		return exportPDFProperties;
	}
}
