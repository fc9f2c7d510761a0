package com.telrinex.dcma.datasynchronize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.telrinex.dcma.datasynchronize.service.DataSynchronizationService;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.dcma.workflow.WorkflowConstants;

import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

/**
 * Checksum generation as the program schedules it: every second in this context, on batch class configurations
 * made in the database.
 */
public class DataSynchronizationTest {

	private static final long WAIT_MILLIS = 15000;

	private static final Timestamp FIRST_CHANGE = Timestamp.valueOf("2024-01-01 10:00:00");

	private static final Timestamp SECOND_CHANGE = Timestamp.valueOf("2024-01-01 11:00:00");

	/**
	 * Checksum table, its column naming the entity, the entity table.
	 */
	private static final String[][] CHECKSUM_TABLES = { {"batch_class_checksum", "batch_class_id", "batch_class"},
			{"document_type_checksum", "document_type_id", "document_type"}, {"field_type_checksum", "field_type_id", "field_type"},
			{"kv_extraction_checksum", "kv_extraction_id", "kv_extraction"},
			{"advance_kv_extraction_checksum", "advanced_kv_extraction_id", "advanced_kv_extraction"},
			{"regex_validation_checksum", "regex_validation_id", "regex_validation"},
			{"field_type_barcode_checksum", "fieldType_barcode_id", "field_type_barcode"},
			{"batch_class_plugin_config_checksum", "batch_class_plugin_config_id", "batch_class_plugin_config"}};

	private static ClassPathXmlApplicationContext context;

	private static final List<BatchFixture> BATCHES = new ArrayList<BatchFixture>();

	@BeforeClass
	public static void startContext() {
		System.setProperty("datasynchronize.checksum_cron", "* * * * * *");
		context = new ClassPathXmlApplicationContext(WorkflowConstants.APPLICATION_CONTEXT);
		System.clearProperty("datasynchronize.checksum_cron");
		// the scheduled service
		context.getBean("dataSynchronizationService", DataSynchronizationService.class);
	}

	@AfterClass
	public static void stop() throws Exception {
		try {
			// no run on rows being removed; the checksum rows go with their entities (on delete cascade)
			context.getBean("dataSynchronizationScheduler", ThreadPoolTaskScheduler.class).shutdown();
		} finally {
			// newest first: a later fixture uses the plug-in configuration rows an earlier one made
			for (int index = BATCHES.size() - 1; index >= 0; index--) {
				BATCHES.get(index).remove();
			}
			context.close();
		}
	}

	@Test
	public void scheduledRunStoresChecksumOfEachConfigurationRowOfSynchronisedBatchClassesOnly() throws Exception {
		final Map<String, List<Long>> notSynchronised = configuration();
		final Map<String, List<Long>> rows = configuration();
		final BatchFixture batch = synchronise(rows, FIRST_CHANGE);
		awaitRun(batch, FIRST_CHANGE);

		final Map<String, long[]> stored = stored(rows);
		// every row of the tree but the configuration of the plug-in that is neither DOCUMENT_ASSEMBLER nor
		// SEARCH_CLASSIFICATION
		assertEquals(12, stored.size());
		assertEquals(Long.valueOf(0), batch.getJdbc().queryForObject(
				"SELECT COUNT(*) FROM batch_class_plugin_config_checksum WHERE batch_class_plugin_config_id = ?", Long.class,
				rows.get("other_plugin_config").get(0)));
		assertArrayEquals(new long[] {3, 3, 1, 2}, linked(batch));
		assertEquals(crc("[0-9]+;"), checksum(stored, "regex_validation", rows));
		assertEquals(crc("false;da.config;false;v1;"), stored.get("batch_class_plugin_config:" + rows.get(
				"batch_class_plugin_config").get(0))[1]);
		assertEquals(crc("Test " + batch.getBatchClassIdentifier().substring(3) + ";" + batch.getBatchClassIdentifier() + ";"),
				checksum(stored, "batch_class", rows));
		// switch OFF: a batch class not synchronised to mobile devices gets no checksums
		assertTrue(stored(notSynchronised).isEmpty());
	}

