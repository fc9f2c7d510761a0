package com.telrinex.dcma.twain;

import com.telrinex.dcma.twain.service.TwainScannerService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ScannerStatusConveyerServlet is used to convey the status of scanning images from application module to the web module in order to
 * proceed with the scanning of the images.
 * <p>
 */

public class ScannerStatusConveyerServlet extends DCMAHttpServlet {

	/**
	 * serialVersionUID long
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * IMAGE_NAME String
	 */
	private static final String IMAGE_NAME = "IMAGE_NAME";

	/**
	 * IS_SCANNER_DRIVER_SELECTED String
	 */
	private static final String IS_SCANNER_DRIVER_SELECTED = "isScannerDriverSelected";

	/**
	 * IS_UPLOAD_COMPLETED String
	 */
	private static final String IS_UPLOAD_COMPLETED = "isUploadCompleted";

	/**
	 * IS_SCAN_LIMIT_REACHED String
	 */
	private static final String IS_SCAN_LIMIT_REACHED = "isScanLimitReached";

	/**
	 * USER String
	 */
	private static final String USER = "user";

	/**
	 * STATUS_CONVEYER String
	 */
	private static final String STATUS_CONVEYER = "StatusConveyer";

	/**
	 * TRUE String
	 */
	private static final String TRUE = "true";

	/**
	 * GET String
	 */
	private static final String GET = "get";

	/**
	 * IS_STOP String
	 */
	private static final String IS_STOP = "isStop";

	/**
	 * ALLOW_ACCESS_ORIGIN_RESPONSE_KEY String
	 */
	private static final String ALLOW_ACCESS_ORIGIN_RESPONSE_KEY = "Access-Control-Allow-Origin";

	/**
	 * ALLOW_ACCESS_ORIGIN_RESPONSE_VALUE String
	 */
	private static final String ALLOW_ACCESS_ORIGIN_RESPONSE_VALUE = "*";

	/**
	 * ALLOW_ACCESS_HEADER_RESPONSE_KEY String
	 */
	private static final String ALLOW_ACCESS_HEADER_RESPONSE_KEY = "Access-Control-Allow-Headers";

	/**
	 * ALLOW_ACCESS_HEADER_RESPONSE_VALUE String
	 */
	private static final String ALLOW_ACCESS_HEADER_RESPONSE_VALUE = "Content-Type, User-Agent, If-Modified-Since, Cache-Control";

	/**
	 * CLEAR_USER_MAP String
	 */
	private static final String CLEAR_USER_MAP = "clearUserMap";

	/**
	 * userScannerDriverMap Map<String, String>
	 */
	Map<String, String> userScannerDriverMap = new HashMap<String, String>();

	/**
	 * userUploadStatusMap Map<String, String>
	 */
	Map<String, String> userUploadStatusMap = new HashMap<String, String>();

	/**
	 * scanningLimitReachedVsUserMap Map<String, String>
	 */
	Map<String, String> scanningLimitReachedVsUserMap = new HashMap<String, String>();

	/**
	 * userStopScanningStatusMap Map<String, String>
	 */
	Map<String, String> userStopScanningStatusMap = new HashMap<String, String>();

	/**
	 * CHECK_PSIP_DRIVER_SELECTED String
	 */
	private static String CHECK_PSIP_DRIVER_SELECTED = "checkPSIPDriverSelected";

	/**
	 * userSelectedScannerNameMap Map<String, String>
	 */
	Map<String, String> userSelectedScannerNameMap = new HashMap<String, String>();

	/**
	 * IS_APPLET_INITIALISED String: the applet tells it has started (under the user "Initialise", it knows no user yet);
	 * the screen asks it for its user before it sets the scanner up.
	 */
	private static final String IS_APPLET_INITIALISED = "isAppletInitialised";

	/**
	 * appletInitialised String: what the applet told last, until a screen has read it.
	 */
	private String appletInitialised;

	/**
	 * EMPTY_STRING String
	 */
	private String EMPTY_STRING = "";

	/**
	 * Overriding method of DCMAHttpServlet class to process the get request in the servlets. This method is used to process the
	 * incoming information of the get request.
	 * 
	 * @param request {@link HttpServletRequest}
	 * @param response {@link HttpServletResponse}
	 * @throws {@link IOException}
	 */
	@Override
	public final void doGet(final HttpServletRequest request, final HttpServletResponse response) throws IOException {
		doPost(request, response);
	}

