/*
 * Saves a SharePoint connection for a new batch class and reads it back through the connection,
 * export configuration, document type mapping and metadata mapping services. The connection
 * carries one export configuration, two mappings of Invoice (only the first enabled) and one
 * metadata mapping on the enabled one. The test checks that the Loaded lookups walk the nested
 * lists while the plain connection lookup leaves them unfetched. It also checks that a metadata
 * rename is stored and that a lookup by an unsaved batch class fails as a service failure.
 * Removing the connection must take its document type mappings with it, and the finally block
 * removes any connection left before deleting the batch class.
 */
package com.telrinex.dcma.da;

import static org.junit.Assert.*;

import com.telrinex.dcma.core.common.SPFileSelection;
import com.telrinex.dcma.core.exception.TelrinexServiceFailureException;
import com.telrinex.dcma.da.domain.*;
import com.telrinex.dcma.da.service.*;

import org.hibernate.LazyInitializationException;
import org.junit.Test;

/**
 * The SharePoint export configuration of a batch class, stored and read back as the SharePoint export reads it.
 */
public class SharePointConfigServicesTest extends AbstractDaContextTest {

	@Test
	public void configurationIsStoredAndLoadedLookupsAreWalkableAfterwards() {
		// The nanoTime suffix keeps the identifier apart from those of earlier runs; the test
		// reads the document type and its field type at index 0.
		final BatchClass batchClass = saveBatchClass("BCSP" + System.nanoTime(), "Invoice", "Amount");
		final DocumentType invoice = batchClass.getDocumentTypes().get(0);
		final FieldType amount = invoice.getFieldTypes().get(0);
		final SPConnectionService connectionService = bean(SPConnectionService.class);
		final SPConnection connection = new SPConnection();
		connection.setConnectionName("sp" + System.nanoTime());
		connection.setBatchClass(batchClass);
		final SPExportConfig config = new SPExportConfig();
		config.setConnection(connection);
		config.setWebName("finance");
		// The link is set on both sides, parent reference and child list, because the test expects
		// one insert of the connection to store the configuration, mappings and metadata together.
		connection.getSpConfig().add(config);
		final SPDocumentTypeMapping enabled = docTypeMapping(config, invoice, true);
		// A second, disabled mapping of the same document type makes the counts differ: 2 for the
		// plain lookup by document type, 1 enabled mapping for the Loaded one.
		docTypeMapping(config, invoice, false);
		final SPMetadataMapping metadata = new SPMetadataMapping();
		metadata.setFieldType(amount);
		metadata.setMetadataName("AmountColumn");
		metadata.setSpDocTypeMapping(enabled);
		enabled.add(metadata);
		connectionService.insertSPConnection(connection);
		try {
			// The Loaded lookup has to fetch every nested list, or the chain of get(0) calls below
			// would fail once the lookup has returned.
			final SPConnection loaded = connectionService.getLoadedSPConnectionByNameAndBatchClass(connection.getConnectionName(),
					batchClass);
			assertEquals("AmountColumn", loaded.getSpConfig().get(0).getSpDocTypeMapping().get(0).getSpMetadataMapping().get(0)
					.getMetadataName());
			try {
				// size() forces the configuration list, and the test expects
				// LazyInitializationException because the plain lookup returns it unfetched
				// outside a Hibernate session.
				connectionService.getSPConnectionByNameAndBatchClass(connection.getConnectionName(), batchClass).getSpConfig().size();
				fail("the plain lookup initialised the export configurations");
			} catch (LazyInitializationException expected) {
				// only the Loaded lookups walk the lists
			}
			// All loaded configurations of every batch class come back, so the one of this
			// connection is picked by connection id; get() throws if none matches.
			final SPExportConfig loadedConfig = bean(SPExportConfigService.class).getAllLoadedSPExportConfig().stream().filter(
					each -> each.getConnection().getId() == connection.getId()).findFirst().get();
			assertEquals("AmountColumn", loadedConfig.getSpDocTypeMapping().get(0).getSpMetadataMapping().get(0).getMetadataName());
			final SPDocumentTypeMappingService mappingService = bean(SPDocumentTypeMappingService.class);
			assertEquals(2, mappingService.getSPDocumentTypeMappingByDocumentType(invoice).size());
			assertEquals(1, mappingService.getEnabledLoadedSPDocumentTypeMappingByDocumentType(invoice).get(0).getSpMetadataMapping()
					.size());
			final SPMetadataMappingService metadataService = bean(SPMetadataMappingService.class);
			// The rename is saved and then read by document type mapping, so it passes only if the
			// new name reached the database.
			final SPMetadataMapping stored = metadataService.getSPMetadataMappingByFieldType(amount).get(0);
			stored.setMetadataName("Total");
			metadataService.updateSPMetadataMapping(stored);
			assertEquals("Total", metadataService.getSPMetadataMappingBySPDocType(enabled).get(0).getMetadataName());
			try {
				// A new BatchClass has no stored id; the data access failure of this lookup must
				// come back wrapped as TelrinexServiceFailureException.
				connectionService.getSPConnectionByNameAndBatchClass("any", new BatchClass());
				fail("a lookup by an unsaved batch class succeeded");
			} catch (TelrinexServiceFailureException expected) {
				// data access failures reach callers as service failures
			}
			// Removing the connection must remove its document type mappings too, so the count for
			// Invoice falls from 2 to 0.
			connectionService.removeSPConnection(loaded);
			assertEquals(0, mappingService.getSPDocumentTypeMappingByDocumentType(invoice).size());
		} finally {
			// Cleanup runs even after a failed assertion, removing every connection still stored
			// for the batch class before the batch class itself.
			for (final SPConnection left : connectionService.getAllSPConnectionsByBatchClass(batchClass)) {
				connectionService.removeSPConnection(left);
			}
			delete(batchClass);
		}
	}

	/**
	 * Builds a mapping with PDF file selection, links it to the configuration both ways and
	 * returns it so the caller can hang metadata mappings on it.
	 */
	private static SPDocumentTypeMapping docTypeMapping(final SPExportConfig config, final DocumentType documentType,
			final boolean isEnabled) {
		final SPDocumentTypeMapping mapping = new SPDocumentTypeMapping();
		mapping.setSpExportConfig(config);
		mapping.setDocumentType(documentType);
		mapping.setEnabled(isEnabled);
		mapping.setSpFileSelection(SPFileSelection.PDF);
		config.addDocTypeMapping(mapping);
		return mapping;
	}
}
