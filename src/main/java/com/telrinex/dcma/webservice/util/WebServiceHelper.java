package com.telrinex.dcma.webservice.util;

import com.telrinex.dcma.batch.responseXML.ErrorElement;
import com.telrinex.dcma.batch.responseXML.ResponseCodeElement;
import com.telrinex.dcma.batch.responseXML.RootElement;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.BatchClassParams;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.classification.multidimensional.service.DimensionLearnService;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.constant.PageType;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.da.service.DocumentTypeService;
import com.telrinex.dcma.fuzzydb.service.FuzzyDBService;
import com.telrinex.dcma.lucene.LuceneEngine;
import com.telrinex.dcma.mobile.webservice.customexceptions.InternalServerException;
import com.telrinex.dcma.mobile.webservice.customexceptions.ValidationException;
import com.telrinex.dcma.mobile.webservice.customexceptions.WebServicesException;
import com.telrinex.dcma.mobile.webservice.exceptionhandler.RestError;
import com.telrinex.dcma.nuance.NuanceReader;
import com.telrinex.dcma.paragraph.extraction.ParagraphExtraction;
import com.telrinex.dcma.tableextraction.machine.MachineLearningTableExtraction;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * Helper of the application's web services (the REST web services of com.telrinex.dcma.webservice and the SOAP
 * service TelrinexSoapWebServiceImpl), which hold it as the Spring bean "webServiceHelper". The SOAP service's upload
 * calls none of its methods. The batch class web services take form parameters (multipart where files are sent); a
 * request the checks refuse throws a {@link ValidationException} (422), a failure an {@link InternalServerException}
 * (500).
 */
public class WebServiceHelper {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(WebServiceHelper.class);

	private static final String MORE_INFO_URL = "http://docs.example/tag/web-services";

	private static final String BATCH_CLASS_IDENTIFIER = "batchClassIdentifier";

	private static final String DOCUMENT_TYPE_NAME = "documentTypeName";

	private static final String HOCR_FILE_SUFFIX = "_HOCR.xml";

	private static final String ID = "id";

	private static final String[] IMAGE_EXTENSIONS = {"tif", "tiff"};

	@Autowired
	private BatchClassService batchClassService;

	@Autowired
	private DocumentTypeService documentTypeService;

	@Autowired
	private BatchSchemaService batchSchemaService;

	@Autowired
	private LuceneEngine luceneEngine;

	@Autowired
	private DimensionLearnService dimensionLearnService;

	@Autowired
	private FuzzyDBService fuzzyDBService;

	@Autowired
	private ParagraphExtraction paragraphExtraction;

	@Autowired
	private MachineLearningTableExtraction machineLearningTableExtraction;

	@Autowired
	private NuanceReader nuanceReader;

	private JdbcTemplate jdbcTemplate;

	private TransactionTemplate transactionTemplate;

