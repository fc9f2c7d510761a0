package com.telrinex.dcma.nuance;

import com.telrinex.dcma.batch.encryption.service.EncryptionKeyService;
import com.telrinex.dcma.batch.encryption.service.XMLSignature;
import com.telrinex.dcma.batch.encryption.util.XMLKeyFinder;
import com.telrinex.dcma.batch.exception.XMLSignatureException;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.common.DCMABusinessException;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.component.ICommonConstants;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.core.threadpool.AbstractRunnable;
import com.telrinex.dcma.core.threadpool.BatchInstanceThread;
import com.telrinex.dcma.core.threadpool.TelrinexProcessExecutor;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.encryption.core.PasswordDecryptor;
import com.telrinex.dcma.imagemagick.ImageMagicProperties;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.CustomFileFilter;
import com.telrinex.dcma.util.TelrinexRecostarUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.NuanceUtil;
import com.telrinex.dcma.util.constant.HOCRGenerationPlugin;
import com.telrinex.dcma.util.exception.CryptographyException;
import com.telrinex.dcma.util.exception.KeyGenerationException;
import com.telrinex.dcma.util.exception.KeyNotFoundException;
import com.telrinex.dcma.util.exception.LicenseException;
import com.telrinex.dcma.util.shared.NuanceCmd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;
import org.xml.sax.SAXParseException;

/**
 * Class contains methods to perform OCR of images(.tiff/.tif/.png) using nuance.
 */
@Component
public class NuanceReader implements ICommonConstants {

	/**
	 * The number of OCR cores supported.
	 */
	private static Integer numberOfOcrCores;

	/**
	 * The name of the license file.
	 */
	private String licenseFileName;

	/**
	 * {@link BatchSchemaService} Instance.
	 */
	@Autowired
	private BatchSchemaService batchSchemaService;

	/**
	 * {@link PluginPropertiesService} Instance.
	 */
	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	/**
	 * {@link PluginPropertiesService} Instance.
	 */
	@Autowired
	@Qualifier("batchClassPluginPropertiesService")
	private PluginPropertiesService batchClassPluginPropertiesService;

	/**
	 * {@link XMLSignature} instance.
	 */
	@Autowired
	private XMLSignature xmlSignatureService;

	/**
	 * {@link XMLKeyFinder} instance.
	 */
	@Autowired
	private XMLKeyFinder xmlKeyFinder;

	/**
	 * Supplies the batch instance key that is hex-encoded into each OCR command in
	 * generateHOCRFiles.
	 */
	@Autowired
	private EncryptionKeyService encryptionKeyService;

	/**
	 * Constant for Logger.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(NuanceReader.class);

	/**
	 * Overwrite HOCR flag.
	 */
	private transient String overwriteHOCR;

	/**
	 * Getter for {@link BatchSchemaService} class instance.
	 *
	 * @return {@link BatchSchemaService}
	 */
	public BatchSchemaService getBatchSchemaService() {
		return batchSchemaService;
	}

	/**
	 * Setter for {@link BatchSchemaService} class instance.
	 *
	 * @param batchSchemaService
	 *            {@link BatchSchemaService}
	 */
	public void setBatchSchemaService(final BatchSchemaService batchSchemaService) {
		this.batchSchemaService = batchSchemaService;
	}

	/**
	 * Getter for {@link PluginPropertiesService} class instance.
	 *
	 * @return the pluginPropertiesService.
	 */
	public PluginPropertiesService getPluginPropertiesService() {
		return pluginPropertiesService;
	}

	/**
	 * Setter for {@link PluginPropertiesService} instance.
	 *
	 * @param pluginPropertiesService
	 *            the pluginPropertiesService to set.
	 */
	public void setPluginPropertiesService(final PluginPropertiesService pluginPropertiesService) {
		this.pluginPropertiesService = pluginPropertiesService;
	}

	/**
	 * Getter for {@link PluginPropertiesService} class instance.
	 *
	 * @return the batchClassPluginPropertiesService.
	 */
	public PluginPropertiesService getBatchClassPluginPropertiesService() {
		return batchClassPluginPropertiesService;
	}

	/**
	 * Setter for {@link PluginPropertiesService} instance.
	 *
	 * @param batchClassPluginPropertiesService
	 *            the batchClassPluginPropertiesService to set.
	 */
	public void setBatchClassPluginPropertiesService(final PluginPropertiesService batchClassPluginPropertiesService) {
		this.batchClassPluginPropertiesService = batchClassPluginPropertiesService;
	}

	/**
	 * Getter for overwrite HOCR string.
	 *
	 * @return String
	 */
	public String getOverwriteHOCR() {
		return overwriteHOCR;
	}

	/**
	 * Setter for overwrite HOCR string.
	 *
	 * @param overwriteHOCR
	 *            String
	 */
	public void setOverwriteHOCR(final String overwriteHOCR) {
		this.overwriteHOCR = overwriteHOCR;
	}

	/**
	 * The plug-in NUANCE_HOCR as the workflow calls it: {@link #generateHOCRFiles(String, String)}.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID} the batch instance
	 * @param pluginName {@link String} the plug-in's name
	 * @throws DCMAApplicationException if an application level error occurs
	 */
	public void generateHOCRFiles(final BatchInstanceID batchInstanceID, final String pluginName) throws DCMAApplicationException {
		generateHOCRFiles(batchInstanceID.getID(), pluginName);
	}

