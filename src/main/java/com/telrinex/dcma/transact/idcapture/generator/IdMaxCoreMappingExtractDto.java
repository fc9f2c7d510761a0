package com.telrinex.dcma.transact.idcapture.generator;

import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * One row of the document type CSV that DocumentTypeGenerator writes: a document type mask of the engine (for example
 * "usa.drvlic.*") with its country, name, mode and state, and the engine types and field names gathered for it.
 * <p>
 * Two rows are equal when they have the same country code, document type mask, mode and state: the generator merges an
 * engine type into the row of its mask, whatever name the type gave it.
 * </p>
 */
public class IdMaxCoreMappingExtractDto {

    private String countryCode;

    private String countryName;

    private String documentType;

    private String documentName;

    private String documentMode;

    private String stateName;

    private boolean enabled;

    /**
     * Engine document types the mask enables, in name order.
     */
    private final Set<String> enabledDocumentTypes = new TreeSet<String>();

    /**
     * Engine field names of those types, in name order.
     */
    private final Set<String> fieldNames = new TreeSet<String>();

    /**
     * @return {@link String} the country code, upper case; blank for masks of no country
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode {@link String} the country code
     */
    public void setCountryCode(final String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * @return {@link String} the country name, if the row has one
     */
    public String getCountryName() {
        return countryName;
    }

    /**
     * @param countryName {@link String} the country name
     */
    public void setCountryName(final String countryName) {
        this.countryName = countryName;
    }

    /**
     * @return {@link String} the engine's document type mask
     */
    public String getDocumentType() {
        return documentType;
    }

    /**
     * @param documentType {@link String} the engine's document type mask
     */
    public void setDocumentType(final String documentType) {
        this.documentType = documentType;
    }

    /**
     * @return {@link String} the document name, e.g. "drvlic"
     */
    public String getDocumentName() {
        return documentName;
    }

    /**
     * @param documentName {@link String} the document name
     */
    public void setDocumentName(final String documentName) {
        this.documentName = documentName;
    }

    /**
     * @return {@link String} the engine mode the mask is used in, null for the default mode
     */
    public String getDocumentMode() {
        return documentMode;
    }

    /**
     * @param documentMode {@link String} the engine mode
     */
    public void setDocumentMode(final String documentMode) {
        this.documentMode = documentMode;
    }

    /**
     * @return {@link String} the state of a per-state row, otherwise null
     */
    public String getStateName() {
        return stateName;
    }

    /**
     * @param stateName {@link String} the state of a per-state row
     */
    public void setStateName(final String stateName) {
        this.stateName = stateName;
    }

    /**
     * @param enabled boolean true if the row is enabled
     */
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return {@link Set} the engine document types gathered for the row; never null
     */
    public Set<String> getEnabledDocumentTypes() {
        return enabledDocumentTypes;
    }

    /**
     * @return {@link Set} the engine field names gathered for the row; never null
     */
    public Set<String> getFieldNames() {
        return fieldNames;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IdMaxCoreMappingExtractDto)) {
            return false;
        }
        final IdMaxCoreMappingExtractDto row = (IdMaxCoreMappingExtractDto) other;
        return Objects.equals(countryCode, row.countryCode) && Objects.equals(documentType, row.documentType)
                && Objects.equals(documentMode, row.documentMode) && Objects.equals(stateName, row.stateName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(countryCode, documentType, documentMode, stateName);
    }

}
