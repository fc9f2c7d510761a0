/*
 * Mutable pair of a field key and a field display name for one field of a document type. Equality
 * stays identity-based because equals and hashCode are not overridden, which matters when
 * instances sit in the HashSet of TransactDocumentTypeDto.
 */
package com.telrinex.dcma.transact.idcapture.dto;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class TransactDocumentFieldDto {

    private String transactFieldKey;
    private String transactFieldName;

    public String getTransactFieldKey() {
        return transactFieldKey;
    }
    public void setTransactFieldKey(String transactFieldKey) {
        this.transactFieldKey = transactFieldKey;
    }
    public String getTransactFieldName() {
        return transactFieldName;
    }
    public void setTransactFieldName(String transactFieldName) {
        this.transactFieldName = transactFieldName;
    }
    @Override
    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this);
        builder.append("transactFieldKey", transactFieldKey);
        builder.append("transactFieldName", transactFieldName);
        return builder.toString();
    }

}
