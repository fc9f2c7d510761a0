package com.telrinex.dcma.workflow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.defaultIndexFieldValue.DefaultIndexFieldValueProperties;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;

/**
 * Runs the default index field value plug-in (G11) through the plug-in example on a batch class and a batch instance
 * made in the database and in the batch base folder.
 */
public class PluginRunnerTest {

	private static final String PLUGIN = "DEFAULT_INDEX_FIELD_VALUE_PLUGIN";

	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><BatchLevelFields>"
			+ "<BatchLevelField><Name>VendorBF</Name><Value>ACME</Value></BatchLevelField>"
			+ "<BatchLevelField><Name>RegionBF</Name><Value></Value></BatchLevelField>"
			+ "</BatchLevelFields><Documents><Document><Identifier>DOC1</Identifier><Type>Invoice</Type><DocumentLevelFields>"
			+ "<DocumentLevelField><Name>VendorName</Name><Value></Value></DocumentLevelField>"
			+ "<DocumentLevelField><Name>Currency</Name></DocumentLevelField>"
			+ "<DocumentLevelField><Name>Region</Name><Value></Value></DocumentLevelField>"
			+ "<DocumentLevelField><Name>Total</Name><Value>12.50</Value><ExtractionName>KV</ExtractionName></DocumentLevelField>"
			+ "</DocumentLevelFields></Document></Documents></Batch>";

	private static ClassPathXmlApplicationContext context;

	private static JdbcTemplate jdbc;

	/**
	 * Rows this test made, as {table, id}, newest first.
	 */
	private final List<Object[]> rows = new ArrayList<Object[]>();

	private final String suffix = Long.toString(System.nanoTime());

	private final String batchClassId = "BC-G11-" + suffix;

	private final String batchInstanceId = "BI-G11-" + suffix;

	private File batchFolder;

	@BeforeClass
	public static void startContext() {
		context = new ClassPathXmlApplicationContext(WorkflowConstants.APPLICATION_CONTEXT);
		jdbc = new JdbcTemplate(context.getBean("dataSource", DataSource.class));
	}

	@AfterClass
	public static void closeContext() {
		context.close();
	}

	@After
	public void removeBatch() throws Exception {
		for (final Object[] row : rows) {
			jdbc.update("DELETE FROM " + row[0] + " WHERE id = ?", row[1]);
		}
		if (null != batchFolder) {
			FileUtils.deleteDirectory(batchFolder);
		}
	}

	@Test
	public void switchOnFillsEmptyFieldsFromBatchFieldOrDefault() throws Exception {
		final byte[] before = setUpBatch("ON");
		PluginRunner.main(new String[] {PLUGIN, batchInstanceId});
		final List<DocField> fields = context.getBean(BatchSchemaService.class).getBatch(batchInstanceId).getDocuments()
				.getDocument().get(0).getDocumentLevelFields().getDocumentLevelField();
		assertField(fields.get(0), "VendorName", "ACME", "Default Index Field Value");
		assertField(fields.get(1), "Currency", "EUR", "Default Index Field Value");
		assertField(fields.get(2), "Region", "EMEA", "Default Index Field Value");
		assertField(fields.get(3), "Total", "12.50", "KV");
		// @PreProcess backed up the batch before the plug-in ran, @PostProcess copied it afterwards.
		assertArrayEquals(before, Files.readAllBytes(new File(batchFolder, batchInstanceId + "_batch_bak.xml").toPath()));
		assertArrayEquals(Files.readAllBytes(batchXml().toPath()), Files.readAllBytes(new File(batchFolder, batchInstanceId
				+ "_batch_" + PLUGIN + ".xml").toPath()));
	}

	@Test
	public void switchOffLeavesBatchAsItWas() throws Exception {
		final byte[] before = setUpBatch("OFF");
		PluginRunner.main(new String[] {PLUGIN, batchInstanceId});
		assertArrayEquals(before, Files.readAllBytes(batchXml().toPath()));
	}

