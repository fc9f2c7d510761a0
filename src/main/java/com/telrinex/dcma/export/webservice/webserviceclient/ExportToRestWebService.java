/*
 * Uploads a list of files to a REST endpoint in one multipart POST. exportToWebService checks the
 * URL and decides whether the authorization token travels in a header or in the query string. It
 * then hands a prepared HttpPost to executeMethod, which adds the batch id as a text part and each
 * file as a binary part. executeMethod sends the request with a client built for that call and
 * turns any status other than 200 into DCMAException. The connection timeout is parsed from text
 * at construction.
 */
package com.telrinex.dcma.export.webservice.webserviceclient;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.export.webservice.AuthDetails.AuthenticationMetadata;
import com.telrinex.dcma.shared.enums.AuthenticationType;
import com.telrinex.dcma.shared.util.StringUtils;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Export helper class to export documents with REST web service.
 */
public class ExportToRestWebService implements ExportToWebService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ExportToRestWebService.class);

	/**
	 * Timeout in milliseconds for connection setup.
	 */
	private int connectionTimeOut;

	private static final String HEADER_AUTHORIZATION = "Authorization";

	public ExportToRestWebService(String connectionTimeOut) {
		setConnectionTimeout(connectionTimeOut);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String exportToWebService(String batchInstanceID, String webServiceUrl, List<String> filePaths,
			AuthenticationMetadata authenticationMetadata) throws DCMAException {
		// This stays empty when filePaths is null. In that case no request is sent and the caller
		// gets an empty string.
		String responseCode = "";
		if (TelrinexStringUtil.isNullOrEmpty(webServiceUrl)) {
			throw new DCMAException("No Web service Url found.");
		}
		if (filePaths != null) {
			HttpPost postMethod = null;
			if (null != authenticationMetadata) {
				// With basic auth, or OAuth 2 without the URL flag, the token is set as the
				// Authorization header exactly as given. No scheme prefix is added here.
				if (authenticationMetadata.getAuthType().equalsIgnoreCase(AuthenticationType.BASIC_AUTHENTICATION.toString())
						|| (authenticationMetadata.getAuthType().equalsIgnoreCase(AuthenticationType.OAUTH_2.toString()) && !authenticationMetadata
								.isAddedToUrl())) {
					postMethod = new HttpPost(webServiceUrl);
					postMethod.setHeader(HEADER_AUTHORIZATION, authenticationMetadata.getAuthorizationToken());
				} else if (authenticationMetadata.isAddedToUrl()) {
					postMethod = new HttpPost(TelrinexStringUtil.concatenate(new String[] {webServiceUrl, "?access_token=",
							authenticationMetadata.getAuthorizationToken()}));
				}
			}
			// webServiceUrl is passed as well so that executeMethod can build a plain POST when
			// postMethod is null.
			responseCode = executeMethod(webServiceUrl, filePaths, batchInstanceID, postMethod);
		}

		return responseCode;
	}

	private String executeMethod(String webServiceUrl, List<String> filePaths, final String batchInstanceID, HttpPost postMethod)
			throws DCMAException {
		HttpPost httpPost;
		if (null == postMethod) {
			httpPost = new HttpPost(webServiceUrl);
		} else {
			httpPost = postMethod;
		}
		// Only the connect timeout is set; other timeouts keep the library defaults. If the
		// constructor got null or empty text, connectionTimeOut stays 0, which Apache HttpClient
		// treats as no timeout.
		final RequestConfig requestConfig = RequestConfig.custom().setConnectTimeout(connectionTimeOut).build();
		// A new client is built for each call and closed in the finally block, so no connection
		// state is shared between exports.
		final CloseableHttpClient httpClient = HttpClients.custom().setDefaultRequestConfig(requestConfig).build();
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		int statusCode = 0;
		final String folderNameParam = "batchInstance";
		// The batch id goes in a text part named batchInstance. A null or empty id is left out
		// rather than sent empty.
		if (!StringUtils.isNullOrEmpty(batchInstanceID)) {
			builder.addTextBody(folderNameParam, batchInstanceID);
		}
		final String couldNotExport = "Could not export file.";
		CloseableHttpResponse httpResponse = null;
		try {
			// Each file part is named after its own file name, so two paths that end in the same
			// name produce two parts with the same name.
			addFilesToRequest(filePaths, builder);
			HttpEntity multipart = builder.build();
			httpPost.setEntity(multipart);
			httpResponse = httpClient.execute(httpPost);
			if (null != httpResponse) {
				StatusLine statusLine = httpResponse.getStatusLine();
				if (null != statusLine) {
					statusCode = statusLine.getStatusCode();
				}
			}
			// Only 200 counts as success. A 201 or 204, or a missing status line (statusCode stays
			// 0), raises an error. This throw is caught just below and wrapped again, so callers
			// see a DCMAException whose cause is another DCMAException.
			if (statusCode != HttpStatus.SC_OK) {
				LOGGER.error("Could not upload file(s) successfully.");
				throw new DCMAException(couldNotExport);
			} else {
				LOGGER.info("File(s) uploaded successfully.");
			}
		} catch (Exception exception) {
			LOGGER.error(exception, couldNotExport);
			throw new DCMAException(couldNotExport, exception);
		} finally {
			// Runs on success and on failure. closeQuietly accepts null and ignores errors while
			// closing.
			HttpClientUtils.closeQuietly(httpResponse);
			HttpClientUtils.closeQuietly(httpClient);
		}
		// On success this is always "200".
		return String.valueOf(statusCode);
	}

	private void addFilesToRequest(List<String> filePaths, MultipartEntityBuilder builder) throws DCMAException {
		String couldNotRead = "Could not read file to export.";
		File file;
		for (String uploadFile : filePaths) {
			file = new File(uploadFile);
			try {
				String fileName = file.getName();
				// Opening the stream here makes a missing path fail before any request is sent.
				// The file content itself is read when the entity is written during execute.
				builder.addBinaryBody(fileName, new FileInputStream(file), ContentType.APPLICATION_OCTET_STREAM, fileName);
			} catch (FileNotFoundException fileNotFoundException) {
				LOGGER.error(fileNotFoundException, couldNotRead);
				throw new DCMAException(couldNotRead, fileNotFoundException);
			}
		}
	}

	/**
	 * This method sets the connection time out.
	 * 
	 * @param connectionTimeOut {@link String} Timeout in milliseconds for connection setup.
	 */
	public void setConnectionTimeout(String connectionTimeOut) {

		// Null or empty text leaves the field at its default of 0. Text that is not an integer,
		// e.g. "60s", falls back to 2000 ms. Negative numbers are kept as parsed.
		if (!StringUtils.isNullOrEmpty(connectionTimeOut)) {
			try {
				this.connectionTimeOut = Integer.parseInt(connectionTimeOut);
				LOGGER.info("Setting connection time to: ", connectionTimeOut);
			} catch (NumberFormatException formatException) {
				this.connectionTimeOut = 2000;
				LOGGER.debug("Could not read connection timeout.Therefore setting it to default value i.e. 2000ms");
			}
		}
	}

}
