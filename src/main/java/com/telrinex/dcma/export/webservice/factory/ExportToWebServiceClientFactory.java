package com.telrinex.dcma.export.webservice.factory;

import com.telrinex.dcma.export.webservice.constants.ExportToWebServiceConstants;
import com.telrinex.dcma.export.webservice.webserviceclient.ExportToRestWebService;
import com.telrinex.dcma.export.webservice.webserviceclient.ExportToSoapWebService;
import com.telrinex.dcma.export.webservice.webserviceclient.ExportToWebService;

/**
 * This class provides methods to get the instance of the ExportToWebService depending on the web service type.
 */
public final class ExportToWebServiceClientFactory {

	/**
	 * The volatile is needed for the double-checked locking below. Without it, another thread
	 * could see a non-null reference before construction has finished.
	 */
	private static volatile ExportToWebServiceClientFactory exportWebServiceClientFactory;

	private ExportToWebServiceClientFactory() {

	}

	/**
	 * This method returns the singleton instance of the ExportToWebServiceClientFactory.
	 * 
	 * @return WebServiceClientFactory instance.
	 */
	public static ExportToWebServiceClientFactory getWebServiceClientFactoryInstance() {
		// The first check skips the lock once the instance exists. The second check, inside the
		// lock, stops two threads that both saw null from each creating an instance.
		if (null == exportWebServiceClientFactory) {
			synchronized (ExportToWebServiceClientFactory.class) {
				if (exportWebServiceClientFactory == null) {
					exportWebServiceClientFactory = new ExportToWebServiceClientFactory();
				}
			}
		}
		return exportWebServiceClientFactory;
	}

	/**
	 * This method returns the instance of the ExportToWebService depending on the type of the web service to export to.
	 * 
	 * @param exportWebServiceType {@link String} containing the web service type.
	 * @param connectionTimeOut {@link String} containing the connection time out.
	 * @return {@link ExportToWebService} instance.
	 */
	public ExportToWebService getWebServiceClientInstance(String exportWebServiceType, String connectionTimeOut) {
		// A new client is built on every call, and that client parses the timeout string itself.
		ExportToWebService webServiceClient;
		// Only "REST", in any case, gives the REST client. Any other value, including null or
		// empty, falls back to SOAP.
		if (ExportToWebServiceConstants.REST.equalsIgnoreCase(exportWebServiceType)) {
			webServiceClient = new ExportToRestWebService(connectionTimeOut);
		} else {
			webServiceClient = new ExportToSoapWebService(connectionTimeOut);
		}
		return webServiceClient;
	}
}
