/*
 * JPA entity that holds one long checksum for one field type barcode. It sits under a
 * FieldTypeChecksum through field_type_checksum_id, the column the parent's barcode list also
 * joins on, and is second-level cached with read-write concurrency.
 */
package com.telrinex.dcma.datasynchronize.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;
import com.telrinex.dcma.da.domain.FieldTypeBarcode;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.OnDelete;
import org.hibernate.annotations.OnDeleteAction;

@Entity
@Table(name = "field_type_barcode_checksum")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class FieldTypeBarcodeChecksum extends AbstractChangeableEntity implements Serializable {

	/**
	 * Serial verison uid
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Deleting the parent field type checksum row deletes this row in the database.
	 */
	@ManyToOne
	@JoinColumn(name = "field_type_checksum_id")
	@OnDelete(action = OnDeleteAction.CASCADE)
	private FieldTypeChecksum fieldTypeChecksum;

	/**
	 * The join column name is written in mixed case, unlike the sibling entities, and is mapped
	 * exactly as written. Deleting the barcode deletes this row.
	 */
	@OneToOne
	@JoinColumn(name = "fieldType_barcode_id")
	@OnDelete(action = OnDeleteAction.CASCADE)
	private FieldTypeBarcode fieldTypeBarcode;

	/**
	 * A primitive long, so a checksum that was never set is saved as 0.
	 */
	@Column(name = "checksum")
	private long checksum;

	public FieldTypeChecksum getFieldTypeChecksum() {
		return fieldTypeChecksum;
	}

	public void setFieldTypeChecksum(final FieldTypeChecksum fieldTypeChecksum) {
		this.fieldTypeChecksum = fieldTypeChecksum;
	}

	public long getChecksum() {
		return checksum;
	}

	public void setChecksum(final long checksum) {
		this.checksum = checksum;
	}

	public FieldTypeBarcode getFieldTypeBarcode() {
		return fieldTypeBarcode;
	}

	public void setFieldTypeBarcode(final FieldTypeBarcode fieldTypeBarcode) {
		this.fieldTypeBarcode = fieldTypeBarcode;
	}

}
