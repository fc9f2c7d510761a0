/*
 * Reads the Transact/IDMax mapping XML from the classpath through XmlMarshallerService and keeps
 * the result in a static cache, so every call to getMapping after the first successful one returns
 * the same TransactMapping object. Load and parse errors are logged and rethrown as
 * MappingLoadException, and the cache stays empty so the next call tries again.
 */
package com.telrinex.dcma.transact.idcapture.mapping;

import com.telrinex.dcma.transact.idcapture.exception.MappingLoadException;
import com.telrinex.dcma.transact.idcapture.mapping.dto.TransactMapping;

import java.io.IOException;

import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

/**
 * Loads the TransactMapping from a resource on the classpath once and caches it.
 */
public class MappingLoader {

    private Logger logger = LoggerFactory.getLogger(MappingLoader.class);

    private final String MappingXmlPath = "META-INF/transact-id-extract/transact_idmax_mapping.xml";

    @Autowired
    private ResourceLoader resourceLoader;

    @Autowired
    private XmlMarshallerService xmlMarshallerService;

    /**
     * Static and volatile: the cache is shared by every MappingLoader instance, and a value
     * written under the class lock is seen by threads that read it without taking the lock.
     */
    private static volatile TransactMapping transactMapping;

    public TransactMapping getMapping() throws MappingLoadException {
        if (transactMapping == null) {
            synchronized (MappingLoader.class) {
                // Checked again under the lock so that when two threads both miss the first check,
                // only the first one to get the lock parses the file.
                if (transactMapping == null) {
                    try {
                        transactMapping = loadMappingFromXml();
                    } catch (IOException ex) {
                        logger.error("Unable to load transact_idmax_mapping.xml error: {}", ex.getMessage());
                        throw new MappingLoadException("Error loading Xml file from path: " + MappingXmlPath, ex);
                    } catch (JAXBException ex) {
                        logger.error("Unable to load transact_idmax_mapping.xml error: {}", ex.getMessage());
                        throw new MappingLoadException("Error parsing mapping xml: " + MappingXmlPath, ex);
                    }
                    logger.info("Loaded Transact IDMax mapping");
                }
            }
        }
        return transactMapping;
    }

    TransactMapping loadMappingFromXml() throws IOException, JAXBException {
        // The classpath: prefix makes the path resolve on the classpath whatever kind of
        // ResourceLoader is injected.
        Resource rs = resourceLoader.getResource("classpath:" + MappingXmlPath);
        return xmlMarshallerService.unmarshallXml(rs.getInputStream());
    }

}
