/*
 * Checks ScriptExecutor.extractBatchFields against a script ScriptTest.java in a temporary folder,
 * which sets each document's type to a given letter. One executor serves three calls in a row with
 * the optimizer on. Between calls the script is rewritten and its modified time pushed forward,
 * and the executor is expected to compile it again each time. Every call gets a freshly parsed
 * two-document Batch, so a type set by an earlier call cannot carry over.
 */
package com.telrinex.dcma.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.core.exception.DCMAApplicationException;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXB;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The script executor's rules: a script runs on the one document asked for, a changed script is compiled again while
 * the optimizer keeps compiled scripts, and a script that does not compile is refused.
 */
public class ScriptExecutorTest {

	private static final String BATCH = "<Batch><BatchInstanceIdentifier>BI1</BatchInstanceIdentifier><BatchClassIdentifier>BC1"
			+ "</BatchClassIdentifier><Documents><Document><Identifier>DOC1</Identifier></Document><Document><Identifier>DOC2"
			+ "</Identifier></Document></Documents></Batch>";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void scriptRunsOnTheDocumentAskedForAndAChangedScriptIsCompiledAgain() throws Exception {
		final ScriptExecutor executor = new ScriptExecutor();
		// With the optimizer on, a compiled script is kept between calls, which is what makes the
		// recompile checks below meaningful.
		executor.setScriptOptimizerSwitch("ON");
		executor.setUpdateBatchInstFromBatch("OFF");
		final File script = script("A");
		// Only DOC2 is asked for, so DOC1 at index 0 keeps its null type.
		Batch batch = executor.extractBatchFields(batch(), "ScriptTest", folder.getRoot().getPath(), "DOC2", false);
		assertEquals(null, batch.getDocuments().getDocument().get(0).getType());
		assertEquals("A", batch.getDocuments().getDocument().get(1).getType());

		// The new time is set 2000 ms past the old one, so the change is seen even where file
		// times keep only whole seconds.
		script("B").setLastModified(script.lastModified() + 2000);
		// A null document id runs the script on every document.
		batch = executor.extractBatchFields(batch(), "ScriptTest", folder.getRoot().getPath(), null, false);
		assertEquals("B", batch.getDocuments().getDocument().get(0).getType());
		assertEquals("B", batch.getDocuments().getDocument().get(1).getType());

		FileUtils.writeStringToFile(script, "public class ScriptTest { no java }", StandardCharsets.UTF_8);
		script.setLastModified(script.lastModified() + 4000);
		try {
			executor.extractBatchFields(batch(), "ScriptTest", folder.getRoot().getPath(), null, false);
			fail("a script that does not compile is refused");
		} catch (final DCMAApplicationException exception) {
			assertTrue(exception.getMessage(), exception.getMessage().contains("does not compile"));
		}
	}

	private File script(final String type) throws Exception {
		final File script = new File(folder.getRoot(), "ScriptTest.java");
		// The script imports the batch schema types and exposes execute(Batch, Document), which
		// the executor calls for each chosen document.
		FileUtils.writeStringToFile(script, "import com.telrinex.dcma.batch.schema.*;\npublic class ScriptTest {\n"
				+ "\tpublic void execute(Batch batch, Document document) {\n\t\tdocument.setType(\"" + type + "\");\n\t}\n}\n",
				StandardCharsets.UTF_8);
		return script;
	}

	private static Batch batch() {
		return JAXB.unmarshal(new StringReader(BATCH), Batch.class);
	}
}