	/**
	 * This method performs the nuance OCRing for batch instance and creates the HOCR XML file for the pages of the batch.<br/>
	 * It uses the batch XML for page details and creates the corresponding HOCR XML files.
	 *
	 * @param batchInstanceID
	 *            the batch instance identifier.
	 * @param pluginName
	 *            the plugin name.
	 * @throws DCMAApplicationException
	 *             if an application level error occurs.
	 */
	public void generateHOCRFiles(final String batchInstanceID, final String pluginName) throws DCMAApplicationException {
		// The whole method does nothing unless the switch is "ON", in any case.
		String nuanceSwitch = pluginPropertiesService.getPropertyValue(batchInstanceID, "NUANCE_HOCR",
				NuanceProperties.NUANCE_SWITCH);
		if ("ON".equalsIgnoreCase(nuanceSwitch)) {
			LOGGER.info(TelrinexStringUtil.concatenate("Started Processing image at ", new Date()));
			String actualFolderLocation = TelrinexStringUtil.concatenate(batchSchemaService.getLocalFolderLocation(), File.separator,
					batchInstanceID);
			LOGGER.info("Initializing properties...");
			String colorSwitch = pluginPropertiesService.getPropertyValue(batchInstanceID, "NUANCE_HOCR",
					NuanceProperties.NUANCE_COLOR_SWITCH);
			String autoRotateSwitch = pluginPropertiesService.getPropertyValue(batchInstanceID, "NUANCE_HOCR",
					NuanceProperties.NUANCE_AUTO_ROTATE_SWITCH);

			String lineRemovalSwitch = pluginPropertiesService.getPropertyValue(batchInstanceID, "NUANCE_HOCR",
					NuanceProperties.NUANCE_LINE_REMOVAL_SWITCH);
			String fontSwitch = pluginPropertiesService.getPropertyValue(batchInstanceID, "NUANCE_HOCR",
					NuanceProperties.NUANCE_FONT_SWITCH);

			// A missing batch instance key aborts before the batch is read or any page is OCRed.
			String batchInstanceKey = getBatchInstanceKey(batchInstanceID);

			LOGGER.info("Properties Initialized Successfully");
			Batch batch = batchSchemaService.getBatch(batchInstanceID);
			List<Page> ocrPages = findPagesAndSetHOCRInputFileName(batch, colorSwitch);

			if (ocrPages != null) {

				// This also sets the HOCR file name on every page, including pages that will not
				// be regenerated.
				List<Page> listOfPagesToHOCR = getListOfPagesToHOCR(batchInstanceID, actualFolderLocation, ocrPages);

				// With nothing to regenerate, both OCR and the blank check are skipped, but the
				// batch is still saved below.
				if (!listOfPagesToHOCR.isEmpty()) {
					// Cores, license, settings and the confidence switch are read only when some
					// page needs OCR.
					final int numberOfOCRCores = getNumberOfOCRCores();

					final String licenseFile = getLicenseFileName();

					final String settingsFilePath = getSettingFilePath(batchSchemaService.getBaseFolderLocation(),
							batch.getBatchClassIdentifier());
					String ocrSwitchValue = getOcrConfidenceSwitchValue();

					if (numberOfOCRCores > 0) {
						// The pool is sized to the licensed core count, so no more OCR processes
						// run at once than the license allows.
						BatchInstanceThread batchInstanceThread = new BatchInstanceThread(batchInstanceID, numberOfOCRCores, true);
						batchInstanceThread.getThreadPoolInstance().setCorePoolSize(numberOfOCRCores);
						for (final Page ocrPage : listOfPagesToHOCR) {
							// Each HOCR file gets its own signature, which is passed into the
							// command.
							String signature = generateSignature(ocrPage.getHocrFileName());
							String[] cmds = NuanceUtil.getCommand(new NuanceCmd(actualFolderLocation, ocrPage.getOCRInputFileName(),
									ocrPage.getIdentifier(), ocrPage.getHocrFileName(), settingsFilePath, autoRotateSwitch,
									lineRemovalSwitch, null, batchInstanceKey, fontSwitch), licenseFile, ocrSwitchValue,
									"OFF", signature);
							batchInstanceThread.add(new TelrinexProcessExecutor(cmds, ApplicationConfigProperties
									.getWaitTimeProperty("nuance.command.wait.time"), batchInstanceID, true, null));

							for (int i = 0; i < cmds.length; i++) {
								if (i != 3) { // Keep argument 3 out of the logs.
									LOGGER.info(cmds[i]);
								}
							}
						}
						// The HOCR files are read right after this call, in the loop below.
						batchInstanceThread.execute();
					} else {
						// With no licensed cores, pages are OCRed one after another in this
						// thread.
						performOCRingForZeroCores(licenseFile, actualFolderLocation, settingsFilePath, listOfPagesToHOCR,
								ocrSwitchValue, autoRotateSwitch, lineRemovalSwitch, batchInstanceKey, fontSwitch);
					}
					HocrPages hocrPages;
					// This loops over all pages, not only the regenerated ones, so pages whose
					// existing HOCR was kept are still checked for blankness. It relies on each
					// page's HOCR file name, which was set while building the list above.
					for (Page page : ocrPages) {
						try {
							hocrPages = batchSchemaService.getHocrPages(batchInstanceID, page.getHocrFileName(), false);
						} catch (DCMABusinessException hOCRException) {
							// Only a parse error or a missing file leads to a blank, signed HOCR
							// being written and read again. Any other failure is rethrown and
							// stops the whole batch.
							if (hOCRException.getCause() instanceof SAXParseException
									|| hOCRException.getCause() instanceof FileNotFoundException) {
								LOGGER.info(TelrinexStringUtil.concatenate("Unable to Find Valid HocrFile... "
										+ "Generating Blank HOCR.xml file for ", page.getHocrFileName(), hOCRException.getMessage()));
								TelrinexRecostarUtil.createAndWriteEmptyHOCR(actualFolderLocation, page.getHocrFileName(),
										generateSignature(page.getHocrFileName()), page.getOCRInputFileName());
								hocrPages = batchSchemaService.getHocrPages(batchInstanceID, page.getHocrFileName(), false);
							} else {
								throw hOCRException;
							}
						}
						// Takes the first entry, so every HOCR file read here must hold at least
						// one page.
						HocrPages.HocrPage hocrPage = hocrPages.getHocrPage().get(0);
						String hocrContent = hocrPage.getHocrContent();
						// Only marks a page blank and never clears the flag, so a page flagged
						// earlier stays blank.
						if (StringUtils.isEmpty(hocrContent)) {
							page.setIsBlank(true);
						}

					}

				}
				// Saves the batch, including the HOCR file names and blank flags set above. This
				// runs even when no page needed OCR.
				batchSchemaService.updateBatch(batch);
				if ("ON".equals(autoRotateSwitch)) {
					List<AbstractRunnable> rotationTaskList = new ArrayList<AbstractRunnable>(1);
					String displayThumbnailW = pluginPropertiesService.getPropertyValue(batchInstanceID,
							"CREATE_THUMBNAILS", ImageMagicProperties.CREATE_THUMBNAILS_DISP_THUMB_WIDTH);
					String displayThumbnailH = pluginPropertiesService.getPropertyValue(batchInstanceID,
							"CREATE_THUMBNAILS", ImageMagicProperties.CREATE_THUMBNAILS_DISP_THUMB_HEIGHT);
					String outputImageParameters = pluginPropertiesService.getPropertyValue(batchInstanceID,
							"CREATE_THUMBNAILS", ImageMagicProperties.CREATE_THUMBNAILS_OUTPUT_IMAGE_PARAMETERS);
					// The thumbnail size is built as width "x" height, for example "150" and "200"
					// give "150x200".
					String dimension = TelrinexStringUtil.concatenate(displayThumbnailW, "x", displayThumbnailH);

					for (Page page : ocrPages) {
						String hocrFileName = page.getHocrFileName();
						HocrPages hocrPages = batchSchemaService.getHocrPages(batchInstanceID, page.getHocrFileName(), false);
						HocrPages.HocrPage hocrPage = hocrPages.getHocrPage().get(0);
						hocrPages = batchSchemaService.getHocrPages(batchInstanceID, page.getHocrFileName(), false);
						hocrPage = hocrPages.getHocrPage().get(0);
						String orientation = hocrPage.getOrientation();
						String folderLocation = actualFolderLocation + File.separator;
						if (!TelrinexStringUtil.isNullOrEmpty(orientation)) {
							try {
								double orientationDegree = Double.parseDouble(orientation);
								// Rotates only when the orientation is a non-zero multiple of 90
								// after reducing by 360. For example, 90, 180, 270 and -90 rotate,
								// while 0, 360 and 45 do not.
								if ((orientationDegree % 360) != 0 && ((orientationDegree % 90) == 0)) {
									double degreeOfRotation = orientationDegree;
									String displayFileName = page.getDisplayFileName();
									if (displayFileName != null && !displayFileName.isEmpty()) {
										rotationTaskList.add(new ImageRotatorThread(folderLocation + displayFileName,
												degreeOfRotation, batchInstanceID));
									}
									String thumbnailName = page.getThumbnailFileName();
									String newFileName = page.getNewFileName();
									if (!TelrinexStringUtil.isNullOrEmpty(thumbnailName)
											&& !TelrinexStringUtil.isNullOrEmpty(newFileName)) {
										rotationTaskList.add(new ImageRotatorThread(folderLocation + thumbnailName, folderLocation
												+ newFileName, dimension, outputImageParameters, degreeOfRotation, true));
									} else if (!TelrinexStringUtil.isNullOrEmpty(thumbnailName)) {
										rotationTaskList.add(new ImageRotatorThread(TelrinexStringUtil.concatenate(folderLocation,
												thumbnailName), degreeOfRotation, batchInstanceID));
									}
									// The orientation is reset to "0" and saved while the rotation
									// is only queued, before any rotation thread runs, so a later
									// pass over this HOCR will not rotate the page again.
									hocrPage.setOrientation("0");
									batchSchemaService.updateHOCR(hocrPages, batchInstanceID, hocrFileName);
								}
							} catch (NumberFormatException e) {
								LOGGER.error(
										"Unable to rotate image according to the Orientation tag in HOCR file for page id: "
												+ hocrFileName, e);
							} catch (Exception e) {
								LOGGER.error("Unable to rotate the files according to the values specified in the HOCR for page id:"
										+ hocrFileName + " for batch instance:" + batch.getBatchInstanceIdentifier(), e);
							}
						}
					}
					// A rotation pool is created only when some rotation was queued.
					if (rotationTaskList.size() > 0) {
						BatchInstanceThread batchInstanceThread = new BatchInstanceThread(batchInstanceID);
						batchInstanceThread.addAll(rotationTaskList);
						batchInstanceThread.execute();
					}

				}
				if ("ON".equalsIgnoreCase(autoRotateSwitch)) {
					// Deskew runs after the orientation rotations above have been executed for
					// this batch.
					deskewImagesInBatchInstance(batchInstanceID, actualFolderLocation, ocrPages);
				}
			}
		} else {
			LOGGER.info("Skipping nuance plugin. Switch set as OFF");
		}
	}

