/*
 * Handles mobile batch class synchronization. It decides whether a client's copy of a batch class
 * is unchanged, modified or deleted, and finds which document types and plugin configurations
 * differ by comparing stored server checksums with the checksums the client sends. prepareMetaData
 * is the main path: it computes that difference, converts the fully loaded batch class, serializes
 * it to base/temp/<imeiNo>/<identifier>/<identifier>.ser, copies HOCR sample files beside it, and
 * returns counts and file sizes for what changed. getRequestedDocuments and
 * getRequestedActionConfig read that serialized snapshot rather than the database, so they return
 * data only after prepareMetaData has written it for the same imeiNo and identifier.
 * deletedSyncedData removes the folder again, and paths built from imeiNo are checked with
 * isWithinDataSyncFolder before they are written, read or deleted.
 */
package com.telrinex.dcma.mobile.webservice.util;

import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.core.TelrinexProperty;
import com.telrinex.dcma.da.domain.AdvancedKVExtraction;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.BatchClassPlugin;
import com.telrinex.dcma.da.domain.BatchClassPluginConfig;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FieldType;
import com.telrinex.dcma.da.domain.KVExtraction;
import com.telrinex.dcma.da.domain.PluginConfig;
import com.telrinex.dcma.da.domain.RegexValidation;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.da.service.DocumentTypeService;
import com.telrinex.dcma.da.service.PluginConfigService;
import com.telrinex.dcma.datasynchronize.daoservices.BatchClassChecksumService;
import com.telrinex.dcma.datasynchronize.domain.AdvancedKVExtractionChecksum;
import com.telrinex.dcma.datasynchronize.domain.BatchClassChecksum;
import com.telrinex.dcma.datasynchronize.domain.BatchClassPluginConfigChecksum;
import com.telrinex.dcma.datasynchronize.domain.DocumentTypeChecksum;
import com.telrinex.dcma.datasynchronize.domain.FieldTypeChecksum;
import com.telrinex.dcma.datasynchronize.domain.KVExtractionChecksum;
import com.telrinex.dcma.datasynchronize.domain.RegexValidationChecksum;
import com.telrinex.dcma.mobile.webservice.datacarrier.BatchClassChecksumCarrier;
import com.telrinex.dcma.mobile.webservice.datacarrier.BatchClassChecksumCarrier.ClientAdvancedKVExtractionChecksum;
import com.telrinex.dcma.mobile.webservice.datacarrier.BatchClassChecksumCarrier.ClientBatchClassPluginConfigChecksum;
import com.telrinex.dcma.mobile.webservice.datacarrier.BatchClassChecksumCarrier.ClientDocumentTypeChecksum;
import com.telrinex.dcma.mobile.webservice.datacarrier.BatchClassChecksumCarrier.ClientFieldTypeChecksum;
import com.telrinex.dcma.mobile.webservice.datacarrier.BatchClassChecksumCarrier.ClientKVExtractionChecksum;
import com.telrinex.dcma.mobile.webservice.datacarrier.BatchClassChecksumCarrier.ClientRegexValidationChecksum;
import com.telrinex.dcma.mobile.webservice.datacarrier.BatchClassDifferenceCarrier;
import com.telrinex.dcma.mobile.webservice.datacarrier.enums.BatchClassSyncStatus;
import com.telrinex.dcma.mobile.webservice.datacarrier.enums.PluginNameMapping;
import com.telrinex.dcma.mobile.webservice.models.ActionConfigurations;
import com.telrinex.dcma.mobile.webservice.models.BatchClassMetaData;
import com.telrinex.dcma.mobile.webservice.models.SnapDocActionConfig;
import com.telrinex.dcma.mobile.webservice.models.SnapDocBatchClass;
import com.telrinex.dcma.mobile.webservice.models.SnapDocDocumentType;
import com.telrinex.dcma.mobile.webservice.models.SnapDocFieldType;
import com.telrinex.dcma.mobile.webservice.models.SnapDocKVExtraction;
import com.telrinex.dcma.mobile.webservice.models.SnapDocPageType;
import com.telrinex.dcma.mobile.webservice.models.SnapDocRegexValidation;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileType;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.SerializationUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

public class DataSyncWebServiceHelper {

	@Autowired
	private BatchClassService batchClassService;

	@Autowired
	private BatchSchemaService batchSchemaService;

	@Autowired
	private SnapDocBatchClassConverter snapDocBatchClassConverter;

	@Autowired
	private BatchClassChecksumService batchClassChecksumService;

	@Autowired
	private PluginConfigService pluginConfigService;

	@Autowired
	private DocumentTypeService documentTypeService;

	private final String DATE_FORMAT = "EEE MMM dd kk:mm:ss z yyyy";

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(DataSyncWebServiceHelper.class);

	/**
	 * Compares the client's last-modified string with the server value's toString(), ignoring
	 * case. A missing ID or date gives NO_CHANGES, an unknown identifier gives DELETED, and any
	 * textual difference gives MODIFIED. For example, if the client sends the string it received
	 * earlier and the server's timestamp has since moved, the strings differ and the result is
	 * MODIFIED. The comparison is textual only, so both sides must format the date the same way.
	 */
	public BatchClassSyncStatus checkForModificationORDeletion(final String batchClassID, final String lastModifiedDate) {
		LOGGER.info("3. Inside checkForModificationORDeletion()");
		BatchClassSyncStatus batchClassSyncStatus = null;
		// Missing input is reported as NO_CHANGES rather than as an error, so the client keeps its
		// current copy.
		if (TelrinexStringUtil.isNullOrEmpty(lastModifiedDate) || TelrinexStringUtil.isNullOrEmpty(batchClassID)) {
			LOGGER.error("Unable to compare batch class last modified dates.");
			batchClassSyncStatus = BatchClassSyncStatus.NO_CHANGES;
		} else {
			BatchClass batchClass = batchClassService.getBatchClassByIdentifier(batchClassID);
			if (null == batchClass) {
				batchClassSyncStatus = BatchClassSyncStatus.DELETED;
			} else if (lastModifiedDate.equalsIgnoreCase(batchClass.getLastModified().toString())) {
				batchClassSyncStatus = BatchClassSyncStatus.NO_CHANGES;
			} else {
				batchClassSyncStatus = BatchClassSyncStatus.MODIFIED;
			}
		}
		return batchClassSyncStatus;
	}

