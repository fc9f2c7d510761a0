/*
 * Exports one file to an SAP system over JCo remote function calls, in one of three scenarios
 * chosen by the runtime type of the scenario properties. exportToArchiveLink first validates the
 * connection properties. It then registers them under the destination name with the
 * SAPDestinationDataProvider singleton, obtains a JCoDestination and dispatches on the scenario
 * type. The barcode and OAWD scenarios call one archive function module and differ only in a type
 * flag and in which import fields carry values, while the BDS scenario calls a separate check-in
 * module. Each send reads the whole file into memory, executes the call, and turns an error-type
 * ES_RETURN row or any exception into a DCMAApplicationException.
 */
package com.telrinex.dcma.saparchivelink.connector;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.saparchivelink.common.SAPBDSScenarioProperties;
import com.telrinex.dcma.saparchivelink.common.SAPBarcodeScenarioProperties;
import com.telrinex.dcma.saparchivelink.common.SAPConnectionProperties;
import com.telrinex.dcma.saparchivelink.common.SAPOAWDScenarioProperties;
import com.telrinex.dcma.saparchivelink.common.SAPScenarioProperties;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.sap.conn.jco.AbapException;
import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoStructure;
import com.sap.conn.jco.ext.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.activation.MimetypesFileTypeMap;

/**
 * A class having SAP connection and connection scenario methods.
 * 
 */
public class SAPConnector {

	/**
	 * RFC_RETURN_MESSAGE String.
	 */
	private static final String RFC_RETURN_MESSAGE = "MESSAGE";

	/**
	 * RFC_RETURN_PARAMETER_NAME String.
	 */
	private static final String RFC_RETURN_PARAMETER_NAME = "ES_RETURN";

	/**
	 * ERROR_CODE_A String.
	 */
	private static final String ERROR_CODE_A = "A";

	/**
	 * ERROR_CODE_I String.
	 */
	private static final String ERROR_CODE_I = "I";

	/**
	 * ERROR_CODE_E String.
	 */
	private static final String ERROR_CODE_E = "E";

	/**
	 * ERROR_CODE_W String.
	 */
	private static final String ERROR_CODE_W = "W";

	/**
	 * TYPE String.
	 */
	private static final String TYPE = "TYPE";

	/**
	 * EMPTY_STRING String.
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * BARCODE_SCENARIO String.
	 */
	private static final String BARCODE_SCENARIO = "B";

	/**
	 * OAWD_SCENARIO String.
	 */
	private static final String OAWD_SCENARIO = "W";
	/**
	 * LOGGER TelrinexLogger.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(SAPConnector.class);
	/**
	 * GROUP_SERVER String.
	 */
	private static final String GROUP_SERVER = "1";

	/**
	 * CUSTOM_APPLICATION_SERVER String.
	 */
	private static final String CUSTOM_APPLICATION_SERVER = "0";

	/**
	 * Default Ctor.
	 */
	private SAPConnector() {

	}

	/**
	 * This method establishes connection with SAP system and pass given Scenario Properties to JCO Destination.
	 * 
	 * @param conProperties SAPConnectionProperties
	 * @param scenarioProperties SAPScenarioProperties
	 * @param destinationName String
	 * @param filePath String
	 * @throws DCMAApplicationException
	 */
	public static void exportToArchiveLink(SAPConnectionProperties conProperties, SAPScenarioProperties scenarioProperties,
			String destinationName, String filePath) throws DCMAApplicationException {
		// Any DCMAApplicationException from validation, destination lookup or the send, including
		// ones already wrapped further down, is logged and wrapped once more with a generic
		// message. Unchecked exceptions raised outside the send methods pass through unwrapped.
		try {
			// Provide connection and scenario properties for SAP connection and exporting to SAP system.
			verifyInputParameters(conProperties, destinationName);
			// Validation must come first. addDestination copies user, password, language, client
			// and the server fields into java.util.Properties, whose setProperty rejects null
			// values, so an unchecked field could fail there with a NullPointerException instead
			// of a clear message.
			JCoDestination destination = getJCODestination(conProperties, destinationName);
			// The destination used here is the one just registered under destinationName, built
			// from the properties validated above.
			executingSAPScenario(scenarioProperties, destination, filePath);
		} catch (DCMAApplicationException dcmaException) {
			LOGGER.error("Error occured while exporting to SAP system.", dcmaException.getMessage());
			throw new DCMAApplicationException("Error occured while exporting to SAP system.", dcmaException);
		}

	}

