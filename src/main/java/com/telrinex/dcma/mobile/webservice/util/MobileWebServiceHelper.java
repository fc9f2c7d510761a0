package com.telrinex.dcma.mobile.webservice.util;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;
import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.BatchPlugin;
import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer.BatchPluginConfiguration;
import com.telrinex.dcma.batch.dao.xml.BatchSchemaDao;
import com.telrinex.dcma.batch.responseXML.ErrorElement;
import com.telrinex.dcma.batch.responseXML.ResponseCodeElement;
import com.telrinex.dcma.batch.responseXML.RootElement;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.batch.schema.HocrPages.HocrPage.Spans.Span;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.common.KVPageProcessPluginProperty;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.common.DCMABusinessException;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.BatchInstance;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.da.service.BatchInstanceService;
import com.telrinex.dcma.da.service.DocumentTypeService;
import com.telrinex.dcma.docassembler.DocumentAssemblerProperties;
import com.telrinex.dcma.docassembler.classification.kvpp.process.KVPageProcessHelper;
import com.telrinex.dcma.docassembler.constant.DocumentAssemblerConstants;
import com.telrinex.dcma.imagemagick.service.ImageProcessService;
import com.telrinex.dcma.mobile.webservice.constants.WebServiceConstants;
import com.telrinex.dcma.mobile.webservice.customexceptions.InternalServerException;
import com.telrinex.dcma.mobile.webservice.customexceptions.ValidationException;
import com.telrinex.dcma.mobile.webservice.customexceptions.WebServicesException;
import com.telrinex.dcma.mobile.webservice.exceptionhandler.RestError;
import com.telrinex.dcma.nuance.NuanceReader;
import com.telrinex.dcma.paragraph.extraction.ParagraphExtraction;
import com.telrinex.dcma.regexpp.service.KVPageProcessService;
import com.telrinex.dcma.util.CustomFileFilter;
import com.telrinex.dcma.util.FileType;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * The work of the mobile web services: a batch uploaded from a device (its batch XML and page files) becomes a batch
 * instance, or is saved into its batch class's UNC folder; errors become the services' XML answer.
 */
public class MobileWebServiceHelper {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(MobileWebServiceHelper.class);

	/**
	 * Request parameter naming the folder a saved batch gets in the UNC folder.
	 */
	private static final String BATCH_NAME = "batchName";

	/**
	 * Ending of an HOCR file's name.
	 */
	private static final String HOCR_FILE_ENDING = "_HOCR.xml";

	/**
	 * Status of a service not yet finished.
	 */
	private static final String IN_PROGRESS = "In progress";

	/**
	 * Services started by {@link #initiateOCRClassifyExtractService}, by token, until their status is told finished.
	 */
	private final Map<String, Future<String>> runningServices = new ConcurrentHashMap<String, Future<String>>();

