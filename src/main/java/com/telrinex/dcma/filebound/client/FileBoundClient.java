package com.telrinex.dcma.filebound.client;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.filebound.constant.FileBoundConstants;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * A session on the FileBound web API at a connection URL: signs in, looks up a project, finds or makes the file (the
 * record of index values) a document belongs to, adds documents to files under a divider, and signs out on
 * {@link #close()}. Every answer is the plain text of an id; any status but 200 fails the call.
 */
public class FileBoundClient implements Closeable {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(FileBoundClient.class);

	private final String connectionUrl;

	private final CloseableHttpClient httpClient = HttpClients.createDefault();

	private String guid;

	/**
	 * @param connectionUrl {@link String} base URL of the FileBound server, e.g. http://fileboundserver/FileBound
	 */
	public FileBoundClient(final String connectionUrl) {
		this.connectionUrl = connectionUrl.endsWith("/") ? connectionUrl.substring(0, connectionUrl.length() - 1) : connectionUrl;
	}

	/**
	 * Signs in and keeps the session's guid for the following calls.
	 * 
	 * @param username {@link String}
	 * @param password {@link String}
	 * @throws DCMAException if FileBound refuses the sign-in or cannot be reached
	 */
	public void login(final String username, final String password) throws DCMAException {
		final HttpPost post = new HttpPost(connectionUrl + FileBoundConstants.LOGIN_PATH);
		post.setEntity(form(FileBoundConstants.PARAM_USERNAME, username, FileBoundConstants.PARAM_PASSWORD, password));
		guid = execute(post, "sign in as " + username);
	}

	/**
	 * @param projectName {@link String}
	 * @return {@link String} the id of the project of that name
	 * @throws DCMAException if there is no such project
	 */
	public String getProjectId(final String projectName) throws DCMAException {
		final URIBuilder uri = uri(FileBoundConstants.PROJECTS_PATH);
		uri.addParameter(FileBoundConstants.PARAM_NAME, projectName);
		try {
			return execute(new HttpGet(uri.build()), "find project " + projectName);
		} catch (final URISyntaxException uriSyntaxException) {
			throw new DCMAException("Invalid FileBound connection URL " + connectionUrl, uriSyntaxException);
		}
	}

	/**
	 * Finds the file of a project holding these index values, or makes it.
	 * 
	 * @param projectId {@link String}
	 * @param fieldValues {@link List} the values of the project's index fields 1, 2, …
	 * @return {@link String} the file's id
	 * @throws DCMAException if FileBound refuses the call
	 */
	public String getFileId(final String projectId, final List<String> fieldValues) throws DCMAException {
		final HttpPost post = new HttpPost(connectionUrl + String.format(FileBoundConstants.PROJECT_FILES_PATH, projectId));
		final List<String> parameters = new ArrayList<String>();
		parameters.add(FileBoundConstants.PARAM_GUID);
		parameters.add(guid);
		for (int index = 0; index < fieldValues.size(); index++) {
			parameters.add(FileBoundConstants.PARAM_FIELD + (index + 1));
			parameters.add(fieldValues.get(index));
		}
		post.setEntity(form(parameters.toArray(new String[parameters.size()])));
		return execute(post, "find or make the file " + fieldValues);
	}

	/**
	 * Adds a document to a file.
	 * 
	 * @param fileId {@link String}
	 * @param divider {@link String} the divider the document goes under; null or empty for none
	 * @param document {@link File} the document's content, e.g. its multi-page PDF
	 * @return {@link String} the new document's id
	 * @throws DCMAException if FileBound refuses the document
	 */
	public String addDocument(final String fileId, final String divider, final File document) throws DCMAException {
		final URIBuilder uri = uri(String.format(FileBoundConstants.FILE_DOCUMENTS_PATH, fileId));
		final String name = document.getName();
		final MultipartEntityBuilder multipart = MultipartEntityBuilder.create();
		multipart.addTextBody(FileBoundConstants.PARAM_DIVIDER, null == divider ? "" : divider, ContentType.TEXT_PLAIN
				.withCharset(StandardCharsets.UTF_8));
		multipart.addTextBody(FileBoundConstants.PARAM_EXTENSION, name.substring(name.lastIndexOf('.') + 1));
		multipart.addTextBody(FileBoundConstants.PARAM_NAME, name, ContentType.TEXT_PLAIN.withCharset(StandardCharsets.UTF_8));
		multipart.addBinaryBody(FileBoundConstants.PARAM_FILE, document, ContentType.APPLICATION_OCTET_STREAM, name);
		try {
			final HttpPost post = new HttpPost(uri.build());
			post.setEntity(multipart.build());
			return execute(post, "add document " + document.getPath());
		} catch (final URISyntaxException uriSyntaxException) {
			throw new DCMAException("Invalid FileBound connection URL " + connectionUrl, uriSyntaxException);
		}
	}

	/**
	 * Signs out, if signed in, and releases the connection.
	 */
	@Override
	public void close() {
		try {
			if (null != guid) {
				final HttpPost post = new HttpPost(connectionUrl + FileBoundConstants.LOGOUT_PATH);
				post.setEntity(form(FileBoundConstants.PARAM_GUID, guid));
				execute(post, "sign out");
				guid = null;
			}
		} catch (final DCMAException dcmaException) {
			LOGGER.warn("Could not sign out of FileBound: ", dcmaException.getMessage());
		} finally {
			try {
				httpClient.close();
			} catch (final IOException ioException) {
				LOGGER.warn("Could not close the FileBound connection: ", ioException.getMessage());
			}
		}
	}

	private URIBuilder uri(final String path) throws DCMAException {
		try {
			final URIBuilder uri = new URIBuilder(connectionUrl + path);
			uri.addParameter(FileBoundConstants.PARAM_GUID, guid);
			return uri;
		} catch (final URISyntaxException uriSyntaxException) {
			throw new DCMAException("Invalid FileBound connection URL " + connectionUrl, uriSyntaxException);
		}
	}

	private static UrlEncodedFormEntity form(final String... namesAndValues) {
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (int index = 0; index < namesAndValues.length; index += 2) {
			pairs.add(new BasicNameValuePair(namesAndValues[index], namesAndValues[index + 1]));
		}
		return new UrlEncodedFormEntity(pairs, StandardCharsets.UTF_8);
	}

	private String execute(final HttpUriRequest request, final String action) throws DCMAException {
		LOGGER.debug("FileBound: ", action);
		try (CloseableHttpResponse response = httpClient.execute(request)) {
			final int status = response.getStatusLine().getStatusCode();
			final String body = null == response.getEntity() ? "" : EntityUtils.toString(response.getEntity(),
					StandardCharsets.UTF_8).trim();
			if (HttpStatus.SC_OK != status) {
				throw new DCMAException(TelrinexStringUtil.concatenate("FileBound refused to ", action, ": HTTP ", status, " ",
						body));
			}
			return body;
		} catch (final IOException ioException) {
			throw new DCMAException(TelrinexStringUtil.concatenate("Could not reach FileBound to ", action, " at ",
					connectionUrl), ioException);
		}
	}
}
