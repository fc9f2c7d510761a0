package com.telrinex.dcma.cmis.service;

import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.cmis.CMISDocumentDetails;
import com.telrinex.dcma.cmis.exception.CMISHttpRedirectException;
import com.telrinex.dcma.core.common.constants.CMISVersion;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import org.alfresco.cmis.client.AlfrescoDocument;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.client.api.ObjectType;
import org.apache.chemistry.opencmis.client.api.Policy;
import org.apache.chemistry.opencmis.client.api.Session;
import org.apache.chemistry.opencmis.commons.PropertyIds;
import org.apache.chemistry.opencmis.commons.data.Ace;
import org.apache.chemistry.opencmis.commons.data.ContentStream;
import org.apache.chemistry.opencmis.commons.definitions.PropertyDefinition;
import org.apache.chemistry.opencmis.commons.enums.VersioningState;
import org.apache.chemistry.opencmis.commons.exceptions.CmisBaseException;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.ContentStreamImpl;

/**
 * This class handles actual uploading of file into ECM store. This is an abstract class having various methods for uploading files
 * and tries to upload files using batch class level configuration.
 */
public abstract class AbstractFileUploader {

	/**
	 * LOGGER to write logs in the CMIS log file.
	 */

	protected static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(AbstractFileUploader.class);

	/**
	 * documentDetails Represents the CMIS Document details.
	 */
	protected CMISDocumentDetails documentDetails;

	/**
	 * mappingProperties Properties Represents the read property file.
	 */
	protected Properties aspectMappingProperties;

	/**
	 * mappingProperties File path Represents the read property file path.
	 */
	protected String aspectPropertyFilePath;

	/**
	 * batchClassMappingFolderPath Represents the batch class folder path.
	 */
	protected String batchClassMappingFolderPath;

	/**
	 * batchInstanceIdentifier String Represents the batch instance identifier.
	 */
	protected String batchInstanceIdentifier;

	/**
	 * document Document Represents the document instance.
	 */
	protected Document document;

	/**
	 * session Session Represents the CMIS session.
	 */
	protected Session session;

	/**
	 * batchInstanceFolder Folder Represents the batch instance folder at the CMIS/ECM end.
	 */
	protected Folder batchInstanceFolder;

	/**
	 * cMISVersion String Represents the CMIS version.
	 */
	protected String cMISVersion;

	/**
	 * aspectSwitch Represents the aspect switch. This value is either ON/OFF.
	 */
	protected String aspectSwitch;

	/**
	 * Most recently uploaded CMIS document, used to look up property definitions.
	 */
	protected org.apache.chemistry.opencmis.client.api.Document cmisDoc;

	/**
	 * This method uploads the specified file.
	 * 
	 * @param targetFolderPath String Represents the name of the folder inside the root folder of the CMIS repository.
	 * @param actualFolderPath String Represents the name of the folder inside the target folder at the CMIS repository. This parameter can be
	 *            null or empty.
	 * @param identifierToDelete String Represents the identifier to be used as a folder name, if a folder has to be deleted before
	 *            uploading.
	 * @throws DCMAApplicationException : In case of any error this exception is thrown that is handled/logged by the caller.
	 */
	public abstract void uploadFile(String targetFolderPath, String actualFolderPath, String identifierToDelete)
			throws DCMAApplicationException;

