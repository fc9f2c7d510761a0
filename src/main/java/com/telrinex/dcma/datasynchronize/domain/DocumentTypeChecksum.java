/*
 * Middle level of the checksum tree: one long checksum per document type, owned by a
 * BatchClassChecksum and owning a list of FieldTypeChecksum children. Hibernate save, update,
 * merge and evict on this entity cascade to the field checksums, and a field checksum removed from
 * the list is deleted as an orphan. Rows are second-level cached with read-write concurrency.
 */
package com.telrinex.dcma.datasynchronize.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;
import com.telrinex.dcma.da.domain.DocumentType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "document_type_checksum")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class DocumentTypeChecksum extends AbstractChangeableEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Maps the same batch_class_checksum_id column that the parent's documentTypeChecksums list
	 * joins on. Deleting the parent row deletes this one at database level.
	 */
	@ManyToOne
	@JoinColumn(name = "batch_class_checksum_id")
	@OnDelete(action = OnDeleteAction.CASCADE)
	private BatchClassChecksum batchClassChecksum;

	/**
	 * Deleting the referenced document type removes this checksum row in the database.
	 */
	@OneToOne
	@JoinColumn(name = "document_type_id")
	@OnDelete(action = OnDeleteAction.CASCADE)
	private DocumentType documentType;

	@Column(name = "checksum")
	private long checksum;

	/**
	 * Children join on document_type_checksum_id, the same column that FieldTypeChecksum maps as
	 * its documentTypeChecksum parent link.
	 */
	@OneToMany
	@Cascade(value = { CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "document_type_checksum_id")
	private List<FieldTypeChecksum> fieldTypeChecksum;

	public BatchClassChecksum getBatchClassChecksum() {
		return batchClassChecksum;
	}

	public void setBatchClassChecksum(final BatchClassChecksum batchClassChecksum) {
		this.batchClassChecksum = batchClassChecksum;
	}

	public DocumentType getDocumentType() {
		return documentType;
	}

	public void setDocumentType(final DocumentType documentType) {
		this.documentType = documentType;
	}

	public long getChecksum() {
		return checksum;
	}

	public void setChecksum(final long checksum) {
		this.checksum = checksum;
	}

	public List<FieldTypeChecksum> getFieldTypeChecksum() {
		return fieldTypeChecksum;
	}

	public void setFieldTypeChecksum(final List<FieldTypeChecksum> fieldTypeChecksum) {
		this.fieldTypeChecksum = fieldTypeChecksum;
	}

	/**
	 * Creates the list on the first add and appends without a duplicate check. It does not set the
	 * child's documentTypeChecksum back-link, so callers set that side themselves if they need it
	 * in memory.
	 */
	public void addFieldTypeChecksum(final FieldTypeChecksum fieldTypeChecksum) {
		if (null == this.fieldTypeChecksum) {
			this.fieldTypeChecksum = new ArrayList<FieldTypeChecksum>();
		}
		this.fieldTypeChecksum.add(fieldTypeChecksum);
	}

}
