package com.telrinex.gxt.webscanner.server;

import com.telrinex.dcma.da.domain.WebScannerUsers;
import com.telrinex.dcma.da.service.WebScannerUsersService;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.gxt.core.server.DCMARemoteServiceServlet;
import com.telrinex.gxt.core.shared.dto.BatchClassCloudConfigDTO;
import com.telrinex.gxt.core.shared.dto.BatchClassFieldDTO;
import com.telrinex.gxt.core.shared.dto.WebScannerInitialiseMetaData;
import com.telrinex.gxt.core.shared.exception.UIException;
import com.telrinex.gxt.webscanner.client.WebScannerService;
import com.telrinex.gxt.webscanner.client.event.ScanEvent;
import com.telrinex.gxt.webscanner.shared.TwoBooleansType;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * RPC service of the web scanner screen with the applet. The applet uploads each page with its display image and
 * thumbnail (the upload servlet), so the scan session's files all live on the server: the work is that of the service
 * of the screen without applet, called with remote storage. The user's session entry is told by its HTTP session id.
 */
public class WebScannerServiceImpl extends DCMARemoteServiceServlet implements WebScannerService {

	private static final long serialVersionUID = 1L;

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(WebScannerServiceImpl.class);

	/**
	 * The scan session's work, done in this servlet's request.
	 */
	private final ScanSession scanSession = new ScanSession();

	/**
	 * The service of the screen without applet, answering in the request of this servlet.
	 */
	private static final class ScanSession extends com.telrinex.gxt.webscannerwithoutapplet.server.WebScannerServiceImpl {

		private static final long serialVersionUID = 1L;

		private void share(final ThreadLocal<HttpServletRequest> requests, final ServletConfig config) throws ServletException {
			perThreadRequest = requests;
			init(config);
		}
	}

	@Override
	public void init(final ServletConfig config) throws ServletException {
		super.init(config);
		perThreadRequest = new ThreadLocal<HttpServletRequest>();
		scanSession.share(perThreadRequest, config);
	}

	@Override
	public Map<String, Boolean> getThumbsURL(final List<String> fileNames) throws UIException {
		return scanSession.getThumbsURL(fileNames);
	}

	@Override
	public int getRowsCount() {
		return scanSession.getRowsCount();
	}

	/**
	 * Rotates a page clockwise, with its display image and thumbnail.
	 */
	@Override
	public String rotateImage(final String imageName, final String newImageName) {
		return scanSession.rotateImage(imageName, newImageName, false);
	}

	/**
	 * Rotates a page clockwise; its display image and thumbnail too when createThumb.
	 */
	@Override
	public String rotateImage(final String imageName, final String newImageName, final boolean createThumb) {
		return scanSession.rotateImage(imageName, newImageName, true, !createThumb);
	}

	@Override
	public String createFolder(final String batchClassIdentifier) {
		return scanSession.createFolder(batchClassIdentifier);
	}

	@Override
	public String finishBatch(final String batchClassIdentifier, final String batchDescription, final String scannerFolderName,
			final List<BatchClassFieldDTO> batchClassFields, final String batchPriority, final Map<String, String> customURLParams)
			throws UIException {
		return scanSession.finishBatch(batchClassIdentifier, batchDescription, scannerFolderName, batchClassFields, batchPriority,
				customURLParams);
	}

	@Override
	public WebScannerInitialiseMetaData getWebScannerInitialMetaData(final boolean onBasisOfSorting) {
		return scanSession.getWebScannerInitialMetaData(onBasisOfSorting);
	}

	@Override
	public Integer getResumeImageCount() {
		return scanSession.getResumeImageCount();
	}

	@Override
	public boolean deleteImage(final String imageName) throws UIException {
		return scanSession.deleteImage(imageName, false);
	}

	@Override
	public Map<String, String> getScannerProperties(final String profileId, final String batchClassIdentifier) throws UIException {
		return scanSession.getScannerProperties(profileId, batchClassIdentifier);
	}

	@Override
	public List<BatchClassFieldDTO> getBatchClassFieldDTOByBatchClassIdentifier(final String batchClassIdentifier) {
		return scanSession.getBatchClassFieldDTOByBatchClassIdentifier(batchClassIdentifier);
	}

	@Override
	public void serializeBatchClassField(final String folderName, final List<BatchClassFieldDTO> fields) {
		scanSession.serializeBatchClassField(folderName, fields);
	}

