/*
 * Chooses the conversion for a pair of file types. The input type selects a property set: a copy
 * of the injected spreadsheet or document template, or a default set with no maps. The output type
 * must be PDF, in which case an OpenOfficeExportAsPDF is built on the given connection. Every
 * other output type ends in an OpenOfficeException.
 */
package com.telrinex.dcma.openoffice.sdk.conversion;

import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.openoffice.sdk.OpenOfficeConnection;
import com.telrinex.dcma.openoffice.sdk.util.OpenOfficeException;

import org.springframework.beans.factory.annotation.Autowired;

public class OpenOfficeConversionFactory {
    
    /**
     * Injected templates; each conversion gets a new properties object built from one of them, so
     * the template matching the input type must be non-null when getConversionStrategy runs.
     */
    @Autowired
    private OpenOfficeSpreadsheetProperties openOfficeSpreadsheetPropTemplate;
    
    @Autowired
    private OpenOfficeDocumentProperties openOfficeDocumentPropTemplate;

    public OpenOfficeSpreadsheetProperties getOpenOfficeSpreadsheetProperties() {
        return openOfficeSpreadsheetPropTemplate;
    }

    public void setOpenOfficeSpreadsheetProperties(OpenOfficeSpreadsheetProperties openOfficeSpreadsheetProperties) {
        this.openOfficeSpreadsheetPropTemplate = openOfficeSpreadsheetProperties;
    }

    public OpenOfficeDocumentProperties getOpenOfficeDocumentProperties() {
        return openOfficeDocumentPropTemplate;
    }

    public void setOpenOfficeDocumentProperties(OpenOfficeDocumentProperties openOfficeDocumentProperties) {
        this.openOfficeDocumentPropTemplate = openOfficeDocumentProperties;
    }

    public OpenOfficeConversion getConversionStrategy(final FileType inputFileType, final FileType outputFileType,
            final OpenOfficeConnection openOfficeConnection) {
        OpenOfficeProperties openOfficeProperties = null;
        // For example, XLSX to PDF gives spreadsheet properties, DOCX to PDF gives document
        // properties, and an input type not listed here gives default properties.
        switch (inputFileType) {
            case XLS:
            case XLSX:
            case ODS:
                openOfficeProperties = new OpenOfficeSpreadsheetProperties(openOfficeSpreadsheetPropTemplate);
                break;
            case DOC:
            case DOCX:
            case ODT:
                openOfficeProperties = new OpenOfficeDocumentProperties(openOfficeDocumentPropTemplate);
                break;
            default:
                openOfficeProperties = new OpenOfficeDefaultProperties();
                break;
        }
        
        if(openOfficeProperties!= null && outputFileType == FileType.PDF){
            return new OpenOfficeExportAsPDF(openOfficeConnection, openOfficeProperties);
        }
        
        throw new OpenOfficeException("Unsupported output format for OpenOffice conversion " + outputFileType);
    }

}
