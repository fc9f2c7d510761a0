package com.telrinex.dcma.filebound.constant;

/**
 * Constants of the FileBound export plug-in and of the FileBound web API it calls.
 */
public interface FileBoundConstants {

	/**
	 * Name of the plug-in whose configuration (FileBoundProperties) the export reads.
	 */
	String FILEBOUND_PLUGIN_NAME = "FILEBOUND_PLUGIN";

	/**
	 * Value of the switch that turns the export on, compared without case.
	 */
	String SWITCH_ON = "ON";

	/**
	 * Export format sending each document's final multi-page PDF; any other value sends its final multi-page TIFF.
	 */
	String EXPORT_FORMAT_PDF = "PDF";

	/**
	 * Path, under the connection URL, of the sign-in: POST with the parameters username and password, answered with
	 * the session's guid.
	 */
	String LOGIN_PATH = "/api/login";

	/**
	 * Path of the sign-out: POST with the parameter guid.
	 */
	String LOGOUT_PATH = "/api/logout";

	/**
	 * Path of the project look-up: GET with the parameters name and guid, answered with the project's id.
	 */
	String PROJECTS_PATH = "/api/projects";

	/**
	 * Path format of a project's files: POST with the parameters field1 … fieldN and guid, answered with the id of the
	 * file holding these index values (found or made).
	 */
	String PROJECT_FILES_PATH = "/api/projects/%s/files";

	/**
	 * Path format of a file's documents: multipart POST with the parts divider, extension, name and file, answered with
	 * the new document's id.
	 */
	String FILE_DOCUMENTS_PATH = "/api/files/%s/documents";

	/**
	 * Parameter names of the web API.
	 */
	String PARAM_USERNAME = "username";

	String PARAM_PASSWORD = "password";

	String PARAM_GUID = "guid";

	String PARAM_NAME = "name";

	String PARAM_FIELD = "field";

	String PARAM_DIVIDER = "divider";

	String PARAM_EXTENSION = "extension";

	String PARAM_FILE = "file";
}
