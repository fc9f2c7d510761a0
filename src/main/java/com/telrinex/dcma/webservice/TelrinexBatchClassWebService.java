/*
 * Spring MVC controller under /batchClass whose POST endpoints hand batch-class work (copying,
 * learning, document types, hOCR, table and key-value extraction, document deletion) to
 * WebServiceHelper and wrap the outcome in a RootElement rendered through the "root" view under
 * the model key "object". Most handlers follow one shape: call the helper, then on success build a
 * ResponseCodeElement carrying 200 and "Success"; on any exception turn it into a
 * WebServicesException and let the helper build an error RootElement from its RestError, with the
 * HTTP status copied onto the response. The rootElement and responseCodeElement fields are shared
 * state: handlers and handleException write them, and each handler returns whatever rootElement
 * holds once its try/catch ends.
 */
package com.telrinex.dcma.webservice;

import com.telrinex.dcma.batch.responseXML.ResponseCodeElement;
import com.telrinex.dcma.batch.responseXML.ResultElement;
import com.telrinex.dcma.batch.responseXML.RootElement;
import com.telrinex.dcma.batch.schema.BatchClassParams;
import com.telrinex.dcma.batch.wslicense.annotation.LicensedWebService;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.mobile.webservice.customexceptions.InternalServerException;
import com.telrinex.dcma.mobile.webservice.customexceptions.ValidationException;
import com.telrinex.dcma.mobile.webservice.customexceptions.WebServicesException;
import com.telrinex.dcma.mobile.webservice.exceptionhandler.RestError;
import com.telrinex.dcma.webservice.service.TelrinexWebService;
import com.telrinex.dcma.webservice.util.WebServiceHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 
 * Telrinex services class for Batch Class service.
 * 
 */
@Controller
@Scope ("prototype")
@RequestMapping ("/batchClass")
public class TelrinexBatchClassWebService {

	// Response model returned by every handler; handleException hands its result back only by
	// assigning this field, so callers must read the field after it returns rather than a return
	// value.
	private RootElement rootElement;

	// Success status and result text, recreated in each success path before being attached to
	// rootElement.
	private ResponseCodeElement responseCodeElement;

	@Autowired
	private WebServiceHelper webServiceHelper;

	// The logger is bound to TelrinexWebService rather than this class, so entries from these
	// endpoints appear under that logger name.
	private static final Logger LOGGER = LoggerFactory.getLogger(TelrinexWebService.class);

	/**
	 * Copy batch class.
	 * 
	 * @param req {@link HttpServletRequest}
	 * @param resp {@link HttpServletResponse}
	 * @return {@link ModelAndView}
	 */
	@RequestMapping (value = "/copyBatchClass", method = RequestMethod.POST)
	@ResponseBody
	public ModelAndView copyBatchClass(HttpServletRequest req, HttpServletResponse resp) {
		LOGGER.info("Start processing web service for batch class creation");
		try {
			// If the helper throws, no success element is built and the catch below produces the
			// error body instead.
			webServiceHelper.processCopyBatchClass(req);
			responseCodeElement = new ResponseCodeElement();
			rootElement = new RootElement();

			responseCodeElement.setHttpCode(HttpStatus.OK.value());
			responseCodeElement.setResult("Success");

			rootElement.setResponseCode(responseCodeElement);
			resp.setStatus(HttpStatus.OK.value());
		} catch (Exception exception) {
			// A WebServicesException keeps its own RestError; any other exception is logged and
			// becomes a 500 with a generic message.
			WebServicesException webServiceException = toWebServicesException(exception);
			RestError restError = webServiceException.getRestError();
			// The error body is built from the RestError's status, message and code, and the next
			// line makes the HTTP status agree with it.
			rootElement = webServiceHelper.getXMLStructureObjectForError(restError.getStatus(), restError.getMessage(),
					restError.getCode());
			resp.setStatus(restError.getStatus().value());
		}

		// The view name "root" and key "object" pair the model with its renderer; the element
		// returned is whichever branch assigned rootElement last.
		return new ModelAndView("root", "object", rootElement);
	}