	/**
	 * @param dataSource {@link DataSource} the application's database, whose rows the batch class services copy
	 */
	@Autowired
	public void setDataSource(final DataSource dataSource) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
	}

	/**
	 * @param transactionManager {@link PlatformTransactionManager} one copy is made in one transaction
	 */
	@Autowired
	public void setTransactionManager(final PlatformTransactionManager transactionManager) {
		this.transactionTemplate = new TransactionTemplate(transactionManager);
	}

	/**
	 * Makes the answer of a failed web service call.
	 * 
	 * @param status {@link HttpStatus} the HTTP status answered
	 * @param message {@link String} what failed
	 * @param code int the web service's error code
	 * @return {@link RootElement} the response code and the error
	 */
	public RootElement getXMLStructureObjectForError(final HttpStatus status, final String message, final int code) {
		final RootElement rootElement = new RootElement();
		rootElement.setResponseCode(new ResponseCodeElement(status.value(), message));
		rootElement.setErrorElement(new ErrorElement(code, message, MORE_INFO_URL));
		return rootElement;
	}

	/**
	 * @param message {@link String} what the request got wrong
	 * @param code int the web service's error code
	 * @return {@link RestError} a 422 Unprocessable Entity error
	 */
	public static RestError createUnprocessableEntityRestError(final String message, final int code) {
		return new RestError(HttpStatus.UNPROCESSABLE_ENTITY, code, message, message, MORE_INFO_URL);
	}

	/**
	 * Copies a batch class (parameters batchClassIdentifier, batchClassName, optional batchClassDescription): its row
	 * with its document types, their index fields and key-value rules, its modules, their plug-ins and configuration,
	 * under the identifier BC&lt;new id in hex&gt;, and its folder (samples, indexes, mappings).
	 * 
	 * @param req {@link HttpServletRequest}
	 * @throws WebServicesException if the batch class is unknown, the name is missing or the copy fails
	 */
	public void processCopyBatchClass(final HttpServletRequest req) throws WebServicesException {
		final BatchClass batchClass = getBatchClass(req.getParameter(BATCH_CLASS_IDENTIFIER));
		final String name = getRequiredParameter(req, "batchClassName");
		final String description = req.getParameter("batchClassDescription");
		final String identifier = inTransaction(status -> {
			final Map<String, Object> changes = new HashMap<String, Object>();
			changes.put("batch_class_name", name);
			if (null != description) {
				changes.put("batch_class_description", description);
			}
			changes.put("identifier", null);
			final long newId = copyRow("batch_class", jdbcTemplate.queryForMap("SELECT * FROM batch_class WHERE id = ?", batchClass
					.getId()), changes);
			final String newIdentifier = "BC" + Long.toHexString(newId).toUpperCase();
			jdbcTemplate.update("UPDATE batch_class SET identifier = ? WHERE id = ?", newIdentifier, newId);
			copyDocumentTypes(batchClass.getId(), newId, null);
			for (final Map<String, Object> module : jdbcTemplate.queryForList("SELECT * FROM batch_class_module WHERE batch_class_id = ?",
					batchClass.getId())) {
				final long newModuleId = copyRow("batch_class_module", module, Collections.singletonMap("batch_class_id", newId));
				copyChildRows("batch_class_plugin", "batch_class_module_id", (Long) module.get(ID), newModuleId,
						"batch_class_plugin_config", "batch_class_plugin_id");
			}
			return newIdentifier;
		});
		copyFolder(new File(batchSchemaService.getBaseFolderLocation(), batchClass.getIdentifier()), new File(batchSchemaService
				.getBaseFolderLocation(), identifier));
		LOGGER.info("Batch class ", batchClass.getIdentifier(), " copied to ", identifier);
	}

	/**
	 * Copies a document type (parameters batchClassIdentifier, documentTypeName) with its index fields and key-value rules
	 * to another batch class (parameter toBatchClassIdentifier), and its learning samples.
	 * 
	 * @param req {@link HttpServletRequest}
	 * @throws WebServicesException if a batch class or the document type is unknown, the other batch class has a
	 *             document type of that name already or the copy fails
	 */
	public void processCopyDocumentType(final HttpServletRequest req) throws WebServicesException {
		final BatchClass from = getBatchClass(req.getParameter(BATCH_CLASS_IDENTIFIER));
		final BatchClass to = getBatchClass(req.getParameter("toBatchClassIdentifier"));
		final String documentTypeName = getDocumentTypeName(req, from.getIdentifier());
		if (null != documentTypeService.getDocTypeByBatchClassAndDocTypeName(to.getIdentifier(), documentTypeName)) {
			throw validationError(TelrinexStringUtil.concatenate("Document type ", documentTypeName, " exists in batch class ", to
					.getIdentifier()), 422703);
		}
		inTransaction(status -> {
			copyDocumentTypes(from.getId(), to.getId(), documentTypeName);
			return null;
		});
		copyFolder(new File(batchSchemaService.getSearchClassSamplePath(from.getIdentifier(), false), documentTypeName), new File(
				batchSchemaService.getSearchClassSamplePath(to.getIdentifier(), false), documentTypeName));
	}

	/**
	 * Creates a document type (parameters batchClassIdentifier, documentTypeName, optional documentTypeDescription and
	 * minConfidenceThreshold) and puts its images (TIFF files sent) into its first page learning folder.
	 * 
	 * @param req {@link HttpServletRequest} multipart
	 * @throws WebServicesException if the batch class is unknown, the name is missing or taken, a file is no TIFF or
	 *             the files cannot be saved
	 */
	public void documentTypeCreation(final HttpServletRequest req) throws WebServicesException {
		final BatchClass batchClass = getBatchClass(req.getParameter(BATCH_CLASS_IDENTIFIER));
		final String documentTypeName = getRequiredParameter(req, DOCUMENT_TYPE_NAME);
		if (!documentTypeName.equals(FilenameUtils.getName(documentTypeName)) || ".".equals(documentTypeName) || "..".equals(
				documentTypeName)) {
			throw validationError("Invalid document type name " + documentTypeName, 422702);
		}
		if (null != documentTypeService.getDocTypeByBatchClassAndDocTypeName(batchClass.getIdentifier(), documentTypeName)) {
			throw validationError(TelrinexStringUtil.concatenate("Document type ", documentTypeName, " exists in batch class ",
					batchClass.getIdentifier()), 422703);
		}
		final List<MultipartFile> images = getFiles(req, IMAGE_EXTENSIONS);
		final String threshold = req.getParameter("minConfidenceThreshold");
		float minConfidenceThreshold = 0f;
		if (!TelrinexStringUtil.isNullOrEmpty(threshold)) {
			try {
				minConfidenceThreshold = Float.parseFloat(threshold);
			} catch (final NumberFormatException numberFormatException) {
				throw validationError("Invalid minConfidenceThreshold " + threshold, 422702);
			}
		}
		final Map<String, Object> row = new HashMap<String, Object>();
		row.put("batch_class_id", batchClass.getId());
		row.put("document_type_name", documentTypeName);
		row.put("document_type_description", req.getParameter("documentTypeDescription"));
		row.put("min_confidence_threshold", minConfidenceThreshold);
		inTransaction(status -> {
			final long id = new SimpleJdbcInsert(jdbcTemplate).withTableName("document_type").usingGeneratedKeyColumns(ID)
					.executeAndReturnKey(row).longValue();
			jdbcTemplate.update("UPDATE document_type SET identifier = ? WHERE id = ?", "DT" + Long.toHexString(id).toUpperCase(), id);
			return null;
		});
		saveFiles(images, getLearnFolder(batchClass.getIdentifier(), documentTypeName, PageType.FIRST_PAGE));
	}

	/**
	 * Puts learning files (TIFF images and their _HOCR.xml files) into the learning folder of a page type (parameter
	 * pageType: First_Page, Middle_Page or Last_Page; First_Page when not given) of a document type (parameters
	 * batchClassIdentifier, documentTypeName).
	 * 
	 * @param req {@link HttpServletRequest} multipart
	 * @throws WebServicesException if the batch class, document type or page type is unknown, a file is of another type
	 *             or the files cannot be saved
	 */
	public void getUploadFilesforLearning(final HttpServletRequest req) throws WebServicesException {
		final BatchClass batchClass = getBatchClass(req.getParameter(BATCH_CLASS_IDENTIFIER));
		final String documentTypeName = getDocumentTypeName(req, batchClass.getIdentifier());
		final String pageTypeName = req.getParameter("pageType");
		PageType pageType = PageType.FIRST_PAGE;
		if (!TelrinexStringUtil.isNullOrEmpty(pageTypeName)) {
			pageType = null;
			for (final PageType type : PageType.values()) {
				if (type.getPageType().equalsIgnoreCase("_" + pageTypeName)) {
					pageType = type;
				}
			}
			if (null == pageType) {
				throw validationError("Invalid page type " + pageTypeName + ": First_Page, Middle_Page or Last_Page", 422704);
			}
		}
		final List<MultipartFile> files = getFiles(req, "tif", "tiff", "xml");
		saveFiles(files, getLearnFolder(batchClass.getIdentifier(), documentTypeName, pageType));
	}

	/**
	 * Learns a batch class's samples again: its search classification index and its multidimensional weights.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @throws WebServicesException if the batch class is unknown, has no samples, or learning fails
	 */
	public void performLearningForBatchClass(final String batchClassIdentifier) throws WebServicesException {
		final BatchClass batchClass = getBatchClass(batchClassIdentifier);
		if (!new File(batchSchemaService.getSearchClassSamplePath(batchClass.getIdentifier(), false)).isDirectory()) {
			throw validationError("No learning files for batch class " + batchClassIdentifier, 422705);
		}
		try {
			luceneEngine.learnSampleHOCRFilesForMachineLearning(batchClassIdentifier, false, true);
			dimensionLearnService.learnWeights(batchClassIdentifier, documentTypeService
					.getGlobalDocTypeByBatchClassIdentifier(batchClassIdentifier));
		} catch (final Exception exception) {
			throw internalError("Learning failed for batch class " + batchClassIdentifier, exception);
		}
	}

	/**
	 * Learns the fuzzy DB index of a batch class (parameter batchClassIdentifier), or of one of its document types
	 * (parameter documentTypeName).
	 * 
	 * @param req {@link HttpServletRequest}
	 * @throws WebServicesException if the batch class or document type is unknown, or learning fails
	 */
	public void performFuzzyDBLearning(final HttpServletRequest req) throws WebServicesException {
		final BatchClass batchClass = getBatchClass(req.getParameter(BATCH_CLASS_IDENTIFIER));
		try {
			if (TelrinexStringUtil.isNullOrEmpty(req.getParameter(DOCUMENT_TYPE_NAME))) {
				fuzzyDBService.learnDataBase(batchClass.getIdentifier());
			} else {
				fuzzyDBService.learnDatabaseForDocumentType(batchClass.getIdentifier(), getDocumentTypeName(req, batchClass
						.getIdentifier()));
			}
		} catch (final WebServicesException webServicesException) {
			throw webServicesException;
		} catch (final Exception exception) {
			throw internalError("Fuzzy DB learning failed for batch class " + batchClass.getIdentifier(), exception);
		}
	}

	/**
	 * Extracts the key-value fields of a document type (parameters batchClassIdentifier, documentTypeName) from the pages
	 * sent (their _HOCR.xml files, one page each, in the order sent) with the batch class's key-value rules.
	 * 
	 * @param req {@link HttpServletRequest} multipart
	 * @return {@link String} the batch XML of one document of that type, with its extracted document level fields
	 * @throws WebServicesException if the batch class or document type is unknown, a file is no HOCR file, or the
	 *             extraction fails
	 */
	public String processKVLearningDocType(final HttpServletRequest req) throws WebServicesException {
		final BatchClass batchClass = getBatchClass(req.getParameter(BATCH_CLASS_IDENTIFIER));
		return extractFromPages(req, batchClass, (batchIdentifier, folder) -> paragraphExtraction.extractFieldsTestExtractionAPI(
				batchClass.getIdentifier(), folder.getPath(), batchSchemaService.getBatch(batchIdentifier)));
	}

	/**
	 * Runs an extraction on the pages sent (their _HOCR.xml files) as one document of a document type (parameter
	 * documentTypeName): in a batch folder of their own, &lt;base&gt;/WS&lt;random&gt;, deleted afterwards.
	 * 
	 * @param req {@link HttpServletRequest} multipart
	 * @param batchClass {@link BatchClass}
	 * @param extraction {@link PageExtraction}
	 * @return {@link String} the batch XML after the extraction
	 * @throws WebServicesException if the document type is unknown, a file is no HOCR file, or the extraction fails
	 */
	private String extractFromPages(final HttpServletRequest req, final BatchClass batchClass, final PageExtraction extraction)
			throws WebServicesException {
		final String documentTypeName = getDocumentTypeName(req, batchClass.getIdentifier());
		final List<MultipartFile> hocrFiles = getFiles(req, HOCR_FILE_SUFFIX);
		final String batchIdentifier = "WS" + UUID.randomUUID().toString().replace("-", "");
		final File folder = new File(batchSchemaService.getBaseFolderLocation(), batchIdentifier);
		try {
			saveFiles(hocrFiles, folder);
			final StringBuilder pages = new StringBuilder();
			for (int index = 0; index < hocrFiles.size(); index++) {
				pages.append("<Page><Identifier>PG").append(index).append("</Identifier><HocrFileName>").append(StringEscapeUtils
						.escapeXml(FilenameUtils.getName(hocrFiles.get(index).getOriginalFilename()))).append("</HocrFileName></Page>");
			}
			final File batchXml = new File(folder, batchIdentifier + "_batch.xml");
			Files.write(batchXml.toPath(), TelrinexStringUtil.concatenate("<Batch><BatchInstanceIdentifier>", batchIdentifier,
					"</BatchInstanceIdentifier><BatchClassIdentifier>", batchClass.getIdentifier(),
					"</BatchClassIdentifier><BatchLocalPath>", StringEscapeUtils.escapeXml(folder.getParent()),
					"</BatchLocalPath><Documents><Document><Identifier>DOC1</Identifier><Type>", StringEscapeUtils.escapeXml(
							documentTypeName), "</Type><Pages>", pages, "</Pages></Document></Documents></Batch>").getBytes(
					StandardCharsets.UTF_8));
			extraction.extract(batchIdentifier, folder);
			return new String(Files.readAllBytes(batchXml.toPath()), StandardCharsets.UTF_8);
		} catch (final WebServicesException webServicesException) {
			throw webServicesException;
		} catch (final Exception exception) {
			throw internalError("Extraction failed for document type " + documentTypeName, exception);
		} finally {
			org.apache.commons.io.FileUtils.deleteQuietly(folder);
		}
	}

	/**
	 * An extraction run on the pages sent.
	 */
	private interface PageExtraction {

		/**
		 * @param batchIdentifier {@link String} the identifier of the pages' batch
		 * @param folder {@link File} its folder, holding its batch XML and the pages' HOCR files
		 * @throws Exception if the extraction fails
		 */
		void extract(String batchIdentifier, File folder) throws Exception;
	}

	/**
	 * Makes the HOCR files (&lt;image&gt;_HOCR.xml beside each image) of a batch class's learning images (parameter
	 * batchClassIdentifier) with the OCR engine; parameter overwrite true makes them again where they exist, fontSwitch
	 * (ON or OFF, default OFF) asks the engine for the fonts.
	 * 
	 * @param req {@link HttpServletRequest}
	 * @param resp {@link HttpServletResponse}
	 * @throws WebServicesException if the batch class is unknown or has no learning files, or the OCR fails (also when
	 *             the licence grants no OCR cores)
	 */
	public void processCreateHOCRXML(final HttpServletRequest req, final HttpServletResponse resp) throws WebServicesException {
		final BatchClass batchClass = getBatchClass(req.getParameter(BATCH_CLASS_IDENTIFIER));
		final String sampleFolder = batchSchemaService.getSearchClassSamplePath(batchClass.getIdentifier(), false);
		if (!new File(sampleFolder).isDirectory()) {
			throw validationError("No learning files for batch class " + batchClass.getIdentifier(), 422705);
		}
		final String fontSwitch = req.getParameter("fontSwitch");
		try {
			nuanceReader.generateHOCRFilesForDirectory(sampleFolder, batchClass.getIdentifier(), Boolean.parseBoolean(req
					.getParameter("overwrite")), TelrinexStringUtil.isNullOrEmpty(fontSwitch) ? "OFF" : fontSwitch);
		} catch (final DCMAApplicationException dcmaApplicationException) {
			throw internalError("HOCR files could not be made for batch class " + batchClass.getIdentifier() + ": "
					+ dcmaApplicationException.getMessage(), dcmaApplicationException);
		}
	}

	/**
	 * Extracts the tables of a document type (parameters batchClassIdentifier, documentTypeName) from the pages sent
	 * (their _HOCR.xml files, one page each, in the order sent) with the machine-learning table extraction and what the
	 * batch class has learnt; the pages are a batch instance of the batch class while they are read.
	 * 
	 * @param req {@link HttpServletRequest} multipart
	 * @param resp {@link HttpServletResponse}
	 * @return {@link String} the batch XML of one document of that type, with its extracted tables
	 * @throws WebServicesException if the batch class or document type is unknown, a file is no HOCR file, or the
	 *             extraction fails
	 */
	public String processtableExtractionHOCR(final HttpServletRequest req, final HttpServletResponse resp)
			throws WebServicesException {
		final BatchClass batchClass = getBatchClass(req.getParameter(BATCH_CLASS_IDENTIFIER));
		return extractFromPages(req, batchClass, (batchIdentifier, folder) -> {
			jdbcTemplate.update("INSERT INTO batch_instance (identifier, batch_class_id) VALUES (?, ?)", batchIdentifier, batchClass
					.getId());
			try {
				machineLearningTableExtraction.extractTables(batchIdentifier);
			} finally {
				jdbcTemplate.update("DELETE FROM batch_instance WHERE identifier = ?", batchIdentifier);
			}
		});
	}

	/**
	 * Deletes learning samples (parameter fileName, once for each image) of a document type (parameter
	 * documentTypeName): each image with its _HOCR.xml file, from each page type folder. The batch class and whether its
	 * samples are learnt again afterwards are the file part batchClassParams, a BatchClassParams XML document.
	 * 
	 * @param req {@link HttpServletRequest} multipart
	 * @return {@link BatchClassParams} the batch class and whether its samples are learnt again
	 * @throws WebServicesException if the parameters are missing or unknown, or no such sample exists
	 */
	public BatchClassParams processDocumentDeletion(final HttpServletRequest req) throws WebServicesException {
		final MultipartFile paramsFile = getMultipartRequest(req).getFile("batchClassParams");
		if (null == paramsFile) {
			throw validationError("No batchClassParams XML file sent", 422706);
		}
		BatchClassParams batchClassParams;
		try (InputStream paramsStream = paramsFile.getInputStream()) {
			batchClassParams = (BatchClassParams) JAXBContext.newInstance(BatchClassParams.class).createUnmarshaller().unmarshal(
					paramsStream);
		} catch (final JAXBException | IOException exception) {
			throw validationError("Invalid batchClassParams XML file: " + exception, 422706);
		}
		final BatchClass batchClass = getBatchClass(batchClassParams.getBatchClassIdentifier());
		final String documentTypeName = getDocumentTypeName(req, batchClass.getIdentifier());
		final String[] fileNames = req.getParameterValues("fileName");
		if (null == fileNames) {
			throw validationError("No fileName given", 422702);
		}
		for (final String fileName : fileNames) {
			boolean isDeleted = false;
			for (final PageType pageType : PageType.values()) {
				final File image = new File(getLearnFolder(batchClass.getIdentifier(), documentTypeName, pageType), FilenameUtils
						.getName(fileName));
				final File hocr = new File(image.getParentFile(), FilenameUtils.getBaseName(image.getName()) + HOCR_FILE_SUFFIX);
				isDeleted |= image.delete();
				hocr.delete();
			}
			if (!isDeleted) {
				throw validationError(TelrinexStringUtil.concatenate("No learning file ", fileName, " of document type ",
						documentTypeName), 422707);
			}
		}
		return batchClassParams;
	}

	/**
	 * @param identifier {@link String} a batch class identifier from the request
	 * @return {@link BatchClass} the batch class
	 * @throws ValidationException if it is missing or no batch class has it
	 */
	private BatchClass getBatchClass(final String identifier) throws ValidationException {
		final BatchClass batchClass = TelrinexStringUtil.isNullOrEmpty(identifier) ? null : batchClassService
				.getBatchClassByIdentifier(identifier);
		if (null == batchClass) {
			throw validationError("Invalid batch class identifier: " + identifier, 422701);
		}
		return batchClass;
	}

	/**
	 * @param req {@link HttpServletRequest}
	 * @param batchClassIdentifier {@link String}
	 * @return {@link String} the parameter documentTypeName, a document type of the batch class
	 * @throws ValidationException if it is missing or the batch class has no such document type
	 */
	private String getDocumentTypeName(final HttpServletRequest req, final String batchClassIdentifier)
			throws ValidationException {
		final String documentTypeName = getRequiredParameter(req, DOCUMENT_TYPE_NAME);
		if (null == documentTypeService.getDocTypeByBatchClassAndDocTypeName(batchClassIdentifier, documentTypeName)) {
			throw validationError(TelrinexStringUtil.concatenate("Invalid document type ", documentTypeName, " for batch class ",
					batchClassIdentifier), 422703);
		}
		return documentTypeName;
	}

	/**
	 * @param req {@link HttpServletRequest}
	 * @param name {@link String}
	 * @return {@link String} the parameter's value
	 * @throws ValidationException if it is missing or empty
	 */
	private String getRequiredParameter(final HttpServletRequest req, final String name) throws ValidationException {
		final String value = req.getParameter(name);
		if (TelrinexStringUtil.isNullOrEmpty(value)) {
			throw validationError("Parameter " + name + " is missing", 422702);
		}
		return value;
	}

	/**
	 * @param req {@link HttpServletRequest}
	 * @return {@link MultipartHttpServletRequest} the request
	 * @throws ValidationException if it is not multipart
	 */
	private MultipartHttpServletRequest getMultipartRequest(final HttpServletRequest req) throws ValidationException {
		if (!(req instanceof MultipartHttpServletRequest)) {
			throw validationError("The request is not multipart", 422730);
		}
		return (MultipartHttpServletRequest) req;
	}

	/**
	 * @param req {@link HttpServletRequest} multipart
	 * @param extensions {@link String}... the file types allowed
	 * @return {@link List} of {@link MultipartFile} the files sent
	 * @throws ValidationException if none is sent or one is of another type
	 */
	private List<MultipartFile> getFiles(final HttpServletRequest req, final String... extensions) throws ValidationException {
		final List<MultipartFile> files = getMultipartRequest(req).getMultiFileMap().get("file");
		if (null == files || files.isEmpty()) {
			throw validationError("No file sent", 422730);
		}
		for (final MultipartFile file : files) {
			if (!FileUtils.isFileExtensionValid(file.getOriginalFilename(), extensions)) {
				throw validationError("Invalid types of files send: " + file.getOriginalFilename(), 422730);
			}
		}
		return files;
	}

	/**
	 * @param files {@link List} of {@link MultipartFile}
	 * @param folder {@link File} where they go, under their own names; made when missing
	 * @throws InternalServerException if a file cannot be saved
	 */
	private void saveFiles(final List<MultipartFile> files, final File folder) throws InternalServerException {
		try {
			Files.createDirectories(folder.toPath());
			for (final MultipartFile file : files) {
				file.transferTo(new File(folder, FilenameUtils.getName(file.getOriginalFilename())));
			}
		} catch (final IOException ioException) {
			throw internalError("Unable to save the files in " + folder, ioException);
		}
	}

	/**
	 * @param batchClassIdentifier {@link String}
	 * @param documentTypeName {@link String}
	 * @param pageType {@link PageType}
	 * @return {@link File} &lt;sample folder&gt;/&lt;document type&gt;/&lt;document type&gt;&lt;page type&gt;
	 */
	private File getLearnFolder(final String batchClassIdentifier, final String documentTypeName, final PageType pageType) {
		return new File(new File(batchSchemaService.getSearchClassSamplePath(batchClassIdentifier, false), documentTypeName),
				documentTypeName + pageType.getPageType());
	}

	/**
	 * Copies the document types of one batch class (all, or the one named) to another, with their index fields and their
	 * key-value rules; each copy gets the identifier DT&lt;new id in hex&gt;.
	 * 
	 * @param fromBatchClassId long
	 * @param toBatchClassId long
	 * @param documentTypeName {@link String} or null for all
	 */
	private void copyDocumentTypes(final long fromBatchClassId, final long toBatchClassId, final String documentTypeName) {
		for (final Map<String, Object> documentType : jdbcTemplate.queryForList(
				"SELECT * FROM document_type WHERE batch_class_id = ? AND (? IS NULL OR document_type_name = ?)", fromBatchClassId,
				documentTypeName, documentTypeName)) {
			final Map<String, Object> changes = new HashMap<String, Object>();
			changes.put("batch_class_id", toBatchClassId);
			final long id = copyRow("document_type", documentType, changes);
			jdbcTemplate.update("UPDATE document_type SET identifier = ? WHERE id = ?", "DT" + Long.toHexString(id).toUpperCase(), id);
			copyChildRows("field_type", "document_type_id", (Long) documentType.get(ID), id, "kv_extraction", "field_type_id");
		}
	}

	/**
	 * Copies the rows of a table that belong to one parent to another parent, and their own child rows.
	 * 
	 * @param table {@link String}
	 * @param parentColumn {@link String} the column naming the parent
	 * @param fromParentId long
	 * @param toParentId long
	 * @param childTable {@link String} table of the rows' own child rows, or null
	 * @param childParentColumn {@link String} its column naming the row
	 */
	private void copyChildRows(final String table, final String parentColumn, final long fromParentId, final long toParentId,
			final String childTable, final String childParentColumn) {
		for (final Map<String, Object> row : jdbcTemplate.queryForList(TelrinexStringUtil.concatenate("SELECT * FROM ", table,
				" WHERE ", parentColumn, " = ?"), fromParentId)) {
			final long id = copyRow(table, row, Collections.singletonMap(parentColumn, toParentId));
			if (null != childTable) {
				copyChildRows(childTable, childParentColumn, (Long) row.get(ID), id, null, null);
			}
		}
	}

	/**
	 * @param table {@link String}
	 * @param row {@link Map} the row's columns
	 * @param changes {@link Map} columns the copy has other values in
	 * @return long the copy's id
	 */
	private long copyRow(final String table, final Map<String, Object> row, final Map<String, Object> changes) {
		final Map<String, Object> copy = new HashMap<String, Object>(row);
		copy.remove(ID);
		copy.putAll(changes);
		return new SimpleJdbcInsert(jdbcTemplate).withTableName(table).usingGeneratedKeyColumns(ID).executeAndReturnKey(copy)
				.longValue();
	}

	/**
	 * @param callback {@link TransactionCallback} rows written in one transaction
	 * @param <T> what the callback gives back
	 * @return T what the callback gives back
	 * @throws InternalServerException if the rows cannot be written; none is then
	 */
	private <T> T inTransaction(final TransactionCallback<T> callback) throws InternalServerException {
		try {
			return transactionTemplate.execute(callback);
		} catch (final RuntimeException runtimeException) {
			throw internalError("Unable to write the rows", runtimeException);
		}
	}

	/**
	 * @param from {@link File} a folder; nothing is copied when it does not exist
	 * @param to {@link File}
	 * @throws InternalServerException if it cannot be copied
	 */
	private void copyFolder(final File from, final File to) throws InternalServerException {
		if (from.isDirectory()) {
			try {
				org.apache.commons.io.FileUtils.copyDirectory(from, to);
			} catch (final IOException ioException) {
				throw internalError("Unable to copy " + from + " to " + to, ioException);
			}
		}
	}

	/**
	 * @param message {@link String}
	 * @param code int
	 * @return {@link ValidationException} a 422 error
	 */
	private static ValidationException validationError(final String message, final int code) {
		LOGGER.error(message);
		return new ValidationException(message, createUnprocessableEntityRestError(message, code));
	}

	/**
	 * @param message {@link String}
	 * @param cause {@link Exception}
	 * @return {@link InternalServerException} a 500 error
	 */
	private static InternalServerException internalError(final String message, final Exception cause) {
		LOGGER.error(cause, message);
		return new InternalServerException(message, new RestError(HttpStatus.INTERNAL_SERVER_ERROR, 500001, message, cause
				.toString(), MORE_INFO_URL));
	}
}
