package com.telrinex.dcma.cmis.service;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.cmis.CMISDocumentDetails;
import com.telrinex.dcma.cmis.constant.CMISExportConstants;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.chemistry.opencmis.client.api.CmisObject;
import org.apache.chemistry.opencmis.client.api.Folder;
import org.apache.chemistry.opencmis.client.api.Session;
import org.apache.chemistry.opencmis.commons.PropertyIds;
import org.apache.chemistry.opencmis.commons.enums.BaseTypeId;
import org.apache.chemistry.opencmis.commons.enums.UnfileObject;
import org.apache.chemistry.opencmis.commons.enums.VersioningState;
import org.apache.chemistry.opencmis.commons.exceptions.CmisBaseException;
import org.apache.chemistry.opencmis.commons.impl.dataobjects.ContentStreamImpl;

/**
 * Uploads the documents of a batch to a CMIS repository: each document's multipage PDF (or TIFF) file is created, with
 * the mapped properties and aspects, in a folder of the batch under the configured root folder.
 */
public class CMISFileUploader extends AbstractFileUploader {

	/**
	 * The batch whose documents are uploaded; its local path holds the documents' files.
	 */
	private final Batch batch;

	/**
	 * Folder path, from the repository's root folder, under which the batch folder is made.
	 */
	private final String rootFolderPath;

	/**
	 * Whether the multipage TIFF files are uploaded instead of the PDF files.
	 */
	private final boolean isTiffExport;

	/**
	 * The batch XML uploaded beside the documents, or null.
	 */
	private final byte[] batchXml;

	/**
	 * @param session {@link Session} session of the repository
	 * @param documentDetails {@link CMISDocumentDetails} how the documents are created
	 * @param batch {@link Batch} the batch whose documents are uploaded
	 * @param batchClassMappingFolderPath {@link String} folder of the batch class's mapping files
	 * @param rootFolderPath {@link String} folder path under which the batch folder is made
	 * @param cmisVersion {@link String} CMIS version of the repository
	 * @param aspectSwitch {@link String} "ON" to add the aspects of the aspect mapping
	 * @param aspectMappingProperties {@link Properties} the aspect mapping, or null
	 * @param aspectPropertyFilePath {@link String} path of the aspect mapping file, or null
	 * @param isTiffExport boolean whether the multipage TIFF files are uploaded instead of the PDF files
	 * @param batchXml byte[] the batch XML uploaded beside the documents, or null
	 */
	public CMISFileUploader(final Session session, final CMISDocumentDetails documentDetails, final Batch batch,
			final String batchClassMappingFolderPath, final String rootFolderPath, final String cmisVersion, final String aspectSwitch,
			final Properties aspectMappingProperties, final String aspectPropertyFilePath, final boolean isTiffExport,
			final byte[] batchXml) {
		this.session = session;
		this.documentDetails = documentDetails;
		this.batch = batch;
		this.batchInstanceIdentifier = batch.getBatchInstanceIdentifier();
		this.batchClassMappingFolderPath = batchClassMappingFolderPath;
		this.rootFolderPath = rootFolderPath;
		this.cMISVersion = cmisVersion;
		this.aspectSwitch = aspectSwitch;
		this.aspectMappingProperties = aspectMappingProperties;
		this.aspectPropertyFilePath = aspectPropertyFilePath;
		this.isTiffExport = isTiffExport;
		this.batchXml = batchXml;
	}