	/**
	 * Returns null when either argument is empty, when conversion yields null, or when file I/O
	 * fails; the I/O exceptions are only logged. When the batch class is missing or the checksum
	 * comparison finds no difference, it returns a metadata object whose message is NO_CHANGES.
	 * Otherwise it writes the snapshot files for this imeiNo and returns MODIFIED metadata that
	 * describes the changes.
	 */
	@Transactional
	public BatchClassMetaData prepareMetaData(String batchClassID, String imeiNo,
			final BatchClassChecksumCarrier batchClassChecksumCarrier) {
		LOGGER.info("7. Inside prepareMetaData");
		BatchClassMetaData metaData = null;
		if (!TelrinexStringUtil.isNullOrEmpty(batchClassID) && !TelrinexStringUtil.isNullOrEmpty(imeiNo)) {
			BatchClass batchClass = batchClassService.getBatchClassByIdentifier(batchClassID);
			try {
				// A null batch class also yields a null carrier here, so an unknown identifier
				// falls into the NO_CHANGES branch below.
				BatchClassDifferenceCarrier batchClassDiffCarrier = compareAndComputeDifference(batchClassChecksumCarrier,
						batchClass);
				LOGGER.info("3. Inside prepareMetaData, batchClassDiffCarrier is null " + (null == batchClassDiffCarrier));
				if (null != batchClass && null != batchClassDiffCarrier) {
					if (null == snapDocBatchClassConverter) {
						snapDocBatchClassConverter = new SnapDocBatchClassConverter();
					}
					// The flag is set and saved only when it is still null or false, which avoids
					// a needless update on later syncs.
					if (null == batchClass.getIsMobileSynchronized() || !batchClass.getIsMobileSynchronized()) {
						batchClass.setIsMobileSynchronized(true);
						batchClassService.saveOrUpdate(batchClass);
					}
					// Reloaded after the save so that the converter works on the fully loaded
					// object graph rather than the instance fetched above.
					batchClass = batchClassService.getLoadedBatchClassByIdentifier(batchClassID);
					SnapDocBatchClass snapDocBatchClass = snapDocBatchClassConverter.convert(batchClass);
					if (null != snapDocBatchClass) {
						// Serialization creates the per-device batch class folder; the sample
						// files copied next are placed under that same folder.
						serializeBatchClass(snapDocBatchClass, imeiNo);
						Map<String, Double> fileAndSizeMap = copyRequiredFiles(batchClass, imeiNo);
						metaData = createMetaData(snapDocBatchClass, fileAndSizeMap, batchClassDiffCarrier);
					}
				} else {
					metaData = new BatchClassMetaData();
					metaData.setResponseMessage(BatchClassSyncStatus.NO_CHANGES.getStatus());
				}
			} catch (final FileNotFoundException fNFException) {
				LOGGER.error(fNFException.getMessage());
			} catch (final IOException ioException) {
				LOGGER.error(ioException.getMessage());
			}
		}
		return metaData;
	}

	/**
	 * The three populate calls read lists owned by the difference carrier, and two of them remove
	 * the entries they match. populateFileAndSizeInfo needs every document ID, so it runs before
	 * populateDocumentInfo, which removes each ID it finds from the list it is given.
	 */
	private BatchClassMetaData createMetaData(SnapDocBatchClass snapDocBatchClass, Map<String, Double> fileAndSizeMap,
			BatchClassDifferenceCarrier batchClassDiffCarrier) {
		BatchClassMetaData metaData = new BatchClassMetaData();
		metaData.setResponseMessage(BatchClassSyncStatus.MODIFIED.getStatus());
		metaData.setBatchClassDescription(snapDocBatchClass.getBcDescription());
		metaData.setBatchClassIdentifier(snapDocBatchClass.getBcIdentifier());
		metaData.setBatchClassName(snapDocBatchClass.getBcName());
		metaData.setBatchClassVersion(snapDocBatchClass.getBcVersion());
		metaData.setLastModified(snapDocBatchClass.getLastModified());
		populatePluginAndPropertyInfo(snapDocBatchClass, metaData, batchClassDiffCarrier.getUpdatedPluginProperties());
		populateFileAndSizeInfo(metaData, fileAndSizeMap, batchClassDiffCarrier.getUpdatedDocTypeID());
		populateDocumentInfo(snapDocBatchClass, metaData, batchClassDiffCarrier.getUpdatedDocTypeID());
		return metaData;
	}

	/**
	 * Counts changed configurations per plugin. Each name found among the document assembler
	 * configurations is counted there and removed from the list, then the same is done for the
	 * search classification configurations. Names still left are looked up in the database and
	 * counted under their plugin only if that configuration is marked deleted. For example, with
	 * names [a, b, c], where a is an assembler config, b is a classification config and c is a
	 * deleted assembler config, the result is DOCUMENT_ASSEMBLER=2 and SEARCH_CLASSIFICATION=1.
	 * The list passed in is left holding only the unmatched names.
	 */
	private void populatePluginAndPropertyInfo(SnapDocBatchClass snapDocBatchClass, BatchClassMetaData metaData,
			List<String> newUpdatedDeletedPluginConfigNameList) {
		if (null != snapDocBatchClass && null != metaData) {
			if (null != newUpdatedDeletedPluginConfigNameList && !newUpdatedDeletedPluginConfigNameList.isEmpty()) {
				SnapDocActionConfig snapDocActionConfig = snapDocBatchClass.getPluginConfigurations();
				// When the converted batch class has no plugin configurations, no plugin counts
				// are added at all, not even zeros.
				if (null != snapDocActionConfig) {
					List<ActionConfigurations> daConfigurations = snapDocActionConfig.getDaConfigurations();
					int sizeOfNewUpdatedDeletedDAProperties = 0;
					int sizeOfNewUpdatedDeletedSCProperties = 0;
					if (null != daConfigurations) {
						for (ActionConfigurations actionConfig : daConfigurations) {
							if (newUpdatedDeletedPluginConfigNameList.contains(actionConfig.getConfigurationName())) {
								sizeOfNewUpdatedDeletedDAProperties++;
								newUpdatedDeletedPluginConfigNameList.remove(actionConfig.getConfigurationName());
							}
						}
					}
					List<ActionConfigurations> searchClassificationConfigurations = snapDocActionConfig
							.getSearchClassificationConfigurations();
					if (null != searchClassificationConfigurations) {
						for (ActionConfigurations actionConfig : searchClassificationConfigurations) {
							if (newUpdatedDeletedPluginConfigNameList.contains(actionConfig.getConfigurationName())) {
								sizeOfNewUpdatedDeletedSCProperties++;
								newUpdatedDeletedPluginConfigNameList.remove(actionConfig.getConfigurationName());
							}
						}
					}
					// After the two loops above, only names absent from the current configurations
					// remain here, which are candidates for deleted configurations.
					for (String deletedConfigName : newUpdatedDeletedPluginConfigNameList) {
						if (!TelrinexStringUtil.isNullOrEmpty(deletedConfigName)) {
							PluginConfig deletedPluginConfig = pluginConfigService.getPluginConfigByName(deletedConfigName);
							if (null != deletedPluginConfig && deletedPluginConfig.isDeleted()) {
								if (null != deletedPluginConfig.getPlugin()) {
									String pluginName = deletedPluginConfig.getPlugin().getPluginName();
									if ("DOCUMENT_ASSEMBLER".equalsIgnoreCase(pluginName)) {
										sizeOfNewUpdatedDeletedDAProperties++;
									} else if ("SEARCH_CLASSIFICATION".equalsIgnoreCase(pluginName)) {
										sizeOfNewUpdatedDeletedSCProperties++;
									}
								}
							}
						}
					}
					metaData.addPluginPropertyInfo("DOCUMENT_ASSEMBLER", sizeOfNewUpdatedDeletedDAProperties);
					metaData.addPluginPropertyInfo("SEARCH_CLASSIFICATION", sizeOfNewUpdatedDeletedSCProperties);
				}
			} else {
				metaData.addPluginPropertyInfo("DOCUMENT_ASSEMBLER", 0);
				metaData.addPluginPropertyInfo("SEARCH_CLASSIFICATION", 0);
			}
		}
	}

