package com.telrinex.dcma.webservice;

import com.telrinex.dcma.batch.responseXML.ResponseCodeElement;
import com.telrinex.dcma.batch.responseXML.ResultElement;
import com.telrinex.dcma.batch.responseXML.RootElement;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.WebServiceUtil;
import com.telrinex.dcma.mobile.webservice.customexceptions.InternalServerException;
import com.telrinex.dcma.mobile.webservice.customexceptions.ValidationException;
import com.telrinex.dcma.mobile.webservice.customexceptions.WebServicesException;
import com.telrinex.dcma.mobile.webservice.exceptionhandler.RestError;
import com.telrinex.dcma.webservice.util.WebServiceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.support.DefaultMultipartHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;

/**
 * This class is responsible for uploading exported files and controls user input and the process flow.
 * 
 */
@Controller
@Scope("prototype")
public class TelrinexExportWebService {

	/**
	 * Object of RootElement containing all the elements to be returned to the view.
	 */
	private RootElement rootElement;

	/**
	 * Object of ResponseCodeElement containing HTTP error code and result of the service.
	 */
	private ResponseCodeElement responseCodeElement;

	/**
	 * Object of ResultElement containing the output of the web service.
	 */
	private ResultElement resultElement;

	/**
	 * Logger instance for the the web services.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(TelrinexExportWebService.class);

	/**
	 * Autowired instance of {@link com.telrinex.dcma.webservice.util.WebServiceHelper}
	 */
	@Autowired
	private WebServiceHelper webServiceHelper;

	/**
	 * Autowired instance of {@link BatchSchemaService}
	 */
	@Autowired
	private BatchSchemaService bsService;

	/**
	 * This method is responsible for calling {@link #uploadExportedFiles(HttpServletRequest)} for file upload.
	 * 
	 * @param httpRequest
	 *            HttpServletRequest.
	 * @param httpResponse
	 *            HttpServletResponse.
	 * 
	 * @return ModelAndView Object containing view to be returned to the user.
	 */
	@RequestMapping(value = "/uploadExportedFile", method = RequestMethod.POST)
	public
	@ResponseBody
	ModelAndView uploadExportedFiles(HttpServletRequest httpRequest, HttpServletResponse httpResponse) {
		LOGGER.info("Started uploading exported file for export to web service plugin.");
		try {
			responseCodeElement = new ResponseCodeElement();
			resultElement = new ResultElement();
			// The upload runs before rootElement is built, so if it throws, only handleException
			// sets rootElement and the status.
			resultElement.setResultBody(uploadExportedFiles(httpRequest));
			rootElement = new RootElement();
			rootElement.setResultElement(resultElement);
			responseCodeElement.setHttpCode(HttpStatus.OK.value());
			responseCodeElement.setResult("Success : Files exported successfully.");
			rootElement.setResponseCode(responseCodeElement);
			httpResponse.setStatus(HttpStatus.OK.value());
		} catch (ValidationException validationException) {
			LOGGER.error(validationException.getMessage(), validationException);
			handleException(httpResponse, validationException);
		} catch (InternalServerException internalServerException) {
			LOGGER.error(internalServerException.getMessage(), internalServerException);
			handleException(httpResponse, internalServerException);
		}
		catch (Exception exception) {
			LOGGER.error(exception.getMessage(), exception);
			handleException(httpResponse, new InternalServerException(
					"Internal server error. Please check logs for further details.", WebServiceHelper
							.createUnprocessableEntityRestError("Internal server error. Please check logs for further details.",
									500001)));
		}
		return new ModelAndView("root", "object", rootElement);
	}

