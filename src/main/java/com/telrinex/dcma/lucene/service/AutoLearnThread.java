package com.telrinex.dcma.lucene.service;

import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.classification.multidimensional.service.DimensionLearnService;
import com.telrinex.dcma.core.common.LearnFilesObject;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.constant.PageType;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.da.service.DocumentTypeService;
import com.telrinex.dcma.lucene.LuceneEngine;
import com.telrinex.dcma.lucene.constants.LuceneConstants;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileType;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AutoLearnThread is a Runnable and used to do the auto-Learning of the files of batch instances in the autoLearnFolder(files_to_learn).
 */

public class AutoLearnThread implements Runnable {

	/**
	 * String learnFilesFolderName used for AutoLearnThread.
	 */
	private String learnFilesFolderName;

	/**
	 * BatchSchemaService having batchSchemaService as an instance used to autowired batchSchemaService.
	 */
	private BatchSchemaService batchSchemaService;

	/**
	 * BatchClassService having batchClassService as an instance used to autowired batchClassService.
	 */
	private BatchClassService batchClassService;

	/**
	 * DocumentTypeService having documentTypeService as an instance used to autowired documentTypeService.
	 */
	private DocumentTypeService documentTypeService;

	/**
	 * LuceneEngine having luceneEngine as an instance used to autowired luceneEngine.
	 */
	private LuceneEngine luceneEngine;

	/**
	 * Dimension Learn service instance.
	 */
	private DimensionLearnService dimensionLearnService;

	/**
	 * The Telrinex logger, registered for the Auto Learn Service Impl class.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(AutoLearnServiceImpl.class);

	/**
	 * String UNDERSCORE used for AutoLearnThread.
	 */
	private final String UNDERSCORE = "_";

	/**
	 * String OBJECT_SER_FILE used for AutoLearnThread.
	 */
	private final String OBJECT_SER_FILE = "obj.ser";

	/**
	 * Classes accepted while reading the obj.ser file.
	 */
	private static final String LEARN_FILES_OBJECT_FILTER = "com.telrinex.dcma.core.common.LearnFilesObject;java.lang.*;java.util.*;!*";

	/**
	 * One lock a batch class, held while its folder is moved into the learn folders and learnt.
	 */
	private static final Map<String, Object> BATCH_CLASS_LOCKS = new ConcurrentHashMap<String, Object>();

	/**
	 * Constructor for AutoLearnThread.
	 * 
	 * @param learnFilesFolderName {@link String}
	 * @param batchSchemaService {@link BatchSchemaService}
	 * @param batchClassService {@link BatchClassService}
	 * @param documentTypeService {@link DocumentTypeService}
	 * @param luceneEngine {@link LuceneEngine}
	 * @param dimensionLearnService {@link DimensionLearnService}
	 */
	public AutoLearnThread(final String learnFilesFolderName, final BatchSchemaService batchSchemaService,
			final BatchClassService batchClassService, final DocumentTypeService documentTypeService,
			final LuceneEngine luceneEngine, final DimensionLearnService dimensionLearnService) {
		// The services are passed in because this object is created with new and receives no
		// injection.
		this.learnFilesFolderName = learnFilesFolderName;
		this.batchSchemaService = batchSchemaService;
		this.batchClassService = batchClassService;
		this.documentTypeService = documentTypeService;
		this.luceneEngine = luceneEngine;
		this.dimensionLearnService = dimensionLearnService;

	}