	/**
	 * For a document type that no longer exists, the ID itself is recorded with size 0.0 to signal
	 * a deletion. For an existing one, every copied file whose absolute path contains the document
	 * type name is recorded with its size in kilobytes. Matching is by substring, so a name such
	 * as Inv also matches paths containing Invoice.
	 */
	private void populateFileAndSizeInfo(BatchClassMetaData metaData, final Map<String, Double> fileAndSizeMap,
			List<String> newUpdatedDeletedDocTypeIDList) {
		if (null != metaData && null != fileAndSizeMap && null != newUpdatedDeletedDocTypeIDList) {
			Set<String> allRequiredFiles = fileAndSizeMap.keySet();
			for (String docID : newUpdatedDeletedDocTypeIDList) {
				DocumentType documentType = documentTypeService.getDocTypeByIdentifier(docID);
				if (null == documentType) {
					metaData.addFileInfo(docID, 0.0d);
				} else {
					String docTypeName = documentType.getName();
					for (String filePath : allRequiredFiles) {
						if (filePath.contains(docTypeName)) {
							double sizeOfFile = fileAndSizeMap.get(filePath).doubleValue();
							metaData.addFileInfo(filePath, sizeOfFile);
						}
					}
				}
			}
		}
	}

	/**
	 * For each changed document type still present, records a total item count equal to fields +
	 * KV extractions + advanced KV extractions + regex validations + page types + 1 for the
	 * document itself. For example, two fields, the first with 3 KV extractions (1 of them
	 * advanced) and 1 validation, and a document with one page type, give 2+3+1+1+1+1 = 9. IDs
	 * left in the list after the loop belong to document types no longer in the batch class and
	 * are recorded with 0.
	 */
	private void populateDocumentInfo(SnapDocBatchClass snapDocBatchClass, BatchClassMetaData metaData,
			List<String> newUpdatedDeletedDocTypeIDList) {
		if (null != snapDocBatchClass && null != metaData) {
			List<SnapDocDocumentType> allDocuments = snapDocBatchClass.getBCToDocType();
			if (null != newUpdatedDeletedDocTypeIDList && !newUpdatedDeletedDocTypeIDList.isEmpty()) {
				for (SnapDocDocumentType docType : allDocuments) {
					if (newUpdatedDeletedDocTypeIDList.contains(docType.getIdentifier())) {
						int indexFieldsCount = 0;
						int kvPairsCount = 0;
						int advKVPairsCount = 0;
						int validationRulesCount = 0;
						int pageTypeCount = 0;
						List<SnapDocFieldType> allFieldType = docType.getSnapDocFieldTypes();
						if (null != allFieldType) {
							indexFieldsCount = allFieldType.size();
						}
						List<SnapDocPageType> allPageType = docType.getSnapDocPageTypes();
						if (null != allPageType) {
							pageTypeCount = allPageType.size();
						}
						for (SnapDocFieldType fieldType : null != allFieldType ? allFieldType : new ArrayList<SnapDocFieldType>()) {
							List<SnapDocKVExtraction> allKVExtraction = fieldType.getFieldTypeToKVExtraction();
							if (null != allKVExtraction) {
								kvPairsCount = kvPairsCount + allKVExtraction.size();
								for (SnapDocKVExtraction snapDocKvExtraction : allKVExtraction) {
									if (null != snapDocKvExtraction.getAdvancedKVExtraction()) {
										advKVPairsCount++;
									}
								}
							}
							List<SnapDocRegexValidation> allValidations = fieldType.getFieldTypeToRegexValidation();
							if (null != allValidations) {
								validationRulesCount = validationRulesCount + allValidations.size();
							}
						}
						metaData.addDocumentInfo(docType.getIdentifier(), indexFieldsCount + kvPairsCount + advKVPairsCount
								+ validationRulesCount + pageTypeCount + 1);
						// Removing the matched ID is what leaves only the deleted identifiers for
						// the loop below.
						newUpdatedDeletedDocTypeIDList.remove(docType.getIdentifier());
					}
				}
				if (!newUpdatedDeletedDocTypeIDList.isEmpty()) {
					for (String deletedDocIdentifier : newUpdatedDeletedDocTypeIDList) {
						metaData.addDocumentInfo(deletedDocIdentifier, 0);
					}
				}
			}
		}
	}

	/**
	 * Writes the converted batch class to base/temp/<imeiNo>/<bcIdentifier>/<bcIdentifier>.ser
	 * using Java serialization. The containment check runs before any folder is created, so an
	 * imeiNo or identifier that resolves outside the device folder (for example, one containing
	 * ..) throws FileNotFoundException and nothing is written. getBatchClass later reads this file
	 * back, keyed by the identifier the client sends.
	 */
	private void serializeBatchClass(SnapDocBatchClass batchClass, String imeiNo) throws FileNotFoundException {
		if (null != batchClass && !TelrinexStringUtil.isNullOrEmpty(imeiNo)) {
			String dataSyncFolderPath = TelrinexStringUtil.concatenate(batchSchemaService.getBaseFolderLocation(), File.separator,
					"temp", File.separator, imeiNo);
			String batchClassFolderPath = TelrinexStringUtil.concatenate(dataSyncFolderPath, File.separator,
					batchClass.getBcIdentifier());
			File serializedExportFile = new File(TelrinexStringUtil.concatenate(batchClassFolderPath, File.separator,
					batchClass.getBcIdentifier(), FileType.SER.getExtensionWithDot()));
			if (!isWithinDataSyncFolder(imeiNo, serializedExportFile)) {
				throw new FileNotFoundException(TelrinexStringUtil.concatenate("Invalid data sync location ",
						serializedExportFile.getPath()));
			}
			File dataSyncFolder = new File(dataSyncFolderPath);
			if (!dataSyncFolder.exists()) {
				dataSyncFolder.mkdirs();
			}
			File batchClassFolder = new File(batchClassFolderPath);
			if (!batchClassFolder.exists()) {
				batchClassFolder.mkdirs();
			}
			FileOutputStream fileOutputStream = new FileOutputStream(serializedExportFile);
			SerializationUtils.serialize(batchClass, fileOutputStream);
		}
	}

	/**
	 * Always returns a non-null map of copied file absolute path to size in kilobytes; it is empty
	 * when the inputs are missing or there are no samples to copy.
	 */
	private Map<String, Double> copyRequiredFiles(BatchClass batchClass, String imeiNo) throws IOException {
		Map<String, Double> fileAndSizeMap = new HashMap<String, Double>();
		if (null != batchClass && !TelrinexStringUtil.isNullOrEmpty(imeiNo)) {
			copyLuceneLearnedFiles(batchClass, imeiNo, fileAndSizeMap);
		}
		return fileAndSizeMap;
	}

