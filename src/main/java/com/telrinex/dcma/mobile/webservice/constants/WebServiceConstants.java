/*
 * Gathers the shared values of a mobile web-service layer in one place: request parameter keys,
 * plugin and module names, processing status strings, file and folder names, and user-facing error
 * messages with numeric error codes. Every field is static, so callers read them through the class
 * name, and equals checks against them are case-sensitive. Several constants carry the same text
 * under different names, so changing one leaves its twin untouched, and code that mixes the two
 * can drift apart.
 */
package com.telrinex.dcma.mobile.webservice.constants;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor instantiated
 * and serves purely as a holder for static fields.
 */
public final class WebServiceConstants {

	/**
	 * ExportFlag 'P','Text','Text,Image','Text,Pdf','Pdf,Snapdoc','Text,Image,Snapdoc','Pdf,Hocr' denotes that the exported documents
	 * are image only, text only,image and text only, pdf, pdf and Snapdoc, Text and Image and Snapdoc both or Pdf and Hocr
	 * respectively. <code>iTextSearchablePdfParameter</code>
	 */
	public static final String I_TEXT_SEARCHABLE_PDF_PARAMETER = "PDF";

	/**
	 * Request key spelled "batchClassIdentifier"; it is a different key from
	 * BATCH_CLASS_ID_PARAM_KEY ("batchClassID"), so a lookup with one never finds a value stored
	 * under the other.
	 */
	public static final String BATCH_CLASS_IDENTIFIER = "batchClassIdentifier";

	/**
	 * Connstant for document type name.
	 */
	public static final String DOCUMENT_TYPE_NAME = "documentTypeName";

	/**
	 * Connstant for tesseract hocr plugin name
	 */
	public static final String TESSERACT_HOCR_PLUGIN = "TESSERACT_HOCR";

	/**
	 * Connstant for Recostar hocr plugin name
	 */
	public static final String RECOSTAR_HOCR_PLUGIN = "RECOSTAR_HOCR";

	/**
	 * Same text as ON_STRING; both equal "ON", so either passes an equals check against the other,
	 * while lowercase "on" passes only equalsIgnoreCase.
	 */
	public static final String SWITCH_ON = "ON";

	/**
	 * A String, not an int, so it compares against text such as a parameter value; the integer
	 * zero for error codes is EMPTY_ERROR_CODE.
	 */
	public static final String ZERO = "0";

	public static final String EMPTY_STRING = "";

	public static final String ERROR = "Error occurred";

	public static final String SUCCESS = "Success";

	public static final String DEFAULT_URL = "http://wiki.vendor.example/tag/web-services";

	/**
	 * Constant for internal server error.
	 */
	public static final String INTERNAL_SERVER_ERROR_MESSAGE = "Internal server error. Please check logs for further details.\n";

	/**
	 * Constant for internal server error code.
	 */
	public static final int INTERNAL_SERVER_ERROR_CODE = 500001;

	/**
	 * Http Status.
	 */
	public static final String HTTP_STATUS = " Http Status: ";

	/**
	 * Constant for unauthorized access exception.
	 */
	public static final String UNAUTHORISED_ACCESS_EXCEPTION_MESSAGE = "User not authorized to perform the action.";

	/**
	 * Constant for unauthorized access exception code.
	 */
	public static final int UNAUTHORISED_ACCESS_EXCEPTION_CODE = 403001;

	/**
	 * Constant for invalid batch class id.
	 */
	public static final String INVALID_BATCH_CLASS_ID_MESSAGE = "Batch Class does not exist with batch class identifier.";

	/**
	 * Constant for invalid batch class id exception code.
	 */
	public static final int INVALID_BATCH_CLASS_ID_CODE = 422003;

	/**
	 * Constant for XML input not found.
	 */
	public static final String INPUT_XML_NOT_FOUND_MESSAGE = "Required XML file not found or is invalid. ";

	/**
	 * Constant for no value found in DB for image magic properties.
	 */
	public static final String NO_IMAGE_MAGIC_PROPERTIES_FOUND_MESSAGE = "No Image Magic Properties found in DB. Could not generate sample Thumbnails.";

