/*
 * Writes one file, received as a byte array from a SOAP call, into a batch instance folder under
 * the final drop folder of the base folder location. The folder name and the file name are both
 * checked by canonical path containment before any directory is created or any bytes are written.
 * I/O failures reach the caller as WebServiceException.
 */
package com.telrinex.dcma.webservice;

import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.webservice.service.TelrinexSoapWebService;
import com.telrinex.dcma.webservice.util.WebServiceHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.xml.ws.WebServiceException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

@WebService(targetNamespace = "http://com.telrinex/", name = "FileUpload", endpointInterface = "com.telrinex.dcma.webservice.service.TelrinexSoapWebService")
public class TelrinexSoapWebServiceImpl implements TelrinexSoapWebService {

	@Autowired
	private BatchSchemaService bsService;

	@Autowired
	private WebServiceHelper webServiceHelper;

	private static final Logger LOGGER = LoggerFactory.getLogger(TelrinexSoapWebServiceImpl.class);

	@Override
	@WebMethod
	public void upload(String name, String folderName, byte[] file) {
		String parentFolder = bsService.getBaseFolderLocation();
		String dropFolderPath = TelrinexStringUtil.concatenate(parentFolder, File.separator, "Final-drop-folder");
		String folderPath = TelrinexStringUtil.concatenate(parentFolder, File.separator, "Final-drop-folder",
				File.separator, folderName);

		String filePath = folderPath + File.separator + name;
		BufferedOutputStream outputStream = null;
		LOGGER.info("File Path for upload: " + folderName);
		try {
			// Both checks must pass. For example, a folderName of "../x" resolves outside the drop
			// folder, so the call is rejected before anything is created.
			if (!isWithinFolder(dropFolderPath, folderPath) || !isWithinFolder(folderPath, filePath)) {
				throw new WebServiceException("Invalid folder or file name.");
			}
			if (!(Files.exists(Paths.get(folderPath)))) {
				Files.createDirectories(Paths.get(folderPath));
			}
			// Writing to an existing path replaces its contents.
			FileOutputStream fos = new FileOutputStream(filePath);
			outputStream = new BufferedOutputStream(fos);
			outputStream.write(file);
		} catch (IOException ex) {
			// The WebServiceException thrown by the path check is unchecked, so it skips this
			// catch and reaches the caller directly.
			throw new WebServiceException(ex);
		} finally {
			try {
				// Closing the buffered stream flushes it and also closes the underlying file
				// stream. A failure here is only logged.
				if (null != outputStream) {
					outputStream.close();
				}
			} catch (IOException exception) {
				LOGGER.error("Could not close output stream.", exception);
			}
		}
	}

	/**
	 * Canonical paths resolve ".." and symlinks. Path.startsWith compares whole name elements, so
	 * "/drop2" does not count as inside "/drop".
	 */
	private static boolean isWithinFolder(String folder, String path) throws IOException {
		Path folderLocation = new File(folder).getCanonicalFile().toPath();
		Path targetLocation = new File(path).getCanonicalFile().toPath();
		return targetLocation.startsWith(folderLocation);
	}
}
