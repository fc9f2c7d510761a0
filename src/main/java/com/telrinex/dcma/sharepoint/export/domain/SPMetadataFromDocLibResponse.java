package com.telrinex.dcma.sharepoint.export.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the JSON response of a document library's fields (lists/getbytitle('..')/fields): {"d":{"results":[{
 * "EntityPropertyName":..}, ..]}}.
 */
public class SPMetadataFromDocLibResponse {

	@Expose
	@SerializedName("d")
	private ParentElement parentElement;

	/**
	 * @return the parentElement
	 */
	public ParentElement getParentElement() {
		return parentElement;
	}

	/**
	 * @param parentElement the parentElement
	 */
	public void setParentElement(final ParentElement parentElement) {
		this.parentElement = parentElement;
	}

	/**
	 * The "d" element: the fields.
	 */
	public class ParentElement {

		@Expose
		@SerializedName("results")
		private List<Result> results = new ArrayList<Result>();

		/**
		 * @return the results
		 */
		public List<Result> getResults() {
			return results;
		}

		/**
		 * @param results the results
		 */
		public void setResults(final List<Result> results) {
			this.results = results;
		}

		/**
		 * One field of the library.
		 */
		public class Result {

			/**
			 * Name of the field in list item properties, e.g. Invoice_x0020_Number.
			 */
			@Expose
			@SerializedName("EntityPropertyName")
			private String entityPropertyName;

			/**
			 * @return the entityPropertyName
			 */
			public String getEntityPropertyName() {
				return entityPropertyName;
			}

			/**
			 * @param entityPropertyName the entityPropertyName
			 */
			public void setEntityPropertyName(final String entityPropertyName) {
				this.entityPropertyName = entityPropertyName;
			}
		}
	}

	/**
	 * Gives the names of the library's fields, as list item properties name them.
	 * 
	 * @return {@link List} of {@link String} the names in the response's order; empty when the response holds no fields
	 */
	public List<String> getMetaDataList() {
		final List<String> metaDataList = new ArrayList<String>();
		if (null != parentElement && null != parentElement.getResults()) {
			for (final ParentElement.Result result : parentElement.getResults()) {
				metaDataList.add(result.getEntityPropertyName());
			}
		}
		return metaDataList;
	}
}