	/**
	 * Constant for no value found in DB for image magic properties code.
	 */
	public static final int NO_IMAGE_MAGIC_PROPERTIES_FOUND_CODE = 500010;

	/**
	 * Improper input of to server.
	 */
	public static final String IMPROPER_INPUT_TO_SERVER_MESSAGE = "Improper input to server";

	/**
	 * Improper input of to server code.
	 */
	public static final int IMPROPER_INPUT_TO_SERVER_CODE = 500002;

	/**
	 * Class name to front WebServiceUtility class.
	 */
	public static final String CLASS_WEB_SERVICE_UTILITY = "Class:WebServiceUtility";

	/**
	 * Batch upload success message.
	 */
	public static final String BATCH_UPLOADED_SUCCESS_MESSAGE = "Batch uploaded successfully.";

	/**
	 * Batch upload failure message.
	 */
	public static final String BATCH_UPLOADED_FAILURE_MESSAGE = "Batch could not be uploaded.";

	/**
	 * Constant for no user role exception.
	 */
	public static final String NO_USER_ROLE_EXCEPTION_MESSAGE = "There are no user roles for authenticated user";

	/**
	 * Constant for no user role exception code.
	 */
	public static final int NO_USER_ROLE_EXCEPTION_CODE = 422012;

	/**
	 * Constant for unsupported file type exception.
	 */
	public static final String UNSUPPORTED_FILE_TYPE_EXCEPTION_MESSAGE = "Invalid file type provided. Expected only pdf files";

	/**
	 * Constant for unsupported file format exception.
	 */
	public static final String UNSUPORTED_FILE_FORMAT_EXCEPTION_MESSAGE = "Invalid file type provided. Expected only pdf or zip file";

	/**
	 * Constant for unsupported file type exception code.
	 */
	public static final int UNSUPPORTED_FILE_TYPE_EXCEPTION_CODE = 422013;

	/**
	 * Constant for Batch Name already exist exception code.
	 */
	public static final int BATCH_NAME_ALREADY_EXIST_EXCEPTION_CODE = 422014;

	/**
	 * Constant for XML input not able to parse code.
	 */
	public static final int INPUT_XML_NOT_ABLE_TO_PARSE_CODE = 420017;

	/**
	 * Invalid parameters exception code.
	 */
	public static final int INVALID_PARAMETERS_CODE = 422730;

	/**
	 * Invalid arguments exception code.
	 */
	public static final int INVALID_ARGUMENTS_IN_XML_INPUT_CODE = 422731;

	/**
	 * HOCR file name parameter.
	 */
	public static final String HOCR_FILE_NAME_PARAMETER = "hocrFile";

	/**
	 * Only message text: changing it alters what the caller is told, not which file names are
	 * accepted.
	 */
	public static final String INVALID_TIF_FILE_NAME = "Please enter valid input file name.Input file name should end with tif/tiff";

	/**
	 * These three messages name the HOCR plugins by the same identifiers held in
	 * TESSERACT_HOCR_PLUGIN, RECOSTAR_HOCR_PLUGIN and NUANCE_HOCR_PLUGIN, so renaming a plugin
	 * identifier leaves this text stale.
	 */
	public static final String NO_PROPERTY_FOR_RECOSTAR_HOCR = "Unable to retrieve properties for RECOSTAR_HOCR Plugin.";

	public static final String NO_PROPERTY_FOR_TESSERACT_HOCR = "Unable to find the property for TESSERACT_HOCR Plugin";

	public static final String NO_PROPERTY_FOR_NUANCE_HOCR = "Unable to find the property for NUANCE_HOCR Plugin";

	public static final String NO_COLOUR_SWITCH = "No Colour Switch Properties Found for the Recostar ";

	public static final String NO_PROJECT_FILE = "No Project File Found for Recostar Processing";

	/**
	 * Matched as a literal string; its value is an identifier rather than a number, so it cannot
	 * be ordered numerically against other version strings.
	 */
	public static final String TESSERACT_CURRENT_VERSION = "tesseract_version_3";

