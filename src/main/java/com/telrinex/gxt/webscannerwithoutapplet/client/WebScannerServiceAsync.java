/*
 * Client-side asynchronous mirror of the synchronous web scanner RPC interface, which GWT pairs
 * with it by name and signature. Each method takes its synchronous twin's parameters in the same
 * order, plus a trailing AsyncCallback typed with the boxed return type, or Void for void methods.
 * A call returns at once; the result later arrives in onSuccess and any server exception,
 * UIException included, in onFailure. Any method added, removed or changed here needs the same
 * change in the synchronous interface, or the pairing breaks.
 */
package com.telrinex.gxt.webscannerwithoutapplet.client;

import com.telrinex.gxt.core.client.DCMARemoteServiceAsync;
import com.telrinex.gxt.core.shared.dto.BatchClassCloudConfigDTO;
import com.telrinex.gxt.core.shared.dto.BatchClassFieldDTO;
import com.telrinex.gxt.core.shared.dto.WebScannerInitialiseMetaData;
import com.telrinex.gxt.webscannerwithoutapplet.shared.TwoBooleansType;
import com.telrinex.gxt.webscannerwithoutapplet.shared.WebScannerMetaData;
import com.telrinex.gxt.webscannerwithoutapplet.shared.encrypt.HandShakeOutPut;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import java.util.Map;

/**
 * The asynchronous side of {@link WebScannerService}.
 */
public interface WebScannerServiceAsync extends DCMARemoteServiceAsync {

	void getThumbsURL(final List<String> originalThumbNailList, AsyncCallback<Map<String, Boolean>> callback);

	/**
	 * The synchronous method's primitive int result arrives here boxed as an Integer.
	 */
	void getRowsCount(AsyncCallback<Integer> callback);

	void rotateImage(String imageName, String newImageName, boolean isLocalStorage, AsyncCallback<String> callback);

	void createFolder(final String batchClassID, AsyncCallback<String> callback);

	/**
	 * A UIException thrown by the server while finishing the batch is not thrown from this call;
	 * it reaches the callback's onFailure, and on success the callback gets the server's String
	 * result.
	 */
	void finishBatch(String batchClassID, String batchDescription, String scannerfolderName, List<BatchClassFieldDTO> batchClassFields, final String batchPriority, Map<String, String> customURLParams, AsyncCallback<String> callback);

	void getWebScannerInitialMetaData(final boolean onBasisOfSorting, AsyncCallback<WebScannerInitialiseMetaData> callback);

	void getResumeImageCount(AsyncCallback<Integer> callback);

	void deleteImage(final String imageName, final boolean isLocalStorage, AsyncCallback<Boolean> callback);

	void getScannerProperties(final String profileId, final String batchClassID, AsyncCallback<Map<String, String>> callback);

	void getBatchClassFieldDTOByBatchClassIdentifier(String batchClassIdentifier, AsyncCallback<List<BatchClassFieldDTO>> callback);

	/**
	 * With a Void callback, onSuccess carries no value and only signals that the call completed.
	 */
	void serializeBatchClassField(String folderName, List<BatchClassFieldDTO> batchClassFieldDTOs, AsyncCallback<Void> callback);

	void getProfiles(final String batchClassId, final String scannerProfileCookie, AsyncCallback<Map<String, String>> callback);

	void getTimerInterval(AsyncCallback<Integer> callback);

	void getAutoRefreshState(AsyncCallback<Boolean> callback);

	void getBatchClassImageLimit(AsyncCallback<Map<String, BatchClassCloudConfigDTO>> callback);

	void getNumberOfUploadedFiles(AsyncCallback<Integer> callback);

	void isScanFolderPresent(String folderToCheck, AsyncCallback<Boolean> callback);

	void getScanFolderName(AsyncCallback<String> callback);

	void reorderImage(String originalImageUrl, String insertBeforeImageTitle, boolean isLocalStorage, AsyncCallback<String> callback);

	void deleteFilesByName(String folderName, List<String> fileNames, AsyncCallback<List<String>> callback);

	void deleteMultipleImages(List<String> imageNames, boolean isLocalStorage, AsyncCallback<Boolean> callback);

	void renameImage(String originalImageUrl, String imageName, boolean isLocalStorage, String action, AsyncCallback<String> callback);

	void populateBatchInfo(Map<String, String> parameterMap, AsyncCallback<Map<String, String>> callback);

	void makeChangesInBatchInstanceFolder(Map<String, String> batchInfoMap, AsyncCallback<Boolean> callback);

	void setWebScannerFolder(AsyncCallback<Void> callback);

	void getWebScannerAutoRefreshFromSession(AsyncCallback<Boolean> callback);

	/**
	 * Overload of the three-argument rotateImage above; GWT tells the two apart by the extra
	 * boolean, so the parameter order must match the synchronous declaration exactly.
	 */
	void rotateImage(String imageName, String newImageName, boolean isClockWise, boolean isLocalStorage, AsyncCallback<String> callback);

	void getAutoSelectState(AsyncCallback<Boolean> callback);

	void checkUserExistence(AsyncCallback<TwoBooleansType> callback);

	void removeUserEntry(String currentBatchInstanceIdentifier, final boolean logWarningLogin, AsyncCallback<Void> callback);

	void checkExistingUserActive(AsyncCallback<Boolean> callback);

	/**
	 * The int timeout comes back boxed as an Integer, so the client can schedule its next
	 * keepalive only inside onSuccess.
	 */
	void updateUserEntry(AsyncCallback<Integer> callback);

	void insertCurrentUser(AsyncCallback<Boolean> callback);

	void getWebScannerMetaData(AsyncCallback<WebScannerMetaData> callback);

	/**
	 * The HandShakeOutPut arrives in onSuccess, so the next hand-shake step can only start from
	 * within the callback.
	 */
	void verifyEncryptedString(final String encryptedString, AsyncCallback<HandShakeOutPut> callback);

	void isBatchDescriptionChangeable(AsyncCallback<Boolean> callback);

	void activateScanningSession(AsyncCallback<Void> callback);
}