	/**
	 * Mirrors the search-classification sample folder into base/temp/<imeiNo>/<identifier>/<sample
	 * folder name>, copying only HOCR files. A missing source folder copies nothing. A target
	 * outside the device folder is logged instead of thrown, so prepareMetaData still returns
	 * metadata, just without file entries.
	 */
	private void copyLuceneLearnedFiles(BatchClass batchClass, String imeiNo, Map<String, Double> fileAndSizeMap) throws IOException {
		if (null != batchClass && !TelrinexStringUtil.isNullOrEmpty(imeiNo)) {
			String luceneClassificationSamples = batchSchemaService.getSearchClassSamplePath(batchClass.getIdentifier(), false);
			File luceneClassificationSampleFolder = new File(luceneClassificationSamples);
			if (luceneClassificationSampleFolder.exists()) {
				List<File> allHocrFiles = getAllHocrFiles(luceneClassificationSampleFolder);
				String dataSyncLuceneSampleFolderPath = TelrinexStringUtil.concatenate(
						batchSchemaService.getBaseFolderLocation(), File.separator, "temp", File.separator, imeiNo,
						File.separator, batchClass.getIdentifier(), File.separator, luceneClassificationSampleFolder.getName());
				File dataSyncLuceneSampleFolder = new File(dataSyncLuceneSampleFolderPath);
				if (isWithinDataSyncFolder(imeiNo, dataSyncLuceneSampleFolder)) {
					if (!dataSyncLuceneSampleFolder.exists()) {
						dataSyncLuceneSampleFolder.mkdirs();
					}
					copyAllHocrWithDocumentFolder(allHocrFiles, dataSyncLuceneSampleFolder, fileAndSizeMap);
				} else {
					LOGGER.error(TelrinexStringUtil.concatenate("Invalid data sync location ", dataSyncLuceneSampleFolderPath));
				}
			}
		}
	}

	/**
	 * Applies two checks. First, temp/<imeiNo> must resolve inside temp, which rejects an imeiNo
	 * such as .. or ../x that climbs out. Second, the file must resolve inside temp/<imeiNo>.
	 * Because canonical paths are compared, .. segments and symbolic links are resolved before the
	 * check.
	 */
	private boolean isWithinDataSyncFolder(final String imeiNo, final File file) {
		File tempFolder = new File(TelrinexStringUtil.concatenate(batchSchemaService.getBaseFolderLocation(), File.separator,
				"temp"));
		File imeiFolder = new File(TelrinexStringUtil.concatenate(tempFolder.getPath(), File.separator, imeiNo));
		return isWithinFolder(tempFolder, imeiFolder) && isWithinFolder(imeiFolder, file);
	}

	/**
	 * Performs a prefix test on canonical paths after a trailing separator is appended to the
	 * folder. Without that separator, /base/temp2/x would pass as being inside /base/temp. A
	 * consequence is that the folder itself is not counted as within itself. Null arguments and
	 * path-resolution failures both return false.
	 */
	private boolean isWithinFolder(final File folder, final File file) {
		boolean isWithin = false;
		if (null != folder && null != file) {
			try {
				String folderPath = folder.getCanonicalPath();
				if (!folderPath.endsWith(File.separator)) {
					folderPath = TelrinexStringUtil.concatenate(folderPath, File.separator);
				}
				isWithin = file.getCanonicalPath().startsWith(folderPath);
			} catch (IOException ioException) {
				LOGGER.error(TelrinexStringUtil.concatenate("Unable to resolve path ", file.getPath(), ioException.getMessage()));
			}
		}
		return isWithin;
	}

	private void copyAllHocrWithDocumentFolder(List<File> allHocrFiles, File dataSyncLuceneSampleFolder,
			Map<String, Double> fileAndSizeMap) throws IOException {
		if (!CollectionUtil.isEmpty(allHocrFiles) && null != dataSyncLuceneSampleFolder) {
			if (!dataSyncLuceneSampleFolder.exists()) {
				dataSyncLuceneSampleFolder.mkdirs();
			}
			for (File hocrFile : allHocrFiles) {
				if (null != hocrFile && hocrFile.exists()) {
					String parentName = hocrFile.getParentFile().getName();
					String garandParentName = hocrFile.getParentFile().getParentFile().getName();
					String copyFileLocation = TelrinexStringUtil.concatenate(dataSyncLuceneSampleFolder.getAbsolutePath(),
							File.separator, garandParentName, File.separator, parentName);
					File copyFileFolder = new File(copyFileLocation);
					if (!copyFileFolder.exists()) {
						copyFileFolder.mkdirs();
					}
					String copyFilePath = TelrinexStringUtil.concatenate(copyFileLocation, File.separator, hocrFile.getName());
					File copyFile = new File(copyFilePath);
					FileUtils.copyFile(hocrFile, copyFile);
					// The size is taken from the copy rather than from the source, so the map
					// reflects what is actually staged for the client.
					double bytes = copyFile.length();
					double kilobytes = (bytes / 1024);
					fileAndSizeMap.put(copyFile.getAbsolutePath(), kilobytes);
				}
			}
		}
	}

	/**
	 * Searches recursively and collects files whose names contain _HOCR.xml anywhere, not only as
	 * a suffix. It returns null for a null, missing or non-directory argument. A subdirectory
	 * passed in by the loop exists and is a directory, so the recursive call returns a list that
	 * can be added directly.
	 */
	private List<File> getAllHocrFiles(File luceneClassificationSampleFolder) {
		List<File> allHocrFiles = null;
		if (null != luceneClassificationSampleFolder && luceneClassificationSampleFolder.exists()
				&& luceneClassificationSampleFolder.isDirectory()) {
			File[] allFiles = luceneClassificationSampleFolder.listFiles();
			allHocrFiles = new ArrayList<File>();
			for (File file : allFiles) {
				if (file.isDirectory()) {
					allHocrFiles.addAll(getAllHocrFiles(file));
				} else {
					if (file.getName().contains("_HOCR.xml")) {
						allHocrFiles.add(file);
					}
				}
			}
		}
		return allHocrFiles;
	}

	/**
	 * Filters the document types of the serialized snapshot, not the database, keeping those whose
	 * identifier appears in dataRequested. The snapshot's order is preserved, not the request's.
	 * The method returns null for missing arguments, a missing snapshot or a null document list,
	 * and an empty list when nothing matches. A missing file is only logged.
	 */
	public List<SnapDocDocumentType> getRequestedDocuments(final String batchClassID, final String[] dataRequested,
			final String imeiNo) {
		List<SnapDocDocumentType> allRequestedDocuments = null;
		if (!TelrinexStringUtil.isNullOrEmpty(batchClassID) && null != dataRequested
				&& !TelrinexStringUtil.isNullOrEmpty(imeiNo)) {
			List<String> dataRequestedList = Arrays.asList(dataRequested);
			try {
				SnapDocBatchClass batchClass = getBatchClass(imeiNo, batchClassID);
				if (batchClass != null) {
					List<SnapDocDocumentType> allDocumentTypes = batchClass.getBCToDocType();
					if (null != allDocumentTypes) {
						allRequestedDocuments = new ArrayList<SnapDocDocumentType>();
						for (SnapDocDocumentType snapDocDocument : allDocumentTypes) {
							String documentIdentifier = snapDocDocument.getIdentifier();
							if (dataRequestedList.contains(documentIdentifier)) {
								allRequestedDocuments.add(snapDocDocument);
							}
						}
					}
				}
			} catch (final FileNotFoundException fileNotFoundException) {
				LOGGER.error("Unable to find batch class, " + fileNotFoundException.getMessage());
			}
		}
		return allRequestedDocuments;
	}

