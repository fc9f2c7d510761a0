/*
 * Declares the server operations of the web scanner screen as a GWT RPC service, reached at the
 * relative path "webScannerService". GWT pairs this interface with WebScannerServiceAsync by name
 * and signature. Client code such as ButtonPanelPresenter calls the async twin, and the server
 * implements this synchronous form.
 */
package com.telrinex.gxt.webscanner.client;

import com.telrinex.gxt.core.client.DCMARemoteService;
import com.telrinex.gxt.core.shared.dto.BatchClassCloudConfigDTO;
import com.telrinex.gxt.core.shared.dto.BatchClassFieldDTO;
import com.telrinex.gxt.core.shared.dto.WebScannerInitialiseMetaData;
import com.telrinex.gxt.core.shared.exception.UIException;
import com.telrinex.gxt.webscanner.shared.TwoBooleansType;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;
import java.util.Map;

/**
 * 
 * It provides an interface for operations on the server
 */
@RemoteServiceRelativePath("webScannerService")
public interface WebScannerService extends DCMARemoteService {

	/**
	 * Declared UIException is serialized back to the client, so callers receive it in the
	 * callback's onFailure rather than as a generic RPC failure.
	 */
	Map<String, Boolean> getThumbsURL(List<String> fileNames) throws UIException;

	int getRowsCount();

	String rotateImage(String imageName, String newImageName);

	String createFolder(String batchClassIdentifier);

	/**
	 * The client tells an instance-limit failure apart from other failures only by the exception
	 * message "Instance Error". That message text is therefore part of this method's contract.
	 */
	String finishBatch(String batchClassIdentifier, String batchDescription, String scannerFolderName,
			List<BatchClassFieldDTO> batchClassFields, String batchPriority, Map<String, String> customURLParams)
			throws UIException;

	WebScannerInitialiseMetaData getWebScannerInitialMetaData(boolean onBasisOfSorting);

	Integer getResumeImageCount();

	boolean deleteImage(String imageName) throws UIException;

	/**
	 * The client reads the keys "rescan", "delete" and "maxScanCount" from the result. A missing
	 * key leaves that feature off.
	 */
	Map<String, String> getScannerProperties(String profileId, String batchClassIdentifier) throws UIException;

	List<BatchClassFieldDTO> getBatchClassFieldDTOByBatchClassIdentifier(String batchClassIdentifier);

	void serializeBatchClassField(String folderName, List<BatchClassFieldDTO> fieldsList);

	/**
	 * The result may hold a "rescanEnabledStatus" entry, which the client removes before listing
	 * the remaining entries as profiles.
	 */
	Map<String, String> getProfiles(String batchClassIdentifier, String scannerProfileCookie) throws UIException;

	Integer getTimerInterval();

	Boolean getAutoRefreshState();

	Map<String, BatchClassCloudConfigDTO> getBatchClassImageLimit();

	Integer getNumberOfUploadedFiles();

	boolean isScanFolderPresent(String folderName);

	String getScanFolderName();

	String reorderImage(String imageUrl, String insertBeforeImageTitle);

	List<String> deleteFilesByName(String folderName, List<String> selectedImagesTitle);

	boolean deleteMultipleImages(List<String> imageList);

	String renameImage(String imageUrl, String imageName);

	/**
	 * The client reads folderName, batchInstanceId, batchClassId, batchClassDesc, batchPriority,
	 * displayFileName and webScannerURL from the result, and shows an error for a null map.
	 */
	Map<String, String> populateBatchInfo(Map<String, String> parameterMap);

	boolean makeChangesInBatchInstanceFolder(Map<String, String> batchInstanceUpdateData);

	void setWebScannerFolder();

	boolean getWebScannerAutoRefreshFromSession();

	/**
	 * Overload of the two-argument rotateImage; the async interface must declare both variants
	 * too.
	 */
	String rotateImage(String imageName, String newImageName, boolean createThumb);

	Boolean getAutoSelectState();

	TwoBooleansType checkUserExistence();
	
	void removeUserEntry(String message);

	String checkExistingUserActive();

	int updateUserEntry();

	String allowExistingUserToLogin();

	Boolean isBatchDescriptionChangeable();
}
