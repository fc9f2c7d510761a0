package com.telrinex.dcma.mobile.webservice.service;

import com.telrinex.dcma.batch.responseXML.ResponseCodeElement;
import com.telrinex.dcma.batch.responseXML.ResultElement;
import com.telrinex.dcma.batch.responseXML.RootElement;
import com.telrinex.dcma.batch.wslicense.annotation.LicensedWebService;
import com.telrinex.dcma.mobile.webservice.customexceptions.WebServicesException;
import com.telrinex.dcma.mobile.webservice.datacarrier.BatchClassChecksumCarrier;
import com.telrinex.dcma.mobile.webservice.datacarrier.enums.BatchClassSyncStatus;
import com.telrinex.dcma.mobile.webservice.datacarrier.enums.MetaDataMapping;
import com.telrinex.dcma.mobile.webservice.exceptionhandler.RestError;
import com.telrinex.dcma.mobile.webservice.models.BatchClassMetaData;
import com.telrinex.dcma.mobile.webservice.util.DataSyncWebServiceHelper;
import com.telrinex.dcma.mobile.webservice.util.ExportModuleExecutor;
import com.telrinex.dcma.mobile.webservice.util.MobileWebServiceHelper;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * This class provides web services for mobile support
 * 
 */
@Controller
@Scope("prototype")
public class TelrinexMobileWebServices {

	private RootElement rootElement;
	private ResponseCodeElement responseCodeElement;

	@Autowired
	private MobileWebServiceHelper webServiceUtility;

	@Autowired
	private DataSyncWebServiceHelper dataSyncWebServiceHelper;

	@Autowired
	private ExportModuleExecutor exportModuleExecutor;

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(TelrinexMobileWebServices.class);

	private String OCR_TOKEN = "ocrToken";

	/**
	 * This service create the mobile batch upload and executes it. returns error in case of errors.
	 * 
	 * @param req refers to the request for getting request parameters.
	 * @param resp refers to the response for setting response status and so on.
	 * @return ModelAndView containing the object containing response code array and result element array
	 */
	@RequestMapping(value = "/executeMobileUpload", method = RequestMethod.POST)
	@LicensedWebService
	public ModelAndView processMobileBatchUpload(final HttpServletRequest req, final HttpServletResponse resp) {

		LOGGER.info("Start processing web service for Mobile Batch Upload");
		try {
			final ResultElement resultElement = new ResultElement();
			resultElement.setResultBody(webServiceUtility.processMobileBatchUpload(req));
			responseCodeElement = new ResponseCodeElement();
			rootElement = new RootElement();
			responseCodeElement.setHttpCode(HttpStatus.OK.value());
			responseCodeElement.setResult("Success");
			rootElement.setResponseCode(responseCodeElement);
			rootElement.setResultElement(resultElement);
			resp.setStatus(HttpServletResponse.SC_OK);
		} catch (final Exception e) {
			handleAnyException(resp, e);
		}
		return new ModelAndView("rootMobile", "object", rootElement);
	}

	/**
	 * This service save Batch.xml and other folder and file from mobile
	 * 
	 * @param req refers to the request for getting request parameters.
	 * @param resp refers to the response for setting response status and so on.
	 * @return ModelAndView containing the object containing response code array and result element array
	 */
	@RequestMapping(value = "/saveMobileUpload", method = RequestMethod.POST)
	@LicensedWebService
	public ModelAndView saveMobileUpload(final HttpServletRequest req, final HttpServletResponse resp) {

		LOGGER.info("Start processing web service for saving Batch.xml and input content");
		try {
			final ResultElement resultElement = new ResultElement();
			resultElement.setResultBody(webServiceUtility.copyContentFromMobileToUNC(req));
			responseCodeElement = new ResponseCodeElement();
			rootElement = new RootElement();
			responseCodeElement.setHttpCode(HttpStatus.OK.value());
			responseCodeElement.setResult("Success");
			rootElement.setResponseCode(responseCodeElement);
			rootElement.setResultElement(resultElement);
			resp.setStatus(HttpServletResponse.SC_OK);
		} catch (final Exception e) {
			handleAnyException(resp, e);
		}
		return new ModelAndView("rootMobile", "object", rootElement);
	}