	/**
	 * Runs the started services, one at a time, in a daemon thread.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
		final Thread thread = new Thread(task, "mobile-ocr-classify-extract");
		thread.setDaemon(true);
		return thread;
	});

	@Autowired
	private BatchClassService batchClassService;

	@Autowired
	private BatchInstanceService batchInstanceService;

	@Autowired
	private BatchSchemaService batchSchemaService;

	@Autowired
	private BatchSchemaDao batchSchemaDao;

	@Autowired
	@Qualifier("batchClassPluginPropertiesService")
	private PluginPropertiesService batchClassPluginPropertiesService;

	@Autowired
	private DocumentTypeService documentTypeService;

	@Autowired
	private NuanceReader nuanceReader;

	@Autowired
	private KVPageProcessService kvPageProcessService;

	@Autowired
	private ParagraphExtraction paragraphExtraction;

	@Autowired
	private ImageProcessService imageProcessService;

	/**
	 * Makes a batch instance of an upload (parameter batchClassIdentifier, a batch XML file and the page files): a new
	 * batch instance row and its folder &lt;batch base folder&gt;/&lt;batch instance&gt; holding the page files and
	 * &lt;batch instance&gt;_batch.xml, the uploaded batch XML with the batch instance's identifier, batch class and local
	 * path.
	 * 
	 * @param req {@link HttpServletRequest} the multipart upload
	 * @return {@link String} the success message and the batch instance's identifier
	 * @throws WebServicesException if the upload is not multipart, the batch class is unknown or the batch XML missing or
	 *             invalid
	 */
	public String processMobileBatchUpload(final HttpServletRequest req) throws WebServicesException {
		final MultipartHttpServletRequest multipartRequest = getMultipartRequest(req);
		final BatchClass batchClass = getBatchClass(req);
		final MultipartFile batchXmlFile = getBatchXmlFile(multipartRequest);
		final BatchInstance batchInstance = new BatchInstance();
		batchInstance.setIdentifier(TelrinexStringUtil.concatenate("BI", Long.toHexString(System.currentTimeMillis()).toUpperCase(
				Locale.ROOT)));
		batchInstance.setBatchClass(batchClass);
		final File batchFolder = new File(batchSchemaService.getBaseFolderLocation(), batchInstance.getIdentifier());
		copyFiles(multipartRequest, batchFolder);
		final File uploadedXml = new File(batchFolder, new File(batchXmlFile.getOriginalFilename()).getName());
		final Batch batch;
		try {
			batch = (Batch) batchSchemaDao.getObjectFromFilePath(uploadedXml.getPath());
		} catch (final DCMABusinessException exception) {
			deleteFolder(batchFolder);
			throw new ValidationException(WebServiceConstants.INPUT_XML_NOT_FOUND_MESSAGE, createRestError(
					WebServiceConstants.INPUT_XML_NOT_FOUND_MESSAGE, exception.getMessage(),
					WebServiceConstants.INVALID_ARGUMENTS_IN_XML_INPUT_CODE));
		}
		uploadedXml.delete();
		batch.setBatchInstanceIdentifier(batchInstance.getIdentifier());
		batch.setBatchClassIdentifier(batchClass.getIdentifier());
		batch.setBatchLocalPath(batchSchemaService.getBaseFolderLocation());
		batchSchemaDao.update(batch, new File(batchFolder, TelrinexStringUtil.concatenate(batchInstance.getIdentifier(),
				"_batch.xml")).getPath());
		batchInstanceService.createBatchInstance(batchInstance);
		LOGGER.info("Mobile upload became batch instance ", batchInstance.getIdentifier());
		return TelrinexStringUtil.concatenate(WebServiceConstants.BATCH_UPLOADED_SUCCESS_MESSAGE, " Batch instance: ",
				batchInstance.getIdentifier());
	}

	/**
	 * Saves an upload (parameter batchClassIdentifier, optional batchName, a batch XML file and the other files) into the
	 * batch class's UNC folder, as the folder &lt;batchName&gt; (default: the batch XML's name without its extension).
	 * 
	 * @param req {@link HttpServletRequest} the multipart upload
	 * @return {@link String} the success message
	 * @throws WebServicesException if the upload is not multipart, the batch class is unknown or has no UNC folder, the
	 *             batch XML is missing or the folder exists already
	 */
	public String copyContentFromMobileToUNC(final HttpServletRequest req) throws WebServicesException {
		final MultipartHttpServletRequest multipartRequest = getMultipartRequest(req);
		final BatchClass batchClass = getBatchClass(req);
		final MultipartFile batchXmlFile = getBatchXmlFile(multipartRequest);
		if (TelrinexStringUtil.isNullOrEmpty(batchClass.getUncFolder())) {
			throw new InternalServerException(WebServiceConstants.INTERNAL_SERVER_ERROR_MESSAGE, createRestError(
					WebServiceConstants.INTERNAL_SERVER_ERROR_MESSAGE, "The batch class has no UNC folder.",
					WebServiceConstants.INTERNAL_SERVER_ERROR_CODE));
		}
		String batchName = req.getParameter(BATCH_NAME);
		if (TelrinexStringUtil.isNullOrEmpty(batchName)) {
			final String xmlName = new File(batchXmlFile.getOriginalFilename()).getName();
			batchName = xmlName.substring(0, xmlName.lastIndexOf('.'));
		}
		final File batchFolder = new File(batchClass.getUncFolder(), new File(batchName).getName());
		if (batchFolder.exists()) {
			final String message = TelrinexStringUtil.concatenate("Batch name already exists: ", batchFolder.getName());
			throw new ValidationException(message, createRestError(message, batchFolder.getPath(),
					WebServiceConstants.BATCH_NAME_ALREADY_EXIST_EXCEPTION_CODE));
		}
		copyFiles(multipartRequest, batchFolder);
		LOGGER.info("Mobile upload saved in ", batchFolder.getPath());
		return WebServiceConstants.FILE_UPLOAD_SUCCESS_MSG;
	}