	/**
	 * This method sends required parameters to corresponding method according to Scenario properties type..
	 * 
	 * @param scenarioProperties SAPScenarioProperties properties.
	 * @param destination JCoDestination with JCo's properties set.
	 * @param filePath String the file path required for exporting SAP system.
	 * @throws DCMAApplicationException
	 */
	private static void executingSAPScenario(SAPScenarioProperties scenarioProperties, JCoDestination destination,
			String filePath) throws DCMAApplicationException {
		// The first matching instanceof wins, so any subclass of one of these types is routed by
		// this check order.
		if (scenarioProperties instanceof SAPBarcodeScenarioProperties) {
			executeBarcodeScenario((SAPBarcodeScenarioProperties) scenarioProperties, destination, filePath);
		} else if (scenarioProperties instanceof SAPOAWDScenarioProperties) {
			executeOAWDScenario((SAPOAWDScenarioProperties) scenarioProperties, destination, filePath);
		} else if (scenarioProperties instanceof SAPBDSScenarioProperties) {
			executeBDSScenario((SAPBDSScenarioProperties) scenarioProperties, destination, filePath);
		} else {
			// Any other type, including null, is logged and rejected. Nothing is sent.
			LOGGER.error("Invalid SAP scenario. Please provide valid scenarios properties object");
			throw new DCMAApplicationException("Invalid SAP scenario. Please provide valid scenarios properties object");
		}

	}

	/**
	 * It sends RFC for BDS.
	 * 
	 * @param scenarioProperties SAPBDSScenarioProperties
	 * @param destination JCoDestination
	 * @param filePath String
	 * @throws DCMAApplicationException
	 */
	private static void executeBDSScenario(SAPBDSScenarioProperties scenarioProperties, JCoDestination destination, String filePath)
			throws DCMAApplicationException {
		LOGGER.debug("Executing BDS Scenario");
		// Success is signalled only by returning normally; any failure arrives as a
		// DCMAApplicationException.
		sendToBDS(scenarioProperties, destination, filePath);

	}

	/**
	 * It sends RFC for OAWD.
	 * 
	 * @param scenarioProperties SAPOAWDScenarioProperties
	 * @param destination JCoDestination
	 * @param filePath String
	 * @throws DCMAApplicationException
	 */
	private static void executeOAWDScenario(SAPOAWDScenarioProperties scenarioProperties, JCoDestination destination, String filePath)
			throws DCMAApplicationException {
		LOGGER.debug("Executing OAWD Scenario");
		// false selects the OAWD branch in sendToOAWDAndBarcode, which casts the properties to
		// SAPOAWDScenarioProperties, so this flag must agree with the properties' type.
		sendToOAWDAndBarcode(scenarioProperties, destination, filePath, false);
	}

	/**
	 * It sends RFC for BarCode.
	 * 
	 * @param scenarioProperties SAPBarcodeScenarioProperties
	 * @param destination JCoDestination
	 * @param filePath String
	 * @throws DCMAApplicationException
	 */
	private static void executeBarcodeScenario(SAPBarcodeScenarioProperties scenarioProperties, JCoDestination destination,
			String filePath) throws DCMAApplicationException {
		LOGGER.debug("Executing Barcode Scenario");
		// true selects the barcode branch, which fills IV_BARCODE, IV_ARCHIV_ID and IV_DOC_TYPE
		// and blanks the OAWD fields.
		sendToOAWDAndBarcode(scenarioProperties, destination, filePath, true);

	}

	/**
	 * This method provide a JCO destination to export.
	 * 
	 * @param conProperties
	 * @param destinationName
	 * @return JCoDestination
	 * @throws DCMAApplicationException
	 */
	private static JCoDestination getJCODestination(SAPConnectionProperties conProperties, String destinationName)
			throws DCMAApplicationException {
		LOGGER.info("Getting sap connection");
		SAPDestinationDataProvider destinationDataProvider = SAPDestinationDataProvider.getInstance();
		// Each call stores a fresh Properties entry under destinationName, replacing any entry the
		// provider already held for that name.
		destinationDataProvider.addDestination(destinationName, conProperties);
		// Registers this singleton only when no provider is registered yet, so later exports reuse
		// the registered provider instead of registering again.
		if (!Environment.isDestinationDataProviderRegistered())
			Environment.registerDestinationDataProvider(destinationDataProvider);

		JCoDestination destination;
		try {
			// JCoDestinationManager asks the registered provider for the properties of
			// destinationName; a JCoException from this lookup is wrapped with the original as
			// cause.
			destination = JCoDestinationManager.getDestination(destinationName);
		} catch (JCoException jcoe) {
			throw new DCMAApplicationException("Error while getting destination!", jcoe);
		}
		LOGGER.info("JCO destination ", destination);
		return destination;
	}

