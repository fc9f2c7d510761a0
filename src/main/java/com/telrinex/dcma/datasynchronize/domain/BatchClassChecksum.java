/*
 * Root of a checksum tree kept per batch class. It holds the batch class's own checksum and a
 * last-modified timestamp, plus child checksums for document types and plugin configs; document
 * type checksums in turn hold field-level checksums. Hibernate save, update, merge and evict on
 * this entity cascade to both child lists, and a child removed from a list is deleted as an
 * orphan. Rows are second-level cached with read-write concurrency.
 */
package com.telrinex.dcma.datasynchronize.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;
import com.telrinex.dcma.da.domain.BatchClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "batch_class_checksum")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class BatchClassChecksum extends AbstractChangeableEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Deleting the referenced batch class deletes this checksum row at database level, and the
	 * children go with it through their own on-delete rules.
	 */
	@OneToOne
	@JoinColumn(name = "batch_class_id")
	@OnDelete(action = OnDeleteAction.CASCADE)
	private BatchClass batchClass;

	@Column(name = "checksum")
	private long checksum;

	/**
	 * Children join through batch_class_checksum_id in the child table, which is the same column
	 * that DocumentTypeChecksum maps as its batchClassChecksum parent link.
	 */
	@OneToMany
	@Cascade(value = { CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "batch_class_checksum_id")
	private List<DocumentTypeChecksum> documentTypeChecksums;

	/**
	 * Uses the same join column as the document type list, here in the plugin config checksum
	 * table, which BatchClassPluginConfigChecksum maps as its parent link.
	 */
	@OneToMany
	@Cascade(value = { CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "batch_class_checksum_id")
	private List<BatchClassPluginConfigChecksum> batchClassPluginConfigChecksums;

	/**
	 * Stored as a full date-and-time TIMESTAMP, not just a date.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "batch_class_last_modified")
	private Date batchClassLastModified;

	public BatchClass getBatchClass() {
		return batchClass;
	}

	public void setBatchClass(final BatchClass batchClass) {
		this.batchClass = batchClass;
	}

	public long getChecksum() {
		return checksum;
	}

	public void setChecksum(final long checksum) {
		this.checksum = checksum;
	}

	public List<DocumentTypeChecksum> getDocumentTypeChecksums() {
		return documentTypeChecksums;
	}

	public void setDocumentTypeChecksums(final List<DocumentTypeChecksum> documentTypeChecksums) {
		this.documentTypeChecksums = documentTypeChecksums;
	}

	public Date getBatchClassLastModified() {
		return batchClassLastModified;
	}

	public void setBatchClassLastModified(final Date batchClassLastModified) {
		this.batchClassLastModified = batchClassLastModified;
	}

	public List<BatchClassPluginConfigChecksum> getBatchClassPluginConfigChecksums() {
		return batchClassPluginConfigChecksums;
	}

	public void setBatchClassPluginConfigChecksums(final List<BatchClassPluginConfigChecksum> batchClassPluginConfigChecksums) {
		this.batchClassPluginConfigChecksums = batchClassPluginConfigChecksums;
	}

	/**
	 * Creates the list on the first add because it stays null until it is set or loaded.
	 * Duplicates are not checked, and the child's batchClassChecksum back-link is not set here.
	 */
	public void addDocumentTypeChecksum(final DocumentTypeChecksum documentTypeChecksum) {
		if (null == documentTypeChecksums) {
			documentTypeChecksums = new ArrayList<DocumentTypeChecksum>();
		}
		documentTypeChecksums.add(documentTypeChecksum);
	}

}