	/**
	 * OCRs, classifies and extracts the images of an upload (parameter batchClassIdentifier, image files) at once.
	 * 
	 * @param req {@link HttpServletRequest} the multipart upload
	 * @param resp {@link HttpServletResponse} the response; with isSearchablePDF it receives the searchable PDF
	 * @param isSearchablePDF boolean true to answer with a searchable PDF of the images
	 * @return {@link String} the batch XML of the classified documents with their extracted fields
	 * @throws WebServicesException if the upload is invalid or a step fails
	 */
	public String performExtraction(final HttpServletRequest req, final HttpServletResponse resp, final boolean isSearchablePDF)
			throws WebServicesException {
		final BatchClass batchClass = getBatchClass(req);
		final File folder = saveImages(getMultipartRequest(req));
		try {
			return ocrClassifyExtract(batchClass, folder, isSearchablePDF ? resp : null);
		} finally {
			deleteFolder(folder);
		}
	}

	/**
	 * Starts the OCR, classification and extraction of the images of an upload (as {@link #performExtraction}) in the
	 * background.
	 * 
	 * @param req {@link HttpServletRequest} the multipart upload
	 * @return {@link String} the token whose status {@link #checkWebServiceStatus} tells
	 * @throws WebServicesException if the upload is invalid
	 */
	public String initiateOCRClassifyExtractService(final HttpServletRequest req) throws WebServicesException {
		final BatchClass batchClass = getBatchClass(req);
		final File folder = saveImages(getMultipartRequest(req));
		final String token = folder.getName();
		runningServices.put(token, executor.submit(() -> ocrClassifyExtract(batchClass, folder, null)));
		LOGGER.info("Started OCR, classification and extraction ", token);
		return token;
	}

	/**
	 * Tells the status of a service started by {@link #initiateOCRClassifyExtractService}.
	 * 
	 * @param resp {@link HttpServletResponse} the response
	 * @param webServiceToken {@link String} the token
	 * @param downloadHocrSwitch {@link String} "true" to keep the HOCR files of a finished service and answer with their
	 *            paths (for /download) after the batch XML; else they are deleted with the service
	 * @return {@link String} "In progress", or the batch XML of the finished service
	 * @throws WebServicesException if the token is unknown or the service failed
	 */
	public String checkWebServiceStatus(final HttpServletResponse resp, final String webServiceToken,
			final String downloadHocrSwitch) throws WebServicesException {
		final Future<String> service = null == webServiceToken ? null : runningServices.get(webServiceToken);
		if (null == service) {
			final String message = TelrinexStringUtil.concatenate("Unknown ocrToken ", webServiceToken);
			throw new ValidationException(message, createRestError(message, message, WebServiceConstants.INVALID_PARAMETERS_CODE));
		}
		String result = IN_PROGRESS;
		if (service.isDone()) {
			runningServices.remove(webServiceToken);
			final File folder = new File(getWorkFolder(), webServiceToken);
			try {
				result = service.get();
				if (Boolean.parseBoolean(downloadHocrSwitch)) {
					final String[] hocrFiles = folder.list(new CustomFileFilter(false, HOCR_FILE_ENDING));
					Arrays.sort(hocrFiles);
					for (final String hocrFile : hocrFiles) {
						result = TelrinexStringUtil.concatenate(result, "\n", new File(folder, hocrFile).getAbsolutePath());
					}
				} else {
					deleteFolder(folder);
				}
			} catch (final InterruptedException | ExecutionException exception) {
				deleteFolder(folder);
				if (exception.getCause() instanceof WebServicesException) {
					throw (WebServicesException) exception.getCause();
				}
				throw new InternalServerException(WebServiceConstants.INTERNAL_SERVER_ERROR_MESSAGE, createRestError(
						WebServiceConstants.INTERNAL_SERVER_ERROR_MESSAGE, String.valueOf(exception.getCause()),
						WebServiceConstants.INTERNAL_SERVER_ERROR_CODE));
			}
		}
		return result;
	}