	/**
	 * Rotates each page's display image and thumbnail by the deskew angle in its HOCR, running all
	 * rotations on one batch instance pool.
	 */
	private void deskewImagesInBatchInstance(final String batchInstanceID, final String actualFolderLocation,
			final List<Page> ocrPages) throws DCMAApplicationException {
		List<AbstractRunnable> rotationTaskList = new ArrayList<AbstractRunnable>(1);
		String displayThumbnailW = pluginPropertiesService.getPropertyValue(batchInstanceID,
				"CREATE_THUMBNAILS", ImageMagicProperties.CREATE_THUMBNAILS_DISP_THUMB_WIDTH);
		String displayThumbnailH = pluginPropertiesService.getPropertyValue(batchInstanceID,
				"CREATE_THUMBNAILS", ImageMagicProperties.CREATE_THUMBNAILS_DISP_THUMB_HEIGHT);
		String outputImageParameters = pluginPropertiesService.getPropertyValue(batchInstanceID,
				"CREATE_THUMBNAILS", ImageMagicProperties.CREATE_THUMBNAILS_OUTPUT_IMAGE_PARAMETERS);
		String dimension = TelrinexStringUtil.concatenate(displayThumbnailW, "x", displayThumbnailH);
		for (Page page : ocrPages) {
			String hocrFileName = page.getHocrFileName();
			HocrPages hocrPages = batchSchemaService.getHocrPages(batchInstanceID, page.getHocrFileName(), false);
			HocrPages.HocrPage hocrPage = hocrPages.getHocrPage().get(0);
			String deskewAngle = hocrPage.getDeskewAngle();
			try {
				if (!TelrinexStringUtil.isNullOrEmpty(deskewAngle)) {
					double deskewDegree = Double.parseDouble(deskewAngle);
					// Deskew handles only angles that are not a multiple of 90. For example, 2.5
					// rotates, but 0 and 90 do not, since right-angle turns belong to the
					// orientation step.
					if ((deskewDegree % 90) != 0) {
						double degreeOfRotation = deskewDegree;
						String folderLocation = TelrinexStringUtil.concatenate(actualFolderLocation, File.separator);
						String displayFileName = page.getDisplayFileName();
						if (!TelrinexStringUtil.isNullOrEmpty(displayFileName)) {
							rotationTaskList.add(new ImageRotatorThread(TelrinexStringUtil.concatenate(folderLocation,
									displayFileName), degreeOfRotation, batchInstanceID));
						}
						String thumbnailName = page.getThumbnailFileName();
						String newFileName = page.getNewFileName();
						if (!TelrinexStringUtil.isNullOrEmpty(thumbnailName) && !TelrinexStringUtil.isNullOrEmpty(newFileName)) {
							rotationTaskList.add(new ImageRotatorThread(folderLocation + thumbnailName, folderLocation + newFileName,
									dimension, outputImageParameters, degreeOfRotation, true));
						} else if (!TelrinexStringUtil.isNullOrEmpty(thumbnailName)) {
							rotationTaskList.add(new ImageRotatorThread(TelrinexStringUtil
									.concatenate(folderLocation, thumbnailName), degreeOfRotation, batchInstanceID));
						}
					}
				}
				// The deskew angle is reset and the HOCR rewritten for every page whose angle is
				// empty or parses, even when nothing was queued. A page whose angle fails to parse
				// keeps its value.
				hocrPage.setDeskewAngle("0");
				batchSchemaService.updateHOCR(hocrPages, batchInstanceID, hocrFileName);
			} catch (NumberFormatException numberFormatException) {
				LOGGER.error(TelrinexStringUtil.concatenate("Unable to deskew page whose HOCR file is: ", hocrFileName,
						" for batch instance:", batchInstanceID), numberFormatException);
			} catch (Exception exception) {
				LOGGER.error(TelrinexStringUtil.concatenate("Unable to deskew the files related to page whose HOCR file is:",
						hocrFileName, " for batch instance:", batchInstanceID), exception);
			}
		}
		if (rotationTaskList.size() > 0) {
			BatchInstanceThread batchInstanceThread = new BatchInstanceThread(batchInstanceID);
			batchInstanceThread.addAll(rotationTaskList);
			batchInstanceThread.execute();
		}
	}

