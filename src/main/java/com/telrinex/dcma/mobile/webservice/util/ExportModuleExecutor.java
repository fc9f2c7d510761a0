/*
 * Receives a multipart upload from the mobile client, saves its files into a fresh folder under
 * the base folder's temp/SnapDocExport area, and runs the Export-module plugins configured for the
 * uploaded batch's class against the batch XML found there. executeExport drives the sequence:
 * build the folder path from request parameters, copy the files, split any uploaded PDFs, then
 * parse and rename pages, run the plugins in configured order, and finally delete the folder. The
 * plugin helpers share one Batch object and rewrite the batch XML file on disk after they change
 * it. The caller gets back text naming each plugin that ran and whether it succeeded.
 */
package com.telrinex.dcma.mobile.webservice.util;

import com.telrinex.dcma.batch.dao.xml.BatchSchemaDao;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.cmis.CMISExporter;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.BatchClassModule;
import com.telrinex.dcma.da.domain.BatchClassPlugin;
import com.telrinex.dcma.da.domain.Plugin;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.dbexport.DbExporter;
import com.telrinex.dcma.dbexport.DbExporterProperties;
import com.telrinex.dcma.export.FolderExporter;
import com.telrinex.dcma.imagemagick.service.ImageProcessService;
import com.telrinex.dcma.imp.FolderImporter;
import com.telrinex.dcma.mobile.webservice.constants.WebServiceConstants;
import com.telrinex.dcma.mobile.webservice.customexceptions.InternalServerException;
import com.telrinex.dcma.mobile.webservice.datacarrier.enums.ExportPluginMapping;
import com.telrinex.dcma.mobile.webservice.exceptionhandler.RestError;
import com.telrinex.dcma.script.ScriptExecutor;
import com.telrinex.dcma.util.CustomFileFilter;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileType;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.WebServiceUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.xml.bind.JAXBException;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.util.MultiValueMap;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.support.DefaultMultipartHttpServletRequest;

/**
 * Executes Plugins of Export Module for Batch uploaded from Snap Doc Export Mobile Application.
 */
public class ExportModuleExecutor {

	/**
	 * DCMA logger for logging events for ExportModuleExecutor.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ExportModuleExecutor.class);

	/**
	 * Looked up twice per request: by identifier when building the upload path, and as a loaded
	 * class with its modules when picking the Export plugins.
	 */
	@Autowired
	private BatchClassService batchClassService;
	
	@Autowired
	private BatchSchemaService batchSchemaService;
	
	/**
	 * Reads the uploaded batch XML into a Batch and writes changed Batch objects back to the same
	 * file.
	 */
	@Autowired
	private BatchSchemaDao batchSchemaDao;
	
	@Autowired
	private FolderImporter folderImporter;
	
	/**
	 * Shared bean whose optimizer and update switches are changed temporarily during the scripting
	 * plugin, so all access to it here is synchronized on it.
	 */
	@Autowired
	private ScriptExecutor scriptExecutor;
	
