/*
 * Serves a browser scanning client in which each HTTP session owns one scan folder, whose name is
 * kept in a session attribute. Almost every file method builds its paths from that attribute
 * through getDirectoryPath or getWebScannedImageURL. createFolder starts a folder. Scanned pages
 * then live there as a TIFF plus, unless local storage is used, a display JPG and a "_thumb" JPG,
 * and the methods below list, rotate, rename, reorder and delete them. finishBatch writes
 * serialized batch details into the folder and copies it into batch processing. A second path
 * edits an existing batch: populateBatchInfo copies one page into a new folder, and
 * makeChangesInBatchInstanceFolder writes the rescanned or inserted pages back into the batch XML.
 * The remaining methods read settings from property files and keep rows in a web scanner users
 * table holding the user name, the session id and a last-modified time.
 */
package com.telrinex.gxt.webscannerwithoutapplet.server;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Direction;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.TelrinexProperty;
import com.telrinex.dcma.core.common.BatchDetails;
import com.telrinex.dcma.core.common.BatchInstanceStatus;
import com.telrinex.dcma.core.common.BatchSource;
import com.telrinex.dcma.core.common.TelrinexUser;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.common.UserType;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.BatchClassCloudConfig;
import com.telrinex.dcma.da.domain.BatchClassField;
import com.telrinex.dcma.da.domain.BatchClassScannerConfiguration;
import com.telrinex.dcma.da.domain.WebScannerUsers;
import com.telrinex.dcma.da.service.BatchClassCloudConfigService;
import com.telrinex.dcma.da.service.BatchClassScannerService;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.da.service.BatchInstanceService;
import com.telrinex.dcma.da.service.WebScannerUsersService;
import com.telrinex.dcma.imagemagick.service.ImageProcessService;
import com.telrinex.dcma.twain.service.TwainScannerService;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.CustomFileFilter;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.gxt.core.server.DCMARemoteServiceServlet;
import com.telrinex.gxt.core.shared.dto.BatchClassCloudConfigDTO;
import com.telrinex.gxt.core.shared.dto.BatchClassDTO;
import com.telrinex.gxt.core.shared.dto.BatchClassFieldDTO;
import com.telrinex.gxt.core.shared.dto.WebScannerInitialiseMetaData;
import com.telrinex.gxt.core.shared.exception.UIException;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.webscannerwithoutapplet.client.WebScannerService;
import com.telrinex.gxt.webscannerwithoutapplet.client.event.ScanEvent;
import com.telrinex.gxt.webscannerwithoutapplet.client.presenter.buttonPanelPresenter.ButtonPanelPresenter;
import com.telrinex.gxt.webscannerwithoutapplet.shared.TwoBooleansType;
import com.telrinex.gxt.webscannerwithoutapplet.shared.WebScannerMetaData;
import com.telrinex.gxt.webscannerwithoutapplet.shared.encrypt.HandShakeError;
import com.telrinex.gxt.webscannerwithoutapplet.shared.encrypt.HandShakeOutPut;
import com.telrinex.gxt.webscannerwithoutapplet.shared.encrypt.RSAEncryptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.SerializationUtils;
import org.springframework.core.io.ClassPathResource;

/**
 * Server side implementation of WebScannerService, handling scanned image folders, scanner profiles, batch creation and web scanner
 * user sessions.
 */

public class WebScannerServiceImpl extends DCMARemoteServiceServlet implements WebScannerService {

	/**
	 * Property enabling upload on client side.
	 */
	private static final String ENABLE_UPLOAD_ON_CLIENT_SIDE_PROPERTY = "enable.uploadOnClientSide";
	
	/**
	 * property to get maximum allowed scan images per scan session .
	 */
	private static final String MAX_SCAN_COUNT = "maxScanCount";

	/**
	 * ON.
	 */
	private static final String ON = "ON";

	/**
	 * Default timer interval.
	 */
	private static final int DEFAULT_TIMER_INTERVAL = 5000;

	/**
	 * AUTO_REFRESH_TIME.
	 */
	private static final String AUTO_REFRESH_TIME = "auto_refresh_time";

	/**
	 * FAILED_TO_UPLOAD_IMAGES.
	 */
	private static final String FAILED_TO_UPLOAD_IMAGES = "Failed to upload images: ";

	/**
	 * THUMB.
	 */
	private static final String THUMB = "thumb";

	/**
	 * long serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Serialization Extension.
	 */
	private static final String SERIALIZATION_EXT = FileType.SER.getExtensionWithDot();

	/**
	 * WEB SCANNED DIRECTORY.
	 */
	private static final String WEB_SCANNED_DIRECTORY = "WEB_SCANNED_DIRECTORY";

	/**
	 * Property file name.
	 */
	private static final String PROPERTY_FILE_NAME = "dcma-webscanner";

	/**
	 * Property file path.
	 */
	private static final String META_INF = "META-INF" + File.separator + "gwt-web-scanner";

	/**
	 * Serializable BID filename.
	 */
	private static final String BID_SER_FILE_NAME = "Batch_Details";

	/**
	 * Serialize file name for serializing batch class field objects.
	 */
	private static final String BCF_SER_FILE_NAME = "BCF_ASSO";

	/**
	 * Autorefresh state.
	 */
	private static final String AUTO_REFRESH_STATE = "auto_refresh";

	/**
	 * "user".
	 */
	private static final String USER = "user";

	/**
	 * Auto select key from property file.
	 */
	private static final String AUTO_SELECT = "auto_select_batch_class";

	/**
	 * Radix used by addPageTagToBatchXml to parse the page id returned by the schema service as a
	 * decimal number before it is incremented for each inserted page.
	 */
	public static final int RADIX_BASE = 10;

	/**
	 * Logger.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(WebScannerServiceImpl.class);

	/**
	 * UPLOAD_USING_JAI.
	 */
	private static final String UPLOAD_USING_JAI = "uploadUsingJAI";

	/**
	 * DATE_FORMAT.
	 */
	private static final String DATE_FORMAT = "dd-MMM-yyyy_HH-mm-ss-SSS";

	/**
	 * BATCH_NAME_DATE_FORMAT.
	 */
	private static final String BATCH_NAME_DATE_FORMAT = "batch_name_date_format";

	/**
	 * ALLOWABLE_INACTIVE_TIME_PROPERTY.
	 */
	private final String ALLOWABLE_INACTIVE_TIME_PROPERTY = "allowableUserInactiveTimeForWebScanner";

	/**
	 * DEFAULT_ALLOWABLE_INACTIVE_TIME.
	 */
	private final int DEFAULT_ALLOWABLE_INACTIVE_TIME = 5;

	/**
	 * THUMB_STACK_PANEL_COLLAPSE_STATUS.
	 */
	private final String THUMB_STACK_PANEL_COLLAPSE_STATUS = "thumbStackPanelCollapseStatus";

	/**
	 * DEFAULT_THUMB_STACK_PANEL_COLLAPSE_STATUS.
	 */
	private final boolean DEFAULT_THUMB_STACK_PANEL_COLLAPSE_STATUS = false;

	/**
	 * Serialize file name for custom URL parameters.
	 */
	private static final String CUSTOM_PARAM_SER_FILE_NAME = "Batch_URL_Params";

	/**
	 * Returns the thumbnail URLs in the scanned images folder, mapped to TRUE for newly added thumbnails and FALSE for thumbnails that
	 * were removed compared to the passed list.
	 */
	@Override
	public Map<String, Boolean> getThumbsURL(List<String> originalThumbNailList) throws UIException {
		// Runs before any listing, so a pending upload failure for this user reaches the client as
		// a UIException instead of as an incomplete thumbnail map.
		checkForFailedImages();
		List<String> thumbNames = null;
		Map<String, Boolean> latestThumbNames = new TreeMap<String, Boolean>();
		try {
			String[] filesList = null;
			// The folder comes from the session attribute. With no attribute set, the path
			// resolves to the scanned images root itself.
			File dir = new File(getDirectoryPath());
			// Display images and thumbnails both end in .jpg, so this listing holds both, and
			// getThumbnailFiles narrows it to the thumbnails.
			filesList = dir.list(new CustomFileFilter(false, FileType.JPG.getExtensionWithDot()));
			if (null != filesList) {
				// getting total thumbnails req
				thumbNames = getThumbnailFiles(Arrays.asList(filesList));
				String webScannerImageUrl = getWebScannedImageURL();
				// rebuilding list
				for (int index = 0; index < thumbNames.size(); index++) {
					// Each bare file name becomes a full URL, so that it can be compared directly
					// with the URLs the client sent in originalThumbNailList.
					thumbNames.set(index, TelrinexStringUtil.concatenate(new String[] {webScannerImageUrl, "/", thumbNames.get(index)}));
				}
				latestThumbNames = new TreeMap<String, Boolean>();
				// optimizing process if originalThumbNailList is empty
				if (CollectionUtil.isEmpty(originalThumbNailList)) {
					for (String name : thumbNames) {
						latestThumbNames.put(name, Boolean.TRUE);
					}
				} else {
					// for inserting new thumbnails
					for (String name : thumbNames) {
						if (!originalThumbNailList.contains(name)) {
							latestThumbNames.put(name, Boolean.TRUE);
						}
					}
					// for deleting of thumbnails
					if (latestThumbNames.size() + originalThumbNailList.size() != thumbNames.size()) {
						for (String name : originalThumbNailList) {
							if (!thumbNames.contains(name)) {
								latestThumbNames.put(name, Boolean.FALSE);
							}
						}
					} 
				
				}
			}
		} catch (Exception exception) {
			// Any failure while listing is only logged. The method still returns whatever entries
			// were collected, plus the page-numbering flag.
			LOGGER.error("Error in getting thumbnail list from scanned images folder.", exception);
		}
		// The page-numbering setting travels as an extra key in the same sorted map. The client
		// must treat this key apart from the thumbnail URLs.
		latestThumbNames.put("page_identifier_start_from_1", getPageNumberingProperty());
		return latestThumbNames;
	}

	/**
	 * Method which checks whether any image fails to get uploaded and throws Ui exception
	 * 
	 * @throws UIException UIException
	 */
	private void checkForFailedImages() throws UIException {
		// The bean lookup may return null. In that case no failure check is made and listing goes
		// ahead.
		TwainScannerService twainScanService = getSingleBeanOfType(TwainScannerService.class);
		if (null != twainScanService) {
			List<String> failureImageNameList = twainScanService.getFailureImageNameList(getUserName());
			if (!CollectionUtil.isEmpty(failureImageNameList)) {
				// All failed image names for the user are joined with ';' into a single exception
				// message.
				throw new UIException(TelrinexStringUtil.concatenate(new String[] {FAILED_TO_UPLOAD_IMAGES,
						TelrinexStringUtil.join(failureImageNameList, ';')}));
			}

		}
	}

	/**
	 * It returns list of only thumb file names from the passed file names.
	 * 
	 * @param fileList List<String>
	 * @return List<String>
	 */
	private List<String> getThumbnailFiles(final List<String> fileList) {
		List<String> thumbNames = new ArrayList<String>(fileList.size());
		for (String fileName : fileList) {
			// The match is a case-insensitive substring test anywhere in the name, so any JPG
			// whose name contains "thumb" in any case counts as a thumbnail.
			if (fileName.toLowerCase().contains(THUMB)) {
				thumbNames.add(fileName);

			}
		}
		return thumbNames;
	}

	/**
	 * fetch rows count of documents to load on RHS.
	 */
	@Override
	public int getRowsCount() {
		// Counts batch instances in review or validation status that the current user's roles and
		// name give access to. The service applies the filtering.
		List<BatchInstanceStatus> statusList = new ArrayList<BatchInstanceStatus>();
		statusList.add(BatchInstanceStatus.READY_FOR_REVIEW);
		statusList.add(BatchInstanceStatus.READY_FOR_VALIDATION);
		BatchInstanceService batchInstanceService = getSingleBeanOfType(BatchInstanceService.class);
		return batchInstanceService.getCount(statusList, null, getUserRoles(), getUserName(), TelrinexUser.NORMAL_USER);
	}

	/**
	 * This method rotates the passed image clock wise by default.
	 * 
	 * @param imageName {@link java.lang.String}
	 * @param newImageName {@link java.lang.String}
	 */
	@Override
	public String rotateImage(String imageName, String newImageName, boolean isLocalStorage) {

		// The two-flag form defaults to a clockwise turn.
		return rotateImage(imageName, newImageName, true, isLocalStorage);
	}

