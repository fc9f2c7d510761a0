package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.common.OptionalExportParameters;
import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;
import com.telrinex.dcma.da.domain.TableColumnDBExportMapping.TableColumnOptionalParameters;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * One optional batch value exported with a table column.
 */
@Entity
@Table(name = "optional_table_column_parameters")
public class OptionalTableColumnParameters extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Entry the parameter belongs to.
	 */
	@ManyToOne
	@JoinColumn(name = "table_column_optional_parameters_id")
	private TableColumnOptionalParameters tableColumnDBExportMapping;

	/**
	 * The exported value.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "optional_export_parameter")
	private OptionalExportParameters optionalExportParamter;

	/**
	 * @return {@link TableColumnOptionalParameters} entry the parameter belongs to
	 */
	public TableColumnOptionalParameters getTableColumnDBExportMapping() {
		return tableColumnDBExportMapping;
	}

	/**
	 * @param tableColumnDBExportMapping {@link TableColumnOptionalParameters} entry the parameter belongs to
	 */
	public void setTableColumnDBExportMapping(final TableColumnOptionalParameters tableColumnDBExportMapping) {
		this.tableColumnDBExportMapping = tableColumnDBExportMapping;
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
