package com.telrinex.dcma.formatextraction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.workflow.AbstractPluginTest;
import com.telrinex.dcma.workflow.BatchFixture;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Runs the format conversion plug-in through the plug-in example on a hand-made batch: a date, an amount in
 * another currency at the stored rate and a field rewritten by a named regex group.
 */
public class FormatConversionPluginTest extends AbstractPluginTest {

	static final String PLUGIN = "FORMAT_CONVERSION_PLUGIN";

	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><Documents><Document><Identifier>DOC1</Identifier>"
			+ "<Type>Invoice</Type><DocumentLevelFields>"
			+ "<DocumentLevelField><Name>InvoiceDate</Name><Value>15/03/2024</Value></DocumentLevelField>"
			+ "<DocumentLevelField><Name>Total</Name><Value>$1,234.50</Value></DocumentLevelField>"
			+ "<DocumentLevelField><Name>Reference</Name><Value>inv-00042</Value></DocumentLevelField>"
			+ "<DocumentLevelField><Name>Note</Name><Value>keep</Value></DocumentLevelField>"
			+ "</DocumentLevelFields></Document></Documents></Batch>";

	private File batchXml;

	@Test
	public void switchOnConvertsDateAmountAndRegexFieldInTheBatchXml() throws Exception {
		setUpBatch("ON", 0.9);
		runPlugin(PLUGIN);
		assertEquals(Arrays.asList("2024-03-15", "1111.05", "INV#42", "keep"), values(context, batch));
	}

	/**
	 * A rule that cannot be applied, here a broken pattern, fails the plug-in, and the batch XML stays as it was.
	 */
	@Test
	public void aRuleThatCannotBeAppliedFailsThePlugin() throws Exception {
		final byte[] before = setUpBatch("ON", 0.9);
		batch.getJdbc().update("UPDATE format_extraction SET regex_pattern = ? WHERE regex_pattern = ?", "(\\w+", "(\\w+)-0*(\\d+)");
		try {
			runPlugin(PLUGIN);
			fail("A broken pattern must fail the plug-in");
		} catch (final IllegalStateException exception) {
			assertArrayEquals(before, Files.readAllBytes(batchXml.toPath()));
		}
	}

	@Test
	public void switchOffLeavesBatchAsItWas() throws Exception {
		final byte[] before = setUpBatch("OFF", 0.9);
		runPlugin(PLUGIN);
		assertArrayEquals(before, Files.readAllBytes(batchXml.toPath()));
	}

	/**
	 * @return the values of the document level fields of the batch's first document, as its batch XML holds them
	 */
	static List<String> values(final ClassPathXmlApplicationContext context, final BatchFixture batch) {
		final List<String> values = new ArrayList<String>();
		for (final DocField field : context.getBean(BatchSchemaService.class).getBatch(batch.getBatchInstanceIdentifier())
				.getDocuments().getDocument().get(0).getDocumentLevelFields().getDocumentLevelField()) {
			values.add(field.getValue());
		}
		return values;
	}

	/**
	 * Makes the batch class (the plug-in with its switch; document type Invoice with a date rule on InvoiceDate, a USD
	 * to EUR rule with the given stored rate on Total, a named group rule on Reference, and Note without rule), the
	 * batch instance and its batch XML.
	 * 
	 * @return the batch XML's bytes
	 */
	private byte[] setUpBatch(final String switchValue, final double rate) throws Exception {
		batch = new BatchFixture(context);
		batch.plugin(PLUGIN, FormatExtractionProperties.FORMAT_EXTRACTION_SWITCH.getPropertyKey(), switchValue);
		final long documentType = batch.documentType("Invoice");
		final long dateRule = formatExtraction(batch, batch.insert("field_type", "document_type_id", documentType,
				"field_type_name", "InvoiceDate"));
		batch.insert("format_date_rules", "format_extraction_id", dateRule, "extracted_date_format", "dd/MM/yyyy",
				"date_format", "yyyy-MM-dd");
		formatExtraction(batch, batch.insert("field_type", "document_type_id", documentType, "field_type_name", "Total"),
				"old_currency_id", currency(context, "USD"), "new_currency_id", currency(context, "EUR"), "exchange_rates", rate);
		formatExtraction(batch, batch.insert("field_type", "document_type_id", documentType, "field_type_name", "Reference"),
				"regex_pattern", "(\\w+)-0*(\\d+)", "named_group", "$1#$2", "change_to_upper_case", true);
		batch.insert("field_type", "document_type_id", documentType, "field_type_name", "Note");
		batchXml = batch.batchInstance(BATCH_XML);
		return Files.readAllBytes(batchXml.toPath());
	}

	/**
	 * Inserts a format conversion rule of a field type, the rule's other settings off.
	 * 
	 * @param columnsAndValues settings of the rule, in pairs
	 * @return the format_extraction id
	 */
	static long formatExtraction(final BatchFixture batch, final long fieldType, final Object... columnsAndValues) {
		final List<Object> values = new ArrayList<Object>(Arrays.asList("field_type_id", fieldType, "substring_from_index", 0,
				"substring_till_index", 0, "change_to_lower_case", false, "change_to_upper_case", false, "exchange_rates", 0));
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			final int index = values.indexOf(columnsAndValues[i]);
			if (index < 0) {
				values.addAll(Arrays.asList(columnsAndValues[i], columnsAndValues[i + 1]));
			} else {
				values.set(index + 1, columnsAndValues[i + 1]);
			}
		}
		return batch.insert("format_extraction", values.toArray());
	}

	/**
	 * The id of a supported currency, made when missing. Currencies are kept: they are reference data, and the exchange
	 * rates grid takes only ids below 80.
	 */
	static long currency(final ClassPathXmlApplicationContext context, final String code) {
		final JdbcTemplate jdbc = new JdbcTemplate(context.getBean("dataSource", DataSource.class));
		List<Long> ids = jdbc.queryForList("SELECT id FROM supported_currency_codes WHERE currency_code = ?", Long.class, code);
		if (ids.isEmpty()) {
			jdbc.update("INSERT INTO supported_currency_codes (currency_code, is_configured) VALUES (?, ?)", code, true);
			ids = jdbc.queryForList("SELECT id FROM supported_currency_codes WHERE currency_code = ?", Long.class, code);
		}
		return ids.get(0);
	}
}