	/**
	 * Ends with a newline, as does NO_TESSERACT_LANGUAGE_SUPPORT, so any text appended after it
	 * starts on the next line.
	 */
	public static final String NO_TESSERACT_COLOR_SWITCH = "No Plugin Configuration for Tesseract Colout switch found\n";

	public static final String NO_TESSERACT_LANGUAGE_SUPPORT = "No Plugin Configuration for Tesseract Language Found\n";

	/**
	 * Ends with a colon and a space, so text appended directly reads as a value following a label.
	 */
	public static final String ERROR_RESPONSE_AT_SERVER_MESSAGE = "Error response at server: ";

	public static final String DELETING_WORKING_DIR_MESSAGE = "deleting working directory";

	/**
	 * Ends with a period and a space, as do the next five messages, so a detail appended directly
	 * stays a separate sentence.
	 */
	public static final String NOT_MULTIPART_REQUEST_MESSAGE = "No or invalid input provided. ";

	public static final String CANNOT_GENERATE_STREAM_MESSAGE = "Unable to generate output stream. ";

	public static final String CANNOT_SPLIT_MULTI_PAGE_FILE_MESSAGE = "Unable to split multipage file. ";

	public static final String CANNOT_CONVERT_TIFF_TO_PDF_MESSAGE = "Unable to convert TIFF to PDF. ";

	public static final String CANNOT_CLASSIFY_HOCR_MESSAGE = "Unable to classify hocr image. ";

	public static final String ONLY_PDF_WITH_GS_TOOL_MESSAGE = "Only PDF files expected with GhostScript tool. ";

	public static final String PLUGIN_DOES_NOT_EXIST_MESSAGE = "plugin does not exist.check your application ";

	/**
	 * Starts and ends with a space, like INVALID_PARAM_SEARCH_CLASSIFICATION_PLUGIN_MESSAGE, so it
	 * can sit between other fragments without extra padding.
	 */
	public static final String INVALID_PARAM_DOCUMENT_ASSEMBLER_PLUGIN_MESSAGE = " Incomplete properties of the Document assembler plugin for the specified batch class id. ";

	public static final String INVALID_PARAM_SEARCH_CLASSIFICATION_PLUGIN_MESSAGE = " Incomplete properties of the Search Classification plugin for the specified batch class id. ";

	public static final String CLASSIFICATION_TYPE_NOT_SUPPORTED = "Classification type not supported for this WebService API.";

	/**
	 * Constant for Cannot convert tiff to pdf error code.
	 */
	public static final int CANNOT_CONVERT_TIFF_TO_PDF_CODE = 500703;

	/**
	 * Constant for Cannot split multi page file.
	 */
	public static final int CANNOT_SPLIT_MULTI_PAGE_FILE_CODE = 500704;

	/**
	 * Constant for Cannot generate stream.
	 */
	public static final int CANNOT_GENERATE_STREAM_CODE = 500708;

	/**
	 * No or invalid input provided.
	 */
	public static final int NOT_MULTIPART_REQUEST_CODE = 500713;

	/**
	 * Plugin does not exist.
	 */
	public static final int PLUGIN_DOES_NOT_EXIST_CODE = 500716;

	public static int INVALID_PARAM_DOCUMENT_ASSEMBLER_PLUGIN_CODE = 422719;

	public static int INVALID_PARAM_SEARCH_CLASSIFICATION_PLUGIN_CODE = 422724;

	/**
	 * Constant for cannot classify multi page HOCR error code.
	 */
	public static final int CANNOT_CLASSIFY_MULTIPAGE_HOCR_CODE = 500727;

	public static final int ONLY_PDF_WITH_GS_TOOL_CODE = 422708;

	/**
	 * Integer zero for cases with no error code; distinct in type from the String ZERO.
	 */
	public static final int EMPTY_ERROR_CODE = 0;

	public static final String IS_COLOR_IMAGE = "isColorImage";

