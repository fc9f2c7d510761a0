/*
 * Starts two embedded webapps, adds a listener to each application context that records the file
 * path of every PropertiesFileChangedEvent, and inserts a server_registry row for each port
 * through the first server's data source. The test first posts to the first server's
 * ws/propertiesChangedEvent and expects the event only in that server's list. It then fires an
 * event through the bean in the ws servlet's own context and polls until the second server's list
 * holds its path. The class teardown deletes just the two registry rows, then stops both servers.
 */
package com.telrinex.dcma.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrinex.dcma.EmbeddedWebapp;
import com.telrinex.dcma.core.event.PropertiesFileChangedEvent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.servlet.FrameworkServlet;

/**
 * Two instances of the program on 127.0.0.1, both registered as active servers. A properties-changed event posted to
 * one is published to its listeners; one fired by the first reaches the second over HTTP.
 */
public class EventPublisherWebServiceTest {

	private static final EmbeddedWebapp FIRST = new EmbeddedWebapp();

	private static final EmbeddedWebapp SECOND = new EmbeddedWebapp();

	/**
	 * Copy-on-write lists, because the listeners may add events on server threads while the test
	 * thread reads the lists.
	 */
	private static final List<String> FIRST_EVENTS = new CopyOnWriteArrayList<String>();

	private static final List<String> SECOND_EVENTS = new CopyOnWriteArrayList<String>();

	private static JdbcTemplate jdbc;

	@BeforeClass
	public static void startServers() throws Exception {
		FIRST.start();
		SECOND.start();
		listen(FIRST, FIRST_EVENTS);
		listen(SECOND, SECOND_EVENTS);
		// The registry rows, and their deletion at the end, go through the first server's data
		// source.
		jdbc = new JdbcTemplate(FIRST.getContext().getBean("dataSource", DataSource.class));
		for (final EmbeddedWebapp server : new EmbeddedWebapp[] {FIRST, SECOND}) {
			// The port is taken from each server's base URL and stored as a string.
			jdbc.update("INSERT INTO server_registry (ip_address, port, app_context, is_active) VALUES ('127.0.0.1', ?, 'dcma', 1)",
					String.valueOf(new URL(server.getBaseUrl()).getPort()));
		}
	}

	@AfterClass
	public static void stopServers() throws Exception {
		// Only the rows of these two ports are deleted, so other registry rows stay.
		jdbc.update("DELETE FROM server_registry WHERE port IN (?, ?)", String.valueOf(new URL(FIRST.getBaseUrl()).getPort()),
				String.valueOf(new URL(SECOND.getBaseUrl()).getPort()));
		FIRST.stop();
		SECOND.stop();
	}

	@Test
	public void eventIsPublishedLocallyAndFiredToTheOtherServer() throws Exception {
		assertEquals(200, post(FIRST, "mapping/Invoice_BOD.properties"));
		assertTrue(FIRST_EVENTS.contains("mapping/Invoice_BOD.properties"));
		// A post only publishes on the server it reaches; nothing has reached the second server
		// yet.
		assertTrue(SECOND_EVENTS.isEmpty());
		// A post without a filePath parameter is answered with 400.
		assertEquals(400, post(FIRST, null));

		// The web service bean lives in the child context of the servlet named "ws", which is
		// stored in the servlet context under FrameworkServlet's prefix plus that name.
		final WebApplicationContext servlets = (WebApplicationContext) FIRST.getContext().getServletContext().getAttribute(
				FrameworkServlet.SERVLET_CONTEXT_PREFIX + "ws");
		final PropertiesFileChangedEvent event = new PropertiesFileChangedEvent(this);
		event.setFilePath("mapping/Invoice_IDM.properties");
		servlets.getBean(TelrinexEventPublisherWebService.class).firePropertiesFileChangedEvent(event);
		// Delivery to the second server runs over HTTP, so the test polls up to 100 times 100 ms,
		// that is 10 seconds.
		for (int wait = 0; wait < 100 && !SECOND_EVENTS.contains(event.getFilePath()); wait++) {
			Thread.sleep(100);
		}
		assertTrue(SECOND_EVENTS.contains(event.getFilePath()));
	}

	private static void listen(final EmbeddedWebapp server, final List<String> events) {
		((ConfigurableApplicationContext) server.getContext()).addApplicationListener((ApplicationListener<ApplicationEvent>) e -> {
			if (e instanceof PropertiesFileChangedEvent) {
				events.add(((PropertiesFileChangedEvent) e).getFilePath());
			}
		});
	}

	private static int post(final EmbeddedWebapp server, final String filePath) throws Exception {
		final HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + "ws/propertiesChangedEvent")
				.openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// A null path sends an empty body, to test the missing parameter.
		connection.getOutputStream().write((null == filePath ? "" : "filePath=" + URLEncoder.encode(filePath, "UTF-8")).getBytes(
				StandardCharsets.UTF_8));
		return connection.getResponseCode();
	}
}