	/**
	 * Builds a fresh action config that holds only the plugin lists the client named, matched
	 * against PluginNameMapping names. For example, a request containing only the document
	 * assembler name returns a config whose search classification list is unset. It returns null
	 * when there is no snapshot, and an empty config when no plugin name matches.
	 */
	public SnapDocActionConfig getRequestedActionConfig(final String batchClassID, final String[] dataRequested, final String imeiNo) {
		SnapDocActionConfig requestedActionConfig = null;
		if (!TelrinexStringUtil.isNullOrEmpty(batchClassID) && null != dataRequested
				&& !TelrinexStringUtil.isNullOrEmpty(imeiNo)) {
			List<String> dataRequestedList = Arrays.asList(dataRequested);
			try {
				SnapDocBatchClass batchClass = getBatchClass(imeiNo, batchClassID);
				if (batchClass != null) {
					SnapDocActionConfig snapDocActionConfig = batchClass.getPluginConfigurations();
					if (null != snapDocActionConfig) {
						requestedActionConfig = new SnapDocActionConfig();
						for (PluginNameMapping pluginType : PluginNameMapping.values()) {
							String pluginName = pluginType.getName();
							if (dataRequestedList.contains(pluginName)) {
								// Only the two plugin types below are copied; any other mapping
								// value that the client requests is logged as invalid and skipped.
								switch (pluginType) {
									case DOCUMENT_ASSEMBLER:

										requestedActionConfig.setDaConfigurations(snapDocActionConfig.getDaConfigurations());

										break;

									case SEARCH_CLASSIFICATION:
										requestedActionConfig.setSearchClassificationConfigurations(snapDocActionConfig
												.getSearchClassificationConfigurations());

										break;

									default:
										LOGGER.error("Invalid Plugin Type");
								}
							}
						}
					}
				}
			} catch (final FileNotFoundException fileNotFoundException) {
				LOGGER.error("Unable to find batch class, " + fileNotFoundException.getMessage());
			}
		}
		return requestedActionConfig;
	}

	/**
	 * Reads base/temp/<imeiNo>/<batchClassID>/<batchClassID>.ser, the file written by
	 * serializeBatchClass. It is found only when batchClassID equals the bcIdentifier used at
	 * write time. It returns null when the folder or file is missing or the path falls outside the
	 * device folder.
	 */
	private SnapDocBatchClass getBatchClass(final String imeiNo, final String batchClassID) throws FileNotFoundException {
		SnapDocBatchClass batchClass = null;
		if (!TelrinexStringUtil.isNullOrEmpty(imeiNo) && !TelrinexStringUtil.isNullOrEmpty(batchClassID)) {
			String dataSyncBatchClassFolderPath = TelrinexStringUtil.concatenate(batchSchemaService.getBaseFolderLocation(),
					File.separator, "temp", File.separator, imeiNo, File.separator, batchClassID);
			File dataSyncBatchClassFolder = new File(dataSyncBatchClassFolderPath);
			if (dataSyncBatchClassFolder.exists()) {
				String serializedBatchClassPath = TelrinexStringUtil.concatenate(dataSyncBatchClassFolderPath, File.separator,
						batchClassID, FileType.SER.getExtensionWithDot());
				File serializedBatchClass = new File(serializedBatchClassPath);
				if (serializedBatchClass.exists() && isWithinDataSyncFolder(imeiNo, serializedBatchClass)) {
					InputStream fileInputStream = new FileInputStream(serializedBatchClass);
					batchClass = (SnapDocBatchClass) SerializationUtils.deserialize(fileInputStream);
				}
			}
		}
		return batchClass;
	}

	/**
	 * API to compare checksums.
	 * 
	 * @param batchClassChecksumCarrier {@link BatchClassChecksumCarrier}
	 * @param batchClass {@link BatchClass}
	 * @return {@link BatchClassDifferenceCarrier}
	 */
	private BatchClassDifferenceCarrier compareAndComputeDifference(BatchClassChecksumCarrier batchClassChecksumCarrier,
			BatchClass batchClass) {
		LOGGER.info("8. Inside compareAndComputeDifference.");
		BatchClassDifferenceCarrier batchClassDifferenceCarrier = null;
		if (null != batchClass) {
			BatchClassChecksum batchClassChecksum = batchClassChecksumService.getChecksumByBatchClass(batchClass);
			if (null == batchClassChecksumCarrier) {
				batchClassDifferenceCarrier = getAllFreshSyncDifferences(batchClass);
				LOGGER.info("9. client batchClassChecksumCarrier is null. Treating fresh Sync.");
			} else {
				if (null == batchClassChecksum) {
					batchClassDifferenceCarrier = getAllFreshSyncDifferences(batchClass);
					LOGGER
							.info("9. batchClassChecksum is null. Checksums not found/generated yet. Treating fresh sync.");
				} else {
					LOGGER.info("9. batchClassChecksum found and client checksum are not null. Comparing checksums.");
					List<DocumentTypeChecksum> docTypeChecksumList = batchClassChecksum.getDocumentTypeChecksums();

					List<String> newUpdatedDeletedDocTypeIDList = compareDocumentTypeChecksums(docTypeChecksumList,
							batchClassChecksumCarrier);
					LOGGER.info("9.25 : newUpdatedDeletedDocTypeIDList is null = " + (null == newUpdatedDeletedDocTypeIDList)
							+ "  newUpdatedDeletedDocTypeIDList isEmpty()= "
							+ CollectionUtil.isEmpty(newUpdatedDeletedDocTypeIDList));
					if (null != newUpdatedDeletedDocTypeIDList && !newUpdatedDeletedDocTypeIDList.isEmpty()) {
						batchClassDifferenceCarrier = new BatchClassDifferenceCarrier();
						batchClassDifferenceCarrier.setUpdatedDocTypeID(newUpdatedDeletedDocTypeIDList);
					}
					List<BatchClassPluginConfigChecksum> batchClassPluginConfigChecksumList = batchClassChecksum
							.getBatchClassPluginConfigChecksums();
					List<String> newUpdatedDeletedPluginConfigNameList = comparePluginConfigChecksum(
							batchClassPluginConfigChecksumList, batchClassChecksumCarrier.getBatchClassPluginConfigChecksums());
					if (null != newUpdatedDeletedPluginConfigNameList && !newUpdatedDeletedPluginConfigNameList.isEmpty()) {
						if (null == batchClassDifferenceCarrier) {
							batchClassDifferenceCarrier = new BatchClassDifferenceCarrier();
						}
						batchClassDifferenceCarrier.setUpdatedPluginProperties(newUpdatedDeletedPluginConfigNameList);
					}
				}
			}
		}
		if (null != batchClassDifferenceCarrier) {
			LOGGER.info("9.5 : Printing batchClassDifferenceObject \n");
			LOGGER.info(batchClassDifferenceCarrier.toString());
		}
		return batchClassDifferenceCarrier;
	}