	/**
	 * Method to process post requests.
	 * <p>
	 * This method adds the parameters from the added into the request parameter and process them.
	 * </p>
	 * 
	 * @param request {@link HttpServletRequest}
	 * @param response {@link HttpServletResponse}
	 * @throws {@link IOException}
	 */
	@Override
	public final void doPost(final HttpServletRequest request, final HttpServletResponse response) throws IOException {
		final TwainScannerService twainScanService = getSingleBeanOfType(TwainScannerService.class);
		final String user = request.getParameter(USER);
		response.addHeader(ALLOW_ACCESS_ORIGIN_RESPONSE_KEY, ALLOW_ACCESS_ORIGIN_RESPONSE_VALUE);
		response.addHeader(ALLOW_ACCESS_HEADER_RESPONSE_KEY, ALLOW_ACCESS_HEADER_RESPONSE_VALUE);

		if (null != user && !user.isEmpty()) {
			final String statusConveyer = request.getParameter(STATUS_CONVEYER);
			if (statusConveyer != null && statusConveyer.equalsIgnoreCase(TRUE)) {
				String scannerDriverSelected = request.getParameter(IS_SCANNER_DRIVER_SELECTED);
				if (scannerDriverSelected != null && !scannerDriverSelected.isEmpty()) {
					synchronized (userScannerDriverMap) {
						userScannerDriverMap.put(user, scannerDriverSelected);
					}
				}
				String uploadCompleted = request.getParameter(IS_UPLOAD_COMPLETED);
				if (uploadCompleted != null && !uploadCompleted.isEmpty()) {
					synchronized (userUploadStatusMap) {
						userUploadStatusMap.put(user, uploadCompleted);
					}
				}
				String failureImageName = request.getParameter(IMAGE_NAME);
				if (failureImageName != null && !failureImageName.isEmpty()) {
					twainScanService.addFailureImageName(user, failureImageName);
				}
				String scanLimitReached = request.getParameter(IS_SCAN_LIMIT_REACHED);
				if (scanLimitReached != null && !scanLimitReached.isEmpty()) {
					synchronized (scanningLimitReachedVsUserMap) {
						scanningLimitReachedVsUserMap.put(user, scanLimitReached);
					}
				}
				String stopScanner = request.getParameter(IS_STOP);
				if (stopScanner != null && !stopScanner.isEmpty()) {
					synchronized (userStopScanningStatusMap) {
						userStopScanningStatusMap.put(user, stopScanner);
					}
				}

				String scannerName = request.getParameter(CHECK_PSIP_DRIVER_SELECTED);
				if (null != scannerName && !scannerName.isEmpty()) {
					synchronized (userSelectedScannerNameMap) {
						userSelectedScannerNameMap.put(user, scannerName);
					}

				}
				String initialised = request.getParameter(IS_APPLET_INITIALISED);
				if (null != initialised && !initialised.isEmpty()) {
					synchronized (this) {
						appletInitialised = initialised;
					}
				}
			} else {
				String clearMap = request.getParameter(CLEAR_USER_MAP);
				if (null != clearMap && clearMap.equalsIgnoreCase(GET)) {
					LOGGER.info("Removing User Data: " + user);
					synchronized (userScannerDriverMap) {
						userScannerDriverMap.remove(user);
					}
					synchronized (userUploadStatusMap) {
						userUploadStatusMap.remove(user);
					}
					synchronized (scanningLimitReachedVsUserMap) {
						scanningLimitReachedVsUserMap.remove(user);
					}
					synchronized (userStopScanningStatusMap) {
						userStopScanningStatusMap.remove(user);
					}

				}
				String driverSelected = request.getParameter(IS_SCANNER_DRIVER_SELECTED);
				String value;
				if (driverSelected != null && driverSelected.equalsIgnoreCase(GET)) {
					synchronized (userScannerDriverMap) {
						value = userScannerDriverMap.remove(user);
					}
					if (value != null) {
						response.addHeader(IS_SCANNER_DRIVER_SELECTED, value);
					}
				}
				String uploadCompleted = request.getParameter(IS_UPLOAD_COMPLETED);
				if (uploadCompleted != null && uploadCompleted.equalsIgnoreCase(GET)) {
					synchronized (userUploadStatusMap) {
						value = userUploadStatusMap.remove(user);
					}
					if (value != null) {
						response.addHeader(IS_UPLOAD_COMPLETED, value);
					}
				}
				String scanLimitReached = request.getParameter(IS_SCAN_LIMIT_REACHED);
				if (scanLimitReached != null && scanLimitReached.equalsIgnoreCase(GET)) {
					synchronized (scanningLimitReachedVsUserMap) {
						value = scanningLimitReachedVsUserMap.remove(user);
					}
					if (value != null) {
						response.addHeader(IS_SCAN_LIMIT_REACHED, value);
					}
				}
				String stopScanner = request.getParameter(IS_STOP);
				if (stopScanner != null && stopScanner.equalsIgnoreCase(GET)) {
					synchronized (userStopScanningStatusMap) {
						value = userStopScanningStatusMap.remove(user);
					}
					if (value != null) {
						response.addHeader(IS_STOP, value);
					}
				}
				String selectedScannerStatus = request.getParameter(CHECK_PSIP_DRIVER_SELECTED);
				synchronized (userSelectedScannerNameMap) {
					final String selectedScannerName = userSelectedScannerNameMap.get(user);
					if (null != selectedScannerStatus && selectedScannerStatus.equalsIgnoreCase(GET) && null != selectedScannerName
							&& !selectedScannerName.equals(EMPTY_STRING)) {
						response.addHeader(CHECK_PSIP_DRIVER_SELECTED, selectedScannerName);
						userSelectedScannerNameMap.remove(user);
					}
				}
				String appletInitialisedStatus = request.getParameter(IS_APPLET_INITIALISED);
				synchronized (this) {
					if (null != appletInitialisedStatus && appletInitialisedStatus.equalsIgnoreCase(GET) && null != appletInitialised) {
						response.addHeader(IS_APPLET_INITIALISED, appletInitialised);
						appletInitialised = null;
					}
				}

			}
		}

	}
}
