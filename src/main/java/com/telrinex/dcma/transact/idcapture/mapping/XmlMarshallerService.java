/*
 * Converts objects to and from XML with the injected Jaxb2Marshaller: marshallXml writes into a
 * String, and unmarshallXml reads a stream and returns the root object as whatever type the caller
 * assigns it to.
 */
package com.telrinex.dcma.transact.idcapture.mapping;

import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ResourceLoader;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;

public class XmlMarshallerService {

    @Autowired
    private Jaxb2Marshaller idCaptureMappingMarshaller;

    @Autowired
    private ResourceLoader resourceLoader;

    public <T> String marshallXml(T obj) throws JAXBException {
        StringWriter sw = new StringWriter();
        Result result = new StreamResult(sw);
        idCaptureMappingMarshaller.marshal(obj, result);

        return sw.toString();
    }

    @SuppressWarnings("unchecked")
    public <T> T unmarshallXml(InputStream xml) throws JAXBException {

        // Clears any adapters set on the injected marshaller before each read; the change stays on
        // that marshaller after the call returns.
        idCaptureMappingMarshaller.setAdapters(new XmlAdapter[0]);

        // The cast is unchecked, so a root element of another type fails with ClassCastException
        // at the caller's assignment, not here.
        return (T) idCaptureMappingMarshaller.unmarshal(new StreamSource(xml));
    }
}