	/**
	 * Used for a fresh sync, this lists every document type identifier and the configuration names
	 * of the first document assembler plugin and the first search classification plugin. The
	 * plugin list is always set, even when empty, so the carrier is non-null whenever the batch
	 * class is. The document ID list stays unset when the batch class has no document list.
	 */
	private BatchClassDifferenceCarrier getAllFreshSyncDifferences(BatchClass batchClass) {
		BatchClassDifferenceCarrier batchClassDifferenceCarrier = null;
		if (null != batchClass) {
			List<DocumentType> allDocuments = batchClass.getDocumentTypes();
			if (null != allDocuments) {
				batchClassDifferenceCarrier = new BatchClassDifferenceCarrier();
				List<String> allDocTypeIDList = new ArrayList<String>();
				for (DocumentType docType : allDocuments) {
					allDocTypeIDList.add(docType.getIdentifier());
				}
				batchClassDifferenceCarrier.setUpdatedDocTypeID(allDocTypeIDList);
			}

			List<String> allPluginConfigs = new ArrayList<String>();
			List<BatchClassPlugin> daPlugins = batchClass.getBatchClassPluginsByPluginName("DOCUMENT_ASSEMBLER");
			if (null != daPlugins && !daPlugins.isEmpty()) {
				List<BatchClassPluginConfig> daPluginConfigs = daPlugins.get(0).getBatchClassPluginConfigs();
				if (null != daPluginConfigs) {
					for (BatchClassPluginConfig daPluginConfig : daPluginConfigs) {
						if (null != daPluginConfig) {
							allPluginConfigs.add(daPluginConfig.getName());
						}
					}
				}
			}

			List<BatchClassPlugin> searchClassificationPlugins = batchClass
					.getBatchClassPluginsByPluginName("SEARCH_CLASSIFICATION");
			if (null != searchClassificationPlugins && !searchClassificationPlugins.isEmpty()) {
				List<BatchClassPluginConfig> searchClassificationPluginConfigs = searchClassificationPlugins.iterator().next()
						.getBatchClassPluginConfigs();
				if (null != searchClassificationPluginConfigs) {
					for (BatchClassPluginConfig searchClassificationPluginConfig : searchClassificationPluginConfigs) {
						if (null != searchClassificationPluginConfig) {
							allPluginConfigs.add(searchClassificationPluginConfig.getName());
						}
					}
				}
			}
			if (null == batchClassDifferenceCarrier) {
				batchClassDifferenceCarrier = new BatchClassDifferenceCarrier();
			}
			batchClassDifferenceCarrier.setUpdatedPluginProperties(allPluginConfigs);
		}
		return batchClassDifferenceCarrier;
	}

	/**
	 * Starts from every name the client holds, so names the server no longer has stay in the
	 * result as deleted. A server name the client lacks is added as new, and a name is removed
	 * only when both checksums are equal. For example, client {A:5, B:7} and server {A:5, C:9}
	 * give [B, C]. A null client checksum leaves the name in the list as changed. The method
	 * returns null if either side is null.
	 */
	private List<String> comparePluginConfigChecksum(final List<BatchClassPluginConfigChecksum> batchClassPluginConfigChecksumList,
			final Map<String, ClientBatchClassPluginConfigChecksum> batchClassPluginConfigChecksums) {
		List<String> newUpdatedDeletedPluginConfigNameList = null;
		if (null != batchClassPluginConfigChecksumList && null != batchClassPluginConfigChecksums) {
			newUpdatedDeletedPluginConfigNameList = new ArrayList<String>();
			for (String pluginConfigName : batchClassPluginConfigChecksums.keySet()) {
				newUpdatedDeletedPluginConfigNameList.add(pluginConfigName);
			}
			for (BatchClassPluginConfigChecksum batchClassPluginConfigChecksum : batchClassPluginConfigChecksumList) {
				BatchClassPluginConfig batchClassPluginConfig = batchClassPluginConfigChecksum.getBatchClassPluginConfig();
				if (null != batchClassPluginConfig
						&& batchClassPluginConfigChecksums.containsKey(batchClassPluginConfig.getName())) {
					ClientBatchClassPluginConfigChecksum clientBatchClassPluginConfigChecksum = batchClassPluginConfigChecksums
							.get(batchClassPluginConfig.getName());
					long serverPluginConfigChecksum = batchClassPluginConfigChecksum.getChecksum();
					Long clientPluginConfigChecksum = clientBatchClassPluginConfigChecksum.getChecksum();
					if (null != clientPluginConfigChecksum) {
						// Long.equals with a long argument autoboxes it to a Long, so this
						// compares values rather than references.
						if (clientPluginConfigChecksum.equals(serverPluginConfigChecksum)) {
							newUpdatedDeletedPluginConfigNameList.remove(batchClassPluginConfig.getName());
						}
					}
				} else {
					newUpdatedDeletedPluginConfigNameList.add(batchClassPluginConfig.getName());
				}
			}
		}
		return newUpdatedDeletedPluginConfigNameList;
	}

	/**
	 * Uses the same seed-then-prune scheme as the plugin configuration comparison. A document type
	 * is kept when its own checksum differs; when it matches, or the client sent none, its fields
	 * are compared, and it is removed only if no field differs. For example, client {D1, D2} and
	 * server {D1 unchanged, D3} give [D2, D3]. Unlike plugin configurations, a null client
	 * checksum here leads to the deeper comparison rather than counting as a change.
	 */
	private List<String> compareDocumentTypeChecksums(final List<DocumentTypeChecksum> docTypeChecksumList,
			final BatchClassChecksumCarrier batchClassChecksumCarrier) {
		LOGGER.info("10. Inside compareDocumentTypeChecksums() ");
		List<String> newUpdatedDeletedDocTypeIDList = null;
		if (null != docTypeChecksumList && null != batchClassChecksumCarrier) {
			LOGGER.info("11 ");
			newUpdatedDeletedDocTypeIDList = new ArrayList<String>();
			final Map<String, ClientDocumentTypeChecksum> clientDocTypeChecksumMap = batchClassChecksumCarrier
					.getDocumentTypeChecksums();
			if (null != clientDocTypeChecksumMap) {
				for (String identifier : clientDocTypeChecksumMap.keySet()) {
					LOGGER.info("12 : " + identifier);
					newUpdatedDeletedDocTypeIDList.add(identifier);
				}
			}
			for (DocumentTypeChecksum docTypeChecksum : docTypeChecksumList) {
				DocumentType docType = docTypeChecksum.getDocumentType();
				if (null != docType && null != clientDocTypeChecksumMap
						&& clientDocTypeChecksumMap.containsKey(docType.getIdentifier())) {
					ClientDocumentTypeChecksum clientDocumentTypeChecksum = clientDocTypeChecksumMap.get(docType.getIdentifier());
					long serverDocTypeChecksum = docTypeChecksum.getChecksum();
					Long clientDocTypeChecksum = clientDocumentTypeChecksum.getChecksum();
					if (null != clientDocTypeChecksum && !clientDocTypeChecksum.equals(serverDocTypeChecksum)) {
						LOGGER.info("13. Document has been changed");
					} else {
						LOGGER.info("13. Document has not been changed. Comapring further sub children.");
						List<FieldTypeChecksum> fieldTypeChecksumList = docTypeChecksum.getFieldTypeChecksum();
						Map<String, ClientFieldTypeChecksum> clientFieldTypeChecksumMap = clientDocumentTypeChecksum
								.getFieldTypeChecksum();
						List<String> newUpdatedDeletedFieldTypeIDList = compareFieldTypeChecksums(fieldTypeChecksumList,
								clientFieldTypeChecksumMap);
						// A null field result, which occurs when the server has no field checksum
						// list, also counts as unchanged, so the document type is removed.
						if (null == newUpdatedDeletedFieldTypeIDList || newUpdatedDeletedFieldTypeIDList.isEmpty()) {
							if (newUpdatedDeletedDocTypeIDList.contains(docType.getIdentifier())) {
								newUpdatedDeletedDocTypeIDList.remove(newUpdatedDeletedDocTypeIDList.indexOf(docType
										.getIdentifier()));
							}
						}
					}
				} else {
					LOGGER.info("13. Document has been newly added.");
					newUpdatedDeletedDocTypeIDList.add(docType.getIdentifier());
				}
			}
		}
		return newUpdatedDeletedDocTypeIDList;
	}

