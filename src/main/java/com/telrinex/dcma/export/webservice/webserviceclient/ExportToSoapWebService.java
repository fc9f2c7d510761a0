/*
 * Uploads files one at a time to a SOAP service through a CXF dynamic client generated from the
 * WSDL at the given URL. The client is created once per export and gets the connection timeout on
 * its HTTP conduit. It is destroyed in a finally block after the loop. Each file is read fully
 * into memory and sent by invoking the upload operation with the file name, the batch id as folder
 * name and the bytes. A response other than 200, or any failure, ends the export with
 * DCMAException.
 */
package com.telrinex.dcma.export.webservice.webserviceclient;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.export.webservice.AuthDetails.AuthenticationMetadata;
import com.telrinex.dcma.shared.util.StringUtils;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.cxf.endpoint.Client;
import org.apache.cxf.endpoint.ClientImpl;
import org.apache.cxf.endpoint.Endpoint;
import org.apache.cxf.jaxws.endpoint.dynamic.JaxWsDynamicClientFactory;
import org.apache.cxf.message.Message;
import org.apache.cxf.service.model.BindingInfo;
import org.apache.cxf.service.model.BindingMessageInfo;
import org.apache.cxf.service.model.BindingOperationInfo;
import org.apache.cxf.service.model.MessagePartInfo;
import org.apache.cxf.service.model.ServiceInfo;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;

/**
 * Export helper class to export documents with SOAP web service.
 * 
 */
