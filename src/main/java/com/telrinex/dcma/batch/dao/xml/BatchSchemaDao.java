package com.telrinex.dcma.batch.dao.xml;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.core.common.DCMABusinessException;

import java.io.File;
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

	/**
	 * Reads a batch XML file.
	 * 
	 * @param filePath {@link String} path of the batch XML file
	 * @return {@link Object} the batch (batch.schema)
	 * @throws DCMABusinessException if the file cannot be read as batch XML
	 */
	public Object getObjectFromFilePath(final String filePath) {
		try {
			return jaxbContext.createUnmarshaller().unmarshal(new File(filePath));
		} catch (final JAXBException jaxbException) {
			throw new DCMABusinessException("Unable to read the batch XML " + filePath, jaxbException);
		}
	}

	/**
	 * Writes a batch into a batch XML file.
	 * 
	 * @param batch {@link Batch} the batch
	 * @param filePath {@link String} path of the batch XML file
	 * @throws DCMABusinessException if the batch cannot be written
	 */
	public void update(final Batch batch, final String filePath) {
		try {
			final Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(batch, new File(filePath));
		} catch (final JAXBException jaxbException) {
			throw new DCMABusinessException("Unable to write the batch XML " + filePath, jaxbException);
		}
	}
}