	/**
	 * Seeds the result with all client field IDs and removes a field only when its checksum
	 * matches, or is null on the client, and both its KV extraction and regex validation
	 * comparisons come back empty. On the first server field that the client lacks, it returns at
	 * once. The caller only tests whether the list is empty, and one new field already decides
	 * that.
	 */
	private List<String> compareFieldTypeChecksums(final List<FieldTypeChecksum> fieldTypeChecksumList,
			final Map<String, ClientFieldTypeChecksum> clientFieldTypeChecksumMap) {
		LOGGER.info("14. Inside compareFieldTypeChecksums()");
		boolean isFieldUpdated = false;
		List<String> newUpdatedDeletedFieldTypeIDList = null;
		if (null != fieldTypeChecksumList) {
			LOGGER.info("15");
			newUpdatedDeletedFieldTypeIDList = new ArrayList<String>();
			if (null != clientFieldTypeChecksumMap) {
				for (String identifier : clientFieldTypeChecksumMap.keySet()) {
					LOGGER.info("16 : " + identifier);
					newUpdatedDeletedFieldTypeIDList.add(identifier);
				}
			}
			for (FieldTypeChecksum fieldTypeChecksum : fieldTypeChecksumList) {
				FieldType fieldType = fieldTypeChecksum.getFieldType();
				if (null != fieldType && null != clientFieldTypeChecksumMap
						&& clientFieldTypeChecksumMap.containsKey(fieldType.getIdentifier())) {
					ClientFieldTypeChecksum clientFieldTypeChecksum = clientFieldTypeChecksumMap.get(fieldType.getIdentifier());
					long serverFieldTypeChecksum = fieldTypeChecksum.getChecksum();
					Long clientFTChecksum = clientFieldTypeChecksum.getChecksum();
					LOGGER.info("16.5 : FieldID = " + fieldType.getIdentifier() + " , serverFieldTypeChecksum = "
							+ serverFieldTypeChecksum + ",  clientFTChecksum = " + clientFTChecksum);
					LOGGER.info("16.5 : Condiftion clientFTChecksum.equals(serverFieldTypeChecksum) = "
							+ (null != clientFTChecksum && clientFTChecksum.equals(Long.valueOf(serverFieldTypeChecksum))));
					if (null != clientFTChecksum && !clientFTChecksum.equals(serverFieldTypeChecksum)) {
						LOGGER.info("17. Field has been changed");
						isFieldUpdated = true;
					} else {
						LOGGER.info("17. Field has not been changed. Comparing further sub children.");
						List<KVExtractionChecksum> kvExtractionChecksumList = fieldTypeChecksum.getKvExtractionChecksums();
						Map<String, ClientKVExtractionChecksum> clientKVExtractionChecksum = clientFieldTypeChecksum
								.getKvExtractionChecksums();
						List<String> newUpdatedDeletedKVExtractionIDList = compareKVExtractionChecksums(
								kvExtractionChecksumList, clientKVExtractionChecksum);
						Map<String, ClientRegexValidationChecksum> clientRegexValidationIDToChecksum = clientFieldTypeChecksum
								.getRegexValidationChecksums();
						List<RegexValidationChecksum> regexValidationChecksumList = fieldTypeChecksum
								.getRegexValidationChecksums();
						List<String> newUpdatedDeletedRegexValidationIDList = compareRegexValidationChecksums(
								regexValidationChecksumList, clientRegexValidationIDToChecksum);
						if ((null == newUpdatedDeletedKVExtractionIDList || newUpdatedDeletedKVExtractionIDList.isEmpty())
								&& (null == newUpdatedDeletedRegexValidationIDList || newUpdatedDeletedRegexValidationIDList.isEmpty())) {
							isFieldUpdated = false;
							newUpdatedDeletedFieldTypeIDList.remove(fieldType.getIdentifier());
						}
					}
				} else {
					LOGGER.info("17. Field has been newly added.");
					isFieldUpdated = true;
					newUpdatedDeletedFieldTypeIDList.add(fieldType.getIdentifier());
					return newUpdatedDeletedFieldTypeIDList;
				}
			}
		}
		return newUpdatedDeletedFieldTypeIDList;
	}

	/**
	 * Identifiers are rebuilt as the REGEX_VALIDATION_TYPE property followed by the hex of the
	 * entity ID, so ID 26 becomes that prefix plus 1a; they must match the keys the client sends.
	 * An entry is removed when the checksums are equal or the client value is null. A server entry
	 * the client lacks is added, and client-only entries remain as deleted.
	 */
	private List<String> compareRegexValidationChecksums(List<RegexValidationChecksum> regexValidationChecksumList,
			final Map<String, ClientRegexValidationChecksum> clientRegexValidationChecksumMap) {
		List<String> newUpdatedDeletedRegexValidationIDList = null;
		boolean isRegexValidationUpdated = false;
		if (null != regexValidationChecksumList) {
			newUpdatedDeletedRegexValidationIDList = new ArrayList<String>();
			if (null != clientRegexValidationChecksumMap) {
				for (String identifier : clientRegexValidationChecksumMap.keySet()) {
					newUpdatedDeletedRegexValidationIDList.add(identifier);
				}
			}
			for (RegexValidationChecksum regexValidationChecksum : regexValidationChecksumList) {
				RegexValidation regexValidation = regexValidationChecksum.getRegexValidation();
				String generatedIdentifier = TelrinexStringUtil.concatenate(
						TelrinexProperty.REGEX_VALIDATION_TYPE.getProperty(), Long.toHexString(regexValidation.getId()));
				if (null != regexValidation && null != clientRegexValidationChecksumMap
						&& clientRegexValidationChecksumMap.containsKey(generatedIdentifier)) {
					ClientRegexValidationChecksum clientRegexValidationChecksum = clientRegexValidationChecksumMap
							.get(generatedIdentifier);
					long serverRegexValidationChecksum = regexValidationChecksum.getChecksum();
					Long clientRVChecksum = clientRegexValidationChecksum.getChecksum();
					if (null != clientRVChecksum && !clientRVChecksum.equals(serverRegexValidationChecksum)) {
						isRegexValidationUpdated = true;
					} else {
						newUpdatedDeletedRegexValidationIDList.remove(generatedIdentifier);
					}
				} else {
					isRegexValidationUpdated = true;
					newUpdatedDeletedRegexValidationIDList.add(generatedIdentifier);
				}
			}
		}
		return newUpdatedDeletedRegexValidationIDList;
	}

