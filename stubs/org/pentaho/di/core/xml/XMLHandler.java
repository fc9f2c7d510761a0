/*
 * STAND-IN for the Kettle (Pentaho Data Integration) API, which Maven Central does not serve. The reporting ETL
 * (com.telrinex.dcma.report) hands it its .kjb jobs; this stand-in runs their entries for real over JDBC:
 * START, SQL, SET_VARIABLES, JOB, TRANS (steps TableInput, TableOutput, GetVariable, ExecSQL) and SUCCESS.
 */
package org.pentaho.di.core.xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.pentaho.di.core.exception.KettleXMLException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the XML of Kettle files.
 */
public final class XMLHandler {

	private XMLHandler() {
	}

	/**
	 * @param inputStream {@link InputStream} the file's content
	 * @return {@link Document} the parsed file
	 * @throws KettleXMLException if it is no XML
	 */
	public static Document loadXMLFile(final InputStream inputStream) throws KettleXMLException {
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder().parse(inputStream);
		} catch (final Exception exception) {
			throw new KettleXMLException("Unable to read the Kettle XML: " + exception.getMessage(), exception);
		}
	}

	/**
	 * @param node {@link Node} a node
	 * @param tag {@link String} name of a child element
	 * @return {@link Node} the first child element of that name, or null
	 */
	public static Node getSubNode(final Node node, final String tag) {
		Node found = null;
		final NodeList children = node.getChildNodes();
		for (int index = 0; index < children.getLength() && null == found; index++) {
			if (tag.equals(children.item(index).getNodeName())) {
				found = children.item(index);
			}
		}
		return found;
	}

	/**
	 * @param node {@link Node} a node
	 * @param tag {@link String} name of child elements
	 * @return {@link List} of the child elements of that name
	 */
	public static List<Node> getNodes(final Node node, final String tag) {
		final List<Node> nodes = new ArrayList<Node>();
		if (null != node) {
			final NodeList children = node.getChildNodes();
			for (int index = 0; index < children.getLength(); index++) {
				if (tag.equals(children.item(index).getNodeName())) {
					nodes.add(children.item(index));
				}
			}
		}
		return nodes;
	}

	/**
	 * @param node {@link Node} a node
	 * @param tag {@link String} name of a child element
	 * @return {@link String} the text of the first child element of that name, or null
	 */
	public static String getTagValue(final Node node, final String tag) {
		final Node subNode = null == node ? null : getSubNode(node, tag);
		return null == subNode ? null : subNode.getTextContent();
	}

	/**
	 * @param node {@link Node} a node
	 * @param tag {@link String} name of a child element
	 * @return boolean true when the element's text is Y, T or true
	 */
	public static boolean getFlag(final Node node, final String tag) {
		final String value = getTagValue(node, tag);
		return "Y".equalsIgnoreCase(value) || "T".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
	}
}
