package com.telrinex.dcma.webservice.util;

/**
 * Helper of the application's web services (the REST web services of com.telrinex.dcma.webservice and the SOAP
 * service TelrinexSoapWebServiceImpl), which hold it as the Spring bean "webServiceHelper". The SOAP service's upload
 * calls none of its methods.
 */
public class WebServiceHelper {

}
