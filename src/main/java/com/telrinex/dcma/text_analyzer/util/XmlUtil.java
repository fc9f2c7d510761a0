package com.telrinex.dcma.text_analyzer.util;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

/**
 * Writes objects as XML text.
 */
public final class XmlUtil {

	private XmlUtil() {
	}

	/**
	 * The root element is named after the object's class (e.g. Fields), as its class need not be a root element.
	 * 
	 * @param object {@link Object} a JAXB-bound object
	 * @return {@link String} the XML of the object, formatted
	 * @throws JAXBException when the object cannot be written
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static String toXml(final Object object) throws JAXBException {
		final Class type = object.getClass();
		final Marshaller marshaller = JAXBContext.newInstance(type).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		final StringWriter writer = new StringWriter();
		marshaller.marshal(new JAXBElement(new QName(type.getSimpleName()), type, object), writer);
		return writer.toString();
	}
}
