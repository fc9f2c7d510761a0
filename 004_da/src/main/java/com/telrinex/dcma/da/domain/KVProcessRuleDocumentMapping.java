package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.springframework.beans.BeanUtils;

/**
 * Maps a key-value page process rule to the document type its pages are assembled into.
 */
@Entity
@Table(name = "kv_process_rule_document_mapping")
public class KVProcessRuleDocumentMapping extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Document type the pages are assembled into.
	 */
	@ManyToOne
	@JoinColumn(name = "document_type_id")
	private DocumentType documentType;

	/**
	 * Creates an empty mapping.
	 */
	public KVProcessRuleDocumentMapping() {
	}

	/**
	 * Creates a copy of a mapping, without its id, pointing at the same document type.
	 * 
	 * @param kvProcessRuleDocumentMapping {@link KVProcessRuleDocumentMapping} the mapping to copy
	 */
	public KVProcessRuleDocumentMapping(final KVProcessRuleDocumentMapping kvProcessRuleDocumentMapping) {
		BeanUtils.copyProperties(kvProcessRuleDocumentMapping, this, new String[] { "id" });
	}

	/**
	 * @return {@link DocumentType} document type the pages are assembled into
	 */
	public DocumentType getDocumentType() {
		return documentType;
	}

	/**
	 * @param documentType {@link DocumentType} document type the pages are assembled into
	 */
	public void setDocumentType(final DocumentType documentType) {
		this.documentType = documentType;
	}
}