	/**
	 * Call learn files method of batch class for a batch class.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param req {@link HttpServletRequest}
	 * @param resp {@link HttpServletResponse}
	 * @return {@link ModelAndView}
	 */
	@RequestMapping (value = "/learnFile/{batchClassIdentifier}", method = RequestMethod.POST)
	public ModelAndView fileLearningService(@PathVariable ("batchClassIdentifier") String batchClassIdentifier,
			HttpServletRequest req, HttpServletResponse resp) {
		LOGGER.info("Start processing web service for learning files.");
		try {
			// The identifier comes straight from the URL path, so a POST to /learnFile/BC1 passes
			// "BC1".
			webServiceHelper.performLearningForBatchClass(batchClassIdentifier);
			responseCodeElement = new ResponseCodeElement();
			rootElement = new RootElement();

			responseCodeElement.setHttpCode(HttpStatus.OK.value());
			responseCodeElement.setResult("Success");

			rootElement.setResponseCode(responseCodeElement);
			resp.setStatus(HttpStatus.OK.value());
		} catch (Exception exception) {
			WebServicesException webServiceException = toWebServicesException(exception);
			RestError restError = webServiceException.getRestError();
			rootElement = webServiceHelper.getXMLStructureObjectForError(restError.getStatus(), restError.getMessage(),
					restError.getCode());
			resp.setStatus(restError.getStatus().value());
		}
		return new ModelAndView("root", "object", rootElement);
	}

	/**
	 * Process learn fuzzy database.
	 * 
	 * @param req {@link HttpServletRequest}
	 * @param resp {@link HttpServletResponse}
	 * @return {@link ModelAndView}
	 */
	@RequestMapping (value = "/learnFuzzyDatabase", method = RequestMethod.POST)
	public ModelAndView learnFuzzyDatabase(HttpServletRequest req, HttpServletResponse resp) {
		LOGGER.info("Start processing web service for learning files.");
		try {
			// The whole request goes to the helper, which reads whatever parameters or parts it
			// needs from it.
			webServiceHelper.performFuzzyDBLearning(req);
			responseCodeElement = new ResponseCodeElement();
			rootElement = new RootElement();

			responseCodeElement.setHttpCode(HttpStatus.OK.value());
			responseCodeElement.setResult("Success");

			rootElement.setResponseCode(responseCodeElement);
			resp.setStatus(HttpStatus.OK.value());
		} catch (Exception exception) {
			WebServicesException webServiceException = toWebServicesException(exception);
			RestError restError = webServiceException.getRestError();
			rootElement = webServiceHelper.getXMLStructureObjectForError(restError.getStatus(), restError.getMessage(),
					restError.getCode());
			resp.setStatus(restError.getStatus().value());
		}
		return new ModelAndView("root", "object", rootElement);
	}

	/**
	 * Create a document type and image for that document.
	 * 
	 * @param req {@link HttpServletRequest}
	 * @param resp {@link HttpServletResponse}
	 * @return {@link ModelAndView}
	 */
	@RequestMapping (value = "/documentTypeCreator", method = RequestMethod.POST)
	public ModelAndView documentTypeCreator(HttpServletRequest req, HttpServletResponse resp) {
		LOGGER.info("Start processing web service for document type creation");
		try {
			// Unlike the other success paths, this one does not call resp.setStatus.
			webServiceHelper.documentTypeCreation(req);
			responseCodeElement = new ResponseCodeElement();
			rootElement = new RootElement();
			responseCodeElement.setHttpCode(HttpStatus.OK.value());
			responseCodeElement.setResult("Success");
			rootElement.setResponseCode(responseCodeElement);
		} catch (Exception exception) {
			WebServicesException webServiceException = toWebServicesException(exception);
			RestError restError = webServiceException.getRestError();
			rootElement = webServiceHelper.getXMLStructureObjectForError(restError.getStatus(), restError.getMessage(),
					restError.getCode());
			resp.setStatus(restError.getStatus().value());
		}

		return new ModelAndView("root", "object", rootElement);
	}

