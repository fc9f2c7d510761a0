package com.telrinex.dcma.script;

import com.telrinex.dcma.batch.dao.xml.BatchSchemaDao;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.script.constant.ScriptConstants;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Runs a batch class's script on a batch. A script is the Java source file &lt;script name&gt;.java in the batch class's
 * script folder (&lt;batch base folder&gt;/&lt;batch class&gt;/&lt;scriptFolderName&gt;): a public class of that name, in
 * no package, with a public no-argument constructor and a method <code>public void execute(Batch batch, Document
 * document)</code> (batch.schema), called once for each document of the batch. The source is compiled with the
 * application's classes on the class path.
 */
public class ScriptExecutor {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ScriptExecutor.class);

	/**
	 * Name of the script method.
	 */
	private static final String EXECUTE_METHOD = "execute";

	/**
	 * Compiled scripts, by source path, kept while the optimizer switch is ON.
	 */
	private final Map<String, CompiledScript> compiledScripts = new HashMap<String, CompiledScript>();

	@Autowired
	private BatchSchemaService batchSchemaService;

	@Autowired
	private BatchSchemaDao batchSchemaDao;

	/**
	 * ON: a compiled script is used again until its source file changes; OFF: the script is compiled for each run.
	 */
	private String scriptOptimizerSwitch;

	/**
	 * ON: the batch instance's batch XML is written with the batch the script returns; OFF: the batch is only returned.
	 */
	private String updateBatchInstFromBatch;

	/**
	 * Folder, in a batch class folder, holding the batch class's scripts.
	 */
	private String scriptFolderName;

	/**
	 * Runs a script of the batch's batch class on each document of the batch.
	 * 
	 * @param batch {@link Batch} the batch
	 * @param scriptName {@link String} name of the script, e.g. ScriptExport
	 * @param scriptFolder {@link String} folder holding the script; null for the batch class's script folder
	 * @param documentIdentifier {@link String} the one document the script runs on; null for every document
	 * @param isBackup boolean true to keep the batch XML as it was before the script, as &lt;script name&gt;_backup.xml in
	 *            the batch's local path
	 * @return {@link Batch} the batch as the script left it
	 * @throws DCMAApplicationException if the script is missing, does not compile or fails
	 */
	public Batch extractBatchFields(final Batch batch, final String scriptName, final String scriptFolder,
			final String documentIdentifier, final boolean isBackup) throws DCMAApplicationException {
		final String folder = null == scriptFolder ? TelrinexStringUtil.concatenate(batchSchemaService.getBaseFolderLocation(),
				File.separator, batch.getBatchClassIdentifier(), File.separator, scriptFolderName) : scriptFolder;
		final File source = new File(folder, scriptName + ".java");
		if (!source.isFile()) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("No script ", source.getPath()));
		}
		if (isBackup && null != batch.getBatchLocalPath()) {
			writeBatchXml(batch, new File(batch.getBatchLocalPath(), scriptName + ScriptConstants._BACKUP + ".xml"));
		}
		final Class<?> scriptClass = getScriptClass(source, scriptName);
		try {
			final Object script = scriptClass.getConstructor().newInstance();
			final Method execute = scriptClass.getMethod(EXECUTE_METHOD, Batch.class, Document.class);
			final List<Document> documents = null == batch.getDocuments() ? List.of() : batch.getDocuments().getDocument();
			for (final Document document : documents) {
				if (null == documentIdentifier || documentIdentifier.equals(document.getIdentifier())) {
					execute.invoke(script, batch, document);
				}
			}
		} catch (final InvocationTargetException exception) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Script ", scriptName, " failed: ", exception
					.getCause()), exception.getCause());
		} catch (final ReflectiveOperationException exception) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Script ", scriptName, " has no public ",
					EXECUTE_METHOD, "(Batch, Document): ", exception.getMessage()), exception);
		}
		LOGGER.info("Script ", scriptName, " ran on batch ", batch.getBatchInstanceIdentifier());
		if (ScriptConstants.ON_STRING.equalsIgnoreCase(updateBatchInstFromBatch)) {
			batchSchemaService.updateBatch(batch);
		}
		return batch;
	}

	/**
	 * Gives the compiled script class: the kept one while the optimizer switch is ON and the source is unchanged, else a new
	 * compilation.
	 */
	private Class<?> getScriptClass(final File source, final String scriptName) throws DCMAApplicationException {
		final boolean optimized = ScriptConstants.ON_STRING.equalsIgnoreCase(scriptOptimizerSwitch);
		synchronized (compiledScripts) {
			CompiledScript compiled = compiledScripts.get(source.getAbsolutePath());
			if (!optimized || null == compiled || compiled.lastModified != source.lastModified()) {
				compiled = new CompiledScript(compile(source, scriptName), source.lastModified());
				if (optimized) {
					compiledScripts.put(source.getAbsolutePath(), compiled);
				}
			}
			return compiled.scriptClass;
		}
	}

	/**
	 * Compiles the script into a temporary folder and loads its class.
	 */
	private Class<?> compile(final File source, final String scriptName) throws DCMAApplicationException {
		final JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		if (null == compiler) {
			throw new DCMAApplicationException("No Java compiler: scripts need a JDK.");
		}
		try {
			final File classes = Files.createTempDirectory(scriptName).toFile();
			classes.deleteOnExit();
			final String classPath = TelrinexStringUtil.concatenate(new File(Batch.class.getProtectionDomain().getCodeSource()
					.getLocation().toURI()).getPath(), File.pathSeparator, System.getProperty("java.class.path"));
			final ByteArrayOutputStream errors = new ByteArrayOutputStream();
			final int result = compiler.run(null, null, errors, "-classpath", classPath, "-d", classes.getPath(), source.getPath());
			if (0 != result) {
				throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Script ", source.getPath(),
						" does not compile: ", new String(errors.toByteArray(), StandardCharsets.UTF_8)));
			}
			@SuppressWarnings("resource")
			final URLClassLoader loader = new URLClassLoader(new URL[] {classes.toURI().toURL()}, ScriptExecutor.class
					.getClassLoader());
			final Class<?> scriptClass = loader.loadClass(scriptName);
			loadAllAndDelete(loader, classes.toPath());
			return scriptClass;
		} catch (IOException | ReflectiveOperationException | URISyntaxException exception) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to load script ", source.getPath()),
					exception);
		}
	}

	/**
	 * Loads every class compiled into the folder, then deletes the folder and its files.
	 */
	private static void loadAllAndDelete(final ClassLoader loader, final Path classes) throws IOException,
			ClassNotFoundException {
		final List<Path> paths;
		try (Stream<Path> walk = Files.walk(classes)) {
			paths = walk.sorted(Comparator.reverseOrder()).collect(Collectors.toList());
		}
		for (final Path path : paths) {
			final String name = classes.relativize(path).toString();
			if (name.endsWith(".class")) {
				Class.forName(name.substring(0, name.length() - 6).replace(File.separatorChar, '.'), false, loader);
			}
		}
		for (final Path path : paths) {
			Files.delete(path);
		}
	}

	private void writeBatchXml(final Batch batch, final File file) throws DCMAApplicationException {
		try {
			Files.write(file.toPath(), batchSchemaDao.marshalObjectAsString(batch).getBytes(StandardCharsets.UTF_8));
		} catch (final IOException ioException) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to back up the batch to ", file.getPath()),
					ioException);
		}
	}

	/**
	 * A compiled script and the time its source was changed.
	 */
	private static final class CompiledScript {

		private final Class<?> scriptClass;

		private final long lastModified;

		private CompiledScript(final Class<?> scriptClass, final long lastModified) {
			this.scriptClass = scriptClass;
			this.lastModified = lastModified;
		}
	}

	/**
	 * @return {@link String} ON: compiled scripts are used again until their source changes
	 */
	public String getScriptOptimizerSwitch() {
		return scriptOptimizerSwitch;
	}

	/**
	 * @param scriptOptimizerSwitch {@link String} ON: compiled scripts are used again until their source changes
	 */
	public void setScriptOptimizerSwitch(final String scriptOptimizerSwitch) {
		this.scriptOptimizerSwitch = scriptOptimizerSwitch;
	}

	/**
	 * @return {@link String} ON: the batch instance's batch XML is written with the batch a script returns
	 */
	public String getUpdateBatchInstFromBatch() {
		return updateBatchInstFromBatch;
	}

	/**
	 * @param updateBatchInstFromBatch {@link String} ON: the batch instance's batch XML is written with the batch a script
	 *            returns
	 */
	public void setUpdateBatchInstFromBatch(final String updateBatchInstFromBatch) {
		this.updateBatchInstFromBatch = updateBatchInstFromBatch;
	}

	/**
	 * @param scriptFolderName {@link String} folder, in a batch class folder, holding the batch class's scripts
	 */
	public void setScriptFolderName(final String scriptFolderName) {
		this.scriptFolderName = scriptFolderName;
	}
}
