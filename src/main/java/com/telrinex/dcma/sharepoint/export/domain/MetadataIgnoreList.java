/*
 * Names the SharePoint fields that the export skips, and flattens them into a list of plain
 * strings for lookup.
 */
package com.telrinex.dcma.sharepoint.export.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 
 *Metadata ignore enum list. Lists discrete metadata that should never be uploaded.
 *
 */
public enum MetadataIgnoreList {

		FILE_SYSTEM_OBJECT_TYPE("FileSystemObjectType"),
		ID("ID"),
		CONTENT_TYPE_ID("ContentTypeId"),
		CREATED("Created"),
		MODIFIED("Modified"),
		AUTHORID("AuthorId"),
		EDITORID("EditorId"),
		ODATA_COPY_SOURCE("OData__CopySource"),
		CHECKOUT_USERID("CheckoutUserId"),
		ODATA_UIVERSION("OData__UIVersionString"),
		GUID("GUID"),
		SERVER_REDIRECTED_EMBEDDEDURL("ServerRedirectedEmbedUrl"),
		LIST_ITEM_ALL_FIELDS("ListItemAllFields"),
		SERVER_REDIRECT_EMBED_URI("ServerRedirectedEmbedUri");
		
	private String key;
		
		private MetadataIgnoreList(String value){
			key = value;
		}
		
		public String getKey() {
			return key;
		}
	
		/**
		 * Builds a new list in declaration order on each call, so a caller may change it freely;
		 * SPMetadataResponse matches against it ignoring case, so the casing of these keys does
		 * not matter there.
		 */
		public static List<String> getIgnoreList() {
			List<String> ignoreList = new ArrayList<String>();
			MetadataIgnoreList[] allValues = values();
			for (MetadataIgnoreList listItem : allValues) {
				ignoreList.add(listItem.getKey());
			}
			return ignoreList;
		}
		
		
}