	/**
	 * This service executes classification/extraction for mobile batch.
	 * 
	 * @param req refers to the request for getting request parameters.
	 * @param resp refers to the response for setting response status and so on.
	 * @return ModelAndView containing the object containing response code array and result element array
	 */
	@RequestMapping(value = "/ocrClassifyExtract", method = RequestMethod.POST)
	@LicensedWebService
	public ModelAndView ocrClassifyExtract(final HttpServletRequest req, final HttpServletResponse resp) {

		LOGGER.info("Start processing web service for Mobile Batch Upload");
		try {
			final ResultElement resultElement = new ResultElement();
			resultElement.setResultBody(webServiceUtility.performExtraction(req, resp, false));
			responseCodeElement = new ResponseCodeElement();
			rootElement = new RootElement();
			responseCodeElement.setHttpCode(HttpStatus.OK.value());
			responseCodeElement.setResult("Success");
			rootElement.setResponseCode(responseCodeElement);
			rootElement.setResultElement(resultElement);
			resp.setStatus(HttpServletResponse.SC_OK);
		} catch (final Exception e) {
			handleAnyException(resp, e);

		}
		return new ModelAndView("rootMobile", "object", rootElement);
	}

	/**
	 * This service initiate the thread for executing classification/extraction for mobile batch.
	 * 
	 * @param req refers to the request for getting request parameters.
	 * @param resp refers to the response for setting response status and so on.
	 * @return ModelAndView containing the object containing response code array and result element array
	 */
	@RequestMapping(value = "/initiateOcrClassifyExtract", method = RequestMethod.POST)
	@LicensedWebService
	public ModelAndView initiateocrClassifyExtract(final HttpServletRequest req, final HttpServletResponse resp) {
		LOGGER.info("Starts the thread to initiate web service ");
		try {
			final ResultElement resultElement = new ResultElement();
			resultElement.setResultBody(webServiceUtility.initiateOCRClassifyExtractService(req));
			responseCodeElement = new ResponseCodeElement();
			rootElement = new RootElement();
			responseCodeElement.setHttpCode(HttpStatus.OK.value());
			responseCodeElement.setResult("Success");
			rootElement.setResponseCode(responseCodeElement);
			rootElement.setResultElement(resultElement);
			resp.setStatus(HttpServletResponse.SC_OK);
		} catch (final Exception e) {
			handleAnyException(resp, e);
		}
		return new ModelAndView("rootMobile", "object", rootElement);
	}

	/**
	 * This service check the status of web service. It checks that the classification/extraction is comppleted on not.
	 * 
	 * @param req refers to the request for getting request parameters.
	 * @param resp refers to the response for setting response status and so on.
	 * @return ModelAndView containing the object containing response code array and result element array
	 */
	@RequestMapping(value = "/checkWSStatus", method = RequestMethod.GET)
	public ModelAndView checkWebServiceStatus(final HttpServletRequest req, final HttpServletResponse resp) {
		LOGGER.info("check web service status ");
		try {
			final ResultElement resultElement = new ResultElement();
			final String webServiceToken = req.getParameter(OCR_TOKEN);
			final String downloadHocrSwitch = req.getParameter("downloadHocr");
			resultElement.setResultBody(webServiceUtility.checkWebServiceStatus(resp, webServiceToken, downloadHocrSwitch));

			responseCodeElement = new ResponseCodeElement();
			rootElement = new RootElement();
			responseCodeElement.setHttpCode(HttpStatus.OK.value());
			responseCodeElement.setResult("Success");
			rootElement.setResponseCode(responseCodeElement);
			rootElement.setResultElement(resultElement);
			resp.setStatus(HttpServletResponse.SC_OK);
		} catch (final Exception e) {
			handleAnyException(resp, e);

		}
		return new ModelAndView("rootMobile", "object", rootElement);
	}

	/**
	 * This service executes classification/extraction for mobile batch with searchable PDF output.
	 * 
	 * @param request refers to the request for getting request parameters.
	 * @param resp refers to the response for setting response status and so on.
	 * @return ModelAndView containing the object containing response code array and result element array
	 */
	@RequestMapping(value = "/OcrClassifyExtractSearchablePDF", method = RequestMethod.POST)
	@LicensedWebService
	public ModelAndView OcrClassifyExtractSearchablePDF(final HttpServletRequest request, final HttpServletResponse resp) {

		LOGGER.info("Start processing web service for adding user roles to batch instance identifier");
		try {
			final ResultElement resultElement = new ResultElement();
			webServiceUtility.performExtraction(request, resp, true);
			responseCodeElement = new ResponseCodeElement();
			rootElement = new RootElement();
			responseCodeElement.setHttpCode(HttpStatus.OK.value());
			responseCodeElement.setResult("Success");
			rootElement.setResponseCode(responseCodeElement);
			rootElement.setResultElement(resultElement);
			resp.setStatus(HttpServletResponse.SC_OK);
		} catch (final Exception e) {
			handleAnyException(resp, e);
		}
		return new ModelAndView("rootMobile", "object", rootElement);
	}