	public static final String DOCUMENT_TYPE = "documentType";

	/**
	 * Same text as HOCR_FILE_NAME_PARAMETER, so both names refer to the one request key
	 * "hocrFile".
	 */
	public static final String HOCR_FILE_NAME = "hocrFile";

	public static final int DIVISOR_ERROR_CODE = 1000;

	public static final String INVALID_FILE_INPUT = "No file was uploded with request. Expecting some files as input.";

	/**
	 * Built from two adjacent literals that form one compile-time constant; nothing is inserted at
	 * the join, so the text runs straight from the first sentence's period into "Also".
	 */
	public static final String IMPORPER_GS_INPUT = "Input Params expected with GhostScript tool flag. Please set the input params."
			+ "Also check parameter case.";

	public static final String UNKNOWN = "UNKNOWN";

	/**
	 * A char rather than a String, so it suits indexOf(char) or == against a single character, but
	 * an equals check against a String never matches it.
	 */
	public static final char HYPEN_CHAR = '-';

	public static final String CLASSIFICATION_ERROR = "Classification result was not valid. Document list was null or empty";

	public static final String EXTRACTION_ERROR = "Extraction result  was not valid. HOCR file list was null or empty";

	/**
	 * Two literals joined into one constant string; the space at the end of the first keeps "is
	 * true" from running together.
	 */
	public static final String GS_FALSE_WITH_PDF_ERROR = "PDFs are not expected with isGhostscript false . Make sure isGhostscript is "
			+ "true and inputParams has appropriate string value";

	public static final String FILE_UPLOAD_SUCCESS_MSG = "All the files have abeen uploaded successfully";

	public static final String INVALID_DOCUMENT_TYPE = "Document type doesn't exist in the input batch class";

	public static final String UNBALE_TO_PERFORM_KV_EXTRACTION = "Unable to perform KV Extraction for HOCR file";

	public static final String NO_FIELD_TYPE_DEFINED = "No Field Type is Defined for the document";

	public static final String CLASSIFICATION_ERROR_MSG = "Classification error. Not able to classify input files";

	public static final String BATCH_CLASS_PLUGIN_PROPERTIES_SERVICE = "batchClassPluginPropertiesService";

	/**
	 * CamelCase names such as this one and the classification names that follow differ in style
	 * from the uppercase underscore identifiers further down; each must be matched exactly as
	 * written.
	 */
	public static final String EXTRACTION_SCRIPTING_PLUGIN_NAME = "ScriptExtraction";

	public static final String SEARCH_CLASSIFICATION = "SearchClassification";

	public static final String BARCODE_CLASSIFICATION = "BarcodeClassification";

	public static final String KEYWORD_CLASSIFICATION = "KeywordClassification";

	public static final String AUTOMATIC_CLASSIFICATION = "AutomaticClassification";

	public static final String EXTRACTION = "Extraction";

	/**
	 * Contains a space, so code that splits text on whitespace would break it into two tokens.
	 */
	public static final String DOCUMENT_ASSEMBLY = "Document Assembly";

	public static final String DOCUMENT_ASSEMBLY_SCRIPTING_PLUGIN = "DOCUMENT_ASSEMBLER_SCRIPTING_PLUGIN";

	public static final String DOCUMENT_ASSEMBLY_SCRIPTING_PLUGIN_NAME = "ScriptDocumentAssembler";

	public static final String PAGE_PROCESSING_SCRIPTING_PLUGIN_NAME = "ScriptPageProcessing";

	public static final String IMAGE_CLASSIFICATION = "ImageClassification";

	public static String NUANCE_HOCR_PLUGIN = "NUANCE_HOCR";
	
	/**
	 * Ends with a dot, so an extension appended directly completes a name, for example "page" +
	 * "_th." + "png" gives "page_th.png".
	 */
	public static final String THUMBNAILS_CONSTANT = "_th.";
	
	/**
	 * Lowercase "unknown", so equals treats it as different from UNKNOWN ("UNKNOWN"); only
	 * equalsIgnoreCase treats them alike.
	 */
	public static final String DOCUMENT_TYPE_UNKNOWN = "unknown";
	