	/**
	 * Uploads the documents of the batch into &lt;root folder&gt;/&lt;targetFolderPath&gt;/&lt;actualFolderPath&gt;,
	 * making the folders that are missing.
	 * 
	 * @param targetFolderPath {@link String} folder inside the root folder
	 * @param actualFolderPath {@link String} folder inside the target folder; null or empty for the target folder
	 * @param identifierToDelete {@link String} name of a folder in the target folder deleted, with its content, before the
	 *            upload; null or empty to delete nothing
	 * @throws DCMAApplicationException if a folder cannot be made, a document has no file or an upload fails
	 */
	@Override
	public void uploadFile(final String targetFolderPath, final String actualFolderPath, final String identifierToDelete)
			throws DCMAApplicationException {
		try {
			final Folder targetFolder = getOrCreateFolder(getOrCreateFolder(session.getRootFolder(), rootFolderPath), targetFolderPath);
			if (!TelrinexStringUtil.isNullOrEmpty(identifierToDelete)) {
				final CmisObject oldFolder = findChild(targetFolder, identifierToDelete, BaseTypeId.CMIS_FOLDER);
				if (null != oldFolder) {
					LOGGER.info("Deleting the folder ", identifierToDelete, " before uploading batch instance ", batchInstanceIdentifier);
					((Folder) oldFolder).deleteTree(true, UnfileObject.DELETE, true);
				}
			}
			batchInstanceFolder = getOrCreateFolder(targetFolder, actualFolderPath);
			if (null != batch.getDocuments()) {
				for (final Document batchDocument : batch.getDocuments().getDocument()) {
					uploadDocumentFile(batchDocument);
				}
			}
			if (null != batchXml) {
				uploadBatchXml();
			}
		} catch (final CmisBaseException cmisException) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to export batch instance ",
					batchInstanceIdentifier, " to the CMIS repository: ", cmisException.getMessage()), cmisException);
		}
	}

	private void uploadDocumentFile(final Document batchDocument) throws DCMAApplicationException {
		document = batchDocument;
		final File file = getDocumentFile(batchDocument);
		if (null == file || !file.isFile()) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("No multipage file ", file, " for document ",
					batchDocument.getIdentifier(), " of batch instance ", batchInstanceIdentifier));
		}
		final CmisObject existingDocument = findChild(batchInstanceFolder, file.getName(), BaseTypeId.CMIS_DOCUMENT);
		final org.apache.chemistry.opencmis.client.api.Document uploadedDocument;
		try {
			uploadedDocument = uploadDocument((org.apache.chemistry.opencmis.client.api.Document) existingDocument, file, !isTiffExport,
					null, isTiffExport);
		} catch (final IOException ioException) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to read the file ", file), ioException);
		}
		if (null != uploadedDocument && CMISExportConstants.SWITCH_ON.equalsIgnoreCase(aspectSwitch)) {
			addAspectsToDocument(uploadedDocument);
		}
	}

	/**
	 * @return {@link File} the document's final multipage file when it is set, else its multipage file in the batch's
	 *         local path; null when the document names no file
	 */
	private File getDocumentFile(final Document batchDocument) {
		final String finalFilePath = isTiffExport ? batchDocument.getFinalMultiPageTiffFilePath() : batchDocument
				.getFinalMultiPagePdfFilePath();
		final String fileName = isTiffExport ? batchDocument.getMultiPageTiffFile() : batchDocument.getMultiPagePdfFile();
		File file = null;
		if (!TelrinexStringUtil.isNullOrEmpty(finalFilePath)) {
			file = new File(finalFilePath);
		} else if (!TelrinexStringUtil.isNullOrEmpty(fileName)) {
			file = new File(batch.getBatchLocalPath(), fileName);
		}
		return file;
	}

	private void uploadBatchXml() {
		final String name = TelrinexStringUtil.concatenate(batchInstanceIdentifier, CMISExportConstants.BATCH_XML_SUFFIX);
		final CmisObject existingXml = findChild(batchInstanceFolder, name, BaseTypeId.CMIS_DOCUMENT);
		if (null != existingXml) {
			existingXml.delete(true);
		}
		final Map<String, Object> properties = new HashMap<String, Object>();
		properties.put(PropertyIds.OBJECT_TYPE_ID, BaseTypeId.CMIS_DOCUMENT.value());
		properties.put(PropertyIds.NAME, name);
		batchInstanceFolder.createDocument(properties, new ContentStreamImpl(name, BigInteger.valueOf(batchXml.length),
				"application/xml", new ByteArrayInputStream(batchXml)), VersioningState.NONE);
		LOGGER.info("Uploaded the batch XML of batch instance ", batchInstanceIdentifier);
	}

	/**
	 * @return {@link Folder} the folder at the path under the parent, each missing folder of the path made; the parent
	 *         for a null or empty path
	 */
	private Folder getOrCreateFolder(final Folder parent, final String folderPath) {
		Folder folder = parent;
		if (!TelrinexStringUtil.isNullOrEmpty(folderPath)) {
			for (final String folderName : folderPath.split(CMISExportConstants.FOLDER_SEPARATOR)) {
				if (!folderName.trim().isEmpty()) {
					final CmisObject child = findChild(folder, folderName.trim(), BaseTypeId.CMIS_FOLDER);
					if (null == child) {
						final Map<String, Object> properties = new HashMap<String, Object>();
						properties.put(PropertyIds.OBJECT_TYPE_ID, BaseTypeId.CMIS_FOLDER.value());
						properties.put(PropertyIds.NAME, folderName.trim());
						folder = folder.createFolder(properties);
					} else {
						folder = (Folder) child;
					}
				}
			}
		}
		return folder;
	}

	private static CmisObject findChild(final Folder folder, final String name, final BaseTypeId baseTypeId) {
		CmisObject found = null;
		for (final CmisObject child : folder.getChildren()) {
			if (name.equals(child.getName()) && baseTypeId == child.getBaseTypeId()) {
				found = child;
				break;
			}
		}
		return found;
	}
}
