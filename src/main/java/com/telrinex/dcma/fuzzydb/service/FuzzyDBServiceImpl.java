/*
 * Builds fuzzy-search indexes from database rows configured on a batch class's document types, and
 * passes extraction and search requests on to FuzzyExtraction. For each document type,
 * fuzzyLuceneEngine returns a row map that fuzzyEngine.learn writes into a file-system resource
 * named after the type. For each field group it returns a nested map that fuzzyEngine.searchlearn
 * writes into a folder named after the type and the group. initialise can relearn every batch
 * class at startup and then writes the trigger flag back as "false" in the properties file.
 * setResultSetFetchSizeOracle forwards its value to fuzzyLuceneEngine.
 */
package com.telrinex.dcma.fuzzydb.service;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Documents;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.FuzzyFieldGroupDetails;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.da.service.BatchInstanceService;
import com.telrinex.dcma.da.service.DocumentTypeMappingConfigService;
import com.telrinex.dcma.da.service.DocumentTypeService;
import com.telrinex.dcma.fuzzydb.FuzzyEngine;
import com.telrinex.dcma.fuzzydb.FuzzyExtraction;
import com.telrinex.dcma.fuzzydb.FuzzyLuceneEngine;
import com.telrinex.dcma.fuzzydb.resource.Resource;
import com.telrinex.dcma.fuzzydb.resource.ResourceProvider;
import com.telrinex.dcma.fuzzydb.resource.ResourceType;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.core.io.ClassPathResource;

/**
 * The services and engines are field-injected by Spring; the auto-learn flag, batch class list and
 * fetch size come in through setters.
 */
public class FuzzyDBServiceImpl implements FuzzyDBService {

	private static final Logger LOGGER = LoggerFactory.getLogger(FuzzyDBServiceImpl.class);

	@Autowired
	private FuzzyLuceneEngine fuzzyLuceneEngine;

	@Autowired
	@Qualifier(value = "fuzzyEngine")
	private FuzzyEngine<Resource> fuzzyEngine;

	@Autowired
	private BatchClassService batchClassService;

	@Autowired
	private DocumentTypeService documentTypeService;

	@Autowired
	private BatchSchemaService batchSchemaService;
	
	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	@Autowired
	private DocumentTypeMappingConfigService documentTypeMappingConfigService;

	@Autowired
	private BatchInstanceService batchInstanceService;

	@Autowired
	private FuzzyExtraction fuzzyExtraction;

	/**
	 * Startup learning runs only when this holds "true" in any letter case; null or any other
	 * value skips it, and initialise sets it to "false" once learning has been attempted.
	 */
	private String isAutoLearnRequired;

	public String getIsAutoLearnRequired() {
		return isAutoLearnRequired;
	}

	public void setIsAutoLearnRequired(String isAutoLearnRequired) {
		this.isAutoLearnRequired = isAutoLearnRequired;
	}

	/**
	 * Kept here and also pushed into fuzzyLuceneEngine by the setter, which is where row fetching
	 * uses it.
	 */
	private int resultSetFetchSizeOracle;

	/**
	 * A semicolon-separated list of batch class identifiers read by
	 * learnDataBaseForAllBatchClasses; for example "BC1;BC2" learns BC1 and then BC2.
	 */
	private String batchClassIDList;

	public String getBatchClassIDList() {
		return batchClassIDList;
	}

	public void setBatchClassIDList(String batchClassIDList) {
		this.batchClassIDList = batchClassIDList;
	}