	public static final String BARCODE_EXTRACTION = "BARCODE_EXTRACTION";
	
	public static final String ADVANCED_BARCODE_EXTRACTION = "ADVANCED_BARCODE_EXTRACTION";
	
	public static final String RECOSTAR_EXTRACTION = "RECOSTAR_EXTRACTION";
	
	public static final String REGULAR_REGEX_EXTRACTION = "REGULAR_REGEX_EXTRACTION";
	
	/**
	 * The value is "NUANCE_EXTRACTION_PLUGIN", identical to NUANCE_EXTRACTION_PLUGIN below, so the
	 * two constants are interchangeable in comparisons despite the shorter field name.
	 */
	public static final String NUANCE_EXTRACTION = "NUANCE_EXTRACTION_PLUGIN";
	
	public static final String KEY_VALUE_EXTRACTION = "KEY_VALUE_EXTRACTION";
	
	public static final String CROSS_SECTION_EXTRACTION = "CROSS_SECTION_EXTRACTION";
	
	public static final String PARAGRAPH_EXTRACTION = "PARAGRAPH_EXTRACTION";
	
	public static final String FUZZYDB = "FUZZYDB";
	
	public static final String TABLE_EXTRACTION = "TABLE_EXTRACTION";

	public static final String EXTRACTION_SCRIPTING_PLUGIN = "EXTRACTION_SCRIPTING_PLUGIN";
	
	/**
	 * ON_STRING and OFF_STRING repeat the text of SWITCH_ON and SWITCH_OFF.
	 */
	public static final String ON_STRING = "ON";
	
	public static final String OFF_STRING = "OFF";

	public static final String FIRST_PAGE = "First_Page";
	
	public static final String MIDDLE_PAGE = "Middle_Page";
	
	public static final String LAST_PAGE = "Last_Page";
	
	public static final String SEARCH_ENGINE_CLASSIFICATION = "Search_Engine_Classification";
	
	public static final String PAGE_IDENTIFIER = "PG";
	
	/**
	 * Despite its name this is a one-character String, not a char, so it concatenates as text and
	 * String.split on it splits literally, since "_" has no special meaning in a regular
	 * expression.
	 */
	public static final String UNDERSCORE_CHAR = "_";
	
	public static final String TEMP_FOLDER = "temp";
	
	public static final String IMPORT_MULTIPAGE_FILES_PLUGIN = "IMPORT_MULTIPAGE_FILES";
	
	/**
	 * A float; comparing a double against it widens it to double, which for 15.0 is exact.
	 */
	public static final float TIFF_SIZE_THRESHOLD = 15.0f;
	
	/**
	 * ";" has no special meaning in regular expressions, so String.split with this value splits
	 * literally on semicolons.
	 */
	public static final String SEMICOLON_DELIMITER = ";";
	
	public static final String RECOSTAR = "Recostar";
	public static final int INPUT_XML_NOT_FOUND_CODE = 422007;
	
	/**
	 * The value is "EXTRACTION_COMPLETED" although the field is named EXTRACTION_COMPLETION;
	 * comparisons see only the value.
	 */
	public static final String EXTRACTION_COMPLETION = "EXTRACTION_COMPLETED";
	
	public static final String TEST_EXTRACTION_FOLDER = "test-extraction-result";

	public static final String TEST_EXTRACTION_XML = "test-extraction-result.xml";
	
	public static final String OUT_FOLDER = "out";

	public static final String NO_RECORD_EXISTS = "NO RECORD EXISTS ";
	
	/**
	 * READY through ERROR_STRING are uppercase status words matched exactly; ERROR_STRING
	 * ("ERROR") differs from ERROR, whose text is "Error occurred".
	 */
	public static final String READY = "READY";

	public static final String SPLIT_COMPLETED = "SPLIT_COMPLETED";

	/**
	 * The mixed case in "OCRing_COMPLETED" is significant: "OCRING_COMPLETED" fails an equals
	 * check against it.
	 */
	public static final String OCRing_COMPLETED = "OCRing_COMPLETED";

