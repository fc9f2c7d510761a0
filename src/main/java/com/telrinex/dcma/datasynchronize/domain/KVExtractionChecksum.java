/*
 * JPA entity that holds one long checksum for one key-value extraction. It is owned by a
 * FieldTypeChecksum through field_type_checksum_id and can own a single
 * AdvancedKVExtractionChecksum. It is the only entity in this tree that cascades to a one-to-one
 * child, and it is second-level cached with read-write concurrency.
 */
package com.telrinex.dcma.datasynchronize.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;
import com.telrinex.dcma.da.domain.KVExtraction;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "kv_extraction_checksum")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class KVExtractionChecksum extends AbstractChangeableEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Maps the column that the parent's kvExtractionChecksums list joins on. Deleting the parent
	 * row deletes this row in the database.
	 */
	@ManyToOne
	@JoinColumn(name = "field_type_checksum_id")
	@OnDelete(action = OnDeleteAction.CASCADE)
	private FieldTypeChecksum fieldTypeChecksum;

	/**
	 * Deleting the referenced KV extraction deletes this checksum row in the database.
	 */
	@OneToOne
	@JoinColumn(name = "kv_extraction_id")
	@OnDelete(action = OnDeleteAction.CASCADE)
	private KVExtraction kvExtraction;

	@Column(name = "checksum")
	private long checksum;

	/**
	 * The foreign key advanced_kv_extraction_checksum_id lives in this table. Save, update, merge,
	 * evict and remove on this entity carry over to the advanced checksum. Because the on-delete
	 * rule sits on this table's key, deleting the advanced checksum row also deletes this row.
	 */
	@OneToOne
	@Cascade(value = { CascadeType.REMOVE, CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "advanced_kv_extraction_checksum_id")
	@OnDelete(action = OnDeleteAction.CASCADE)
	private AdvancedKVExtractionChecksum advancedKVExtractionChecksum;

	public FieldTypeChecksum getFieldTypeChecksum() {
		return fieldTypeChecksum;
	}

	public void setFieldTypeChecksum(final FieldTypeChecksum fieldTypeChecksum) {
		this.fieldTypeChecksum = fieldTypeChecksum;
	}

	public KVExtraction getKvExtraction() {
		return kvExtraction;
	}

	public void setKvExtraction(final KVExtraction kvExtraction) {
		this.kvExtraction = kvExtraction;
	}

	public long getChecksum() {
		return checksum;
	}

	public void setChecksum(final long checksum) {
		this.checksum = checksum;
	}

	public AdvancedKVExtractionChecksum getAdvancedKVExtractionChecksum() {
		return advancedKVExtractionChecksum;
	}

	/**
	 * An object set here is saved together with this entity on the next flush, through the cascade
	 * on the field.
	 */
	public void setAdvancedKVExtractionChecksum(final AdvancedKVExtractionChecksum advancedKVExtractionChecksum) {
		this.advancedKVExtractionChecksum = advancedKVExtractionChecksum;
	}

}
