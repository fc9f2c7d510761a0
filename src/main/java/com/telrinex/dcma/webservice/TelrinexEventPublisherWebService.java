package com.telrinex.dcma.webservice;

import com.telrinex.dcma.batch.service.TelrinexContext;
import com.telrinex.dcma.core.event.TelrinexEventPublisher;
import com.telrinex.dcma.core.event.PropertiesFileChangedEvent;
import com.telrinex.dcma.da.domain.ServerRegistry;
import com.telrinex.dcma.da.service.ServerRegistryService;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Spring Controller for receiving the events
 * 
 */
@Controller
@Scope (value = "prototype")
public class TelrinexEventPublisherWebService {

	private static final String WEB_SERVICE_URL = "Web Service URL: ";

	private static final String URL_PATH_WS = "ws";

	private static final String PROPERTIES_CHANGED_EVENT = "/propertiesChangedEvent";

	@Autowired
	private ServerRegistryService serverRegistryService;

	@Autowired
	private TelrinexEventPublisher eventPublisher;

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(TelrinexEventPublisherWebService.class);

	/**
	 * Method to receive event request
	 * 
	 * @param filePath {@link String}
	 */
	@RequestMapping (value = "/propertiesChangedEvent", method = RequestMethod.POST)
	@ResponseStatus (value = HttpStatus.OK)
	public void publishEvent(@RequestParam String filePath) {
		PropertiesFileChangedEvent event = new PropertiesFileChangedEvent(this);
		event.setFilePath(filePath);
		eventPublisher.publishEvent(event);
		LOGGER.info("Event Published successfully for filePath: ", filePath);

	}

	/**
	 * Method to fire event to all other TelrinexServer
	 * 
	 * @param event notifying event that properties file have been changed and notifying other server to change the file.
	 */
	public void firePropertiesFileChangedEvent(PropertiesFileChangedEvent event) {

		List<ServerRegistry> serverRegistryList = serverRegistryService.getActiveServers();

		if (!CollectionUtil.isEmpty(serverRegistryList)) {

			ExecutorService executor = Executors.newFixedThreadPool(5);

			for (ServerRegistry serverRegistry : serverRegistryList) {
				CompletableFuture.runAsync(() -> submitRequest(event, serverRegistry), executor);
			}
			// Submitted requests still run; the pool threads end once they are done.
			executor.shutdown();
		}
	}

	/**
	 * Method for creating request for the event and send to the specified server
	 * 
	 * @param event {@link PropertiesFileChangedEvent}
	 * @param serverRegistry {@link ServerRegistry}
	 */
	private void submitRequest(PropertiesFileChangedEvent event, ServerRegistry serverRegistry) {
		final HttpClient httpClient = new HttpClient();

		final boolean isSecure = TelrinexContext.getCurrent().isSecure();
		final String webServiceURL = getWebServiceUrl(serverRegistry, isSecure, PROPERTIES_CHANGED_EVENT);
		final PostMethod postMethod = createRequest(event, webServiceURL);

		LOGGER.debug(WEB_SERVICE_URL, webServiceURL);

		try {
			final int statusCode = httpClient.executeMethod(postMethod);
			if (statusCode == HttpStatus.OK.value()) {
				LOGGER.debug("Publish event service successful");
			} else {
				LOGGER.error(WEB_SERVICE_URL, webServiceURL, ". Publish event service unsuccessful and status code: ", statusCode);
			}
		} catch (HttpException httpException) {
			LOGGER.error(WEB_SERVICE_URL, webServiceURL, ". Could not connect to server due to a protocol exception :", " ",
					httpException);
		} catch (IOException ioException) {
			LOGGER.error(WEB_SERVICE_URL, webServiceURL, ". Could not connect to server due to a transport error :", " ", ioException);
		} finally {
			postMethod.releaseConnection();
		}
	}

	/**
	 * Builds the web service URL of the given server.
	 * 
	 * @param serverRegistry {@link ServerRegistry}
	 * @param isSecure whether HTTPS is used
	 * @param webServiceName {@link String}
	 * @return {@link String}
	 */
	private String getWebServiceUrl(final ServerRegistry serverRegistry, boolean isSecure, final String webServiceName) {
		final String protocol = isSecure ? "https" : "http";
		return TelrinexStringUtil.concatenate(protocol, ":", "//", serverRegistry.getIpAddress(), ":", serverRegistry.getPort(),
				"/", serverRegistry.getAppContext(), "/", URL_PATH_WS, webServiceName);
	}

	/**
	 * Method to create an object of {@link PostMethod}
	 * 
	 * @param event {@link PropertiesFileChangedEvent}
	 * @param webserviceURL
	 * @return {@link PostMethod}
	 */
	private PostMethod createRequest(final PropertiesFileChangedEvent event, final String webserviceURL) {
		LOGGER.debug("Creating request for PropertiesFileChangedEvent.");

		final PostMethod postMethod = new PostMethod(webserviceURL);

		Part[] partArray = new Part[1];
		partArray[0] = new StringPart("filePath", event.getFilePath());
		MultipartRequestEntity mre = new MultipartRequestEntity(partArray, postMethod.getParams());
		postMethod.setRequestEntity(mre);

		return postMethod;
	}
}
