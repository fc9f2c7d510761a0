/*
 * Uploads one local file to a Box folder and attaches a flat key/value metadata instance to it.
 * performExportToBox runs the steps in a fixed order: getBOXConnection builds an authenticated
 * connection, getBoxFolder picks the target folder, uploadFile sends the content and may rename it
 * or set a description, and uploadMetaData writes the map onto the new file. The connection uses
 * either JWT app authentication, acting as a user found by ID or by name within an enterprise, or
 * a plain developer token. No state is kept between calls, so every export builds its own
 * connection and token cache.
 */
package com.telrinex.dcma.box;

import com.box.sdk.BoxAPIConnection;
import com.box.sdk.BoxFile;
import com.box.sdk.BoxFolder;
import com.box.sdk.BoxUser;
import com.box.sdk.EncryptionAlgorithm;
import com.box.sdk.IAccessTokenCache;
import com.box.sdk.InMemoryLRUAccessTokenCache;
import com.box.sdk.JWTEncryptionPreferences;
import com.box.sdk.Metadata;
import com.telrinex.dcma.core.component.ICommonConstants;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public class BoxExporter implements ICommonConstants {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(BoxExporter.class);

	/**
	 * Capacity of the LRU token cache that getBOXConnection creates afresh on every call, so
	 * cached tokens are not carried from one export to the next.
	 */
	private static final int MAX_CACHE_ENTRIES = 100;

	/**
	 * Connection type that selects JWT authentication in getBOXConnection; any other value,
	 * including null, falls back to the developer token.
	 */
	private static final String BOX_CONNECTION_TYPE = "0";

	/**
	 * Only static methods are offered, so no instances are created.
	 */
	private BoxExporter() {

	}

	/**
	 * Each step needs the result of the one before it. A DCMAApplicationException from any step is
	 * logged once here and rethrown unchanged, while unchecked exceptions pass through without
	 * this log.
	 */
	public static void performExportToBox(final BoxConnectionProperties boxConnectionProperties,
			final Map<String, String> metaDataMap, final String filepath) throws DCMAApplicationException {

		LOGGER.debug("Exporting File to box system.");

		String boxFileName = boxConnectionProperties.getBoxFilename();
		String boxFileDescription = boxConnectionProperties.getBoxFileDescription();
		try {
			BoxAPIConnection boxAPIConnection = getBOXConnection(boxConnectionProperties);

			BoxFolder boxFolder = getBoxFolder(boxAPIConnection, boxConnectionProperties.getBoxFolderID());

			BoxFile file = uploadFile(boxAPIConnection, boxFolder, boxFileName, boxFileDescription, filepath);

			uploadMetaData(file, metaDataMap);

		} catch (DCMAApplicationException dcmaException) {
			LOGGER.error("Exception occured while exporting file to Box system", dcmaException);
			throw dcmaException;
		}

	}

	/**
	 * The file is first uploaded under its local file name. Only a non-empty boxFileName
	 * replaces that name, through a second request.
	 */
	private static BoxFile uploadFile(final BoxAPIConnection boxAPIConnection, final BoxFolder boxFolder, final String boxFileName,
			final String boxFileDescription, final String filePath) throws DCMAApplicationException {
		LOGGER.debug("Uploading file to box system");
		LOGGER.info("FileName:  ", boxFileName, " , boxFileDescription  : ", boxFileDescription);
		BoxFile boxFile = null;
		boolean fileInfoUpdated = false;
		try (FileInputStream fileInputStream = new FileInputStream(filePath)) {

			// The stored name is the last path segment, e.g. "/data/out/batch1.pdf" is uploaded as
			// "batch1.pdf".
			BoxFile.Info fileInfo = boxFolder.uploadFile(fileInputStream, new File(filePath).getName());
			fileInputStream.close();

			String fileID = fileInfo.getID();
			// A BoxFile handle on the new ID is needed because updateInfo is called on a file
			// object, not on the returned Info.
			boxFile = new BoxFile(boxAPIConnection, fileID);
			if (TelrinexStringUtil.isNotNullOrEmpty(boxFileName)) {
				fileInfoUpdated = true;
				fileInfo.setName(boxFileName);
			}
			if (TelrinexStringUtil.isNotNullOrEmpty(boxFileDescription)) {
				fileInfoUpdated = true;
				fileInfo.setDescription(boxFileDescription);
			}
			// Name and description changes go out in a single updateInfo request, which is skipped
			// when both values are null or empty.
			if (fileInfoUpdated) {
				boxFile.updateInfo(fileInfo);
				LOGGER.info("Meta data set sucessfully.");
			}
		} catch (IOException ioException) {
			LOGGER.info("IO Exception occcured while exporting file to BOX system", ioException);
			// Reached when the local file cannot be opened, such as a missing path; the
			// IOException is kept as the cause.
			throw new DCMAApplicationException("Unable to upload file to Bos system : " + ioException.getMessage(), ioException);
		}

		return boxFile;
	}

	/**
	 * Collects every map entry as a top-level field of one Metadata object and creates it on the
	 * file in a single call.
	 */
	private static void uploadMetaData(BoxFile file, Map<String, String> metaDataMap) {
		Metadata fileMetadata = new Metadata();
		if (CollectionUtil.isNotEmpty(metaDataMap)) {

			for (Map.Entry<String, String> metaData : metaDataMap.entrySet()) {
				// Metadata.add takes a path, so a key such as "invoice" becomes the field
				// "/invoice"; keys are used as given.
				fileMetadata.add("/" + metaData.getKey(), metaData.getValue());
			}
		}

		LOGGER.info("Meta-data : ", fileMetadata);
		// Also called when the map is null or empty, in which case an empty metadata instance is
		// created on the file.
		file.createMetadata(fileMetadata);
		LOGGER.debug("META-DATA set sucessfully.");
	}

	private static BoxFolder getBoxFolder(final BoxAPIConnection boxAPIConnection, final String boxFolderID) {
		LOGGER.debug("Create box folder object.");
		BoxFolder boxFolder;
		// A null or empty folder ID sends the upload to the root folder of the connected account.
		if (TelrinexStringUtil.isNullOrEmpty(boxFolderID)) {
			boxFolder = BoxFolder.getRootFolder(boxAPIConnection);
		} else {
			boxFolder = new BoxFolder(boxAPIConnection, boxFolderID);
		}
		return boxFolder;
	}

	/**
	 * A configured user ID takes precedence. Only when it is absent are the enterprise ID and user
	 * name both required, and with neither set the call fails with DCMAApplicationException.
	 */
	private static BoxAPIConnection getBOXConnection(BoxConnectionProperties boxConnectionProperties)
			throws DCMAApplicationException {
		LOGGER.debug("Cretaing BOX Connection");
		BoxAPIConnection boxAPIConnection = null;
		String privateKey = null;

		try {
			if (BOX_CONNECTION_TYPE.equals(boxConnectionProperties.getConnectionType())) {
				LOGGER.debug("Creating connection using Enterprise connection details.");
				String boxPrivateKeyFile = boxConnectionProperties.getBoxPrivateKeyFile();
				String boxPublicKeyID = boxConnectionProperties.getBoxPublicKeyID();
				String boxPrivateKeyPassword = boxConnectionProperties.getBoxPrivateKeyPassword();
				String boxUserName = boxConnectionProperties.getBoxUserName();
				String boxEnterpriseID = boxConnectionProperties.getBoxEnterpriseID();
				String boxClientID = boxConnectionProperties.getBoxClientID();
				String boxClientSecret = boxConnectionProperties.getBoxClientSecret();
				String boxUserID = boxConnectionProperties.getBoxUserID();

				// The key file is read whole and decoded with the platform default charset before
				// being handed to the JWT preferences.
				privateKey = new String(Files.readAllBytes(Paths.get(boxPrivateKeyFile)));

				LOGGER.debug("Printing all input parameters: ", boxConnectionProperties.toString());

				JWTEncryptionPreferences encryptionPref = new JWTEncryptionPreferences();
				encryptionPref.setPublicKeyID(boxPublicKeyID);
				encryptionPref.setPrivateKey(privateKey);
				encryptionPref.setPrivateKeyPassword(boxPrivateKeyPassword);
				encryptionPref.setEncryptionAlgorithm(EncryptionAlgorithm.RSA_SHA_256);

				IAccessTokenCache accessTokenCache = new InMemoryLRUAccessTokenCache(MAX_CACHE_ENTRIES);

				if (TelrinexStringUtil.isNotNullOrEmpty(boxUserID)) {

					boxAPIConnection = connUsingBoxUserID(boxClientID, boxClientSecret, boxUserID, encryptionPref, accessTokenCache);

				} else if (TelrinexStringUtil.isNotNullOrEmpty(boxEnterpriseID)
						&& TelrinexStringUtil.isNotNullOrEmpty(boxUserName)) {

					boxAPIConnection = connUsingUserNameAndEnterpriseID(boxUserName, boxEnterpriseID, boxClientID, boxClientSecret,
							encryptionPref, accessTokenCache);

				} else {
					throw new DCMAApplicationException(
							"Either User ID or Enterprise ID in combination with User Name have to be configured!");
				}

			} else {
				LOGGER.info("Creating connection using Developer token.");
				String boxDeveloperToken = boxConnectionProperties.getBoxDeveloperToken();
				// This path reads no property other than the developer token.
				boxAPIConnection = BoxAPIConnectionFactory.getDeveloperTokenConnection(boxDeveloperToken);
			}

		} catch (DCMAApplicationException dcmaException) {
			LOGGER.error(dcmaException.getMessage());
			throw dcmaException;
		} catch (IOException ioException) {
			LOGGER.error("Error occured while reading Box PrivateKey file", ioException.getMessage());
			// A missing or unreadable private key file surfaces as DCMAApplicationException with
			// the IOException as its cause.
			throw new DCMAApplicationException("Error occured while reading Box PrivateKey file", ioException);
		}

		return boxAPIConnection;
	}

	/**
	 * Connects as the enterprise, scans every enterprise user for an exact, case-sensitive name
	 * match, then opens a second connection acting as that user. The loop does not stop at the
	 * first match, so with duplicate names the last user listed wins; with no match boxUserID
	 * stays null and is passed on as is.
	 */
	private static BoxAPIConnection connUsingUserNameAndEnterpriseID(String boxUserName, String boxEnterpriseID, String boxClientID,
			String boxClientSecret, JWTEncryptionPreferences encryptionPref, IAccessTokenCache accessTokenCache) {
		BoxAPIConnection boxAPIConnection;
		String boxUserID = null;
		LOGGER.info("Getting connection using Enterprise ID and User Name. Enterprise ID: ", boxEnterpriseID, " BoxUserName :  ",
				boxUserName);
		boxAPIConnection = BoxAPIConnectionFactory.getAppEnterpriseConnection(boxEnterpriseID, boxClientID, boxClientSecret,
				encryptionPref, accessTokenCache);

		Iterable<BoxUser.Info> users = BoxUser.getAllEnterpriseUsers(boxAPIConnection);
		if (null != users) {
			for (BoxUser.Info boxUserInfo : users) {
				if (boxUserName.equals(boxUserInfo.getName())) {
					LOGGER.info("ID:   ", boxUserInfo.getID());
					boxUserID = boxUserInfo.getID();
				}
			}
		}
		// The enterprise connection is refreshed if needed before the user connection replaces it;
		// only the user connection is returned.
		refreshBoxConnection(boxAPIConnection);

		// Getting connection using user ID
		boxAPIConnection = BoxAPIConnectionFactory.getAppUserConnection(boxUserID, boxClientID, boxClientSecret,
				encryptionPref, accessTokenCache);
		return boxAPIConnection;
	}

	/**
	 * Skips any user lookup and builds the user connection directly from the configured ID.
	 */
	private static BoxAPIConnection connUsingBoxUserID(String boxClientID, String boxClientSecret, String boxUserID,
			JWTEncryptionPreferences encryptionPref, IAccessTokenCache accessTokenCache) {
		BoxAPIConnection boxAPIConnection;
		// Getting connection for userID
		LOGGER.info("Getting connection using boxUserID : ", boxUserID);
		boxAPIConnection = BoxAPIConnectionFactory.getAppUserConnection(boxUserID, boxClientID, boxClientSecret,
				encryptionPref, accessTokenCache);
		refreshBoxConnection(boxAPIConnection);
		return boxAPIConnection;
	}

	/**
	 * Accepts null and refreshes only when the SDK reports that the token needs it; otherwise it
	 * does nothing.
	 */
	private static void refreshBoxConnection(BoxAPIConnection boxAPIConnection) {
		if (null != boxAPIConnection && boxAPIConnection.needsRefresh()) {
			boxAPIConnection.refresh();
		}
	}
}
