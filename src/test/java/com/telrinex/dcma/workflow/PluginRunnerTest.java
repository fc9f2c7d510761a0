/*
 * Runs the plug-in named by PLUGIN on a batch class and batch instance made fresh for each test,
 * then checks the batch XML it leaves behind. Each test first calls setUpBatch, which stores a new
 * BatchFixture in the inherited field batch, registers the plug-in with its switch value, adds
 * four field types to document type Invoice and writes the batch XML. The inherited runPlugin then
 * runs the plug-in. The results are read back through readBatch, through files in the batch
 * folder, or through the plug-in properties services taken from the inherited context.
 */
package com.telrinex.dcma.workflow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.defaultIndexFieldValue.DefaultIndexFieldValueProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * Runs the default index field value plug-in through the plug-in example on a batch class and a batch instance
 * made in the database and in the batch base folder.
 */
public class PluginRunnerTest extends AbstractPluginTest {

	private static final String PLUGIN = "DEFAULT_INDEX_FIELD_VALUE_PLUGIN";

	/**
	 * Format pattern: %1$s takes the instance identifier and %2$s the class identifier. Batch
	 * field VendorBF holds ACME and RegionBF is empty. Among the document fields, VendorName and
	 * Region have empty values, Currency has no Value element at all, and Total already has a
	 * value and an extraction name, so each test can tell which fields the plug-in filled.
	 */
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

	/**
	 * Identifier of the instance made by the latest setUpBatch; the names of the backup and copy
	 * files are built from it.
	 */
	private String batchInstanceId;

	private File batchXml;

	@Test
	public void switchOnFillsEmptyFieldsFromBatchFieldOrDefault() throws Exception {
		// Bytes of the batch XML before the run, compared later with the backup file.
		final byte[] before = setUpBatch("ON");
		runPlugin(PLUGIN);
		final List<DocField> fields = readBatch().getDocuments().getDocument().get(0).getDocumentLevelFields()
				.getDocumentLevelField();
		// VendorName is empty and is linked to batch field VendorBF, so it takes ACME rather than
		// its default "Unknown vendor".
		assertField(fields.get(0), "VendorName", "ACME", "Default Index Field Value");
		// Currency has no Value element and no batch class field, so it takes its default EUR.
		assertField(fields.get(1), "Currency", "EUR", "Default Index Field Value");
		// Region is linked to RegionBF, but that batch field is empty, so the default EMEA is used
		// instead.
		assertField(fields.get(2), "Region", "EMEA", "Default Index Field Value");
		// Total already had 12.50, so it keeps both its value and its extraction name KV; its
		// default 0.00 is not used.
		assertField(fields.get(3), "Total", "12.50", "KV");
		// @PreProcess backed up the batch before the plug-in ran, @PostProcess copied it afterwards.
		assertArrayEquals(before, Files.readAllBytes(new File(batch.getBatchFolder(), batchInstanceId + "_batch_bak.xml").toPath()));
		// The copy named after the plug-in must equal the batch XML as it stands after the run.
		assertArrayEquals(Files.readAllBytes(batchXml.toPath()), Files.readAllBytes(new File(batch.getBatchFolder(),
				batchInstanceId + "_batch_" + PLUGIN + ".xml").toPath()));
	}

	@Test
	public void switchOffLeavesBatchAsItWas() throws Exception {
		final byte[] before = setUpBatch("OFF");
		runPlugin(PLUGIN);
		// With the switch OFF, the batch XML must still match the bytes written by setUpBatch,
		// byte for byte.
		assertArrayEquals(before, Files.readAllBytes(batchXml.toPath()));
	}

	@Test
	public void pluginPropertiesComeFromTheBatchClassOfTheInstance() throws Exception {
		setUpBatch("ON");
		final PluginPropertiesService instanceService = context.getBean("batchInstancePluginPropertiesService",
				PluginPropertiesService.class);
		final PluginPropertiesService classService = context.getBean("batchClassPluginPropertiesService",
				PluginPropertiesService.class);
		final DefaultIndexFieldValueProperties property = DefaultIndexFieldValueProperties.DEFAULT_INDEX_FIELD_SWITCH;
		// The instance service finds the switch by looking from the instance to its batch class.
		assertEquals("ON", instanceService.getPropertyValue(batchInstanceId, PLUGIN, property));
		assertEquals("ON", classService.getPropertyValue(batch.getBatchClassIdentifier(), PLUGIN, property));
		// Given a class identifier in place of an instance identifier, the instance service finds
		// nothing and returns null.
		assertNull(instanceService.getPropertyValue(batch.getBatchClassIdentifier(), PLUGIN, property));
		// No properties come back for a plug-in name that setUpBatch did not register on this
		// class.
		assertNull(classService.getPluginProperties(batch.getBatchClassIdentifier(), "FUZZYDB"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void unmappedPluginIsRefused() throws Exception {
		// Arguments are the plug-in name and an instance identifier; this test makes no batch,
		// because an unmapped name is enough to get the exception.
		PluginRunner.main(new String[] {"NO_SUCH_PLUGIN", "BI1"});
	}

	/**
	 * Makes the batch class (one module with the plug-in and its switch, document type Invoice with four field types),
	 * the batch instance and its batch XML.
	 * 
	 * @return the batch XML's bytes
	 */
	private byte[] setUpBatch(final String switchValue) throws Exception {
		// A new fixture for each call, so every test works on its own batch class and instance.
		batch = new BatchFixture(context);
		batchInstanceId = batch.getBatchInstanceIdentifier();
		// The switch value is stored under the property key of DEFAULT_INDEX_FIELD_SWITCH.
		batch.plugin(PLUGIN, DefaultIndexFieldValueProperties.DEFAULT_INDEX_FIELD_SWITCH.getPropertyKey(), switchValue);
		final long documentType = batch.documentType("Invoice");
		// After the table name, insert takes column and value pairs; only VendorName and Region
		// name a batch_class_field.
		batch.insert("field_type", "document_type_id", documentType, "field_type_name", "VendorName", "batch_class_field",
				"VendorBF", "default_value", "Unknown vendor");
		batch.insert("field_type", "document_type_id", documentType, "field_type_name", "Currency", "default_value", "EUR");
		batch.insert("field_type", "document_type_id", documentType, "field_type_name", "Region", "batch_class_field",
				"RegionBF", "default_value", "EMEA");
		batch.insert("field_type", "document_type_id", documentType, "field_type_name", "Total", "default_value", "0.00");
		batchXml = batch.batchInstance(BATCH_XML);
		return Files.readAllBytes(batchXml.toPath());
	}

	/**
	 * Checks one field's name, value and extraction name, in the order the fields appear in
	 * BATCH_XML.
	 */
	private static void assertField(final DocField field, final String name, final String value, final String extractionName) {
		assertEquals(name, field.getName());
		assertEquals(value, field.getValue());
		assertEquals(extractionName, field.getExtractionName());
	}
}
