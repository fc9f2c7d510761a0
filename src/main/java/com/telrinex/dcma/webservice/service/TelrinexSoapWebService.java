package com.telrinex.dcma.webservice.service;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

/**
 * The SOAP service "FileUpload" (namespace http://com.telrinex/) through which exported files are put into the
 * application's drop folder, one file a call. The export to web service plug-in's SOAP client calls its operation
 * upload with the parts fileName, folderName and file, in that order.
 */
@WebService(targetNamespace = "http://com.telrinex/", name = "FileUpload")
public interface TelrinexSoapWebService {

	/**
	 * Stores a file as &lt;batch base folder&gt;/Final-drop-folder/&lt;folderName&gt;/&lt;name&gt;.
	 * 
	 * @param name {@link String} the file's name
	 * @param folderName {@link String} the folder, in the drop folder, the file goes into (e.g. the batch instance
	 *            identifier)
	 * @param file byte[] the file's content
	 */
	@WebMethod
	void upload(@WebParam(name = "fileName") String name, @WebParam(name = "folderName") String folderName,
			@WebParam(name = "file") byte[] file);
}
