/*
 * Builds a batch class whose FUZZYDB plug-in holds the configuration at plug-in level, runs
 * MigrationService.migrateFuzzyMappings on it and checks what moved onto the Invoice document
 * type. addFuzzyPlugin, config and dynamic build the plug-in settings and the nested dynamic
 * entries inside one transaction. The migration is also expected to build a connection from the
 * database settings and empty the batch class' fuzzy index folder. It does not save the batch
 * class: the test merges it itself, then runs the migration a second time to show nothing is added
 * twice. Cleanup deletes the batch class, the connection and the plug-in configs left
 * unreferenced.
 */
package com.telrinex.dcma.da;

import static org.junit.Assert.*;

import com.telrinex.dcma.core.common.ConnectionType;
import com.telrinex.dcma.core.component.ICommonConstants;
import com.telrinex.dcma.da.domain.*;
import com.telrinex.dcma.da.service.*;
import com.telrinex.dcma.util.ApplicationConfigProperties;

import java.io.File;
import java.util.Map;
import java.util.Properties;

import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.junit.Test;

/**
 * Migrating a batch class' FUZZYDB plug-in configuration to its document types, as a batch class import does.
 */
public class MigrationServiceTest extends AbstractDaContextTest {

	/**
	 * The five fuzzy properties addFuzzyPlugin ensures exist; the second run checks that exactly
	 * this many are on the document type. The name "fuzzydb.ingore_list" is used as it stands.
	 */
	private static final String[] PROPERTIES = { "fuzzydb.thresholdValue", "fuzzydb.search.switch", "fuzzydb.include_pages",
			"fuzzydb.ingore_list", "fuzzydb.search.columnName" };

	@Test
	public void pluginLevelMappingsMoveToTheDocumentType() throws Exception {
		final String identifier = "BCMIG" + System.nanoTime();
		final BatchClass saved = saveBatchClass(identifier, "Invoice", "Amount", "Vendor");
		// The batch class is loaded in the same session, so the plug-in is added to a managed
		// instance within that transaction.
		inTransaction(session -> addFuzzyPlugin(session, (BatchClass) session.get(BatchClass.class, saved.getId())));
		final Properties batchProperties = ApplicationConfigProperties.getApplicationConfigProperties().getAllProperties(
				ICommonConstants.DCMA_BATCH);
		// The index folder is <batch.base_folder>/<identifier>/<batch.fuzzydb_index_folder_name>,
		// the location the migration is expected to empty.
		final File indexFolder = new File(batchProperties.getProperty("batch.base_folder"), identifier + File.separator
				+ batchProperties.getProperty("batch.fuzzydb_index_folder_name"));
		// The "segments" subfolder gives the index folder content to clear; mkdirs fails if it
		// already exists.
		assertTrue(new File(indexFolder, "segments").mkdirs());
		final BatchClassService batchClassService = bean(BatchClassService.class);
		final BatchClass batchClass = batchClassService.getLoadedBatchClassByIdentifier(identifier);
		bean(MigrationService.class).migrateFuzzyMappings(batchClass, true);
		final DocumentType invoice = batchClass.getDocumentTypeByName("Invoice");
		// The row.id entry's value becomes the document key column.
		assertEquals("invoice_id", invoice.getFuzzyDBDocumentKeyMapping().getColumnName());
		// The table name comes from the document.type entry's value, invoices; Amount is expected
		// to be searchable although its dynamic entry was made with searchable false.
		assertEquals("invoices", invoice.getFieldMappingByFieldName("Amount").getTableName());
		assertTrue(invoice.getFieldMappingByFieldName("Amount").getIsSearchable());
		// Vendor had no field.type entry, so it gets no mapping.
		assertNull(invoice.getFieldMappingByFieldName("Vendor"));
		final Map<String, String> properties = invoice.getFuzzyPropertyMap();
		// The ignore list is removed before the comparison, so its migrated value is not checked.
		properties.remove("fuzzydb.ingore_list");
		// The switch "ON" becomes "true", the include_pages value is ALLPAGES although it was
		// never configured, and "$Amount,,missing" becomes "Amount;": the $ is dropped, the empty
		// and unknown names are left out, and each name is followed by a semicolon.
		assertEquals(Map.of("fuzzydb.thresholdValue", "7", "fuzzydb.search.switch", "true", "fuzzydb.include_pages", "ALLPAGES",
				"fuzzydb.search.columnName", "Amount;"), properties);
		final Connections connection = invoice.getFuzzyConnection();
		// The type and the database name come from the configured connection URL; the connection
		// is stored, so it can be found by its name.
		assertEquals(ConnectionType.MYSQL.name(), connection.getDatabaseType());
		assertEquals("customers", connection.getDatabaseName());
		assertNotNull(bean(ConnectionsService.class).getConnectionByName(connection.getConnectionName()));
		// Only the index folder's contents are removed, not the folder itself.
		assertEquals(0, indexFolder.list().length);
		// Each delete succeeds only on an empty folder, so the folder goes first and then the
		// batch class folder above it.
		assertTrue(indexFolder.delete() && indexFolder.getParentFile().delete());
		// the caller saves the batch class; a second run finds it migrated and adds nothing
		inTransaction(session -> session.merge(batchClass));
		final BatchClass reloaded = batchClassService.getLoadedBatchClassByIdentifier(identifier);
		// The migration runs again on the reloaded class and must find it already migrated.
		bean(MigrationService.class).migrateFuzzyMappings(reloaded, true);
		final DocumentType reloadedInvoice = reloaded.getDocumentTypeByName("Invoice");
		assertEquals("invoice_id", reloadedInvoice.getFuzzyDBDocumentKeyMapping().getColumnName());
		// Still five properties and one mapping for the first field: nothing was added twice.
		assertEquals(PROPERTIES.length, reloadedInvoice.getFuzzyDbProperties().size());
		assertEquals(1, reloadedInvoice.getFieldTypes().get(0).getFuzzyDocFieldMapping().size());
		delete(reloaded, reloadedInvoice.getFuzzyConnection());
		// Removes the fuzzydb plug-in configs that no batch class config refers to any more, since
		// config saves them independently of the batch class.
		inTransaction(session -> session.createQuery("delete from PluginConfig where name like 'fuzzydb.%' and id not in "
				+ "(select c.pluginConfig.id from BatchClassPluginConfig c)").executeUpdate());
	}

