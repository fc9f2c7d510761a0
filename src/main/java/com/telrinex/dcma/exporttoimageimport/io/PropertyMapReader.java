package com.telrinex.dcma.exporttoimageimport.io;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.exporttoimageimport.constant.ExportToImageImportConstants;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the plug-in's mapping file of a batch class, a properties file: a key DocumentType gives the document class
 * the documents of that type are imported as (Invoice=INV); a key DocumentType.FieldName gives the index field the
 * document level field is written to (Invoice.InvoiceNumber=F_INVNO).
 */
public class PropertyMapReader {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(PropertyMapReader.class);

	/**
	 * Reads a mapping file.
	 * 
	 * @param propertyFilePath {@link String} path of the mapping file
	 * @return {@link Map} for each document type, a map holding the document type's name to its document class and each
	 *         mapped field name to its index field
	 * @throws DCMAApplicationException if the file cannot be read
	 */
	public Map<String, Map<String, String>> getPropertyMap(final String propertyFilePath) throws DCMAApplicationException {
		LOGGER.info("Reading the image import mapping file ", propertyFilePath);
		final Properties properties = new Properties();
		try (InputStream propertyStream = new FileInputStream(propertyFilePath)) {
			properties.load(propertyStream);
		} catch (final IOException ioException) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to read the mapping file ", propertyFilePath),
					ioException);
		}
		final Map<String, Map<String, String>> propertyMap = new HashMap<String, Map<String, String>>();
		for (final String key : properties.stringPropertyNames()) {
			final int separator = key.indexOf(ExportToImageImportConstants.MAPPING_KEY_SEPARATOR);
			final String documentType = separator < 0 ? key : key.substring(0, separator);
			final String name = separator < 0 ? key : key.substring(separator + 1);
			Map<String, String> documentTypeMap = propertyMap.get(documentType);
			if (null == documentTypeMap) {
				documentTypeMap = new HashMap<String, String>();
				propertyMap.put(documentType, documentTypeMap);
			}
			documentTypeMap.put(name, properties.getProperty(key).trim());
		}
		return propertyMap;
	}
}