	/***
	 * This method runs when learning is need to be done on Database
	 * 
	 * @throws DCMAException
	 */
	@Override
	public void learnDataBase(String batchClassIdentifier) throws DCMAException {

		// Any exception, including a runtime one from an unknown identifier, becomes a
		// DCMAException, and a failure on one document type stops all types after it.
		try {
			LOGGER.info("Learning Database for Batch Class {}", batchClassIdentifier);

			Map<String, String> allRowsMap = null;

			Map<String, Map<String, String>> indexRowMap = null;

			// get the fuzzy DB Index folder
			String fuzzyIndexFolder = batchSchemaService.getFuzzyDBIndexFolder(batchClassIdentifier, false);
			// Both base folders are requested with false, whereas the single-type and single-group
			// paths request them with true.
			String fuzzyGrpFolder = batchSchemaService.getFuzzyDBGroupIndexFolder(batchClassIdentifier, false);

			// Get all FuzzyDB's
			BatchClass batchClass = batchClassService.getLoadedBatchClassByIdentifier(batchClassIdentifier);
			List<DocumentType> documentTypeLst = batchClass.getDocumentTypes();

			if (!CollectionUtil.isEmpty(documentTypeLst)) {
				for (DocumentType documentType : documentTypeLst) {

					// learn document type
					allRowsMap = fuzzyLuceneEngine.learnFuzzyDatabaseForDocumentType(batchClassIdentifier, documentType);

					// A null row map skips both the type index and every group index for that
					// document type.
					if (null != allRowsMap) {
						String actualFuzzyIndexFolder = getFuzzyDBIndexFolderForDocumentType(fuzzyIndexFolder, documentType.getName());
						generateIndex(allRowsMap, actualFuzzyIndexFolder);

						List<FuzzyFieldGroupDetails> fieldFuzzyGrpDetailLst = documentType.getFuzzyFieldGroupDetails();
						// Each group gets its own folder below the type folder, for example
						// base/Invoice/Header for type Invoice and group Header.
						for (FuzzyFieldGroupDetails fuzzyGrpDtls : fieldFuzzyGrpDetailLst) {
							indexRowMap = fuzzyLuceneEngine.learnDatabaseForGroupSearch(batchClassIdentifier, documentType, fuzzyGrpDtls);
							if (null != indexRowMap) {
								String fuzzyDBGrpFolderLoc = getFuzzyDBIndexFolderForDocumentGroup(fuzzyGrpFolder,
										documentType.getName(), fuzzyGrpDtls.getGroupName());
								generateIndexesForGroupSearch(indexRowMap, fuzzyDBGrpFolderLoc);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("Uncaught Exception in learnDataBase method " + e.getMessage(), e);
			throw new DCMAException(e.getMessage(), e);
		}
	}

	/**
	 * Nothing is learned, and nothing is reported, when the row map is null or ResourceProvider
	 * returns no resource for the folder.
	 */
	private void generateIndex(Map<String, String> allRowsMap, String actualFuzzyIndexFolder) {

		if (null != allRowsMap) {
			Resource resource = ResourceProvider.get(ResourceType.FILE_SYSTEM, actualFuzzyIndexFolder);
			if (null != resource) {
				fuzzyEngine.learn(allRowsMap, resource);
			}
		}
	}

	/**
	 * Learns one document type's index; the index folder (requested with true) is looked up only
	 * after rows come back, and any failure is logged and rethrown as a plain Exception.
	 */
	private void performLearningForDocumentType(String batchClassIdentifer, DocumentType documentType) throws Exception {

		try {
			Map<String, String> allRowsMap = fuzzyLuceneEngine.learnFuzzyDatabaseForDocumentType(batchClassIdentifer, documentType);

			if (null != allRowsMap) {

				// get the fuzzy DB Index folder
				String fuzzyIndexFolder = batchSchemaService.getFuzzyDBIndexFolder(batchClassIdentifer, true);
				String actualFuzzyIndexFolder = getFuzzyDBIndexFolderForDocumentType(fuzzyIndexFolder, documentType.getName());
				generateIndex(allRowsMap, actualFuzzyIndexFolder);
			}
		} catch (Exception e) {
			LOGGER.error("Uncaught Exception in learnDatabaseForDocumentType method " + e.getMessage(), e);
			throw new Exception(e.getMessage(), e);
		}
	}

	/**
	 * Joins base folder and type name with the platform separator, for example "/idx" and
	 * "Invoice" give "/idx/Invoice" on Unix.
	 */
	private String getFuzzyDBIndexFolderForDocumentType(String fuzzyIndexFolder, String documentTypeName) {
		return TelrinexStringUtil.concatenate(new String[] {fuzzyIndexFolder, File.separator,
				documentTypeName});
	}

	/**
	 * Adds one more level for the group, for example "/grp", "Invoice" and "Header" give
	 * "/grp/Invoice/Header".
	 */
	private String getFuzzyDBIndexFolderForDocumentGroup(String fuzzyIndexFolder, String documentTypeName, String groupName) {
		return TelrinexStringUtil.concatenate(new String[] {fuzzyIndexFolder, File.separator,
				documentTypeName, File.separator, groupName});
	}

	@Override
	public void learnDatabaseForDocumentType(String batchClassIdentifier, String documentTypeName) throws Exception {
		// An unknown batch class or document type name returns quietly without learning anything.
		BatchClass batchClass = batchClassService.getBatchClassByIdentifier(batchClassIdentifier);
		if (null != batchClass) {
			DocumentType documentType = batchClass.getDocumentTypeByName(documentTypeName);
			if (null != documentType) {
				performLearningForDocumentType(batchClassIdentifier, documentType);
			}
		}
	}

	@Override
	public void learnDatabaseForGroup(String batchClassIdentifier, String documentTypeName, String groupName) throws Exception, DCMAApplicationException,
			SQLException {
		BatchClass batchClass = batchClassService.getBatchClassByIdentifier(batchClassIdentifier);
		if (null != batchClass) {
			// The document type is loaded through documentTypeService by identifier and name; the
			// batch class lookup above only gates whether that happens.
			DocumentType documentType = documentTypeService.getDocTypeByBatchClassAndDocTypeName(batchClassIdentifier,documentTypeName);
			if (null != documentType) {
				FuzzyFieldGroupDetails fuzzyGroupDetails = documentType.getGroupDetailsByName(groupName);
				if (null != fuzzyGroupDetails) {
					performLearningForSearchInGrp(batchClassIdentifier, documentType, fuzzyGroupDetails);
				}
			}
		}
	}

	/**
	 * Unlike the document-type path, the folder is resolved even when no rows come back;
	 * generateIndexesForGroupSearch then skips the null map, and exceptions propagate unwrapped.
	 */
	private void performLearningForSearchInGrp(String batchClassIdentifier, DocumentType documentType,
			FuzzyFieldGroupDetails fuzzyGroupDetails) throws Exception {

		Map<String, Map<String, String>> allRowsMap = fuzzyLuceneEngine.learnDatabaseForGroupSearch(batchClassIdentifier, documentType,
				fuzzyGroupDetails);
		String fuzzyDbGroupFolder = batchSchemaService.getFuzzyDBGroupIndexFolder(batchClassIdentifier, true);
		String fuzzyDBGroupFolderName = getFuzzyDBIndexFolderForDocumentGroup(fuzzyDbGroupFolder, documentType.getName(),
				fuzzyGroupDetails.getGroupName());
		generateIndexesForGroupSearch(allRowsMap, fuzzyDBGroupFolderName);
	}

	/**
	 * Group indexes go through searchlearn, which takes the nested row map, rather than learn.
	 */
	private void generateIndexesForGroupSearch(Map<String, Map<String, String>> allRowsMap, String fuzzyDBGroupFolderName) {

		if (null != allRowsMap) {
			Resource resource = ResourceProvider.get(ResourceType.FILE_SYSTEM, fuzzyDBGroupFolderName);
			if (null != resource) {
				fuzzyEngine.searchlearn(allRowsMap, resource);
			}
		}
	}

    /**
     * Used for learning all field groups of a document type of a batch class.
     * @param batchClassIdentifier
     * @param documentTypeName
     */
    @Override
    public void learnDatabaseForDocumentGroup(String batchClassIdentifier, String documentTypeName) throws Exception {
        // Groups are learned in list order, and the first failing group stops the rest; its error
        // is rethrown as an Exception with the same message.
        BatchClass batchClass = batchClassService.getBatchClassByIdentifier(batchClassIdentifier);
        if (null != batchClass) {
            DocumentType documentType = documentTypeService.getDocTypeByBatchClassAndDocTypeName(batchClassIdentifier, documentTypeName);
            if (null != documentType) {
                List<FuzzyFieldGroupDetails> fuzzyFieldGroupDtlsLst = documentType.getFuzzyFieldGroupDetails();
                if (!CollectionUtil.isEmpty(fuzzyFieldGroupDtlsLst)) {
                    for (FuzzyFieldGroupDetails fuzzyGroupDtls : fuzzyFieldGroupDtlsLst) {
                        try {
                            performLearningForSearchInGrp(batchClassIdentifier, documentType, fuzzyGroupDtls);
                        } catch (Exception e) {
							LOGGER.error("Uncaught Exception in learnDatabaseForDocumentType method " + e.getMessage(), e);
							throw new Exception(e.getMessage(), e);
                        }
                    }
                }
            }
        }
    }

	@Override
	public void extractDataBaseFields(BatchInstanceID batchInstanceID, String pluginWorkflow) throws DCMAException {
		try {
			// Only the batch instance ID string reaches the extractor.
			fuzzyExtraction.extractFields(batchInstanceID.getID());
		} catch (Exception e) {
			LOGGER.error("Error occured while extracting fields using FuzzyDb", e);
			throw new DCMAException(e.getMessage(), e);
		}
	}

	@Override
	public void extractDataBaseFieldsForTestExtraction(String batchClassIdentifier, String folderLocation, Batch batch)
			throws DCMAApplicationException {

		try {
			// Note the argument order: the extractor takes the batch before the folder location,
			// the reverse of this method's signature.
			fuzzyExtraction.extractFieldsForTestExtraction(batchClassIdentifier, batch, folderLocation);

		} catch (Exception e) {
			LOGGER.error("Error occured while extracting fields using FuzzyDb", e);
			throw new DCMAApplicationException(e.getMessage(), e);
		}

	}

	@Override
	public List<List<String>> searchTextInDocumentFuzzy(String batchIdentifier, String docType, String searchString,
			boolean isBatchExecution, List<String> ignoreWordList) throws DCMAApplicationException {
		try {
			// Any failure from the extractor is logged and wrapped in a DCMAApplicationException,
			// as in the other extraction wrappers.
			return fuzzyExtraction.searchTextInDocument(batchIdentifier, docType, searchString, isBatchExecution,
					ignoreWordList);
		} catch (Exception e) {
			LOGGER.error("Error occured while extracting fields using FuzzyDb", e);
			throw new DCMAApplicationException(e.getMessage(), e);
		}
	}

	@Override
	public Map<String, List<List<String>>> searchTextInFieldFuzzy(String batchIdentifier, String docType,
			String searchText, String fieldName, boolean isBatchExecution, List<String> ignoreWordList)
			throws DCMAApplicationException {
		try {
			return fuzzyExtraction.searchTextInGroups(batchIdentifier, docType, searchText, fieldName, isBatchExecution,
					ignoreWordList);
		} catch (Exception e) {
			LOGGER.error("Error occured while extracting fields using FuzzyDb", e);
			throw new DCMAApplicationException(e.getMessage(), e);
		}
	}

	@Override
	public void learnDataBaseForAllBatchClasses() {

		LOGGER.info("Entering method learnDataBaseForMultipleBatchClasses...");
		
		// A null or empty list makes this a no-op.
		String batchClassIDList = getBatchClassIDList();
		if (batchClassIDList != null && !batchClassIDList.isEmpty()) {
			LOGGER.info("Start splitting batch class list given in fuzzy DB  properties file ");
			String[] batchClassIDs = batchClassIDList.split(";");
			for (String batchClassId : batchClassIDs) {
				// Each batch class is learned on its own; a DCMAException is printed and the loop
				// moves on to the next identifier.
				try {
					learnDataBase(batchClassId);
				} catch (DCMAException e) {
					e.printStackTrace();
				}
			}
		}

	}

    /**
     * Used to extract Fields inside a document.
     * @param batchClassIdentifier
     * @param docType
     * @param ocrPages
     * @param ignoreWordList
     * @return documents
     * @throws DCMAApplicationException
     */
    @Override
    public Documents extractFieldsFromDoc(String batchClassIdentifier, String docType, HocrPages ocrPages, List<String> ignoreWordList)
            throws DCMAApplicationException {
        // Unlike the other extraction wrappers, nothing is caught here, so exceptions from the
        // extractor reach the caller unchanged.
        return fuzzyExtraction.fuzzyExtractDocFields(batchClassIdentifier, docType, ocrPages, ignoreWordList);
    }

    /**
     * Learns only the group indexes of every document type and never builds the per-type index, so
     * groups are learned even for types whose type-level learning would return no rows.
     */
    @Override
    public void learnDatabaseForBatchClassGroups(String batchClassIdentifier) throws Exception {
		try {
			LOGGER.info("Learning Database for Batch Class {}", batchClassIdentifier);
			Map<String, Map<String, String>> indexRowMap = null;
			// get the fuzzy DB Index folder
			String fuzzyGrpFolder = batchSchemaService.getFuzzyDBGroupIndexFolder(batchClassIdentifier, false);
			// Get all FuzzyDB's
			BatchClass batchClass = batchClassService.getLoadedBatchClassByIdentifier(batchClassIdentifier);
			List<DocumentType> documentTypeLst = batchClass.getDocumentTypes();
			if (!CollectionUtil.isEmpty(documentTypeLst)) {
				for (DocumentType documentType : documentTypeLst) {
					List<FuzzyFieldGroupDetails> fieldFuzzyGrpDetailLst = documentType.getFuzzyFieldGroupDetails();
					for (FuzzyFieldGroupDetails fuzzyGrpDtls : fieldFuzzyGrpDetailLst) {
						indexRowMap = fuzzyLuceneEngine.learnDatabaseForGroupSearch(batchClassIdentifier, documentType, fuzzyGrpDtls);
						if (null != indexRowMap) {
							String fuzzyDBGrpFolderLoc = getFuzzyDBIndexFolderForDocumentGroup(fuzzyGrpFolder, documentType.getName(), fuzzyGrpDtls.getGroupName());
							generateIndexesForGroupSearch(indexRowMap, fuzzyDBGrpFolderLoc);
						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("Uncaught Exception in learnDataBase method " + e.getMessage(), e);
			throw new Exception(e.getMessage(), e);
		}
    }

    @Override
    public void extractFuzzyDBFieldsForWebService(String batchClassIdentifier, String folderLocation, Batch batch, List<HocrPages> ocrPages, List<String> ignoreWordList)
            throws DCMAApplicationException {
        // Calls the seven-argument extractFields overload rather than the ID-only one;
        // batchClassIdentifier fills two of its argument positions and a fixed false fills
        // another.
        fuzzyExtraction.extractFields(batchClassIdentifier, batch, batchClassIdentifier, false, folderLocation, ocrPages, ignoreWordList);
    }

	/**
	 * Runs when the flag is "true" and relearns every non-deleted batch class. A failure for one
	 * class is logged and the loop goes on to the next.
	 */
	public void initialise() {
		if ("true".equalsIgnoreCase(isAutoLearnRequired)) {
			for (BatchClass batchClass : batchClassService.getAllBatchClassesExcludeDeleted()) {
				try {
					learnDataBase(batchClass.getIdentifier());
				} catch (Exception exception) {
					LOGGER.error("Unable to Learn Database for Batch Class", exception.getMessage(), exception);
				} finally {
					// The finally block runs after each batch class, so the flag and the property
					// file are reset on every pass. The loop keeps going because it iterates the
					// list it already fetched and does not check the flag again.
					isAutoLearnRequired = "false";
					updateProperty("META-INF/dcma-fuzzydb/fuzzy-db.properties", "fuzzydb.reLearn_startUp", "false", "");
				}
			}
		}
	}

	/**
	 * Rewrites one key in a classpath properties file. ClassPathResource.getFile only works when
	 * the resource sits on the file system, otherwise it throws an IOException. Any IOException is
	 * logged and not rethrown.
	 */
	private void updateProperty(String propertyFilePath, String propertyName, String updatedValue, String updateComment) {
		LOGGER.info("Updating property:" + propertyName + " to value:" + updatedValue);
		try {
			ClassPathResource classPathResource = new ClassPathResource(propertyFilePath);
			File propertyFile = classPathResource.getFile();
			Map<String, String> propertyMap = new HashMap<String,String>();
			propertyMap.put(propertyName, updatedValue);
			FileUtils.updateProperty(propertyFile, propertyMap, updateComment);
		} catch (IOException ioException) {
			LOGGER.error("An Exception occurred updating the property:" + propertyName + ioException.getMessage(), ioException);
		}
	}

	public int getResultSetFetchSizeOracle() {
		return resultSetFetchSizeOracle;
	}

	/**
	 * If fuzzyLuceneEngine has not been injected yet when this setter runs, the value is stored
	 * only in this class and is not pushed to the engine later.
	 */
	public void setResultSetFetchSizeOracle(int resultSetFetchSizeOracle) {
		this.resultSetFetchSizeOracle = resultSetFetchSizeOracle;
		if (fuzzyLuceneEngine != null) {
			fuzzyLuceneEngine.setResultSetFetchSizeOracle(resultSetFetchSizeOracle);
		} else {
			LOGGER.info("FuzzyLuceneEngine is null");
		}

	}

}
