/*
 * Walks each batch class returned for mobile sync and builds a tree of checksum records that
 * mirrors its configuration: the batch class, its document types and field types, and under each
 * field its KV extractions (each with an optional advanced extraction), regex validations and
 * barcodes, plus the plugin configs of two named plugins. generateChecksums is the only entry
 * point, and it calls generateChecksumsForBatchClass, which descends through the private per-level
 * methods. At each level the matching checksum service looks up an existing record, which is
 * reused, or a new one is created. Its checksum is then recomputed by ChecksumGeneratorUtil, and
 * its children are rebuilt and linked back to it. Within this class only the root record is saved,
 * through saveOrUpdate, after all its children are attached.
 */
package com.telrinex.dcma.datasynchronize.service;

import com.telrinex.dcma.da.domain.AdvancedKVExtraction;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.BatchClassPlugin;
import com.telrinex.dcma.da.domain.BatchClassPluginConfig;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.FieldTypeBarcode;
import com.telrinex.dcma.da.domain.KVExtraction;
import com.telrinex.dcma.da.domain.RegexValidation;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.datasynchronize.daoservices.AdvancedKVExtractionChecksumService;
import com.telrinex.dcma.datasynchronize.daoservices.BatchClassChecksumService;
import com.telrinex.dcma.datasynchronize.daoservices.BatchClassPluginConfigChecksumService;
import com.telrinex.dcma.datasynchronize.daoservices.DocumentTypeChecksumService;
import com.telrinex.dcma.datasynchronize.daoservices.FieldTypeBarcodeChecksumService;
import com.telrinex.dcma.datasynchronize.daoservices.FieldTypeChecksumService;
import com.telrinex.dcma.datasynchronize.daoservices.KVExtractionChecksumService;
import com.telrinex.dcma.datasynchronize.daoservices.RegexValidationChecksumService;
import com.telrinex.dcma.datasynchronize.domain.AdvancedKVExtractionChecksum;
import com.telrinex.dcma.datasynchronize.domain.BatchClassChecksum;
import com.telrinex.dcma.datasynchronize.domain.BatchClassPluginConfigChecksum;
import com.telrinex.dcma.datasynchronize.domain.DocumentTypeChecksum;
import com.telrinex.dcma.datasynchronize.domain.FieldTypeBarcodeChecksum;
import com.telrinex.dcma.datasynchronize.domain.FieldTypeChecksum;
import com.telrinex.dcma.datasynchronize.domain.KVExtractionChecksum;
import com.telrinex.dcma.datasynchronize.domain.RegexValidationChecksum;
import com.telrinex.dcma.datasynchronize.util.ChecksumGeneratorUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class DataSynchronizationServiceImpl implements DataSynchronizationService {

	/**
	 * Supplies the batch classes to process, while each checksum service below looks up the stored
	 * checksum for one entity type so that it is reused rather than created a second time.
	 */
	@Autowired
	private BatchClassService batchClassService;

	@Autowired
	private AdvancedKVExtractionChecksumService advancedKVExtractionChecksumService;

	@Autowired
	private BatchClassChecksumService batchClassChecksumService;

	@Autowired
	private BatchClassPluginConfigChecksumService batchClassPluginConfigChecksumService;

	@Autowired
	private DocumentTypeChecksumService documentTypeChecksumService;

	@Autowired
	private FieldTypeChecksumService fieldTypeChecksumService;

	@Autowired
	private KVExtractionChecksumService kvExtractionChecksumService;

	@Autowired
	private RegexValidationChecksumService regexValidationChecksumService;

	@Autowired
	private FieldTypeBarcodeChecksumService fieldTypeBarcodeChecksumService;

	private static final Logger LOGGER = LoggerFactory.getLogger(DataSynchronizationServiceImpl.class);

	@Override
	public void generateChecksums() {
		LOGGER.info("Initiateing generation of checksums for each table of enterprise for data synchronize.");
		// Only batch classes returned by getAllMobileSyncedBatchClass are considered; any others
		// keep whatever checksum they already had.
		List<BatchClass> allBatchClass = batchClassService.getAllMobileSyncedBatchClass();
		for (BatchClass batchClass : allBatchClass) {
			// Example: if the stored checksum recorded time T and the batch class still reports T,
			// the class is skipped. Any other value, including a null lastModified against a
			// stored time, fails equals, and the whole tree is rebuilt.
			Date lastModified = batchClass.getLastModified();
			BatchClassChecksum existingBatchClassChecksum = batchClassChecksumService.getChecksumByBatchClass(batchClass);
			// Skip batch classes not modified since their checksum was last stored.
			if (null != existingBatchClassChecksum && existingBatchClassChecksum.getBatchClassLastModified().equals(lastModified)) {
				continue;
			}
			// generateChecksumsForBatchClass looks up the stored checksum again on its own and
			// returns null only for a null batch class, which is the case the null check below
			// guards.
			BatchClassChecksum batchClassChecksum = generateChecksumsForBatchClass(batchClass);
			if (null != batchClassChecksum) {
				// Recording the modification time after generation lets the skip check above pass
				// on the next run when the batch class has not changed.
				batchClassChecksum.setBatchClassLastModified(batchClass.getLastModified());
				// Persists the root with its attached document type and plugin config checksums;
				// this is the only save in the class.
				batchClassChecksumService.saveOrUpdate(batchClassChecksum);
			}
		}
	}

	/**
	 * Builds or refreshes the checksum record for one batch class and returns null only when
	 * batchClass is null.
	 */
	private BatchClassChecksum generateChecksumsForBatchClass(BatchClass batchClass) {

		BatchClassChecksum batchClassChecksum = null;
		if (null != batchClass) {
			batchClassChecksum = batchClassChecksumService.getChecksumByBatchClass(batchClass);
			if (null == batchClassChecksum) {
				batchClassChecksum = new BatchClassChecksum();
			} else {
				// When a stored record is reused, its document type and plugin config child lists
				// are emptied first, so this run's regenerated children replace the previous ones
				// rather than joining them.
				List<DocumentTypeChecksum> docTypeChecksumList = batchClassChecksum.getDocumentTypeChecksums();
				if (null != docTypeChecksumList) {
					docTypeChecksumList.clear();
				}
				List<BatchClassPluginConfigChecksum> batchClassPluginConfigChecksum = batchClassChecksum
						.getBatchClassPluginConfigChecksums();
				if (null != batchClassPluginConfigChecksum) {
					batchClassPluginConfigChecksum.clear();
				}
			}
			batchClassChecksum.setBatchClass(batchClass);
			batchClassChecksum.setChecksum(ChecksumGeneratorUtil.generateBatchClassChecksum(batchClass));
			// Null entries in the document list and null results are skipped, and each child that
			// is added gets a back-reference to this batch class checksum.
			List<DocumentType> documentList = batchClass.getDocumentTypes();
			if (null != documentList) {
				for (DocumentType document : documentList) {
					if (null != document) {
						DocumentTypeChecksum documentTypeChecksum = generateChecksumsForDocumentType(document);
						if (null != documentTypeChecksum) {
							documentTypeChecksum.setBatchClassChecksum(batchClassChecksum);
							batchClassChecksum.addDocumentTypeChecksum(documentTypeChecksum);
						}
					}
				}
			}
			// Plugin config children are assigned only when the list is non-empty; otherwise a
			// reused record keeps its own list, which was already emptied above.
			List<BatchClassPluginConfigChecksum> batchClassPluginConfigChecksumList = generateChecksumForPluginConfig(batchClass,
					batchClassChecksum);
			if (null != batchClassPluginConfigChecksumList && !batchClassPluginConfigChecksumList.isEmpty()) {
				batchClassChecksum.setBatchClassPluginConfigChecksums(batchClassPluginConfigChecksumList);
			}
		}
		return batchClassChecksum;
	}

	/**
	 * Collects checksums for the configs of the first DOCUMENT_ASSEMBLER plugin, then appends
	 * those of the first SEARCH_CLASSIFICATION plugin. It returns null when either argument is
	 * null or when neither plugin has a non-empty config list.
	 */
	private List<BatchClassPluginConfigChecksum> generateChecksumForPluginConfig(BatchClass batchClass,
			BatchClassChecksum batchClassChecksum) {
		List<BatchClassPluginConfigChecksum> batchClassPluginConfigChecksumList = null;
		if (null != batchClass && null != batchClassChecksum) {
			List<BatchClassPlugin> daPlugins = batchClass
					.getBatchClassPluginsByPluginName("DOCUMENT_ASSEMBLER");
			if (null != daPlugins && !daPlugins.isEmpty()) {
				// Only the first plugin with this name is read, and any further plugins with the
				// same name are ignored.
				List<BatchClassPluginConfig> daPluginConfigList = daPlugins.get(0).getBatchClassPluginConfigs();
				if (null != daPluginConfigList && !daPluginConfigList.isEmpty()) {
					batchClassPluginConfigChecksumList = new ArrayList<BatchClassPluginConfigChecksum>();
					for (final BatchClassPluginConfig daPluginConfig : daPluginConfigList) {
						final BatchClassPluginConfigChecksum batchClassPluginConfigChecksum = generatePluginConfigChecksum(
								daPluginConfig);
						if (null != batchClassPluginConfigChecksum) {
							batchClassPluginConfigChecksum.setBatchClassChecksum(batchClassChecksum);
							batchClassPluginConfigChecksumList.add(batchClassPluginConfigChecksum);
						}
					}
				}
			}
			final List<BatchClassPlugin> searchClassificationPlugins = batchClass
					.getBatchClassPluginsByPluginName("SEARCH_CLASSIFICATION");
			if (null != searchClassificationPlugins && !searchClassificationPlugins.isEmpty()) {
				final List<BatchClassPluginConfig> searchClassificationConfigList = searchClassificationPlugins.get(0)
						.getBatchClassPluginConfigs();
				if (null != searchClassificationConfigList && !searchClassificationConfigList.isEmpty()) {
					// The list already exists only if the document assembler step found configs.
					// Example: 3 assembler configs and 2 search configs give a 5-entry list in
					// that order, while 0 and 2 give a fresh 2-entry list.
					if (null == batchClassPluginConfigChecksumList) {
						batchClassPluginConfigChecksumList = new ArrayList<BatchClassPluginConfigChecksum>();
					}
					for (final BatchClassPluginConfig searchClassificationConfig : searchClassificationConfigList) {
						final BatchClassPluginConfigChecksum batchClassPluginConfigChecksum = generatePluginConfigChecksum(
								searchClassificationConfig);
						if (null != batchClassPluginConfigChecksum) {
							batchClassPluginConfigChecksum.setBatchClassChecksum(batchClassChecksum);
							batchClassPluginConfigChecksumList.add(batchClassPluginConfigChecksum);
						}
					}
				}
			}
		}
		return batchClassPluginConfigChecksumList;
	}

	/**
	 * Leaf level: reuses the stored checksum for this plugin config if there is one, otherwise
	 * creates one, then rebinds the config and recomputes the checksum value. Returns null only
	 * for a null config.
	 */
	private BatchClassPluginConfigChecksum generatePluginConfigChecksum(BatchClassPluginConfig batchClassPluginConfig) {
		BatchClassPluginConfigChecksum pluginConfigChecksum = null;
		if (null != batchClassPluginConfig) {
			pluginConfigChecksum = batchClassPluginConfigChecksumService.getChecksumByBatchClassPluginConfig(batchClassPluginConfig);
			if (null == pluginConfigChecksum) {
				pluginConfigChecksum = new BatchClassPluginConfigChecksum();
			}
			pluginConfigChecksum.setBatchClassPluginConfig(batchClassPluginConfig);
			pluginConfigChecksum.setChecksum(ChecksumGeneratorUtil.generateBatchClassPluginConfigChecksum(batchClassPluginConfig));
		}
		return pluginConfigChecksum;
	}

	/**
	 * Follows the batch class pattern one level down: reuse or create the record, empty the stored
	 * field type children, recompute the checksum, then rebuild each field type checksum with a
	 * back-reference to this document type checksum.
	 */
	private DocumentTypeChecksum generateChecksumsForDocumentType(DocumentType documentType) {
		DocumentTypeChecksum documentTypeChecksum = null;
		if (null != documentType) {
			documentTypeChecksum = documentTypeChecksumService.getChecksumByDocumentType(documentType);
			if (null == documentTypeChecksum) {
				documentTypeChecksum = new DocumentTypeChecksum();
			} else {
				List<FieldTypeChecksum> fieldTypeChecksumList = documentTypeChecksum.getFieldTypeChecksum();
				if (null != fieldTypeChecksumList) {
					fieldTypeChecksumList.clear();
				}
			}
			documentTypeChecksum.setDocumentType(documentType);
			documentTypeChecksum.setChecksum(ChecksumGeneratorUtil.generateDocumentTypeChecksum(documentType));
			List<FieldType> fieldList = documentType.getFieldTypes();
			if (null != fieldList) {
				for (FieldType field : fieldList) {
					if (null != field) {
						FieldTypeChecksum fieldTypeChecksum = generateChecksumsForFieldType(field);
						if (null != fieldTypeChecksum) {
							fieldTypeChecksum.setDocumentTypeChecksum(documentTypeChecksum);
							documentTypeChecksum.addFieldTypeChecksum(fieldTypeChecksum);
						}
					}
				}
			}
		}
		return documentTypeChecksum;
	}

	/**
	 * Rebuilds three independent child collections. On a reused record all three are emptied
	 * before any is refilled, so a field with no barcodes contributes no barcode children in this
	 * run.
	 */
	private FieldTypeChecksum generateChecksumsForFieldType(FieldType fieldType) {
		FieldTypeChecksum fieldTypeChecksum = null;
		if (null != fieldType) {
			fieldTypeChecksum = fieldTypeChecksumService.getChecksumByFieldType(fieldType);
			if (null == fieldTypeChecksum) {
				fieldTypeChecksum = new FieldTypeChecksum();
			} else {
				List<KVExtractionChecksum> kvExtractionChecksumList = fieldTypeChecksum.getKvExtractionChecksums();
				if (null != kvExtractionChecksumList) {
					kvExtractionChecksumList.clear();
				}
				List<RegexValidationChecksum> regexValidationChecksumList = fieldTypeChecksum.getRegexValidationChecksums();
				if (null != regexValidationChecksumList) {
					regexValidationChecksumList.clear();
				}
				List<FieldTypeBarcodeChecksum> fieldTypeBarcodeChecksumList = fieldTypeChecksum.getFieldTypeBarcodeChecksums();
				if (null != fieldTypeBarcodeChecksumList) {
					fieldTypeBarcodeChecksumList.clear();
				}
			}
			fieldTypeChecksum.setFieldType(fieldType);
			fieldTypeChecksum.setChecksum(ChecksumGeneratorUtil.generateFieldTypeChecksum(fieldType));
			// Each of the three loops skips null entries and null results, and sets the child's
			// back-reference before adding it.
			List<KVExtraction> kvExtractionList = fieldType.getKvExtraction();
			if (null != kvExtractionList) {
				for (KVExtraction kvExtraction : kvExtractionList) {
					if (null != kvExtraction) {
						KVExtractionChecksum kvExtractionChecksum = generateChecksumsForKVExtarction(kvExtraction);
						if (null != kvExtractionChecksum) {
							kvExtractionChecksum.setFieldTypeChecksum(fieldTypeChecksum);
							fieldTypeChecksum.addKVExtractionChecksum(kvExtractionChecksum);
						}
					}
				}
			}
			List<RegexValidation> regexValidationList = fieldType.getRegexValidation();
			if (null != regexValidationList) {
				for (RegexValidation regexValidation : regexValidationList) {
					if (null != regexValidation) {
						RegexValidationChecksum regexValidationChecksum = generateChecksumsForRegexValidation(regexValidation);
						if (null != regexValidationChecksum) {
							regexValidationChecksum.setFieldTypeChecksum(fieldTypeChecksum);
							fieldTypeChecksum.addRegexValidationChecksum(regexValidationChecksum);
						}
					}
				}
			}
			List<FieldTypeBarcode> fieldTypeBarcodeList = fieldType.getFieldTypeBarcode();
			if (null != fieldTypeBarcodeList) {
				for (FieldTypeBarcode fieldTypeBarcode : fieldTypeBarcodeList) {
					if (null != fieldTypeBarcode) {
						FieldTypeBarcodeChecksum fieldTypeBarcodeChecksum = generateChecksumsForFieldTypeBarcode(fieldTypeBarcode);
						if (null != fieldTypeBarcodeChecksum) {
							fieldTypeBarcodeChecksum.setFieldTypeChecksum(fieldTypeChecksum);
							fieldTypeChecksum.addFieldTypeBarcodeChecksum(fieldTypeBarcodeChecksum);
						}
					}
				}
			}
		}
		return fieldTypeChecksum;
	}

	/**
	 * The advanced extraction checksum is a single optional child rather than a list, so on a
	 * reused record the old one is detached before the current one is attached.
	 */
	private KVExtractionChecksum generateChecksumsForKVExtarction(KVExtraction kvExtraction) {
		KVExtractionChecksum kvExtractionChecksum = null;
		if (null != kvExtraction) {
			kvExtractionChecksum = kvExtractionChecksumService.getChecksumByBatchClass(kvExtraction);
			if (null == kvExtractionChecksum) {
				kvExtractionChecksum = new KVExtractionChecksum();
			} else {
				// Because the old advanced checksum is detached, a KV extraction that no longer
				// has an advanced extraction ends this run without one.
				AdvancedKVExtractionChecksum advancedKVExtractionChecksum = kvExtractionChecksum.getAdvancedKVExtractionChecksum();
				if (null != advancedKVExtractionChecksum) {
					kvExtractionChecksum.setAdvancedKVExtractionChecksum(null);
				}
			}
			kvExtractionChecksum.setKvExtraction(kvExtraction);
			kvExtractionChecksum.setChecksum(ChecksumGeneratorUtil.generateKVExtractionChecksum(kvExtraction));
			// Example: a KV extraction that has an advanced extraction gets that child's checksum
			// attached, while one without keeps the null set above. Unlike the list children, no
			// back-reference is set on this child here.
			AdvancedKVExtraction advancedKVExtraction = kvExtraction.getAdvancedKVExtraction();
			if (null != advancedKVExtraction) {
				AdvancedKVExtractionChecksum advancedKVExtractionChecksum = generateChecksumsForAdvanceedKVExtraction(advancedKVExtraction);
				if (null != advancedKVExtractionChecksum) {
					kvExtractionChecksum.setAdvancedKVExtractionChecksum(advancedKVExtractionChecksum);
				}
			}
		}
		return kvExtractionChecksum;
	}

	/**
	 * Leaf level for barcodes: look up the stored record, create one when absent, rebind the
	 * barcode and recompute the checksum; there are no children.
	 */
	private FieldTypeBarcodeChecksum generateChecksumsForFieldTypeBarcode(FieldTypeBarcode fieldTypeBarcode) {
		FieldTypeBarcodeChecksum fieldTypeBarcodeChecksum = null;
		if (null != fieldTypeBarcode) {
			fieldTypeBarcodeChecksum = fieldTypeBarcodeChecksumService.getChecksumByFieldTypeBarcode(fieldTypeBarcode);
			if (null == fieldTypeBarcodeChecksum) {
				fieldTypeBarcodeChecksum = new FieldTypeBarcodeChecksum();
			}
			fieldTypeBarcodeChecksum.setFieldTypeBarcode(fieldTypeBarcode);
			fieldTypeBarcodeChecksum.setChecksum(ChecksumGeneratorUtil.generateFieldTypeBarcodeChecksum(fieldTypeBarcode));
		}
		return fieldTypeBarcodeChecksum;
	}

	/**
	 * Leaf level for regex validations, using the same lookup-or-create and recompute steps as the
	 * barcode method.
	 */
	private RegexValidationChecksum generateChecksumsForRegexValidation(RegexValidation regexValidation) {
		RegexValidationChecksum regexValidationChecksum = null;
		if (null != regexValidation) {
			regexValidationChecksum = regexValidationChecksumService.getChecksumByBatchClass(regexValidation);
			if (null == regexValidationChecksum) {
				regexValidationChecksum = new RegexValidationChecksum();
			}
			regexValidationChecksum.setRegexValidation(regexValidation);
			regexValidationChecksum.setChecksum(ChecksumGeneratorUtil.generateRegexValidationChecksum(regexValidation));
		}
		return regexValidationChecksum;
	}

	/**
	 * Leaf level for the advanced KV extraction. Its only caller passes a non-null argument, and
	 * the null check still makes it return null for a null input.
	 */
	private AdvancedKVExtractionChecksum generateChecksumsForAdvanceedKVExtraction(AdvancedKVExtraction advancedKVExtraction) {
		AdvancedKVExtractionChecksum advancedKVExtractionChecksum = null;
		if (null != advancedKVExtraction) {
			advancedKVExtractionChecksum = advancedKVExtractionChecksumService.getChecksumByAdvKV(advancedKVExtraction);
			if (null == advancedKVExtractionChecksum) {
				advancedKVExtractionChecksum = new AdvancedKVExtractionChecksum();
			}
			advancedKVExtractionChecksum.setAdvanceKVExtraction(advancedKVExtraction);
			advancedKVExtractionChecksum.setChecksum(ChecksumGeneratorUtil.generateAdvancedKVExtractionChecksum(advancedKVExtraction));
		}
		return advancedKVExtractionChecksum;
	}
}
