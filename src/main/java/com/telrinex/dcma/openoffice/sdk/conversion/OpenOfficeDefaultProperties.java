/*
 * Property set for input types outside the spreadsheet and document groups; each of its three
 * getters returns null rather than a map.
 */
package com.telrinex.dcma.openoffice.sdk.conversion;

import java.util.Map;

public class OpenOfficeDefaultProperties implements OpenOfficeProperties {

    @Override
    public Map<String, ?> getPageFormattingProperties() {
        return null;
    }

    @Override
    public Map<String, ?> getPrintDialogProperties() {
        return null;
    }

    @Override
    public Map<String, ?> getExportPDFProperties() {
        return null;
    }

}