	/**
	 * Makes the services' XML answer for an error.
	 * 
	 * @param status {@link HttpStatus} the status answered
	 * @param message {@link String} the cause
	 * @param code int the service's error code
	 * @return {@link RootElement} the answer: its response code and the error
	 */
	public RootElement getXMLStructureObjectForError(final HttpStatus status, final String message, final int code) {
		final RootElement rootElement = new RootElement();
		rootElement.setResponseCode(new ResponseCodeElement(status.value(), WebServiceConstants.ERROR));
		rootElement.setErrorElement(new ErrorElement(code, message, WebServiceConstants.DEFAULT_URL));
		return rootElement;
	}

	/**
	 * OCRs the images of a folder, classifies the pages and extracts the fields of the documents.
	 * 
	 * @param batchClass {@link BatchClass} the batch class whose configuration is used
	 * @param folder {@link File} the folder holding the images
	 * @param pdfResponse {@link HttpServletResponse} the response to write a searchable PDF of the images to, or null
	 * @return {@link String} the batch XML of the documents
	 * @throws WebServicesException if a step fails
	 */
	private String ocrClassifyExtract(final BatchClass batchClass, final File folder, final HttpServletResponse pdfResponse)
			throws WebServicesException {
		final String batchClassIdentifier = batchClass.getIdentifier();
		try {
			final String[] images = folder.list(new CustomFileFilter(false, "tif", "tiff"));
			Arrays.sort(images);
			for (final String image : images) {
				nuanceReader.createOCRForTestFile(batchClassIdentifier, folder.getPath(), WebServiceConstants.SWITCH_OFF, image, folder
						.getPath(), WebServiceConstants.SWITCH_OFF, true);
			}
			final CustomFileFilter hocrFilter = new CustomFileFilter(false, HOCR_FILE_ENDING);
			if (images.length != folder.list(hocrFilter).length) {
				throw new DCMAApplicationException(WebServiceConstants.EXTRACTION_ERROR);
			}
			// classification: the key-value page process on the HOCR files, then the pages assembled into documents
			final List<Page> pages = kvPageProcessService.executeKeywordPageProcess(batchClassIdentifier, folder.getPath(), null,
					hocrFilter, false);
			final KVPageProcessHelper kvPageProcessHelper = new KVPageProcessHelper();
			kvPageProcessHelper.setBatchSchemaService(batchSchemaService);
			kvPageProcessHelper.setPluginPropertiesService(batchClassPluginPropertiesService);
			kvPageProcessHelper.setDocTypeService(documentTypeService);
			kvPageProcessHelper.setBatchClassID(batchClassIdentifier);
			kvPageProcessHelper.setPropertyMap(getDocumentAssemblerProperties(batchClassIdentifier));
			final BatchPluginConfiguration[] patterns = batchClassPluginPropertiesService.getPluginProperties(batchClassIdentifier,
					DocumentAssemblerConstants.KV_PAGE_PROCESS_PLUGIN, KVPageProcessPluginProperty.KEY_VALUE_PATTERNS);
			if (null == patterns || 1 != patterns.length) {
				throw new DCMAApplicationException(WebServiceConstants.INVALID_PARAM_DOCUMENT_ASSEMBLER_PLUGIN_MESSAGE);
			}
			kvPageProcessHelper.setBatchPluginConfiguration(patterns[0]);
			final Batch.Documents documents = new Batch.Documents();
			kvPageProcessHelper.createDocForPages(documents.getDocument(), pages, true);
			if (documents.getDocument().isEmpty()) {
				throw new DCMAApplicationException(WebServiceConstants.CLASSIFICATION_ERROR);
			}
			// extraction of the documents' fields
			final Batch batch = new Batch();
			batch.setBatchInstanceIdentifier(folder.getName());
			batch.setBatchClassIdentifier(batchClassIdentifier);
			batch.setBatchLocalPath(folder.getParent());
			batch.setDocuments(documents);
			paragraphExtraction.extractFieldsTestExtractionAPI(batchClassIdentifier, folder.getPath(), batch);
			if (null != pdfResponse) {
				writeSearchablePdf(folder, images, pdfResponse);
			}
			return batchSchemaDao.marshalObjectAsString(batch);
		} catch (DCMAApplicationException | DCMAException | IOException | DocumentException exception) {
			LOGGER.error(exception, WebServiceConstants.CLASSIFICATION_ERROR_MSG);
			throw new InternalServerException(WebServiceConstants.CLASSIFICATION_ERROR_MSG, createRestError(
					WebServiceConstants.CLASSIFICATION_ERROR_MSG, exception.getMessage(),
					WebServiceConstants.CANNOT_CLASSIFY_MULTIPAGE_HOCR_CODE));
		}
	}

