/*
 * GWT RPC contract for the scanner page, served at the relative path
 * webScannerServiceWithoutApplet; the entry point gets its asynchronous proxy through GWT.create.
 * The methods cover image editing, batch and folder handling, and settings lookups, plus the
 * user-entry and handshake calls that the entry point chains during startup.
 */
package com.telrinex.gxt.webscannerwithoutapplet.client;

import com.telrinex.gxt.core.client.DCMARemoteService;
import com.telrinex.gxt.core.shared.dto.BatchClassCloudConfigDTO;
import com.telrinex.gxt.core.shared.dto.BatchClassFieldDTO;
import com.telrinex.gxt.core.shared.dto.WebScannerInitialiseMetaData;
import com.telrinex.gxt.core.shared.exception.UIException;
import com.telrinex.gxt.webscannerwithoutapplet.shared.TwoBooleansType;
import com.telrinex.gxt.webscannerwithoutapplet.shared.WebScannerMetaData;
import com.telrinex.gxt.webscannerwithoutapplet.shared.encrypt.HandShakeOutPut;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;
import java.util.Map;

/**
 * This class defines WebScannerService to be used during implementation of RPC calls.
 * 
 */
@RemoteServiceRelativePath("webScannerServiceWithoutApplet")
public interface WebScannerService extends DCMARemoteService {

	Map<String, Boolean> getThumbsURL(final List<String> originalThumbNailList) throws UIException;

	int getRowsCount();

	String rotateImage(String imageName, String newImageName, boolean isLocalStorage);

	String createFolder(final String batchClassID);

	String finishBatch(String batchClassID, String batchDescription, String scannerfolderName, List<BatchClassFieldDTO> batchClassFields,
			final String batchPriority, Map<String, String> customURLParams) throws UIException;

	WebScannerInitialiseMetaData getWebScannerInitialMetaData(final boolean onBasisOfSorting);

	Integer getResumeImageCount();

	boolean deleteImage(final String imageName, final boolean isLocalStorage) throws UIException;

	Map<String, String> getScannerProperties(final String profileId, final String batchClassID) throws UIException;

	List<BatchClassFieldDTO> getBatchClassFieldDTOByBatchClassIdentifier(String batchClassIdentifier);

	void serializeBatchClassField(String folderName, List<BatchClassFieldDTO> batchClassFieldDTOs);

	Map<String, String> getProfiles(final String batchClassId, final String scannerProfileCookie) throws UIException;

	Integer getTimerInterval();

	Boolean getAutoRefreshState();

	Map<String, BatchClassCloudConfigDTO> getBatchClassImageLimit();

	Integer getNumberOfUploadedFiles();

	boolean isScanFolderPresent(String folderToCheck);

	String getScanFolderName();

	String reorderImage(String originalImageUrl, String insertBeforeImageTitle, boolean isLocalStorage);

	List<String> deleteFilesByName(String folderName, List<String> fileNames);

	boolean deleteMultipleImages(List<String> imageNames, boolean isLocalStorage);

	String renameImage(String originalImageUrl, String imageName, boolean isLocalStorage, String action);

	Map<String, String> populateBatchInfo(Map<String, String> parameterMap);

	boolean makeChangesInBatchInstanceFolder(Map<String, String> batchInfoMap);

	void setWebScannerFolder();

	boolean getWebScannerAutoRefreshFromSession();

	/**
	 * Overload of rotateImage that adds an isClockWise flag for the rotation direction.
	 */
	String rotateImage(String imageName, String newImageName, boolean isClockWise, boolean isLocalStorage);

	Boolean getAutoSelectState();

	/**
	 * The entry point reads the first boolean to decide whether to check for an active session
	 * before probing the toolkit, and the second as the thumbnail panel's collapse state.
	 */
	TwoBooleansType checkUserExistence();

	/**
	 * The client passes a null batch instance identifier and true when the user takes over an active session.
	 */
	void removeUserEntry(String currentBatchInstanceIdentifier, final boolean logWarningLogin);

	/**
	 * A true result makes the entry point ask the user whether to take over the session.
	 */
	boolean checkExistingUserActive();

	/**
	 * The entry point treats the result as a session timeout in seconds and, when it changes,
	 * repeats this call every timeout plus 60 seconds.
	 */
	int updateUserEntry();

	/**
	 * Only true lets the entry point install its window functions and load metadata.
	 */
	boolean insertCurrentUser();

	WebScannerMetaData getWebScannerMetaData();

	/**
	 * The code in the result tells the entry point whether to reject the toolkit, report a version
	 * mismatch or forward the message to the toolkit.
	 */
	HandShakeOutPut verifyEncryptedString(final String encryptedString);

	Boolean isBatchDescriptionChangeable();

	void activateScanningSession();
}
