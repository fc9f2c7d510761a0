package com.telrinex.dcma.batch.encryption.util;

import com.telrinex.dcma.core.common.DCMABusinessException;
import com.telrinex.dcma.util.TelrinexStringUtil;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.transform.Result;

/**
 * Writes objects of the JAXB classes of the packages set as its context path (e.g. the BOD schema) as formatted XML.
 * Configured as a bean: property contextPath, packages separated by colons.
 */
public class CryptoMarshaller {

	/**
	 * Packages of the JAXB classes, separated by colons.
	 */
	private String contextPath;

	/**
	 * Binding of the packages, made on first use; thread-safe.
	 */
	private JAXBContext jaxbContext;

	/**
	 * Writes an object, or a JAXBElement wrapping it, as XML.
	 * 
	 * @param object {@link Object} the object
	 * @param result {@link Result} where the XML goes
	 * @throws DCMABusinessException if the object cannot be written
	 */
	public void marshal(final Object object, final Result result) {
		try {
			final Marshaller marshaller = getJaxbContext().createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(object, result);
		} catch (final JAXBException jaxbException) {
			throw new DCMABusinessException(TelrinexStringUtil.concatenate("Unable to write the XML of ", contextPath), jaxbException);
		}
	}

	private synchronized JAXBContext getJaxbContext() throws JAXBException {
		if (null == jaxbContext) {
			jaxbContext = JAXBContext.newInstance(contextPath);
		}
		return jaxbContext;
	}

	/**
	 * @return {@link String} packages of the JAXB classes, separated by colons
	 */
	public String getContextPath() {
		return contextPath;
	}

	/**
	 * @param contextPath {@link String} packages of the JAXB classes, separated by colons
	 */
	public void setContextPath(final String contextPath) {
		this.contextPath = contextPath;
	}
}