	/**
	 * Qualified bean that answers batch-class plugin properties; it is read only for the DB export
	 * on/off switch.
	 */
	@Autowired
	@Qualifier ("batchClassPluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;
	
	@Autowired
	private DbExporter dbExporter;
	
	@Autowired
	private CMISExporter cmisExporter;
	
	@Autowired
	private ImageProcessService imageProcessService;
	
	@Autowired
	private FolderExporter folderExporter;
	
	/**
	 * Method executes the Export Module plugins set for the batch class of the uploaded batch.
	 * 
	 * @param request HttpServletRequest request object for the uploaded batch parameters and files.
	 * @return String result String to be sent to service response for the specified plugins and their status. 
	 * @throws InternalServerException Object of exception.
	 */
	public String executeExport(HttpServletRequest request) throws InternalServerException {
		// The result is either the fixed failure sentence or one line per plugin that was
		// attempted.
		String returnString = "";
		Map<String, String> mapOfExecutedPlugins = null;
		// An empty path comes back when a parameter is missing, the batch class is unknown or the
		// path escapes the export folder.
		String uploadFolderPath = createUploadFolderPathFromRequest(request);
		// Throws InternalServerException when the request is not multipart or copying fails; with
		// an empty path nothing is copied and the success message is still returned.
		String batchUploaded = copyFilesFromRequest(request, uploadFolderPath);
		// With an empty path, parseUploadedFiles returns null, so no plugins run and the failure
		// sentence is returned.
		if ("Batch uploaded successfully.".equalsIgnoreCase(batchUploaded)) {
			Batch batchXML = parseUploadedFiles(uploadFolderPath);
			if (null != batchXML) {
				String deviceID = request.getParameter("imeiNo");
				mapOfExecutedPlugins = executeExportPlugins(batchXML, uploadFolderPath, deviceID);
				// The temp folder is deleted only on this branch, after the plugins have run.
				cleanUpTempFolder(uploadFolderPath);
			}
		}
		// Null covers every case where no plugin list was reached: no batch, unknown batch class,
		// no Export module or an empty plugin list.
		if (null == mapOfExecutedPlugins) {
			returnString = "Unable to execute export module for External Batch.";
		} else {
			// Lines follow HashMap iteration order, not execution order; for example, plugins A
			// (true) and B (false) give "\nA executed successfully = true\nB executed successfully
			// = false" in some order.
			for (String pluginName : mapOfExecutedPlugins.keySet()) {
				returnString = TelrinexStringUtil.concatenate(returnString, "\n", pluginName, " executed successfully = "
						+ mapOfExecutedPlugins.get(pluginName));
			}
		}
		return returnString;
	}

	private void cleanUpTempFolder(String uploadFolderPath) {
		if(!TelrinexStringUtil.isNullOrEmpty(uploadFolderPath)){
			try {
				FileUtils.deleteDirectoryAndContents(uploadFolderPath);
			} catch (IOException ioException) {
				LOGGER.error("Unable to delete temp upload folder created in Export Webservice." + ioException.getMessage());
			}
		}
	}

	/**
	 * Runs the Export module's plugins in their configured order and records each outcome by
	 * plugin name; the map stays null unless a non-empty plugin list is found.
	 */
	private Map<String, String> executeExportPlugins(final Batch batchXML, final String uploadFolderPath, final String deviceID) {
		Map<String, String> mapOfExecutedPlugins = null;
		if (null != batchXML && !(TelrinexStringUtil.isNullOrEmpty(uploadFolderPath))) {
			String batchClassID = batchXML.getBatchClassIdentifier();
			BatchClass batchClass = batchClassService.getLoadedBatchClassByIdentifier(batchClassID);
			if(null != batchClass){
				// The module is found by the literal name "Export"; a class without it yields a
				// null map.
				BatchClassModule batchClassModule = batchClass.getBatchClassModuleByName("Export");
				if(null != batchClassModule){
					List<BatchClassPlugin> exportPluginList = batchClassModule.getBatchClassPluginInOrder();
					if(null != exportPluginList && !(exportPluginList.isEmpty())){
						mapOfExecutedPlugins = new HashMap<String, String>();
						// Located once and reused by the scripting and multi-page plugins, which
						// both rewrite this file.
						String batchXMLFilePath = getBatchXMLFilePathFromPath(uploadFolderPath);
						for (BatchClassPlugin batchClassPlugin : exportPluginList) {
							if(null != batchClassPlugin){
								Plugin plugin = batchClassPlugin.getPlugin();
								if(null != plugin){
									String pluginName = plugin.getPluginName();	
									// A plugin name with no mapping leaves executed false, so it
									// is recorded as failed and ends the run.
									ExportPluginMapping exportPluginMapping = ExportPluginMapping.getPluginMapping(pluginName);
									boolean executed = false;
									if(null != exportPluginMapping){
										switch (exportPluginMapping) {
											case EXPORT_SCRIPTING_PLUGIN:
												// The script name is fixed; the rewritten batch is
												// saved back to the uploaded batch XML path.
												executed = executeExportScriptingPlugin(batchXML, "ScriptExport", batchXMLFilePath);
												break;
												
											case CREATEMULTIPAGE_FILES:
												executed = executeCreateMultiPageFilesPlugin(batchXML, batchXMLFilePath);
												break;
												
											case COPY_BATCH_XML:
												// Needs the device id from the request; an empty id
												// makes this plugin report false.
												executed = executeCopyBatchXMLPlugin(batchXML, deviceID);
												break;
												
											case DB_EXPORT:
												executed = executeDBExportPlugin(batchXML);
												break;
												
											case CMIS_EXPORT:
												executed = executeCMISExportPlugin(batchXML, batchClassID, deviceID);
											break;
												
											default:
												break;
										}
									}
									// The outcome is stored before the check below, so the first
									// failing plugin appears as false and no later plugin runs or
									// appears.
									mapOfExecutedPlugins.put(pluginName, String.valueOf(executed));
									if(!executed){
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		return mapOfExecutedPlugins;
	}

	/**
	 * Hands the batch and device id to the folder exporter; JAXB or application errors are logged
	 * and reported as false.
	 */
	private boolean executeCopyBatchXMLPlugin(Batch batchXML, String deviceID) {
		boolean executed = false;
		if(null != batchXML && !(TelrinexStringUtil.isNullOrEmpty(deviceID))){
			try {
				folderExporter.exportFilesForExternalBatch(deviceID, batchXML);
				executed = true;
			} catch (JAXBException | DCMAApplicationException dcmaApplicationException) {
				LOGGER.error(TelrinexStringUtil.concatenate("Unable to execute COPY_BATCH_XML Plugin: ", dcmaApplicationException.getMessage()));
				executed = false;
			}
		}
		return executed;
	}

	/**
	 * Asks the image service to build multi-page files for the batch and, when it returns a batch,
	 * rewrites the batch XML with the batch passed in.
	 */
	private boolean executeCreateMultiPageFilesPlugin(Batch batchXML, String batchXMLFilePath) {
		boolean executed = false;
		if(null != batchXML){
			try {
				Batch updatedBatchXML = imageProcessService.createMultiPageFilesForExternalBatch(batchXML);
				if(null != updatedBatchXML){
					updateBatchXML(batchXML, batchXMLFilePath);
				}
				// Success is reported whenever the service does not throw, even if it returned
				// null and nothing was written.
				executed = true;
			} catch (DCMAException dcmaApplicationException) {
				LOGGER.error(TelrinexStringUtil.concatenate("Unable to execute CREATE_MULTIPAGE_FILES Plugin: ", dcmaApplicationException.getMessage()));
				executed = false;
			}
		}
		return executed;
	}

	/**
	 * Exports through the CMIS exporter; unlike the copy plugin, an empty device id does not stop
	 * this one.
	 */
	private boolean executeCMISExportPlugin(Batch batchXML, String batchClassID, String deviceID) {
		boolean executed = false;
		if(null != cmisExporter && null != batchXML && !(TelrinexStringUtil.isNullOrEmpty(batchClassID))){
			try {
				cmisExporter.exportFilesFromExternalBatch(batchXML,batchClassID,deviceID);
				executed = true;
			} catch (JAXBException | DCMAApplicationException cmisExecutionException) {
				LOGGER.error(TelrinexStringUtil.concatenate("Unable to execute CMIS ExportPlugin: ", cmisExecutionException.getMessage()));
				executed = false;
			}
		}
		return executed;
	}

	/**
	 * Runs only when the class's DB_EXPORT switch property equals "ON" ignoring case; any other
	 * value, including null, returns false and so stops the remaining plugins.
	 */
	private boolean executeDBExportPlugin(Batch batchXML) {
		boolean executed = false;
		if(null != dbExporter && null != pluginPropertiesService && null != batchXML){
			String isDbExportSwitchON = pluginPropertiesService.getPropertyValue(batchXML.getBatchClassIdentifier(),
					"DB_EXPORT", DbExporterProperties.DB_EXPORT_SWITCH);
			if ("ON".equalsIgnoreCase(isDbExportSwitchON)) {
				try {
					String batchClassIdentifier = batchXML.getBatchClassIdentifier();
					dbExporter.exportBatchToDB(batchClassIdentifier, batchXML);
					executed = true;
				} catch (final Exception exception) {
					final String errorMessage = TelrinexStringUtil.concatenate("DB Export Plugin: " + "Problem occured in exporting batch document level fields to database ",
							exception.getMessage());
					LOGGER.error(errorMessage, exception);
					executed = false;
				}
			}
		}
		return executed;
	}

	/**
	 * Runs the named script over the batch with fixed executor switches and saves the result;
	 * without a save path the script still runs but the result is false.
	 */
	private boolean executeExportScriptingPlugin(Batch batchXML, String scriptName, String saveBatchAtPath) {
		boolean executed = false;
		if(null != scriptExecutor && null != batchXML && !(TelrinexStringUtil.isNullOrEmpty(scriptName))){
			// The executor is a shared bean, so locking it keeps one request's temporary switch
			// values from leaking into another's run.
			synchronized (scriptExecutor) {
			String scriptOtimizerSwitch = scriptExecutor.getScriptOptimizerSwitch();
			String updateBatchInstSwitch = scriptExecutor.getUpdateBatchInstFromBatch();
			// Switches are changed for this run and restored afterwards.
			scriptExecutor.setScriptOptimizerSwitch("ON");
			// Each original value was read above so that both success and failure paths can put it
			// back.
			scriptExecutor.setUpdateBatchInstFromBatch("OFF");
			try {
				// The returned batch replaces only this local reference; that is the object
				// written to disk, while the caller keeps its own Batch.
				batchXML = scriptExecutor.extractBatchFields(batchXML, scriptName, null, null, true);
				if(!(TelrinexStringUtil.isNullOrEmpty(saveBatchAtPath))){
					updateBatchXML(batchXML, saveBatchAtPath);
					executed = true;
				}
			} catch (DCMAApplicationException dcmaApplicationException) {
				LOGGER.error(TelrinexStringUtil.concatenate("Unable to execute Export Scripting Plugin from Webservice for Uploaded Batch ", batchXML.getBatchInstanceIdentifier(), "\n Cause : ", dcmaApplicationException.getMessage()));
				scriptExecutor.setScriptOptimizerSwitch(scriptOtimizerSwitch);
				scriptExecutor.setUpdateBatchInstFromBatch(updateBatchInstSwitch);
				executed = false;
			}
			// Reached after the catch as well, so the saved switch values are restored whether or
			// not the script failed.
			scriptExecutor.setScriptOptimizerSwitch(scriptOtimizerSwitch);
			scriptExecutor.setUpdateBatchInstFromBatch(updateBatchInstSwitch);
			}
		}
		return executed;
	}

	/**
	 * Reads the batch XML from the upload folder, splits uploaded PDFs, then pairs each document's
	 * pages with extracted image files, prefixing them with the batch instance id. The batch XML
	 * is saved back whether or not any renaming took place.
	 */
	private Batch parseUploadedFiles(final String uploadFolderPath) {
		Batch batchXML = null;
		if(!(TelrinexStringUtil.isNullOrEmpty(uploadFolderPath))){
			File uploadFolder = new File(uploadFolderPath);
			if(uploadFolder.exists()){
				final String batchXMLFilePath = getBatchXMLFilePathFromPath(uploadFolderPath);
				if (!TelrinexStringUtil.isNullOrEmpty(batchXMLFilePath)) {
					batchXML = (Batch) batchSchemaDao.getObjectFromFilePath(batchXMLFilePath);
					// Later steps, such as the image service and exporters, resolve files relative
					// to this local path.
					batchXML.setBatchLocalPath(uploadFolderPath);
					// Renaming happens only when PDFs were present and split successfully;
					// otherwise pages keep their names.
					boolean filesBroken = breakPDFFiles(uploadFolderPath, batchXML);
					if (filesBroken) {
						Batch.Documents documents = batchXML.getDocuments();
						if (null != documents) {
							List<Document> docList = documents.getDocument();
							if (null != docList && !docList.isEmpty()) {
								for (Document doc : docList) {
									Document.Pages pages = doc.getPages();
									if (null != pages) {
										List<Page> pageList = pages.getPage();
										if (null != pageList && !pageList.isEmpty()) {
											// With excluded false the filter accepts names
											// containing the document identifier, compared
											// ignoring case.
											FileNameFilter docFilter = new FileNameFilter(false, doc.getIdentifier());
											File[] allDocPages = uploadFolder.listFiles(docFilter);
											// Drops files that belong to a longer identifier: for
											// DOC1, "DOC10_1.tif" contains "doc1" but also
											// "doc10", so it is removed from DOC1's list.
											allDocPages = Arrays.stream(allDocPages).filter(file -> !matchesLongerIdentifier(file.getName(), doc.getIdentifier(), docList)).toArray(File[]::new);
											// in name order, shorter names first (DOC1-2 before DOC1-10)
											Arrays.sort(allDocPages, Comparator.comparing((File file) -> file.getName().length())
													.thenComparing(File::getName));
											// Pages and files are paired by position; pages beyond
											// the number of files get no new name and extra files
											// are left as they are.
											for (int index = 0; index < pageList.size(); index++) {
												Page page = pageList.get(index);
												if (null != page && allDocPages.length > index) {
													File newPageNameFile = allDocPages[index];
													String fileName = newPageNameFile.getName();
													// For example, batch instance "BI5" and file
													// "DOC1-2.tif" give "BI5_DOC1-2.tif" in the same
													// folder, stored on the page as its new file name.
													String newFileName = TelrinexStringUtil.concatenate(batchXML
															.getBatchInstanceIdentifier(), "_", fileName);
													String newFilePath = TelrinexStringUtil.concatenate(newPageNameFile
															.getParent(), File.separator, newFileName);
													File newFile = new File(newFilePath);
													FileUtils.renameFile(newPageNameFile, newFile);
													page.setNewFileName(newFileName);
												}
											}
										}
									}
								}
							}
						}
					}
					// Persists the local path and any new page file names into the batch XML file.
					updateBatchXML(batchXML, batchXMLFilePath);
				}
			}
		}
		return batchXML;
	}

	/**
	 * True when the file name contains any other document identifier longer than the given one,
	 * ignoring case; null documents and null identifiers are skipped.
	 */
	private static boolean matchesLongerIdentifier(final String fileName, final String identifier, final List<Document> docList) {
		String lowerName = fileName.toLowerCase();
		for (Document other : docList) {
			String otherId = null == other ? null : other.getIdentifier();
			if (null != otherId && otherId.length() > identifier.length()
					&& lowerName.contains(otherId.toLowerCase(Locale.getDefault()))) {
				return true;
			}
		}
		return false;
	}

	/** Method gets the path of the batch xml, an xml file in the folder whose name contains "batch".
	 * 
	 * @param uploadFolderPath String value for the path to be searched
	 * @return batchXMLFilePath String value of the batch xml file path if found
	 */
	private String getBatchXMLFilePathFromPath(final String uploadFolderPath) {
		// Null when the folder is missing or no XML name contains "batch".
		String batchXMLFilePath = null;
		File uploadFolder = new File(uploadFolderPath);
		if (uploadFolder.exists()) {
			CustomFileFilter xmlFileFilter = new CustomFileFilter(false, FileType.XML.getExtension());
			File[] xmlFiles = uploadFolder.listFiles(xmlFileFilter);
			if (null != xmlFiles && xmlFiles.length > 0) {
				for (File xmlFile : xmlFiles) {
					// The check is case-sensitive, and when several files match, the last one in
					// listing order wins.
					if (xmlFile.getName().contains("batch")) {
						batchXMLFilePath = xmlFile.getAbsolutePath();
					}
				}
			}
		}
		return batchXMLFilePath;
	}
	
	/**
	 * Does nothing when the DAO, batch or path is missing, so callers get no signal that nothing
	 * was written.
	 */
	private void updateBatchXML(Batch batchXML, String batchXMLFilePath) {
		if(null != batchSchemaDao && null != batchXML && !(TelrinexStringUtil.isNullOrEmpty(batchXMLFilePath))){
			batchSchemaDao.update(batchXML, batchXMLFilePath);
		}
	}

	/**
	 * Splits PDFs from the PDF subfolder that copyFilesFromRequest filled, and returns true only
	 * if there were PDFs and splitting and copying both succeeded.
	 */
	private boolean breakPDFFiles(String uploadFolderPath, Batch batchXML) {
		boolean filesBroken = false;
		String batchClassID = batchXML.getBatchClassIdentifier();
		if(!TelrinexStringUtil.isNullOrEmpty(uploadFolderPath)){
			String pdfFilePath = TelrinexStringUtil.concatenate(uploadFolderPath, File.separator + "PDF");
			File pdfFolder = new File(pdfFilePath);
			if(pdfFolder.exists()){
				CustomFileFilter pdfFileFilter = new CustomFileFilter(false, FileType.PDF.getExtension());
				String[] pdfFileNameArray = pdfFolder.list(pdfFileFilter);
				if(null != pdfFileNameArray && pdfFileNameArray.length > 0){
					try {
						// Splitting uses the settings of the batch's class; the results are then
						// copied up into the upload folder, where parseUploadedFiles lists the
						// page files.
						folderImporter.breakPDFandTifForExtraction(batchClassID, pdfFilePath);
						FileUtils.copyContents(pdfFolder, new File(uploadFolderPath));
						filesBroken = true;
					} catch (DCMAApplicationException | IOException dcmaAppException) {
						LOGGER.error("Unable to break pdf files. " + dcmaAppException.getMessage());
						filesBroken = false;
					}
				}
			}
		}
		return filesBroken;
	}

	/**
	 * Generates the input location for each request. Location is decided on the basis of the batch class id and
	 * the batch instance id present in the post variable.
	 * @param request
	 * @return String value of the UNC path dynamically generated, empty in case no valid parameters are found
	 */
	private String createUploadFolderPathFromRequest(HttpServletRequest request) {
		// Builds a unique folder path from the batchClassIdentifier, batchInstanceID and imeiNo
		// parameters, or returns an empty string.
		String uploadLocation = "";
		if (null != request && request instanceof DefaultMultipartHttpServletRequest) {
			DefaultMultipartHttpServletRequest multipartRequest = (DefaultMultipartHttpServletRequest) request;
			String batchClassIdentifier = "";
			String imeiNo = "";
			String batchInstanceID = "";
			Enumeration<String> params = multipartRequest.getParameterNames();
			while (params.hasMoreElements()) {
				String paramName = params.nextElement();
				// Parameter names match ignoring case.
				if ("batchClassIdentifier".equalsIgnoreCase(paramName)) {
					// Retrieving batch class identifier value for creating a UNC folder path.
					batchClassIdentifier = multipartRequest.getParameter(paramName);
				} else if ("batchInstanceID".equalsIgnoreCase(paramName)) {
					// Retrieving batch instance identifier value for creating a UNC folder path.
					batchInstanceID = multipartRequest.getParameter(paramName);
				} else if("imeiNo".equalsIgnoreCase(paramName)){
					imeiNo = multipartRequest.getParameter(paramName);
				}
			}
			LOGGER.info(TelrinexStringUtil.concatenate("BatchClass Id:  ", batchClassIdentifier));
			// All three values are required; if any is missing the empty path is returned.
			if (!TelrinexStringUtil.isNullOrEmpty(batchClassIdentifier) && !TelrinexStringUtil.isNullOrEmpty(batchInstanceID)
					&& !TelrinexStringUtil.isNullOrEmpty(imeiNo)) {
				BatchClass batchClass = batchClassService.getBatchClassByIdentifier(batchClassIdentifier);
				if (batchClass == null) {
					LOGGER.error(TelrinexStringUtil.concatenate(TelrinexStringUtil.concatenate("Internal server error. Please check logs for further details.\n"), "Batch Class does not exist with batch class identifier.", batchClassIdentifier));
				} else {
					String snapDocExportUploadFolder = TelrinexStringUtil.concatenate(batchSchemaService.getBaseFolderLocation(),
							File.separator, "temp", File.separator, "SnapDocExport");
					uploadLocation = TelrinexStringUtil.concatenate(snapDocExportUploadFolder, File.separator,
							imeiNo, File.separator, batchClassIdentifier, "_", batchClass.getName(), "_", batchInstanceID, "_", System.nanoTime());
					// The imei number and identifiers come from the client, so values with
					// separators or ".." are rejected once the resolved path falls outside the
					// export folder.
					if (!isInsideFolder(snapDocExportUploadFolder, uploadLocation)) {
						LOGGER.error(TelrinexStringUtil.concatenate("Upload folder lies outside the SnapDoc Export folder: ", uploadLocation));
						uploadLocation = "";
					}
					LOGGER.info(TelrinexStringUtil.concatenate("SnapDoc Export folder : ", snapDocExportUploadFolder, " , IMEI no: ", imeiNo, " , UploadFolder: ", uploadLocation));
				}
			}
		}
		return uploadLocation;
	}

	/**
	 * Canonical paths resolve ".." and links before comparing, and the trailing separator keeps a
	 * sibling such as "SnapDocExportX" from matching "SnapDocExport".
	 */
	private static boolean isInsideFolder(final String baseFolder, final String path) {
		try {
			String basePath = new File(baseFolder).getCanonicalPath();
			String childPath = new File(path).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return childPath.startsWith(prefix);
		} catch (IOException ioException) {
			// A path that cannot be resolved counts as outside, so the caller falls back to the
			// empty path.
			return false;
		}
	}

	/**
	 * Takes the files present in the multipart request and copies them to the unc location.
	 * @param request
	 * @param uploadFolderPath
	 * @throws InternalServerException
	 */
	private String copyFilesFromRequest(final HttpServletRequest request, final String uploadFolderPath)
			throws InternalServerException {
		// Writes every uploaded file into the upload folder, with PDF files going into its PDF
		// subfolder; any failure deletes the folder and throws InternalServerException.
		String errorMessage = "";
		String errorDeveloperMessage = "";
		int errorCode = 0;
		String uploadFolder = uploadFolderPath;
		boolean returnMessage = false;
		if (null != request && request instanceof DefaultMultipartHttpServletRequest) {
			DefaultMultipartHttpServletRequest multipartRequest = (DefaultMultipartHttpServletRequest) request;
			MultiValueMap<String, MultipartFile> inputFileMap = multipartRequest.getMultiFileMap();
			// An empty path skips copying without setting an error, so the success message is
			// returned.
			if (!TelrinexStringUtil.isNullOrEmpty(uploadFolderPath)) {
				try {
					File workingDir = new File(TelrinexStringUtil.concatenate(uploadFolder));
					// directory creation is retried once before giving up
					boolean createDir = workingDir.mkdirs();
					if (!createDir) {
						createDir = workingDir.mkdirs();
						if (!createDir) {
							throw new Exception("Error occured while creating the upload directoiry for web service. Returning from web services.");
						}
					}
					File pdfFileDir = new File(TelrinexStringUtil.concatenate(uploadFolder, File.separator, "PDF"));
					createDir = pdfFileDir.mkdirs();
					if (!createDir) {
						createDir = pdfFileDir.mkdirs();
						if (!createDir) {
							throw new Exception("Error occured while creating the pdf directoiry for web service. Returning from web services.");
						}
					}
					LOGGER.info("Upload Input folder created successfully");
					InputStream instream = null;
					OutputStream outStream = null;
					MultipartFile multipartFile = null;
					// One buffer, sized by WebServiceUtil.bufferSize, is reused for every file.
					byte[] bufferedInput = new byte[WebServiceUtil.bufferSize];
					int length = 0;
					LOGGER.info("Starting copying input files to UNC folder");
					// The keys of the multipart map serve as the file names; getFile returns the
					// first file under each key.
					for (final String fileName : inputFileMap.keySet()) {
						LOGGER.info(TelrinexStringUtil.concatenate("file name", fileName));
						try {
							multipartFile = multipartRequest.getFile(fileName);
							instream = multipartFile.getInputStream();
							// The extension of the part name alone decides whether the file goes
							// to the PDF subfolder.
							String fileExt = FileUtils.getFileExtension(fileName);
							// only the plain name is used so the file stays inside the upload folder
							String safeFileName = new File(fileName).getName();
							if (fileExt.equalsIgnoreCase("PDF")) {
								outStream = new FileOutputStream(new File(TelrinexStringUtil.concatenate(pdfFileDir, File.separator,
										safeFileName)));
							} else {
								outStream = new FileOutputStream(new File(TelrinexStringUtil.concatenate(workingDir, File.separator,
										safeFileName)));
							}
							// read returns -1 at end of stream, which ends the loop.
							while ((length = instream.read(bufferedInput)) > 0) {
								outStream.write(bufferedInput, 0, length);
							}
						} finally {
							// Both streams are closed after each file, even when reading or
							// writing throws.
							IOUtils.closeQuietly(instream);
							IOUtils.closeQuietly(outStream);
						}
					}
				} catch (Exception exception) {
					errorMessage = TelrinexStringUtil.concatenate(errorMessage, "Unable to generate output stream. ",
							exception.getMessage());
					errorDeveloperMessage = TelrinexStringUtil.concatenate(errorDeveloperMessage,
							"Unable to generate output stream. ", exception.getMessage(), exception);
					// The code packs the HTTP status and a suffix: 500 × 1000 + 704 gives 500704.
					errorCode = HttpStatus.INTERNAL_SERVER_ERROR.value() * 1000 + 704;
					LOGGER.error(TelrinexStringUtil.concatenate("Error response at server: ", errorDeveloperMessage),
							exception);
					if (!uploadFolder.isEmpty()) {
						LOGGER.info("deleting working directory");
						try {
							// The partly filled folder is removed so a failed upload leaves
							// nothing behind.
							FileUtils.deleteDirectoryAndContentsRecursive(new File(uploadFolder));
						} catch (IOException e) {
							LOGGER.error(TelrinexStringUtil.concatenate("Error occur while deleting ", uploadFolder), e);
						}
					}

					else {
						LOGGER.info("working directory already deleted");
					}

				}
			}
		} else {
			// A request that is not multipart is rejected.
			errorMessage = "No or invalid input provided. ";
			errorDeveloperMessage = "No or invalid input provided. ";
			errorCode = HttpStatus.INTERNAL_SERVER_ERROR.value() * 1000 + 713;
			LOGGER.error(TelrinexStringUtil.concatenate("Error response at server: ", errorDeveloperMessage));
		}

		// Any recorded error is turned into an exception carrying a RestError, so the caller never
		// receives an error string from this method.
		if (!TelrinexStringUtil.isNullOrEmpty(errorMessage)) {
			RestError restError = generateRestError(errorMessage, errorDeveloperMessage, errorCode);
			LOGGER.error(TelrinexStringUtil.concatenate("Error response at server: ", errorDeveloperMessage));
			throw new InternalServerException(errorMessage, restError);
		} else {
			LOGGER.info("Files uploaded successfully");
			returnMessage = true;
		}
		return returnMessage ? "Batch uploaded successfully." : "Batch could not be uploaded.";
	}

	/**
	 * The HTTP status is recovered by integer division of the packed code by
	 * WebServiceConstants.DIVISOR_ERROR_CODE; HttpStatus.valueOf throws IllegalArgumentException
	 * if the quotient is not a known status.
	 */
	public RestError generateRestError(final String errorMessage, final String errorDeveloperMessage, final int errorCode) {
		int statusCode = errorCode / WebServiceConstants.DIVISOR_ERROR_CODE;
		return new RestError(HttpStatus.valueOf(statusCode), errorCode, errorMessage, errorDeveloperMessage,
				"http://docs.example/tag/web-services");
	}
	
	/**
	 * An inner class used by parseUploadedFiles to select files by substrings of their names.
	 */
	public class FileNameFilter implements FilenameFilter {

		/**
		 * Holds the parameters of the input file filter.
		 */
		private final List<String> subStringList;

		/**
		 * If excluded flag is true, all filenames not containing substrings are accepted. If false, only filenames containing the
		 * substrings will be accepted.
		 */
		private final boolean excluded;

		/**
		 * Constructor with an input array.
		 * 
		 * @param excluded Indicates if the substrings are or not to be excluded.
		 * @param subString The array of sub-strings to include or exclude in the names.
		 */
		public FileNameFilter(final boolean excluded, final String... subString) {
			subStringList = new ArrayList<String>();
			for (int index = 0; index < subString.length; index++) {
				subStringList.add(subString[index]);
			}
			this.excluded = excluded;
		}

		/**
		 * Overridden accept method.
		 * 
		 * @param dir File the directory containing the file for checking its existence.
		 * @param name String the name of the file.
		 * @return boolean value representing the result of acceptance.
		 */
		@Override
		public boolean accept(final File dir, final String name) {

			// The start value makes the combinations work: true for exclusion (all must be absent)
			// and false for inclusion (any may be present). With no substrings it accepts exactly
			// when excluded is true.
			Boolean accepted = this.excluded;

			for (String item : subStringList) {
				// The name uses default lower-casing and the item uses the default locale
				// explicitly, so matching ignores case on both sides.
				boolean isContained = name.toLowerCase().contains(item.toLowerCase(Locale.getDefault()));
				if (this.excluded) {
					accepted = accepted && !isContained;
				} else {
					accepted = accepted || isContained;
				}
			}

			return accepted;
		}
	}

}
