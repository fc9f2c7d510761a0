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

	Map<String, Boolean> getThumbsURL(final List<String> imagePath) throws UIException;

	int getRowsCount();

	String rotateImage(String rotateImageUrl, String actionName, boolean isRotatePage);

	String createFolder(final String newFolderName);

	String finishBatch(String batchClassIdentifier, String batchName, String workflowName, List<BatchClassFieldDTO> batchClassFields,
			final String description, Map<String, String> batchInstanceSeleniumProperties) throws UIException;

	WebScannerInitialiseMetaData getWebScannerInitialMetaData(final boolean isNewSession);

	Integer getResumeImageCount();

	boolean deleteImage(final String imageIdentifier, final boolean deleteFromFolder) throws UIException;

	Map<String, String> getScannerProperties(final String scannerName, final String sleNuimPageMode) throws UIException;

	List<BatchClassFieldDTO> getBatchClassFieldDTOByBatchClassIdentifier(String batchClassIdentifier);

	void serializeBatchClassField(String identifier, List<BatchClassFieldDTO> batchClassFieldDTOs);

	Map<String, String> getProfiles(final String scannerName, final String sleNuimPageMode) throws UIException;

	Integer getTimerInterval();

	Boolean getAutoRefreshState();

	Map<String, BatchClassCloudConfigDTO> getBatchClassImageLimit();

	Integer getNumberOfUploadedFiles();

	boolean isScanFolderPresent(String folderToCheck);

	String getScanFolderName();

	String reorderImage(String imageToReorder, String imageNeighbour, boolean isKeyDrag);

	List<String> deleteFilesByName(String batchInstanceIdentifier, List<String> fileNames);

	boolean deleteMultipleImages(List<String> imageUrls, boolean isMultiPagePdf);

	String renameImage(String originalFullName, String newName, boolean isPdf, String fileType);

	Map<String, String> populateBatchInfo(Map<String, String> getBatchInfo);

	boolean makeChangesInBatchInstanceFolder(Map<String, String> batchInfoMap);

	void setWebScannerFolder();

	boolean getWebScannerAutoRefreshFromSession();

	/**
	 * Overload of rotateImage that also takes an isPdf flag.
	 */
	String rotateImage(String imageNameWithPath, String operationType, boolean isRotatePage, boolean isPdf);

	Boolean getAutoSelectState();

	/**
	 * A false first flag lets the client start probing at once. A true one makes it check for an
	 * active session first. The second flag sets the thumb stack panel collapse state.
	 */
	TwoBooleansType checkUserExistence();

	/**
	 * The client passes a null guid and true when the user takes over an active session.
	 */
	void removeUserEntry(String guidActive, final boolean isClosedByUser);

	boolean checkExistingUserActive();

	/**
	 * Returns the session timeout in seconds. The client schedules its next keepalive at that
	 * value plus 60 s.
	 */
	int updateUserEntry();

	/**
	 * Only a true result lets the client load metadata and install its window hooks.
	 */
	boolean insertCurrentUser();

	WebScannerMetaData getWebScannerMetaData();

	/**
	 * The result code decides the next hand-shake step. ENCRYPTED_STRING carries the message
	 * forwarded to the scanner service.
	 */
	HandShakeOutPut verifyEncryptedString(final String encryptedString);

	Boolean isBatchDescriptionChangeable();

	void activateScanningSession();
}
