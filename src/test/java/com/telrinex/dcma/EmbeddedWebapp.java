package com.telrinex.dcma;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The webapp, started from web.xml (system property dcma.web.xml, else src/main/webapp/WEB-INF/web.xml) in embedded
 * Jetty on 127.0.0.1 and a free port, under /dcma.
 */
public final class EmbeddedWebapp {

	private final Server server = new Server();

	private final ServerConnector connector = new ServerConnector(server);

	private final WebAppContext webapp = new WebAppContext();

	public EmbeddedWebapp() {
		connector.setHost("127.0.0.1");
		connector.setPort(0);
		server.addConnector(connector);
		webapp.setContextPath("/dcma");
		webapp.setResourceBase("src/main/webapp");
		webapp.setDescriptor(System.getProperty("dcma.web.xml", "src/main/webapp/WEB-INF/web.xml"));
		webapp.setParentLoaderPriority(true);
		webapp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webapp);
	}

	public void start() throws Exception {
		server.start();
	}

	public void stop() throws Exception {
		server.stop();
	}

	/**
	 * @return {@link String} http://127.0.0.1:&lt;port&gt;/dcma/
	 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + connector.getLocalPort() + "/dcma/";
	}

	/**
	 * @return {@link WebApplicationContext} the webapp's Spring context
	 */
	public WebApplicationContext getContext() {
		return WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext());
	}
}
