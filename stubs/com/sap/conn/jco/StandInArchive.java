// Stand-in for SAP JCo 3 (com.sap.conn.jco, not served by Maven Central): the SAP side of the two check-in function
// modules the SAP ArchiveLink export calls. Each check-in stores the document bytes and the data it is given in the
// folder of the system property sap.standin.archive_folder (default target/sap-archive), one folder a destination:
// <id>.<extension> holds the document and <id>.properties the function, the import parameters and the destination's
// client and user; ES_RETURN answers TYPE S, or TYPE E with a MESSAGE when a required value is missing.
package com.sap.conn.jco;

import com.sap.conn.jco.ext.DestinationDataProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Carries out the check-in calls: ArchiveLink (barcode "B" or workflow "W") and Business Document Service.
 */
final class StandInArchive {

	/**
	 * ArchiveLink check-in: barcode (IV_TYPE B) or workflow (IV_TYPE W).
	 */
	static final String CHECKIN_AL = "ZZ_EPHE_FM_RFC_CHECKIN_AL";

	/**
	 * Business Document Service check-in.
	 */
	static final String CHECKIN_BDS = "ZZ_EPHE_FM_RFC_CHECKIN_BDS";

	static final String[] CHECKIN_AL_IMPORTS = {"IV_TYPE", "IV_USER", "IV_BARCODE", "IV_ARCHIV_ID", "IV_DOC_TYPE", "IV_SCENARIO",
			"IV_ID", "IV_NCITYPE", "IV_OTYPE", "IV_OBJID", "IV_OBJKEY", "IV_PATH", "IV_AR_DATE", "IV_NAME", "IV_FSIZE", "IV_MIMETYPE",
			"IV_FILE_DATA"};

	static final String[] CHECKIN_AL_EXPORTS = {"ES_RETURN", "EV_WORKITEM", "EV_ARCHIV_ID", "EV_ARC_DOC_ID", "EV_DOC_TYPE",
			"EV_AR_DATE"};

	static final String[] CHECKIN_BDS_IMPORTS = {"IV_DESCRIPTION", "IV_FILENAME", "IV_FILE_DATA", "IV_OBJECT_KEY", "IV_CLASSNAME",
			"IV_CLASSTYPE", "IV_USER"};

	static final String[] CHECKIN_BDS_EXPORTS = {"ES_RETURN", "EV_DOCID"};

	/**
	 * System property of the folder the check-ins are stored in.
	 */
	static final String ARCHIVE_FOLDER_PROPERTY = "sap.standin.archive_folder";

	private static final String DEFAULT_ARCHIVE_FOLDER = "target/sap-archive";

	private static final String FILE_DATA = "IV_FILE_DATA";

	private StandInArchive() {
	}

	/**
	 * Carries out a call of one of the two check-in modules.
	 * 
	 * @param destination {@link JCoDestination} the destination called
	 * @param function {@link JCoFunction} the call, its import parameters set
	 * @throws JCoException if the check-in cannot be stored
	 */
	static synchronized void execute(final JCoDestination destination, final JCoFunction function) throws JCoException {
		final JCoParameterList imports = function.getImportParameterList();
		final JCoParameterList exports = function.getExportParameterList();
		final String missing = getMissingValue(function.getName(), imports);
		if (null != missing) {
			exports.put("ES_RETURN", new JCoStructure("TYPE", "E", "MESSAGE", "Check-in refused: " + missing));
			return;
		}
		final String documentId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
		final String fileName = CHECKIN_AL.equals(function.getName()) ? imports.getString("IV_NAME") : imports.getString("IV_FILENAME");
		final File folder = new File(System.getProperty(ARCHIVE_FOLDER_PROPERTY, DEFAULT_ARCHIVE_FOLDER), destination.getDestinationName());
		store(folder, documentId, fileName, destination, function);
		if (CHECKIN_AL.equals(function.getName())) {
			final boolean isWorkflow = "W".equals(imports.getString("IV_TYPE"));
			exports.put("EV_ARC_DOC_ID", documentId);
			exports.put("EV_ARCHIV_ID", imports.getString("IV_ARCHIV_ID"));
			exports.put("EV_DOC_TYPE", isWorkflow ? imports.getString("IV_NCITYPE") : imports.getString("IV_DOC_TYPE"));
			exports.put("EV_AR_DATE", formatDate((Date) imports.getValue("IV_AR_DATE")));
			exports.put("EV_WORKITEM", isWorkflow ? String.format("%012d", Long.valueOf(folder.list().length / 2)) : "");
		} else {
			exports.put("EV_DOCID", documentId);
		}
		exports.put("ES_RETURN", new JCoStructure("TYPE", "S", "MESSAGE", "Document " + documentId + " checked in"));
	}

