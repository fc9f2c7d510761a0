/*
 * Mutable description of one document type: its type identifier, display name, description and the
 * set of its fields.
 */
package com.telrinex.dcma.transact.idcapture.dto;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class TransactDocumentTypeDto {

    private String transactDocumentType;
    private String displayName;
    private String description;
    /**
     * Starts as an empty HashSet, so getDocumentFields returns a live, non-null set until a setter
     * passes null. Being package-private, it is also reachable without the getter from this
     * package.
     */
    Set<TransactDocumentFieldDto> documentFields = new HashSet<>();

    public String getTransactDocumentType() {
        return transactDocumentType;
    }
    public void setTransactDocumentType(String transactDocumentType) {
        this.transactDocumentType = transactDocumentType;
    }
    public String getDisplayName() {
        return displayName;
    }
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public Set<TransactDocumentFieldDto> getDocumentFields() {
        return documentFields;
    }
    public void setDocumentFields(Set<TransactDocumentFieldDto> documentFields) {
        this.documentFields = documentFields;
    }
    /**
     * Leaves out documentFields, so the joined output of the country DTO shows only each type's
     * identifier, name and description.
     */
    @Override
    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this);
        builder.append("transactDocumentType", transactDocumentType);
        builder.append("displayName", displayName);
        builder.append("description", description);
        return builder.toString();
    }

}