	/**
	 * Uses the same hex-based identifier scheme as the regex validations, with the
	 * KV_EXTRACTION_TYPE prefix. An entry whose own checksum matches, or whose client value is
	 * null, is removed only if its advanced extraction also compares equal. As with fields, the
	 * first server entry missing on the client ends the scan with a non-empty result.
	 */
	private List<String> compareKVExtractionChecksums(final List<KVExtractionChecksum> kvExtractionChecksumList,
			final Map<String, ClientKVExtractionChecksum> clientKVExtractionChecksumMap) {
		LOGGER.info("18. Inside compareKVExtractionChecksums()");
		List<String> newUpdatedDeletedKVExtractionIDList = null;
		boolean isKVExtractionUpdated = false;
		if (null != kvExtractionChecksumList) {
			LOGGER.info("19");
			newUpdatedDeletedKVExtractionIDList = new ArrayList<String>();
			if (null != clientKVExtractionChecksumMap) {
				for (String identifier : clientKVExtractionChecksumMap.keySet()) {
					LOGGER.info("20 : " + identifier);
					newUpdatedDeletedKVExtractionIDList.add(identifier);
				}
			}
			for (KVExtractionChecksum kvExtractionChecksum : kvExtractionChecksumList) {
				KVExtraction kvExtraction = kvExtractionChecksum.getKvExtraction();
				String generatedIdentifier = TelrinexStringUtil.concatenate(
						TelrinexProperty.KV_EXTRACTION_TYPE.getProperty(), Long.toHexString(kvExtraction.getId()));
				if (null != kvExtraction && null != clientKVExtractionChecksumMap
						&& clientKVExtractionChecksumMap.containsKey(generatedIdentifier)) {
					ClientKVExtractionChecksum clientKVExtractionChecksum = clientKVExtractionChecksumMap
							.get(generatedIdentifier);
					long serverKVExtractionChecksum = kvExtractionChecksum.getChecksum();
					Long clientKVEChecksum = clientKVExtractionChecksum.getChecksum();
					if (null != clientKVEChecksum && !clientKVEChecksum.equals(serverKVExtractionChecksum)) {
						LOGGER.info("21. KV Extraction has been changed.");
						isKVExtractionUpdated = true;
					} else {
						LOGGER.info("21. KV Extraction has not been changed. Comapring further sun child.");
						AdvancedKVExtractionChecksum advKVExtractionChecksum = kvExtractionChecksum
								.getAdvancedKVExtractionChecksum();
						Map<String, ClientAdvancedKVExtractionChecksum> clientAdvKVExtractionIDToChecksumMap = clientKVExtractionChecksum
								.getAdvancedKVExtractionChecksum();
						boolean isAdvKVExtractionDifferent = compareAdvKVExtractionChecksums(advKVExtractionChecksum,
								clientAdvKVExtractionIDToChecksumMap);
						if (!isAdvKVExtractionDifferent) {
							isKVExtractionUpdated = false;
							newUpdatedDeletedKVExtractionIDList.remove(generatedIdentifier);
						}
					}
				} else {
					LOGGER.info("21. KVExtraction is newly added.");
					isKVExtractionUpdated = true;
					newUpdatedDeletedKVExtractionIDList.add(generatedIdentifier);
					return newUpdatedDeletedKVExtractionIDList;
				}
			}
		}
		return newUpdatedDeletedKVExtractionIDList;
	}

	/**
	 * Returns true when the single advanced extraction differs. Both sides null counts as equal,
	 * and exactly one side null counts as changed. When both are present, the server entry's
	 * generated identifier must be a key in the client map, with a non-null client checksum equal
	 * to the server's, for the result to be false. Other keys in the client map are not examined.
	 */
	private boolean compareAdvKVExtractionChecksums(final AdvancedKVExtractionChecksum advKVExtractionChecksum,
			final Map<String, ClientAdvancedKVExtractionChecksum> clientAdvKVExtractionChecksumMap) {
		boolean isAdvKVExtractionUpdated = false;
		boolean isClientChecksumNull = null == clientAdvKVExtractionChecksumMap;
		boolean isServerChecksumNull = null == advKVExtractionChecksum;
		if (isClientChecksumNull && isServerChecksumNull) {
			isAdvKVExtractionUpdated = false;
		} else if (!isServerChecksumNull && !isClientChecksumNull) {
			AdvancedKVExtraction advKVExtraction = advKVExtractionChecksum.getAdvanceKVExtraction();
			String generatedIdentifier = TelrinexStringUtil.concatenate(
					TelrinexProperty.ADV_KV_EXTRACTION_TYPE.getProperty(), Long.toHexString(advKVExtraction.getId()));
			if (null != advKVExtraction && clientAdvKVExtractionChecksumMap.containsKey(generatedIdentifier)) {
				ClientAdvancedKVExtractionChecksum clientAdvKVExtractionChecksum = clientAdvKVExtractionChecksumMap
						.get(generatedIdentifier);
				long serverAdvKVExtractionChecksum = advKVExtractionChecksum.getChecksum();
				Long clientAdvKVEChecksum = clientAdvKVExtractionChecksum.getChecksum();
				if (null != clientAdvKVEChecksum) {
					if (clientAdvKVEChecksum.equals(serverAdvKVExtractionChecksum)) {
						isAdvKVExtractionUpdated = false;
					} else {
						isAdvKVExtractionUpdated = true;
					}
				} else {
					isAdvKVExtractionUpdated = true;
				}
			} else {
				isAdvKVExtractionUpdated = true;
			}
		} else {
			isAdvKVExtractionUpdated = true;
		}
		return isAdvKVExtractionUpdated;
	}

	/**
	 * Recursively deletes base/temp/<imeiNo>/<batchClassID>, the folder that prepareMetaData
	 * fills. It returns true only when the folder existed, lay inside the device folder and was
	 * removed without an IOException. A folder that is already absent returns false.
	 */
	public boolean deletedSyncedData(String batchClassID, String imeiNo) {
		boolean isDeleteComplete = false;
		if (!TelrinexStringUtil.isNullOrEmpty(batchClassID) && !TelrinexStringUtil.isNullOrEmpty(imeiNo)) {
			String dataSyncFolderPath = TelrinexStringUtil.concatenate(batchSchemaService.getBaseFolderLocation(), File.separator,
					"temp", File.separator, imeiNo, File.separator, batchClassID);
			File dataSyncFolder = new File(dataSyncFolderPath);
			if (dataSyncFolder.exists() && isWithinDataSyncFolder(imeiNo, dataSyncFolder)) {
				try {
					FileUtils.deleteDirectoryAndContentsRecursive(dataSyncFolder);
					isDeleteComplete = true;
				} catch (IOException ioException) {
					LOGGER.error(TelrinexStringUtil.concatenate("Unable to delete data sync folder ", dataSyncFolderPath,
							ioException.getMessage()));
					isDeleteComplete = false;
				}
			}
		}
		return isDeleteComplete;
	}
}