public class ExportToSoapWebService implements ExportToWebService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ExportToSoapWebService.class);

	/**
	 * The service name, operation and binding names are all built in this namespace, so the WSDL
	 * must declare them under it for the lookups to succeed.
	 */
	private static final String NAMESPACE = "http://com.telrinex/";

	private static final QName SERVICE_NAME = new QName(NAMESPACE, "TelrinexSoapWebServiceImplService");

	private static final String OPERATION_NAME = "upload";

	private static final String BINDING_NAME = "TelrinexSoapWebServiceImplServiceSoapBinding";

	/**
	 * Compared, ignoring case, with the HTTP status that CXF stores in the response context.
	 */
	private static final String OK_RESPONSE_CODE = "200";

	private static final String FILE_NAME_INPUT = "fileName";

	private static final String FILE_INPUT = "file";

	private static final String FOLDER_NAME_INPUT = "folderName";

	/**
	 * Timeout in milliseconds for connection setup.
	 */
	private int connectionTimeOut;

	public ExportToSoapWebService(String connectionTimeOut) {
		setConnectionTimeout(connectionTimeOut);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String exportToWebService(String batchInstanceID, String webServiceUrl, List<String> filePathsList,
			AuthenticationMetadata authenticationMetadata) throws DCMAException {
		// This is returned unchanged only when filePathsList is empty. Otherwise it holds the
		// response code of the last file.
		String responseCode = "";
		URL wsdlURL;
		try {
			// The URL must point at the WSDL, because the dynamic client is generated from it.
			wsdlURL = new URL(webServiceUrl);
		} catch (MalformedURLException e) {
			throw new DCMAException("URL provided in not correct.");
		}
		// The client is created outside the try, so a failure here leaves nothing to destroy.
		Client client = getClient(wsdlURL);
		try {
		setConnectionTimeout(client);
		QName operationName = new QName(NAMESPACE, OPERATION_NAME);

		// The first input part of the upload operation gives the generated class whose bean
		// properties fileName, file and folderName are filled in below.
		MessagePartInfo partInfo = getMessagePartInfo(client, operationName);
		Class<?> partClass = partInfo.getTypeClass();
		// Instances of the request part type whose properties are set for every file.
		Object inputFileName;
		Object inputFile;
		Object inputFolderName;
		PropertyDescriptor fileNamePropertyDescriptor, filePropertyDescriptor, folderNamePropertyDescriptor;
		try {
			// Each of the three instances receives only one of the three properties, and all three
			// are reused for every file.
			inputFileName = partClass.newInstance();
			inputFile = partClass.newInstance();
			inputFolderName = partClass.newInstance();
			// PropertyDescriptor needs a getter and a setter for each name on the part class.
			// Without them an IntrospectionException ends the export before any upload.
			fileNamePropertyDescriptor = new PropertyDescriptor(FILE_NAME_INPUT, partClass);
			filePropertyDescriptor = new PropertyDescriptor(FILE_INPUT, partClass);
			folderNamePropertyDescriptor = new PropertyDescriptor(FOLDER_NAME_INPUT, partClass);
		} catch (InstantiationException | IllegalAccessException | IntrospectionException exception) {
			throw new DCMAException("Could not form SOAP Request.", exception);
		}

		for (String filePath : filePathsList) {
			LOGGER.info("File to export: ", filePath);
			File fileToExport = new File(filePath);

			String fileName = fileToExport.getName();
			Object inputPartFileName = fileName;
			// The file's content is sent; a file that cannot be read ends the export.
			Object inputPartFile;
			try {
				// The whole file is held in memory as a byte array, so memory use grows with the
				// largest file.
				inputPartFile = Files.readAllBytes(fileToExport.toPath());
			} catch (IOException ioException) {
				throw new DCMAException("Could not read file to export.", ioException);
			}
			// Every file goes to the same folder, named by the batch id.
			Object inputPartFolderName = batchInstanceID;

			// A setter that rejects a value stops the export here, before this file is sent.
			invokeWriteMethods(fileNamePropertyDescriptor, inputFileName, inputPartFileName, filePropertyDescriptor,
					inputFile, inputPartFile, folderNamePropertyDescriptor, inputFolderName, inputPartFolderName);

			// Files are sent in list order. If one fails, an exception is thrown and the files
			// after it are not sent, while earlier files stay uploaded.
			responseCode = invokeMethod(client, operationName, inputPartFileName, inputPartFolderName, inputPartFile, fileName);
		}
		return responseCode;
		} finally {
			// Releases the dynamic client on success and on every exception thrown after it was
			// created.
			client.destroy();
		}
	}

	private void invokeWriteMethods(PropertyDescriptor fileNamePropertyDescriptor, Object inputFileName,
			Object inputPartFileName, PropertyDescriptor filePropertyDescriptor, Object inputFile, Object inputPartFile,
			PropertyDescriptor folderNamePropertyDescriptor, Object inputFolderName, Object inputPartFolderName)
			throws DCMAException {
		// The three failure kinds are logged and rethrown with different messages, so the failing
		// step can be told apart.
		try {
			fileNamePropertyDescriptor.getWriteMethod().invoke(inputFileName, inputPartFileName);
			filePropertyDescriptor.getWriteMethod().invoke(inputFile, inputPartFile);
			folderNamePropertyDescriptor.getWriteMethod().invoke(inputFolderName, inputPartFolderName);
		} catch (IllegalAccessException illegalAccessException) {
			String errorMessage = "Could not acces the method.Therefore, failed to export documents.";
			LOGGER.error(illegalAccessException, errorMessage);
			throw new DCMAException(errorMessage, illegalAccessException);
		} catch (IllegalArgumentException illegalArgumentException) {
			String errorMessage = "Arguments specied are not legal.Therefore, failed to export documents.";
			LOGGER.error(illegalArgumentException, errorMessage);
			throw new DCMAException(errorMessage, illegalArgumentException);
		} catch (InvocationTargetException invocationTargetException) {
			String errorMessage = "Could not invoke the target.Therefore, failed to export documents.";
			LOGGER.error(invocationTargetException, errorMessage);
			throw new DCMAException(errorMessage, invocationTargetException);
		}
	}

	private MessagePartInfo getMessagePartInfo(Client client, QName operationName) {
		// The cast holds because getClient builds the client with JaxWsDynamicClientFactory.
		ClientImpl clientImpl = (ClientImpl) client;
		Endpoint endpoint = clientImpl.getEndpoint();
		// Only the first service info is read. The WSDL must define the fixed binding name, and
		// that binding must contain the upload operation.
		ServiceInfo serviceInfo = endpoint.getService().getServiceInfos().get(0);
		QName bindingName = new QName(NAMESPACE, BINDING_NAME);
		BindingInfo binding = serviceInfo.getBinding(bindingName);
		BindingOperationInfo boi = binding.getOperation(operationName);
		BindingMessageInfo inputMessageInfo = boi.getInput();

		List<MessagePartInfo> parts = inputMessageInfo.getMessageParts();
		// The first input part is taken as the request part whose class is filled in.
		return parts.get(0);
	}

	private Client getClient(URL wsdlURL) {
		JaxWsDynamicClientFactory factory = JaxWsDynamicClientFactory.newInstance();
		// The client is built by fetching and compiling the WSDL at run time, once per export
		// call.
		return factory.createClient(wsdlURL.toExternalForm(), SERVICE_NAME);
	}

	private void setConnectionTimeout(Client client) {
		HTTPConduit httpConduit = (HTTPConduit) client.getConduit();
		// A new policy replaces the conduit's policy, so only the connection timeout is set here
		// and other policy settings fall back to CXF defaults.
		HTTPClientPolicy httpClientPolicy = new HTTPClientPolicy();
		httpClientPolicy.setConnectionTimeout(connectionTimeOut);
		httpConduit.setClient(httpClientPolicy);
	}

	private String invokeMethod(Client client, QName operationName, Object inputPartFileName, Object inputPartFolderName,
			Object inputPartFile, String fileName) throws DCMAException {

		String responseCode = null;
		try {
			// Arguments follow the operation's parameter order: file name, folder name, then
			// bytes. The return value is ignored; success is judged only from the HTTP response
			// code.
			client.invoke(operationName, inputPartFileName, inputPartFolderName, inputPartFile);

			Map<String, Object> ctx = client.getResponseContext();
			if (null == ctx) {
				throw new DCMAApplicationException("Could not export file.");
			}
			// The stored code is turned into text, e.g. "200". A missing entry throws
			// NullPointerException, which the catch below wraps like any other failure.
			responseCode = ctx.get(Message.RESPONSE_CODE).toString();
			if (!responseCode.equalsIgnoreCase(OK_RESPONSE_CODE)) {
				LOGGER.error("Could not upload File.");
				throw new DCMAApplicationException("Could not upload File.");
			} else {
				LOGGER.info("Upload Sucessfull for: " + fileName);
			}
		} catch (Exception exception) {
			throw new DCMAException("Could not invoke the method with specifed parameters.Therefore, failed to export documents.",
					exception);
		}
		return responseCode;
	}

	/**
	 * This method sets the connection time out.
	 * 
	 * @param connectionTimeOut {@link String} Timeout in milliseconds for connection setup.
	 */
	public void setConnectionTimeout(String connectionTimeOut) {

		// This parses the same way as the REST client: null or empty text keeps 0, and text that
		// is not an integer gives 2000 ms.
		if (!StringUtils.isNullOrEmpty(connectionTimeOut)) {
			try {
				this.connectionTimeOut = Integer.parseInt(connectionTimeOut);
				LOGGER.info("Setting connection time to: ", connectionTimeOut);
			} catch (NumberFormatException formatException) {
				this.connectionTimeOut = 2000;
				LOGGER.debug("Could not read connection timeout.Therefore setting it to default value i.e. 2000ms");
			}
		}
	}

}