	/**
	 * Reuses a FUZZYDB plug-in if one exists, else saves a new one, so repeated runs against the
	 * shared database do not fail on a second one.
	 */
	private static Object addFuzzyPlugin(final Session session, final BatchClass batchClass) {
		final BatchClassPlugin fuzzyPlugin = new BatchClassPlugin();
		fuzzyPlugin.setPlugin((Plugin) session.createCriteria(Plugin.class).add(Restrictions.eq("pluginName", "FUZZYDB"))
				.uniqueResult());
		if (null == fuzzyPlugin.getPlugin()) {
			fuzzyPlugin.setPlugin(new Plugin());
			fuzzyPlugin.getPlugin().setPluginName("FUZZYDB");
			session.save(fuzzyPlugin.getPlugin());
		}
		for (final String name : PROPERTIES) {
			final FuzzyDBAdditionalProperties property = new FuzzyDBAdditionalProperties();
			property.setPropertyName(name);
			// Each additional property is saved only when missing, for the same reason.
			if (session.createCriteria(FuzzyDBAdditionalProperties.class).add(Restrictions.eq("propertyName", name)).list().isEmpty()) {
				session.save(property);
			}
		}
		// Database settings the migration turns into a connection; the URL names a MySQL database
		// called customers.
		config(session, fuzzyPlugin, "fuzzydb.database.connectionURL", "jdbc:mysql://dbhost:3307/customers");
		config(session, fuzzyPlugin, "fuzzydb.database.driver", "com.mysql.jdbc.Driver");
		config(session, fuzzyPlugin, "fuzzydb.database.userName", "reader");
		config(session, fuzzyPlugin, "fuzzydb.database.password", "secret");
		config(session, fuzzyPlugin, "fuzzydb.thresholdValue", "7");
		config(session, fuzzyPlugin, "fuzzydb.search.switch", "ON");
		// The column list mixes a $-prefixed known field, an empty entry and an unknown name.
		config(session, fuzzyPlugin, "fuzzydb.search.columnName", "$Amount,,missing");
		// In each dynamic entry, the description names the document type or field and the value
		// holds the table or column: Invoice maps to table invoices, Amount to column amount, and
		// the row id to invoice_id.
		final BatchClassDynamicPluginConfig document = dynamic("document.type", "Invoice", "invoices");
		document.getChildren().add(dynamic("field.type", "Amount", "amount"));
		document.getChildren().add(dynamic("row.id", "Invoice", "invoice_id"));
		fuzzyPlugin.getBatchClassDynamicPluginConfigs().add(document);
		// an entry that names no document type is passed over
		fuzzyPlugin.getBatchClassDynamicPluginConfigs().add(dynamic("document.type", null, "unnamed"));
		// The plug-in is reached through a module, as a batch class holds plug-ins only inside
		// modules.
		final BatchClassModule module = new BatchClassModule();
		module.getBatchClassPlugins().add(fuzzyPlugin);
		batchClass.getBatchClassModules().add(module);
		return batchClass;
	}

	/**
	 * Saves a plug-in config named after the setting right away and adds this batch class' value
	 * for it to the plug-in; the value is stored with the batch class.
	 */
	private static void config(final Session session, final BatchClassPlugin plugin, final String name, final String value) {
		final PluginConfig pluginConfig = new PluginConfig();
		pluginConfig.setName(name);
		pluginConfig.setPlugin(plugin.getPlugin());
		session.save(pluginConfig);
		final BatchClassPluginConfig config = new BatchClassPluginConfig();
		config.setPluginConfig(pluginConfig);
		config.setValue(value);
		plugin.getBatchClassPluginConfigs().add(config);
	}

	/**
	 * Every entry is made with searchable false.
	 */
	private static BatchClassDynamicPluginConfig dynamic(final String name, final String description, final String value) {
		final BatchClassDynamicPluginConfig config = new BatchClassDynamicPluginConfig();
		config.setName(name);
		config.setDescription(description);
		config.setValue(value);
		config.setSearchable(false);
		return config;
	}
}
