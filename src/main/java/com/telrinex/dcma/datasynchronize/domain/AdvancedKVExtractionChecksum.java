/*
 * JPA entity that stores one long checksum for one advanced key-value extraction, kept in the
 * second-level cache with read-write concurrency. It has no parent link of its own; a
 * KVExtractionChecksum refers to it through a join column in that table.
 */
package com.telrinex.dcma.datasynchronize.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;
import com.telrinex.dcma.da.domain.AdvancedKVExtraction;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "advance_kv_extraction_checksum")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class AdvancedKVExtractionChecksum extends AbstractChangeableEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * One-to-one link to the extraction. The database on-delete cascade removes this checksum row
	 * when the referenced extraction is deleted.
	 */
	@OneToOne
	@JoinColumn(name = "advanced_kv_extraction_id")
	@OnDelete(action = OnDeleteAction.CASCADE)
	private AdvancedKVExtraction advanceKVExtraction;

	/**
	 * A primitive long, so a checksum that was never set is stored as 0 and never as null.
	 */
	@Column(name = "checksum")
	private long checksum;

	public AdvancedKVExtraction getAdvanceKVExtraction() {
		return advanceKVExtraction;
	}

	public void setAdvanceKVExtraction(final AdvancedKVExtraction advanceKVExtraction) {
		this.advanceKVExtraction = advanceKVExtraction;
	}

	public long getChecksum() {
		return checksum;
	}

	public void setChecksum(final long checksum) {
		this.checksum = checksum;
	}

}