	/**
	 * This method is for fetching complete meta data for selected batch class.
	 * 
	 * @param req refers to the request for getting request parameters.
	 * @param resp refers to the response for setting response status and so on.
	 * @return {@link BatchClassMetaData} meta data for the batch class
	 */
	@RequestMapping(value = "/fetchMetaDataForBatchClass", method = RequestMethod.POST)
	@ResponseBody
	public BatchClassMetaData fetchMetaDataForBatchClass(final HttpServletRequest req, final HttpServletResponse resp) {
		LOGGER.info("Gathering meta data for batch class sync purpose.");
		LOGGER.info("1. Inside Fetch Meta Data for Batch Class.");
		BatchClassMetaData metaData = null;

		// Getting all parameters.
		final String batchClassID = req.getParameter("batchClassID");
		final String lastModifiedDate = req.getParameter("lastModified");
		final String imeiNo = req.getParameter("imeiNo");
		final String batchClassChecksumString = req.getParameter("batchClassChecksum");

		LOGGER.info("PARAMETERS: batchClassID = " + batchClassID + " lastModifiedDate = " + lastModifiedDate + " imeiNo = " + imeiNo
				+ " checksum = " + batchClassChecksumString);

		// Fetching the meta data for selected batch class.
		BatchClassSyncStatus syncStatus = null;
		if (TelrinexStringUtil.isNullOrEmpty(imeiNo)) {
			metaData = new BatchClassMetaData();
			metaData.setResponseMessage("IMEI no not found");
			LOGGER.info("2. IMEI no not found.");
		} else {
			if (!TelrinexStringUtil.isNullOrEmpty(batchClassID)) {
				if (TelrinexStringUtil.isNullOrEmpty(lastModifiedDate)) {
					syncStatus = BatchClassSyncStatus.MODIFIED;
				} else {
					syncStatus = dataSyncWebServiceHelper.checkForModificationORDeletion(batchClassID, lastModifiedDate);
				}
				metaData = new BatchClassMetaData();
				if (null != syncStatus) {
					metaData.setResponseMessage(syncStatus.getStatus());
					LOGGER.info("4. Batch Class Sync state = " + syncStatus.getStatus());
				}
			}

			if (null != syncStatus && syncStatus == BatchClassSyncStatus.MODIFIED) {
				BatchClassChecksumCarrier batchClassChecksum = null;
				try {
					batchClassChecksum = parseBatchClassChecksum(batchClassChecksumString);
				} catch (final WebServicesException webServiceException) {
					LOGGER.error(webServiceException.getMessage());
				}
				LOGGER.info("Preparing META DATA for BATCH CLASS.");
				metaData = dataSyncWebServiceHelper.prepareMetaData(batchClassID, imeiNo, batchClassChecksum);
			}
		}
		resp.setStatus(HttpServletResponse.SC_OK);
		LOGGER.info("IS META DATA NULL = " + (null == metaData) + " , DOCUMENT MAP IS NULL = "
				+ ((metaData == null || null == metaData.getDocumentWithRecordCount())));
		return metaData;

	}

	/**
	 * This method is for parsing {@link BatchClassChecksumCarrier}.
	 * 
	 * @param batchClassChecksumString {@link String} contains String representation for batch class checksum info.
	 * @return {@link BatchClassChecksumCarrier} object.
	 * @throws WebServicesException
	 */
	private BatchClassChecksumCarrier parseBatchClassChecksum(final String batchClassChecksumString) throws WebServicesException {
		LOGGER.info("5. Inside parseBatchClassChecksum()");
		BatchClassChecksumCarrier batchClassChecksum = null;
		if (!TelrinexStringUtil.isNullOrEmpty(batchClassChecksumString)) {
			ObjectMapper mapper = new ObjectMapper();
			try {
				batchClassChecksum = mapper
						.readValue(batchClassChecksumString, BatchClassChecksumCarrier.class);
			} catch (final JsonParseException jsonParseException) {
				throw new WebServicesException(jsonParseException.getMessage(), null);
			} catch (final JsonMappingException jsonMappingException) {
				throw new WebServicesException(jsonMappingException.getMessage(), null);
			} catch (final IOException ioException) {
				throw new WebServicesException(ioException.getMessage(), null);
			}
		}
		LOGGER.info("6. BatchClassChecksumCarrier object is null = " + (null == batchClassChecksum));
		if (null != batchClassChecksum) {
			LOGGER.error(batchClassChecksum.toString());
		}
		return batchClassChecksum;
	}