	/**
	 * The run method perform all the operation of copying the files, learning and removing of the files for the batch instances in the
	 * autoLearnFolder(files_to_learn).
	 */
	@Override
	public void run() {

		// Order matters here: read obj.ser, move the listed files into the admin learn folder,
		// learn, move the index files, then delete the learn folder.
		if (null != learnFilesFolderName) {

			// The folder name is expected as <batch instance identifier>_<suffix>, and the part
			// before the first underscore is kept. For example, "BI12_3" gives "BI12". It is used
			// only in log messages.
			String batchInstanceIdentifier = learnFilesFolderName.substring(0, learnFilesFolderName.indexOf(UNDERSCORE));

			if (null != batchSchemaService && null != batchClassService && null != documentTypeService) {

				LOGGER.info("Auto Learning for LearnFilesFolderName  ", learnFilesFolderName, "  is going to start.");
				String autoLearnFileFolderPath = TelrinexStringUtil.concatenate(batchSchemaService.getBaseFolderLocation(),
						File.separator, LuceneConstants.LEARN_FILE_FOLDER_NAME, File.separator, learnFilesFolderName);
				// The folder counts as complete only when it holds both obj.ser and at least one
				// TIF file.
				if (isFilesExists(autoLearnFileFolderPath)) {
					String admLearnFolder = null;

					// De-serialising obj.ser file to get learnFilesObject.
					String serObjFile = TelrinexStringUtil.concatenate(autoLearnFileFolderPath, File.separator, OBJECT_SER_FILE);
					List<LearnFilesObject> learnFileObjList = deSerializeObjectFile(serObjFile);

					String batchClassIdentifier = null;
					if (!CollectionUtil.isEmpty(learnFileObjList)) {
						// The batch class of the first entry decides the admin learn folder and
						// the index for every entry in the list.
						if (null == batchClassIdentifier) {
							batchClassIdentifier = learnFileObjList.get(0).getBatchClassIdentifier();
							// Getting Admin Learn Folder.
							admLearnFolder = batchSchemaService.getSearchClassSamplePath(batchClassIdentifier, false);
						}
						// Folders of one batch class are learnt one at a time: they share its index's temp folder.
						synchronized (BATCH_CLASS_LOCKS.computeIfAbsent(batchClassIdentifier, identifier -> new Object())) {
							// Performing the task of moving files from the auto learn folder to the Admin Learn Folder.
							copyFiles(learnFileObjList, autoLearnFileFolderPath, admLearnFolder);

							// Initiating learning.
							performingLearning(batchClassIdentifier, autoLearnFileFolderPath);
						}

					} else {
						// In this case the folder is kept, so it is submitted again on the next
						// server start.
						LOGGER.error(
								"Error Occured in Auto Learn Thread. No Files available to learn for the batchInstanceIdentifier  ",
								batchInstanceIdentifier);
					}
				} else {
					LOGGER.error("All auto learn files are not present for auto learn path  ", autoLearnFileFolderPath);
					// An incomplete folder is deleted without learning, so it is not submitted
					// again on the next start.
					removeAutoLearnAndTempIndexFolders(null, autoLearnFileFolderPath);
				}
			} else {
				LOGGER.error("Some Telrinex Service is Null in Auto Learn Thread for folder  ", learnFilesFolderName);
			}

		} else {
			LOGGER.error("Auto Learning thread can't run as Batch Instance Identifier is Null. ");
		}
	}

	/**
	 * @return String
	 */
	public String getLearnFilesFolderName() {
		return learnFilesFolderName;
	}

