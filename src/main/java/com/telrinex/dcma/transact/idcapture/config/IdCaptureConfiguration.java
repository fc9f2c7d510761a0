/*
 * Spring configuration that registers the id-capture beans, each a singleton named after its
 * factory method, plus a JAXB marshaller for the mapping classes. It also adds the classpath file
 * id-extract.properties to the environment, so these beans can resolve its properties.
 */
package com.telrinex.dcma.transact.idcapture.config;

import com.telrinex.dcma.transact.idcapture.idmax.IdMaxExtractService;
import com.telrinex.dcma.transact.idcapture.mapping.MappingLoader;
import com.telrinex.dcma.transact.idcapture.mapping.TransactMappingService;
import com.telrinex.dcma.transact.idcapture.mapping.TransactMappingServiceImpl;
import com.telrinex.dcma.transact.idcapture.mapping.XmlMarshallerService;
import com.telrinex.dcma.transact.idcapture.mapping.dto.TransactMapping;
import com.telrinex.dcma.transact.idcapture.service.IDCaptureConfigService;
import com.telrinex.dcma.transact.idcapture.service.IDCaptureConfigServiceImpl;
import com.telrinex.dcma.transact.idcapture.service.IDCaptureExtractService;
import com.telrinex.dcma.transact.idcapture.service.IDCaptureExtractServiceImpl;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;

@Configuration
@PropertySource("classpath:/META-INF/transact-id-extract/id-extract.properties")
@SuppressWarnings("PMD.BeanMembersShouldSerialize")
public class IdCaptureConfiguration {

    @Bean
    public XmlMarshallerService xmlMarshallerService() {
        return new XmlMarshallerService();
    }

    /**
     * The bean is registered as "transactExtractService", from the method name, even though its
     * type is the mapping service, so injection by name must use that name.
     */
    @Bean
    public TransactMappingService transactExtractService() {
        return new TransactMappingServiceImpl();
    }

    @Bean
    public IDCaptureExtractService idCaptureExtractService() {
        return new IDCaptureExtractServiceImpl();
    }

    @Bean
    public MappingLoader mappingLoader() {
        return new MappingLoader();
    }

    @Bean
    public IdMaxExtractService idMaxExtractService() {
        return new IdMaxExtractService();
    }

    @Bean
    public Jaxb2Marshaller idCaptureMappingMarshaller() {
        Jaxb2Marshaller marshaller = new Jaxb2Marshaller();
        // Binds every JAXB-annotated class in the package of TransactMapping, so a mapping class
        // must live in that package to be marshalled or unmarshalled.
        marshaller.setPackagesToScan(TransactMapping.class.getPackage().getName());

        Map<String, Object> map = new HashMap<>();
        // Makes marshalled XML come out indented and with line breaks.
        map.put("jaxb.formatted.output", true);
        marshaller.setMarshallerProperties(map);

        return marshaller;
    }

    /**
     * The bean name comes from the method name, so it is "getIDCaptureConfigService", prefix
     * included.
     */
    @Bean
    public IDCaptureConfigService getIDCaptureConfigService() {
        return new IDCaptureConfigServiceImpl();
    }
}
