package com.ixlanex;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.HandlerWrapper;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Servidor CMIS InMemory (war de OpenCMIS) en Jetty embebido sobre 127.0.0.1, en lugar de Alfresco para pruebas y ejemplos.
 */
public class InMemoryCmisServer {

	/** Repositorio que sirve el war; acepta cualquier usuario y clave. */
	public static final String REPOSITORY_ID = "A1";
	public static final String USER = "admin";
	public static final String PASSWORD = "admin";

	private final Server server;
	private final String atomUrl;

	private InMemoryCmisServer(Server server, String atomUrl) {
		this.server = server;
		this.atomUrl = atomUrl;
	}

	/**
	 * Arranca el war indicado por la propiedad cmis.war (por defecto target/stand-ins/cmis-inmemory.war).
	 * @param port puerto en 127.0.0.1; 0 toma uno libre
	 */
	public static InMemoryCmisServer start(int port) throws Exception {
		File war = new File(System.getProperty("cmis.war", "target/stand-ins/cmis-inmemory.war"));
		if (!war.isFile()) {
			throw new IllegalStateException("No existe " + war.getAbsolutePath() + ": ejecute antes mvn test-compile");
		}
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		connector.setPort(port);
		server.addConnector(connector);
		WebAppContext webapp = new WebAppContext(war.getAbsolutePath(), "/cmis") {
			@Override
			protected void startWebapp() throws Exception {
				// los servlets SOAP (cmisws*) piden javax.annotation y JAX-WS, que JDK 17 ya no trae:
				// se cargan solo si se piden, y AtomPub arranca igual
				for (ServletHolder holder : getServletHandler().getServlets()) {
					if (holder.getName().startsWith("cmisws")) {
						holder.setInitOrder(-1);
					}
				}
				super.startWebapp();
			}
		};
		webapp.setThrowUnavailableOnStartupException(true);
		HandlerWrapper alfrescoLike = new HandlerWrapper() {
			@Override
			public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response)
					throws IOException, ServletException {
				// La libreria crea cmis:document con VersioningState.MAJOR y luego cambia el contenido sin
				// checkout, como permite Alfresco. El InMemory solo admite "none" para cmis:document (no
				// versionable), y asi el contenido se puede reemplazar.
				String query = base.getQueryString();
				if (query != null && query.contains("versioningState=major")) {
					base.setQueryString(query.replace("versioningState=major", "versioningState=none"));
				}
				super.handle(target, base, request, response);
			}
		};
		alfrescoLike.setHandler(webapp);
		server.setHandler(alfrescoLike);
		// al parar (tambien con Ctrl-C) Jetty borra el war desempaquetado en java.io.tmpdir
		server.setStopAtShutdown(true);
		server.start();
		return new InMemoryCmisServer(server, "http://127.0.0.1:" + connector.getLocalPort() + "/cmis/atom");
	}

	/** URL AtomPub 1.0 del servidor, p. ej. http://127.0.0.1:8081/cmis/atom */
	public String getAtomUrl() {
		return atomUrl;
	}

	public void stop() throws Exception {
		server.stop();
	}

	/** Arranca el servidor (puerto opcional, 8081 por defecto) y espera hasta que se pare el proceso. */
	public static void main(String[] args) throws Exception {
		InMemoryCmisServer cmis = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
		System.out.println("CMIS AtomPub: " + cmis.getAtomUrl() + " (repositorio " + REPOSITORY_ID + ", cualquier usuario)");
		cmis.server.join();
	}
}