	/**
	 * This method verifies the common connection parameters and the destination name.
	 * 
	 * @param conProperties SAPConnectionProperties.
	 * @param destinationName String.
	 * @throws DCMAApplicationException
	 */
	private static void verifyInputParameters(SAPConnectionProperties conProperties, String destinationName)
			throws DCMAApplicationException {
		LOGGER.info("Verifying connection proerpties. Connection properties : ", conProperties, "  , destination Name: ",
				destinationName);
		// A null properties object and a null or empty destination name are both rejected before
		// any field is read.
		if (null == conProperties || !TelrinexStringUtil.isNotNullOrEmpty(destinationName)) {
			throw new DCMAApplicationException("Either connection proerties or detsinationName is null");
		}

		String connectionType = conProperties.getConnectionType();
		// Only "0" (application server) and "1" (group server) pass; for example "2" or an empty
		// type fails here. This is what lets verifyConnSpecificParams treat anything other than
		// "0" as a group server.
		if (!TelrinexStringUtil.isNotNullOrEmpty(connectionType)
				|| (!(connectionType.equalsIgnoreCase(CUSTOM_APPLICATION_SERVER) || connectionType
						.equalsIgnoreCase(GROUP_SERVER)))) {
			throw new DCMAApplicationException("Connection Type is not correct. Provide a valid connection type.");
		}

		// The client must be exactly three characters, for example "100"; a null or empty value
		// and "10" both fail with the same message.
		if (TelrinexStringUtil.isNullOrEmpty(conProperties.getClient())) {
			throw new DCMAApplicationException("Please provide a valid client.");
		} else if (conProperties.getClient().length() != 3) {
			throw new DCMAApplicationException("Please provide a valid client.");
		}
		if (TelrinexStringUtil.isNullOrEmpty(conProperties.getUser())) {
			throw new DCMAApplicationException("Please provide a valid user id.");
		}
		if (TelrinexStringUtil.isNullOrEmpty(conProperties.getPassword())) {
			throw new DCMAApplicationException("Please provide a valid Password.");
		}
		// The language must be exactly two characters, for example "EN"; which characters they are
		// is not checked.
		if (TelrinexStringUtil.isNullOrEmpty(conProperties.getLanguage())) {
			throw new DCMAApplicationException("Please provide a valid Language");
		} else if (conProperties.getLanguage().length() != 2) {
			throw new DCMAApplicationException("Please provide a valid Language");
		}
		// Runs last, so the common fields are already known to be present when the server-specific
		// ones are checked.
		verifyConnSpecificParams(conProperties, connectionType);

	}

	/**
	 * This method verifies Application server and group server specific parameters.
	 * 
	 * @param conProperties SAPConnectionProperties.
	 * @param connectionType String.
	 * @throws DCMAApplicationException
	 */
	private static void verifyConnSpecificParams(SAPConnectionProperties conProperties, String connectionType)
			throws DCMAApplicationException {
		LOGGER.debug("Verifying connection type specific parameters.");
		// The caller has already limited connectionType to "0" or "1", so the else branch covers
		// only the group server case.
		if (connectionType.equalsIgnoreCase(CUSTOM_APPLICATION_SERVER)) {
			LOGGER.debug("verifying Application server connetcion type parameters.");
			if (TelrinexStringUtil.isNullOrEmpty(conProperties.getApplicationServer())) {
				throw new DCMAApplicationException("Please provide a valid Application server.");
			}
			// The system number must be exactly two characters, for example "00"; the application
			// server value has no format check.
			if (TelrinexStringUtil.isNullOrEmpty(conProperties.getSystemNumber())) {
				throw new DCMAApplicationException("Please provide a valid system Number");
			} else if (conProperties.getSystemNumber().length() != 2) {
				throw new DCMAApplicationException("Please provide a valid system Number");
			}
		} else {
			LOGGER.debug("verifying group server connetcion type parameters.");
			// Message server, system ID and group must each be non-empty; none of them has a
			// length rule.
			if (TelrinexStringUtil.isNullOrEmpty(conProperties.getMessageServer())) {
				throw new DCMAApplicationException("Please provide a valid Message server.");
			}
			if (TelrinexStringUtil.isNullOrEmpty(conProperties.getSystemId())) {
				throw new DCMAApplicationException("Please provide a valid system ID");
			}

			if (TelrinexStringUtil.isNullOrEmpty(conProperties.getGroupServer())) {
				throw new DCMAApplicationException("Please provide a valid Group Server");
			}
		}
	}