	/**
	 * Process upload file for learning.
	 * 
	 * @param req {@link HttpServletRequest}
	 * @param resp {@link HttpServletResponse}
	 * @return {@link ModelAndView}
	 */
	@RequestMapping (value = "/uploadLearningFile", method = RequestMethod.POST)
	public ModelAndView uploadFilesForLearning(HttpServletRequest req, HttpServletResponse resp) {
		LOGGER.info("Start processing web service for upload Files for Learning");
		try {
			// Only the helper's side effects matter here; nothing it returns is put into the
			// response.
			webServiceHelper.getUploadFilesforLearning(req);
			responseCodeElement = new ResponseCodeElement();
			rootElement = new RootElement();
			responseCodeElement.setHttpCode(HttpStatus.OK.value());
			responseCodeElement.setResult("Success");
			rootElement.setResponseCode(responseCodeElement);
			resp.setStatus(HttpStatus.OK.value());
		} catch (Exception exception) {
			WebServicesException webServiceException = toWebServicesException(exception);
			RestError restError = webServiceException.getRestError();
			rootElement = webServiceHelper.getXMLStructureObjectForError(restError.getStatus(), restError.getMessage(),
					restError.getCode());
			resp.setStatus(restError.getStatus().value());
		}
		return new ModelAndView("root", "object", rootElement);
	}

	/**
	 * Perform KV Learning.
	 * 
	 * @param req {@link HttpServletRequest}
	 * @param resp {@link HttpServletResponse}
	 * @return {@link ModelAndView}
	 */
	@RequestMapping (value = "/ExtractKVForDocumentType", method = RequestMethod.POST)
	@LicensedWebService
	public ModelAndView performKVlearningDocType(HttpServletRequest req, HttpServletResponse resp) {
		LOGGER.info("Start processing web service for performing KV Extraction");
		try {
			ResultElement resultElement = new ResultElement();
			// The helper's return value becomes the result body, so this endpoint answers with
			// data as well as a response code.
			resultElement.setResultBody(webServiceHelper.processKVLearningDocType(req));
			responseCodeElement = new ResponseCodeElement();
			rootElement = new RootElement();
			responseCodeElement.setHttpCode(HttpStatus.OK.value());
			responseCodeElement.setResult("Success");
			rootElement.setResponseCode(responseCodeElement);
			// The result element is attached only on success; error responses come solely from
			// getXMLStructureObjectForError.
			rootElement.setResultElement(resultElement);
			resp.setStatus(HttpStatus.OK.value());
		} catch (Exception exception) {
			WebServicesException webServiceException = toWebServicesException(exception);
			RestError restError = webServiceException.getRestError();
			rootElement = webServiceHelper.getXMLStructureObjectForError(restError.getStatus(), restError.getMessage(),
					restError.getCode());
			resp.setStatus(restError.getStatus().value());
		}
		return new ModelAndView("root", "object", rootElement);
	}

	/**
	 * This API copies a Document Type from one batch class to other.
	 * 
	 * @param req {@link HttpServletRequest}
	 * @param resp {@link HttpServletResponse}
	 * @return {@link ModelAndView}
	 */
	@RequestMapping (value = "/copyDocumentType", method = RequestMethod.POST)
	public ModelAndView copyDocumentType(HttpServletRequest req, HttpServletResponse resp) {
		LOGGER.info("Start processing web service for upload Files for Learning");
		try {
			// Copies a document type between batch classes; the source and target are read from
			// the request by the helper.
			webServiceHelper.processCopyDocumentType(req);
			responseCodeElement = new ResponseCodeElement();
			rootElement = new RootElement();
			responseCodeElement.setHttpCode(HttpStatus.OK.value());
			responseCodeElement.setResult("Success");
			rootElement.setResponseCode(responseCodeElement);
			resp.setStatus(HttpStatus.OK.value());
		} catch (Exception exception) {
			WebServicesException webServiceException = toWebServicesException(exception);
			RestError restError = webServiceException.getRestError();
			rootElement = webServiceHelper.getXMLStructureObjectForError(restError.getStatus(), restError.getMessage(),
					restError.getCode());
			resp.setStatus(restError.getStatus().value());
		}
		return new ModelAndView("root", "object", rootElement);
	}

