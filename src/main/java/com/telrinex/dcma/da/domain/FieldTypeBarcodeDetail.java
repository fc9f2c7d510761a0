package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A sample file a barcode field's zone was drawn on.
 */
@Entity
@Table(name = "field_type_barcode_detail")
public class FieldTypeBarcodeDetail extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the sample file.
	 */
	@Column(name = "file_name")
	private String fileName;

	/**
	 * @return {@link String} name of the sample file
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @param fileName {@link String} name of the sample file
	 */
	public void setFileName(final String fileName) {
		this.fileName = fileName;
	}
}
