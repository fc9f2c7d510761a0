package com.telrinex.dcma.batch.service;

import com.telrinex.dcma.batch.constant.BatchConstants;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.core.TelrinexProperty;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.core.common.DCMABusinessException;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.convertor.MailConversionTools;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.springframework.stereotype.Service;

/**
 * Reads and writes the files of batch instances and batch classes under the batch base folder (setting
 * batch.base_folder): a batch instance's batch XML &lt;base&gt;/&lt;batch instance identifier&gt;/&lt;batch instance
 * identifier&gt;_batch.xml and its pages' HOCR XML files beside it, and a batch class's folders under
 * &lt;base&gt;/&lt;batch class identifier&gt;.
 */
@Service
public class BatchSchemaService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(BatchSchemaService.class);

	/**
	 * Binds the batch XML (Batch) and the HOCR XML (HocrPages); thread-safe.
	 */
	private final JAXBContext jaxbContext;

	/**
	 * Creates the service and its JAXB binding.
	 */
	public BatchSchemaService() {
		try {
			jaxbContext = JAXBContext.newInstance(Batch.class, HocrPages.class);
		} catch (final JAXBException jaxbException) {
			throw new IllegalStateException("Unable to bind the batch schema.", jaxbException);
		}
	}

	/**
	 * @return {@link String} the batch base folder, the setting batch.base_folder
	 */
	public String getBaseFolderLocation() {
		return BatchSettings.get(BatchConstants.BASE_FOLDER);
	}

	/**
	 * @return {@link String} the name of the folder, in a batch class folder, holding the OCR engines' settings file
	 *         (SETTING.STS) and a folder of zone and RSP project files for each document type: the setting
	 *         batch.project_file_base_folder
	 */
	public String getProjectFileBaseFolder() {
		return BatchSettings.get(BatchConstants.PROJECT_FILE_BASE_FOLDER);
	}

	/**
	 * Writes the HOCR XML file of a page of a batch instance, replacing it.
	 * 
	 * @param hocrPages {@link HocrPages} the file's content
	 * @param batchInstanceIdentifier {@link String} e.g. BI1
	 * @param hocrFileName {@link String} the page's HOCR file name
	 * @throws DCMABusinessException if the file cannot be written
	 */
	public void updateHOCR(final HocrPages hocrPages, final String batchInstanceIdentifier, final String hocrFileName) {
		final File hocrFile = new File(TelrinexStringUtil.concatenate(getBaseFolderLocation(), File.separator,
				batchInstanceIdentifier, File.separator, hocrFileName));
		try {
			final Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(hocrPages, hocrFile);
		} catch (final JAXBException jaxbException) {
			throw new DCMABusinessException(TelrinexStringUtil.concatenate("Unable to write the HOCR file ", hocrFile.getPath()),
					getCause(jaxbException));
		}
	}

	/**
	 * Reads a batch instance's batch XML.
	 * 
	 * @param batchInstanceIdentifier {@link String} e.g. BI1
	 * @return {@link Batch} the batch, or null when the batch instance has no batch XML file
	 * @throws DCMABusinessException if the file cannot be read as a batch XML
	 */
	public Batch getBatch(final String batchInstanceIdentifier) {
		final File batchXmlFile = getBatchXmlFile(batchInstanceIdentifier);
		Batch batch = null;
		if (batchXmlFile.isFile()) {
			batch = (Batch) unmarshal(batchXmlFile);
		} else {
			LOGGER.error("No batch XML file ", batchXmlFile.getPath(), " for batch instance ", batchInstanceIdentifier);
		}
		return batch;
	}

	/**
	 * Reads a batch instance's batch XML.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID} the batch instance
	 * @return {@link Batch} the batch, or null when the batch instance has no batch XML file
	 * @throws DCMABusinessException if the file cannot be read as a batch XML
	 */
	public Batch getBatch(final BatchInstanceID batchInstanceID) {
		return getBatch(batchInstanceID.getID());
	}

	/**
	 * @return {@link String} the name of the folder, in a batch class folder, holding the Infor ION API file: the setting
	 *         batch.infor_ion_folder_name
	 */
	public String getInforIONFolderName() {
		return BatchSettings.get(BatchConstants.INFOR_ION_FOLDER_NAME);
	}

	/**
	 * Writes a batch to its batch instance's batch XML, replacing the file, in the folder of the batch instance the
	 * batch names.
	 * 
	 * @param batch {@link Batch}
	 * @throws DCMABusinessException if the file cannot be written
	 */
	public void updateBatch(final Batch batch) {
		final File batchXmlFile = getBatchXmlFile(batch.getBatchInstanceIdentifier());
		LOGGER.debug("Writing the batch XML file ", batchXmlFile.getPath());
		try {
			final Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(batch, batchXmlFile);
		} catch (final JAXBException jaxbException) {
			throw new DCMABusinessException(TelrinexStringUtil.concatenate("Unable to write the batch XML file ",
					batchXmlFile.getPath()), getCause(jaxbException));
		}
	}

	/**
	 * Reads the HOCR XML file of a page of a batch instance, in the batch instance's folder.
	 * 
	 * @param batchInstanceIdentifier {@link String} e.g. BI1
	 * @param hocrFileName {@link String} the page's HOCR file name (Page.getHocrFileName())
	 * @param isNullIfMissing boolean true: a null name or a missing file gives null; false: they throw
	 * @return {@link HocrPages} the file's content
	 * @throws DCMABusinessException if the file cannot be read (caused by a FileNotFoundException when it is missing,
	 *             by a SAXParseException when it is no XML)
	 */
	public HocrPages getHocrPages(final String batchInstanceIdentifier, final String hocrFileName, final boolean isNullIfMissing) {
		final File hocrFile = new File(TelrinexStringUtil.concatenate(getBaseFolderLocation(), File.separator,
				batchInstanceIdentifier, File.separator, hocrFileName));
		HocrPages hocrPages = null;
		if (!isNullIfMissing || (null != hocrFileName && hocrFile.isFile())) {
			hocrPages = (HocrPages) unmarshal(hocrFile);
		}
		return hocrPages;
	}

	/**
	 * Reads a HOCR XML file of a batch class, e.g. of a learning sample.
	 * 
	 * @param batchClassIdentifier {@link String} the batch class the file belongs to
	 * @param hocrFilePath {@link String} path of the file
	 * @return {@link HocrPages} the file's content
	 * @throws DCMABusinessException if the file cannot be read
	 */
	public HocrPages getHOCR(final String batchClassIdentifier, final String hocrFilePath) {
		LOGGER.debug("Reading HOCR file ", hocrFilePath, " of batch class ", batchClassIdentifier);
		return getHOCR(hocrFilePath);
	}

	/**
	 * Reads a HOCR XML file.
	 * 
	 * @param hocrFilePath {@link String} path of the file
	 * @return {@link HocrPages} the file's content
	 * @throws DCMABusinessException if the file cannot be read
	 */
	public HocrPages getHOCR(final String hocrFilePath) {
		return (HocrPages) unmarshal(new File(hocrFilePath));
	}

	/**
	 * Gives the folder of a batch class's search classification samples: &lt;base&gt;/&lt;batch class
	 * identifier&gt;/&lt;setting batch.search_sample_name&gt;, one sub-folder for each document type.
	 * 
	 * @param batchClassIdentifier {@link String} e.g. BC1
	 * @param isCreate boolean true to create the folder when it does not exist
	 * @return {@link String} path of the folder
	 */
	public String getSearchClassSamplePath(final String batchClassIdentifier, final boolean isCreate) {
		final File sampleFolder = new File(TelrinexStringUtil.concatenate(getBaseFolderLocation(), File.separator,
				batchClassIdentifier, File.separator, BatchSettings.get(BatchConstants.SEARCH_SAMPLE_NAME)));
		if (isCreate && !sampleFolder.isDirectory() && !sampleFolder.mkdirs()) {
			LOGGER.error("Unable to create the folder ", sampleFolder.getPath());
		}
		return sampleFolder.getPath();
	}

	/**
	 * Gives the folder of the Lucene index of a batch class's search classification samples: &lt;base&gt;/&lt;batch class
	 * identifier&gt;/&lt;setting batch.search_index_name&gt;.
	 * 
	 * @param batchClassIdentifier {@link String} e.g. BC1
	 * @param isCreate boolean true to create the folder when it does not exist
	 * @return {@link String} path of the folder
	 */
	public String getSearchClassIndexFolder(final String batchClassIdentifier, final boolean isCreate) {
		return getAbsolutePath(batchClassIdentifier, BatchSettings.get(BatchConstants.SEARCH_INDEX_NAME), isCreate);
	}

	/**
	 * Gives the folder of a batch class's fuzzy DB indexes: &lt;base&gt;/&lt;batch class identifier&gt;/&lt;setting
	 * batch.fuzzydb_index_folder_name&gt;, one sub-folder for each document type.
	 * 
	 * @param batchClassIdentifier {@link String} e.g. BC1
	 * @param isCreate boolean true to create the folder when it does not exist
	 * @return {@link String} path of the folder
	 */
	public String getFuzzyDBIndexFolder(final String batchClassIdentifier, final boolean isCreate) {
		return getAbsolutePath(batchClassIdentifier, BatchSettings.get(BatchConstants.FUZZYDB_INDEX_FOLDER_NAME), isCreate);
	}

	/**
	 * Gives the folder of a batch class's fuzzy DB field group indexes: &lt;base&gt;/&lt;batch class identifier&gt;/&lt;setting
	 * batch.fuzzydb_group_index_folder_name&gt;, one sub-folder &lt;document type&gt;/&lt;group&gt; for each group.
	 * 
	 * @param batchClassIdentifier {@link String} e.g. BC1
	 * @param isCreate boolean true to create the folder when it does not exist
	 * @return {@link String} path of the folder
	 */
	public String getFuzzyDBGroupIndexFolder(final String batchClassIdentifier, final boolean isCreate) {
		return getAbsolutePath(batchClassIdentifier, BatchSettings.get(BatchConstants.FUZZYDB_GROUP_INDEX_FOLDER_NAME), isCreate);
	}

	/**
	 * @return {@link String} the folder holding the batch instances' folders: the batch base folder
	 */
	public String getLocalFolderLocation() {
		return getBaseFolderLocation();
	}

	/**
	 * @param batchClassIdentifier {@link String} e.g. BC1
	 * @return {@link String} the folder of what table learning learnt for a batch class: &lt;base&gt;/&lt;batch class
	 *         identifier&gt;/&lt;setting batch.table_ml_folder_name&gt;
	 */
	public String getTableMLConfigurationFilePath(final String batchClassIdentifier) {
		return getAbsolutePath(batchClassIdentifier, BatchSettings.get(BatchConstants.TABLE_ML_FOLDER_NAME), false);
	}

	/**
	 * @return {@link String} name of the folder of a table's learnt row features, the setting batch.table_ml_row_feature
	 */
	public String getRowFeature() {
		return BatchSettings.get(BatchConstants.TABLE_ML_ROW_FEATURE);
	}

	/**
	 * @return {@link String} name of the folder of a table's learnt column features, the setting
	 *         batch.table_ml_column_feature
	 */
	public String getColumnFeature() {
		return BatchSettings.get(BatchConstants.TABLE_ML_COLUMN_FEATURE);
	}

	/**
	 * @return {@link String} name, without ending, of the JSON file of a table's learnt column features, the setting
	 *         batch.table_ml_column_information_file
	 */
	public String getColumnInformationSerFile() {
		return BatchSettings.get(BatchConstants.TABLE_ML_COLUMN_INFORMATION_FILE);
	}

	/**
	 * Reads the HOCR XML file of a page of a test or web service batch, whose files are in a folder of their own.
	 * 
	 * @param batchIdentifier {@link String} the batch class (or batch) the files belong to
	 * @param folderPath {@link String} folder of the files
	 * @param hocrFileName {@link String} the page's HOCR file name
	 * @return {@link HocrPages} the file's content, or null when the name is null or the file is missing
	 * @throws DCMABusinessException if the file cannot be read
	 */
	public HocrPages getHocrPagesForTestContent(final String batchIdentifier, final String folderPath, final String hocrFileName) {
		HocrPages hocrPages = null;
		final File hocrFile = null == hocrFileName ? null : new File(folderPath, hocrFileName);
		if (null != hocrFile && hocrFile.isFile()) {
			LOGGER.debug("Reading HOCR file ", hocrFile.getPath(), " of ", batchIdentifier);
			hocrPages = (HocrPages) unmarshal(hocrFile);
		}
		return hocrPages;
	}

	/**
	 * @return {@link String} the name of the folder, in a batch class folder, holding the export to image import plug-in's
	 *         mapping file: the setting batch.export_to_image_import_plugin_mapping_folder_name
	 */
	public String getExportToImageImportPluginMappingFolderName() {
		return BatchSettings.get(BatchConstants.EXPORT_TO_IMAGE_IMPORT_PLUGIN_MAPPING_FOLDER_NAME);
	}

	/**
	 * Gives the path of a folder in a batch class folder: &lt;base&gt;/&lt;batch class identifier&gt;/&lt;folder name&gt;.
	 * 
	 * @param batchClassIdentifier {@link String} e.g. BC1
	 * @param folderName {@link String} name of the folder in the batch class folder
	 * @param isCreate boolean true to create the folder when it does not exist
	 * @return {@link String} path of the folder
	 */
	public String getAbsolutePath(final String batchClassIdentifier, final String folderName, final boolean isCreate) {
		final File folder = new File(TelrinexStringUtil.concatenate(getBaseFolderLocation(), File.separator, batchClassIdentifier,
				File.separator, folderName));
		if (isCreate && !folder.isDirectory() && !folder.mkdirs()) {
			LOGGER.error("Unable to create the folder ", folder.getPath());
		}
		return folder.getPath();
	}

	/**
	 * Gives the name of the folder, in the batch base folder, where exports put the files they make before sending
	 * them (setting batch.temp_folder_name), and creates &lt;base&gt;/&lt;name&gt; when it does not exist.
	 * 
	 * @return {@link String} the folder's name, e.g. temp
	 */
	public String getTempFolderName() {
		final String tempFolderName = BatchSettings.get(BatchConstants.TEMP_FOLDER_NAME);
		final File tempFolder = new File(getBaseFolderLocation(), tempFolderName);
		if (!tempFolder.isDirectory() && !tempFolder.mkdirs()) {
			LOGGER.error("Unable to create the folder ", tempFolder.getPath());
		}
		return tempFolderName;
	}

	/**
	 * @return {@link String} the name of the folder, in a batch class folder, holding the client jars of the export to
	 *         web service plug-in: the setting batch.export_web_service_folder_name
	 */
	public String getExportWebServiceFolderName() {
		return BatchSettings.get(BatchConstants.EXPORT_WEB_SERVICE_FOLDER_NAME);
	}

	/**
	 * @return {@link String} the folder where the mail import downloads and converts the mails: &lt;base&gt;/&lt;setting
	 *         batch.email_folder_name&gt;
	 */
	public String getEmailFolderPath() {
		return new File(getBaseFolderLocation(), BatchSettings.get(BatchConstants.EMAIL_FOLDER_NAME)).getPath();
	}

	/**
	 * @return {@link String} the URL under which the batch base folder is served, the setting batch.base_http_url
	 */
	public String getBaseHttpURL() {
		return BatchSettings.get(BatchConstants.BASE_HTTP_URL);
	}

	/**
	 * Drops downloaded and converted mails into a batch class's UNC folder (BatchClass.getUncFolder()) as new batches:
	 * the PDF and TIFF files at the top of a mail folder become the files of a batch folder. Without consolidation,
	 * &lt;email folder&gt;/&lt;mail folder&gt; becomes the batch folder &lt;UNC folder&gt;/&lt;mail folder&gt;. With
	 * consolidation, &lt;email folder&gt;/&lt;mail folder&gt; holds a folder mailDropFolder-&lt;n&gt; for each mail, and
	 * the files of up to maxMailProcessingCapacity of them (in name order; those ending in -Issue are left) make one batch
	 * folder &lt;UNC folder&gt;/&lt;mail folder&gt;_&lt;time&gt;, until none is left. The mail folders dropped are
	 * deleted.
	 * 
	 * @param emailFolderPath {@link String} the email folder ({@link #getEmailFolderPath()})
	 * @param mailFolderName {@link String} the mail folder, or with consolidation the folder of the batch class's mails
	 * @param batchClassIdentifier {@link String} the batch class whose UNC folder takes the batches
	 * @param maxMailProcessingCapacity int mails a consolidated batch holds at most
	 * @param isMailImportConsolidation boolean whether the mails are consolidated
	 * @param mailConversionTool {@link MailConversionTools} the tool that converted the mails; with wkhtmltopdf the lock
	 *            files it leaves are not dropped
	 * @throws DCMAApplicationException if the batch class has no UNC folder, a mail folder holds no file to drop or a
	 *             file cannot be copied
	 */
	public void copyEmailFolderToUNC(final String emailFolderPath, final String mailFolderName, final String batchClassIdentifier,
			final int maxMailProcessingCapacity, final boolean isMailImportConsolidation, final MailConversionTools mailConversionTool)
			throws DCMAApplicationException {
		final BatchClass batchClass = TelrinexContext.get(BatchClassService.class).getBatchClassByIdentifier(batchClassIdentifier);
		if (null == batchClass || TelrinexStringUtil.isNullOrEmpty(batchClass.getUncFolder())) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("No UNC folder for the batch class ",
					batchClassIdentifier));
		}
		final File mailFolder = new File(emailFolderPath, mailFolderName);
		final File uncFolder = new File(batchClass.getUncFolder());
		try {
			if (isMailImportConsolidation) {
				final List<File> dropFolders = new ArrayList<File>();
				final File[] subFolders = mailFolder.listFiles();
				if (null != subFolders) {
					Arrays.sort(subFolders);
					for (final File subFolder : subFolders) {
						if (subFolder.isDirectory() && subFolder.getName().contains(BatchConstants.MAIL_DROP_FOLDER_PREFIX)
								&& !subFolder.getName().contains(BatchConstants.ISSUE_FOLDER_SUFFIX)) {
							dropFolders.add(subFolder);
						}
					}
				}
				final int capacity = Math.max(1, maxMailProcessingCapacity);
				for (int first = 0; first < dropFolders.size(); first += capacity) {
					final List<File> batchMails = dropFolders.subList(first, Math.min(first + capacity, dropFolders.size()));
					copyMailFiles(batchMails, new File(uncFolder, TelrinexStringUtil.concatenate(mailFolderName, "_",
							System.currentTimeMillis(), "_", first)), mailConversionTool);
				}
			} else {
				copyMailFiles(Collections.singletonList(mailFolder), new File(uncFolder, mailFolderName), mailConversionTool);
			}
		} catch (final IOException ioException) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to drop the mails of ", mailFolder,
					" into the UNC folder ", uncFolder), ioException);
		}
	}

	/**
	 * Copies the PDF and TIFF files at the top of the mail folders into a new batch folder and deletes the mail folders.
	 */
	private void copyMailFiles(final List<File> mailFolders, final File batchFolder, final MailConversionTools mailConversionTool)
			throws IOException, DCMAApplicationException {
		final List<File> files = new ArrayList<File>();
		for (final File mailFolder : mailFolders) {
			final File[] mailFiles = mailFolder.listFiles();
			if (null != mailFiles) {
				Arrays.sort(mailFiles);
				for (final File mailFile : mailFiles) {
					if (mailFile.isFile()
							&& FileUtils.isFileExtensionValid(mailFile.getName(), FileType.PDF.getExtensionWithDot(),
									FileType.TIF.getExtensionWithDot(), FileType.TIFF.getExtensionWithDot())
							&& !(MailConversionTools.WKHTMLTOPDF == mailConversionTool && FileUtils.isFileExtensionValid(
									mailFile.getName(), FileType.LOCK.getExtensionWithDot()))) {
						files.add(mailFile);
					}
				}
			}
		}
		if (files.isEmpty()) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("No file to import in ", mailFolders));
		}
		LOGGER.info("Dropping ", files.size(), " files into the batch folder ", batchFolder.getPath());
		if (!batchFolder.isDirectory() && !batchFolder.mkdirs()) {
			throw new IOException(TelrinexStringUtil.concatenate("Unable to create the folder ", batchFolder.getPath()));
		}
		for (final File file : files) {
			FileUtils.copyFile(file, new File(batchFolder, FileUtils.getUpdatedFileNameForDuplicateFile(file.getName(), batchFolder)));
		}
		for (final File mailFolder : mailFolders) {
			FileUtils.deleteDirectoryAndContentsRecursive(mailFolder, true);
		}
	}

	private File getBatchXmlFile(final String batchInstanceIdentifier) {
		return new File(TelrinexStringUtil.concatenate(getBaseFolderLocation(), File.separator, batchInstanceIdentifier,
				File.separator, batchInstanceIdentifier, BatchConstants.BATCH_XML_SUFFIX));
	}

	private Object unmarshal(final File xmlFile) {
		LOGGER.debug("Reading the XML file ", xmlFile.getPath());
		try (InputStream xmlStream = new BufferedInputStream(new FileInputStream(xmlFile))) {
			return jaxbContext.createUnmarshaller().unmarshal(xmlStream);
		} catch (final JAXBException jaxbException) {
			throw new DCMABusinessException(TelrinexStringUtil.concatenate("Unable to read the XML file ", xmlFile.getPath()),
					getCause(jaxbException));
		} catch (final IOException ioException) {
			throw new DCMABusinessException(TelrinexStringUtil.concatenate("Unable to read the XML file ", xmlFile.getPath()),
					ioException);
		}
	}

	/**
	 * @return {@link Throwable} what JAXB failed on (e.g. a FileNotFoundException or a SAXParseException), or the
	 *         exception itself when it names nothing
	 */
	private Throwable getCause(final JAXBException jaxbException) {
		return null == jaxbException.getLinkedException() ? jaxbException : jaxbException.getLinkedException();
	}

	/**
	 * Setting (system property) of the folder holding the web scanner's session folders; the scanner servlets use it too.
	 */
	private static final String WEB_SCANNER_FOLDER = "webscanner.scanned_images_folder";

	/**
	 * Setting (system property) of the URL under which that folder is served.
	 */
	private static final String WEB_SCANNER_URL = "webscanner.scanned_images_url";

	/**
	 * @return {@link String} the folder holding the web scanner's session folders (default target/web-scanner-images)
	 */
	public String getWebScannerScannedImagesFolderPath() {
		return System.getProperty(WEB_SCANNER_FOLDER, "target/web-scanner-images");
	}

	/**
	 * @return {@link String} the URL under which that folder is served (default /dcma/web-scanner-images)
	 */
	public String getWebScannerScannedImagesURL() {
		return System.getProperty(WEB_SCANNER_URL, "/dcma/web-scanner-images");
	}

	/**
	 * @param folderName {@link String} name of a web scanner session folder
	 * @throws DCMAApplicationException if the folder cannot be made
	 */
	public void createWebScannerFolder(final String folderName) throws DCMAApplicationException {
		final File folder = new File(getWebScannerScannedImagesFolderPath(), folderName);
		if (!folder.mkdirs() && !folder.isDirectory()) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to create the folder ", folder.getPath()));
		}
	}

	/**
	 * Moves a finished folder into the batch class's input (UNC) folder, where the workflow picks it up as a new batch.
	 * 
	 * @param sourceFolderPath {@link String} the folder holding it
	 * @param folderName {@link String} its name, kept in the input folder
	 * @param batchClassIdentifier {@link String} e.g. BC1
	 * @throws DCMAApplicationException if the batch class has no input folder or a file cannot be copied
	 */
	public void copyFolder(final String sourceFolderPath, final String folderName, final String batchClassIdentifier)
			throws DCMAApplicationException {
		final BatchClass batchClass = TelrinexContext.get(BatchClassService.class).getBatchClassByIdentifier(batchClassIdentifier);
		if (null == batchClass || TelrinexStringUtil.isNullOrEmpty(batchClass.getUncFolder())) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("No UNC folder for the batch class ",
					batchClassIdentifier));
		}
		final File sourceFolder = new File(sourceFolderPath, folderName);
		final File batchFolder = new File(batchClass.getUncFolder(), folderName);
		try {
			batchFolder.mkdirs();
			final File[] files = sourceFolder.listFiles();
			for (int index = 0; null != files && index < files.length; index++) {
				FileUtils.copyFile(files[index], new File(batchFolder, files[index].getName()));
			}
			FileUtils.deleteDirectoryAndContentsRecursive(sourceFolder, true);
		} catch (final IOException ioException) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to copy ", sourceFolder.getPath(), " to ",
					batchFolder.getPath()), ioException);
		}
	}

	/**
	 * @param batchInstanceIdentifier {@link String} e.g. BI1
	 * @param isNullIfMissing boolean kept for the callers: a missing batch XML always gives null
	 * @return {@link Batch} the batch instance's batch, or null
	 */
	public Batch getBatchFromXML(final String batchInstanceIdentifier, final boolean isNullIfMissing) {
		return getBatch(batchInstanceIdentifier);
	}

	/**
	 * @param batch {@link Batch} written to its batch instance's batch XML
	 */
	public void updateBatchXML(final Batch batch) {
		updateBatch(batch);
	}

	/**
	 * @param documents {@link List} the documents of a batch
	 * @return {@link String} the number of a new page: one more than the highest of the pages' identifiers (PG&lt;n&gt;)
	 * @throws DCMAApplicationException if a page identifier holds no number
	 */
	public String getNewPageTypeID(final List<Document> documents) throws DCMAApplicationException {
		long highest = -1;
		for (final Document document : documents) {
			for (final Page page : document.getPages().getPage()) {
				try {
					highest = Math.max(highest, Long.parseLong(page.getIdentifier().substring(TelrinexProperty.PAGE.getProperty()
							.length())));
				} catch (final NumberFormatException numberFormatException) {
					throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Page identifier without number: ",
							page.getIdentifier()), numberFormatException);
				}
			}
		}
		return String.valueOf(highest + 1);
	}
}
