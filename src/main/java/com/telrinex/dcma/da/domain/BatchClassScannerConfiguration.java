package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A scanner profile of a batch class (a row without parent, its value the profile's name) or one setting of a profile (a
 * row with the profile as parent: setting name and value, e.g. dpi = 300).
 */
@Entity
@Table(name = "batch_class_scanner_configuration")
public class BatchClassScannerConfiguration extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	@ManyToOne
	@JoinColumn(name = "batch_class_id")
	private BatchClass batchClass;

	@ManyToOne
	@JoinColumn(name = "parent_id")
	private BatchClassScannerConfiguration parent;

	@Column(name = "config_name")
	private String name;

	@Column(name = "config_value")
	private String value;

	/**
	 * @return {@link BatchClass} batch class of the profile
	 */
	public BatchClass getBatchClass() {
		return batchClass;
	}

	/**
	 * @param batchClass {@link BatchClass} batch class of the profile
	 */
	public void setBatchClass(final BatchClass batchClass) {
		this.batchClass = batchClass;
	}

	/**
	 * @return {@link BatchClassScannerConfiguration} the profile of a setting, null for a profile
	 */
	public BatchClassScannerConfiguration getParent() {
		return parent;
	}

	/**
	 * @param parent {@link BatchClassScannerConfiguration} the profile of a setting, null for a profile
	 */
	public void setParent(final BatchClassScannerConfiguration parent) {
		this.parent = parent;
	}

	/**
	 * @return {@link String} name of the setting
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name {@link String} name of the setting
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return {@link String} value of the setting, or the profile's name
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value {@link String} value of the setting, or the profile's name
	 */
	public void setValue(final String value) {
		this.value = value;
	}
}
