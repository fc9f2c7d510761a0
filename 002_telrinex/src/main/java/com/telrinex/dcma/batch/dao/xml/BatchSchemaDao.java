package com.telrinex.dcma.batch.dao.xml;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.core.common.DCMABusinessException;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.springframework.stereotype.Repository;

/**
 * Reads and writes batch XML (the batch.schema binding) as text.
 */
@Repository
public class BatchSchemaDao {

	/**
	 * Binds the batch XML; thread-safe.
	 */
	private final JAXBContext jaxbContext;

	/**
	 * Creates the DAO and its JAXB binding.
	 */
	public BatchSchemaDao() {
		try {
			jaxbContext = JAXBContext.newInstance(Batch.class);
		} catch (final JAXBException jaxbException) {
			throw new IllegalStateException("Unable to bind the batch schema.", jaxbException);
		}
	}

	/**
	 * Writes a batch as batch XML text.
	 * 
	 * @param batch {@link Object} a batch (batch.schema)
	 * @return {@link String} the batch XML
	 * @throws DCMABusinessException if the object cannot be written as batch XML
	 */
	public String marshalObjectAsString(final Object batch) {
		final StringWriter batchXml = new StringWriter();
		try {
			final Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(batch, batchXml);
		} catch (final JAXBException jaxbException) {
			throw new DCMABusinessException("Unable to write the batch XML.", jaxbException);
		}
		return batchXml.toString();
	}
}