	@Override
	public Map<String, String> getProfiles(final String batchClassIdentifier, final String scannerProfileCookie) throws UIException {
		return scanSession.getProfiles(batchClassIdentifier, scannerProfileCookie);
	}

	@Override
	public Integer getTimerInterval() {
		return scanSession.getTimerInterval();
	}

	@Override
	public Boolean getAutoRefreshState() {
		return scanSession.getAutoRefreshState();
	}

	@Override
	public Map<String, BatchClassCloudConfigDTO> getBatchClassImageLimit() {
		return scanSession.getBatchClassImageLimit();
	}

	@Override
	public Integer getNumberOfUploadedFiles() {
		return scanSession.getNumberOfUploadedFiles();
	}

	@Override
	public boolean isScanFolderPresent(final String folderName) {
		return scanSession.isScanFolderPresent(folderName);
	}

	@Override
	public String getScanFolderName() {
		return scanSession.getScanFolderName();
	}

	@Override
	public String reorderImage(final String imageUrl, final String insertBeforeImageTitle) {
		return scanSession.reorderImage(imageUrl, insertBeforeImageTitle, false);
	}

	@Override
	public List<String> deleteFilesByName(final String folderName, final List<String> fileNames) {
		return scanSession.deleteFilesByName(folderName, fileNames);
	}

	@Override
	public boolean deleteMultipleImages(final List<String> imageNames) {
		return scanSession.deleteMultipleImages(imageNames, false);
	}

	/**
	 * Renames a page before pages are inserted before it or it is scanned again; the applet names the new pages so that
	 * they sort before it.
	 */
	@Override
	public String renameImage(final String imageUrl, final String imageName) {
		return scanSession.renameImage(imageUrl, imageName, false, ScanEvent.ScanAction.INSERT.name());
	}

	@Override
	public Map<String, String> populateBatchInfo(final Map<String, String> parameterMap) {
		return scanSession.populateBatchInfo(parameterMap);
	}

	@Override
	public boolean makeChangesInBatchInstanceFolder(final Map<String, String> batchDetailsMap) {
		return scanSession.makeChangesInBatchInstanceFolder(batchDetailsMap);
	}

	@Override
	public void setWebScannerFolder() {
		scanSession.setWebScannerFolder();
	}

	@Override
	public boolean getWebScannerAutoRefreshFromSession() {
		return scanSession.getWebScannerAutoRefreshFromSession();
	}

	@Override
	public Boolean getAutoSelectState() {
		return scanSession.getAutoSelectState();
	}

	/**
	 * @return {@link TwoBooleansType} the HTTP session id of the user's web scanner entry (null when there is none) and
	 *         whether the thumbnail stack starts collapsed
	 */
	@Override
	public TwoBooleansType checkUserExistence() {
		final WebScannerUsers user = getUserEntry();
		return new TwoBooleansType(null == user ? null : user.getSessionID(), scanSession.checkUserExistence().isSecondBoolean());
	}

	/**
	 * Removes the user's web scanner entry, e.g. when the screen is closed.
	 */
	@Override
	public void removeUserEntry(final String message) {
		LOGGER.info("Web scanner closed: ", message);
		scanSession.removeUserEntry(null, false);
	}

	/**
	 * @return {@link String} the HTTP session id of the user's entry while it is active; null when there is none or it was
	 *         idle too long (then it is removed)
	 */
	@Override
	public String checkExistingUserActive() {
		return scanSession.checkExistingUserActive() && null != getUserEntry() ? getUserEntry().getSessionID() : null;
	}

	@Override
	public int updateUserEntry() {
		return scanSession.updateUserEntry();
	}

	/**
	 * Takes over the user's entry for this session (the user chose to go on although another one was active).
	 * 
	 * @return {@link String} the HTTP session id of the new entry, null when it could not be made
	 */
	@Override
	public String allowExistingUserToLogin() {
		scanSession.removeUserEntry(null, true);
		return scanSession.insertCurrentUser() ? getThreadLocalRequest().getSession().getId() : null;
	}

	@Override
	public Boolean isBatchDescriptionChangeable() {
		return scanSession.isBatchDescriptionChangeable();
	}

	private WebScannerUsers getUserEntry() {
		return getSingleBeanOfType(WebScannerUsersService.class).getUserEntry(getUserName());
	}
}