	/**
	 * Generate the signature for Nuance HOCR generation plugin.
	 *
	 * @param fileName
	 *            the file name.
	 * @return the signature string.
	 * @throws DCMAApplicationException
	 *             in case of any problem in generating the signature.
	 */
	private String generateSignature(final String fileName) throws DCMAApplicationException {
		String signature = null;
		try {
			signature = xmlSignatureService.generateHOCRSignature(HOCRGenerationPlugin.NUANCE_HOCR.toString(), fileName);
		} catch (XMLSignatureException exception) {
			// Any signature failure becomes an application exception that stops the caller's loop.
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable To Generate Signature for HOCR file ", fileName));
		}
		return signature;
	}

	/**
	 * This method will return the list of pages whose HOCR file is to be regenerated. Whether the HOCR file has to regenerate for those
	 * pages is decided on the basis of the value of the overwriteHOCR property and whether the HOCR file already exists.
	 * 
	 * @param batchInstanceID
	 *            : the batch instance id.
	 * 
	 * @param actualFolderLocation
	 *            : the actual folder location of the batch instance.
	 * 
	 * @param ocrPages
	 *            : the list of pages whose HOCR files are present in the batch instance.
	 *
	 * @return the list of Pages for which the HOCR file is to regenerate.
	 * @throws DCMAApplicationException
	 *             if the OCR input file name of a page is null.
	 */
	private List<Page> getListOfPagesToHOCR(final String batchInstanceID, final String actualFolderLocation,
			final List<Page> ocrPages) throws DCMAApplicationException {
		List<Page> listOfPagesToHOCR = new ArrayList<Page>();

		for (Page page : ocrPages) {
			String ocrInputFileName = page.getOCRInputFileName();
			if (null != ocrInputFileName) {
				// The HOCR name is the OCR input name with its last extension replaced, for
				// example "PG1.tif" becomes "PG1" plus the HOCR XML extension. A name with no dot
				// makes substring throw StringIndexOutOfBoundsException.
				String hocrFileName = TelrinexStringUtil.concatenate(ocrInputFileName.substring(0, ocrInputFileName.lastIndexOf(".")),
						FileType.HOCR_XML.getExtension());
				page.setHocrFileName(hocrFileName);
				// overwriteHOCR must be set before this runs. "TRUE", in any case, regenerates
				// every page; any other value regenerates only pages whose HOCR file is missing on
				// disk.
				if (overwriteHOCR.equalsIgnoreCase("TRUE")) {
					listOfPagesToHOCR.add(page);
				} else {
					File file = new File(TelrinexStringUtil.concatenate(actualFolderLocation, File.separator, hocrFileName));
					if (!file.exists()) {
						listOfPagesToHOCR.add(page);
					}
				}
			} else {
				// A single page without an OCR input name aborts the whole batch before any OCR
				// starts.
				throw new DCMAApplicationException(TelrinexStringUtil.concatenate("OCR input file name is null for the batch ",
						batchInstanceID, "."));
			}
		}
		return listOfPagesToHOCR;
	}

	/**
	 * Method to perform ocring of all pages on zero cores.
	 * <p>
	 * It uses single process instances.
	 * </p>
	 * 
	 * @param licenseFile
	 *            the license file name for nuance ocr.
	 * @param actualFolderLocation
	 *            the batch instance folder path.
	 * @param settingsFilePath
	 *            the settings file path for performing the ocr.
	 * @param ocrPages
	 *            the list of pages to perform ocr upon.
	 * @param ocrSwitchValue
	 *            {@link String} value of ocr switch.
	 * @param autoRotateSwitch
	 *            {@link String} auto rotate switch to auto rotate the images or not.
	 * @param lineRemovalSwitch
	 *            {@link String} line removal switch.
	 * @param encryptionKey
	 *            {@link String} batch instance key.
	 * @param fontSwitch
	 *            {@link String} Font learning switch.
	 * 
	 * @throws DCMAApplicationException
	 *             throws case of any application error.
	 */
	private void performOCRingForZeroCores(final String licenseFile, final String actualFolderLocation,
			final String settingsFilePath, final List<Page> ocrPages, final String ocrSwitchValue, final String autoRotateSwitch,
			final String lineRemovalSwitch, final String encryptionKey, final String fontSwitch) throws DCMAApplicationException {

		// Runs each page's OCR process in turn in this thread, with a signature per HOCR file.
		for (final Page ocrPage : ocrPages) {
			String signature = generateSignature(ocrPage.getHocrFileName());

			final String[] cmds = NuanceUtil.getCommand(
					new NuanceCmd(actualFolderLocation, ocrPage.getOCRInputFileName(), ocrPage.getIdentifier(), ocrPage
							.getHocrFileName(), settingsFilePath, autoRotateSwitch, lineRemovalSwitch, null, encryptionKey, fontSwitch),
					licenseFile, ocrSwitchValue, "OFF", signature);
			TelrinexProcessExecutor telrinexProcessExecutor = new TelrinexProcessExecutor(cmds,
					ApplicationConfigProperties.getWaitTimeProperty("nuance.command.wait.time"), null, true, null);

			for (int i = 0; i < cmds.length; i++) {
				if (i != 3) { // Keep argument 3 out of the logs.
					LOGGER.info(cmds[i]);
				}
			}

			telrinexProcessExecutor.run();
			// Waits one second after each process before starting the next.
			NuanceUtil.sleep(1000L);
		}
	}