	/**
	 * Create hocr XML.
	 * 
	 * @param req {@link HttpServletRequest}
	 * @param resp {@link HttpServletResponse}
	 * @return {@link ModelAndView}
	 */
	@RequestMapping (value = "/createHOCRforBatchClass", method = RequestMethod.POST)
	public ModelAndView createHOCRXML(HttpServletRequest req, HttpServletResponse resp) {
		LOGGER.info("Start processing web service for create hocr for batch class");
		try {
			// The helper receives the response as well as the request, unlike most endpoints here.
			webServiceHelper.processCreateHOCRXML(req, resp);
			responseCodeElement = new ResponseCodeElement();
			rootElement = new RootElement();
			responseCodeElement.setHttpCode(HttpStatus.OK.value());
			responseCodeElement.setResult("Success");
			rootElement.setResponseCode(responseCodeElement);
			resp.setStatus(HttpStatus.OK.value());
		} catch (Exception exception) {
			WebServicesException webServiceException = toWebServicesException(exception);
			RestError restError = webServiceException.getRestError();
			rootElement = webServiceHelper.getXMLStructureObjectForError(restError.getStatus(), restError.getMessage(),
					restError.getCode());
			resp.setStatus(restError.getStatus().value());
		}
		return new ModelAndView("root", "object", rootElement);
	}

	/**
	 * Process table extractor.
	 * 
	 * @param req {@link HttpServletRequest}
	 * @param resp {@link HttpServletResponse}
	 * @return {@link ModelAndView}
	 */
	@RequestMapping (value = "/tableExtractionHOCR", method = RequestMethod.POST)
	@ResponseBody
	@LicensedWebService
	public ModelAndView tableExtractionHOCR(HttpServletRequest req, HttpServletResponse resp) {
		// Declared outside the try because only the generic catch branch assigns them.
		WebServicesException webServiceException;
		RestError restError;
		try {
			ResultElement resultElement = new ResultElement();
			responseCodeElement = new ResponseCodeElement();
			// Both elements are created before the helper call, so if it throws, rootElement
			// briefly holds an empty RootElement until an error branch replaces it.
			rootElement = new RootElement();
			// The extraction result is stored as the result body, as in performKVlearningDocType.
			resultElement.setResultBody(webServiceHelper.processtableExtractionHOCR(req, resp));
			responseCodeElement.setHttpCode(HttpStatus.OK.value());
			responseCodeElement.setResult("Success");
			rootElement.setResponseCode(responseCodeElement);
			rootElement.setResultElement(resultElement);
			resp.setStatus(HttpStatus.OK.value());
		} catch (ValidationException validationException) {
			handleException(resp, validationException);
		} catch (InternalServerException internalServerException) {
			handleException(resp, internalServerException);
		} catch (Exception exception) {
			// Any other WebServicesException subtype is handled inline with the same steps
			// handleException performs.
			if (exception instanceof WebServicesException) {
				webServiceException = (WebServicesException) exception;
				restError = webServiceException.getRestError();
				rootElement = webServiceHelper.getXMLStructureObjectForError(restError.getStatus(), restError.getMessage(),
						restError.getCode());
				resp.setStatus(restError.getStatus().value());
			} else {
				// The non-WebServicesException path repeats toWebServicesException: log the cause,
				// then report a 500 with status and code both 500.
				LOGGER.error(TelrinexStringUtil.concatenate(exception, exception.getMessage()));
				HttpStatus status = HttpStatus.INTERNAL_SERVER_ERROR;
				int errorCode = HttpStatus.INTERNAL_SERVER_ERROR.value();
				restError = new RestError(status, errorCode, "Internal server error. Please check logs for further details.\n",
						exception.getMessage(), "http://docs.example/tag/web-services");
				// Routing the wrapped error through handleException sets both rootElement and the
				// response status.
				handleException(resp, new WebServicesException(
						"Internal server error. Please check logs for further details.\n", restError));
			}
		}

		return new ModelAndView("root", "object", rootElement);
	}