	@Test
	public void changedRowChangesItsChecksumOnceBatchClassIsModifiedAndUnchangedRowsKeepTheirs() throws Exception {
		final Map<String, List<Long>> rows = configuration();
		// a key-value rule without boxes: its reused checksum row has no advanced key-value checksum
		add(rows, "kv_extraction", "field_type_id", rows.get("field_type").get(1), "key_pattern", "Date", "location_type", "RIGHT");
		final BatchFixture batch = synchronise(rows, FIRST_CHANGE);
		awaitRun(batch, FIRST_CHANGE);
		final Map<String, long[]> before = stored(rows);
		final long total = rows.get("field_type").get(0);
		final JdbcTemplate jdbc = batch.getJdbc();
		jdbc.update("UPDATE field_type SET field_type_name = ? WHERE id = ?", "Grand total", total);
		add(rows, "regex_validation", "field_type_id", rows.get("field_type").get(1), "pattern", "\\d{2}");

		// the batch class' last change is the one its checksum was stored for: the runs skip it
		Thread.sleep(2500);
		assertEquals(keysAndValues(before), keysAndValues(stored(rows)));

		jdbc.update("UPDATE batch_class SET last_modified = ? WHERE id = ?", SECOND_CHANGE, batch.getBatchClassId());
		awaitRun(batch, SECOND_CHANGE);
		final Map<String, long[]> after = stored(rows);
		assertEquals(before.size() + 1, after.size());
		assertTrue(after.containsKey("regex_validation:" + rows.get("regex_validation").get(1)));
		for (final Map.Entry<String, long[]> entry : before.entrySet()) {
			// the same row is kept for each entity
			assertEquals(entry.getKey(), entry.getValue()[0], after.get(entry.getKey())[0]);
			if (entry.getKey().equals("field_type:" + total)) {
				assertNotEquals(entry.getValue()[1], after.get(entry.getKey())[1]);
			} else {
				assertEquals(entry.getKey(), entry.getValue()[1], after.get(entry.getKey())[1]);
			}
		}
		// rebuilt lists hold each child once, with the new regex validation
		assertArrayEquals(new long[] {3, 5, 1, 2}, linked(batch));
	}

	/**
	 * Makes a batch class configuration: plug-ins DOCUMENT_ASSEMBLER, SEARCH_CLASSIFICATION and REGEX_VALIDATION with a
	 * configuration each, document types Invoice (fields Total with a regex validation, a key-value extraction with its
	 * boxes and a barcode zone, and Date) and Receipt (field Amount).
	 * 
	 * @return {@link Map} entity table to the ids made (the other plug-in's configuration under other_plugin_config); the
	 *         fixture is the last of {@link #BATCHES}
	 */
	private static Map<String, List<Long>> configuration() {
		final BatchFixture batch = new BatchFixture(context);
		BATCHES.add(batch);
		final Map<String, List<Long>> rows = new HashMap<String, List<Long>>();
		rows.put("batch_class", new ArrayList<Long>(List.of(batch.getBatchClassId())));
		rows.put("batch_class_plugin_config", new ArrayList<Long>());
		configs(batch, rows.get("batch_class_plugin_config"), batch.plugin("DOCUMENT_ASSEMBLER", "da.config", "v1"));
		configs(batch, rows.get("batch_class_plugin_config"), batch.plugin("SEARCH_CLASSIFICATION", "sc.config", "v2"));
		rows.put("other_plugin_config", new ArrayList<Long>());
		configs(batch, rows.get("other_plugin_config"), batch.plugin("REGEX_VALIDATION", "regex.config", "v3"));
		final long invoice = batch.documentType("Invoice");
		rows.put("document_type", new ArrayList<Long>(List.of(invoice, batch.documentType("Receipt"))));
		final long total = add(rows, "field_type", "document_type_id", invoice, "field_type_name", "Total", "data_type", "STRING",
				"field_order_number", 1);
		add(rows, "field_type", "document_type_id", invoice, "field_type_name", "Date", "data_type", "DATE",
				"field_order_number", 2);
		add(rows, "field_type", "document_type_id", rows.get("document_type").get(1), "field_type_name", "Amount");
		add(rows, "regex_validation", "field_type_id", total, "pattern", "[0-9]+");
		final long boxes = add(rows, "advanced_kv_extraction", "key_x0_coord", 10, "key_y0_coord", 10, "key_x1_coord", 50,
				"key_y1_coord", 20, "value_x0_coord", 60, "value_y0_coord", 10, "value_x1_coord", 90, "value_y1_coord", 20);
		add(rows, "kv_extraction", "field_type_id", total, "key_pattern", "Total", "value_pattern", "[0-9.]+", "location_type",
				"RIGHT", "advanced_kv_extraction_id", boxes);
		add(rows, "field_type_barcode", "field_type_id", total, "image_name", "sample.tif", "x0_coor", 1.0, "y0_coor", 2.0,
				"x1_coor", 3.0, "y1_coor", 4.0, "page_number", 1, "enabled", true);
		return rows;
	}

	private static void configs(final BatchFixture batch, final List<Long> ids, final long batchClassPlugin) {
		ids.addAll(batch.getJdbc().queryForList("SELECT id FROM batch_class_plugin_config WHERE batch_class_plugin_id = ?",
				Long.class, batchClassPlugin));
	}

	private static long add(final Map<String, List<Long>> rows, final String table, final Object... columnsAndValues) {
		final long id = BATCHES.get(BATCHES.size() - 1).insert(table, columnsAndValues);
		rows.computeIfAbsent(table, key -> new ArrayList<Long>()).add(id);
		return id;
	}