	/**
	 * This method collects all pages of the batch and sets the OCR input file name of each page to its new file name, if present.
	 *
	 * @param batch
	 *            the Batch instance
	 * @param colorSwitch
	 *            the color switch
	 * @return the list of pages, or null if the batch or its documents are null.
	 */
	public List<Page> findPagesAndSetHOCRInputFileName(final Batch batch, final String colorSwitch) {
		// Returns null when the batch or its documents are null. The caller then skips OCR and
		// does not update the batch.
		List<Page> allPages = null;
		if (null != batch) {
			Batch.Documents documents = batch.getDocuments();
			if (null != documents) {
				List<Document> xmlDocuments = documents.getDocument();
				allPages = new ArrayList<Page>();
				for (Document document : xmlDocuments) {
					Document.Pages pages = document.getPages();
					List<Page> listOfPages = pages.getPage();
					for (Page page : listOfPages) {
						String newFileName = page.getNewFileName();
						// A non-empty new file name replaces the OCR input name; otherwise the
						// page keeps its current one.
						if (!TelrinexStringUtil.isNullOrEmpty(newFileName)) {
							page.setOCRInputFileName(newFileName);
						}
						allPages.add(page);
					}
				}
			}
		}
		return allPages;
	}

	/**
	 * Creates the OCR for test file.
	 *
	 * @param batchClassIdentifier
	 *            the batch class identifier
	 * @param actualFolderLocation
	 *            the actual folder location
	 * @param imageName
	 *            Image file name to be ocred.
	 * @param outputFolderLocation
	 *            Folder Location where hocr has to generate.
	 * @param fontSwitch
	 *            the font switch
	 */
	public void createOCRForTestFile(final String batchClassIdentifier, final String actualFolderLocation, final String colorSwitch,
			final String imageName, final String outputFolderLocation, final String fontSwitch) throws DCMAApplicationException {
		// Same as the overload below, with the web service flag set to false.
		createOCRForTestFile(batchClassIdentifier, actualFolderLocation, colorSwitch, imageName, outputFolderLocation, fontSwitch, false);
	}

	/**
	 * Creates the OCR for test file.
	 * 
	 * @param batchClassIdentifier
	 *            the batch class identifier
	 * @param actualFolderLocation
	 *            the actual folder location
	 * @param imageName
	 *            Image file name to be ocred.
	 * @param outputFolderLocation
	 *            the output folder location
	 * @param fontSwitch
	 *            the font switch
	 * @param isWebServiceCall
	 *            boolean value to determine plugin running from web service
	 * 
	 */

	public void createOCRForTestFile(final String batchClassIdentifier, final String actualFolderLocation, final String colorSwitch,
			final String imageName, final String outputFolderLocation, final String fontSwitch, final boolean isWebServiceCall)
			throws DCMAApplicationException {
		LOGGER.info("Creating OCR using Naunce");
		final String ocrConfidenceSwitchValue = getOcrConfidenceSwitchValue();
		final int numberOfOCRCores = getNumberOfOCRCores();
		// This default comes from the NUANCE_BASE_PATH environment variable. It is replaced when a
		// batch class is given, and the replacement may be null.
		String settingFilePath = TelrinexStringUtil.concatenate(System.getenv("NUANCE_BASE_PATH"), File.separator,
				"SETTING.STS");
		String lineRemovalSwitch = "OFF";
		String autoRotateSwitch = "OFF";

		if (null != batchClassIdentifier) {
			String baseFolderPath = batchSchemaService.getBaseFolderLocation();
			settingFilePath = getSettingFilePath(baseFolderPath, batchClassIdentifier);
			lineRemovalSwitch = batchClassPluginPropertiesService.getPropertyValue(batchClassIdentifier,
					"NUANCE_HOCR", NuanceProperties.NUANCE_LINE_REMOVAL_SWITCH);
			autoRotateSwitch = batchClassPluginPropertiesService.getPropertyValue(batchClassIdentifier, "NUANCE_HOCR",
					NuanceProperties.NUANCE_AUTO_ROTATE_SWITCH);
		}
		List<String> imageFiles = new ArrayList<String>(1);
		imageFiles.add(imageName);
		String encryptionKey = null;
		if (!TelrinexStringUtil.isNullOrEmpty(actualFolderLocation)) {
			// A web service call looks up the key scoped to the batch class; otherwise the key is
			// looked up by the folder alone.
			if (isWebServiceCall) {
				encryptionKey = getEncryptionKeyForFile(batchClassIdentifier, new File(actualFolderLocation));
			} else {
				encryptionKey = getEncryptionKeyForFile(new File(actualFolderLocation));
			}
		}
		LOGGER.info(TelrinexStringUtil.concatenate("Started Processing image ", imageName, " ", "at", new Date()));
		final String licenseFile = getLicenseFileName();
		if (numberOfOCRCores > 0) {
			// A name with no dot makes substring throw here, whereas the zero-core overload
			// silently skips such names.
			String imageNameWithoutExt = imageName.substring(0, imageName.lastIndexOf("."));

			String signature = generateSignature(imageName);
			// The page identifier is "PG", then the folder, a separator and the name without its
			// extension. For example, folder "/a" and image "x.tif" give "PG/a/x".
			String[] cmds = NuanceUtil.getCommand(new NuanceCmd(actualFolderLocation, imageName, TelrinexStringUtil.concatenate("PG",
					actualFolderLocation, File.separator, imageNameWithoutExt), TelrinexStringUtil.concatenate(imageNameWithoutExt,
					FileType.HOCR_XML.getExtension()), settingFilePath, autoRotateSwitch, lineRemovalSwitch, null, encryptionKey,
					fontSwitch), licenseFile, ocrConfidenceSwitchValue, "OFF", signature);
			for (int i = 0; i < cmds.length; i++) {
				if (i != 3) { // Keep argument 3 out of the logs.
					LOGGER.info(cmds[i]);
				}
			}
			// The process runs in the calling thread, so this method returns only after run
			// returns.
			new TelrinexProcessExecutor(cmds, ApplicationConfigProperties.getWaitTimeProperty("nuance.command.wait.time"),
					batchClassIdentifier).run();
		} else {
			// The single image is passed as a one-element array to the sequential overload.
			performOCRingForZeroCores(licenseFile, actualFolderLocation, settingFilePath,
					imageFiles.toArray(new String[imageFiles.size()]), ocrConfidenceSwitchValue, lineRemovalSwitch, encryptionKey,
					fontSwitch);
		}
	}