	/**
	 * This method is responsible for extracting the files from the multipart request and saving them to the final drop
	 * folder of the batch instance on the server.
	 * 
	 * @param: HttpServletRequest
	 * 			   containing the file to be uploaded.
	 * @return: String telling whether the files were exported successfully.
	 * @throws: Exception.
	 */
	private String uploadExportedFiles(HttpServletRequest httpRequest) throws ValidationException, InternalServerException, Exception {
		// Stays false when the request is not multipart; the method then throws a validation
		// error.
		boolean isImported = false;
		if (httpRequest instanceof DefaultMultipartHttpServletRequest) {
			InputStream instream = null;
			OutputStream outStream = null;
			String parentFolder = bsService.getBaseFolderLocation();
			String folderName = httpRequest.getParameter("batchInstance");

			String dropFolderPath = TelrinexStringUtil.concatenate(parentFolder, File.separator, "Final-drop-folder");
			String folderPath = TelrinexStringUtil.concatenate(parentFolder, File.separator, "Final-drop-folder",
					File.separator, folderName);
			String filePath = org.apache.commons.lang.StringUtils.EMPTY;

			// The canonical check runs before any directory is created, so a batchInstance such as
			// "../x" that resolves outside Final-drop-folder is rejected without touching the
			// disk.
			if (!isWithinFolder(dropFolderPath, folderPath)) {
				throw new ValidationException("Invalid batch instance", WebServiceHelper.createUnprocessableEntityRestError(
						"Invalid batch instance", 422730));
			}
			if (!(Files.exists(Paths.get(folderPath)))) {
				Files.createDirectories(Paths.get(folderPath));
			}
			DefaultMultipartHttpServletRequest mPartReq = (DefaultMultipartHttpServletRequest) httpRequest;
			MultiValueMap<String, MultipartFile> fileMap = mPartReq.getMultiFileMap();
			try {
				// A request with no files is rejected.
				if (fileMap.size() == 0) {
					throw new ValidationException("Invalid types of files send", WebServiceHelper.createUnprocessableEntityRestError(
							"Invalid types of files send", 422730));
				}
				// Map keys are the multipart part names and are used directly as file names;
				// getFile returns only the first file under each key.
				Iterator<String> it = fileMap.keySet().iterator();
				while (it.hasNext()) {
					try {
						String fileName = it.next();
						MultipartFile multipartFile = mPartReq.getFile(fileName);
						// The stream is opened before validation, so the finally block must close
						// it even when the name is rejected.
						instream = multipartFile.getInputStream();
						// The extension match ignores case, so "scan.TIFF" and "a.Pdf" are
						// accepted.
						if (!(fileName.toLowerCase().endsWith(FileType.XML.getExtensionWithDot().toLowerCase())
								|| fileName.toLowerCase().endsWith(FileType.PDF.getExtensionWithDot().toLowerCase())
								|| fileName.toLowerCase().endsWith(FileType.TIFF.getExtensionWithDot().toLowerCase()) || fileName
									.toLowerCase().endsWith(FileType.TIF.getExtensionWithDot().toLowerCase()))) {
							throw new ValidationException("Invalid types of files send", WebServiceHelper.createUnprocessableEntityRestError("Invalid types of files send",
									422730));
						}
						filePath = folderPath + File.separator + fileName;
						// A name like "../other/a.pdf" passes the extension check but resolves
						// outside the batch folder, so it is rejected here.
						if (!isWithinFolder(folderPath, filePath)) {
							throw new ValidationException("Invalid file name", WebServiceHelper.createUnprocessableEntityRestError(
									"Invalid file name", 422730));
						}
						LOGGER.info("File to be exported is: " + filePath);
						File file = new File(filePath);

						// An existing file with the same name is overwritten.
						outStream = new FileOutputStream(file);
						byte[] buf = new byte[WebServiceUtil.bufferSize];
						int len;
						while ((len = instream.read(buf)) > 0) {
							outStream.write(buf, 0, len);
						}
					} finally {
						// Streams are closed after each file. Files written before a later failure
						// stay on disk.
						IOUtils.closeQuietly(instream);
						IOUtils.closeQuietly(outStream);
					}
				}
				// Set only after every file in the map has been written.
				isImported = true;
			} catch (ValidationException validationException) {
				throw validationException;
			} catch (Exception exception) {
				throw new InternalServerException("Internal server error. Please check logs for further details.\n".concat(exception
						.getMessage()), WebServiceHelper.createUnprocessableEntityRestError(
						"Internal server error. Please check logs for further details.\n".concat(exception.getMessage()),
						500001));
			}
		}
		if (!isImported) {
			throw new ValidationException("Could not export successfully", WebServiceHelper.createUnprocessableEntityRestError(
					"Could not export successfully", 422730));
		}
		return (isImported ? "Exported Successfully" : "Could not export successfully");
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. Path.startsWith compares whole name
	 * elements, so "Final-drop-folderX" is not inside "Final-drop-folder". The folder itself
	 * counts as inside. Throws IOException if a path cannot be resolved.
	 */
	private static boolean isWithinFolder(String folder, String path) throws IOException {
		Path folderLocation = new File(folder).getCanonicalFile().toPath();
		Path targetLocation = new File(path).getCanonicalFile().toPath();
		return targetLocation.startsWith(folderLocation);
	}

	/**
	 * This method is responsible for fetching the exception details and updating the http response.
	 * 
	 * @param httpResponse
	 *            object of HttpServletResponse.
	 * @param webServiceException
	 *            exception caught in the method.
	 */
	private void handleException(HttpServletResponse httpResponse, WebServicesException webServiceException) {
		// Replaces any partly built rootElement with the error structure and sends the status
		// carried by the RestError.
		RestError restError = webServiceException.getRestError();
		rootElement = webServiceHelper.getXMLStructureObjectForError(restError.getStatus(), restError.getMessage(), restError.getCode());
		httpResponse.setStatus(restError.getStatus().value());
	}
}
