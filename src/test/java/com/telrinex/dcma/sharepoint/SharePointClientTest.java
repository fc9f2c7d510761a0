/*
 * Runs the SharePoint client calls against SharePointStandIn, started once for the class through
 * FinanceSite with an extra Contracts library. Browsing is checked through both sign-ins:
 * SPOnlineAuthenticator with cookies and request digest, and SP2013Authenticator or plain user and
 * encrypted password. The upload tests drive SPUploadArtifact with a retry count and call
 * revokeDigests after sign-in, so the digest the artifact holds is refused. A separate HttpServer
 * answers 503 to every request to show how such an answer reaches the caller. connection builds
 * the SPConnection each test uses.
 */
package com.telrinex.dcma.sharepoint;

import static com.telrinex.dcma.sharepoint.FinanceSite.FINANCE;
import static com.telrinex.dcma.sharepoint.FinanceSite.INVOICES;
import static com.telrinex.dcma.sharepoint.FinanceSite.PASSWORD;
import static com.telrinex.dcma.sharepoint.FinanceSite.USER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;
import com.telrinex.dcma.core.common.SPType;
import com.telrinex.dcma.da.domain.SPConnection;
import com.telrinex.dcma.da.domain.SPDocumentTypeMapping;
import com.telrinex.dcma.da.domain.SPExportConfig;
import com.telrinex.dcma.encryption.util.StoredPasswords;
import com.telrinex.dcma.sharepoint.export.common.SPExportDetails;
import com.telrinex.dcma.sharepoint.export.common.SPMetadataDecoderUtil;
import com.telrinex.dcma.sharepoint.export.domain.SPCookies;
import com.telrinex.dcma.sharepoint.export.domain.SPMetadataResponse;
import com.telrinex.dcma.sharepoint.export.domain.SPRequestDigest;
import com.telrinex.dcma.sharepoint.export.domain.SPUploadArtifact;
import com.telrinex.dcma.sharepoint.export.exception.SPAuthorizationFailureException;
import com.telrinex.dcma.sharepoint.export.exception.SPWebServiceFailureException;
import com.telrinex.dcma.sharepoint.export.web.client.SP2013Authenticator;
import com.telrinex.dcma.sharepoint.export.web.client.SPAuthenticator;
import com.telrinex.dcma.sharepoint.export.web.client.SPHttpClient;
import com.telrinex.dcma.sharepoint.export.web.client.SPOnlineAuthenticator;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The SharePoint browse calls (libraries and their fields) and the retry of a refused upload, against the
 * SharePoint stand-in through both sign-ins (SharePoint Online: token service, cookies and digest; 2013: NTLM).
 */
public class SharePointClientTest {

	/**
	 * This is the list item type for the library whose URL name is Shared Documents, with the
	 * space encoded as _x0020_.
	 */
	private static final String ITEM_TYPE = "SP.Data.Shared_x0020_DocumentsItem";

	private static SharePointStandIn standIn;