	/**
	 * Method to perform ocring of all pages on zero cores.
	 * <p>
	 * It uses single process instances.
	 * </p>
	 * 
	 * @param licenseFile
	 *            the license file name for nuance ocr.
	 * @param actualFolderLocation
	 *            the batch instance folder path.
	 * @param settingFilePath
	 *            the settings file path for performing the ocr.
	 * @param imageFiles
	 *            the tiff file names.
	 * @param ocrConfidenceSwitchValue
	 *            {@link String} value of ocr switch.
	 * @param lineRemovalSwitch
	 *            {@link String} value of line removal switch.
	 * @param fontSwitch
	 *            {@link String} Font learning switch.
	 * @throws DCMAApplicationException
	 *             throws case of any application error.
	 */
	private void performOCRingForZeroCores(final String licenseFile, final String actualFolderLocation,
			final String settingFilePath, final String[] imageFiles, final String ocrConfidenceSwitchValue,
			final String lineRemovalSwitch, final String encryptionKey, final String fontSwitch) throws DCMAApplicationException {

		if (null != imageFiles && imageFiles.length > 0) {
			for (String imageName : imageFiles) {
				// Names without a dot are skipped without a log entry.
				int dotIndex = imageName.lastIndexOf(".");
				if (dotIndex != -1) {
					String imageNameWithoutExt = imageName.substring(0, dotIndex);

					String signature = generateSignature(imageName);

					final String[] cmds = NuanceUtil.getCommand(new NuanceCmd(actualFolderLocation, imageName, TelrinexStringUtil
							.concatenate("PG", actualFolderLocation, File.separator, imageNameWithoutExt), TelrinexStringUtil
							.concatenate(imageNameWithoutExt, FileType.HOCR_XML.getExtension()), settingFilePath, "OFF",
							lineRemovalSwitch, null, encryptionKey, fontSwitch), licenseFile, ocrConfidenceSwitchValue,
							"OFF", signature);
					for (int i = 0; i < cmds.length; i++) {
						if (i != 3) { // Keep argument 3 out of the logs.
							LOGGER.info(cmds[i]);
						}
					}
					new TelrinexProcessExecutor(cmds, null, ApplicationConfigProperties.getWaitTimeProperty("nuance.command.wait.time"),
							true, null).run();
					NuanceUtil.sleep(1000L);
				}
			}
		}
	}

	/**
	 * Get path of nuance setting file for a batch class.
	 *
	 * @param baseFolderPath
	 *            the path where project file directory is present.
	 * @param batchClassIdentifier
	 *            the batch class identifier.
	 * @return the path of SETTING.STS file.
	 */
	private String getSettingFilePath(final String baseFolderPath, final String batchClassIdentifier) {
		String settingFilePath = null;
		final String projectFileBaseFolder = batchSchemaService.getProjectFileBaseFolder();
		// Returns null unless the base folder, batch class and project folder are all non-empty.
		// For example, "/data", "BC1" and "fd" give "/data/BC1/fd/SETTING.STS" on a "/" separator.
		if (!TelrinexStringUtil.isNullOrEmpty(baseFolderPath) && !TelrinexStringUtil.isNullOrEmpty(batchClassIdentifier)
				&& !TelrinexStringUtil.isNullOrEmpty(projectFileBaseFolder)) {
			settingFilePath = TelrinexStringUtil.concatenate(baseFolderPath, File.separator, batchClassIdentifier, File.separator,
					projectFileBaseFolder, File.separator, "SETTING.STS");
		}
		return settingFilePath;
	}

