package com.telrinex.dcma.sharepoint.export.domain;

import com.telrinex.dcma.core.common.SPType;
import com.telrinex.dcma.da.domain.SPConnection;
import com.telrinex.dcma.da.domain.SPDocumentTypeMapping;
import com.telrinex.dcma.da.domain.SPExportConfig;
import com.telrinex.dcma.sharepoint.export.common.SPExportDetails;
import com.telrinex.dcma.sharepoint.export.common.SPUtil;
import com.telrinex.dcma.sharepoint.export.constants.SPConstants;
import com.telrinex.dcma.sharepoint.export.exception.SPAuthorizationFailureException;
import com.telrinex.dcma.sharepoint.export.exception.SPBadCredentialsException;
import com.telrinex.dcma.sharepoint.export.exception.SPExportException;
import com.telrinex.dcma.sharepoint.export.exception.SPWebServiceFailureException;
import com.telrinex.dcma.sharepoint.export.web.client.SP2013Authenticator;
import com.telrinex.dcma.sharepoint.export.web.client.SPAuthenticator;
import com.telrinex.dcma.sharepoint.export.web.client.SPHttpClient;
import com.telrinex.dcma.sharepoint.export.web.client.SPOnlineAuthenticator;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.google.gson.JsonObject;

import java.net.URISyntaxException;
import java.util.Map;

/**
 * This is an important POJO.
 * Basically, one artifact represents one upload request to SP server: contains all required data
 * It contains Document Type Mapping details, Required XMLs and file, Metadata etc.. 
 * 
 */
public class SPUploadArtifact {
	
	/**
	 * Batch Identifier is MUST, one attribute for this particular Artifact
	 */
	private String batchIdentifier;
	
	/**
	 * Map storing the filenames and absolute paths
	 */
	private Map<String, String> uploadFileMap;
	
	/**
	 * Metadata to be uploaded, in the format (key, value) --> (Field, Value)
	 */
	private JsonObject metadataMap;
	
	/**
	 * Document Type Mapping 
	 */
	private SPDocumentTypeMapping spDocumentTypeMapping;
	
	/**
	 * Can be null: not necessary required
	 */
	private String batchXmlAsString;
	
	/**
	 * Authenticator for initial Authentication
	 */
	private SPAuthenticator  spAuthenticator;
	
	/**
	 * This attribute tracks whether the files are already uploaded, so that a retry uploads only the metadata
	 */
	private boolean fileUploadDone = false;
	
	/**
	 * This attribute is for tracking re-attempts in case of any upload failure: Zero for first attempt
	 */
	private int retryCount = 0;
	