	/**
	 * This method is for fetching data bases on user desired parameters.
	 * 
	 * @param req {@link HttpServletRequest}
	 * @param resp {@link HttpServletResponse}
	 * @return {@link Object}
	 */
	@RequestMapping(value = "/fetchDataForBatchClass", method = RequestMethod.POST)
	@ResponseBody
	public Object fetchDataForBatchClass(final HttpServletRequest req, final HttpServletResponse resp) {
		LOGGER.info("Start processing web service for Mobile Batch Upload");
		Object requestedObject = null;
		try {
			// Get all the parameters from the Request parameter.
			final String batchClassID = req.getParameter("batchClassID");
			final String dataRequestedType = req.getParameter("dataRequestedType");
			final String[] dataRequested = req.getParameterValues("dataRequested");
			final String imeiNo = req.getParameter("imeiNo");

			// Validate the input parameters.
			if (!TelrinexStringUtil.isNullOrEmpty(dataRequestedType)) {
				MetaDataMapping metaDataType = MetaDataMapping.getMetaDataType(dataRequestedType);
				if (null != metaDataType) {
					switch (metaDataType) {
						case DOCUMENT_TYPE:
							requestedObject = dataSyncWebServiceHelper.getRequestedDocuments(batchClassID, dataRequested, imeiNo);
							break;
						case PLUGIN_PROPERTY:
							requestedObject = dataSyncWebServiceHelper.getRequestedActionConfig(batchClassID, dataRequested, imeiNo);
							break;
						default:
							LOGGER.error("Invalid data requested.");
							break;
					}
				}
			}

			resp.setStatus(HttpServletResponse.SC_OK);

		} catch (final Exception exception) {
			if (exception instanceof WebServicesException) {
				handleException(resp, (WebServicesException) exception);
			} else {
				final HttpStatus status = HttpStatus.INTERNAL_SERVER_ERROR;
				final int errorCode = HttpStatus.INTERNAL_SERVER_ERROR.value();
				final RestError restRrror = new RestError(status, errorCode, "Internal server error. "
						+ "Please check logs for further details.\n", exception.getMessage(), "http://wiki.vendor.example/tag/web-services");
				handleException(resp, new WebServicesException("Internal server error. "
						+ "Please check logs for further details.\n", restRrror));
			}
		}
		return requestedObject;
	}

	/**
	 * Method downloads the file from local file system
	 * 
	 * @param req for getting parameters
	 * @param resp for setting the response
	 * @return {@link HttpEntity}<byte[]>
	 */
	@RequestMapping(value = "/download", method = RequestMethod.POST, produces = "*/*")
	@ResponseBody
	public HttpEntity<byte[]> getFile(final HttpServletRequest req, final HttpServletResponse resp) throws IOException {
		byte[] bFile = null;
		final String path = req.getParameter("path");

		HttpHeaders header = new HttpHeaders();
		if (!TelrinexStringUtil.isNullOrEmpty(path) && path.endsWith("HOCR.xml")) {
			final File requiredFile = new File(path);
			// Only the HOCR files of the work folder, whose paths checkWSStatus answers with, are sent.
			if (null != requiredFile && requiredFile.exists()
					&& requiredFile.getCanonicalPath().startsWith(webServiceUtility.getWorkFolder().getCanonicalPath() + File.separator)) {
				try {
					bFile = Files.readAllBytes(requiredFile.toPath());

					// Common attachment name 'Image' is used for every download.
					header.set("Content-Disposition", "attachment; filename=Image");
					header.setContentLength(bFile.length);
				} catch (Exception e) {
					LOGGER.error("Error while downloading file." + e.getMessage());
					return new ResponseEntity<byte[]>(header, HttpStatus.INTERNAL_SERVER_ERROR);
				}
			}
		}
		return new HttpEntity<byte[]>(bFile, header);
	}