	/**
	 * Get the name of the license file.
	 * 
	 * @return the license file name.
	 * @throws DCMAApplicationException
	 *             if the license file name cannot be read or decrypted.
	 */
	public String getLicenseFileName() throws DCMAApplicationException {
		// The license name is kept in this instance field. Once it is non-null, later calls skip
		// both the property read and the decryption.
		if (licenseFileName == null) {
			try {
				ApplicationConfigProperties applicationConfigProperties = ApplicationConfigProperties.getApplicationConfigProperties();
				licenseFileName = applicationConfigProperties.getProperty("nuance.license.file.name");

				PasswordDecryptor passwordDecryptor = new PasswordDecryptor(licenseFileName);
				licenseFileName = passwordDecryptor.getDecryptedString(false);

			} catch (IOException exception) {
				LOGGER.error("Unable to fetch nuance license filename from property file.");
				throw new DCMAApplicationException(TelrinexStringUtil.concatenate(
						"Unable to fetch nuance license filename from property file", exception.getMessage()), exception);
			} catch (CryptographyException exception) {
				LOGGER.error("Unable to decrypt nuance license filename.");
				throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to decrypt nuance license filename ",
						exception.getMessage()), exception);
			}
		}
		return licenseFileName;
	}

	/**
	 * Method to generate HOCR files for all pages of the input directory path.
	 *
	 * @param folderPath
	 *            String (Where all batchClass Present).
	 * @param batchClassIdentifier
	 *            String
	 * @param isOverwrite
	 *            boolean
	 * @param fontSwitch
	 *            String
	 * @throws DCMAApplicationException
	 *             if the key cannot be generated or the OCR fails.
	 */
	public void generateHOCRFilesForDirectory(final String folderPath, final String batchClassIdentifier, final boolean isOverwrite,
			final String fontSwitch) throws DCMAApplicationException {
		File fBatchClass = new File(folderPath);
		try {
			// Keys are generated for the folder before any key lookup for its page folders below.
			xmlKeyFinder.generateKey(fBatchClass);
		} catch (KeyNotFoundException keyNotFoundException) {
			throw new DCMAApplicationException("Could not find the keys for generating the key", keyNotFoundException);
		} catch (KeyGenerationException keyGenerationException) {
			throw new DCMAApplicationException("Could not find the keys for generating the key", keyGenerationException);
		}

		LOGGER.info("enetring generate hocr files for directory....");
		final int numberOfOCRCores = getNumberOfOCRCores();

		final File batchClassFolder = new File(folderPath);
		final String[] listOfDocumetFolders = batchClassFolder.list(new CustomFileFilter(true, FileType.SER.getExtensionWithDot(),
				FileType.XML.getExtensionWithDot()));
		// One thread pool serves every page folder. The commands that generateHOCRFilesForFolder
		// queues all run together at the execute call below, and the pool carries no batch
		// instance identifier.
		final BatchInstanceThread batchInstanceThread = new BatchInstanceThread(null, numberOfOCRCores, true);
		if (listOfDocumetFolders != null && listOfDocumetFolders.length > 0) {
			final String ocrSwitch = getOcrConfidenceSwitchValue();
			for (String documentFolderpath : listOfDocumetFolders) {

				final File documentFolder = new File(TelrinexStringUtil.concatenate(batchClassFolder.getAbsolutePath(), File.separator,
						documentFolderpath));
				if (documentFolder.isDirectory()) {
					final String[] listOfPageFolders = documentFolder.list();
					if (listOfPageFolders != null && listOfPageFolders.length > 0) {
						for (final String pageFolderName : listOfPageFolders) {
							String pageFolderPath = TelrinexStringUtil.concatenate(batchClassFolder.getAbsolutePath(), File.separator,
									documentFolderpath, File.separator, pageFolderName);
							generateHOCRFilesForFolder(pageFolderPath, batchClassIdentifier, numberOfOCRCores, batchInstanceThread,
									isOverwrite, ocrSwitch, fontSwitch);

						}
					} else {
						LOGGER.info("No Page types present");
					}
				} else {
					// Thumbnail images are not OCRed.
					if (documentFolder.getName().contains("_th.") || documentFolder.getName().contains("_th-")) {
						continue;
					}

					LOGGER.info(TelrinexStringUtil.concatenate("Performing OCRing for ", documentFolder, " folder path ", folderPath));
					// Plain image files at the top level are OCRed at once in this thread through
					// createOCRForTestFile, not queued on the shared pool.
					createOCRForTestFile(batchClassIdentifier, folderPath, "OFF", documentFolder.getName(), folderPath, fontSwitch);

				}
			}
		} else {
			LOGGER.info("No Document types present");
		}
		LOGGER.info("Executing commands in multi thread environment");
		// Runs whatever was queued across all folders, even when nothing was queued.
		batchInstanceThread.execute();
		LOGGER.info("Learning completed successfully");
		LOGGER.info("exiting generate hocr files for directory....");

	}

	/**
	 * Method to get the number of OCR Cores set in the license.
	 *
	 * @return Integer number of OCR Cores.
	 * @throws DCMAApplicationException
	 *             if an application error occurs.
	 */
	private int getNumberOfOCRCores() throws DCMAApplicationException {
		// The core count is held in a static field, so it is read from the license once and shared
		// by every instance; nothing in this class clears it, so a changed license is not seen
		// while this class stays loaded.
		if (numberOfOcrCores == null) {
			try {
				numberOfOcrCores = TelrinexRecostarUtil.getNumberOfOCRCores();
			} catch (LicenseException licenseException) {
				throw new DCMAApplicationException(licenseException.toString(), licenseException);
			}
		}
		return numberOfOcrCores;
	}

	/**
	 * Method to generate HOCR files for each page of each batchClass.
	 *
	 * @param folderPath
	 *            String (Where Each page Present).
	 * @param batchClassIdentifier
	 *            the batch class identifier.
	 * @param numberOfOCRCores
	 *            the number of OCR cores.
	 * @param batchInstanceThread
	 *            the batch instance thread.
	 * @param isOverwrite
	 *            boolean.
	 * @param ocrSwitch
	 *            the OCR switch.
	 * @param fontSwitch
	 *            the font switch.
	 * @throws DCMAApplicationException
	 *             if an application error occurs.
	 */
	public void generateHOCRFilesForFolder(final String folderPath, final String batchClassIdentifier, final int numberOfOCRCores,
			final BatchInstanceThread batchInstanceThread, final boolean isOverwrite, final String ocrSwitch, final String fontSwitch)
			throws DCMAApplicationException {
		LOGGER.info("entering generate hocr files for folder......");
		final String baseFolderPath = batchSchemaService.getBaseFolderLocation();
		String ocrConfidenceSwitchValue = getOcrConfidenceSwitchValue();
		// The settings path may be null when any of its parts is empty.
		final String settingFilePath = getSettingFilePath(baseFolderPath, batchClassIdentifier);
		String licenseFile = getLicenseFileName();
		File fPageFolder = new File(folderPath);
		// Each page folder gets its own key lookup, and a missing key aborts the call.
		String encryptionKeyString = getEncryptionKeyForFile(fPageFolder);
		final String lineRemovalSwitch = batchClassPluginPropertiesService.getPropertyValue(batchClassIdentifier,
				"NUANCE_HOCR", NuanceProperties.NUANCE_LINE_REMOVAL_SWITCH);
		final String autoRotateSwitch = batchClassPluginPropertiesService.getPropertyValue(batchClassIdentifier,
				"NUANCE_HOCR", NuanceProperties.NUANCE_AUTO_ROTATE_SWITCH);
		File[] listOfTiffFiles = fPageFolder.listFiles(new CustomFileFilter(false, FileType.TIF.getExtensionWithDot(),
				FileType.TIFF.getExtensionWithDot(), FileType.PNG.getExtensionWithDot()));
		if (listOfTiffFiles != null && listOfTiffFiles.length > 0) {

			ArrayList<String> imageFiles = new ArrayList<String>(listOfTiffFiles.length);

			for (File tiffFile : listOfTiffFiles) {
				// Thumbnails are left out using the same name rule as for top-level files.
				if (tiffFile.getName().contains("_th.") || tiffFile.getName().contains("_th-")) {
					continue;
				}

				imageFiles.add(tiffFile.getName());
			}
			String[] listOfImageFiles = imageFiles.toArray(new String[imageFiles.size()]);
			// When every image is a thumbnail the array is empty, and only "No Image file found"
			// is logged.
			if (listOfImageFiles != null && listOfImageFiles.length > 0) {

				String[] listOfHOCRFiles = fPageFolder.list(new CustomFileFilter(false, FileType.HOCR_XML.getExtension()));

				List<String> listOfImagesForOCRing = getListOfImagesForOCRing(listOfImageFiles, listOfHOCRFiles, isOverwrite);

				if (listOfImagesForOCRing != null && !listOfImagesForOCRing.isEmpty()) {
					if (numberOfOCRCores > 0) {
						// The shared pool's core size is set again on each folder call, always to
						// the same licensed count.
						batchInstanceThread.getThreadPoolInstance().setCorePoolSize(numberOfOCRCores);
						for (String imageFile : listOfImagesForOCRing) {
							String imageNameWithoutExt = imageFile.substring(0, imageFile.lastIndexOf("."));
							String signature = generateSignature(imageFile);
							final String[] cmds = NuanceUtil.getCommand(new NuanceCmd(folderPath, imageFile, TelrinexStringUtil
									.concatenate("PG", folderPath, File.separator, imageNameWithoutExt), TelrinexStringUtil.concatenate(
									imageNameWithoutExt, FileType.HOCR_XML.getExtension()), settingFilePath, autoRotateSwitch,
									lineRemovalSwitch, null, encryptionKeyString, fontSwitch), getLicenseFileName(), ocrSwitch,
									"OFF", signature);
							for (int i = 0; i < cmds.length; i++) {
								if (i != 3) { // Keep argument 3 out of the logs.
									LOGGER.info(cmds[i]);
								}
							}
							batchInstanceThread.add(new TelrinexProcessExecutor(cmds, null, ApplicationConfigProperties
									.getWaitTimeProperty("nuance.command.wait.time"), true, false, null, true,
									batchClassIdentifier));
						}
					} else {
						performOCRingForZeroCores(licenseFile, folderPath, settingFilePath,
								listOfImagesForOCRing.toArray(new String[listOfImagesForOCRing.size()]),
								ocrConfidenceSwitchValue, lineRemovalSwitch, encryptionKeyString, fontSwitch);
					}
				}
			} else {
				LOGGER.info("No Image file found");
			}
		}
		LOGGER.info("exiting generate hocr files for folder......");
	}

	/**
	 * This method returns the list of images for which HOCR has to be generated. Unless overwriting, images that already have an
	 * HOCR file are left out.
	 *
	 * @param listOfImageFiles
	 *            String[] array of image file name present in the folder.
	 * @param listOfHOCRFiles
	 *            String[] array of HOCR file name present in the folder.
	 * @param isOverwrite
	 *            boolean mentioning whether to overwrite or not
	 * @return List of String containing the file names, or null if there are none.
	 */
	private List<String> getListOfImagesForOCRing(final String[] listOfImageFiles, final String[] listOfHOCRFiles,
			final boolean isOverwrite) {
		// Returns null rather than an empty list when every image already has HOCR, so callers
		// must check for both.
		List<String> imageList = null;
		for (String fileName : listOfImageFiles) {
			String imageFileName = fileName;
			String hocrFileName = TelrinexStringUtil.concatenate(fileName.substring(0, imageFileName.lastIndexOf(".")),
					FileType.HOCR_XML.getExtension());
			boolean hocrExists = false;
			if (!isOverwrite) {
				for (String nameOfHOCRFile : listOfHOCRFiles) {
					// Matching ignores case, so "A.tif" counts as having an HOCR file named "a"
					// plus the HOCR XML extension.
					if (nameOfHOCRFile.equalsIgnoreCase(hocrFileName)) {
						hocrExists = true;
						break;
					}
				}
			}
			if (!hocrExists) {
				if (imageList == null) {
					imageList = new ArrayList<String>();
				}
				imageList.add(imageFileName);
			}
		}
		return imageList;
	}

	/**
	 * Reads the OCR confidence switch from the application properties and never returns null.
	 */
	private String getOcrConfidenceSwitchValue() {
		String ocrSwitch = null;
		try {
			ocrSwitch = ApplicationConfigProperties.getApplicationConfigProperties().getProperty(
					"ocr_confidence_switch");
		} catch (IOException ioException) {
			LOGGER.error("Input ouput exception while reading the property: ocr_confidence_switch");
		}
		// Falls back to "OFF" when the property is missing, empty or cannot be read. A read error
		// is only logged and never thrown.
		if (TelrinexStringUtil.isNullOrEmpty(ocrSwitch)) {
			ocrSwitch = "OFF";
		}
		return ocrSwitch;
	}

	/**
	 * Looks up the key for the given file or folder and returns it hex-encoded, or null when no
	 * key is returned.
	 */
	private String getEncryptionKeyForFile(final File fileToCrypt) throws DCMAApplicationException {
		String encryptionKeyString;
		try {
			byte[] encryptionKey = xmlKeyFinder.getKey(fileToCrypt);
			// Key bytes are passed to the command as a hex string. A missing key gives null, and
			// the command is built with a null key.
			encryptionKeyString = (encryptionKey == null) ? null : TelrinexStringUtil.toHexString(encryptionKey);
		} catch (KeyNotFoundException keyNotFoundException) {
			throw new DCMAApplicationException("The encryption key is not found", keyNotFoundException);
		}
		return encryptionKeyString;
	}

	/**
	 * Same lookup as above, scoped to the batch class.
	 */
	private String getEncryptionKeyForFile(final String batchClassIdentifier, final File fileToCrypt) throws DCMAApplicationException {
		String encryptionKeyString;
		try {
			byte[] encryptionKey = xmlKeyFinder.getKey(batchClassIdentifier, fileToCrypt);
			encryptionKeyString = (encryptionKey == null) ? null : TelrinexStringUtil.toHexString(encryptionKey);
		} catch (KeyNotFoundException keyNotFoundException) {
			throw new DCMAApplicationException("The encryption key is not found", keyNotFoundException);
		}
		return encryptionKeyString;
	}

	/**
	 * Returns the batch instance key hex-encoded, or null when the service returns none.
	 */
	private String getBatchInstanceKey(final String batchInstanceIdentifier) throws DCMAApplicationException {
		String batchInstanceKey;
		try {
			// The batch instance key is hex-encoded the same way, and a null key is passed on as
			// null.
			byte[] encryptionKey = encryptionKeyService.getBatchInstanceKey(batchInstanceIdentifier);
			batchInstanceKey = (encryptionKey == null) ? null : TelrinexStringUtil.toHexString(encryptionKey);
		} catch (KeyNotFoundException keyNotFoundException) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Batch instance Key was not found for the Batch Instance ",
					batchInstanceIdentifier), keyNotFoundException);
		}
		return batchInstanceKey;
	}

}
