/*
 * Mirrors ReviewValidateService for GWT's asynchronous RPC. Each method takes the same parameters
 * plus a trailing AsyncCallback typed with the synchronous return type, and Void for a void
 * method. Results arrive through the callback's onSuccess, and a UIException or transport failure
 * through onFailure, rather than as a return value or thrown exception. Any change of name,
 * parameters or return type in one interface needs the same change in the other.
 */
package com.telrinex.gxt.rv.client;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.gxt.core.client.DCMARemoteServiceAsync;
import com.telrinex.gxt.core.shared.dto.RegexSuggestDTO;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Asynchronous form of {@link ReviewValidateService}.
 */
public interface ReviewValidateServiceAsync extends DCMARemoteServiceAsync {

	void getBatch(String batchInstanceIdentifier, AsyncCallback<Batch> callback);

	void saveBatch(Batch batch, AsyncCallback<Void> callback);

	void getAllUsers(AsyncCallback<Set<String>> callback);

	void getAllRoles(AsyncCallback<Set<String>> callback);

	void getAllEmails(String userOrRoles, boolean isUser, AsyncCallback<String> callback);

	void suspendBatchWithEmailNotification(String emails, String message, String user, boolean isUser,
			String batchInstanceIdentifier, boolean isProcessed, boolean isEmailNotification, AsyncCallback<String> callback);

	/**
	 * A search that finds nothing delivers null to onSuccess, not an empty map, so callers must
	 * check for it.
	 */
	void searchFuzzyDB(String batchInstanceIdentifier, String documentType, String searchText, String fieldName,
			AsyncCallback<Map<String, List<List<String>>>> callback);

	void getRegexSuggestions(String batchClassIdentifier, String text, AsyncCallback<RegexSuggestDTO> callback);

	void createType(String batchClassIdentifier, String viewType, String typeName, String value, List<String> dictionaryTokens,
			AsyncCallback<Void> callback);

	void learnFiles(String batchInstanceIdentifier, String documentType, List<String> firstPageUrls, List<String> middlePageUrls,
			List<String> lastPageUrls, AsyncCallback<Void> callback);
}
