package com.telrinex.dcma.workflow;

import com.telrinex.dcma.batch.service.BatchSchemaService;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;

/**
 * Makes what the workflow hands a plug-in: a batch class with a module holding plug-ins and their configuration, its
 * document and field types, a batch instance row and the instance folder with its batch XML. Rows are inserted with
 * parameters and removed, with the batch instance folder and the batch class folder, by {@link #remove()}.
 */
public class BatchFixture {

	private final JdbcTemplate jdbc;

	/**
	 * The batch base folder, as configured.
	 */
	private final String baseFolder;

	/**
	 * Rows made, as {table, id}, newest first.
	 */
	private final List<Object[]> rows = new ArrayList<Object[]>();

	private final String suffix = Long.toString(System.nanoTime());

	private final String batchClassIdentifier = "BC-" + suffix;

	private final String batchInstanceIdentifier = "BI-" + suffix;

	private final long batchClassId;

	private final long moduleId;

	private File batchFolder;

	/**
	 * Makes the batch class row and its module.
	 * 
	 * @param context {@link ApplicationContext} the application's Spring context
	 */
	public BatchFixture(final ApplicationContext context) {
		jdbc = new JdbcTemplate(context.getBean("dataSource", DataSource.class));
		baseFolder = context.getBean(BatchSchemaService.class).getBaseFolderLocation();
		batchClassId = insert("batch_class", "identifier", batchClassIdentifier, "batch_class_name", "Test " + suffix);
		moduleId = insert("batch_class_module", "batch_class_id", batchClassId);
	}

	public String getBatchClassIdentifier() {
		return batchClassIdentifier;
	}

	public String getBatchInstanceIdentifier() {
		return batchInstanceIdentifier;
	}

	public long getBatchClassId() {
		return batchClassId;
	}

	public JdbcTemplate getJdbc() {
		return jdbc;
	}

	/**
	 * Adds a plug-in to the module with its configuration values.
	 * 
	 * @param pluginName {@link String}
	 * @param keysAndValues {@link String}... configuration names and values, in pairs
	 * @return long the batch_class_plugin id
	 */
	public long plugin(final String pluginName, final String... keysAndValues) {
		final long pluginId = findOrInsert("SELECT id FROM plugin WHERE plugin_name = ?", "plugin", "plugin_name", pluginName);
		final long batchClassPlugin = insert("batch_class_plugin", "batch_class_module_id", moduleId, "plugin_id", pluginId);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			final long configId = findOrInsert("SELECT id FROM plugin_config WHERE config_name = ? AND plugin_id = ?",
					"plugin_config", "config_name", keysAndValues[i], "plugin_id", pluginId);
			insert("batch_class_plugin_config", "batch_class_plugin_id", batchClassPlugin, "plugin_config_id", configId,
					"plugin_config_value", keysAndValues[i + 1]);
		}
		return batchClassPlugin;
	}

	/**
	 * @param name {@link String} document type name
	 * @return long the document_type id
	 */
	public long documentType(final String name) {
		return insert("document_type", "batch_class_id", batchClassId, "document_type_name", name, "min_confidence_threshold", 0);
	}

	/**
	 * Makes the batch instance row, its folder under the batch base folder and its batch XML.
	 * 
	 * @param batchXml {@link String} the batch XML; %1$s is replaced by the batch instance identifier, %2$s by the batch
	 *            class identifier and %3$s by the batch base folder as configured
	 * @return {@link File} the batch XML file
	 */
	public File batchInstance(final String batchXml) throws Exception {
		insert("batch_instance", "identifier", batchInstanceIdentifier, "batch_class_id", batchClassId);
		batchFolder = new File(baseFolder, batchInstanceIdentifier);
		batchFolder.mkdirs();
		final File file = new File(batchFolder, batchInstanceIdentifier + "_batch.xml");
		Files.write(file.toPath(), String.format(batchXml, batchInstanceIdentifier, batchClassIdentifier, baseFolder).getBytes(
				StandardCharsets.UTF_8));
		return file;
	}

	public File getBatchFolder() {
		return batchFolder;
	}

	/**
	 * Writes a stand-in PDF of each document, &lt;document&gt;.pdf holding {@link #pdf(String)}, into the batch instance
	 * folder.
	 * 
	 * @param documentIdentifiers {@link String}... e.g. DOC1
	 */
	public void pdfs(final String... documentIdentifiers) throws IOException {
		for (final String document : documentIdentifiers) {
			Files.write(new File(batchFolder, document + ".pdf").toPath(), pdf(document));
		}
	}

	/**
	 * @param documentIdentifier {@link String} e.g. DOC1
	 * @return byte[] the content of the document's stand-in PDF: "%PDF-1.4 " and the document identifier
	 */
	public static byte[] pdf(final String documentIdentifier) {
		return ("%PDF-1.4 " + documentIdentifier).getBytes(StandardCharsets.US_ASCII);
	}

	/**
	 * Inserts a row and keeps it for {@link #remove()}.
	 * 
	 * @param table {@link String}
	 * @param columnsAndValues {@link Object}... column names and values, in pairs
	 * @return long the generated id
	 */
	public long insert(final String table, final Object... columnsAndValues) {
		final Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			values.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
		}
		final long id = new SimpleJdbcInsert(jdbc).withTableName(table).usingGeneratedKeyColumns("id").executeAndReturnKey(values)
				.longValue();
		rows.add(0, new Object[] {table, id});
		return id;
	}

	private long findOrInsert(final String query, final String table, final Object... columnsAndValues) {
		final Object[] parameters = new Object[columnsAndValues.length / 2];
		for (int i = 0; i < parameters.length; i++) {
			parameters[i] = columnsAndValues[2 * i + 1];
		}
		final List<Long> ids = jdbc.queryForList(query, Long.class, parameters);
		return ids.isEmpty() ? insert(table, columnsAndValues) : ids.get(0);
	}

	/**
	 * Removes the rows made, newest first, the batch instance folder and the batch class folder (where plug-ins and tests
	 * keep the batch class's files: mappings, samples, models, client jars).
	 */
	public void remove() throws Exception {
		for (final Object[] row : rows) {
			jdbc.update("DELETE FROM " + row[0] + " WHERE id = ?", row[1]);
		}
		if (null != batchFolder) {
			FileUtils.deleteDirectory(batchFolder);
		}
		FileUtils.deleteDirectory(new File(baseFolder, batchClassIdentifier));
	}
}