	/**
	 * This method will send the file to BDS on the SAP server
	 * 
	 * @param scenarioProperties
	 * @param destination
	 * @param filePath
	 * @throws DCMAApplicationException
	 */
	private static HashMap<String, String> sendToBDS(SAPBDSScenarioProperties scenarioProperties, JCoDestination destination,
			String filePath) throws DCMAApplicationException {

		// Receives MESSAGE from ES_RETURN when that structure is present, plus ARC_DOC_ID from
		// EV_DOCID; it is filled only after the call returns without an error type.
		HashMap<String, String> returnHashMap = new HashMap<String, String>();
		try {
			// The path serves twice: its last name element becomes IV_FILENAME, and getFileData
			// reads the content in full for IV_FILE_DATA.
			File file = new File(filePath);

			// Get reference to the BDS BAPI
			JCoFunction function = destination.getRepository().getFunction("ZZ_EPHE_FM_RFC_CHECKIN_BDS");
			// The repository lookup yields null when the function module is unknown to the SAP
			// system, so the method stops before any parameter is set.
			if (function == null) {
				throw new DCMAApplicationException("Function Module ZZ_ESE_FM_RFC_CHECKIN_BDS does not exist.");
			}

			// Set the import values
			function.getImportParameterList().setValue("IV_DESCRIPTION", scenarioProperties.getBdsDescription());
			function.getImportParameterList().setValue("IV_FILENAME", file.getName());
			// The whole file is loaded into one byte array, so memory use grows with file size.
			function.getImportParameterList().setValue("IV_FILE_DATA", getFileData(filePath));
			function.getImportParameterList().setValue("IV_OBJECT_KEY", scenarioProperties.getBdsObjectKey());
			function.getImportParameterList().setValue("IV_CLASSNAME", scenarioProperties.getBdsBusinessObject());
			// The class type is fixed to "BO", while the class name comes from the business object
			// setting.
			function.getImportParameterList().setValue("IV_CLASSTYPE", "BO");
			function.getImportParameterList().setValue("IV_USER", scenarioProperties.getBdsUser());

			// Execute the BAPI
			function.execute(destination);

			// Process the returned data
			JCoStructure structureEsReturn = function.getExportParameterList().getStructure(RFC_RETURN_PARAMETER_NAME);

			// A TYPE of E, I, W or A aborts with the returned message text. Any other TYPE, such
			// as "S" or a blank one, counts as success, and its message is kept under MESSAGE.
			if (structureEsReturn != null) {
				if (structureEsReturn.getString(TYPE).equals(ERROR_CODE_E) || structureEsReturn.getString(TYPE).equals(ERROR_CODE_I)
						|| structureEsReturn.getString(TYPE).equals(ERROR_CODE_W)
						|| structureEsReturn.getString(TYPE).equals(ERROR_CODE_A)) {
					throw new DCMAApplicationException(structureEsReturn.getString(RFC_RETURN_MESSAGE));
				}
				returnHashMap.put(RFC_RETURN_MESSAGE, structureEsReturn.getString(RFC_RETURN_MESSAGE));
			}
			// Read whether or not ES_RETURN was present, so a call without a return structure
			// still yields the document ID.
			returnHashMap.put("ARC_DOC_ID", function.getExportParameterList().getString("EV_DOCID"));
			LOGGER.info("BDS scenario result : ", returnHashMap.toString());
		} catch (NullPointerException npe) {
			throw new DCMAApplicationException("NullPointerException in sendToBDS when trying to open file: " + npe.getMessage(),
					npe);
		} catch (AbapException ae) {
			throw new DCMAApplicationException("AbapException in sendToBDS during RFC: " + ae.getMessage(), ae);
		} catch (Exception e) {
			throw new DCMAApplicationException("Exception in sendToBDS: " + e.getMessage(), e);
		}
		return returnHashMap;
	}

