package com.telrinex.dcma.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads XML files (such as the results of the OCR engines) as DOM documents.
 */
public final class XMLUtil {

	private XMLUtil() {
	}

	/**
	 * @param inputStream {@link InputStream} an XML document
	 * @return {@link Document} the document, without name spaces
	 * @throws IOException if the stream cannot be read or holds no XML
	 */
	public static Document createDocumentFrom(final InputStream inputStream) throws IOException {
		try {
			return newFactory(false).newDocumentBuilder().parse(inputStream);
		} catch (final ParserConfigurationException | SAXException exception) {
			throw new IOException("The stream holds no XML.", exception);
		}
	}

	/**
	 * @param file {@link File} an XML file
	 * @param isNamespaceAware boolean whether name spaces are read
	 * @return {@link Document} the document
	 * @throws IOException if the file cannot be read or holds no XML
	 */
	public static Document createDocumentFrom(final File file, final boolean isNamespaceAware) throws IOException {
		try {
			return newFactory(isNamespaceAware).newDocumentBuilder().parse(file);
		} catch (final ParserConfigurationException | SAXException exception) {
			throw new IOException("No XML in " + file.getPath(), exception);
		}
	}

	/**
	 * @param document {@link Document} a document
	 * @param expression {@link XPathExpression} an XPath selecting nodes
	 * @return {@link NodeList} the nodes selected
	 * @throws XPathExpressionException if the expression cannot be evaluated on the document
	 */
	public static NodeList getDataFromXml(final Document document, final XPathExpression expression) throws XPathExpressionException {
		return (NodeList) expression.evaluate(document, XPathConstants.NODESET);
	}

	private static DocumentBuilderFactory newFactory(final boolean isNamespaceAware) throws ParserConfigurationException {
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(isNamespaceAware);
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		return factory;
	}
}