	/**
	 * This service acknowledges the completion of data sync by deleting the synced data for the batch class and device.
	 * 
	 * @param req refers to the request for getting request parameters.
	 * @param resp refers to the response for setting response status and so on.
	 * @return ModelAndView containing the object containing response code array and result element array
	 */
	@RequestMapping(value = "/acknowledgeDataSyncComplete", method = RequestMethod.POST)
	public ModelAndView acknowledgeDataSyncComplete(final HttpServletRequest req, final HttpServletResponse resp) {
		LOGGER.info("Start processing web service for saving Batch.xml and input content");
		try {
			final ResultElement resultElement = new ResultElement();
			final String batchClassID = req.getParameter("batchClassID");
			final String imeiNo = req.getParameter("imeiNo");

			responseCodeElement = new ResponseCodeElement();
			rootElement = new RootElement();
			responseCodeElement.setHttpCode(HttpStatus.OK.value());
			if (dataSyncWebServiceHelper.deletedSyncedData(batchClassID, imeiNo)) {
				responseCodeElement.setResult("Success");
			} else {
				responseCodeElement.setResult("Error occurred");
			}
			rootElement.setResponseCode(responseCodeElement);
			rootElement.setResultElement(resultElement);
			resp.setStatus(HttpServletResponse.SC_OK);
		} catch (final Exception exception) {
			if (exception instanceof WebServicesException) {
				handleException(resp, (WebServicesException) exception);
			} else {
				final HttpStatus status = HttpStatus.INTERNAL_SERVER_ERROR;
				final int errorCode = HttpStatus.INTERNAL_SERVER_ERROR.value();
				final RestError restRrror = new RestError(status, errorCode, "Internal server error. "
						+ "Please check logs for further details.\n", exception.getMessage(), "http://wiki.vendor.example/tag/web-services");
				handleException(resp, new WebServicesException("Internal server error. "
						+ "Please check logs for further details.\n", restRrror));
			}
		}
		return new ModelAndView("rootMobile", "object", rootElement);
	}

	/**
	 * This service executes the export for mobile batch.
	 * 
	 * @param req refers to the request for getting request parameters.
	 * @param resp refers to the response for setting response status and so on.
	 * @return ModelAndView containing the object containing response code array and result element array
	 */
	@RequestMapping(value = "/executeExportForMobileBatch", method = RequestMethod.POST)
	public ModelAndView executeExportForMobileBatch(final HttpServletRequest req, final HttpServletResponse resp) {
		LOGGER.info("Start processing web service for saving Batch.xml and input content");
		try {
			final ResultElement resultElement = new ResultElement();
			resultElement.setResultBody(exportModuleExecutor.executeExport(req));
			responseCodeElement = new ResponseCodeElement();
			rootElement = new RootElement();
			responseCodeElement.setHttpCode(HttpStatus.OK.value());
			responseCodeElement.setResult("Success");
			rootElement.setResponseCode(responseCodeElement);
			rootElement.setResultElement(resultElement);
			resp.setStatus(HttpServletResponse.SC_OK);
		} catch (final Exception e) {
			if (e instanceof WebServicesException) {
				final WebServicesException wsException = (WebServicesException) e;
				final RestError restError = wsException.getRestError();
				rootElement = webServiceUtility.getXMLStructureObjectForError(restError.getStatus(), restError.getMessage(), restError
						.getCode());
				resp.setStatus(restError.getStatus().value());
			} else {
				rootElement = webServiceUtility.getXMLStructureObjectForError(HttpStatus.INTERNAL_SERVER_ERROR, e.getMessage(),
						HttpStatus.INTERNAL_SERVER_ERROR.value());
				resp.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
			}
		}
		return new ModelAndView("rootMobile", "object", rootElement);
	}

	/**
	 * This method basically handles the generic type of exception.
	 * 
	 * @param httpResponse {@link HttpServletResponse}
	 * @param webServiceException {@link WebServicesException}
	 */
	private void handleException(final HttpServletResponse httpResponse, final WebServicesException webServiceException) {
		final RestError restError = webServiceException.getRestError();
		rootElement = webServiceUtility.getXMLStructureObjectForError(restError.getStatus(), restError.getMessage(), restError.getCode());
		httpResponse.setStatus(restError.getStatus().value());
	}

	/**
	 * This method handles any exception, building the error structure for it.
	 * 
	 * @param httpResponse {@link HttpServletResponse}
	 * @param exception {@link Exception}
	 */
	private void handleAnyException(final HttpServletResponse httpResponse, final Exception exception) {
		if (exception instanceof WebServicesException) {
			handleException(httpResponse, (WebServicesException) exception);
		} else {
			rootElement = webServiceUtility.getXMLStructureObjectForError(HttpStatus.INTERNAL_SERVER_ERROR, exception.getMessage(),
					HttpStatus.INTERNAL_SERVER_ERROR.value());
			httpResponse.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
		}
	}
}
