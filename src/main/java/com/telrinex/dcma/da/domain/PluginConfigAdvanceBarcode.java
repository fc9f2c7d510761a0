package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.bytescout.common.BarcodeReaderType;
import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

/**
 * A barcode type the barcode plug-ins look for in the page regions that a value of their region setting names.
 */
@Entity
@Table(name = "plugin_config_advance_barcode")
public class PluginConfigAdvanceBarcode extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "barcode_reader_region")
	private String barcodeReaderRegion;

	@Enumerated(EnumType.STRING)
	@Column(name = "barcode_reader_type")
	private BarcodeReaderType barcodeReaderType;

	/**
	 * @return {@link String} the regions, separated by ';', e.g. TOP_LEFT;ALL
	 */
	public String getBarcodeReaderRegion() {
		return barcodeReaderRegion;
	}

	/**
	 * @param barcodeReaderRegion {@link String} the regions, separated by ';'
	 */
	public void setBarcodeReaderRegion(final String barcodeReaderRegion) {
		this.barcodeReaderRegion = barcodeReaderRegion;
	}

	/**
	 * @return {@link BarcodeReaderType} the barcode type
	 */
	public BarcodeReaderType getBarcodeReaderType() {
		return barcodeReaderType;
	}

	/**
	 * @param barcodeReaderType {@link BarcodeReaderType} the barcode type
	 */
	public void setBarcodeReaderType(final BarcodeReaderType barcodeReaderType) {
		this.barcodeReaderType = barcodeReaderType;
	}
}