	/**
	 * This method uploads a document into the CMIS repository by using the CMIS Java API. It reads the property mapping file in the batch
	 * class and updates the mapped properties on the uploaded document. This method makes several attempts to upload the file on the CMIS
	 * repository.
	 * 
	 * @param doc Document already existing on the repository whose versions are deleted before uploading. This can be null.
	 * @param file File representing the file on the local drive.
	 * @param isPdfFile boolean representing that this file has to be uploaded as a PDF.
	 * @param newFileName String representing the name of the file which can be used when uploading the file to CMIS repository. This can be null
	 *            and will use the name of the file as available on the local file system.
	 * @param isTIFF boolean representing that this file has to be uploaded as a TIFF.
	 * @return Document the CMIS document object.
	 * @throws IOException
	 * @throws DCMAApplicationException:
	 *             In case of any error this exception is thrown that is handled/logged by the caller.
	 */
	protected org.apache.chemistry.opencmis.client.api.Document uploadDocument(org.apache.chemistry.opencmis.client.api.Document doc, File file,
			boolean isPdfFile, String newFileName, boolean isTIFF) throws IOException, DCMAApplicationException {

		org.apache.chemistry.opencmis.client.api.Document newDoc = null;

		if (null != file) {


			String mimeType = null;
			try {
				final FileNameMap fileNameMap = URLConnection.getFileNameMap();
				mimeType = fileNameMap.getContentTypeFor(file.getAbsolutePath());

			} catch (Exception e) {
				LOGGER.error(e, " for batch instance: ", batchInstanceIdentifier,
						"Could not find mime type. Using other method.");
			}

			// Only a TIFF or PDF type found from the file name is kept. Any other or missing type
			// is replaced from the flags: PDF takes precedence over TIFF, and
			// application/octet-stream is the last resort. A TIFF detected from the name is kept
			// even if isPdfFile is true.
			if (mimeType == null
					|| !(mimeType.equalsIgnoreCase("image/tiff") || mimeType.equalsIgnoreCase("application/pdf"))) {

				if (isPdfFile) {
					mimeType = "application/pdf";
				} else if (isTIFF) {
					mimeType = "image/tiff";
				} else {
					mimeType = "application/octet-stream";
				}
			}

			LOGGER.debug(" for batch instance: ", batchInstanceIdentifier, "Content mime type is: ", mimeType);
			ContentStreamImpl impl = null;
			FileInputStream fileInputStream = null;
			DataInputStream dataInputstream = null;
			final Map<String, Object> newDocProps = getPropertyMap(file, newFileName, false);

			try {

				if (null == newDocProps) {
					String errormessage = TelrinexStringUtil.concatenate(
							"Document's mapping files map is null.", "Error while uploading document with identifier: ", document.getIdentifier(), " for batch instance: ", batchInstanceIdentifier);
					LOGGER.error(" for batch instance: ", batchInstanceIdentifier, errormessage);
					throw new DCMAApplicationException(errormessage);
				} else {

					LOGGER.debug(" for batch instance: ", batchInstanceIdentifier, "Content mime type is: ",
							newDocProps.toString());

					final List<Ace> addAces = new LinkedList<Ace>();
					final List<Ace> removeAces = new LinkedList<Ace>();
					final List<Policy> policies = new LinkedList<Policy>();
					fileInputStream = new FileInputStream(file);
					dataInputstream = new DataInputStream(fileInputStream);
					// The whole file is buffered in memory. readFully throws EOFException if the
					// file is shorter than the length taken here.
					byte[] bytes = new byte[(int) file.length()];
					dataInputstream.readFully(bytes);

					impl = new ContentStreamImpl(file.getAbsolutePath(), BigInteger.valueOf(bytes.length), mimeType,
							new ByteArrayInputStream(bytes));
					VersioningState versioningState;

					try {
						// valueOf is case-sensitive and needs an exact enum name such as MAJOR. A
						// null, blank or unknown setting falls back to NONE, because the
						// NullPointerException from trim is caught here too.
						versioningState = VersioningState.valueOf(documentDetails.getDocumentVersioningState().trim());

					} catch (Exception e) {
						LOGGER.error(e, " for batch instance: ", batchInstanceIdentifier,
								"In valid parameter set in the property file in batch class.", e.getMessage());
						versioningState = VersioningState.NONE;
					}
                    // Existing versions are deleted before the new document is created. If every
                    // upload attempt fails, the repository no longer holds the earlier document.
                    if(null != doc) {
                        LOGGER.debug(" for batch instance: ", batchInstanceIdentifier, "Deleting all the versions of the document: ",
                                doc.getName(), " because it already exists on the repository");
                        doc.deleteAllVersions();
                    }
                    
					// Attempt numbers start at 0, and uploadFile throws only when the attempt
					// number equals the retry count. Earlier failures return null, and the loop
					// below retries. With a retry count of 3 there are up to four attempts (0 to
					// 3), and only attempt 3 can throw. With a retry count of 0 the first failure
					// throws at once.
					newDoc = uploadFile(newDocProps, impl, versioningState, policies, removeAces, addAces, file, 0);

					if (null == newDoc) {

						int totalRetryAttempts = documentDetails.getRetryCount();

						LOGGER.info("Total Retry attempts are ", totalRetryAttempts);

						int tryCount = 1;
						long threadSleepTimeInMiliseconds = documentDetails.getRetryInterval();
						// Each retry first waits retryInterval milliseconds. An interrupt during
						// the sleep is caught by the generic handler below and rethrown as
						// DCMAApplicationException.
						while (null == newDoc && tryCount <= totalRetryAttempts) {
							LOGGER.info("Retry Attempt ...", tryCount);
							Thread.sleep(threadSleepTimeInMiliseconds);
							newDoc = uploadFile(newDocProps, impl, versioningState, policies, removeAces, addAces, file, tryCount);
							tryCount++;
						}

					}

					// This is called even when every attempt returned null; in that case it
					// returns null without touching the repository.
					newDoc = updateDLFProperties(file, newFileName, newDoc, newDocProps);

				}
			} catch (CmisBaseException cmisException) {
				String errorContent = cmisException.getErrorContent();
				if (null != errorContent) {
					final String errorMessage = CMISExportUtil.getTextFromHtmlString(errorContent);
					LOGGER.error(" for batch instance: ", batchInstanceIdentifier,
							"Custom error message from CMIS plugin : ", errorMessage);
				}

				throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to upload the document : ",
						file.getName(), ", ", cmisException), cmisException);
			} catch (Exception e) {
				// A redirect is only logged. newDoc stays null because the assignment that threw
				// never completed, so the caller receives null rather than an exception.
				if (e instanceof CMISHttpRedirectException) {
					LOGGER.warn(e.getMessage());
				} else {
					LOGGER.error(e, "Error while uploading document with identifier: ", document.getIdentifier(),
							" for batch instance: ", batchInstanceIdentifier);
					throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to upload the document : ",
							file.getName(), ", ", e), e);
				}
			} finally {
				try {
					if (dataInputstream != null) {

						dataInputstream.close();
					}
					if (fileInputStream != null) {
						fileInputStream.close();
					}
					// The wrapped in-memory stream is closed as well. An IOException from any
					// close is logged, not rethrown.
					if (impl != null && impl.getStream() != null) {
						impl.getStream().close();
					}
				} catch (IOException ioException) {
					LOGGER.error(ioException, "Unable to close the input stream ",
							ioException.getMessage());
				}
			}
		}
		return newDoc;
	}

	/**
	 * This method updates the DLF properties of the uploaded document when the mapping file adds properties beyond the initial ones.
	 * 
	 * @param file File whose DLF values are updated.
	 * @param newFileName String representing the name of the file.
	 * @param newDoc Document to be updated.
	 * @param newDocProps Map representing the properties of the new document.
	 * @return Document which is updated along with DLF of the passed file.
	 * @throws DCMAApplicationException:
	 *             If an error occurs in this method then an exception will be thrown. Then a caller will be responsible for handling the
	 *             exception.
	 * @throws InterruptedException 
	 */
	private org.apache.chemistry.opencmis.client.api.Document updateDLFProperties(File file, String newFileName, org.apache.chemistry.opencmis.client.api.Document newDoc,
			Map<String, Object> newDocProps) throws InterruptedException, DCMAApplicationException {
		boolean isUpdate = true;
		org.apache.chemistry.opencmis.client.api.Document doc = newDoc;
		if (null != doc) {
			// cmisDoc must be set before getPropertyMap is called with updateProperty true,
			// because checkMultiValue reads the property definitions from it. It holds the created
			// document, not the latest version fetched below.
			cmisDoc = doc;
			if (!doc.isLatestVersion()) {
				// A non-latest object is swapped for the latest version before updating, and that
				// object is what the method returns, not the created one.
				doc = doc.getObjectOfLatestVersion(false);
			}
			int threadSleepTimeInMiliseconds = 500;
			// This is a fixed 500 ms pause before updating. An interrupt propagates to the generic
			// catch in uploadDocument and is wrapped there.
			Thread.sleep(threadSleepTimeInMiliseconds);
			Map<String, Object> newProps = getPropertyMap(file, newFileName, true);
			// The second map holds the object type, the name and any mapped DLF values, so an
			// equal size means no DLF value was added and the update is skipped. For example, 2
			// entries in the first map and 4 in the second trigger an update with all 4.
			if (newProps.size() == newDocProps.size()) {
				isUpdate = false;
			}
			if (isUpdate) {
				doc.updateProperties(newProps, true);
			}
		}
		return doc;
	}

	/**
	 * This method creates the document in the batch instance folder of the CMIS repository by using the CMIS Java API.
	 * 
	 * @param newDocProps Map<String, Object> Represents the map of document properties.
	 * @param impl ContentStream Represents the content data to be uploaded on CMIS repository.
	 * @param versioningState VersioningState Represents the versioning state associated with the content data on the CMIS repository.
	 * @param policies List<Policy> Represents the list of policies to be applied to the content data.
	 * @param removeAces List<Ace> Represents the list of aces to be removed.
	 * @param addAces List<Ace> Represents the list of aces to be added.
	 * @param file File Represents the file object to be uploaded on the CMIS repository.
	 * @param tryCount int Represents the current attempt number.
	 * @throws DCMAApplicationException : In case of any error this exception is thrown that is handled/logged by the caller.
	 */
	private org.apache.chemistry.opencmis.client.api.Document uploadFile(Map<String, Object> newDocProps, ContentStream impl, VersioningState versioningState,
			List<Policy> policies, List<Ace> removeAces, List<Ace> addAces, File file, int tryCount) throws DCMAApplicationException {
		LOGGER.info("Trying to upload files to CMIS server");
		org.apache.chemistry.opencmis.client.api.Document newDoc = null;
		try {
			newDoc = batchInstanceFolder.createDocument(newDocProps, impl, versioningState, policies, removeAces, addAces,
					session.getDefaultContext());
			if (null != newDoc) {
				LOGGER.info("*** Created Document : ", file.getAbsolutePath(), " ", newDoc.getCheckinComment(),
						"for documentId: ", document.getIdentifier(), " for batch instance: ", batchInstanceIdentifier);
			} else {
				LOGGER.error("Document could not be created at the repository.");
				LOGGER.error("file", file.getAbsolutePath());
			}
		} catch (CmisBaseException cmisException) {
			LOGGER.error("Error occured while uploading files. Caught CMIS specific exception.");
			LOGGER.error("exceptionName ", cmisException.getExceptionName());
			LOGGER.error("Cause ", cmisException.getCause());
			LOGGER.error("cmisErrorMessage ", cmisException.getMessage());
			// The redirect case applies only when the aspect switch is OFF, the CMIS error code is
			// zero and the message is "Found". It is thrown on any attempt and so ends the
			// retries.
			if ("OFF".equalsIgnoreCase(aspectSwitch)
					&& BigInteger.ZERO.equals(cmisException.getCode()) && "Found".equalsIgnoreCase(cmisException.getMessage())) {
				throw new CMISHttpRedirectException(
						"Skipping throwing exception as HTTP status code 302 is received for CMIS call to Sharepoint in first attempt. Document should have already been uploaded to Sharepoint and could be confirmed.");
			} else if (tryCount == documentDetails.getRetryCount()) {
				throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to upload the document : ",
						file.getName()), cmisException);
			}
		} catch (Exception exception) {
			LOGGER.error("Error occured while uploading file to CMIS server. Error message ", exception.getMessage());
			LOGGER.info("Cause ", exception.getCause());
			exception.printStackTrace();
			// On non-final attempts the error is only logged and null is returned, which the
			// caller treats as a signal to retry.
			if (tryCount == documentDetails.getRetryCount()) {
				throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to upload the document : ",
						file.getName()), exception);
			}

		}
		return newDoc;
	}

	/**
	 * This method prepares the map of properties for the specified file using the property mapping file of the batch class.
	 * 
	 * @param file File representing the file of which map of properties needs to be prepared.
	 * @param newFileName String representing the name of the file.
	 * @param updateProperty boolean representing whether the DLF values are to be added and set.
	 * @return Map<String,Object> representing the properties of the passed file after preparing them from the mapping file.
	 * @throws DCMAApplicationException:
	 *             If an error occurs in this method then an exception will be thrown. Then a caller will be responsible for handling the
	 *             exception.
	 */
	private Map<String, Object> getPropertyMap(File file, String newFileName, boolean updateProperty) throws DCMAApplicationException {
		LOGGER.trace("Entering method to prepare map of prorperties with uploaded file.");

		if (null == file) {
			throw new DCMAApplicationException("File cannot be null.");
		}

		final Map<String, Object> newDocProps = new HashMap<String, Object>();
		newDocProps.put(PropertyIds.OBJECT_TYPE_ID, "cmis:document");

		if (newFileName == null) {
			final String fileName = file.getName();
			LOGGER.debug("Uploading file's name is: ", fileName);
			newDocProps.put(PropertyIds.NAME, fileName);
		} else {
			LOGGER.debug("Uploading file's name is: ", newFileName);
			newDocProps.put(PropertyIds.NAME, newFileName);
		}

		addDocumentProperty(newDocProps, updateProperty);

		LOGGER.trace("Exiting method to prepare map of prorperties with uploaded file.");
		return newDocProps;
	}

	/**
	 * This method prepares property map for the file to be uploaded. It searches for the property mapping file in the batch class and maps the
	 * property of that file as object into the property map.
	 * 
	 * @param newDocProps Map<String, Object> Represents the map of document properties.
	 * @param updateProperty boolean representing whether the DLF values are to be added and set.
	 * @throws DCMAApplicationException:
	 *             If an error occurs in this method then an exception will be thrown. Then a caller will be responsible for handling the
	 *             exception.
	 */
	private void addDocumentProperty(Map<String, Object> newDocProps, boolean updateProperty) throws DCMAApplicationException {

		if (null == document) {
			throw new DCMAApplicationException("Document cannot be null.");
		}

		if (null == newDocProps) {
			throw new DCMAApplicationException("Document property map cannot be null.");
		}

		final Properties properties = readPropertyMapFile();

		if (null == properties) {
			throw new DCMAApplicationException("Property file could not be read.");
		}

		// An empty mapping file leaves only the default object type and the name in the map.
		if (!properties.isEmpty()) {
			final Document.DocumentLevelFields documentLevelFields = document.getDocumentLevelFields();
			List<DocField> documentLevelFieldList = null;

			if (null != documentLevelFields) {
				documentLevelFieldList = documentLevelFields.getDocumentLevelField();
			}

			final Set<Object> set = properties.keySet();
			final String type = document.getType();

			// Without a document type, no mapping is applied at all.
			if (null != set && !set.isEmpty() && null != type) {
				final Iterator<Object> keyIterator = set.iterator();
				while (keyIterator.hasNext()) {
					String key = (String) keyIterator.next();

					if (null != key) {
						final String value = properties.getProperty(key);

						// A key equal to the document type, ignoring case, maps the type to a CMIS
						// object type id and replaces the default cmis:document. When
						// updateProperty is false the loop stops at that key; otherwise it
						// continues so the DLF keys are also processed.
						if (key.equalsIgnoreCase(type)) {
							newDocProps.put(PropertyIds.OBJECT_TYPE_ID, value);
							if (!updateProperty) {
								break;
							}
						} else if (updateProperty) {
							addDLFProperty(newDocProps, documentLevelFieldList, type, key, value);
						}
					}
				}
			}
		}
	}

	/**
	 * This method prepares property map for the file to be uploaded. It searches for the property mapping file in the batch class and maps the
	 * property of that file as object into the property map for document level fields.
	 * 
	 * @param newDocProps Map<String, Object> Represents the map of document properties.
	 * @param documentLevelFieldList List of Document level fields in the mapped document.
	 * @param type Document type.
	 * @param key Key for finding mapped document level field.
	 * @param value Value of mapped document level field.
	 * @throws DCMAApplicationException:
	 *             If an error occurs in this method then an exception will be thrown. Then a caller will be responsible for handling the
	 *             exception.
	 */
	private void addDLFProperty(Map<String, Object> newDocProps, List<DocField> documentLevelFieldList, final String type, String key,
			final String value) throws DCMAApplicationException {

		if (null == newDocProps) {
			throw new DCMAApplicationException("Document property map cannot be null.");
		}

		if (null != key && null != type && null != value) {
			// DLF keys have the form DocumentType.FieldName, and their value is the CMIS property
			// id. For example, Invoice.Total=ns:total puts the converted value of field Total
			// under ns:total. The type part is compared ignoring case.
			final String[] documentFields = key.split("\\.");
			LOGGER.info("property - keyString : ", key, " , property-value : ", value);
			if (type.equalsIgnoreCase(documentFields[0]) && null != documentLevelFieldList) {
				final Iterator iterator = documentLevelFieldList.iterator();

				while (iterator.hasNext()) {
					final DocField fdType = (DocField) iterator.next();
					final String name = fdType.getName();

					// The first field whose name matches, ignoring case, is used. The search stops
					// there even if its value is blank, in which case nothing is added.
					if (null != name && name.equalsIgnoreCase(documentFields[1])) {
						final String valueFdType = fdType.getValue();
						if (valueFdType != null && !valueFdType.trim().isEmpty()) {
							// Cardinality is read from the type of cmisDoc. A property id not
							// found in its definitions is treated as single-valued.
							boolean isMultiVal = checkMultiValue(value);
							Object valueDLF = CMISExportUtil.convert(valueFdType, fdType.getType(), name, documentDetails.getDateFormat(), isMultiVal);

							if (valueDLF != null) {
								newDocProps.put(value, valueDLF);
							}
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Finds out whether the DLF cmis property is a multi value or not
	 * 
	 * @param cmisValue String representing the id of the CMIS property.
	 * @return boolean true if the property is multi valued.
	 */
	private boolean checkMultiValue(final String cmisValue) {
		boolean isMutltiValue = false;
		if(null != cmisDoc) {
			final ObjectType objectType = cmisDoc.getType();
			if(null != objectType)
			{
				final Map<String, PropertyDefinition<?>> propertyMap = objectType.getPropertyDefinitions();
				if(null != propertyMap)
				{
					isMutltiValue = iterateForMultiVal(cmisValue, propertyMap);
				}
			}
		}
		return isMutltiValue;
	}

	/**
	 * Searches the property definitions for the given property id and checks whether its cardinality is MULTI.
	 * 
	 * @param cmisValue String representing the id of the CMIS property.
	 * @param propertyMap Map of property definitions of the document type.
	 * @return boolean true if the matching property is multi valued.
	 */
	private boolean iterateForMultiVal(final String cmisValue,
			final Map<String, PropertyDefinition<?>> propertyMap) {
		boolean isMutltiValue = false;
		for(Map.Entry<String, PropertyDefinition<?>> entry : propertyMap.entrySet()) {
			if(null == entry.getValue()) {
				continue;
			}
			String currID = entry.getValue().getId();
			if(TelrinexStringUtil.isNullOrEmpty(currID)){
				continue;
			}
			if(currID.equals(cmisValue)) {
				LOGGER.info("Found the matching property: " + currID +" is multivalued:" + entry.getValue().getCardinality());
				String isMultiProp = String.valueOf(entry.getValue().getCardinality());
				// This compares the string form of the cardinality. SINGLE or a null cardinality
				// leaves the result false.
				if("MULTI".equals(isMultiProp)) {
					isMutltiValue = true;
					break;
				}
			}
		}
		return isMutltiValue;
	}

	/**
	 * This method reads the property mapping file from batch class.
	 * 
	 * @return Properties representing the properties read from the mapping file.
	 * @throws DCMAApplicationException:
	 *             If an error occurs in this method then an exception will be thrown. Then a caller will be responsible for handling the
	 *             exception.
	 */
	private Properties readPropertyMapFile() throws DCMAApplicationException {
		final String pluginMappingFileName = documentDetails.getPluginMappingFileName();

		if (TelrinexStringUtil.isNullOrEmpty(pluginMappingFileName)) {
			throw new DCMAApplicationException("Plugin mapping file name cannot be null/empty.");
		}

		// The mapping file sits directly inside the batch class mapping folder.
		final String propertyFilePath = TelrinexStringUtil.concatenate(batchClassMappingFolderPath, File.separator, pluginMappingFileName);

		if (TelrinexStringUtil.isNullOrEmpty(propertyFilePath)) {
			throw new DCMAApplicationException("Plugin mapping file path cannot be null/empty.");
		}

		Properties properties = null;

		FileInputStream fis = null;
		try {
			File propertyFile = new File(propertyFilePath);
			fis = new FileInputStream(propertyFile);
			properties = new Properties();
			properties.load(fis);
		} catch (FileNotFoundException notFoundException) {
			LOGGER.error("Property file not found. ", notFoundException.getMessage());
			throw new DCMAApplicationException("Property file not found.", notFoundException);
		} catch (IOException io) {
			LOGGER.error("Unable to load the property file. ", io.getMessage());
			throw new DCMAApplicationException("Unable to load the property file.", io);
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException io) {
				LOGGER.error("Unable to close the input stream of the property file. ", io.getMessage());
				// A failure to close the stream fails the read, even when loading succeeded.
				throw new DCMAApplicationException("Unable to close the input stream of the property file. ", io);
			}
		}

		return properties;
	}

	/**
	 * This method applies the mapped aspects on the document, depending on the CMIS version.
	 * 
	 * @param doc Document at the CMIS repository.
	 * @throws DCMAApplicationException : In case of any error this exception is thrown that is handled/logged by the caller.
	 */
	protected void addAspectsToDocument(org.apache.chemistry.opencmis.client.api.Document doc) throws DCMAApplicationException {

		// cMISVersion must not be null. Version 1.0 goes through the Alfresco extension; every
		// other value uses CMIS secondary types.
		if (cMISVersion.equals(CMISVersion.CMIS_VERSION_1_0.getValue())) {
			applyAspectThroughAlfrescoExtension(doc);
		} else {
			applyAspectsAsCMISSecondaryObjects(doc);
		}
	}

	/**
	 * This method applies the specified aspect to the already uploaded document. If the aspect mapping properties have an entry for the
	 * document type, the mapped aspects are added to the document. Then the aspect properties are searched for the document level fields and
	 * added to a property map, which is updated on the document. If an aspect or aspect property is not found then an exception is thrown.
	 * 
	 * @param doc Document at the CMIS repository.
	 * @throws DCMAApplicationException : In case of any error this exception is thrown that is handled/logged by the caller.
	 */
	private void applyAspectThroughAlfrescoExtension(org.apache.chemistry.opencmis.client.api.Document doc) throws DCMAApplicationException {

		if (doc != null) {

			final Map<String, Object> newDocProperties = new HashMap<String, Object>();
			final String documentType = document.getType();

			if (null == aspectMappingProperties) {
				LOGGER.error("Aspect switch is on but aspectMappingProperties is null.");
				throw new DCMAApplicationException("Aspect switch is on but aspectMappingProperties is null.");
			}

			if (TelrinexStringUtil.isNullOrEmpty(aspectPropertyFilePath)) {
				LOGGER.warn("Aspect property file path is null/empty.");
			}

			String documentTypeAspectsToBeAdded = aspectMappingProperties.getProperty(documentType);

			final Document.DocumentLevelFields docLevelFields = document.getDocumentLevelFields();
			if (null != docLevelFields) {
				final List<DocField> documentLevelFieldList = docLevelFields.getDocumentLevelField();
				if ((null != documentLevelFieldList)) {
					// doc must be an AlfrescoDocument; otherwise the cast throws
					// ClassCastException, which is not wrapped.
					AlfrescoDocument alfrescoDocument = (AlfrescoDocument) doc;
					if (documentTypeAspectsToBeAdded != null && !documentTypeAspectsToBeAdded.isEmpty()) {
						// Aspects are separated by ';'. After each addAspect the latest version is
						// fetched again, so the next aspect and the property update act on the
						// current object.
						String[] aspects = documentTypeAspectsToBeAdded.split(";");
						for (String aspect : aspects) {
							try {
								LOGGER.info("Adding aspect: ", aspect, " for document type: ", documentType, " for batch instance: ",
										batchInstanceIdentifier);
								alfrescoDocument.addAspect(aspect);
								alfrescoDocument = (AlfrescoDocument) alfrescoDocument.getObjectOfLatestVersion(false);
							} catch (CmisBaseException e) {
								String errorContent = e.getErrorContent();
								if (null != errorContent) {
									String errorText = CMISExportUtil.getTextFromHtmlString(errorContent);
									LOGGER.error(TelrinexStringUtil.concatenate("Custom error message from CMIS plugin : ", errorText));
								}
								String errorMsg = TelrinexStringUtil.concatenate(
										"Unable to add aspect: ", aspect, " defined in the property mapping file: ",
										aspectPropertyFilePath, " for batch instance: ", batchInstanceIdentifier);
								throw new DCMAApplicationException(errorMsg, e);
							} catch (Exception e) {
								String errorMsg = TelrinexStringUtil.concatenate(
										"Unable to add aspect: ", aspect, " defined in the property mapping file: ",
										aspectPropertyFilePath, " for batch instance: ", batchInstanceIdentifier);
								LOGGER.error(e, errorMsg);
								throw new DCMAApplicationException(errorMsg, e);
							}
						}
					}

					Set<Object> keySet = aspectMappingProperties.keySet();
					final Iterator<Object> iterator = keySet.iterator();

					// applyAspect calls next exactly once, so each call consumes one mapping key.
					// Changing that would skip keys or throw NoSuchElementException.
					while (iterator.hasNext()) {
						applyAspect(newDocProperties, documentType, documentLevelFieldList, alfrescoDocument, iterator,
								documentDetails.getDateFormat());
					}
					// All collected aspect properties are sent in one update, and only when at
					// least one was found.
					if (!newDocProperties.isEmpty()) {
						String logMsg = TelrinexStringUtil.concatenate("Updating the added properties for :", alfrescoDocument.getName());
						LOGGER.info(logMsg);
						try {
							alfrescoDocument.updateProperties(newDocProperties);
							alfrescoDocument = (AlfrescoDocument) alfrescoDocument.getObjectOfLatestVersion(false);
						} catch (CmisBaseException e) {
							String errorContent = e.getErrorContent();
							if (null != errorContent) {
								final String errorText = CMISExportUtil.getTextFromHtmlString(errorContent);
								LOGGER.error("Custom error message from CMIS plugin : ", errorText);
							}
							String errMsg = TelrinexStringUtil.concatenate("Could not update properties",
									" for document id:", document.getIdentifier(), " for batch instance: ",
									batchInstanceIdentifier);
							throw new DCMAApplicationException(errMsg, e);
						} catch (Exception e) {
							String errMsg = TelrinexStringUtil.concatenate("Could not update properties",
									" for document id:", document.getIdentifier(), " for batch instance: ",
									batchInstanceIdentifier);
							throw new DCMAApplicationException(errMsg, e);
						}
					}
				}
			}
		}
	}

	/**
	 * This method searches and adds the property for the document level field.
	 * 
	 * @param newDocProperties Map<String, Object> representing the map of DLF of the new document to be uploaded.
	 * @param documentType String representing a type of document.
	 * @param documentLevelFieldList List<DocField> representing a list DocField instances.
	 * @param alfrescoDocument AlfrescoDocument instance representing the uploaded document at alfresco.
	 * @param iterator Iterator<Object> representing the iterator for the list of properties.
	 * @param dateFormat String representing the date time format.
	 * @throws DCMAApplicationException : In case of any error this exception is thrown that is handled/logged by the caller.
	 */
	private void applyAspect(Map<String, Object> newDocProperties, final String documentType, final List<DocField> documentLevelFieldList,
			AlfrescoDocument alfrescoDocument, final Iterator<Object> iterator, String dateFormat) throws DCMAApplicationException {
		final Object key = iterator.next();
		final String keyString = (String) key;
		// Keys look like DocumentType.FieldName. For example, Invoice.Total with type Invoice
		// gives the field name Total, the substring after the type and the dot. Keys for other
		// types are ignored.
		if (keyString.startsWith(TelrinexStringUtil.concatenate(documentType, "."))) {
			final String documentLevelFieldName = keyString.substring(documentType.length() + 1);
			if (documentLevelFieldName != null && !documentLevelFieldName.isEmpty()) {
				final String aspectProperty = (String) aspectMappingProperties.get(key);
				LOGGER.info("Searching for existence of aspect property: ", aspectProperty, " on CMIS repository");
				// A mapped aspect property that the document does not expose aborts the whole
				// aspect step with an exception.
				if (alfrescoDocument.findAspect(aspectProperty) == null) {
					String errorMsg = TelrinexStringUtil.concatenate("Improper mapping in property file: ", aspectPropertyFilePath,
							" for batch instance: ", batchInstanceIdentifier, ". No such aspect property exists: ",
							aspectProperty);
					LOGGER.error(errorMsg);
					throw new DCMAApplicationException(errorMsg);
				}
				if (aspectProperty != null && !aspectProperty.isEmpty()) {
					String docLevelFieldValue = null;
					String docFieldType = null;
					// Names are matched exactly against the trimmed mapped name. With duplicate
					// names the last match wins, as the loop does not break.
					for (DocField docField : documentLevelFieldList) {
						if (docField != null && docField.getName() != null && !docField.getName().isEmpty()
								&& docField.getName().equals(documentLevelFieldName.trim())) {
							docLevelFieldValue = docField.getValue();
							docFieldType = docField.getType();
						}
					}
					if (docLevelFieldValue != null && docFieldType != null) {
						boolean isMulti = false;
						Object aspectPropertyValue = CMISExportUtil.convert(docLevelFieldValue, docFieldType, documentLevelFieldName, dateFormat,
								isMulti);
						if (aspectPropertyValue != null) {
							newDocProperties.put(aspectProperty, aspectPropertyValue);
							final String logMsg = TelrinexStringUtil.concatenate("Added aspect property: ", aspectProperty,
									" for document level field: ", documentLevelFieldName, " for document id:",
									document.getIdentifier(), " having document type:", documentType, " for batch instance: ",
									batchInstanceIdentifier);
							LOGGER.info(logMsg);
						} else {
							LOGGER.debug("Invalid docLevelFieldValue is specified for documentLevelField : ", documentLevelFieldName);
						}
					} else {
						String errorMsg = TelrinexStringUtil.concatenate("Improper mapping in property file: ", aspectPropertyFilePath,
								" for batch instance: ", batchInstanceIdentifier, ". No such document level field exists:",
								documentLevelFieldName, " for document type: ", document.getType(), " defined for document id: ", document.getIdentifier(),
								". Skipping the aspect property: ", aspectProperty, " and continuing.");
						LOGGER.error(errorMsg);
					}
				}
			}
		}
	}

	/**
	 * This method applies the specified aspect properties to the document specified by the document object.
	 * 
	 * @param doc Document to which the specified aspectProperties must be applied.
	 * @throws DCMAApplicationException : In case of any error this exception is thrown that is handled/logged by the caller.
	 */
	protected void applyAspectsAsCMISSecondaryObjects(org.apache.chemistry.opencmis.client.api.Document doc) throws DCMAApplicationException {
		if (null != doc) {
			final String documentType = document.getType();
			if (null != documentType) {
				if (null == aspectMappingProperties) {
					String errorMessage = "Aspect switch is on but aspect mapping properties is null.";
					LOGGER.error(errorMessage);
					throw new DCMAApplicationException(errorMessage);
				}
				// Unlike the CMIS 1.0 path, which only warns, a missing aspect file path is an
				// error here.
				if (TelrinexStringUtil.isNullOrEmpty(aspectPropertyFilePath)) {
					String errorMessage = "Aspect property file path is null/empty.";
					LOGGER.error(errorMessage);
					throw new DCMAApplicationException(errorMessage);
				}
				applyAspectsasCMISSecondaryObjectsForDocumentType(doc, documentType);
			}
		}
	}

	/**
	 * This method applies the specified aspect properties to the document specified by the document object and document type string.
	 * 
	 * @param doc Document to which the specified aspectProperties must be applied.
	 * @param documentType Document type of the document.
	 * @throws DCMAApplicationException : In case of any error this exception is thrown that is handled/logged by the caller.
	 */
	private void applyAspectsasCMISSecondaryObjectsForDocumentType(org.apache.chemistry.opencmis.client.api.Document doc, final String documentType)
			throws DCMAApplicationException {
		String aspectValues = aspectMappingProperties.getProperty(documentType);
		if (!TelrinexStringUtil.isNullOrEmpty(aspectValues)) {
			// Each entry has the form aspect|dlf::property|dlf::property, with entries separated
			// by ';'. For example, "A|Total::ns:total;B|Date::ns:date" adds aspects A and B and
			// maps one field to each. An entry without at least one '|' part is rejected.
			String[] aspectsList = aspectValues.split(";");
			Map<String, DocField> dlfDocFieldMap = getDocFields();
			// This starts from the secondary types already on the document. The same list grows
			// across entries, so each update resends every aspect added so far along with the
			// existing ones.
			List<Object> aspects = (List<Object>) doc.getPropertyValue(PropertyIds.SECONDARY_OBJECT_TYPE_IDS);
			// The client's value list cannot be changed, so the aspects are collected in a copy.
			aspects = null == aspects ? new ArrayList<Object>() : new ArrayList<Object>(aspects);
			final Pattern aspectPropertySeparator = Pattern.compile("\\|");
			int aspectPropertyComponentSize = 0;
			for (final String aAspectWithProperties : aspectsList) {
				LOGGER.info("Searching for existence of aspect property: ", aAspectWithProperties,
						" on CMIS repository");
				final String[] aspectAndProperties = aspectPropertySeparator.split(aAspectWithProperties);
				aspectPropertyComponentSize = aspectAndProperties.length;
				if (aspectPropertyComponentSize < 2) {
					String errorMessage = TelrinexStringUtil.concatenate("Syntax of Aspects for document type: ", documentType,
							" is incorrect. There must be atleast one DLF mapped to an aspect property of the aspect.");
					LOGGER.error(errorMessage);
					throw new DCMAApplicationException(errorMessage);
				}
				// doc is replaced by the returned object, so the next entry updates the version
				// the previous update left as latest.
				doc = addAspectWithProperties(doc, documentType, aspects, dlfDocFieldMap, aspectAndProperties, aspectPropertyComponentSize);
			}
		}
	}

	/**
	 * This method applies the specified aspect properties to the document specified by the document object and document type string.
	 * 
	 * @param doc Document to which the specified aspectProperties must be applied.
	 * @param documentType Document type of the document.
	 * @param aspects List<Object> Represents the list of aspects to be applied to the document.
	 * @param dlfDocFieldMap Map<String, DocField> Represents the map of document level field.
	 * @param aspectAndProperties String[] Represents the array of aspect and its properties in the string format.
	 * @param aspectPropertyComponentSize int Represents the size of the aspect properties.
	 * @throws DCMAApplicationException : In case of any error this exception is thrown that is handled/logged by the caller.
	 */
	private org.apache.chemistry.opencmis.client.api.Document addAspectWithProperties(org.apache.chemistry.opencmis.client.api.Document doc, final String documentType,
			List<Object> aspects, Map<String, DocField> dlfDocFieldMap, final String[] aspectAndProperties,
			int aspectPropertyComponentSize) throws DCMAApplicationException {
		int indexOfAspectProperty = 0;
		String aspectName = aspectAndProperties[indexOfAspectProperty];
		indexOfAspectProperty++;
		// An aspect already present is not added again, so repeated entries do not duplicate it.
		if (!TelrinexStringUtil.isNullOrEmpty(aspectName) && !aspects.contains(aspectName)) {
			aspects.add(aspectName);
			LOGGER.info(TelrinexStringUtil.concatenate("Aspect: ", aspectName, " did not exist. Added it."));
		}
		HashMap<String, Object> props = addAspectProperties(documentType, aspects, dlfDocFieldMap, aspectAndProperties,
				aspectPropertyComponentSize, indexOfAspectProperty);
		if (!doc.isLatestVersion()) {
			doc = doc.getObjectOfLatestVersion(false);
		}
		doc.updateProperties(props, true);
		return doc;
	}

	/**
	 * This method prepares the map of aspect properties for the document type from the document level fields.
	 * 
	 * @param documentType Document type of the document.
	 * @param aspects List<Object> Represents the list of aspects to be applied to the document.
	 * @param dlfDocFieldMap Map<String, DocField> Represents the map of document level field.
	 * @param aspectAndProperties String[] Represents the array of aspect and its properties in the string format.
	 * @param aspectPropertyComponentSize int Represents the size of the aspect properties.
	 * @param indexOfAspectProperty int Represents the index to traverse the aspect properties.
	 * @throws DCMAApplicationException : In case of any error this exception is thrown that is handled/logged by the caller.
	 */
	private HashMap<String, Object> addAspectProperties(final String documentType, List<Object> aspects, Map<String, DocField> dlfDocFieldMap,
			final String[] aspectAndProperties, int aspectPropertyComponentSize, int indexOfAspectProperty) throws DCMAApplicationException {
		final HashMap<String, Object> properties = new HashMap<String, Object>();
		// The full secondary type list is sent with every update, together with the mapped
		// properties of this entry.
		properties.put(PropertyIds.SECONDARY_OBJECT_TYPE_IDS, aspects);
		final Pattern compiledAspectPropertySeparator = Pattern.compile("::");
		for (int index = indexOfAspectProperty; index < aspectPropertyComponentSize; index++) {
			final String aspectProperty = aspectAndProperties[index];
			// Only the first two '::' parts are used, the field name and the CMIS property id; any
			// further parts are ignored.
			final String[] DLFAspectProperty = compiledAspectPropertySeparator.split(aspectProperty);
			if (DLFAspectProperty.length < 2) {
				String errorMessage = TelrinexStringUtil.concatenate("Syntax for Aspect properties for document type: ", documentType,
						" are incorrect.");
				LOGGER.error(errorMessage);
				throw new DCMAApplicationException(errorMessage);
			}
			final String dlfName = DLFAspectProperty[0];
			Object aspectPropertyValue = getAspectPropertyValue(dlfDocFieldMap, dlfName);
			// A field with no usable value is skipped, and the aspect is still added without that
			// property.
			if (null != aspectPropertyValue) {
				properties.put(DLFAspectProperty[1], aspectPropertyValue);
				final String logMsg = TelrinexStringUtil.concatenate("Added aspect property: ", aspectProperty,
						" for document level field: ", dlfName, " for document id:",
						document.getIdentifier(), " having document type:", documentType, " for batch instance: ",
						batchInstanceIdentifier);
				LOGGER.info(logMsg);
			} else {
				LOGGER.debug("Invalid docLevelFieldValue is specified for documentLevelField : ", dlfName);
			}
		}
		return properties;
	}

	/**
	 * This method gets the value of aspect property from the document level field map.
	 * 
	 * @param dlfDocFieldMap Map<String, DocField> Represents the map of document level field.
	 * @param dlfName String Represents the name of the document level field.
	 * @return aspectPropertyValue Object Represents the value of the aspect property.
	 * @throws DCMAApplicationException : In case of any error this exception is thrown that is handled/logged by the caller.
	 */
	private Object getAspectPropertyValue(Map<String, DocField> dlfDocFieldMap, final String dlfName) throws DCMAApplicationException {
		Object aspectPropertyValue = null;
		// Lookup keys are trimmed and lower-cased to match getDocFields, so field names in the
		// mapping are case-insensitive.
		final DocField docField = dlfDocFieldMap.get(dlfName.trim().toLowerCase());
		if (null == docField) {
			return aspectPropertyValue;
		}
		final String dlfValue = docField.getValue();
		final String dlfType = docField.getType();
		// An empty value or type yields null, and the caller skips the property.
		if (!TelrinexStringUtil.isNullOrEmpty(dlfValue) && !TelrinexStringUtil.isNullOrEmpty(dlfType)) {
			boolean isMulti = false;
			aspectPropertyValue = CMISExportUtil.convert(dlfValue, dlfType, dlfName, documentDetails.getDateFormat(), isMulti);
		}
		return aspectPropertyValue;
	}

	/**
	 * This method gets the document level field map.
	 * 
	 * @return Map<String, DocField> Represents the map of document level field.
	 */
	private Map<String, DocField> getDocFields() {
		Map<String, DocField> dlfDocFieldMap = new HashMap<String, DocField>();
		final Document.DocumentLevelFields docLevelFields = document.getDocumentLevelFields();
		if (null != docLevelFields) {
			final List<DocField> documentLevelFieldList = docLevelFields.getDocumentLevelField();
			if (null != documentLevelFieldList) {
				for (DocField docField : documentLevelFieldList) {
					if (docField != null) {
						final String docFieldName = docField.getName();
						if (!TelrinexStringUtil.isNullOrEmpty(docFieldName)) {
							// Names are stored trimmed and lower-cased. With duplicate names the
							// later field replaces the earlier one.
							dlfDocFieldMap.put(docFieldName.trim().toLowerCase(), docField);
						}
					}
				}
			}
		}
		return dlfDocFieldMap;
	}
}
