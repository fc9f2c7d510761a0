package com.telrinex.dcma.fuzzydb.service;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Documents;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.id.BatchInstanceID;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Fuzzy DB: learns the customer database tables mapped to document types and field groups into indexes, fills
 * document level fields from the best matching row (the FUZZYDB plug-in) and searches the learned rows.
 */
public interface FuzzyDBService {

	/**
	 * Learns the tables of every document type of a batch class, and the field groups of the document types that have
	 * rows.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @throws DCMAException if learning fails
	 */
	void learnDataBase(String batchClassIdentifier) throws DCMAException;

	/**
	 * Learns the table of one document type.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param documentTypeName {@link String}
	 * @throws Exception if learning fails
	 */
	void learnDatabaseForDocumentType(String batchClassIdentifier, String documentTypeName) throws Exception;

	/**
	 * Learns the table of one field group of a document type.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param documentTypeName {@link String}
	 * @param groupName {@link String}
	 * @throws Exception if learning fails
	 */
	void learnDatabaseForGroup(String batchClassIdentifier, String documentTypeName, String groupName) throws Exception,
			DCMAApplicationException, SQLException;

	/**
	 * Learns the tables of all field groups of a document type.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param documentTypeName {@link String}
	 * @throws Exception if learning fails
	 */
	void learnDatabaseForDocumentGroup(String batchClassIdentifier, String documentTypeName) throws Exception;

	/**
	 * The FUZZYDB plug-in: fills the mapped document level fields of the batch's documents from the best matching rows.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkflow {@link String}
	 * @throws DCMAException if the extraction fails
	 */
	void extractDataBaseFields(BatchInstanceID batchInstanceID, String pluginWorkflow) throws DCMAException;

	/**
	 * Fills the mapped fields of a test batch of a batch class, whose pages are in a folder; the batch is not saved.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param folderLocation {@link String} folder of the pages' HOCR files
	 * @param batch {@link Batch}
	 * @throws DCMAApplicationException if the extraction fails
	 */
	void extractDataBaseFieldsForTestExtraction(String batchClassIdentifier, String folderLocation, Batch batch)
			throws DCMAApplicationException;

	/**
	 * Searches the learned rows of a document type.
	 * 
	 * @param batchIdentifier {@link String} batch instance identifier, or batch class identifier
	 * @param docType {@link String} document type name
	 * @param searchString {@link String} searched text
	 * @param isBatchExecution boolean true: batchIdentifier is a batch instance identifier
	 * @param ignoreWordList {@link List} words left out of the searched text; may be null
	 * @return {@link List} a header row of field names, then one row of values for each row found; null when none
	 * @throws DCMAApplicationException if the search fails
	 */
	List<List<String>> searchTextInDocumentFuzzy(String batchIdentifier, String docType, String searchString,
			boolean isBatchExecution, List<String> ignoreWordList) throws DCMAApplicationException;

	/**
	 * Searches the learned rows of the field groups of a document type that hold a field.
	 * 
	 * @param batchIdentifier {@link String} batch instance identifier, or batch class identifier
	 * @param docType {@link String} document type name
	 * @param searchText {@link String} searched text
	 * @param fieldName {@link String} name of the field
	 * @param isBatchExecution boolean true: batchIdentifier is a batch instance identifier
	 * @param ignoreWordList {@link List} words left out of the searched text; may be null
	 * @return {@link Map} group name to (a header row of field names, then the rows found); null when none found
	 * @throws DCMAApplicationException if the search fails
	 */
	Map<String, List<List<String>>> searchTextInFieldFuzzy(String batchIdentifier, String docType, String searchText,
			String fieldName, boolean isBatchExecution, List<String> ignoreWordList) throws DCMAApplicationException;

	/**
	 * Learns every batch class of the bean property batchClassIDList (";"-separated).
	 */
	void learnDataBaseForAllBatchClasses();

	/**
	 * Fills the mapped fields of one document of a document type from the text of its pages.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param docType {@link String} document type name
	 * @param ocrPages {@link HocrPages} the pages
	 * @param ignoreWordList {@link List} words left out of the searched text; may be null
	 * @return {@link Documents} the document with its fields
	 * @throws DCMAApplicationException if the extraction fails
	 */
	Documents extractFieldsFromDoc(String batchClassIdentifier, String docType, HocrPages ocrPages, List<String> ignoreWordList)
			throws DCMAApplicationException;

	/**
	 * Learns the field groups of every document type of a batch class.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @throws Exception if learning fails
	 */
	void learnDatabaseForBatchClassGroups(String batchClassIdentifier) throws Exception;

	/**
	 * Fills the mapped fields of a batch of a batch class (web service); the batch is not saved.
	 * 
	 * @param batchClassIdentifier {@link String}
	 * @param folderLocation {@link String} folder of the batch's files
	 * @param batch {@link Batch}
	 * @param ocrPages {@link List} the HOCR of the batch's pages
	 * @param ignoreWordList {@link List} words left out of the searched text; may be null
	 * @throws DCMAApplicationException if the extraction fails
	 */
	void extractFuzzyDBFieldsForWebService(String batchClassIdentifier, String folderLocation, Batch batch,
			List<HocrPages> ocrPages, List<String> ignoreWordList) throws DCMAApplicationException;
}
