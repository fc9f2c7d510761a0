/*
 * Maps a verbose OData JSON reply, whose top-level "d" object holds a "results" array, onto nested
 * classes through Gson, then turns those results into a map. The @Expose marks only take effect
 * when Gson is built to honour them.
 */
package com.telrinex.dcma.sharepoint.export.domain;

import com.telrinex.dcma.sharepoint.export.common.SPMetadataDecoderUtil;
import com.telrinex.dcma.util.CollectionUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This Class maps with JSON response received from SP server.
 *
 */
public class SPDocLibResponse {

	@Expose
	@SerializedName("d")
	private ParentElement parentElement;

	public ParentElement getParentElement() {
		return parentElement;
	}

	public void setParentElement(ParentElement parentElement) {
		this.parentElement = parentElement;
	}

	public class ParentElement {
		@Expose
		@SerializedName("results")
		private List<Result> results = new ArrayList<Result>();

		public List<Result> getResults() {
			return results;
		}

		public void setResults(List<Result> results) {
			this.results = results;
		}

		public class Result {
			@Expose
			@SerializedName("Title")
			private String title;
			@Expose
			@SerializedName("EntityTypeName")
			private String entityTypeName;

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			/**
			 * Returns the EntityTypeName value, not a URL; getSubWebList uses it as the map value.
			 */
			public String getServerRelativeUrl() {
				return entityTypeName;
			}

			public void setServerRelativeUrl(String entityTypeName) {
				this.entityTypeName = entityTypeName;
			}
		}
	}

	/**
	 * This method forms a map from the result set from the JSON response.
	 * 
	 * @return Map<String , String> subWebList
	 */
	public Map<String, String> getSubWebList() {
		// Returns null rather than an empty map when the reply has no "d" object or the results
		// are empty, so callers must check for null.
		Map<String, String> subWebList = null;
		if (null != parentElement) {
			List<ParentElement.Result> results = parentElement.getResults();
			if (!CollectionUtil.isEmpty(results)) {
				subWebList = new HashMap<String, String>(results.size());
				for (ParentElement.Result result : results) {
					// The key is Title and the value is EntityTypeName passed through
					// decodeMetadataTitle; if two results share a Title, put keeps the later one.
					subWebList.put(result.getTitle(), SPMetadataDecoderUtil.decodeMetadataTitle(result.getServerRelativeUrl()));
				}
			}
		}
		return subWebList;
	}

}
