/*
 * Drives the CMIS client wrapper end to end against one server and one client that all tests
 * share. Because the repository persists for the whole class, each test first makes its own
 * top-level folder with a distinct name and works only inside it. Small helpers write UTF-8 files
 * into fresh temporary directories, read a document's stream back as text, and take the error code
 * from the cause of the exception the wrapper throws.
 */
package com.ixlanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.exception.ExceptionCmis;
import com.ixlanex.main.ExceuteCmisMain;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.alfresco.cmis.client.AlfrescoDocument;
import org.apache.chemistry.opencmis.client.api.Document;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;

/**
 * Pruebas de ExceuteCmisMain contra el servidor CMIS InMemory, arrancado una vez para la clase.
 */
public class ExceuteCmisMainTest {

	/**
	 * This is a class-level rule, so files made by the file helper last until the class ends. Each
	 * call gets its own subfolder, so two uploads can use the same file name.
	 */
	@ClassRule
	public static final TemporaryFolder TMP = new TemporaryFolder();

	private static InMemoryCmisServer server;
	private static ExceuteCmisMain cmis;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the server take a free port. The client can only be built after start
		// returns, because its URL holds the port that was bound.
		server = InMemoryCmisServer.start(0);
		cmis = new ExceuteCmisMain(server.getAtomUrl(), InMemoryCmisServer.USER, InMemoryCmisServer.PASSWORD);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	@Test
	public void listaDocsReturnsTheDocumentsOfTheFolderOnly() throws Exception {
		String home = folder("lista");
		cmis.uploadFileCmis(home, file("a.pdf", "A"));
		cmis.uploadFileCmis(home, file("b.xml", "<b/>"));
		// A subfolder made in the same folder shows that listaDocs returns documents only: the
		// expected list has just the two files.
		cmis.createFolder(new String[] {"lista"}, "sub");

		// The names go into a TreeSet, so the assertion does not depend on the order in which the
		// repository returns children.
		assertEquals("[a.pdf, b.xml]", cmis.listaDocs(home).stream().map(Document::getName)
				.collect(Collectors.toCollection(TreeSet::new)).toString());
	}

	@Test
	public void createFolderMakesANestedFolderThatFolderFindFinds() throws Exception {
		// Folder names differ from test to test because the repository is shared for the whole
		// class.
		folder("padre");
		assertTrue(cmis.createFolder(new String[] {"padre"}, "hija"));

		// folderFind takes the path as its segments from the root, here /padre/hija.
		assertTrue(cmis.folderFind(new String[] {"padre", "hija"}));
	}

	@Test
	public void uploadFileCmisStoresTheFileWithItsMimeType() throws Exception {
		String home = folder("subir");

		assertTrue(cmis.uploadFileCmis(home, file("carta.doc", "hola")));

		Document doc = cmis.findDocumento(home, "carta.doc");
		assertTrue(doc instanceof AlfrescoDocument);
		// The MIME type follows the file extension: .doc gives application/msword.
		assertEquals("application/msword", doc.getContentStreamMimeType());
		assertEquals("hola", content(doc));
		// The upper-case extension .PDF still gives application/pdf.
		assertTrue(cmis.uploadFileCmis(home, file("ESCANEO.PDF", "A")));
		assertEquals("application/pdf", cmis.findDocumento(home, "ESCANEO.PDF").getContentStreamMimeType());
		// A .txt upload only has to succeed; its MIME type is not checked.
		assertTrue(cmis.uploadFileCmis(home, file("notas.txt", "B")));
	}

	@Test
	public void uploadVersionFileCmisReplacesTheContent() throws Exception {
		String home = folder("version");
		cmis.uploadFileCmis(home, file("informe.pdf", "primera"));

		// The local file is named differently on purpose. The third argument names the existing
		// document whose content is replaced, and that document keeps its name informe.pdf.
		assertTrue(cmis.uploadVersionFileCmis(home, file("nuevo.pdf", "segunda"), "informe.pdf"));

		assertEquals("segunda", content(cmis.findDocumento(home, "informe.pdf")));
	}

	@Test
	public void errorsCarryTheirCodeAsCause() throws Exception {
		String home = folder("errores");
		File doc = file("doble.pdf", "x");
		cmis.uploadFileCmis(home, doc);

		assertEquals("noseconsigueNombreDoc", causeCode(() -> cmis.findDocumento(home, "falta.pdf")));
		// Uploading the same file again into the same folder fails with fileExiste instead of
		// adding a second copy.
		assertEquals("fileExiste", causeCode(() -> cmis.uploadFileCmis(home, doc)));
		// folderFind reports a missing folder with the same code as a missing document
		assertEquals("noseconsigueNombreDoc", causeCode(() -> cmis.folderFind(new String[] {"errores", "noHay"})));
	}

	/** Crea la carpeta bajo la raiz del repositorio y devuelve su ruta. */
	private static String folder(String name) throws ExceptionCmis {
		// An empty segment array means the repository root, so the folder's path is "/" followed
		// by its name.
		cmis.createFolder(new String[0], name);
		return "/" + name;
	}

	private static File file(String name, String text) throws IOException {
		// A new temporary subfolder on each call lets the file keep exactly the given name, which
		// is the name the tests later look up in the repository.
		File file = new File(TMP.newFolder(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static String content(Document doc) throws IOException {
		// try-with-resources closes the content stream after readAllBytes has read all of it.
		try (InputStream in = doc.getContentStream().getStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** ExceuteCmisMain envuelve la ExceptionCmis original: su mensaje es el codigo. */
	private static String causeCode(ThrowingRunnable call) {
		// assertThrows fails the test when nothing is thrown. The code is read from the cause's
		// message, not from the outer exception.
		return assertThrows(ExceptionCmis.class, call).getCause().getMessage();
	}
}