	@Test
	public void pluginPropertiesComeFromTheBatchClassOfTheInstance() throws Exception {
		setUpBatch("ON");
		final PluginPropertiesService instanceService = context.getBean("batchInstancePluginPropertiesService",
				PluginPropertiesService.class);
		final PluginPropertiesService classService = context.getBean("batchClassPluginPropertiesService",
				PluginPropertiesService.class);
		final DefaultIndexFieldValueProperties property = DefaultIndexFieldValueProperties.DEFAULT_INDEX_FIELD_SWITCH;
		assertEquals("ON", instanceService.getPropertyValue(batchInstanceId, PLUGIN, property));
		assertEquals("ON", classService.getPropertyValue(batchClassId, PLUGIN, property));
		assertNull(instanceService.getPropertyValue(batchClassId, PLUGIN, property));
		assertNull(classService.getPluginProperties(batchClassId, "FUZZYDB"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void unmappedPluginIsRefused() throws Exception {
		PluginRunner.main(new String[] {"NO_SUCH_PLUGIN", batchInstanceId});
	}

	/**
	 * Makes the batch class (one module with the plug-in, its switch, document type Invoice with four field types),
	 * the batch instance and its batch XML.
	 * 
	 * @return the batch XML's bytes
	 */
	private byte[] setUpBatch(final String switchValue) throws Exception {
		final long pluginId = findOrInsert("SELECT id FROM plugin WHERE plugin_name = ?", "plugin", "plugin_name", PLUGIN);
		final long configId = findOrInsert("SELECT id FROM plugin_config WHERE config_name = ? AND plugin_id = ?",
				"plugin_config", "config_name", DefaultIndexFieldValueProperties.DEFAULT_INDEX_FIELD_SWITCH.getPropertyKey(),
				"plugin_id", pluginId);
		final long batchClass = insert("batch_class", "identifier", batchClassId, "batch_class_name", "G11");
		final long module = insert("batch_class_module", "batch_class_id", batchClass);
		final long batchClassPlugin = insert("batch_class_plugin", "batch_class_module_id", module, "plugin_id", pluginId);
		insert("batch_class_plugin_config", "batch_class_plugin_id", batchClassPlugin, "plugin_config_id", configId,
				"plugin_config_value", switchValue);
		final long documentType = insert("document_type", "batch_class_id", batchClass, "document_type_name", "Invoice",
				"min_confidence_threshold", 0);
		insert("field_type", "document_type_id", documentType, "field_type_name", "VendorName", "batch_class_field", "VendorBF",
				"default_value", "Unknown vendor");
		insert("field_type", "document_type_id", documentType, "field_type_name", "Currency", "default_value", "EUR");
		insert("field_type", "document_type_id", documentType, "field_type_name", "Region", "batch_class_field", "RegionBF",
				"default_value", "EMEA");
		insert("field_type", "document_type_id", documentType, "field_type_name", "Total", "default_value", "0.00");
		insert("batch_instance", "identifier", batchInstanceId, "batch_class_id", batchClass);
		batchFolder = new File(context.getBean(BatchSchemaService.class).getBaseFolderLocation(), batchInstanceId);
		batchFolder.mkdirs();
		final byte[] xml = String.format(BATCH_XML, batchInstanceId, batchClassId).getBytes(StandardCharsets.UTF_8);
		Files.write(batchXml().toPath(), xml);
		return xml;
	}

	private File batchXml() {
		return new File(batchFolder, batchInstanceId + "_batch.xml");
	}

	private long insert(final String table, final Object... columnsAndValues) {
		final Map<String, Object> values = new HashMap<String, Object>();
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

	private static void assertField(final DocField field, final String name, final String value, final String extractionName) {
		assertEquals(name, field.getName());
		assertEquals(value, field.getValue());
		assertEquals(extractionName, field.getExtractionName());
	}
}
