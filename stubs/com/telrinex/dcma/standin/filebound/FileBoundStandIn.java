package com.telrinex.dcma.standin.filebound;

import com.sun.net.httpserver.HttpServer;
import com.telrinex.dcma.standin.http.StandInRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

/**
 * STAND-IN for a FileBound document management server (proprietary), answering on 127.0.0.1 the web API calls the
 * FileBound export (FileBoundServiceImpl, FileBoundClient) makes, with plain-text ids as answers:
 * <ul>
 * <li>POST /api/login (username, password): a session guid; 401 for other credentials. POST /api/logout (guid) ends
 * it.</li>
 * <li>GET /api/projects?name=&amp;guid=: the id of the project of that name; 404 if there is none.</li>
 * <li>POST /api/projects/ID/files (guid, field1 … fieldN): the id of the project's file (record) holding these index
 * values, made when the project has none.</li>
 * <li>POST /api/files/ID/documents?guid= (multipart: divider, extension, name, file): adds the document to the file
 * under the divider; answers its id; 400 without content.</li>
 * </ul>
 * Calls without a valid session guid get 401, unknown ids 404. What it stores is kept in the store folder:
 * &lt;store&gt;/&lt;project&gt;/&lt;file id&gt;/fields.properties (field1=…), and each document as
 * &lt;store&gt;/&lt;project&gt;/&lt;file id&gt;/&lt;divider&gt;/&lt;document id&gt;_&lt;name&gt;.
 * <p>
 * Run: FileBoundStandIn PORT STORE_FOLDER USERNAME PASSWORD PROJECTS, PROJECTS as "Invoices,Contracts"; the program
 * reaches it with filebound.connection_url=http://127.0.0.1:PORT.
 * </p>
 */
public final class FileBoundStandIn {

	private static final String TEXT = "text/plain";

	private final HttpServer server;

	private final File store;

	private final String username;

	private final String password;

	private final Set<String> sessions = new HashSet<String>();

	/**
	 * Project id -> name.
	 */
	private final Map<String, String> projects = new LinkedHashMap<String, String>();

	/**
	 * File id -> {project id, field values}.
	 */
	private final Map<String, List<String>> files = new LinkedHashMap<String, List<String>>();

	private long nextId = 100;