	/**
	 * Marks the batch class of the configuration as synchronised to mobile devices and as changed at a time.
	 */
	private static BatchFixture synchronise(final Map<String, List<Long>> rows, final Timestamp lastModified) {
		final BatchFixture batch = BATCHES.get(BATCHES.size() - 1);
		batch.getJdbc().update("UPDATE batch_class SET last_modified = ?, is_mobile_synchronized = ? WHERE id = ?", lastModified,
				true, rows.get("batch_class").get(0));
		return batch;
	}

	/**
	 * Waits for a run that stores the batch class' checksum for its change at a time, and for that run to finish.
	 */
	private static void awaitRun(final BatchFixture batch, final Timestamp lastModified) throws InterruptedException {
		final long deadline = System.currentTimeMillis() + WAIT_MILLIS;
		while (!lastModified.equals(storedLastModified(batch)) && System.currentTimeMillis() < deadline) {
			Thread.sleep(200);
		}
		assertEquals(lastModified, storedLastModified(batch));
		Thread.sleep(1000);
	}

	private static Timestamp storedLastModified(final BatchFixture batch) {
		final List<Timestamp> stored = batch.getJdbc().queryForList(
				"SELECT batch_class_last_modified FROM batch_class_checksum WHERE batch_class_id = ?", Timestamp.class,
				batch.getBatchClassId());
		return stored.isEmpty() ? null : stored.get(0);
	}

	/**
	 * @return {@link Map} "entity table:entity id" to {checksum row id, checksum}, for the configuration's rows
	 */
	private static Map<String, long[]> stored(final Map<String, List<Long>> rows) {
		final JdbcTemplate jdbc = BATCHES.get(0).getJdbc();
		final Map<String, long[]> stored = new HashMap<String, long[]>();
		for (final String[] table : CHECKSUM_TABLES) {
			for (final long entityId : rows.getOrDefault(table[2], List.of())) {
				jdbc.query("SELECT id, checksum FROM " + table[0] + " WHERE " + table[1] + " = ?", resultSet -> {
					stored.put(table[2] + ":" + entityId, new long[] {resultSet.getLong(1), resultSet.getLong(2)});
				}, entityId);
			}
		}
		return stored;
	}

	private static long checksum(final Map<String, long[]> stored, final String table, final Map<String, List<Long>> rows) {
		return stored.get(table + ":" + rows.get(table).get(0))[1];
	}

	private static Map<String, List<Long>> keysAndValues(final Map<String, long[]> stored) {
		final Map<String, List<Long>> values = new HashMap<String, List<Long>>();
		stored.forEach((key, value) -> values.put(key, List.of(value[0], value[1])));
		return values;
	}

	/**
	 * @return long[] the checksum rows linked under the batch class' checksum: field types, their key-value, regex and
	 *         barcode rows, advanced key-value rows, plug-in configurations
	 */
	private static long[] linked(final BatchFixture batch) {
		final JdbcTemplate jdbc = batch.getJdbc();
		final String fieldTypes = "SELECT f.id FROM field_type_checksum f JOIN document_type_checksum d ON f.document_type_checksum_id = d.id"
				+ " JOIN batch_class_checksum b ON d.batch_class_checksum_id = b.id WHERE b.batch_class_id = ?";
		final long id = batch.getBatchClassId();
		return new long[] {
				jdbc.queryForObject("SELECT COUNT(*) FROM (" + fieldTypes + ") t", Long.class, id),
				jdbc.queryForObject("SELECT (SELECT COUNT(*) FROM kv_extraction_checksum WHERE field_type_checksum_id IN (" + fieldTypes
						+ ")) + (SELECT COUNT(*) FROM regex_validation_checksum WHERE field_type_checksum_id IN (" + fieldTypes
						+ ")) + (SELECT COUNT(*) FROM field_type_barcode_checksum WHERE field_type_checksum_id IN (" + fieldTypes + "))",
						Long.class, id, id, id),
				jdbc.queryForObject("SELECT COUNT(*) FROM advance_kv_extraction_checksum a JOIN kv_extraction_checksum k"
						+ " ON k.advanced_kv_extraction_checksum_id = a.id WHERE k.field_type_checksum_id IN (" + fieldTypes + ")",
						Long.class, id),
				jdbc.queryForObject("SELECT COUNT(*) FROM batch_class_plugin_config_checksum p JOIN batch_class_checksum b"
						+ " ON p.batch_class_checksum_id = b.id WHERE b.batch_class_id = ?", Long.class, id)};
	}

	private static long crc(final String value) {
		final CRC32 crc = new CRC32();
		crc.update(value.getBytes(StandardCharsets.UTF_8));
		return crc.getValue();
	}
}