	public static final String CLASSIFICATION_COMPLETED = "CLASSIFICATION_COMPLETED";

	public static final String LICENSE_ERROR = "LICENSE_ERROR";

	public static final String ERROR_STRING = "ERROR";

	public static final String EXPECTECTED_FILES_FOR_OCR_CLASSIFY_EXTRACT = "Expected only one file PDF or ZIP";
	
	public static final String SPLIT_ERROR = "Error in splitting.";

	public static final String OCR_ERROR = "Error in OCRing.";

	public static final String CLASSIFY_ERROR = "Error in classification.";

	public static final String EXTRACT_ERROR = "Error in extraction.";

	public static final String CHECK_LOG_MESSAGE = "Please check the Server logs for error cause.";
	
	public static final String EMPTY_TOKEN = "Enterd Token is null or empty";
	
	public static final String NUANCE_EXTRACTION_PLUGIN = "NUANCE_EXTRACTION_PLUGIN";
	
	public static final String SNAPDOC_EXPORT_FOLDER = "SnapDocExport";
	
	/**
	 * Keys from here to BATCH_INSTANCE_ID_PARAM_KEY are camelCase exactly as written; a
	 * case-sensitive lookup with other casing finds nothing.
	 */
	public static final String BATCH_CLASS_ID_PARAM_KEY = "batchClassID";
	
	public static final String LAST_MODIFIED_PARAM_KEY = "lastModified";
	
	public static final String IMEI_NO_PARAM_KEY = "imeiNo";
	
	public static final String DATA_REQUESTED_TYPE_PARAM_KEY = "dataRequestedType";
	
	public static final String DATA_REQUESTED_PARAM_KEY = "dataRequested";
	
	public static final String PATH_PARAM_KEY = "path";
	
	public static final String BATCH_CLASS_CHECKSUM_PARAM_KEY = "batchClassChecksum";

	public static final String BATCH_INSTANCE_ID_PARAM_KEY = "batchInstanceID";
	
	public static final String FINAL_DROP_FOLDER = "final-drop-folder";
	
	public static final String EXPORT_MODULE_NAME = "Export";
	
	/**
	 * Same text as OFF_STRING; both equal "OFF".
	 */
	public static final String SWITCH_OFF = "OFF";
	
	public static final String EXPORT_SCRIPT_NAME = "ScriptExport";
	
	public static final String DB_EXPORT_PLUGIN_NAME = "DB_EXPORT";
	
	/**
	 * A dotted property-style key rather than a plugin name; matched as the whole string
	 * "dbExport.switch".
	 */
	public static final String DB_EXPORT_SWITCH = "dbExport.switch";
	
	/**
	 * Holds "HOCR.xml", more than a bare extension, so an endsWith check needs a name ending in
	 * that full text, for example "page1HOCR.xml".
	 */
	public static final String HOCR_EXTENSION = "HOCR.xml";
	
	/**
	 * Base name "batch" without extension; BATCH_XML_NAME holds the full "batch.xml", so the two
	 * are not interchangeable.
	 */
	public static final String BATCH_XML_FILE_NAME = "batch";
	
	/**
	 * The value is "FORMAT_CONVERSION_PLUGIN", not what the field name suggests; matches go by the
	 * value.
	 */
	public static final String FORMAT_EXTRACTION_PLUGIN = "FORMAT_CONVERSION_PLUGIN";
	
	public static final String BATCH_XML_NAME = "batch.xml";
	
	/**
	 * Lowercase "true"; Boolean.parseBoolean accepts any casing, but an equals check against this
	 * constant rejects "TRUE".
	 */
	public static final String TRUE = "true";
	
	public static final String DOWNLOAD_HOCR_SWITCH = "downloadHocr";
	
	public static final String REST_API_LOOKUP = "REST_API_LOOKUP";
	
	/**
	 * No arg private constructor for WebServiceConstants class.
	 */
	private WebServiceConstants() {
	}
}