	/**
	 * Makes the server on 127.0.0.1; {@link #start()} starts it.
	 * 
	 * @param port int 0 for a free port
	 * @param store {@link File} folder the documents are kept in
	 * @param username {@link String} the one user
	 * @param password {@link String} the user's password
	 * @throws IOException if the port cannot be bound
	 */
	public FileBoundStandIn(final int port, final File store, final String username, final String password) throws IOException {
		this.store = store;
		this.username = username;
		this.password = password;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/", exchange -> {
			final StandInRequest request = new StandInRequest(exchange);
			synchronized (this) {
				answer(request);
			}
		});
	}

	/**
	 * Adds a project.
	 * 
	 * @param name {@link String}
	 */
	public synchronized void addProject(final String name) {
		projects.put(Long.toString(++nextId), name);
	}

	/**
	 * Starts the server.
	 */
	public void start() {
		server.start();
	}

	/**
	 * Stops the server.
	 */
	public void stop() {
		server.stop(0);
	}

	/**
	 * @return int the port the server listens on
	 */
	public int getPort() {
		return server.getAddress().getPort();
	}

	private void answer(final StandInRequest request) throws IOException {
		final String path = request.getPath();
		final String[] segments = path.split("/");
		final boolean isPost = "POST".equals(request.getMethod());
		if ("/api/login".equals(path) && isPost) {
			if (username.equals(request.getParameter("username")) && password.equals(request.getParameter("password"))) {
				final String guid = UUID.randomUUID().toString();
				sessions.add(guid);
				request.respond(200, TEXT, guid);
			} else {
				request.respond(401, TEXT, "Invalid user name or password");
			}
		} else if (!sessions.contains(request.getParameter("guid"))) {
			request.respond(401, TEXT, "Not signed in");
		} else if ("/api/logout".equals(path) && isPost) {
			sessions.remove(request.getParameter("guid"));
			request.respond(200, TEXT, "Signed out");
		} else if ("/api/projects".equals(path) && "GET".equals(request.getMethod())) {
			findProject(request);
		} else if (5 == segments.length && "projects".equals(segments[2]) && "files".equals(segments[4]) && isPost
				&& projects.containsKey(segments[3])) {
			findOrMakeFile(request, segments[3]);
		} else if (5 == segments.length && "files".equals(segments[2]) && "documents".equals(segments[4]) && isPost
				&& files.containsKey(segments[3])) {
			addDocument(request, segments[3]);
		} else {
			request.respond(404, TEXT, "Not found");
		}
	}

	private void findProject(final StandInRequest request) throws IOException {
		String projectId = null;
		for (final Map.Entry<String, String> project : projects.entrySet()) {
			if (project.getValue().equals(request.getParameter("name"))) {
				projectId = project.getKey();
			}
		}
		if (null == projectId) {
			request.respond(404, TEXT, "No project " + request.getParameter("name"));
		} else {
			request.respond(200, TEXT, projectId);
		}
	}

	private void findOrMakeFile(final StandInRequest request, final String projectId) throws IOException {
		final List<String> key = new ArrayList<String>();
		key.add(projectId);
		for (int field = 1; null != request.getParameter("field" + field); field++) {
			key.add(request.getParameter("field" + field));
		}
		String fileId = null;
		for (final Map.Entry<String, List<String>> file : files.entrySet()) {
			if (file.getValue().equals(key)) {
				fileId = file.getKey();
			}
		}
		if (null == fileId) {
			fileId = Long.toString(++nextId);
			files.put(fileId, key);
			final File folder = getFileFolder(fileId);
			folder.mkdirs();
			final Properties fields = new Properties();
			for (int field = 1; field < key.size(); field++) {
				fields.setProperty("field" + field, key.get(field));
			}
			try (OutputStream out = new FileOutputStream(new File(folder, "fields.properties"))) {
				fields.store(out, "FileBound stand-in: file " + fileId + " of project " + projects.get(projectId));
			}
		}
		request.respond(200, TEXT, fileId);
	}

	private void addDocument(final StandInRequest request, final String fileId) throws IOException {
		final StandInRequest.Part content = request.getParts().get("file");
		if (null == content || 0 == content.getContent().length) {
			request.respond(400, TEXT, "No document content");
		} else {
			final String divider = request.getParameter("divider");
			final File folder = new File(getFileFolder(fileId), null == divider || divider.isEmpty() ? "(no divider)" : divider);
			folder.mkdirs();
			final String documentId = Long.toString(++nextId);
			final String name = new File(String.valueOf(request.getParameter("name"))).getName();
			Files.write(new File(folder, documentId + "_" + name).toPath(), content.getContent());
			request.respond(200, TEXT, documentId);
		}
	}

	private File getFileFolder(final String fileId) {
		return new File(new File(store, projects.get(files.get(fileId).get(0))), fileId);
	}

	/**
	 * Runs the stand-in until the process ends.
	 * 
	 * @param args {@link String}[] PORT STORE_FOLDER USERNAME PASSWORD PROJECTS
	 * @throws IOException if the port cannot be bound
	 */
	public static void main(final String[] args) throws IOException {
		if (5 != args.length) {
			throw new IllegalArgumentException("Usage: FileBoundStandIn PORT STORE_FOLDER USERNAME PASSWORD PROJECTS");
		}
		final FileBoundStandIn standIn = new FileBoundStandIn(Integer.parseInt(args[0]), new File(args[1]), args[2], args[3]);
		for (final String project : args[4].split(",")) {
			standIn.addProject(project.trim());
		}
		standIn.start();
		System.out.println("FileBound stand-in on http://127.0.0.1:" + standIn.getPort());
	}
}
