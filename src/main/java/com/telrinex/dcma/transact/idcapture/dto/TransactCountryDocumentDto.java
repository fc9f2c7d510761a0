/*
 * Mutable holder for one country, its code and name, and the set of document types available for
 * it, all filled through setters. toString joins the document types with "|" using each type's own
 * toString. A null set shows as <null>, because StringUtils.join returns null for it.
 */
package com.telrinex.dcma.transact.idcapture.dto;

import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class TransactCountryDocumentDto {

    private String countryCode;
    private String countryName;
    private Set<TransactDocumentTypeDto> documentTypes;

    public String getCountryCode() {
        return countryCode;
    }
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
    public String getCountryName() {
        return countryName;
    }
    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
    public Set<TransactDocumentTypeDto> getDocumentTypes() {
        return documentTypes;
    }
    public void setDocumentTypes(Set<TransactDocumentTypeDto> documentTypes) {
        this.documentTypes = documentTypes;
    }
    @Override
    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this);
        builder.append("countryCode", countryCode);
        builder.append("countryName", countryName);
        builder.append("documentTypes", StringUtils.join(documentTypes,"|"));
        return builder.toString();
    }
}
