package com.telrinex.dcma.sharepoint.export.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Maps the JSON response of a document library (lists/getbytitle('..')): {"d":{"ListItemEntityTypeFullName":..}}, the
 * type its list items carry in "__metadata".
 */
public class SPObjectTypeFromDocLibResponse {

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
	 * The "d" element: the library.
	 */
	public class ParentElement {

		/**
		 * Type of the library's list items, e.g. SP.Data.Shared_x0020_DocumentsItem.
		 */
		@Expose
		@SerializedName("ListItemEntityTypeFullName")
		private String objectType;

		/**
		 * @return the objectType
		 */
		public String getObjectType() {
			return objectType;
		}

		/**
		 * @param objectType the objectType
		 */
		public void setObjectType(final String objectType) {
			this.objectType = objectType;
		}
	}
}