	/**
	 * @return {@link String} what the call lacks, or null when it has all the module needs
	 */
	private static String getMissingValue(final String functionName, final JCoParameterList imports) {
		final Object data = imports.getValue(FILE_DATA);
		String missing = null;
		if (!(data instanceof byte[]) || 0 == ((byte[]) data).length) {
			missing = "no file data";
		} else if (CHECKIN_AL.equals(functionName)) {
			final String type = imports.getString("IV_TYPE");
			if (!String.valueOf(((byte[]) data).length).equals(imports.getString("IV_FSIZE"))) {
				missing = "file size " + imports.getString("IV_FSIZE") + " differs from the file data";
			} else if ("B".equals(type)) {
				missing = getFirstEmpty(imports, "IV_BARCODE", "IV_ARCHIV_ID", "IV_DOC_TYPE");
			} else if ("W".equals(type)) {
				missing = getFirstEmpty(imports, "IV_NCITYPE");
			} else {
				missing = "unknown type " + type;
			}
		} else {
			missing = getFirstEmpty(imports, "IV_OBJECT_KEY", "IV_CLASSNAME");
		}
		return missing;
	}

	private static String getFirstEmpty(final JCoParameterList imports, final String... names) {
		String missing = null;
		for (final String name : names) {
			if (imports.getString(name).trim().isEmpty()) {
				missing = "no " + name;
				break;
			}
		}
		return missing;
	}

	private static void store(final File folder, final String documentId, final String fileName, final JCoDestination destination,
			final JCoFunction function) throws JCoException {
		final int extensionStart = fileName.lastIndexOf('.');
		final String extension = extensionStart < 0 ? "bin" : fileName.substring(extensionStart + 1);
		final Properties record = new Properties();
		record.setProperty("FUNCTION", function.getName());
		record.setProperty("CLIENT", destination.getProperties().getProperty(DestinationDataProvider.JCO_CLIENT));
		record.setProperty("USER", destination.getProperties().getProperty(DestinationDataProvider.JCO_USER));
		for (final Map.Entry<String, Object> parameter : function.getImportParameterList().getValues().entrySet()) {
			if (!FILE_DATA.equals(parameter.getKey()) && null != parameter.getValue()) {
				final Object value = parameter.getValue();
				record.setProperty(parameter.getKey(), value instanceof Date ? formatDate((Date) value) : value.toString());
			}
		}
		try {
			Files.createDirectories(folder.toPath());
			Files.write(new File(folder, documentId + "." + extension).toPath(),
					(byte[]) function.getImportParameterList().getValue(FILE_DATA));
			try (OutputStream recordStream = new FileOutputStream(new File(folder, documentId + ".properties"))) {
				record.store(recordStream, function.getName() + " " + documentId);
			}
		} catch (final IOException ioException) {
			throw new JCoException("Unable to store the check-in in " + folder, ioException);
		}
	}

	private static String formatDate(final Date date) {
		return null == date ? "" : new SimpleDateFormat("yyyyMMdd").format(date);
	}
}
