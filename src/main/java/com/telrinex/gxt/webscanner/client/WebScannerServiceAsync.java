/*
 * Declares the callback form of WebScannerService that client code calls. GWT builds its proxy
 * from the synchronous interface, so each name and parameter list here must match a method there,
 * followed by one AsyncCallback. Every method returns at once, and the result arrives later in
 * onSuccess or onFailure.
 */
package com.telrinex.gxt.webscanner.client;

import com.telrinex.gxt.core.client.DCMARemoteServiceAsync;
import com.telrinex.gxt.core.shared.dto.BatchClassCloudConfigDTO;
import com.telrinex.gxt.core.shared.dto.BatchClassFieldDTO;
import com.telrinex.gxt.core.shared.dto.WebScannerInitialiseMetaData;
import com.telrinex.gxt.webscanner.shared.TwoBooleansType;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import java.util.Map;

/**
 * It provides an asynchronous interface for operations on the server
 */
public interface WebScannerServiceAsync extends DCMARemoteServiceAsync {

	/**
	 * Each method mirrors WebScannerService, with the result moved into a trailing AsyncCallback.
	 * Primitive results become boxed types and void becomes Void, as with getRowsCount and
	 * serializeBatchClassField. Calls return at once, and callers should not rely on the order in
	 * which callbacks complete.
	 */
	void getThumbsURL(List<String> fileNames, AsyncCallback<Map<String, Boolean>> callback);

	void getRowsCount(AsyncCallback<Integer> callback);

	void rotateImage(String imageName, String newImageName, AsyncCallback<String> callback);

	void createFolder(String batchClassIdentifier, AsyncCallback<String> callback);

	void finishBatch(String batchClassIdentifier, String batchDescription, String scannerFolderName,
			List<BatchClassFieldDTO> batchClassFields, String batchPriority, Map<String, String> customURLParams,
			AsyncCallback<String> callback);

	/**
	 * onSuccess may receive null; ButtonPanelPresenter then leaves the batch class list and the
	 * sort order unchanged.
	 */
	void getWebScannerInitialMetaData(boolean onBasisOfSorting, AsyncCallback<WebScannerInitialiseMetaData> callback);

	void getResumeImageCount(AsyncCallback<Integer> asyncCallback);

	void getScannerProperties(String profileId, String batchClassIdentifier, AsyncCallback<Map<String, String>> callback);

	void deleteImage(String imageName, AsyncCallback<Boolean> callback);

	void getBatchClassFieldDTOByBatchClassIdentifier(String batchClassIdentifier, AsyncCallback<List<BatchClassFieldDTO>> callback);

	/**
	 * With a Void callback, onSuccess receives null and only signals completion.
	 */
	void serializeBatchClassField(String folderName, List<BatchClassFieldDTO> fieldsList, AsyncCallback<Void> callback);

	void getProfiles(String batchClassIdentifier, String scannerProfileCookie, AsyncCallback<Map<String, String>> callback);

	void getTimerInterval(AsyncCallback<Integer> callback);

	void getAutoRefreshState(AsyncCallback<Boolean> callback);

	/**
	 * The caller merges a non-empty answer into its own limit map and never removes entries. A
	 * failure changes nothing.
	 */
	void getBatchClassImageLimit(AsyncCallback<Map<String, BatchClassCloudConfigDTO>> callback);

	/**
	 * ButtonPanelPresenter ignores the count. Success stops the scan at once, and failure stops it
	 * 1.5 seconds later.
	 */
	void getNumberOfUploadedFiles(AsyncCallback<Integer> callback);

	/**
	 * Although the server returns a primitive boolean, the caller still treats a null Boolean as a
	 * missing folder.
	 */
	void isScanFolderPresent(String folderName, AsyncCallback<Boolean> callback);

	void getScanFolderName(AsyncCallback<String> callback);

	void reorderImage(String imageUrl, String insertBeforeImageTitle, AsyncCallback<String> callback);

	void deleteFilesByName(String folderName, List<String> selectedImagesTitle, AsyncCallback<List<String>> callback);

	/**
	 * A false answer shows a "folder_not_present" error instead of firing the delete event.
	 */
	void deleteMultipleImages(List<String> imageList, AsyncCallback<Boolean> callback);

	void renameImage(String imageUrl, String imageName, AsyncCallback<String> callback);

	void populateBatchInfo(Map<String, String> parameterMap, AsyncCallback<Map<String, String>> callback);

	/**
	 * Review Validate opens whatever this call returns, including after a failure.
	 */
	void makeChangesInBatchInstanceFolder(Map<String, String> batchInstanceUpdateData, AsyncCallback<Boolean> callback);

	void setWebScannerFolder(AsyncCallback<Void> asyncCallback);

	void getWebScannerAutoRefreshFromSession(AsyncCallback<Boolean> asyncCallback);

	/**
	 * Distinguished from the three-argument rotateImage above only by the boolean createThumb.
	 */
	void rotateImage(String imageName, String newImageName, boolean createThumb, AsyncCallback<String> callback);

	void getAutoSelectState(AsyncCallback<Boolean> callback);

	void checkUserExistence(AsyncCallback<TwoBooleansType> asyncCallback);

	/**
	 * The message travels to the server; the callback carries no result.
	 */
	void removeUserEntry(String message, AsyncCallback<Void> callback);

	void checkExistingUserActive(AsyncCallback<String> asyncCallback);

	void updateUserEntry(AsyncCallback<Integer> asyncCallback);

	void allowExistingUserToLogin(AsyncCallback<String> asyncCallback);

	void isBatchDescriptionChangeable(AsyncCallback<Boolean> asyncCallback);
}