	/**
	 * @return {@link Map} the value of each document assembler property of the batch class by its key
	 */
	private Map<String, String> getDocumentAssemblerProperties(final String batchClassIdentifier) throws DCMAApplicationException {
		final BatchPlugin plugin = batchClassPluginPropertiesService.getPluginProperties(batchClassIdentifier,
				DocumentAssemblerConstants.DOCUMENT_ASSEMBLER_PLUGIN);
		if (null == plugin) {
			throw new DCMAApplicationException(WebServiceConstants.INVALID_PARAM_DOCUMENT_ASSEMBLER_PLUGIN_MESSAGE);
		}
		final Map<String, String> propertyMap = new HashMap<String, String>();
		for (final DocumentAssemblerProperties property : DocumentAssemblerProperties.values()) {
			propertyMap.put(property.getPropertyKey(), plugin.getPluginConfigurationValue(property));
		}
		return propertyMap;
	}

	/**
	 * Writes a searchable PDF of the images to the response: each page its image (a PNG copy), with its HOCR words as
	 * invisible text over them.
	 */
	private void writeSearchablePdf(final File folder, final String[] images, final HttpServletResponse response)
			throws IOException, DocumentException, DCMAApplicationException {
		final ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		final com.itextpdf.text.Document document = new com.itextpdf.text.Document();
		final PdfWriter writer = PdfWriter.getInstance(document, pdf);
		final BaseFont font = BaseFont.createFont();
		for (final String imageName : images) {
			final String baseName = imageName.substring(0, imageName.lastIndexOf('.'));
			imageProcessService.generatePNGForImage(new File(folder, imageName), baseName + ".png");
			final Image image = Image.getInstance(new File(folder, baseName + ".png").getPath());
			image.setAbsolutePosition(0, 0);
			document.setPageSize(new Rectangle(image.getWidth(), image.getHeight()));
			document.setMargins(0, 0, 0, 0);
			if (document.isOpen()) {
				document.newPage();
			} else {
				document.open();
			}
			document.add(image);
			final PdfContentByte text = writer.getDirectContent();
			text.beginText();
			text.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_INVISIBLE);
			final String hocrFile = TelrinexStringUtil.concatenate(baseName, HOCR_FILE_ENDING);
			for (final Span span : batchSchemaService.getHOCR(new File(folder, hocrFile).getPath()).getHocrPage().get(0).getSpans()
					.getSpan()) {
				final Coordinates box = span.getCoordinates();
				text.setFontAndSize(font, Math.max(1, box.getY1().floatValue() - box.getY0().floatValue()));
				text.setTextMatrix(box.getX0().floatValue(), image.getHeight() - box.getY1().floatValue());
				text.showText(span.getValue());
			}
			text.endText();
		}
		document.close();
		response.setContentType("application/pdf");
		response.setHeader("Content-Disposition", "attachment; filename=searchable.pdf");
		response.getOutputStream().write(pdf.toByteArray());
		response.flushBuffer();
	}

	/**
	 * Writes the uploaded TIFF images into a new folder &lt;batch base folder&gt;/&lt;token&gt;.
	 */
	private File saveImages(final MultipartHttpServletRequest multipartRequest) throws WebServicesException {
		for (final List<MultipartFile> files : multipartRequest.getMultiFileMap().values()) {
			for (final MultipartFile file : files) {
				if (!FileUtils.isFileExtensionValid(file.getOriginalFilename(), "tif", "tiff")) {
					throw new ValidationException(WebServiceConstants.INVALID_TIF_FILE_NAME, createRestError(
							WebServiceConstants.INVALID_TIF_FILE_NAME, file.getOriginalFilename(),
							WebServiceConstants.UNSUPPORTED_FILE_TYPE_EXCEPTION_CODE));
				}
			}
		}
		final File folder = new File(getWorkFolder(), UUID.randomUUID().toString());
		copyFiles(multipartRequest, folder);
		return folder;
	}

	/**
	 * @return {@link File} the batch base folder, where the extraction writes the batch XML of a token's folder
	 */
	public File getWorkFolder() {
		return new File(batchSchemaService.getBaseFolderLocation());
	}

	private MultipartHttpServletRequest getMultipartRequest(final HttpServletRequest req) throws WebServicesException {
		if (!(req instanceof MultipartHttpServletRequest) || ((MultipartHttpServletRequest) req).getFileMap().isEmpty()) {
			throw new InternalServerException(WebServiceConstants.NOT_MULTIPART_REQUEST_MESSAGE, createRestError(
					WebServiceConstants.NOT_MULTIPART_REQUEST_MESSAGE, WebServiceConstants.INVALID_FILE_INPUT,
					WebServiceConstants.NOT_MULTIPART_REQUEST_CODE));
		}
		return (MultipartHttpServletRequest) req;
	}

	private BatchClass getBatchClass(final HttpServletRequest req) throws WebServicesException {
		final String batchClassIdentifier = req.getParameter(WebServiceConstants.BATCH_CLASS_IDENTIFIER);
		final BatchClass batchClass = TelrinexStringUtil.isNullOrEmpty(batchClassIdentifier) ? null : batchClassService
				.getBatchClassByIdentifier(batchClassIdentifier);
		if (null == batchClass) {
			throw new ValidationException(WebServiceConstants.INVALID_BATCH_CLASS_ID_MESSAGE, createRestError(
					WebServiceConstants.INVALID_BATCH_CLASS_ID_MESSAGE, batchClassIdentifier,
					WebServiceConstants.INVALID_BATCH_CLASS_ID_CODE));
		}
		return batchClass;
	}

	/**
	 * @return {@link MultipartFile} the one uploaded XML file
	 */
	private MultipartFile getBatchXmlFile(final MultipartHttpServletRequest multipartRequest) throws WebServicesException {
		MultipartFile batchXmlFile = null;
		int xmlFiles = 0;
		for (final List<MultipartFile> files : multipartRequest.getMultiFileMap().values()) {
			for (final MultipartFile file : files) {
				if (FileType.XML.getExtension().equalsIgnoreCase(FileUtils.getFileExtension(file.getOriginalFilename()))) {
					batchXmlFile = file;
					xmlFiles++;
				}
			}
		}
		if (1 != xmlFiles) {
			throw new ValidationException(WebServiceConstants.INPUT_XML_NOT_FOUND_MESSAGE, createRestError(
					WebServiceConstants.INPUT_XML_NOT_FOUND_MESSAGE, TelrinexStringUtil.concatenate(xmlFiles, " XML files sent"),
					WebServiceConstants.INVALID_PARAMETERS_CODE));
		}
		return batchXmlFile;
	}

	/**
	 * Writes each uploaded file, under its own name without folders, into a new folder.
	 */
	private void copyFiles(final MultipartHttpServletRequest multipartRequest, final File folder) throws WebServicesException {
		try {
			if (!folder.mkdirs()) {
				throw new IOException(TelrinexStringUtil.concatenate("Unable to make ", folder.getPath()));
			}
			for (final List<MultipartFile> files : multipartRequest.getMultiFileMap().values()) {
				for (final MultipartFile file : files) {
					file.transferTo(new File(folder, new File(file.getOriginalFilename()).getName()).getAbsoluteFile());
				}
			}
		} catch (final IOException ioException) {
			LOGGER.error(WebServiceConstants.ERROR_RESPONSE_AT_SERVER_MESSAGE, ioException);
			deleteFolder(folder);
			throw new InternalServerException(WebServiceConstants.CANNOT_GENERATE_STREAM_MESSAGE, createRestError(
					WebServiceConstants.CANNOT_GENERATE_STREAM_MESSAGE, ioException.getMessage(),
					WebServiceConstants.CANNOT_GENERATE_STREAM_CODE));
		}
	}

	private static void deleteFolder(final File folder) {
		LOGGER.info(WebServiceConstants.DELETING_WORKING_DIR_MESSAGE);
		FileUtils.deleteQuietly(folder);
	}

	/**
	 * @param code int the service's error code; its first three digits are the HTTP status
	 */
	private static RestError createRestError(final String message, final String developerMessage, final int code) {
		return new RestError(HttpStatus.valueOf(code / WebServiceConstants.DIVISOR_ERROR_CODE), code, message,
				developerMessage, WebServiceConstants.DEFAULT_URL);
	}
}
