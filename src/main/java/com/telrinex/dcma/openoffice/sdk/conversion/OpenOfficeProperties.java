/*
 * Defines the keys and the three getters through which a conversion reads its page-style, printer
 * and PDF export settings. Each key is an office property name. OpenOfficeExportAsPDF sets page
 * formatting entries on page styles, passes printer entries to setPrinter and sends export entries
 * as FilterData, so each key must match what its target accepts.
 */
package com.telrinex.dcma.openoffice.sdk.conversion;

import java.util.Map;

public interface OpenOfficeProperties {
    
    public static final String SCALE_TO_PAGES_X = "ScaleToPagesX";

    public static final String SCALE_TO_PAGES_Y = "ScaleToPagesY";

    public static final String FOOTER_IS_ON = "FooterIsOn";

    public static final String HEADER_IS_ON = "HeaderIsOn";

    public static final String PAPER_FORMAT = "PaperFormat";

    public static final String PAPER_ORIENTATION = "PaperOrientation";

    public static final String SELECT_PDF_VERSION = "SelectPdfVersion";
    
    public static final String IS_SKIP_EMPTY_PAGES = "IsSkipEmptyPages";
    
    public static final String ZOOM = "Zoom";
    
    public static final String MAGNIFICATION = "Magnification";
    
    public static final String CENTER_WINDOW = "CenterWindow";
    
    public static final String EXPORT_FORM_FIELDS = "ExportFormFields";
    
    public static final String MAX_IMAGE_RESOLUTION = "MaxImageResolution";
    
    public static final String REDUCE_IMAGE_RESOLUTION = "ReduceImageResolution";
    
    public static final String QUALITY = "Quality";
    
    public static final String USE_LOSSLESS_COMPRESSION = "UseLosslessCompression";
    
    public static final String PAGE_RANGE = "PageRange";
    
    public static final String ENABLE_TEXT_ACCESS_FOR_ACCESSIBILITY_TOOLS = "EnableTextAccessForAccessibilityTools";
    
    public static final String ENABLE_COPYING_OF_CONTENT = "EnableCopyingOfContent";
    
    public static final String CHANGES = "Changes";
    
    public static final String PRINTING = "Printing";
    
    public static final String ENCRYPT_FILE = "EncryptFile";
    
    public static final String DOCUMENT_OPEN_PASSWORD = "DocumentOpenPassword";
    
    public static final String RESTRICT_PERMISSIONS = "RestrictPermissions";
    
    public static final String PERMISSION_PASSWORD = "PermissionPassword";


    /**
     * Maps keyed by the names above. The wildcard lets implementations return Map<String, Object>,
     * and OpenOfficeDefaultProperties returns null from all three getters.
     */
    Map<String, ?> getPageFormattingProperties();
    
    Map<String, ?> getPrintDialogProperties();
    
    Map<String, ?> getExportPDFProperties();

}
