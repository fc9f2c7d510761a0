/*
 * Root of the mapping XML: a transactMapping element whose documentTypes wrapper holds the
 * documentType entries that MappingLoader caches and the lookup service scans in order.
 */
package com.telrinex.dcma.transact.idcapture.mapping.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Entrypoint for deserializing the transact mapping XML file.
 *
 */
@XmlRootElement(name = "transactMapping")
@XmlAccessorType(XmlAccessType.FIELD)
public class TransactMapping implements Serializable{

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so a file without a documentTypes element yields an empty list, and every
     * lookup then ends in MappingNotFoundException.
     */
    @XmlElementWrapper(name = "documentTypes")
    @XmlElement(name = "documentType")
    private List<DocumentType> documentTypes = new ArrayList<DocumentType>();

    public List<DocumentType> getDocumentTypes() {
        return documentTypes;
    }

    public void setDocumentTypes(List<DocumentType> documentTypes) {
        this.documentTypes = documentTypes;
    }
}
