package com.telrinex.dcma.da.domain;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * Database export mapping of an index field, with the optional batch values exported beside it.
 */
@Entity
@Table(name = "index_field_db_export_mapping")
public class IndexFieldDBExportMapping extends AbstractDBExportMapping {

	private static final long serialVersionUID = 1L;

	/**
	 * Optional values exported with the field.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "index_field_db_export_mapping_id")
	@OrderBy("id")
	private List<IndexFieldOptionalParameters> optionalDBExportParameters = new ArrayList<IndexFieldOptionalParameters>();

	/**
	 * @return {@link List} optional values exported with the field
	 */
	public List<IndexFieldOptionalParameters> getOptionalDBExportParameters() {
		return optionalDBExportParameters;
	}

	/**
	 * @param optionalDBExportParameters {@link List} optional values exported with the field
	 */
	public void setOptionalDBExportParameters(final List<IndexFieldOptionalParameters> optionalDBExportParameters) {
		this.optionalDBExportParameters = optionalDBExportParameters;
	}

	/**
	 * One optional export entry of the mapping. Older versions held a single parameter in it; newer ones hold a list
	 * of {@link OptionalIndexFieldParameters}.
	 */
	@Entity
	@Table(name = "index_field_optional_parameters")
	public static class IndexFieldOptionalParameters extends AbstractOptionalParameters {

		private static final long serialVersionUID = 1L;

		/**
		 * The parameters of the entry.
		 */
		@OneToMany(mappedBy = "indexFieldOptionalParameters")
		@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
		@OrderBy("id")
		private List<OptionalIndexFieldParameters> optionalExportParamtersList = new ArrayList<OptionalIndexFieldParameters>();

		/**
		 * @return {@link List} the parameters of the entry
		 */
		public List<OptionalIndexFieldParameters> getOptionalExportParamtersList() {
			return optionalExportParamtersList;
		}

		/**
		 * @param optionalExportParamtersList {@link List} the parameters of the entry
		 */
		public void setOptionalExportParamtersList(final List<OptionalIndexFieldParameters> optionalExportParamtersList) {
			this.optionalExportParamtersList = optionalExportParamtersList;
		}
	}
}
