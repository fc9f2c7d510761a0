package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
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
	 * true: pages of the document type are assembled into documents of several pages; false: each page is a document.
	 */
	@Column(name = "is_multi_page_document")
	private boolean multiPageDocument;

	/**
	 * The rules whose matches count for the document type.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "kv_process_rule_document_mapping_id")
	@OrderBy("id")
	private List<KVPageProcessRule> kvPageProcessRules;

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
		BeanUtils.copyProperties(kvProcessRuleDocumentMapping, this, new String[] { "id", "kvPageProcessRules" });
		final List<KVPageProcessRule> rules = kvProcessRuleDocumentMapping.getKvPageProcessRules();
		if (null != rules) {
			kvPageProcessRules = new ArrayList<KVPageProcessRule>(rules.size());
			for (final KVPageProcessRule rule : rules) {
				final KVPageProcessRule ruleCopy = new KVPageProcessRule();
				BeanUtils.copyProperties(rule, ruleCopy, new String[] { "id" });
				kvPageProcessRules.add(ruleCopy);
			}
		}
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

	/**
	 * @return boolean true when pages of the document type are assembled into documents of several pages
	 */
	public boolean isMultiPageDocument() {
		return multiPageDocument;
	}

	/**
	 * @param multiPageDocument boolean true when pages of the document type are assembled into documents of several
	 *            pages
	 */
	public void setMultiPageDocument(final boolean multiPageDocument) {
		this.multiPageDocument = multiPageDocument;
	}

	/**
	 * @return {@link List} the rules whose matches count for the document type
	 */
	public List<KVPageProcessRule> getKvPageProcessRules() {
		return kvPageProcessRules;
	}

	/**
	 * @param kvPageProcessRules {@link List} the rules whose matches count for the document type
	 */
	public void setKvPageProcessRules(final List<KVPageProcessRule> kvPageProcessRules) {
		this.kvPageProcessRules = kvPageProcessRules;
	}
}
