/*
 * Holds the page style, printer and PDF export settings used when text documents are converted.
 * The no-argument constructor fills each map from the init methods: header and footer off, A4
 * portrait paper, and two export entries. The copy constructor takes the template's maps as they
 * are. The setters hand a given map, together with the held map, to
 * OpenOfficeUtils.overridePropertyMap.
 */
package com.telrinex.dcma.openoffice.sdk.conversion;

import com.telrinex.dcma.openoffice.sdk.util.OpenOfficeUtils;
import com.sun.star.view.PaperFormat;
import com.sun.star.view.PaperOrientation;

import java.util.HashMap;
import java.util.Map;

public class OpenOfficeDocumentProperties implements OpenOfficeProperties {
    
    private Map<String, Object> pageFormattingProperties;
    
    private Map<String, Object> printDialogProperties;
    
    private Map<String, Object> exportPDFProperties;
    
    public OpenOfficeDocumentProperties() {
        pageFormattingProperties = initPageFormattingProperties();
        printDialogProperties = initPrintDialogProperties();
        exportPDFProperties = initExportPDFProperties();
    }
    
    /**
     * The getters return the fields themselves, so the new object holds the very same map
     * instances as the template, and any change to one of those maps is seen through both objects.
     */
    public OpenOfficeDocumentProperties(final OpenOfficeDocumentProperties openOfficeDocumentPropTemplate) {
        pageFormattingProperties = openOfficeDocumentPropTemplate.getPageFormattingProperties();
        printDialogProperties = openOfficeDocumentPropTemplate.getPrintDialogProperties();
        exportPDFProperties = openOfficeDocumentPropTemplate.getExportPDFProperties();
    }

    /**
     * OpenOfficeExportAsPDF applies these entries to every page style, so headers and footers are
     * switched off on each one.
     */
    public Map<String, Object> initPageFormattingProperties() {
        Map<String, Object> propertyMap = new HashMap<String, Object>();
        propertyMap.put(OpenOfficeProperties.HEADER_IS_ON, Boolean.FALSE);
        propertyMap.put(OpenOfficeProperties.FOOTER_IS_ON, Boolean.FALSE);
        return propertyMap;
    }

    /**
     * Passed to setPrinter before export, giving A4 paper in portrait orientation.
     */
    public Map<String, Object> initPrintDialogProperties() {
        Map<String, Object> propertyMap = new HashMap<String, Object>();
        propertyMap.put(OpenOfficeProperties.PAPER_FORMAT, PaperFormat.A4);
        propertyMap.put(OpenOfficeProperties.PAPER_ORIENTATION, PaperOrientation.PORTRAIT);
        return propertyMap;
    }

    /**
     * Sent as the FilterData of the PDF store call.
     */
    public Map<String, Object> initExportPDFProperties() {
        Map<String, Object> propertyMap = new HashMap<String, Object>();
        propertyMap.put(OpenOfficeProperties.PAGE_RANGE, "");
        propertyMap.put(OpenOfficeProperties.SELECT_PDF_VERSION, new Integer(1));
        return propertyMap;
    }

    /**
     * @param pageFormattingProperties to set.
     */
    public void setPageFormattingProperties(final Map<String, Object> pageFormattingProperties) {
        // The field is never reassigned here: the given map and the held map both go to
        // OpenOfficeUtils.overridePropertyMap.
        OpenOfficeUtils.overridePropertyMap(this.pageFormattingProperties, pageFormattingProperties);
    }

    /**
     * @param printDialogProperties to set.
     */
    public void setPrintDialogProperties(final Map<String, Object> printDialogProperties) {
        OpenOfficeUtils.overridePropertyMap(this.printDialogProperties, printDialogProperties);
    }

    /**
     * @param exportPDFProperties to set.
     */
    public void setExportPDFProperties(final Map<String, Object> exportPDFProperties) {
        OpenOfficeUtils.overridePropertyMap(this.exportPDFProperties, exportPDFProperties);
    }

    /**
     * @return pageFormattingProperties.
     */
    @Override
    public Map<String, Object> getPageFormattingProperties() {
        return pageFormattingProperties;
    }

    /**
     * @return printDialogProperties.
     */
    @Override
    public Map<String, Object> getPrintDialogProperties() {
        return printDialogProperties;
    }

    /**
     * @return exportPDFProperties.
     */
    @Override
    public Map<String, Object> getExportPDFProperties() {
        return exportPDFProperties;
    }
    
    

}
