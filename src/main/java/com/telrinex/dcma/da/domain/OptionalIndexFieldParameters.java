package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.common.OptionalExportParameters;
import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;
import com.telrinex.dcma.da.domain.IndexFieldDBExportMapping.IndexFieldOptionalParameters;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * One optional batch value exported with an index field.
 */
@Entity
@Table(name = "optional_index_field_parameters")
public class OptionalIndexFieldParameters extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Entry the parameter belongs to.
	 */
	@ManyToOne
	@JoinColumn(name = "index_field_optional_parameters_id")
	private IndexFieldOptionalParameters indexFieldOptionalParameters;

	/**
	 * The exported value.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "optional_export_parameter")
	private OptionalExportParameters optionalExportParamter;

	/**
	 * @return {@link IndexFieldOptionalParameters} entry the parameter belongs to
	 */
	public IndexFieldOptionalParameters getIndexFieldOptionalParameters() {
		return indexFieldOptionalParameters;
	}

	/**
	 * @param indexFieldOptionalParameters {@link IndexFieldOptionalParameters} entry the parameter belongs to
	 */
	public void setIndexFieldOptionalParameters(final IndexFieldOptionalParameters indexFieldOptionalParameters) {
		this.indexFieldOptionalParameters = indexFieldOptionalParameters;
	}

	/**
	 * @return {@link OptionalExportParameters} the exported value
	 */
	public OptionalExportParameters getOptionalExportParamter() {
		return optionalExportParamter;
	}

	/**
	 * @param optionalExportParamter {@link OptionalExportParameters} the exported value
	 */
	public void setOptionalExportParamter(final OptionalExportParameters optionalExportParamter) {
		this.optionalExportParamter = optionalExportParamter;
	}
}