	/**
	 * This method rotates the passed in image clock wise or counter clock wise depending upon <code>isClockWise</code>
	 * 
	 * @param imageName {@link java.lang.String}
	 * @param newImageName {@link java.lang.String}
	 * @param isClockWise true for Clockwise and false for Counter clock wise.
	 */
	@Override
	public String rotateImage(String imageName, String newImageName, boolean isClockWise, boolean isLocalStorage) {
		ImageProcessService imageProcessService = getSingleBeanOfType(ImageProcessService.class);
		try {
			// A clockwise quarter turn is 90 degrees. Counter clockwise is done as a 270-degree
			// clockwise turn.
			double degreeOfRotation = 0.0D;
			if (isClockWise) {
				degreeOfRotation = 90.0D;
			} else {
				degreeOfRotation = 270.0D;
			}

			// With local storage only the TIFF is rotated and renamed. Otherwise the display JPG
			// and the thumbnail are rotated first, so all three copies stay in the same
			// orientation.
			if (!isLocalStorage) {
				imageProcessService.rotateImage(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), "/", imageName,
						".jpg"}), degreeOfRotation);

				// Each image is rotated in place under its old name and then renamed to
				// newImageName. renameImagePath only logs a failed rename, so a rotated file can
				// stay under its old name.
				renameImagePath(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), "/", imageName, ".jpg"}),
						TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), "/", newImageName, ".jpg"}));
				imageProcessService.rotateImage(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), "/", imageName,
						"_thumb", ".jpg"}), degreeOfRotation);
				renameImagePath(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), "/", imageName, "_thumb", ".jpg"}),
						TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), "/", newImageName, "_thumb", ".jpg"}));

			}
			imageProcessService
					.rotateImage(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), "/", imageName, ".tif"}),
							degreeOfRotation);

			renameImagePath(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), "/", imageName, ".tif"}),
					TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), "/", newImageName, ".tif"}));
		} catch (Exception exception) {
			LOGGER.error("Error occured while rotating the image in rotate image in web service impl.", exception);
		}
		// Returns the folder URL with a trailing slash, not the URL of a file. The client adds the
		// image name itself.
		return TelrinexStringUtil.concatenate(new String[] {getWebScannedImageURL(), "/"});
	}

	/**
	 * This method is used to get URL for images of the current web scanned folder.
	 * 
	 * @return String imageURL
	 */
	private String getWebScannedImageURL() {
		BatchSchemaService batchSchemaService = getSingleBeanOfType(BatchSchemaService.class);
		// With no session folder the result is the base URL followed by a lone "/".
		String dirName = (String) getThreadLocalRequest().getSession().getAttribute(WEB_SCANNED_DIRECTORY);
		if (dirName == null) {
			dirName = "";
		}
		return batchSchemaService.getWebScannerScannedImagesURL() + "/" + dirName;
	}

	/**
	 * This method is used to create directory to store web scanned images.
	 * 
	 * @param batchClassID {@link java.lang.String}
	 * @return String dirName.
	 */
	@Override
	public String createFolder(String batchClassID) {
		String dateFormat;
		try {
			// The batch name date pattern comes from the application config. When reading fails,
			// the built-in pattern is used instead.
			dateFormat = ApplicationConfigProperties.getApplicationConfigProperties().getProperty(BATCH_NAME_DATE_FORMAT);
		} catch (IOException ioException) {
			dateFormat = DATE_FORMAT;
			LOGGER.error("Property " + BATCH_NAME_DATE_FORMAT + " is missing from property file.");
		} catch (Exception exception) {
			dateFormat = DATE_FORMAT;
		}

		SimpleDateFormat simpleDateFormat = null;
		String formattedDate;
		try {
			// A null pattern makes trim throw, and an invalid pattern throws
			// IllegalArgumentException. Both catches fall back to the built-in pattern.
			simpleDateFormat = new SimpleDateFormat(dateFormat.trim());
		} catch (IllegalArgumentException illegalArgumentException) {
			simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
		} catch (Exception exception) {
			simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
		} finally {
			// Formatting sits in finally, so it always uses whichever formatter the branches above
			// built.
			formattedDate = simpleDateFormat.format(new Date());
		}

		/* Replacing all special characters by giving the regular expression formatted string. */
		formattedDate = formattedDate.replaceAll("[ * ?  < > | : / \\ \" ]", "_");
		// The user name loses the same characters plus any whitespace, and they are removed, not
		// replaced. "scan user" becomes "scanuser".
		String formatedUserName = getUserName().replaceAll("[ * ?  < > | : / \\ \" \\s ]", "");
		boolean isAppendUsername = getAppendUsername();
		// The folder name is batchClassID_user_date when the user name switch is on, and
		// batchClassID_date otherwise. For class BC1 and user "scan user" it starts with
		// "BC1_scanuser_".
		String folderName = isAppendUsername ? TelrinexStringUtil.concatenate(new String[] {batchClassID, "_", formatedUserName, "_",
				formattedDate}) : TelrinexStringUtil.concatenate(new String[] {batchClassID, "_", formattedDate});

		// The session attribute is set before the folder is created. If creation fails, which is
		// only logged, later calls still point at this name.
		getThreadLocalRequest().getSession().setAttribute(WEB_SCANNED_DIRECTORY, folderName);
		BatchSchemaService batchSchemaService = getSingleBeanOfType(BatchSchemaService.class);
		try {
			batchSchemaService.createWebScannerFolder(folderName);
			LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"Folder created with name: ", folderName}));

		} catch (DCMAApplicationException e) {
			LOGGER.error(TelrinexStringUtil.concatenate(new String[] {"Error occured while creating folder: ", folderName}));
		}

		// The name is returned whether or not the folder was actually created.
		return folderName;
	}

	/**
	 * This method is used to get directory path.
	 * 
	 * @return String dirPath
	 */
	private String getDirectoryPath() {
		BatchSchemaService batchSchemaService = getSingleBeanOfType(BatchSchemaService.class);
		// With no session folder, the path is the scanned images root followed by a separator.
		String dirName = (String) getThreadLocalRequest().getSession().getAttribute(WEB_SCANNED_DIRECTORY);
		if (dirName == null) {
			dirName = "";
		}
		return TelrinexStringUtil.concatenate(new String[] {batchSchemaService.getWebScannerScannedImagesFolderPath(),
				File.separator, dirName});
	}

	/**
	 * Submits the session's scan folder as a batch. It writes the serialized fields, description,
	 * priority and URL parameters into the folder, applies the limit for limited users, removes
	 * the JPGs, marks the source, copies the folder into batch processing, then clears the session
	 * folder. It returns the submitted folder name, or "" when the folder is missing.
	 */
	@Override
	public String finishBatch(String batchClassID, String batchDescription, String scannerfolderName,
			List<BatchClassFieldDTO> batchClassFields, String batchPriority, Map<String, String> customURLParams) throws UIException {
		// Batch class fields go into the caller-supplied folder name. Everything from here on uses
		// the folder held in the session.
		if (!TelrinexStringUtil.isNullOrEmpty(scannerfolderName) && !CollectionUtil.isEmpty(batchClassFields)) {
			serializeBatchClassField(scannerfolderName, batchClassFields);
		}

		String folderName = (String) getThreadLocalRequest().getSession().getAttribute(WEB_SCANNED_DIRECTORY);
		// With no folder on disk, nothing is written or copied and the method returns "".
		boolean folderExist = isScanFolderPresent(folderName);

		if (folderExist) {
			// Only an empty description is replaced with the folder name. A null description is
			// kept as it is.
			if ("".equals(batchDescription)) {
				batchDescription = folderName;
			}
			// These files are written before the limit check. If the limit is reached,
			// checkForBatchClassLimit deletes the whole folder along with them.
			serializeBatchDescription(folderName, batchDescription, batchPriority);
			serializeCustomURLParam(folderName, customURLParams);

			BatchSchemaService batchSchemaService = getSingleBeanOfType(BatchSchemaService.class);
			Integer userType = getUserType();
			String errorMessage = null;
			try {
				// For limited users this returns "Instance Error" and deletes the scan folder when
				// one more batch would exceed the class's instance limit. Other users always get
				// null.
				errorMessage = checkForBatchClassLimit(userType, batchClassID, folderName,
						batchSchemaService.getWebScannerScannedImagesFolderPath());
				if (errorMessage == null || errorMessage.isEmpty()) {
					/* Start Copying Files From Scanned Directory To Telrinex Base Directory. */
					String scannedImagesPath = TelrinexStringUtil.concatenate(new String[] {batchSchemaService
							.getWebScannerScannedImagesFolderPath(), File.separator, folderName});
					File webScannerDir = new File(scannedImagesPath);
					String[] jpgFilesNames = webScannerDir.list(new CustomFileFilter(false, FileType.JPG.getExtensionWithDot()));
					// A null listing makes this loop throw, and the exception ends up as the
					// UIException at the end of the method.
					for (int index = 0; index < jpgFilesNames.length; index++) {
						// Deleting all jpg images from the scanned folder.
						File jpgFile = new File(TelrinexStringUtil.concatenate(new String[] {scannedImagesPath,
								File.separator, jpgFilesNames[index]}));
						// The JPG display and thumbnail files are removed so that only the TIFFs
						// and the serialized files are copied on for processing.
						FileUtils.forceDelete(jpgFile);
						LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"Deleting File : ", jpgFile.getAbsolutePath()}));
					}

					// The batch source file must exist in the folder before copyFolder runs, so
					// the copied batch carries it.
					addBatchSource(scannedImagesPath);
					batchSchemaService.copyFolder(batchSchemaService.getWebScannerScannedImagesFolderPath(), folderName, batchClassID);
					// Clearing the attribute means the next scan needs a new createFolder call.
					// Until then, getDirectoryPath resolves to the root.
					getThreadLocalRequest().getSession().setAttribute(WEB_SCANNED_DIRECTORY, "");
					// The counter for limited users is raised only after a successful copy, so a
					// failed submit does not use up an instance.
					updateBatchClassCounter(userType, batchClassID);
					LOGGER.info("Submitting the batch for processing.");
				} else {
					throw new UIException(errorMessage);
				}
			} catch (Exception e) {
				// Every exception, including the limit UIException thrown just above, is rewrapped
				// keeping only its message.
				throw new UIException(e.getMessage());
			}
		} else {
			folderName = "";
		}

		return folderName;
	}

	/**
	 * Returns the batch classes available to the current user, mapped by display label, along with their priorities.
	 * 
	 * @param onBasisOfSorting true to sort batch classes on description
	 */
	@Override
	public WebScannerInitialiseMetaData getWebScannerInitialMetaData(boolean onBasisOfSorting) {
		// The result stays null when the user has no roles or the service returns no list. The
		// client has to handle that.
		WebScannerInitialiseMetaData metaData = null;
		Map<String, String> batchClassMap = null;
		Map<String, String> batchClassPriorityMap = null;
		BatchClassService batchClassService = getSingleBeanOfType(BatchClassService.class);
		Set<String> allGroups = getUserRoles();
		List<BatchClass> batchClassList = null;
		if (null != allGroups) {
			// The flag picks the description-sorted query. Otherwise the role query that excludes
			// the global class is used.
			if (onBasisOfSorting) {
				batchClassList = batchClassService.getBatchClassesSortedOnDescription(allGroups);
			} else {
				batchClassList = batchClassService.getAllBatchClassesByUserRolesExcludeGBC(allGroups);
			}
			if (null != batchClassList) {
				String identifier = null;
				String description = null;
				metaData = new WebScannerInitialiseMetaData();
				metaData.setBatchClassMap(batchClassMap);
				// A LinkedHashMap keeps the order the service returned, so the client shows
				// classes in query order.
				batchClassMap = new LinkedHashMap<String, String>(batchClassList.size());
				batchClassPriorityMap = new HashMap<String, String>(batchClassList.size());
				for (BatchClass batchClass : batchClassList) {
					identifier = batchClass.getIdentifier();
					description = batchClass.getDescription();
					/* To hide Global Batch Class from list */
					if (identifier.equalsIgnoreCase("BC3")) {
						continue;
						/* To limit length of batch class description to 30 characters */
					} else if (description.length() > 30) {
						description = description.substring(0, 30);
					}
					// The key is the label "identifier - description" and the value is the
					// identifier. Two classes with the same label would overwrite each other, and
					// the later one would win.
					batchClassMap.put(TelrinexStringUtil.concatenate(new String[] {identifier, " - ", description}), identifier);
					// Priorities are stored as strings keyed by identifier, not by label.
					batchClassPriorityMap.put(identifier, String.valueOf(batchClass.getPriority()));
				}
				metaData.setBatchClassMap(batchClassMap);
				metaData.setBatchClassPriorityMap(batchClassPriorityMap);				
			}
		}
		return metaData;
	}

	@Override
	public Map<String, BatchClassCloudConfigDTO> getBatchClassImageLimit() {
		// Every class the roles give access to gets an entry. The value stays null unless the user
		// is limited and the class has a cloud config.
		Map<String, BatchClassCloudConfigDTO> map = new LinkedHashMap<String, BatchClassCloudConfigDTO>();
		BatchClassService batchClassService = getSingleBeanOfType(BatchClassService.class);
		BatchClassCloudConfigService batchClassCloudService = getSingleBeanOfType(BatchClassCloudConfigService.class);
		Set<String> allGroups = getUserRoles();
		Integer userType = getUserType();
		if (null != allGroups) {
			List<BatchClass> batchClassList = batchClassService.getAllBatchClassesByUserRoles(allGroups);
			if (null != batchClassList) {
				for (BatchClass batchClass : batchClassList) {
					String identifier = batchClass.getIdentifier();
					BatchClassCloudConfigDTO batchClassConfigDTO = null;
					BatchClassCloudConfig batchClassCloudConfig = batchClassCloudService
							.getBatchClassCloudConfigByBatchClassIdentifier(identifier);
					// Limits are reported only for limited users. Other user types get null values
					// even for classes that have a config.
					if (null != batchClassCloudConfig && userType.intValue() == UserType.LIMITED.getUserType()) {
						batchClassConfigDTO = new BatchClassCloudConfigDTO();
						batchClassConfigDTO.setBatchInstanceCounter(batchClassCloudConfig.getCurrentCounter());
						batchClassConfigDTO.setBatchInstanceImageLimit(batchClassCloudConfig.getPageCount());
						batchClassConfigDTO.setBatchInstanceLimit(batchClassCloudConfig.getBatchInstanceLimit());
					}
					map.put(identifier, batchClassConfigDTO);
				}
			}
		}
		return map;
	}

	/**
	 * This method gets the image count from server if the resume session is invoked.
	 */
	@Override
	public Integer getResumeImageCount() {
		// Finds the highest trailing number among the TIFF names, so a resumed session can
		// continue numbering after it.
		int resumeImageCount = 0;
		int imageCount;
		try {
			File dir = new File(getDirectoryPath());
			// Both .tiff and .tif names are counted.
			String[] filesList = dir.list(new CustomFileFilter(false, ".tiff", ".tif"));
			for (String fileName : filesList) {
				try {
					// Names with no trailing digits throw NumberFormatException and are skipped.
					// For page_7.tif and page_12.tif the result is 12.
					imageCount = convertImageNameToCount(fileName);
				} catch (NumberFormatException numberFormatException) {
					continue;
				}
				if (imageCount > resumeImageCount) {
					resumeImageCount = imageCount;
				}
			}
		} catch (Exception e) {
			// Do nothing
		}
		return resumeImageCount;
	}

	/**
	 * This method will covert the image name to the current viewcount. It strips to the last continuous non-numeric characters and
	 * extracts the corresponding current view count
	 * 
	 * @return viewcount_Of_image: int
	 */
	private int convertImageNameToCount(String imageName) {
		// Removes everything from the last dot onward. The callers only pass names that have an
		// extension.
		imageName = imageName.substring(0, imageName.lastIndexOf('.'));
		int i;
		// Walks back from the end while each character parses as a digit. i stops on the last
		// non-digit, or at -1 when every character is a digit.
		for (i = imageName.length() - 1; i >= 0; i--) {
			try {
				Integer.valueOf(String.valueOf(imageName.charAt(i)));
			} catch (NumberFormatException e) {
				break;
			}
		}

		// Example: "scan_0012" stops at '_' and parses "0012" as 12. A name that ends in a
		// non-digit gives "", which throws NumberFormatException for the caller to handle.
		return Integer.parseInt(imageName.substring(i + 1, imageName.length()));
	}

	/* This method is used to get properties from the database. */
	@Override
	public Map<String, String> getScannerProperties(String profileId, String batchClassID) throws UIException {
		String folderName = (String) getThreadLocalRequest().getSession().getAttribute(WEB_SCANNED_DIRECTORY);
		Map<String, String> scannerProperties = null;
		scannerProperties = new HashMap<String, String>();
		BatchClassScannerService service = getSingleBeanOfType(BatchClassScannerService.class);
		// The map from the profile service replaces the empty map above, and the extra keys below
		// are added to that returned map.
		scannerProperties = service.getProfileProperties(profileId);
		// The client receives the user name and the client-side upload switch alongside the stored
		// profile settings.
		scannerProperties.put(USER, getUserName());
		scannerProperties.put(UPLOAD_USING_JAI, setUploadUsingJAI().toString());
		Integer userType = getUserType();
		// Only limited users with a non-empty batch class get a maxScanCount entry, taken from the
		// class's page count.
		if (userType.intValue() == UserType.LIMITED.getUserType() && null != batchClassID && !batchClassID.isEmpty()) {
			BatchClassCloudConfigService batchClassCloudService = getSingleBeanOfType(BatchClassCloudConfigService.class);
			BatchClassCloudConfig batchClassCloudConfig = batchClassCloudService
					.getBatchClassCloudConfigByBatchClassIdentifier(batchClassID);
			if (null != batchClassCloudConfig) {
				Integer pageCount = batchClassCloudConfig.getPageCount();
				if (null != pageCount) {
					scannerProperties.put(MAX_SCAN_COUNT, pageCount.toString());
				}
			}
		}
		return scannerProperties;
	}

	/**
	 * Deletes one scanned image and its companions from the session folder. It returns false with
	 * nothing deleted when the folder does not exist.
	 */
	@Override
	public boolean deleteImage(String imageName, boolean isLocalStorage) throws UIException {
		String folderName = (String) getThreadLocalRequest().getSession().getAttribute(WEB_SCANNED_DIRECTORY);
		boolean folderExist = isScanFolderPresent(folderName);
		if (folderExist) {
			try {
				String tiffImage = TelrinexStringUtil.concatenate(new String[] {imageName, ".tif"});
				File deleteImage = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator,
						tiffImage}));
				// The canonical-path check rejects names such as "../x" that resolve outside the
				// scan folder. The rejection is thrown inside the try and rewrapped below.
				if (!isInsideFolder(new File(getDirectoryPath()), deleteImage)) {
					throw new UIException(TelrinexStringUtil.concatenate(new String[] {"Image ", imageName,
							" is not located inside the scan folder."}));
				}
				// The delete result is ignored, so an image that is already gone does not count as
				// an error.
				deleteImage.delete();
				// The display and thumbnail JPGs exist only when local storage is off, so they are
				// deleted only in that case.
				if (!isLocalStorage) {
					String displayImage = TelrinexStringUtil.concatenate(new String[] {imageName, ".jpg"});
					String thumbnailImage = TelrinexStringUtil.concatenate(new String[] {imageName, "_thumb", ".jpg"});
					deleteImage = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator,
							displayImage}));
					deleteImage.delete();

					deleteImage = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator,
							thumbnailImage}));
					deleteImage.delete();
				}
			} catch (Exception e) {
				throw new UIException(e.getMessage());
			}
		}
		return folderExist;
	}

	/**
	 * This method returns the list of DTO objects containing batch class fields data.
	 * 
	 * @param identifier {@link java.lang.String}
	 */

	@SuppressWarnings("unused")
	@Override
	public List<BatchClassFieldDTO> getBatchClassFieldDTOByBatchClassIdentifier(final String identifier) {
		// A null identifier gives an empty list without any lookup.
		BatchClass batchClass = null;
		BatchClassDTO batchClassDTO;
		ArrayList<BatchClassFieldDTO> arrayList = new ArrayList<BatchClassFieldDTO>(10);
		LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"Batch class identifier: ", identifier}));
		if (identifier != null) {
			BatchClassService batchClassService = getSingleBeanOfType(BatchClassService.class);
			batchClass = batchClassService.getBatchClassByIdentifier(identifier);
			batchClassDTO = new BatchClassDTO();
			batchClassDTO.setIdentifier(batchClass.getIdentifier());
			batchClassDTO.setDescription(batchClass.getDescription());
			batchClassDTO.setName(batchClass.getName());
			batchClassDTO.setPriority(batchClass.getPriority());
			batchClassDTO.setUncFolder(batchClass.getUncFolder());
			batchClassDTO.setVersion(batchClass.getVersion());
			batchClassDTO.setDeleted(batchClass.isDeleted());
			BatchClassFieldDTO batchClassFieldDTO;
			for (BatchClassField batchClassField : batchClass.getBatchClassField()) {
				// Each field DTO points back to the same BatchClassDTO, which also collects them,
				// so the client gets a linked class and field graph.
				batchClassFieldDTO = createBatchClassFieldDTO(batchClassDTO, batchClassField);
				batchClassDTO.addBatchClassField(batchClassFieldDTO);
				arrayList.add(batchClassFieldDTO);
			}
		}
		return arrayList;
	}

	/**
	 * This method creates BatchClassFieldDTO from BatchClassField.
	 * 
	 * @param batchClassDto {@link com.telrinex.gxt.core.shared.dto.BatchClassDTO}
	 * @param batchClassField {@link com.telrinex.dcma.da.domain.BatchClassField}
	 * @return {@link com.telrinex.gxt.core.shared.dto.BatchClassFieldDTO}
	 */
	private BatchClassFieldDTO createBatchClassFieldDTO(final BatchClassDTO batchClassDto, final BatchClassField batchClassField) {
		// A field-by-field copy. The reverse copy is in serializeBatchClassField, so a field added
		// here needs the matching line there as well.
		BatchClassFieldDTO batchClassFieldDTO = new BatchClassFieldDTO();
		batchClassFieldDTO.setBatchClass(batchClassDto);
		batchClassFieldDTO.setDataType(batchClassField.getDataType());
		batchClassFieldDTO.setIdentifier(batchClassField.getIdentifier());
		batchClassFieldDTO.setName(batchClassField.getName());
		batchClassFieldDTO.setFieldOrderNumber(batchClassField.getFieldOrderNumber());
		batchClassFieldDTO.setDescription(batchClassField.getDescription());
		batchClassFieldDTO.setValidationPattern(batchClassField.getValidationPattern());
		batchClassFieldDTO.setSampleValue(batchClassField.getSampleValue());
		batchClassFieldDTO.setFieldOptionValueList(batchClassField.getFieldOptionValueList());
		batchClassFieldDTO.setValue(batchClassField.getValue());
		return batchClassFieldDTO;
	}

	/**
	 * Writes the field values as a serialized list of domain objects into the given scan folder,
	 * so the values travel with the folder when it is copied for processing.
	 */
	@Override
	public void serializeBatchClassField(String folderName, final List<BatchClassFieldDTO> values) {
		FileOutputStream fileOutputStream = null;
		File serializedExportFile = null;
		BatchSchemaService batchSchemaService;
		ArrayList<BatchClassField> batchClassFieldList = new ArrayList<BatchClassField>();
		BatchClassField batchClassField;
		for (BatchClassFieldDTO batchClassFieldDTO : values) {
			batchClassField = new BatchClassField();
			// The batch class reference is left null, so the serialized list holds only the field
			// values.
			batchClassField.setBatchClass(null);
			batchClassField.setDataType(batchClassFieldDTO.getDataType());
			batchClassField.setIdentifier(batchClassFieldDTO.getIdentifier());
			batchClassField.setName(batchClassFieldDTO.getName());
			batchClassField.setFieldOrderNumber(batchClassFieldDTO.getFieldOrderNumber());
			batchClassField.setDescription(batchClassFieldDTO.getDescription());
			batchClassField.setValidationPattern(batchClassFieldDTO.getValidationPattern());
			batchClassField.setSampleValue(batchClassFieldDTO.getSampleValue());
			batchClassField.setFieldOptionValueList(batchClassFieldDTO.getFieldOptionValueList());
			batchClassField.setValue(batchClassFieldDTO.getValue());

			batchClassFieldList.add(batchClassField);
		}

		try {
			batchSchemaService = getSingleBeanOfType(BatchSchemaService.class);
			serializedExportFile = new File(batchSchemaService.getWebScannerScannedImagesFolderPath() + File.separator + folderName
					+ File.separator + BCF_SER_FILE_NAME + SERIALIZATION_EXT);
			// A missing folder raises FileNotFoundException. That is logged at info level, nothing
			// is written, and the caller is not told.
			fileOutputStream = new FileOutputStream(serializedExportFile);
			SerializationUtils.serialize(batchClassFieldList, fileOutputStream);
		} catch (FileNotFoundException fileNotFoundException) {
			LOGGER.info(fileNotFoundException, "Error occurred while creating the serializable file.", fileNotFoundException
					.getMessage());
		} finally {
			// The stream is closed in finally. A close failure is logged by file name only.
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (Exception e) {
				if (serializedExportFile != null) {
					LOGGER.error("Problem closing stream for file :" + serializedExportFile.getName());
				}
			}
		}

	}

	/**
	 * Lists the scanner profiles of a batch class as description to profile id, then adds the
	 * rescan setting of the profile that would be selected.
	 */
	@Override
	public Map<String, String> getProfiles(String batchClassId, String scannerProfileCookie) throws UIException {
		BatchClassScannerService service = getSingleBeanOfType(BatchClassScannerService.class);
		Map<String, String> list = new LinkedHashMap<String, String>();
		String profileId;
		String description;
		List<BatchClassScannerConfiguration> configs = service.getProfilesByBatchClass(batchClassId);
		String selectedProfileId = "";
		if (null != configs) {
			boolean defaultProfileStatus = false;
			for (BatchClassScannerConfiguration batchClassScannerConfiguration : configs) {
				profileId = String.valueOf(batchClassScannerConfiguration.getId());
				description = batchClassScannerConfiguration.getValue();
				// Duplicate descriptions overwrite earlier ids in the map, but the default
				// selection still keeps the first profile's id.
				list.put(description, profileId);
				// The first profile returned becomes the default selection. With no profiles the
				// selection stays "".
				if (!defaultProfileStatus) {
					defaultProfileStatus = true;
					selectedProfileId = profileId;
				}
			}
		}
		// The cookie is matched against profile descriptions, the map keys, not against ids.
		if (!TelrinexStringUtil.isNullOrEmpty(scannerProfileCookie) && list.containsKey(scannerProfileCookie)) {
			selectedProfileId = list.get(scannerProfileCookie);
		}
		// The properties are loaded only to read the "rescan" value of the selected profile.
		Map<String, String> scannerProperties = getScannerProperties(selectedProfileId, batchClassId);
		String rescanEnabledStatus = scannerProperties.get("rescan");
		// The rescan flag is stored as an extra entry in the same map, and its value may be null.
		// The client must keep it apart from the profile entries.
		list.put("rescanEnabledStatus", rescanEnabledStatus);
		return list;
	}

	/**
	 * This methods returns the value of "property" key passed in Parameter if present else null.
	 * 
	 * @param key String
	 * @return String
	 */
	public String getScannerProperty(final String key) {
		String value = null;
		// The properties file is read from the classpath under META-INF on every call. No caching
		// is done.
		String filePath = META_INF + File.separator + PROPERTY_FILE_NAME + ".properties";
		InputStream propertyInStream = null;
		try {
			propertyInStream = new ClassPathResource(filePath).getInputStream();
			Properties properties = new Properties();
			properties.load(propertyInStream);
			value = (String) properties.get(key);
		} catch (IOException e) {
		} finally {
			try {
				if (propertyInStream != null) {
					propertyInStream.close();
				}
			} catch (IOException e) {
			}
		}
		return value;
	}

	/*
	 * This method returns autorefresh state value from the property file.
	 */
	@Override
	public Boolean getAutoRefreshState() {
		String scannerProperty = getScannerProperty(AUTO_REFRESH_STATE);
		boolean parseBoolean = false;
		try {
			// Only "ON" in any case counts as true. A missing property throws here, and the catch
			// leaves the result false.
			if (scannerProperty.equalsIgnoreCase(ON)) {
				parseBoolean = true;
			} else {
				parseBoolean = false;
			}
		} catch (Exception e) {
			LOGGER.info("Unable to parse the auto refresh property set to:" + scannerProperty + " to boolean.");
		}
		return parseBoolean;
	}

	/**
	 * This method returns timer interval fetched from the property file.
	 * 
	 * If the parameter found to be null then we return 5000 by default as timerInterval.
	 */
	@Override
	public Integer getTimerInterval() {
		String scannerProperty = getScannerProperty(AUTO_REFRESH_TIME);
		int timerInterval = DEFAULT_TIMER_INTERVAL;
		try {
			// A missing or non-numeric value keeps 5000. Values below 100 are also replaced, so
			// "50" gives 5000 while "2000" gives 2000.
			timerInterval = Integer.parseInt(scannerProperty);
			if (timerInterval < 100) {
				timerInterval = DEFAULT_TIMER_INTERVAL;
			}
		} catch (Exception e) {
			LOGGER.info("Unable to parse the refresh timer property set to:" + scannerProperty + " to integer.");
		}
		return timerInterval;
	}

	/**
	 * If user type limited, then increments the current counter for batch class in batch class cloud config.
	 * 
	 * @param userType
	 * @param batchClassID
	 */
	private void updateBatchClassCounter(Integer userType, String batchClassID) {
		if (userType.intValue() == UserType.LIMITED.getUserType()) {
			BatchClassCloudConfigService batchClassCloudService = getSingleBeanOfType(BatchClassCloudConfigService.class);
			BatchClassCloudConfig batchClassCloudConfig = batchClassCloudService
					.getBatchClassCloudConfigByBatchClassIdentifier(batchClassID);
			if (null != batchClassCloudConfig) {
				Integer batchInstanceCount = batchClassCloudConfig.getBatchInstanceLimit();
				Integer currentCounter = batchClassCloudConfig.getCurrentCounter();
				// The increment is stored only while it stays within the limit. Counter 4 with
				// limit 5 stores 5, and counter 5 with limit 5 leaves the record unchanged. A null
				// counter or limit skips the update.
				if (null != currentCounter && null != batchInstanceCount && ++currentCounter <= batchInstanceCount) {
					batchClassCloudConfig.setCurrentCounter(currentCounter);
					batchClassCloudService.updateBatchClassCloudConfig(batchClassCloudConfig);
				}
			}
		}
	}

	/**
	 * Checks whether one more batch fits the class's instance limit for a limited user. If not, it
	 * deletes the scan folder and returns "Instance Error". It returns null when the batch fits,
	 * when the user is not limited, or when the class has no cloud config.
	 */
	private String checkForBatchClassLimit(Integer userType, String batchClassID, String scannerFolder, String sourcePath) {
		String errorMessage = null;
		if (userType.intValue() == UserType.LIMITED.getUserType()) {
			String finalPath = sourcePath + File.separator + scannerFolder;
			BatchClassCloudConfigService batchClassCloudService = getSingleBeanOfType(BatchClassCloudConfigService.class);
			BatchClassCloudConfig batchClassCloudConfig = batchClassCloudService
					.getBatchClassCloudConfigByBatchClassIdentifier(batchClassID);
			if (null != batchClassCloudConfig) {
				Integer batchInstanceLimit = batchClassCloudConfig.getBatchInstanceLimit();
				Integer currentCounter = batchClassCloudConfig.getCurrentCounter();
				// ++ changes only this local copy, so nothing is stored here. Counter 5 with limit
				// 5 gives 6 > 5, which means the limit is reached. A null limit or counter also
				// counts as reached.
				boolean isBatchLimit = null != batchInstanceLimit && null != currentCounter && ++currentCounter <= batchInstanceLimit;
				if (!isBatchLimit) {
					errorMessage = "Instance Error";
					try {
						// Deleting the batch.
						FileUtils.deleteDirectoryAndContentsRecursive(new File(finalPath), true);
					} catch (IOException e) {
						LOGGER.error("Batch instance limit is reached . Unable to delete directory or file. ", e);
					}
				}
			}
		}
		return errorMessage;
	}

	/**
	 * Waits for uploads into the session folder to settle, then returns the number of TIFFs. It
	 * returns 0 at once when there is no session folder, and 0 if the folder never settles.
	 */
	@Override
	public Integer getNumberOfUploadedFiles() {
		BatchSchemaService batchSchemaService = getSingleBeanOfType(BatchSchemaService.class);
		String[] tifFilesList = null;
		String[] jpgFilesList = null;
		int uploadFiles = 0;
		int counter = 1;
		// 180 tries with a 10-second sleep after each unsettled try means up to about 30 minutes
		// of waiting inside one request.
		int MAX_RETRIES = 180;
		String userFolderName = (String) getThreadLocalRequest().getSession().getAttribute(WEB_SCANNED_DIRECTORY);
		if (userFolderName != null) {
			String webScannerFolderPath = TelrinexStringUtil.concatenate(new String[] {batchSchemaService
					.getWebScannerScannedImagesFolderPath(), File.separator, userFolderName});
			LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"Path of the scanned images folder: ", webScannerFolderPath}));
			File webScannerDir = new File(webScannerFolderPath);
			while (counter++ <= MAX_RETRIES) {
				tifFilesList = webScannerDir.list(new CustomFileFilter(false, FileType.TIF.getExtensionWithDot()));
				jpgFilesList = webScannerDir.list(new CustomFileFilter(false, FileType.JPG.getExtensionWithDot()));
				// If either listing is null, this try only sleeps and retries.
				if (tifFilesList != null && jpgFilesList != null) {
					int noOfJpgFiles = jpgFilesList.length;
					int noOfTiffFiles = tifFilesList.length;
					LOGGER.info(TelrinexStringUtil
							.concatenate("Tiff Files: ", noOfTiffFiles, ", Jpg Files: ", noOfJpgFiles));
					synchronized (this) {
						// The folder counts as settled when each TIFF has two JPGs (display and
						// thumbnail) and nothing in the folder changed in the last 10 seconds. 5
						// TIFFs with 10 JPGs returns 5. The lock on the servlet instance makes
						// concurrent requests run this test one at a time.
						if (noOfJpgFiles == (2 * noOfTiffFiles) && !FileUtils.isFolderModification(webScannerDir, 10000L)) {
							uploadFiles = noOfTiffFiles;
							break;
						}
					}
				}

				try {
					// The sleep also follows failed or unsettled tries. An interrupt is ignored
					// and polling carries on.
					Thread.sleep(10000L);
				} catch (InterruptedException e) {
				}
			}
		}
		return uploadFiles;
	}

	private Boolean setUploadUsingJAI() {
		boolean uploadUsingJAI = false;
		try {
			ApplicationConfigProperties configProperties = ApplicationConfigProperties.getApplicationConfigProperties();
			// parseBoolean treats null and anything but "true" in any case as false. An
			// IOException also yields false.
			uploadUsingJAI = Boolean.parseBoolean(configProperties.getProperty(ENABLE_UPLOAD_ON_CLIENT_SIDE_PROPERTY));
			LOGGER.info(TelrinexStringUtil.concatenate("Value of uploadUsingJAI: ", uploadUsingJAI));
		} catch (IOException ioException) {
			LOGGER.error(TelrinexStringUtil.concatenate(new String[] {"Error in reading property: ",
					ENABLE_UPLOAD_ON_CLIENT_SIDE_PROPERTY, " ", ioException.getMessage()}), ioException);
			uploadUsingJAI = false;
		}
		return uploadUsingJAI;
	}

	/**
	 * This method checks if Scan Folder Exists or not .
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isScanFolderPresent(String folderName) {
		BatchSchemaService batchSchemaService = getSingleBeanOfType(BatchSchemaService.class);
		boolean folderExist = false;
		// A null or empty name returns false without touching the file system.
		if (!TelrinexStringUtil.isNullOrEmpty(folderName)) {
			String scanFolderPath = TelrinexStringUtil.concatenate(new String[] {batchSchemaService
					.getWebScannerScannedImagesFolderPath(), File.separator, folderName});
			folderExist = FileUtils.isFileExists(scanFolderPath);
		}
		return folderExist;
	}

	/**
	 * Writes the batch description and priority as a serialized details object into the scan
	 * folder. A missing folder raises a UIException, which finishBatch rewraps.
	 */
	private void serializeBatchDescription(String folderName, String batchDescription, String batchPriority) throws UIException {
		FileOutputStream fileOutputStream = null;
		File serializedExportFile = null;
		BatchSchemaService batchSchemaService;
		try {
			batchSchemaService = getSingleBeanOfType(BatchSchemaService.class);
			serializedExportFile = new File(TelrinexStringUtil.concatenate(new String[] {
					batchSchemaService.getWebScannerScannedImagesFolderPath(), File.separator, folderName, File.separator,
					BID_SER_FILE_NAME, SERIALIZATION_EXT}));
			BatchDetails batchDetails = new BatchDetails();
			batchDetails.setBatchPriority(batchPriority);
			batchDetails.setBatchDescription(batchDescription);
			fileOutputStream = new FileOutputStream(serializedExportFile);
			SerializationUtils.serialize(batchDetails, fileOutputStream);
		} catch (FileNotFoundException fileNotFoundException) {
			LOGGER.info(TelrinexStringUtil.concatenate("Error occurred while creating the serializable file.", fileNotFoundException));
			throw new UIException(fileNotFoundException.getMessage());
		} finally {
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException ioException) {
				if (serializedExportFile != null) {
					LOGGER.error(TelrinexStringUtil.concatenate(new String[] {"Problem closing stream for file : ",
							serializedExportFile.getName(), ioException.getMessage()}));
				}
			}
		}
	}

	/**
	 * Returns scan folder name.
	 * 
	 * @return String.
	 */
	@Override
	public String getScanFolderName() {
		// May return null before any folder is created, or "" after finishBatch has submitted the
		// folder.
		return (String) getThreadLocalRequest().getSession().getAttribute(WEB_SCANNED_DIRECTORY);
	}

	/**
	 * Moves a dragged image in front of another by renaming both image sets. The target gets the
	 * drop appender and the dragged image gets the drag appender, both built from
	 * insertBeforeImageTitle. It returns the dragged image's new thumbnail URL, or null if a step
	 * fails.
	 */
	@Override
	public String reorderImage(String originalImageUrl, String insertBeforeImageTitle, boolean isLocalStorage) {
		boolean result = false;
		String imageNewUrl = null;
		File originalFile;
		File newFile;
		LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"Original image Url: ", originalImageUrl,
				" and insertBeforeImageTitle: ", insertBeforeImageTitle}));
		int imageNameIndex = originalImageUrl.lastIndexOf("/");
		if (imageNameIndex >= 0) {
			String imageName = originalImageUrl.substring(imageNameIndex + 1);
			// The dragged title is the part before the last '_'. The URL names a thumbnail, so
			// "scan_3_thumb.jpg" gives "scan_3".
			int titleIndex = imageName.lastIndexOf("_");
			if (titleIndex >= 0) {
				String dragImageTitle = imageName.substring(0, titleIndex);
				String newImageName = TelrinexStringUtil.concatenate(new String[] {insertBeforeImageTitle,
						ButtonPanelPresenter.ImageRenameAppender.DROPIMAGE.getAppender()});
				originalFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator,
						insertBeforeImageTitle, ".tif"}));
				newFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator, newImageName,
						".tif"}));
				// The TIFF is renamed first. The JPG and thumbnail renames run only if it
				// succeeded and local storage is off.
				result = originalFile.renameTo(newFile);
				if (result && !isLocalStorage) {
					originalFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator,
							insertBeforeImageTitle, ".jpg"}));
					newFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator, newImageName,
							".jpg"}));
					result = originalFile.renameTo(newFile);
					if (result) {
						originalFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator,
								insertBeforeImageTitle, "_thumb", ".jpg"}));
						newFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator,
								newImageName, "_thumb", ".jpg"}));
						result = originalFile.renameTo(newFile);
					}
				}
				// The dragged image is renamed only after the target's renames all succeeded. A
				// later failure leaves the earlier renames in place and returns null.
				if (result) {
					newImageName = TelrinexStringUtil.concatenate(new String[] {insertBeforeImageTitle,
							ButtonPanelPresenter.ImageRenameAppender.DRAGIMAGE.getAppender()});
					originalFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator,
							dragImageTitle, ".tif"}));
					newFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator, newImageName,
							".tif"}));
					result = originalFile.renameTo(newFile);
					if (result) {
						if (!isLocalStorage) {
							originalFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator,
									dragImageTitle, ".jpg"}));
							newFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator,
									newImageName, ".jpg"}));
							result = originalFile.renameTo(newFile);
							if (result) {
								originalFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(),
										File.separator, dragImageTitle, "_thumb", ".jpg"}));
								newFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator,
										newImageName, "_thumb", ".jpg"}));
								result = originalFile.renameTo(newFile);
								if (result) {
									// The new URL keeps the original base path and points at the
									// renamed thumbnail of the dragged image.
									imageNewUrl = TelrinexStringUtil.concatenate(new String[] {
											originalImageUrl.substring(0, imageNameIndex), "/", newImageName, "_thumb", ".jpg"});
								}
							}
						} else {
							// With local storage no JPG is renamed on the server, but the URL is
							// still built in the same thumbnail form.
							imageNewUrl = TelrinexStringUtil.concatenate(new String[] {originalImageUrl.substring(0, imageNameIndex),
									"/", newImageName, "_thumb", ".jpg"});
						}
					}
				}
			}
		}

		return imageNewUrl;
	}

	/**
	 * This method delete each file stored under its perspective folder path
	 * 
	 * @param folderName String
	 * @param fileNames List<String>
	 * @return List<String>
	 */
	@Override
	public List<String> deleteFilesByName(String folderName, List<String> fileNames) {
		List<String> filesNotDeleted = new ArrayList<String>();
		BatchSchemaService batchSchemaService = getSingleBeanOfType(BatchSchemaService.class);
		// Both checks are needed because folderName itself could contain parts such as "..". The
		// base check keeps every deletion under the scanned images root.
		File baseFolder = new File(batchSchemaService.getWebScannerScannedImagesFolderPath());
		String folderPath = batchSchemaService.getWebScannerScannedImagesFolderPath() + File.separator + folderName;
		File folder = new File(folderPath);
		for (String fileName : fileNames) {
			File currentFile = new File(folderPath + File.separator + fileName);
			if (!isInsideFolder(baseFolder, currentFile) || !isInsideFolder(folder, currentFile)) {
				filesNotDeleted.add(fileName);
				LOGGER.info("File " + fileName + " is not located inside the Folder:" + folderPath);
				continue;
			}
			// File.delete reports failure by returning false rather than by throwing, so the final
			// exists check below is what records undeleted files.
			if (currentFile.exists()) {
				try {
					if (currentFile.exists()) {
						currentFile.delete();
					}
				} catch (Exception e) {
					filesNotDeleted.add(fileName);
					LOGGER.info("Error while deleting " + fileName + "file from the Folder:" + folderPath);
				}
			}
			// Only files that are still present are reported. A name that never existed is not
			// counted as a failure.
			if (currentFile.exists()) {
				filesNotDeleted.add(fileName);
			}
		}
		return filesNotDeleted;
	}

	private boolean isInsideFolder(File folder, File file) {
		try {
			String folderCanonicalPath = folder.getCanonicalPath();
			// Adding the trailing separator stops a sibling with a longer name from matching. A
			// file in /scan/ab does not count as inside /scan/a.
			if (!folderCanonicalPath.endsWith(File.separator)) {
				folderCanonicalPath = folderCanonicalPath + File.separator;
			}
			// The folder itself does not count as inside, because its canonical path lacks the
			// trailing separator.
			return file.getCanonicalPath().startsWith(folderCanonicalPath);
		} catch (IOException ioException) {
			// A path that cannot be resolved is treated as outside the folder.
			return false;
		}
	}

	/**
	 * This method calls deleteImage for provided list of image names.
	 * 
	 * @param listOfimageNames List<String>
	 * @param isLocalStorage boolean
	 * @return boolean
	 */
	@Override
	public boolean deleteMultipleImages(List<String> listOfimageNames, boolean isLocalStorage) {
		boolean folderExist = false;
		// Each image is deleted on its own, and a failure is only logged. The result reflects only
		// the last image, and an empty list gives false.
		for (String imageName : listOfimageNames) {
			try {
				folderExist = deleteImage(imageName, isLocalStorage);
			} catch (UIException uiException) {
				LOGGER.error(uiException, uiException.getMessage());
			}
		}
		return folderExist;
	}

	/**
	 * Renames an image set to its name plus the appender for the scan action, TIFF first and then
	 * the JPGs unless local storage is on. It returns the new thumbnail URL under the original
	 * base path, or null when any rename fails.
	 */
	@Override
	public String renameImage(String originalImageUrl, String imageName, boolean isLocalStorage, String action) {
		boolean result = false;
		String imageNewUrl = null;
		File originalFile;
		File newFile;
		// The action must be the exact name of a ScanAction constant, or valueOf throws. Actions
		// other than RESCAN and INSERT give an empty appender, so the rename targets the same
		// name.
		String scanOperationAppender = getRenameAppender(action);
		String newImageName = TelrinexStringUtil.concatenate(new String[] {imageName, scanOperationAppender});
		originalFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator, imageName, ".tif"}));
		newFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator, newImageName, ".tif"}));
		result = originalFile.renameTo(newFile);
		LOGGER.info("Tiff image renamed");
		if (result) {
			if (!isLocalStorage) {
				originalFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator, imageName,
						".jpg"}));
				newFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator, newImageName,
						".jpg"}));
				result = originalFile.renameTo(newFile);
				LOGGER.info("Display image renamed");
				if (result) {
					originalFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator,
							imageName, "_thumb", ".jpg"}));
					newFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), File.separator, newImageName,
							"_thumb", ".jpg"}));
					result = originalFile.renameTo(newFile);
					LOGGER.info("Thumbnail image renamed");
					if (result) {
						LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"Image original URL: ", originalImageUrl}));
						int imageNameIndex = originalImageUrl.lastIndexOf("/");
						imageNewUrl = TelrinexStringUtil.concatenate(new String[] {originalImageUrl.substring(0, imageNameIndex), "/",
								newImageName, "_thumb", ".jpg"});
						LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"Image original URL: ", originalImageUrl}));
					}
				}
			} else {
				LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"In Case of local storage Image original URL: ",
						originalImageUrl}));
				// With local storage no JPG is renamed here, but the URL is still built in the
				// thumbnail form from the new name.
				int imageNameIndex = originalImageUrl.lastIndexOf("/");
				imageNewUrl = TelrinexStringUtil.concatenate(new String[] {originalImageUrl.substring(0, imageNameIndex), "/",
						newImageName, "_thumb", ".jpg"});
				LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"In Case of local storage  Image original URL: ",
						originalImageUrl}));
			}

		}
		return imageNewUrl;
	}

	/**
	 * Prepares editing of one existing batch page. It reads BID, DocID, PID and Action from the
	 * request parameters, copies that page's TIFF into a new scan folder and generates its JPGs
	 * there, then returns the details makeChangesInBatchInstanceFolder needs. It returns null when
	 * anything is missing or fails.
	 */
	@Override
	public Map<String, String> populateBatchInfo(Map<String, String> parameterMap) {
		BatchSchemaService batchSchemaService = getSingleBeanOfType(BatchSchemaService.class);
		boolean valid = true;
		String folderName = null;
		Map<String, String> batchDetailsMap = null;
		List<Page> pageList = null;
		Page selectedPage = null;
		Document selectedDoc = null;
		String batchInstanceId = parameterMap.get("BID");
		Batch batch = batchSchemaService.getBatchFromXML(batchInstanceId, true);
		String tiffFileName = null;
		String displayFileName = null;
		String thumbFileName = null;
		if (null != batch) {
			String batchClassId = batch.getBatchClassIdentifier();
			String batchClassDescription = batch.getBatchClassDescription();
			LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"in populateBatchInfo batchClassId: ", batchClassId,
					" and batchClassDescription: ", batchClassDescription}));
			List<Document> documentList = batch.getDocuments().getDocument();
			for (Document document : documentList) {
				// Matching is case-insensitive and stops at the first document. A missing DocID
				// never matches, which marks the request invalid.
				if (document.getIdentifier().equalsIgnoreCase(parameterMap.get("DocID"))) {
					pageList = document.getPages().getPage();
					selectedDoc = document;
					break;
				}
			}
			if (null != pageList) {
				for (Page page : pageList) {
					if (page.getIdentifier().equalsIgnoreCase(parameterMap.get("PID"))) {
						tiffFileName = page.getNewFileName();
						displayFileName = page.getDisplayFileName();
						thumbFileName = page.getThumbnailFileName();
						selectedPage = page;
						LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"in populateBatchInfo  tiffFileName: ", tiffFileName,
								", displayFileName: ", displayFileName, " and thumbFileName: ", thumbFileName}));
						break;
					}
				}
			} else {
				LOGGER.error("in populateBatchInfo  Document type not present");
				valid = false;
			}
			if (null != tiffFileName) {
				// A new scan folder is created only once the page is found. It replaces the
				// session folder, so all later image calls work on this copy.
				folderName = createFolder(batchClassId);
				// The source TIFF is read from the batch instance folder under the local folder
				// location.
				File batchTiffFile = new File(TelrinexStringUtil.concatenate(new String[] {batchSchemaService.getLocalFolderLocation(),
						"/", batchInstanceId, "/", tiffFileName}));
				File destTiffFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), "/", tiffFileName}));

				try {
					FileUtils.copyFile(batchTiffFile, destTiffFile);
					ImageProcessService imageProcessService = getSingleBeanOfType(ImageProcessService.class);
					// The display JPG and thumbnail are generated next to the copy, so the client
					// can show the page the same way as a freshly scanned image.
					imageProcessService.generateThumbnailsAndJPGsForImage(destTiffFile, String.valueOf(200), String.valueOf(150));
				} catch (IOException ioException) {
					LOGGER.error("in populateBatchInfo  Error in copying TIFF file: ", ioException);
					valid = false;
				} catch (DCMAException dcmaException) {
					LOGGER.error("in populateBatchInfo  Error in generating thumbnail and display JPG files: ", dcmaException);
					valid = false;
				}
			} else {
				LOGGER.error("in populateBatchInfo  Page type not present");
				valid = false;
			}

			// The map is built only on success. On failure the new scan folder, if one was
			// created, is left in place and null is returned.
			if (valid) {
				batchDetailsMap = new HashMap<String, String>(15);
				batchDetailsMap.put("folderName", folderName);
				batchDetailsMap.put("batchClassId", batchClassId);
				batchDetailsMap.put("batchClassDesc", batchClassDescription);
				batchDetailsMap.put("tiffFileName", tiffFileName);
				batchDetailsMap.put("displayFileName", displayFileName);
				batchDetailsMap.put("thumbFileName", thumbFileName);
				batchDetailsMap.put("webScannerURL", getWebScannedImageURL());
				batchDetailsMap.put("action", parameterMap.get("Action"));
				batchDetailsMap.put("pageId", parameterMap.get("PID"));
				batchDetailsMap.put("batchInstanceId", parameterMap.get("BID"));
				batchDetailsMap.put("docID", parameterMap.get("DocID"));
				batchDetailsMap.put("directoryPath", getDirectoryPath());
				batchDetailsMap.put("batchPriority", batch.getBatchPriority());
				// This URL is used only in the log line below.
				String imageURL = TelrinexStringUtil.concatenate(getWebScannedImageURL(), "/", displayFileName, "?", 1);
				LOGGER.info("Scanned Image Url   ", getWebScannedImageURL(), "   directory   ", getDirectoryPath(), "   image Url   ",
						imageURL);
			}
		} else {
			LOGGER.error("in populateBatchInfo  Batch is null");
			valid = false;
		}

		if (null != batch && null != selectedDoc && null != selectedPage) {
			String batchClassId = batch.getBatchClassIdentifier();
			String batchClassDescription = batch.getBatchClassDescription();

			LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"in populateinfo  before adding  batch instance ID   ",
					batchInstanceId, "  batchClassId: ", batchClassId, " and batchClassDescription: ", batchClassDescription,
					"  selcted doc   ", selectedDoc.getIdentifier(), "    selected page   ", selectedPage.getIdentifier()}));
		}

		return batchDetailsMap;
	}

	@Override
	public boolean makeChangesInBatchInstanceFolder(Map<String, String> batchDetailsMap) {
		boolean success = true;
		File tiffFile;
		// The folder is the session folder that populateBatchInfo created.
		File webScannerDir = new File(getDirectoryPath());
		String[] tiffFilesNames = webScannerDir.list(new CustomFileFilter(false, FileType.TIF.getExtensionWithDot()));
		// A missing folder counts as failure, but the method still reaches the deletion at the
		// end.
		if (null == tiffFilesNames) {
			tiffFilesNames = new String[0];
			success = false;
		}
		// Sorting by name fixes the insert order of new pages, and it fixes which file a rescan
		// uses: the last name in order.
		Arrays.sort(tiffFilesNames);
		// PNGs are generated for each TIFF, and the loop stops at the first failure.
		for (int index = 0; index < tiffFilesNames.length && success; index++) {
			tiffFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), "/", tiffFilesNames[index]}));
			success = generateThumbnailsAndPNGsForImage(tiffFile);
		}

		if (success) {
			// Rescan replaces the selected page with only the last sorted TIFF. Any other action
			// inserts all of the TIFFs in its place.
			if ("Rescan".equalsIgnoreCase(batchDetailsMap.get("action"))) {
				success = tiffFilesNames.length > 0 && updateBatchInstanceFolder(tiffFilesNames[tiffFilesNames.length - 1], batchDetailsMap);
			} else {
				success = addPageTagToBatchXml(tiffFilesNames, batchDetailsMap);
			}
		}
		LOGGER.info("Deleting directory in Insert or Rescan Case   :" + webScannerDir.getAbsolutePath());

		// The session folder is deleted on success and on failure alike. The session attribute
		// still names it afterwards.
		FileUtils.forceDelete(webScannerDir);
		return success;
	}

	private boolean generateThumbnailsAndPNGsForImage(File tiffFile) {
		boolean success = true;
		ImageProcessService imageProcessService = getSingleBeanOfType(ImageProcessService.class);
		try {
			// The later steps expect the PNGs next to the TIFF as <name>.png and <name>_thumb.png.
			imageProcessService.generateThumbnailsAndPNGsForImage(tiffFile, String.valueOf(200), String.valueOf(150));
		} catch (DCMAException dcmaException) {
			LOGGER.error("Error in generating thumbnail and display PNG files: ", dcmaException);
			success = false;
		}
		return success;
	}

	/**
	 * This method updates the batch instance folder for RESCAN option .
	 * 
	 * @param tiffFileName
	 * @param batchDetailsMap
	 * @return success
	 */
	private boolean updateBatchInstanceFolder(String tiffFileName, Map<String, String> batchDetailsMap) {
		boolean success = true;
		String batchDisplayFileName = batchDetailsMap.get("displayFileName");
		String batchThumbFileName = batchDetailsMap.get("thumbFileName");
		String batchTiffFileName = batchDetailsMap.get("tiffFileName");
		String action = batchDetailsMap.get("action");
		// The new names add "_" and the action to the old batch names, with a .png extension.
		// "p1_displayImage.png" with action Rescan becomes "p1_displayImage_Rescan.png".
		String displayNewFileName = TelrinexStringUtil.concatenate(new String[] {getFileNameWithoutExtension(batchDisplayFileName),
				"_", action, ".png"});
		String thumbNewFileName = TelrinexStringUtil.concatenate(new String[] {getFileNameWithoutExtension(batchThumbFileName), "_",
				action, ".png"});
		BatchSchemaService batchSchemaService = getSingleBeanOfType(BatchSchemaService.class);
		String batchInstanceId = batchDetailsMap.get("batchInstanceId");
		// success is still true here, so the copy block below always runs.
		Batch batch = batchSchemaService.getBatchFromXML(batchInstanceId, true);
		if (success) {
			String batchInstancePath = TelrinexStringUtil.concatenate(new String[] {
					batchSchemaService.getLocalFolderLocation(), "/", batchInstanceId, "/"});
			File batchDisplayFile = new File(batchInstancePath, batchDisplayFileName);
			File batchThumbFile = new File(batchInstancePath, batchThumbFileName);
			File batchTiffFile = new File(batchInstancePath, batchTiffFileName);
			File batchDisplayNewFile = new File(batchInstancePath, displayNewFileName);
			File batchThumbNewFile = new File(batchInstancePath, thumbNewFileName);
			File batchTiffNewFile = new File(batchInstancePath, tiffFileName);
			File webScannerTiffFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), "/", tiffFileName}));
			File WebScannerDisplayFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), "/",
					getFileNameWithoutExtension(tiffFileName), ".png"}));
			File WebScannerThumbFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), "/",
					getFileNameWithoutExtension(tiffFileName), "_thumb", ".png"}));
			try {
				// The new PNGs are copied under the new names. The TIFF keeps the scanned file's
				// own name.
				FileUtils.copyFile(WebScannerDisplayFile, batchDisplayNewFile);
				FileUtils.copyFile(WebScannerThumbFile, batchThumbNewFile);
				FileUtils.copyFile(webScannerTiffFile, batchTiffNewFile);
				// The old display and thumbnail files are removed. The old TIFF is removed only
				// when its name differs, because with the same name the copy has already
				// overwritten it.
				batchDisplayFile.delete();
				batchThumbFile.delete();
				if (!batchTiffFile.equals(batchTiffNewFile)) {
					batchTiffFile.delete();
				}
				LOGGER.info("New files copied in batch instance folder");
			} catch (IOException ioException) {
				LOGGER.error("Error in copying files to batch instance folder: ", ioException);
				success = false;
			}
		}
		if (null != batch) {
			String batchClassId = batch.getBatchClassIdentifier();
			String batchClassDescription = batch.getBatchClassDescription();
			LOGGER.info(TelrinexStringUtil.concatenate(new String[] {
					"in updateBatchInstanceFolder method batchClassId: ", batchClassId, " and batchClassDescription: ",
					batchClassDescription}));
			List<Document> documentList = batch.getDocuments().getDocument();
			Document selectedDoc = null;
			List<Page> pageList = null;
			Page selectedPage = null;
			for (Document document : documentList) {
				if (document.getIdentifier().equalsIgnoreCase(batchDetailsMap.get("docID"))) {
					selectedDoc = document;
					pageList = selectedDoc.getPages().getPage();
					break;
				}
			}
			if (null != pageList) {
				for (Page page : pageList) {

					if (page.getIdentifier().equalsIgnoreCase(batchDetailsMap.get("pageId"))) {
						selectedPage = page;
						break;
					}
				}
				// The XML changes only when every copy succeeded and the page was found. The page
				// now points at the new files and is reset to north, not rotated.
				if (success && null != selectedPage) {

					LOGGER.info(TelrinexStringUtil
							.concatenate(new String[] {
									"in updateBatchInstanceFolder method  Updating Batch xml with displayFileName as ",
									displayNewFileName, "and thumbFileName as ", thumbNewFileName}));

					selectedPage.setNewFileName(tiffFileName);
					selectedPage.setDisplayFileName(displayNewFileName);
					selectedPage.setThumbnailFileName(thumbNewFileName);
					selectedPage.setDirection(Direction.NORTH);
					selectedPage.setIsRotated(false);
					batchSchemaService.updateBatchXML(batch);
					LOGGER.info("in updateBatchInstanceFolder method  Batch xml updated sucessfully");
				}
			}
		}
		return success;
	}

	/**
	 * This method replaces the selected page in the batch xml with pages for the scanned tiff files and copies their files to the
	 * batch instance folder.
	 * 
	 * @param tiffFilesNames
	 * @param batchDetailsMap
	 * @return success
	 */
	private boolean addPageTagToBatchXml(String[] tiffFilesNames, Map<String, String> batchDetailsMap) {
		boolean success = true;
		String pageId = null;
		BatchSchemaService batchSchemaService = getSingleBeanOfType(BatchSchemaService.class);
		String batchInstanceId = batchDetailsMap.get("batchInstanceId");
		Batch batch = batchSchemaService.getBatchFromXML(batchInstanceId, true);
		String batchInstancePath = TelrinexStringUtil.concatenate(new String[] {batchSchemaService.getLocalFolderLocation(), "/",
				batchInstanceId, "/"});
		String displayImageSuffix = "_displayImage.png";
		String thumbImageSuffix = "_displayThumb.png";
		File webScannerTiffFile = null;
		File webScannerDisplayFile = null;
		File webScannerThumbFile = null;
		File batchTiffFile = null;
		File batchDisplayFile = null;
		File batchThumbFile = null;
		String displayFileName = null;
		String thumbFileName = null;
		String tiffFileName = null;
		Long pageIDLg = null;
		String batchClassId = null != batch ? batch.getBatchClassIdentifier() : null;
		String batchClassDescription = null != batch ? batch.getBatchClassDescription() : null;
		List<Document> documentList;
		List<Page> pageList = null;
		Page selectedPage = null;
		Document selectedDoc = null;
		if (null != batch) {
			LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"in addPageTagToBatchXml method batchClassId: ", batchClassId,
					" and batchClassDescription: ", batchClassDescription}));
			documentList = batch.getDocuments().getDocument();
			for (Document document : documentList) {
				if (document.getIdentifier().equalsIgnoreCase(batchDetailsMap.get("docID"))) {
					selectedDoc = document;
					pageList = selectedDoc.getPages().getPage();
					break;

				}
			}
			if (null != pageList) {
				for (Page page : pageList) {
					if (page.getIdentifier().equalsIgnoreCase(batchDetailsMap.get("pageId"))) {
						selectedPage = page;
						break;
					}
				}

			}
		}

		// A missing document or page returns false before anything is copied or changed.
		if (null == pageList || null == selectedPage) {
			LOGGER.error("in addpagetoxml   Document or page not present in batch xml");
			return false;
		}
		// Remembering the index and then removing the page lets the new pages take its place in
		// order. Pages P1,P2,P3 with P2 selected and two TIFFs become P1,N1,N2,P3.
		int insertIndex = pageList.indexOf(selectedPage);
		LOGGER.info(TelrinexStringUtil.concatenate("in addpagetoxml   batch instance ID   ", batchInstanceId, "  batchClassId: ",
				batchClassId, " and batchClassDescription: ", batchClassDescription, "  selcted doc   ", selectedDoc.getIdentifier(),
				"    selected page   ", selectedPage.getIdentifier(), "   index  is   ", insertIndex));

		// Removing selected page so that new pages can be inserted.
		pageList.remove(selectedPage);
		try {
			// On failure success turns false, so the loop does nothing and the XML is never
			// written. The removal above stays only in memory.
			pageId = batchSchemaService.getNewPageTypeID(batch.getDocuments().getDocument());
			pageIDLg = Long.parseLong(pageId, RADIX_BASE);
		} catch (DCMAApplicationException dcmaApplicationException) {
			LOGGER.error("in addpagetoxml   Error in fetching new page id: ", dcmaApplicationException);
			success = false;
		}
		for (int index = 0; index < tiffFilesNames.length; index++) {
			if (success) {
				webScannerTiffFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), "/",
						tiffFilesNames[index]}));
				webScannerDisplayFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), "/",
						getFileNameWithoutExtension(tiffFilesNames[index]), ".png"}));
				webScannerThumbFile = new File(TelrinexStringUtil.concatenate(new String[] {getDirectoryPath(), "/",
						getFileNameWithoutExtension(tiffFilesNames[index]), "_thumb", ".png"}));
				// The TIFF name uses the bare numeric id. The prefixed id then serves as the page
				// identifier and in the display and thumbnail names. For id 12 this gives
				// "<BID>_12.tif" and "<BID>_<prefix>12_displayImage.png".
				tiffFileName = TelrinexStringUtil.concatenate(new String[] {batchInstanceId, "_", pageId, ".tif"});
				pageId = TelrinexStringUtil.concatenate(new String[] {TelrinexProperty.PAGE.getProperty(), pageId});

				displayFileName = TelrinexStringUtil.concatenate(new String[] {batchInstanceId, "_", pageId, displayImageSuffix});
				thumbFileName = TelrinexStringUtil.concatenate(new String[] {batchInstanceId, "_", pageId, thumbImageSuffix});
				batchTiffFile = new File(TelrinexStringUtil.concatenate(new String[] {batchInstancePath, tiffFileName}));
				batchDisplayFile = new File(TelrinexStringUtil.concatenate(new String[] {batchInstancePath, displayFileName}));
				batchThumbFile = new File(TelrinexStringUtil.concatenate(new String[] {batchInstancePath, thumbFileName}));

				try {
					FileUtils.copyFile(webScannerTiffFile, batchTiffFile);
					FileUtils.copyFile(webScannerDisplayFile, batchDisplayFile);
					FileUtils.copyFile(webScannerThumbFile, batchThumbFile);
				} catch (IOException ioException) {
					LOGGER.error("in addpagetoxml   Error in copying files to batch instance folder: ", ioException);
					success = false;
				}

				// A copy failure stops the loop before the page is added. Files already copied
				// stay in the batch folder, and the XML is not written.
				if (!success) {
					break;
				}

				final Page page = new Page();
				page.setIdentifier(pageId);
				page.setNewFileName(tiffFileName);
				page.setDisplayFileName(displayFileName);
				page.setThumbnailFileName(thumbFileName);
				page.setPageLevelFields(null);
				page.setOldFileName(null);
				page.setOCRInputFileName(null);
				page.setHocrFileName(null);
				page.setDirection(Direction.NORTH);
				page.setIsRotated(false);

				LOGGER.info(TelrinexStringUtil.concatenate("in addpagetoxml  before adding  batch instance ID   ", batchInstanceId,
						"  batchClassId: ", batchClassId, " and batchClassDescription: ", batchClassDescription, "  selcted doc   ",
						selectedDoc.getIdentifier(), "    selected page   ", selectedPage.getIdentifier(), "   index  is   ",
						insertIndex));
				pageList.add(insertIndex, page);

				LOGGER.info(TelrinexStringUtil.concatenate("in addpagetoxml  after !!!!! adding  batch instance ID   ",
						batchInstanceId, "  batchClassId: ", batchClassId, " and batchClassDescription: ", batchClassDescription,
						"  selcted doc   ", selectedDoc.getIdentifier(), "    selected page   ", selectedPage.getIdentifier(),
						"   index  is   ", insertIndex));
				insertIndex++;
				// The next id comes from the numeric value, not from the prefixed string, so ids
				// rise by one per inserted page.
				pageIDLg = pageIDLg + 1;
				pageId = Long.toString(pageIDLg);
			}

		}

		if (success) {
			// The XML is written once, after every page has been added.
			batchSchemaService.updateBatchXML(batch);
			LOGGER.info("in addpagetoxml  Batch xml updated sucessfully");
		}

		return success;
	}

	/**
	 * This method returns substring of fileName either to last index of '.' or after that
	 * 
	 * @param originalString
	 * @param character
	 * @param begin
	 * @return subString
	 */
	private String getSubString(String originalString, char character, boolean begin) {
		String subString = null;
		if (begin) {
			// If the character is missing, lastIndexOf returns -1 and substring throws. The end
			// part keeps the character itself, so "a.jpg" gives ".jpg".
			subString = originalString.substring(0, originalString.lastIndexOf(character));
		} else {
			subString = originalString.substring(originalString.lastIndexOf(character));
		}
		return subString;
	}

	/**
	 * This method returns the file name. For example if the fileName is pqr.jpg we get pqr
	 * 
	 * @param fileName
	 * @return file name without extension
	 */
	private String getFileNameWithoutExtension(String fileName) {
		// Only the last extension is cut off, so "a.b.tif" gives "a.b".
		return getSubString(fileName, '.', true);
	}

	/**
	 * This method renames the image at the given path to the new path.
	 */
	public void renameImagePath(String imagePath, String newImagePath) {
		File oldImage = new File(imagePath);
		File newImage = new File(newImagePath);
		// A failed rename is only logged and never thrown, so callers cannot tell that it failed.
		if (oldImage.renameTo(newImage)) {
			LOGGER.info("Successfully changed the file name");
		} else {
			LOGGER.error(" Error Occured while renaming the image path");
		}
	}

	/**
	 * This method clears the session attribute for web scanned folder location.
	 */
	@Override
	public void setWebScannerFolder() {
		// With the attribute null, getDirectoryPath falls back to the root and isScanFolderPresent
		// returns false.
		getThreadLocalRequest().getSession().setAttribute(WEB_SCANNED_DIRECTORY, null);
	}

	/* This method is check whether current user exist in web scanner user table. */
	@Override
	public TwoBooleansType checkUserExistence() {
		// The result starts as true and turns false only when the service is available and holds
		// no row for this user name.
		boolean userExist = true;
		String currentUserName = getUserName();
		LOGGER.info("Current User Name is  in check user existence method " + currentUserName);
		if (!TelrinexStringUtil.isNullOrEmpty(currentUserName)) {
			WebScannerUsersService webScannerUsersService = getSingleBeanOfType(WebScannerUsersService.class);
			if (null != webScannerUsersService) {
				LOGGER.info("WebScannerUsersService is not null in check user existence method ");
				WebScannerUsers user = webScannerUsersService.getUserEntry(getUserName());
				if (null == user) {
					LOGGER.info("Current User  :  " + currentUserName + "  doesn't exist in web scanner users table");
					userExist = false;
				} else {
					LOGGER.info("Current User  :  " + currentUserName + "  Exist in web scanner users table");
				}
			} else {
				LOGGER.error("WebScannerUsersService is null in check user existence method");
			}
		} else {
			LOGGER.error("Current User Name in check user existence method is null or empty");
		}
		// The collapse setting travels back in the same reply.
		return new TwoBooleansType(userExist, isThumbStackPanelCollapse());
	}

	private boolean insertUserEntry(WebScannerUsersService webScannerUsersService, String currentUserName) {
		WebScannerUsers newUser = new WebScannerUsers();
		newUser.setUsername(currentUserName);
		// The row stores the current HTTP session id along with the user name.
		newUser.setSessionID(getThreadLocalRequest().getSession().getId());
		return webScannerUsersService.insertUserEntry(newUser);
	}

	@Override
	public void removeUserEntry(String currentBatchInstanceIdentifier, boolean logWarningLogin) {
		// The batch given by the identifier is first handed to cleanUpCurrentBatch in the parent
		// class. The user row is removed after that.
		if (!StringUtil.isNullOrEmpty(currentBatchInstanceIdentifier)) {
			LOGGER.info("In removeUserEntry method removing lock of currentBatchInstanceIdentifier ", currentBatchInstanceIdentifier);
			super.cleanUpCurrentBatch(currentBatchInstanceIdentifier);

		}
		String currentUserName = getUserName();
		// The flag only causes a log line at error level. It does not change what is removed.
		if (logWarningLogin) {
			LOGGER.error("WARN MESSAGE in scanner service: - User logged in even after getting warned about of User with same name already logged in. User name is ",currentUserName);
		}
		LOGGER.info("Current User Name is  in removeUserEntry method " + currentUserName);
		if (!TelrinexStringUtil.isNullOrEmpty(currentUserName)) {
			WebScannerUsersService webScannerUsersService = getSingleBeanOfType(WebScannerUsersService.class);
			if (null != webScannerUsersService) {
				LOGGER.info("WebScannerUsersService is not null in removeUserEntry method ");
				if (webScannerUsersService.removeUserEntry(currentUserName)) {
					LOGGER.info("Current New  User  :  " + currentUserName + "  successfully removed from web scanner users table");
				} else {
					LOGGER.error("Some error occurred while removing Current User  :  " + currentUserName + "   in removeUserEntry method");
				}
			} else {
				LOGGER.error("WebScannerUsersService is null in removeUserEntry method");
			}
		} else {
			LOGGER.info("Current User Name in removeUserEntry method is null or empty");
		}
	}

	@Override
	public boolean checkExistingUserActive() {
		// Returns true when there is no row, or when the row is recent. It returns false only when
		// the row is stale, and then it also tries to remove that row.
		boolean isActive = true;
		String currentUserName = getUserName();
		LOGGER.info("Current User Name is  in checkExistingUserActive method " + currentUserName);
		if (!TelrinexStringUtil.isNullOrEmpty(currentUserName)) {
			WebScannerUsersService webScannerUsersService = getSingleBeanOfType(WebScannerUsersService.class);
			if (null != webScannerUsersService) {
				LOGGER.info("WebScannerUsersService is not null in checkExistingUserActive method ");
				WebScannerUsers user = webScannerUsersService.getUserEntry(getUserName());
				if (null == user) {
					LOGGER.info("Current User  :  " + currentUserName + "  doesn't exist in web scanner users table");
				} else {
					LOGGER.info("Current User  :  " + currentUserName + "  Exist in web scanner users table");
					if (isCurrentUserInActive(user.getLastModified())) {
						isActive = false;
						if (webScannerUsersService.removeUserEntry(currentUserName)) {
							LOGGER.info("Current New  User  :  " + currentUserName
									+ "  successfully removed from web scanner users table in checkExistingUserActive method");
						} else {
							LOGGER.error("Some error occurred while removing Current User  :  " + currentUserName
									+ "   in checkExistingUserActive method");
						}
					} else {
						LOGGER.info("Current User  :  " + currentUserName + "  is not allowed to enter in web scanner users table");
					}
				}
			} else {
				LOGGER.error("WebScannerUsersService is null in checkExistingUserActive method");
			}
		} else {
			LOGGER.error("Current User Name in checkExistingUserActive method is null or empty");
		}
		return isActive;
	}

	private int getAllowableInactiveTime() {
		int allowableInactiveTime = 0;
		try {
			ApplicationConfigProperties configProperties = ApplicationConfigProperties.getApplicationConfigProperties();
			// The value is in minutes. A missing or non-numeric value raises
			// NumberFormatException, and the catch falls back to 5.
			allowableInactiveTime = Integer.parseInt(configProperties.getProperty(ALLOWABLE_INACTIVE_TIME_PROPERTY));
			LOGGER.info(TelrinexStringUtil.concatenate("Value of allowableInactiveTime for Server is : ", allowableInactiveTime));
		} catch (NumberFormatException num) {
			LOGGER.error(
					TelrinexStringUtil.concatenate(new String[] {"Number Format Exception while reading property: allowableInactiveTime  ",
							num.getMessage()}), num);
			allowableInactiveTime = DEFAULT_ALLOWABLE_INACTIVE_TIME;
		} catch (Exception ioException) {
			LOGGER.error(TelrinexStringUtil.concatenate(new String[] {"Error in reading property: allowableInactiveTime ",
					ioException.getMessage()}), ioException);
			allowableInactiveTime = DEFAULT_ALLOWABLE_INACTIVE_TIME;
		}
		return allowableInactiveTime;
	}

	private boolean isCurrentUserInActive(Date userLastActiveTime) {
		final int secondsPerMinute = 60;
		// Minutes become seconds, so 5 gives 300. The user counts as inactive when the last
		// activity is earlier than now minus 300 seconds.
		int allowableInactiveTime = getAllowableInactiveTime() * secondsPerMinute;
		Date currentDate = new Date(System.currentTimeMillis());
		Calendar currentCalAfterSub = Calendar.getInstance();
		currentCalAfterSub.setTimeInMillis(currentDate.getTime());
		currentCalAfterSub.add(Calendar.SECOND, -allowableInactiveTime);
		Date currentDateAfterSub = new Date(currentCalAfterSub.getTime().getTime());
		return userLastActiveTime.before(currentDateAfterSub);
	}

	@Override
	public int updateUserEntry() {
		int sessionTimeOutValue = 0;
		String currentUserName = getUserName();
		LOGGER.info("Current User Name is  in updateUserEntry method " + currentUserName);
		if (!TelrinexStringUtil.isNullOrEmpty(currentUserName)) {
			WebScannerUsersService webScannerUsersService = getSingleBeanOfType(WebScannerUsersService.class);
			if (null != webScannerUsersService) {
				LOGGER.info("WebScannerUsersService is not null in updateUserEntry method ");
				WebScannerUsers user = webScannerUsersService.getUserEntry(getUserName());
				if (null == user) {
					LOGGER.info("Current User  :  " + currentUserName + "  doesn't exist in web scanner users table");
				} else {
					LOGGER.info("Current User  :  " + currentUserName + "  Exist in web scanner users table");
					if (webScannerUsersService.updateUserEntry(user)) {
						LOGGER.info(" Succesfully Updated Current User  :  " + currentUserName + "  Entry in updateUserEntry method");
					} else {
						LOGGER.error(" Some error occurred while Updating Current User  :  " + currentUserName
								+ "  Entry in updateUserEntry method");
					}
				}
				// The session time is returned whenever the service exists, even when this user
				// has no row. It is 0 when there is no user name or no service.
				sessionTimeOutValue = webScannerUsersService.getSessionTime();
			} else {
				LOGGER.error("WebScannerUsersService is null in updateUserEntry method");
			}
		} else {
			LOGGER.error("Current User Name in updateUserEntry method is null or empty");
		}
		return sessionTimeOutValue;
	}

	private boolean isThumbStackPanelCollapse() {
		boolean collapseStatus = DEFAULT_THUMB_STACK_PANEL_COLLAPSE_STATUS;
		try {
			ApplicationConfigProperties configProperties = ApplicationConfigProperties.getApplicationConfigProperties();
			// A missing property or anything but "true" in any case gives false.
			collapseStatus = Boolean.parseBoolean(configProperties.getProperty(THUMB_STACK_PANEL_COLLAPSE_STATUS));
			LOGGER.info(TelrinexStringUtil.concatenate("Current collapse status of Thumb Stack Panel is : ", collapseStatus));
		} catch (Exception ioException) {
			LOGGER.error(TelrinexStringUtil.concatenate(new String[] {"Error in reading property: ", THUMB_STACK_PANEL_COLLAPSE_STATUS,
					" ", ioException.getMessage()}), ioException);
			collapseStatus = DEFAULT_THUMB_STACK_PANEL_COLLAPSE_STATUS;
		}
		return collapseStatus;
	}

	@Override
	public WebScannerMetaData getWebScannerMetaData() {
		WebScannerMetaData webScannerMetaData = new WebScannerMetaData();
		webScannerMetaData.setWaterMarkPageNumberFromOne(getPageNumberingProperty());
		webScannerMetaData.setAutoRefreshFromSession(getWebScannerAutoRefreshFromSession());
		webScannerMetaData.setAutoSelectState(getAutoSelectState());
		webScannerMetaData.setToolKitSessionTimeOut(getToolKitSessionTimeout());
		// The thread pool size sent to the client is the fixed string "0".
		webScannerMetaData.setUploadThreadPoolSize("0");
		webScannerMetaData.setUserSessionID(getThreadLocalRequest().getSession().getId());
		webScannerMetaData.setBatchDescriptionChangeable(isBatchDescriptionChangeable());
		return webScannerMetaData;
	}

	@Override
	public boolean getWebScannerAutoRefreshFromSession() {
		boolean autoRefreshState = false;
		// The first call stores the property value in the session as a string. Later calls read
		// that session copy, not the properties file.
		if (null == getAttributeFromSession("Auto_Refresh_State")) {
			autoRefreshState = getAutoRefreshState();
			setAttributeInSession("Auto_Refresh_State", Boolean.toString(autoRefreshState));
		} else {
			autoRefreshState = Boolean.parseBoolean(getAttributeFromSession("Auto_Refresh_State"));
		}
		return autoRefreshState;
	}

	@Override
	public Boolean getAutoSelectState() {
		boolean parseBoolean = false;
		try {
			String autoSelectProperty = ApplicationConfigProperties.getApplicationConfigProperties().getProperty(AUTO_SELECT);
			// A missing property makes this call throw, and the catch leaves the result false.
			if (autoSelectProperty.equalsIgnoreCase(ON)) {
				parseBoolean = true;
			} else {
				parseBoolean = false;
			}
		} catch (Exception e) {
			LOGGER.info("Unable to fetch the auto_select property so setting false by default.");
		}
		return parseBoolean;
	}

	private Boolean getPageNumberingProperty() {
		boolean parseBoolean = false;
		try {
			String pageNumberingProperty = ApplicationConfigProperties.getApplicationConfigProperties().getProperty(
					"page_identifier_start_from_1"); 
			// Only "true" in any case turns the setting on. A missing property ends in the catch
			// and gives false.
			if (pageNumberingProperty.equalsIgnoreCase("true")) {
				parseBoolean = true;
			}
		} catch (Exception e) {
			LOGGER.info("Unable to fetch the page_numbering_from_1 property so setting false by default.");
		}
		return parseBoolean;
	}

	private int getToolKitSessionTimeout() {
		// The default of 10 applies when the property is missing or empty, and when it does not
		// parse as an integer.
		int timeOut = 10;
		try {
			String toolKitSessionTimeoutProperty = ApplicationConfigProperties.getApplicationConfigProperties().getProperty(
					"webscanner_toolkit_session_timeout");
			if (!TelrinexStringUtil.isNullOrEmpty(toolKitSessionTimeoutProperty)) {
				timeOut = Integer.parseInt(toolKitSessionTimeoutProperty);
			}
		} catch (Exception e) {
			LOGGER.info("Unable to fetch the save_webscanner_image_on_local_server property so setting false by default.");
			timeOut = 10;
		}
		return timeOut;
	}

	private String getUploadThreadPoolSize() {
		String size = "4";
		try {
			String uploadThreadPoolSizeProperty = ApplicationConfigProperties.getApplicationConfigProperties().getProperty(
					"webscanner_uploadThreadPoolSize");
			if (!TelrinexStringUtil.isNullOrEmpty(uploadThreadPoolSizeProperty)) {
				size = uploadThreadPoolSizeProperty;
			}
		} catch (Exception e) {
			LOGGER.info("Unable to fetch the save_webscanner_image_on_local_server property so setting false by default.");
			size = "4";
		}
		return size;
	}

	@Override
	public HandShakeOutPut verifyEncryptedString(String encryptedString) {
		HandShakeOutPut output = null;
		// A null or empty input returns null without any decryption.
		if (!TelrinexStringUtil.isNullOrEmpty(encryptedString)) {
			String dcmaHome = System.getenv("DCMA_HOME");
			String path = TelrinexStringUtil.concatenate(new String[] {dcmaHome, File.separator, "obj"});
			// decrypt reports success by returning null. Otherwise its error code and message go
			// back to the client.
			HandShakeError handShakeError = RSAEncryptor.decrypt(encryptedString, path);
			if (null == handShakeError) {
				// After success, RSAEncryptor.encrypt is called with the same key folder, and the
				// input string is echoed back with the success code.
				RSAEncryptor.encrypt(path);
				output = new HandShakeOutPut(HandShakeError.ENCRYPTED_STRING.getCode(), encryptedString);
			} else {
				output = new HandShakeOutPut(handShakeError.getCode(), handShakeError.getMessage());
			}
		}
		return output;
	}

	@Override
	public boolean insertCurrentUser() {
		boolean insertSuccessfully = false;
		String currentUserName = getUserName();
		LOGGER.info("Current User Name is  in insertCurrentUser method " + currentUserName);
		if (!TelrinexStringUtil.isNullOrEmpty(currentUserName)) {
			WebScannerUsersService webScannerUsersService = getSingleBeanOfType(WebScannerUsersService.class);
			if (null != webScannerUsersService) {
				LOGGER.info("WebScannerUsersService is not null in insertCurrentUser ");
				if (insertUserEntry(webScannerUsersService, currentUserName)) {
					LOGGER.info("Current New  User  :  " + currentUserName
							+ "  successfully inserted in web scanner users table in in insertCurrentUser method");
					// A successful insert also clears the session folder, so the user starts
					// without a scan folder.
					setWebScannerFolder();
					insertSuccessfully = true;
				} else {
					LOGGER.error("Some error occurred while inserting Current User  :  " + currentUserName
							+ "   in insertCurrentUser method");
				}
			} else {
				LOGGER.error("WebScannerUsersService is null in insertCurrentUser method");
			}
		} else {
			LOGGER.error("Current User Name ininsertCurrentUser method is null or empty");
		}
		return insertSuccessfully;
	}

	private String getAvailablePorts() {
		String availablePorts = "";
		try {
			availablePorts = ApplicationConfigProperties.getApplicationConfigProperties().getProperty(
					"scanner_toolkit_available_ports");
			availablePorts = TelrinexStringUtil.isNullOrEmpty(availablePorts) ? "" : availablePorts;
		} catch (Exception e) {
			LOGGER.info("Unable to fetch the scanner_toolkit_available_ports property so setting empty by default.");
		}
		return availablePorts;
	}

	private String getRenameAppender(final String scanAction) {
		String appender = "";
		// valueOf throws for any name that is not a ScanAction constant. Only RESCAN and INSERT
		// map to appenders, and every other action gives "".
		switch (ScanEvent.ScanAction.valueOf(scanAction)) {
			case RESCAN:
				appender = ButtonPanelPresenter.ImageRenameAppender.RESCAN.getAppender();
				break;
			case INSERT:
				appender = ButtonPanelPresenter.ImageRenameAppender.INSERTFINAL.getAppender();
				break;
			default:
				break;
		}
		return appender;
	}

	/**
	 * This method writes the batch source to a new file.
	 * 
	 * @param uploadFolder folder in which the batch source file is written
	 * @throws UIException If any exception occurs.
	 */
	private void addBatchSource(final String uploadFolder) throws UIException {
		try {
			// Writes the web scanner source marker into a "Batch_Source" file in the folder. Any
			// failure becomes a UIException, so finishBatch stops before copying.
			FileUtils.serializeFile(uploadFolder, BatchSource.WEB_SCANNER, "Batch_Source");
		} catch (Exception exception) {
			throw new UIException(exception.getMessage());
		}
	}

	@Override
	public Boolean isBatchDescriptionChangeable() {
		// true remains only when reading throws. A missing property parses as false.
		Boolean parseBoolean = true;
		try {
			ApplicationConfigProperties configProperties = ApplicationConfigProperties.getApplicationConfigProperties();
			parseBoolean = Boolean.parseBoolean(configProperties.getProperty("batch.description.enabled"));
		} catch (Exception e) {
			LOGGER.info("Unable to fetch the batch_description_enabled property so setting true by default.");
		}
		return parseBoolean;
	}

	/**
	 * This method is used to check whether user name should be appended to the batch folder name.
	 * 
	 * @return {@link java.lang.Boolean}
	 */
	private boolean getAppendUsername() {
		// When reading fails or the property is absent, the user name is appended. A property that
		// is present turns it on only for "ON" in any case.
		boolean isAppendUsername = true;
		try {
			String usernameSwitch = ApplicationConfigProperties.getApplicationConfigProperties().getProperty(
					"batch_name_username_switch");
			if (null != usernameSwitch) {
				isAppendUsername = usernameSwitch.equalsIgnoreCase(ON);
			}
		} catch (IOException ioException) {
			LOGGER.error(
					ioException,
					"  Unable to read batch name username switch from properties file. Either property or missing or property file missing.");
		}
		return isAppendUsername;
	}
	
	private void serializeCustomURLParam(String folderName, Map<String, String> customURLParams) {
		// Nothing is written for a null or empty map.
		if (!CollectionUtil.isEmpty(customURLParams)) {
			final BatchSchemaService batchSchemaService = getSingleBeanOfType(BatchSchemaService.class);
			final String serializeFilePath = TelrinexStringUtil.concatenate(new String[] {batchSchemaService
					.getWebScannerScannedImagesFolderPath(), File.separator, folderName, File.separator, CUSTOM_PARAM_SER_FILE_NAME,
					SERIALIZATION_EXT});
			// try-with-resources closes both streams. Writing fails if the map's runtime class is
			// not serializable.
			try (FileOutputStream fileOut = new FileOutputStream(serializeFilePath);
					ObjectOutputStream out = new ObjectOutputStream(fileOut);) {
				out.writeObject(customURLParams);
			} catch (IOException ioEx) {
				// A write failure is only logged, and finishBatch goes on without the parameters
				// file.
				LOGGER.error(ioEx, " Exception occured while serializing custom URL Params inside folder ", serializeFilePath);
			}
		}
	}

	@Override
	public void activateScanningSession() {
		// No work besides the debug log line.
		LOGGER.debug("Inside web scanner service impl, to activate Scanning session by making dummy calls.");
	}


}