	/**
	 * 
	 * @param serialiseFilePath
	 * @return List<LearnFilesObject>
	 */
	@SuppressWarnings("unchecked")
	private List<LearnFilesObject> deSerializeObjectFile(final String serialiseFilePath) {

		List<LearnFilesObject> learnFileObjList = null;

		try (FileInputStream fileIn = new FileInputStream(serialiseFilePath); ObjectInputStream in = new ObjectInputStream(fileIn);) {
			// The filter is set before readObject. Only LearnFilesObject and java.lang and
			// java.util classes are accepted, and any other class in the stream makes the read
			// throw an IOException, which is logged here.
			in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(LEARN_FILES_OBJECT_FILTER));
			learnFileObjList = (List<LearnFilesObject>) in.readObject();
		} catch (IOException ioEx) {
			LOGGER.error(ioEx, "IOException occured while deSerialising Obj File ", serialiseFilePath, " . Error is  ",
					ioEx.getLocalizedMessage());
		} catch (ClassNotFoundException e) {
			LOGGER.error(e, "ClassNotFoundException occured while deSerialising Obj File ", serialiseFilePath, " . Error is  ",
					e.getLocalizedMessage());
		}
		// Returns null when the file cannot be opened or read. The caller treats null like an
		// empty list.
		return learnFileObjList;
	}

	/**
	 * @param learnFileObjList List<LearnFilesObject>
	 * @param autoLearnFileFolderPath String
	 * @param admLearnFolder String
	 */
	private void copyFiles(final List<LearnFilesObject> learnFileObjList, final String autoLearnFileFolderPath,
			final String admLearnFolder) {
		String docType = null;
		for (LearnFilesObject obj : learnFileObjList) {
			docType = obj.getDocumentType();

			copyFile(docType, obj.getFirstPagedocuments(), autoLearnFileFolderPath, admLearnFolder, PageType.FIRST_PAGE.getPageType());
			copyFile(docType, obj.getMiddlePagesdocuments(), autoLearnFileFolderPath, admLearnFolder,
					PageType.MIDDLE_PAGE.getPageType());
			copyFile(docType, obj.getLastPagedocuments(), autoLearnFileFolderPath, admLearnFolder, PageType.LAST_PAGE.getPageType());

		}
	}

	/**
	 * @param docType
	 * @param fileList
	 * @param autoLearnFileFolderPath
	 * @param admLearnFolder
	 * @param pageType
	 */
	private void copyFile(final String docType, final List<String> fileList, final String autoLearnFileFolderPath,
			final String admLearnFolder, final String pageType) {
		String docDestPath = TelrinexStringUtil.concatenate(admLearnFolder, File.separator, docType);

		// Append docType and pageType to create folder in the admin learn folder for copying files.
		String pageFolder = TelrinexStringUtil.concatenate(docType, pageType);

		final String pageDestPath = TelrinexStringUtil.concatenate(docDestPath, File.separator, pageFolder);

		File pageDestFile = new File(pageDestPath);
		if (!pageDestFile.exists()) {
			pageDestFile.mkdirs();
		}
		try {
			// A failure stops only the remaining files of this page type. The other page types and
			// the other entries are still tried.
			for (String obj : fileList) {
				String srcFilePath = TelrinexStringUtil.concatenate(autoLearnFileFolderPath, File.separator, obj);
				String destFilePath = TelrinexStringUtil.concatenate(pageDestPath, File.separator, obj);
				FileUtils.moveFile(srcFilePath, destFilePath, true);
			}
		} catch (Exception ioEx) {
			LOGGER.error(ioEx, "IOException occured in Auto Learn Thread Class while coping files from path  ", autoLearnFileFolderPath,
					" . Error is  ", ioEx.getLocalizedMessage());

		}

	}

	/**
	 * @param tempIndexFolderObj
	 * @param autoLearnFileFolderPath
	 */
	private void removeAutoLearnAndTempIndexFolders(final File tempIndexFolderObj, final String autoLearnFileFolderPath) {
		removeAutoLearnAndTempIndexFolders(tempIndexFolderObj, autoLearnFileFolderPath, 0);
	}

	/**
	 * @param tempIndexFolderObj
	 * @param autoLearnFileFolderPath
	 * @param previousAttempts number of deletion attempts already made
	 */
	private void removeAutoLearnAndTempIndexFolders(final File tempIndexFolderObj, final String autoLearnFileFolderPath,
			final int previousAttempts) {
		// Allows three attempts in total. The first call passes 0, and each IOException retries
		// with the count raised by one, so attempts 0, 1 and 2 run before giving up.
		final int MAX_TRY_TO_DELETE = 3;
		int attempt = previousAttempts;
		try {
			if (null != tempIndexFolderObj) {
				// The temp index folder is deleted first. If that throws, the learn folder is not
				// touched in that attempt.
				FileUtils.deleteDirectoryAndContentsRecursive(tempIndexFolderObj);
			}
			FileUtils.deleteDirectoryAndContentsRecursive(new File(autoLearnFileFolderPath));
		} catch (IOException e) {
			LOGGER.error(e, "Exception occured while deleting temp index folder and auto learn folder ", learnFilesFolderName,
					"  learn file folder name in Auto Learn Thread . Exception is   ", e.getLocalizedMessage());
			if (++attempt < MAX_TRY_TO_DELETE) {
				removeAutoLearnAndTempIndexFolders(tempIndexFolderObj, autoLearnFileFolderPath, attempt);
			}
			else {
				LOGGER.error(e, "Tried ", MAX_TRY_TO_DELETE,
						" times but Exception occured while deleting temp index folder and auto learn folder ", learnFilesFolderName,
						"  learn file folder name in Auto Learn Thread . Exception is   ", e.getLocalizedMessage());
			}
		}
	}

	/**
	 * @param autoLearnFileFolderPath
	 * @return boolean
	 */
	private boolean isFilesExists(final String autoLearnFileFolderPath) {
		boolean exist = false;
		File autoLearnFolder = new File(autoLearnFileFolderPath);
		if (autoLearnFolder.exists()) {

			String serObjFilePath = TelrinexStringUtil.concatenate(autoLearnFileFolderPath, File.separator, OBJECT_SER_FILE);
			File serObjFile = new File(serObjFilePath);

			if (serObjFile.exists()) {
				try {
					int tiffFileCount = FileUtils.getFileCountOfTypeFromDirectory(autoLearnFileFolderPath,
							new String[] { FileType.TIF.getExtension() }, true);
					if (tiffFileCount > 0) {
						exist = true;

					}
				} catch (IOException ioEx) {
					LOGGER.error(ioEx, "Exception occured while getting Tiff and Hocr Xml count of auto learned Folder  ",
							autoLearnFileFolderPath, "  Exception is   ", ioEx.getLocalizedMessage());
					// A folder whose TIF files cannot be counted is deleted here, and false is
					// returned for it.
					removeAutoLearnAndTempIndexFolders(null, autoLearnFileFolderPath);
				}
			}
		}
		return exist;
	}

	/**
	 * @param batchClassIdentifier String
	 * @param autoLearnFileFolderPath String
	 */
	private void performingLearning(final String batchClassIdentifier, final String autoLearnFileFolderPath) {
		File tempIndexFolderObj = null;
		try {
			String admIndexFolder = batchSchemaService.getSearchClassIndexFolder(batchClassIdentifier, false);
			String tempIndexFolder = TelrinexStringUtil.concatenate(admIndexFolder, File.separator, LuceneConstants.INDEX_TEMP_FOLDER_NAME);

			tempIndexFolderObj = new File(tempIndexFolder);
			// A temp folder left by an earlier run is cleared first, so only this run's files are
			// moved into the admin index folder.
			if (tempIndexFolderObj.exists()) {
				FileUtils.deleteDirectoryAndContentsRecursive(tempIndexFolderObj);
			}
			tempIndexFolderObj.mkdir();

			// Whatever the temp folder holds after learning is moved into the admin index folder,
			// using the same file names.
			luceneEngine.learnSampleHOCRFilesForMachineLearning(batchClassIdentifier, true, true);
			dimensionLearnService.learnWeights(batchClassIdentifier,
					documentTypeService.getGlobalDocTypeByBatchClassIdentifier(batchClassIdentifier));

			// Move the generated index files from the temp folder into the admin index folder.
			String[] tempIndexFiles = tempIndexFolderObj.list();
			for (String fileName : tempIndexFiles) {
				String srcFilePath = TelrinexStringUtil.concatenate(tempIndexFolder, File.separator, fileName);
				String destFilePath = TelrinexStringUtil.concatenate(admIndexFolder, File.separator, fileName);
				FileUtils.moveFile(srcFilePath, destFilePath, true);
			}
			// The learn folder is deleted only after the index files have been moved. The catch
			// blocks below delete it as well, so a failed folder is not kept for another try.
			removeAutoLearnAndTempIndexFolders(tempIndexFolderObj, autoLearnFileFolderPath);
		} catch (DCMAApplicationException dcmaApplicationException) {
			LOGGER.error("Uncaught exception in Auto learn thread while generating index for the batch ",
					dcmaApplicationException.getMessage(), dcmaApplicationException);
			removeAutoLearnAndTempIndexFolders(tempIndexFolderObj, autoLearnFileFolderPath);
		} catch (Exception e) {
			LOGGER.error(e, "Exception occured while moving temp index files for  ", learnFilesFolderName,
					"  learn file folder name in Auto Learn Thread . Exception is   ", e.getLocalizedMessage());
			removeAutoLearnAndTempIndexFolders(tempIndexFolderObj, autoLearnFileFolderPath);
		}
	}
}