	/**
	 * Method to handle exception.
	 * 
	 * @param httpResponse {@link HttpServletResponse}
	 * @param webServiceException
	 */
	private void handleException(HttpServletResponse httpResponse, WebServicesException webServiceException) {
		// Writes the shared rootElement field; callers return that field afterwards.
		RestError restError = webServiceException.getRestError();
		rootElement = webServiceHelper.getXMLStructureObjectForError(restError.getStatus(), restError.getMessage(),
				restError.getCode());
		httpResponse.setStatus(restError.getStatus().value());
	}

	/**
	 * Returns the given exception as a {@link WebServicesException}, wrapping other exceptions as internal server errors.
	 * 
	 * @param exception {@link Exception}
	 * @return {@link WebServicesException}
	 */
	private WebServicesException toWebServicesException(Exception exception) {
		// A WebServicesException passes through unchanged, so a validation error keeps whatever
		// status its RestError carries.
		if (exception instanceof WebServicesException) {
			return (WebServicesException) exception;
		}
		// Logged here because the caller's response carries only the generic message, with the
		// cause's message in the RestError.
		LOGGER.error(TelrinexStringUtil.concatenate(exception, exception.getMessage()));
		// Status and numeric code are both 500, so clients see the same value in the HTTP status
		// and in the body's code.
		RestError restError = new RestError(HttpStatus.INTERNAL_SERVER_ERROR, HttpStatus.INTERNAL_SERVER_ERROR.value(),
				"Internal server error. Please check logs for further details.\n", exception.getMessage(),
				"http://docs.example/tag/web-services");
		return new WebServicesException("Internal server error. Please check logs for further details.\n", restError);
	}

	/**
	 * Delete documents.
	 * 
	 * @param req {@link HttpServletRequest}
	 * @param resp {@link HttpServletResponse}
	 * @return {@link ModelAndView}
	 */
	@RequestMapping (value = "/deleteDocuments", method = RequestMethod.POST)
	public ModelAndView deleteDocuments(HttpServletRequest req, HttpServletResponse resp) {
		LOGGER.info("Start processing web service for learning files.");
		try {

			// Both elements are built before deletion; on failure the catch replaces rootElement
			// with an error element.
			responseCodeElement = new ResponseCodeElement();
			rootElement = new RootElement();

			// The returned parameters decide whether learning is rerun; a null result leaves the
			// default message below.
			BatchClassParams batchClassParams = webServiceHelper.processDocumentDeletion(req);

			// Default result text, kept when the helper returns null, so the client is told
			// indexes were not relearned.
			responseCodeElement.setResult(TelrinexStringUtil.concatenate("Success",
					".Document(s) deleted successfully but indexes could not be relearned."));
			responseCodeElement.setHttpCode(HttpStatus.OK.value());

			if (null != batchClassParams) {
				// When learnFiles is true, learning reruns for the same identifier used by
				// /learnFile; if it throws, the catch returns an error even though deletion has
				// already happened.
				if (batchClassParams.isLearnFiles()) {
					webServiceHelper.performLearningForBatchClass(batchClassParams.getBatchClassIdentifier());
					responseCodeElement.setResult(TelrinexStringUtil.concatenate("Success",
							".Document(s) deleted successfully and indexes relearned."));
				} else {
					// When learnFiles is false, the result asks the caller to run learning
					// themselves.
					responseCodeElement.setResult(TelrinexStringUtil.concatenate("Success",
							". Please Learn Files to re-generate learning for different classification types."));
				}
			}
			// Attached only after the message is final, so the response carries whichever of the
			// three texts applied.
			rootElement.setResponseCode(responseCodeElement);
			resp.setStatus(HttpStatus.OK.value());
		} catch (Exception exception) {
			WebServicesException webServiceException = toWebServicesException(exception);
			RestError restError = webServiceException.getRestError();
			rootElement = webServiceHelper.getXMLStructureObjectForError(restError.getStatus(), restError.getMessage(),
					restError.getCode());
			resp.setStatus(restError.getStatus().value());
		}
		return new ModelAndView("root", "object", rootElement);
	}
}
