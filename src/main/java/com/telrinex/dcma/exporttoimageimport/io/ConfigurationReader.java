package com.telrinex.dcma.exporttoimageimport.io;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.exporttoimageimport.constant.ExportToImageImportConstants;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the image import configuration file, an XML file holding one BatchClass element whose attributes are the
 * batch class attributes (e.g. workingDirectory) and a DocumentClass element for each document class whose attributes
 * are that class's attributes (name, classCode, indexName1, indexName2 ...). The maps read are kept for later calls.
 */
public class ConfigurationReader {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ConfigurationReader.class);

	/**
	 * Batch class attributes, by attribute name; null until a file is read.
	 */
	private Map<String, String> batchAttribute;

	/**
	 * Document class attributes by attribute name, by document class name; null until a file is read.
	 */
	private Map<String, Map<String, String>> docClassAttributes;

	/**
	 * @return {@link Map} the batch class attributes read, by attribute name; null before a file is read
	 */
	public Map<String, String> getBatchAttribute() {
		return batchAttribute;
	}

	/**
	 * @return {@link Map} the attributes of each document class read, by document class name; null before a file is
	 *         read
	 */
	public Map<String, Map<String, String>> getDocClassAttributes() {
		return docClassAttributes;
	}

	/**
	 * Reads the configuration file and keeps its batch class and document class attributes.
	 * 
	 * @param configFilePath {@link String} path of the configuration file
	 * @throws DCMAApplicationException if the file cannot be read as XML
	 */
	public synchronized void readConfigFile(final String configFilePath) throws DCMAApplicationException {
		LOGGER.info("Reading the image import configuration file ", configFilePath);
		final Document configuration;
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			configuration = factory.newDocumentBuilder().parse(new File(configFilePath));
		} catch (final ParserConfigurationException | SAXException | IOException exception) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to read the configuration file ",
					configFilePath), exception);
		}
		final Map<String, String> batchAttributes = new HashMap<String, String>();
		final NodeList batchClasses = configuration.getElementsByTagName(ExportToImageImportConstants.BATCH_CLASS_ELEMENT);
		if (batchClasses.getLength() > 0) {
			batchAttributes.putAll(getAttributes((Element) batchClasses.item(0)));
		}
		final Map<String, Map<String, String>> documentClasses = new HashMap<String, Map<String, String>>();
		final NodeList documentClassElements = configuration.getElementsByTagName(ExportToImageImportConstants.DOCUMENT_CLASS_ELEMENT);
		for (int index = 0; index < documentClassElements.getLength(); index++) {
			final Map<String, String> attributes = getAttributes((Element) documentClassElements.item(index));
			documentClasses.put(attributes.get(ExportToImageImportConstants.DOCUMENT_CLASS_NAME_ATTRIBUTE), attributes);
		}
		batchAttribute = batchAttributes;
		docClassAttributes = documentClasses;
	}

	private static Map<String, String> getAttributes(final Element element) {
		final Map<String, String> attributes = new HashMap<String, String>();
		final NamedNodeMap attributeNodes = element.getAttributes();
		for (int index = 0; index < attributeNodes.getLength(); index++) {
			final Node attribute = attributeNodes.item(index);
			attributes.put(attribute.getNodeName(), attribute.getNodeValue());
		}
		return attributes;
	}
}
