/*
 * Relative paths of the scanner service's HTTP endpoints, kept as string constants for client
 * calls.
 */
package com.telrinex.gxt.webscannerwithoutapplet.client;

public interface ScannerAPIUrls {

	String WELCOME_API = "/webscanner/";
	String GET_SCANNER_LIST_API = "/webscanner/scannerlist";
	String SELECT_SCANNER_API = "/webscanner/selectscanner";
	String PERFORM_OPERATION_API = "/webscanner/startscanner";

	String FINISHED_SCANNING_API = "/webscanner/finishedScanning";

	/**
	 * Unlike the other endpoints, this path sits under /api rather than /webscanner.
	 */
	String SCANNER_LIMIT_API = "/api/greetings";
	String IS_STOP_API = "/webscanner/scannedstatus";
	String GET_IMAGE_BY_ID_API = "/webscanner/getimagepath";
	String STOP_SCANNING_API = "/webscanner/stopscanner";
	/**
	 * API used for getting the scanning upload status.
	 */
	String IS_UPLOADED_API = "/webscanner/scanningUploadStatus";
	String DELETE_IMAGES_API = "/webscanner/deleteImages";
	String RENAME_IMAGE_API = "/webscanner/renameImage";
	String ROTATE_IMAGE_API = "/webscanner/rotateImage";
	/**
	 * Ends in a query parameter, so callers append the path value directly to this string.
	 */
	String GETIMAGEPATH = "/webscanner/getImage?path=";
	String IS_RESCAN_INSERT_STOP_API = "/webscanner/rescanInsertScannedstatus";
	String REORDER_IMAGE_API = "/webscanner/reorderImage";
	String REMOVE_USER_API = "/webscanner/removeUser";
	String GET_ENCRYPTED_STRING = "/webscanner/getEncrytedString";
	String VERIFY_ENCRYPTED_STRING = "/webscanner/verifyEncrytedString";

}