	/**
	 * This method will check in the blob using the SAP SDK.
	 * 
	 * @param scenarioProperties
	 * @param destination
	 * @param filePath
	 * @throws DCMAApplicationException
	 */
	private static Map<String, String> sendToOAWDAndBarcode(SAPScenarioProperties scenarioProperties, JCoDestination destination,
			String filePath, boolean barcodeScenario) throws DCMAApplicationException {

		// Filled after the call with MESSAGE and the EV_ work item, archive ID, document ID,
		// document type and date values.
		HashMap<String, String> returnHashMap = new HashMap<String, String>();

		try {
			File file = new File(filePath);

			// Get reference to the Archive Link BAPI
			JCoFunction function = destination.getRepository().getFunction("ZZ_EPHE_FM_RFC_CHECKIN_AL");

			// Checked before any parameter is set; null means the repository has no such function
			// module.
			if (function == null) {
				throw new DCMAApplicationException("Function Module ZZ_ESE_FM_RFC_CHECKIN_AL does not exist.");
			}
			// Generic parameters
			if (barcodeScenario) {
				// The cast relies on barcodeScenario matching the real type; a mismatch raises
				// ClassCastException, which the final catch wraps.
				SAPBarcodeScenarioProperties barcodeProperties = (SAPBarcodeScenarioProperties) scenarioProperties;
				// IV_TYPE tells the function module which scenario applies. Every field belonging
				// to the other scenario is set to an empty string rather than left unset, and
				// IV_USER is empty in both branches.
				function.getImportParameterList().setValue("IV_TYPE", BARCODE_SCENARIO);
				function.getImportParameterList().setValue("IV_USER", EMPTY_STRING);
				function.getImportParameterList().setValue("IV_BARCODE", barcodeProperties.getBsBarcode());
				function.getImportParameterList().setValue("IV_ARCHIV_ID", barcodeProperties.getBsContentRepositry());
				function.getImportParameterList().setValue("IV_DOC_TYPE", barcodeProperties.getBsDocumentType());
				function.getImportParameterList().setValue("IV_SCENARIO", EMPTY_STRING);
				function.getImportParameterList().setValue("IV_ID", EMPTY_STRING);
				function.getImportParameterList().setValue("IV_NCITYPE", EMPTY_STRING);
				function.getImportParameterList().setValue("IV_OTYPE", EMPTY_STRING);
				function.getImportParameterList().setValue("IV_OBJID", EMPTY_STRING);
				function.getImportParameterList().setValue("IV_OBJKEY", EMPTY_STRING);
			} else {
				SAPOAWDScenarioProperties oawdProperties = (SAPOAWDScenarioProperties) scenarioProperties;
				// Mirrors the barcode branch: IV_TYPE is "W", and the barcode, archive ID and
				// document type fields are blanked.
				function.getImportParameterList().setValue("IV_TYPE", OAWD_SCENARIO);
				function.getImportParameterList().setValue("IV_USER", EMPTY_STRING);
				function.getImportParameterList().setValue("IV_BARCODE", EMPTY_STRING);
				function.getImportParameterList().setValue("IV_ARCHIV_ID", EMPTY_STRING);
				function.getImportParameterList().setValue("IV_DOC_TYPE", EMPTY_STRING);
				function.getImportParameterList().setValue("IV_SCENARIO", oawdProperties.getOawdScenarioType());
				function.getImportParameterList().setValue("IV_ID", oawdProperties.getOawdPresetting());
				function.getImportParameterList().setValue("IV_NCITYPE", oawdProperties.getOawdDocumentType());
				function.getImportParameterList().setValue("IV_OTYPE", oawdProperties.getOawdObjectType());
				function.getImportParameterList().setValue("IV_OBJID", oawdProperties.getOawdAgendId());
				function.getImportParameterList().setValue("IV_OBJKEY", oawdProperties.getOawdObjectKey());
			}
			// These file fields are shared by both scenarios; the full path is sent as well as the
			// bare name.
			function.getImportParameterList().setValue("IV_PATH", filePath);
			// The archive date is the current time when the call is prepared, not a value from the
			// properties.
			function.getImportParameterList().setValue("IV_AR_DATE", new Date());
			function.getImportParameterList().setValue("IV_NAME", file.getName());
			// File.length gives the size in bytes as a long, and 0 when the file does not exist;
			// in that case getFileData below fails with a wrapped FileNotFoundException.
			function.getImportParameterList().setValue("IV_FSIZE", file.length());
			// The MIME type is guessed from the file name's extension by MimetypesFileTypeMap, not
			// from the content.
			function.getImportParameterList().setValue("IV_MIMETYPE", getMimeType(file));
			function.getImportParameterList().setValue("IV_FILE_DATA", getFileData(filePath));

			// Execute the BAPI
			function.execute(destination);

			// Process the returned data
			JCoStructure structureEsReturn = function.getExportParameterList().getStructure(RFC_RETURN_PARAMETER_NAME);

			if (structureEsReturn != null) {
				// Same return rule as the BDS call: E, I, W or A aborts with the returned message,
				// and any other TYPE counts as success.
				if (structureEsReturn.getString(TYPE).equals(ERROR_CODE_E) || structureEsReturn.getString(TYPE).equals(ERROR_CODE_I)
						|| structureEsReturn.getString(TYPE).equals(ERROR_CODE_W)
						|| structureEsReturn.getString(TYPE).equals(ERROR_CODE_A)) {
					throw new DCMAApplicationException(structureEsReturn.getString(RFC_RETURN_MESSAGE));
				}
				returnHashMap.put(RFC_RETURN_MESSAGE, structureEsReturn.getString(RFC_RETURN_MESSAGE));
			}
			// These EV_ values are read whether or not ES_RETURN was present.
			returnHashMap.put("WORKITEM", function.getExportParameterList().getString("EV_WORKITEM"));
			returnHashMap.put("ARCHIV_ID", function.getExportParameterList().getString("EV_ARCHIV_ID"));
			returnHashMap.put("ARC_DOC_ID", function.getExportParameterList().getString("EV_ARC_DOC_ID"));
			returnHashMap.put("DOC_TYPE", function.getExportParameterList().getString("EV_DOC_TYPE"));
			returnHashMap.put("AR_DATE", function.getExportParameterList().getString("EV_AR_DATE"));
			LOGGER.info(" OAWD or Barcode Result :", returnHashMap.toString());
		} catch (NullPointerException npe) {
			throw new DCMAApplicationException("NullPointerException in sendToArchiveLink when trying to open file: "
					+ npe.getMessage(), npe);
		} catch (AbapException ae) {
			throw new DCMAApplicationException("AbapException in sendToArchiveLink during RFC: " + ae.getMessage(), ae);
		} catch (Exception e) {
			throw new DCMAApplicationException("Exception in sendToArchiveLink: " + e.getMessage(), e);
		}
		return returnHashMap;
	}

