package com.telrinex.dcma.bodgenerator.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

/**
 * A POJO contains util methods for XML transformation.
 * 
 * 
 */
public class XmlUtils {

	/**
	 * Name of the XSLT parameter carrying the schema location.
	 */
	private static final String SCHEMA_LOCATION_LABEL = "schemaLocation";

	/**
	 * Constructor is made private, as XML Utils class is only having static methods.
	 */
	private XmlUtils() {

	}

	/**
	 * This is a util method which takes stream of input XML, remove namespaces in it by using a XSLT, and return the output stream.
	 * 
	 * @param xmlSource {@link Source} Input stream of XML string as Source object
	 * @param xmlOutput {@link Result} Output stream of XML string as Result object
	 * @throws TransformerException transformation Exceptions
	 * @throws IOException IO Exception
	 * 
	 */
	public static void removeNamespace(Source xmlSource, Result xmlOutput) throws TransformerException, IOException {

		// A new factory and Transformer are built on every call, so no Transformer is shared
		// between callers.
		TransformerFactory factory = TransformerFactory.newInstance();
		InputStream xsltRemoveNamespace = XmlUtils.class
				.getResourceAsStream("/META-INF/dcma-bod-generator/remove-namespace.xslt");
		// A missing stylesheet is thrown as an Error, not as the declared IOException, so callers
		// catching only Exception will not see it.
		if (xsltRemoveNamespace == null) {
			throw new ExceptionInInitializerError(new FileNotFoundException("No XSLT resource is found!"));
		}

		try {
			// Use the factory to create a template containing the xsl file
			Transformer transformer = factory.newTransformer(new StreamSource(xsltRemoveNamespace));

			// Use the template to transform the xml. The output is an XML string
			transformer.transform(xmlSource, xmlOutput);
		} finally {
			xsltRemoveNamespace.close();
		}

	}

	/**
	 * This is a util method which takes stream of input XML, set a new name space in it by using a XSLT, and return the output stream.
	 * 
	 * @param xmlSource {@link Source} Input stream of XML string as Source object
	 * @param xmlOutput {@link Result} Output stream of XML string as Result object
	 * @throws TransformerException transformation Exceptions
	 * @throws IOException IO Exception
	 * 
	 */
	public static void addNamespace(Source xmlSource, Result xmlOutput, String schemaLocation)
			throws TransformerException, IOException {

		// Same pattern as removeNamespace: a fresh factory and stylesheet stream on every call.
		TransformerFactory factory = TransformerFactory.newInstance();
		InputStream addNamespace = XmlUtils.class.getResourceAsStream("/META-INF/dcma-bod-generator/add-namespace.xslt");

		if (addNamespace == null) {
			throw new ExceptionInInitializerError(new FileNotFoundException("No XSLT resource is found!"));
		}
		try {
			// Use the factory to create a template containing the xsl file
			Transformer transformer = factory.newTransformer(new StreamSource(addNamespace));
			// The name must match the parameter declared in add-namespace.xslt, and it has to be set
			// before transform runs.
			transformer.setParameter(SCHEMA_LOCATION_LABEL, schemaLocation);
			// Use the template to transform the xml. The output is an XML string
			transformer.transform(xmlSource, xmlOutput);
		} finally {
			addNamespace.close();
		}

	}
}
