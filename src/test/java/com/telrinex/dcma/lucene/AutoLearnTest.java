/*
 * Tests auto learning with a Spring context loaded once for the class. learnFolder builds folders
 * under <base>/files_to_learn, each with page images, HOCR files and a serialized list of
 * LearnFilesObject. Learning is triggered twice: first by publishing an auto learn event with the
 * folder's name, then by calling the start-up service's init for a folder written without an
 * event. awaitLearnt polls until a folder has been removed, and the test then checks the sample
 * files, the Lucene document count and the dimensions file. The fixture is removed in finally, so
 * its batch class does not outlive a failed assertion.
 */
package com.telrinex.dcma.lucene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.core.common.LearnFilesObject;
import com.telrinex.dcma.lucene.eventPublisher.AutoLearnServiceEventPublisher;
import com.telrinex.dcma.lucene.service.AutoLearnOnStartUpService;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.dcma.workflow.HocrFiles;
import com.telrinex.dcma.workflow.WorkflowConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.store.FSDirectory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Auto learning and AutoLearnOnStartUpService: folders of files_to_learn made here are learnt after an auto learn
 * event, and at start; their files move into the batch class's learn folders, and the sample index and the
 * multidimensional weights are learnt.
 */
public class AutoLearnTest {

	private static ClassPathXmlApplicationContext context;

	/**
	 * Root under which files_to_learn, the sample folders, the index and the dimensions file are
	 * looked up.
	 */
	private static String baseFolder;

	@BeforeClass
	public static void startContext() {
		context = new ClassPathXmlApplicationContext(WorkflowConstants.APPLICATION_CONTEXT);
		baseFolder = context.getBean(BatchSchemaService.class).getBaseFolderLocation();
	}

	@AfterClass
	public static void closeContext() {
		context.close();
	}

	@Test
	public void publishedAndPendingFoldersAreMovedIntoTheLearnFoldersAndLearnt() throws Exception {
		final BatchFixture batch = new BatchFixture(context);
		final String bc = batch.getBatchClassIdentifier();
		try {
			batch.documentType("Invoice");
			batch.insert("server_lock", "service_type", "DOCUMENT_MACHINE_LEARNING", "locked_object_id", bc);
			// inv1 is listed where the sample check later finds first-page files and inv9 where it
			// finds last-page files; the empty list in between lists no files.
			final File published = learnFolder(batch.getBatchInstanceIdentifier() + "_1", new LearnFilesObject(bc, "Invoice",
					pages("inv1"), Collections.<String> emptyList(), pages("inv9")), "inv1", "Invoice Number Total", "inv9",
					"Total Amount Due Remit");

			// The event carries only the folder's name, not its path.
			context.getBean(AutoLearnServiceEventPublisher.class).publishEvent(published.getName());

			awaitLearnt(published);
			final File samples = new File(baseFolder, bc + "/lucene-search-classification-sample/Invoice");
			assertTrue(new File(samples, "Invoice_First_Page/inv1.tif").isFile());
			assertTrue(new File(samples, "Invoice_Last_Page/inv9_HOCR.xml").isFile());
			// Two pages indexed: inv1 and inv9.
			assertEquals(2, indexedPages(bc));
			assertTrue(new File(baseFolder, bc + "/" + bc + "-dimensions.ser").isFile());

			// a folder left when the server stopped is learnt at its next start
			final File pending = learnFolder(batch.getBatchInstanceIdentifier() + "_2", new LearnFilesObject(bc, "Invoice",
					pages("inv2"), Collections.<String> emptyList(), Collections.<String> emptyList()), "inv2", "Invoice Date");
			// Calls init directly instead of restarting the context, to stand in for a server
			// start with a folder left over.
			context.getBean(AutoLearnOnStartUpService.class).init();
			awaitLearnt(pending);
			// The pending folder adds one page: 2 + 1 = 3.
			assertEquals(3, indexedPages(bc));
			assertFalse(new File(baseFolder, bc + "/lucene-search-classification-index/temp").exists());
		} finally {
			batch.remove();
		}
	}

	/**
	 * An image and its HOCR file share a base name, such as inv1.tif and inv1_HOCR.xml.
	 */
	private static List<String> pages(final String name) {
		return Arrays.asList(name + ".tif", name + "_HOCR.xml");
	}

	/**
	 * Makes &lt;base&gt;/files_to_learn/&lt;name&gt; with obj.ser and, for each page name and text, its image and HOCR
	 * file.
	 */
	private static File learnFolder(final String name, final LearnFilesObject learnFiles, final String... pagesAndTexts)
			throws Exception {
		final File folder = new File(baseFolder, "files_to_learn/" + name);
		// The varargs come in name-text pairs; an odd count throws at pagesAndTexts[i + 1].
		for (int i = 0; i < pagesAndTexts.length; i += 2) {
			HocrFiles.write(new File(folder, pagesAndTexts[i] + "_HOCR.xml"), "en", pagesAndTexts[i + 1]);
			Files.write(new File(folder, pagesAndTexts[i] + ".tif").toPath(), new byte[] {'I', 'I', 42, 0});
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, "obj.ser")))) {
			// Writes a one-element ArrayList holding the given LearnFilesObject.
			out.writeObject(new ArrayList<LearnFilesObject>(Collections.singletonList(learnFiles)));
		}
		return folder;
	}

	private static void awaitLearnt(final File folder) throws Exception {
		// At most 300 sleeps of 100 ms, about 30 seconds, ending early once the folder is gone.
		for (int wait = 0; wait < 300 && folder.exists(); wait++) {
			Thread.sleep(100);
		}
		assertFalse(folder + " is learnt and removed", folder.exists());
	}

	private static int indexedPages(final String bc) throws Exception {
		// numDocs counts the documents in the batch class's classification index that are not
		// deleted.
		try (IndexReader index = IndexReader.open(FSDirectory.open(new File(baseFolder, bc
				+ "/lucene-search-classification-index")))) {
			return index.numDocs();
		}
	}
}