	/**
	 * This method will load the file in from disk and return the file into a byte array.
	 * 
	 * @param filePath String
	 * @return a byte array of the file.
	 * @throws DCMAApplicationException
	 */
	private static byte[] getFileData(String filePath) throws DCMAApplicationException {
		File file = new File(filePath);
		try (FileInputStream fileInputStream = new FileInputStream(file)) {
			// The buffer is sized from the file's length at this moment, so bytes appended later
			// are not read, and if the file shrinks the unread tail stays zero.
			byte fileData[] = new byte[(int) file.length()];
			int offset = 0;
			int count;
			// A single read may return fewer bytes than asked, so the loop keeps reading at the
			// next offset until the buffer is full or read returns -1. For a 10-byte file, read
			// may return 6 and then 4, moving offset from 0 to 6 to 10, which ends the loop.
			while (offset < fileData.length
					&& (count = fileInputStream.read(fileData, offset, fileData.length - offset)) != -1) {
				offset += count;
			}
			fileInputStream.close();

			return fileData;
		} catch (NullPointerException npe) {
			throw new DCMAApplicationException("NullPointerException in getFileData when trying to open file: " + npe.getMessage(),
					npe);
		} catch (FileNotFoundException fnfe) {
			throw new DCMAApplicationException("FileNotFoundException in getFileData when trying to open file: " + fnfe.getMessage(),
					fnfe);
		} catch (SecurityException se) {
			throw new DCMAApplicationException("SecurityException in getFileData when trying to open file: " + se.getMessage(), se);
		} catch (IOException ioe) {
			throw new DCMAApplicationException("IOException in getFileData when trying to open file: " + ioe.getMessage(), ioe);
		}
	}

	/**
	 * @param file File
	 * @return String
	 */
	private static String getMimeType(File file) {

		// A new map is built on each call; a name with no known extension gets the map's default
		// type, application/octet-stream.
		MimetypesFileTypeMap mimeTypesMap = new MimetypesFileTypeMap();
		return mimeTypesMap.getContentType(file);
	}
}