	/**
	 * Details of SP Plugin
	 */
	private SPExportDetails spExportDetails;
	
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SPUploadArtifact.class);

	/**
	 * Does not create an authenticator. initializeAuthentication must run before doUpload, or
	 * doUpload throws.
	 */
	public SPUploadArtifact(final JsonObject metadataMap, final Map<String, String> uploadFileMap, final SPDocumentTypeMapping spDocumentTypeMapping, final String batchXmlAsString,
			final String batchIdentifier, final SPExportDetails spExportDetails) {
		super();
		this.batchIdentifier = batchIdentifier;
		this.metadataMap = metadataMap;
		this.uploadFileMap = uploadFileMap;
		this.batchXmlAsString = batchXmlAsString;
		this.spDocumentTypeMapping = spDocumentTypeMapping;
		this.spExportDetails = spExportDetails;
	}

	public Map<String, String> getUploadFileMap() {
		return uploadFileMap;
	}

	public void setUploadFileList(final Map<String, String> uploadFileMap) {
		this.uploadFileMap = uploadFileMap;
	}

	public JsonObject getMetadataMap() {
		return metadataMap;
	}

	public void setMetadataMap(final JsonObject metadataMap) {
		this.metadataMap = metadataMap;
	}


	public SPDocumentTypeMapping getSpDocumentTypeMapping() {
		return spDocumentTypeMapping;
	}

	public void setSpDocumentTypeMapping(final SPDocumentTypeMapping spDocumentTypeMapping) {
		this.spDocumentTypeMapping = spDocumentTypeMapping;
	}

	public String getBatchXmlAsString() {
		return batchXmlAsString;
	}

	public void setBatchXmlAsString(final String batchXmlAsString) {
		this.batchXmlAsString = batchXmlAsString;
	}

	public String getBatchIdentifier() {
		return batchIdentifier;
	}

	public void setBatchIdentifier(final String batchIdentifier) {
		this.batchIdentifier = batchIdentifier;
	}

	public SPAuthenticator getSpAuthenticator() {
		return spAuthenticator;
	}

	public void setSpAuthenticator(final SPAuthenticator spAuthenticator) {
		this.spAuthenticator = spAuthenticator;
	}
	
	/**
	 * This method initializes authenticator required for authentication
	 * Depending upon SP 365 and SP 2013 it initializes the authenticator
	 * 
	 * @throws SPExportException
	 */
	public void initializeAuthentication() throws SPExportException {
		// The mapping and its connection must both be present before any authenticator is built.
		if(null == spDocumentTypeMapping) {
			throw new SPExportException("Unable to Initialize Upload Artifact. Doctype Mapping is null");
		}
		if(null == spDocumentTypeMapping.getSpExportConfig().getConnection()) {
			throw new SPExportException("Unable to Initialize Upload Artifact. No SPConnection bound with given DocType Mapping");
		}
		// Every connection type other than SHAREPOINT_365_ONLINE gets the 2013 authenticator.
		if(spDocumentTypeMapping.getSpExportConfig().getConnection().getType() == SPType.SHAREPOINT_365_ONLINE) {
			spAuthenticator = new SPOnlineAuthenticator(spDocumentTypeMapping);
		}
		else {
			spAuthenticator = new SP2013Authenticator(spDocumentTypeMapping);
		}
		// Also runs on each retry, which replaces the previous authenticator with a freshly
		// authenticated one.
		spAuthenticator.initializeAuthentication();
	}
	
	/**
	 * This method is for initiating upload
	 * It passes various required parameters like folder path, subweb etc along with 
	 * metadata and file map and validates
	 * It upload file first and then metadata
	 * Whatever the case it calls re-try in case of unauthorized access
	 * This method upload both batch XML file and uploads metadata to corresponding file
	 * 
	 * @throws SPExportException
	 */
	public void doUpload() throws SPExportException {
		// metadataMap and batchXmlAsString may be null; only these three fields are required.
		if(null == spAuthenticator || null==spDocumentTypeMapping || null==uploadFileMap) {
			throw new SPExportException("Upload Artifact is not Initialized properly");
		}
		SPExportConfig exportConfig = spDocumentTypeMapping.getSpExportConfig();
		SPConnection connection = exportConfig.getConnection();
		String baseURL = connection.getConnectionUrl();
		String finalRelativePath = "";
		//Sub-web details
		String relativeFolderPath = exportConfig.getRelativeFolderPath();
		String subWebName = "";
		String serverRelativeUrl = exportConfig.getServerRelativeUrl();
		try {
			subWebName = SPUtil.extractSubWeb(baseURL);
		} catch (final URISyntaxException e1) {
			throw new SPExportException("Base URL malformed. Unable to extract subweb.", e1);
		}
		// A slash is added only when neither side has one at the join, and one is dropped when both
		// have one. For example, "Shared Documents" and "Invoices" give "Shared Documents/Invoices".
		// Then, with a subweb "/sites/a", the result is "/sites/a/Shared Documents/Invoices/".
		if(TelrinexStringUtil.isNullOrEmpty(relativeFolderPath)) {
			finalRelativePath = serverRelativeUrl;
		} else if(!relativeFolderPath.startsWith(SPConstants.FORWARD_SLASH) &&
				!serverRelativeUrl.endsWith(SPConstants.FORWARD_SLASH) ) {
			finalRelativePath = TelrinexStringUtil.concatenate(new String[] {serverRelativeUrl, SPConstants.FORWARD_SLASH, relativeFolderPath});
		} else if(relativeFolderPath.startsWith(SPConstants.FORWARD_SLASH) &&
				serverRelativeUrl.endsWith(SPConstants.FORWARD_SLASH)) {
			finalRelativePath = TelrinexStringUtil.concatenate(new String[]{serverRelativeUrl, relativeFolderPath.substring(1)});
		} else {
			finalRelativePath = TelrinexStringUtil.concatenate(new String[]{serverRelativeUrl, relativeFolderPath});
		}
		if(!finalRelativePath.startsWith(SPConstants.FORWARD_SLASH) && !subWebName.endsWith(SPConstants.FORWARD_SLASH)) {
			finalRelativePath = TelrinexStringUtil.concatenate(new String[]{subWebName, SPConstants.FORWARD_SLASH, finalRelativePath});
		} else if(finalRelativePath.startsWith(SPConstants.FORWARD_SLASH) && subWebName.endsWith(SPConstants.FORWARD_SLASH)) {
			finalRelativePath = TelrinexStringUtil.concatenate(new String[]{subWebName, finalRelativePath.substring(1)});
		} else {
			finalRelativePath = TelrinexStringUtil.concatenate(new String[]{subWebName, finalRelativePath});
		}
		// The path always ends with a slash, because file names are appended to it directly.
		if(!finalRelativePath.endsWith(SPConstants.FORWARD_SLASH)) {
			finalRelativePath = TelrinexStringUtil.concatenate(new String[]{finalRelativePath, SPConstants.FORWARD_SLASH});
		}
		
		// Files go up before metadata, and the metadata call receives uploadFileMap to address
		// those same files. Only authorization failures lead to a retry; every other exception
		// reaches the caller.
		try {
			uploadFileToSharePoint(connection, baseURL, serverRelativeUrl, finalRelativePath);
			uploadMetadataToSharePoint(connection, baseURL, serverRelativeUrl, finalRelativePath);
		} catch(SPAuthorizationFailureException e) {
			//In case web service failed for some reason, attempt is to re-upload...
			retryToUpload(e);
		}
	}
	
	/**
	 * This method uploads both the batch.xml and the document files to the SP server
	 * It bases on type of SP connection i.e. SP365 ONLINE(MOSS) OR SP 2013/2010
	 * It calls the required respective HTTP CLIENT based upon the version
	 * 
	 * @param connection
	 * @param baseURL
	 * @param serverRelativeUrl
	 * @param finalRelativePath
	 * @throws SPWebServiceFailureException
	 * @throws SPBadCredentialsException
	 * @throws SPAuthorizationFailureException
	 */
	private void uploadFileToSharePoint(final SPConnection connection, final String baseURL, final String serverRelativeUrl,
			final String finalRelativePath) throws SPWebServiceFailureException, SPBadCredentialsException,
			SPAuthorizationFailureException {
		// Prevents a retry from uploading the files again once an earlier attempt has sent them
		// all.
		if(!fileUploadDone) {
			//Now upload the batch XML to variable location
			if (connection.getType() == SPType.SHAREPOINT_365_ONLINE) {
				// The batch XML is optional and is skipped when it is null.
				if(null != batchXmlAsString) {
					SPHttpClient.uploadBatchXmlToSharePointOnline(baseURL, serverRelativeUrl, finalRelativePath, batchXmlAsString, 
							spAuthenticator.getAuthenticationCookies(), spAuthenticator.getRequestDigest(), batchIdentifier, metadataMap, true);
				}
				SPHttpClient.uploadFilesToSharePointOnline(baseURL, serverRelativeUrl, finalRelativePath, uploadFileMap, 
						spAuthenticator.getAuthenticationCookies(), spAuthenticator.getRequestDigest());
			}
			else {
				if(null != batchXmlAsString) {
					SPHttpClient.uploadBatchXmlToSharePointServer(baseURL, serverRelativeUrl, finalRelativePath, batchXmlAsString, 
							spAuthenticator.getRequestDigest(), batchIdentifier, metadataMap, true, spDocumentTypeMapping.getSpExportConfig().getConnection());
				}
				SPHttpClient.uploadFilesToSharePointServer(baseURL, serverRelativeUrl, finalRelativePath, uploadFileMap, 
						spAuthenticator.getRequestDigest(), spDocumentTypeMapping.getSpExportConfig().getConnection());
			}
		} else {
			// This branch is reached on a retry after the files were already uploaded, so only the
			// metadata is sent again.
			LOGGER.debug("No batch XML found for uploading.");
		}
		// Not reached if any upload above throws. The flag then stays false, and the next retry
		// sends the batch XML and every file again.
		fileUploadDone  = true;
	}
	
	/**
	 * This method uploads the metadata to the Sp server
	 * would be calling accordingly on the basis of MOSS or SP 2010/13
	 * 
	 * @param connection
	 * @param baseURL
	 * @param serverRelativeUrl
	 * @param finalRelativePath
	 * @throws SPWebServiceFailureException
	 * @throws SPBadCredentialsException
	 * @throws SPAuthorizationFailureException
	 */
	private void uploadMetadataToSharePoint(final SPConnection connection, final String baseURL, final String serverRelativeUrl,
			final String finalRelativePath) throws SPWebServiceFailureException, SPBadCredentialsException,
			SPAuthorizationFailureException {
		//Uploading metadata
		if(null == metadataMap) {
			// Missing metadata is only logged and does not count as an error.
			LOGGER.info("No Matching Metadata found to be uploaded");
		} else {
			if (connection.getType() == SPType.SHAREPOINT_365_ONLINE) {
				SPHttpClient.uploadMultipleMetadataToSharePointOnline(baseURL, serverRelativeUrl, finalRelativePath, metadataMap, uploadFileMap, 
						spAuthenticator.getAuthenticationCookies(), spAuthenticator.getRequestDigest());
			}
			else {
				SPHttpClient.uploadMultipleMetadataToSharePointServer(baseURL, serverRelativeUrl, finalRelativePath, metadataMap, uploadFileMap, 
						spAuthenticator.getRequestDigest(),spDocumentTypeMapping.getSpExportConfig().getConnection());
			}
		}
	}
	

	/**
	 * This method is for initiating retry. It authenticates and attempts the upload again.
	 * It throws Exception if the authentication still fails after the configured retry count
	 * 
	 * @param e
	 * @throws SPExportException
	 */
	private void retryToUpload(final SPAuthorizationFailureException e) throws SPExportException {
		// retryCount is kept on the artifact and never reset, so it limits the whole chain of
		// recursive doUpload calls. For example, a configured count of 2 allows 3 attempts in
		// total.
		if(retryCount < spExportDetails.getRetryCount()) {
			LOGGER.error("Web Service Authorization Failed. Retrying...");
			retryCount +=1;
			LOGGER.info("SP Export Retry Attempt ...",retryCount);
			try {
				// Thread.sleep takes milliseconds, so the retry interval is used as milliseconds.
				Thread.sleep(spExportDetails.getRetryInterval());
			} catch (InterruptedException e1) {
				LOGGER.error("Interrupted Exception occured in SP Export");
				// An interrupt during the wait stops any further retries.
				throw new SPWebServiceFailureException("InterruptedException occured in SP Export", e1);
			}
			// Re-authenticating first gives the next attempt new cookies and a new request digest.
			initializeAuthentication();
			doUpload();
		} else {
			// The last authorization failure is kept as the cause.
			throw new SPWebServiceFailureException("Web Service Unauthorized even after re-trying", e);
		}
		
	}
	
}