	private static String siteUrl;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// FinanceSite.start also points the token service property at this server, and stopStandIn
		// clears it again through FinanceSite.stop.
		standIn = FinanceSite.start();
		standIn.addLibrary(FINANCE, "Contracts", "Contracts");
		// The server was created with port 0, so the URL has to use the port it actually got.
		siteUrl = "http://127.0.0.1:" + standIn.getPort() + FINANCE;
	}

	@AfterClass
	public static void stopStandIn() {
		FinanceSite.stop(standIn);
	}

	@Test
	public void browseCallsListLibrariesAndFieldsThroughBothSignIns() throws Exception {
		// The map runs from library title to URL name, and both sign-ins must return it unchanged.
		final Map<String, String> libraries = new HashMap<String, String>();
		libraries.put("Documents", "Shared Documents");
		libraries.put("Contracts", "Contracts");
		final SPAuthenticator online = new SPOnlineAuthenticator(connection(siteUrl, SPType.SHAREPOINT_365_ONLINE));
		online.initializeAuthentication();
		assertEquals(libraries, SPHttpClient.fetchDocLibsFromSharePointSite(siteUrl, online.getAuthenticationCookies(),
				online.getRequestDigest()).getSubWebList());
		final SPMetadataResponse libraryFields = SPHttpClient.fetchMetadataFromSharePointSite(siteUrl, "Documents", "Documents",
				online.getAuthenticationCookies(), online.getRequestDigest(), true);
		// Field names come back encoded, for example Invoice Number as Invoice_x0020_Number, and
		// getDecodedMap maps the readable name back to that form.
		assertEquals(Arrays.asList("Title", "Vendor", "Invoice_x0020_Number"), libraryFields.getMetadataList());
		assertEquals(ITEM_TYPE, libraryFields.getObjectType());
		assertEquals("Invoice_x0020_Number", SPMetadataDecoderUtil.getDecodedMap(libraryFields.getMetadataList()).get(
				"Invoice Number"));

		final String password = StoredPasswords.encrypt(PASSWORD);
		// The server variant signs in with user and encrypted password on each call instead of
		// with cookies.
		assertEquals(libraries, SPHttpClient.fetchDocLibsFromSharePointServer(siteUrl, USER, password).getSubWebList());
		final SPAuthenticator ntlm = new SP2013Authenticator(connection(siteUrl, SPType.SHAREPOINT_2013));
		ntlm.initializeAuthentication();
		final SPMetadataResponse folderFields = SPHttpClient.fetchMetadataFromSharePointServer(siteUrl, "Documents", INVOICES + "/",
				ntlm.getRequestDigest(), USER, password, false);
		// the folder item's own properties (ID, ContentTypeId ..) are left out
		assertEquals(Arrays.asList("Title", "Vendor", "Invoice_x0020_Number"), folderFields.getFilteredMetadataList());
		assertEquals(ITEM_TYPE, folderFields.getObjectType());
		try {
			// "Invoices" is a folder, not a library, so asking for it as a library must fail with
			// the server's message.
			SPHttpClient.fetchMetadataFromSharePointServer(siteUrl, "Documents", "Invoices", ntlm.getRequestDigest(), USER, password,
					true);
			fail("fields of a library the site does not have");
		} catch (final SPWebServiceFailureException expected) {
			assertTrue(expected.getMessage().contains("List 'Invoices' does not exist"));
		}
	}

	@Test
	public void uploadRefusedForAStaleDigestIsRetriedWithANewSignInUntilRetriesRunOut() throws Exception {
		final SPDocumentTypeMapping mapping = new SPDocumentTypeMapping();
		mapping.setSpExportConfig(new SPExportConfig());
		mapping.getSpExportConfig().setConnection(connection(siteUrl, SPType.SHAREPOINT_2013));
		mapping.getSpExportConfig().setServerRelativeUrl("Shared Documents");
		mapping.getSpExportConfig().setRelativeFolderPath("Invoices");
		final File file = File.createTempFile("sp-retry", ".pdf");
		file.deleteOnExit();
		Files.write(file.toPath(), "%PDF-1.4 retry".getBytes(StandardCharsets.US_ASCII));
		final SPExportDetails exportDetails = new SPExportDetails();
		// One retry allows exactly one new sign-in after the refused upload.
		exportDetails.setRetryCount(1);

		SPUploadArtifact artifact = new SPUploadArtifact(null, Collections.singletonMap("retried.pdf", file.getPath()), mapping, null,
				"BI1_batch.xml", exportDetails);
		artifact.initializeAuthentication();
		// Revoking after initializeAuthentication makes the artifact's digest stale, so the first
		// attempt is refused and the retry with a new digest stores the file.
		standIn.revokeDigests();
		artifact.doUpload();
		assertArrayEquals(Files.readAllBytes(file.toPath()), standIn.getFileContent(INVOICES + "/retried.pdf"));

		// With no retries left, the refusal surfaces as an SPWebServiceFailureException caused by
		// SPAuthorizationFailureException, and no file is stored.
		exportDetails.setRetryCount(0);
		artifact = new SPUploadArtifact(null, Collections.singletonMap("refused.pdf", file.getPath()), mapping, null, "BI1_batch.xml",
				exportDetails);
		artifact.initializeAuthentication();
		standIn.revokeDigests();
		try {
			artifact.doUpload();
			fail("upload with a stale digest and no retries left");
		} catch (final SPWebServiceFailureException expected) {
			assertTrue(expected.getCause() instanceof SPAuthorizationFailureException);
		}
		assertNull(standIn.getFileContent(INVOICES + "/refused.pdf"));
	}

	/**
	 * A site that is unavailable (503) fails the upload with its answer.
	 */
	@Test
	public void uploadAnsweredWithServiceUnavailableFails() throws Exception {
		// Port 0 takes any free port, and a backlog of 0 leaves the system default.
		final HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", exchange -> {
			final byte[] answer = "Service Unavailable".getBytes(StandardCharsets.US_ASCII);
			// The length is given exactly, so the client receives the whole body, which becomes
			// the exception message.
			exchange.sendResponseHeaders(503, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		site.start();
		final File file = File.createTempFile("sp-unavailable", ".pdf");
		file.deleteOnExit();
		final SPCookies cookies = new SPCookies();
		// The cookie and digest values do not matter, because the server answers 503 to every
		// request.
		cookies.setCookies("FedAuth=expired");
		final SPRequestDigest digest = new SPRequestDigest();
		digest.setRequestDigest("digest");
		try {
			SPHttpClient.uploadFilesToSharePointOnline("http://127.0.0.1:" + site.getAddress().getPort() + FINANCE, FINANCE,
					INVOICES, Collections.singletonMap("a.pdf", file.getPath()), cookies, digest);
			fail("upload answered with 503");
		} catch (final SPWebServiceFailureException expected) {
			assertEquals("Service Unavailable", expected.getMessage());
		} finally {
			// The server is stopped in finally, so its port is freed even when an assertion fails.
			site.stop(0);
		}
	}

	/**
	 * The connection name is the enum name, and the password is stored encrypted in the same way
	 * as FinanceSite's password.
	 */
	static SPConnection connection(final String url, final SPType type) throws Exception {
		final SPConnection connection = new SPConnection();
		connection.setConnectionName(type.name());
		connection.setConnectionUrl(url);
		connection.setUsername(USER);
		connection.setPassword(StoredPasswords.encrypt(PASSWORD));
		connection.setType(type);
		return connection;
	}
}
