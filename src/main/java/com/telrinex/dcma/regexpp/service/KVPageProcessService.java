package com.telrinex.dcma.regexpp.service;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.util.CustomFileFilter;

import java.util.List;

/**
 * The key-value page process plug-in (KV_PAGE_PROCESS): fills the page level fields of a batch's pages from the
 * key-value patterns and classifies each page by the key-value rules, in a "Keyword_Classification" page level field
 * (e.g. Invoice_First_Page with its confidence).
 */
public interface KVPageProcessService {

	/**
	 * Checks that a batch class's workflow has the plug-in configured and switched ON.
	 * 
	 * @param batchClassID {@link String} identifier of the batch class
	 * @throws DCMAApplicationException if it is not configured or not switched ON
	 */
	void validateKeywordPluginConfiguration(String batchClassID) throws DCMAApplicationException;

	/**
	 * Checks that the workflow of a batch instance's batch class has the plug-in configured and switched ON.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @throws DCMAApplicationException if it is not configured or not switched ON
	 */
	void validateKeywordPluginConfiguration(BatchInstanceID batchInstanceID) throws DCMAApplicationException;

	/**
	 * The plug-in's entry: runs the key-value patterns and rules on the pages of a batch instance.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkflow {@link String} name of the plug-in in the workflow
	 * @throws DCMAException if the batch cannot be read, the configuration is wrong or a rule cannot be evaluated
	 */
	void executeKeywordPageProcess(BatchInstanceID batchInstanceID, String pluginWorkflow) throws DCMAException;

	/**
	 * Runs the key-value patterns and rules of a batch class on the pages of documents, whose HOCR files are in a
	 * folder; the plug-in must be switched ON.
	 * 
	 * @param batchClassID {@link String} identifier of the batch class
	 * @param xmlDocuments {@link List} of {@link Document} the documents; their pages are changed
	 * @param batchLocalPath {@link String} the folder of the HOCR files
	 * @throws DCMAException if a file cannot be read
	 * @throws DCMAApplicationException if the configuration is wrong or a rule cannot be evaluated
	 */
	void executeKeywordPageProcess(String batchClassID, List<Document> xmlDocuments, String batchLocalPath)
			throws DCMAException, DCMAApplicationException;

	/**
	 * Runs the key-value patterns and rules of a batch class on the pages of documents, whose HOCR files are in a
	 * folder.
	 * 
	 * @param batchClassID {@link String} identifier of the batch class
	 * @param xmlDocuments {@link List} of {@link Document} the documents; their pages are changed
	 * @param batchLocalPath {@link String} the folder of the HOCR files
	 * @param skipPluginSwitchValue boolean true to run whatever the plug-in's switch says
	 * @throws DCMAException if a file cannot be read
	 * @throws DCMAApplicationException if the configuration is wrong or a rule cannot be evaluated
	 */
	void executeKeywordPageProcess(String batchClassID, List<Document> xmlDocuments, String batchLocalPath,
			boolean skipPluginSwitchValue) throws DCMAException, DCMAApplicationException;

	/**
	 * Classifies the pages of the HOCR files of a folder by the key-value patterns and rules of a batch class; the
	 * plug-in must be switched ON.
	 * 
	 * @param batchClassID {@link String} identifier of the batch class
	 * @param inputFilesPath {@link String} the folder of the HOCR files
	 * @param listOfPages {@link List} of {@link Page} the pages of the files, in file order, or null to make them
	 * @param customFileFilter {@link CustomFileFilter} which files of the folder are HOCR files
	 * @return {@link List} of {@link Page} the pages, classified
	 * @throws DCMAException if a file cannot be read
	 * @throws DCMAApplicationException if the folder holds no HOCR file, the configuration is wrong or a rule cannot be
	 *             evaluated
	 */
	List<Page> executeKeywordPageProcess(String batchClassID, String inputFilesPath, List<Page> listOfPages,
			CustomFileFilter customFileFilter) throws DCMAException, DCMAApplicationException;

	/**
	 * Classifies the pages of the HOCR files of a folder by the key-value patterns and rules of a batch class.
	 * 
	 * @param batchClassID {@link String} identifier of the batch class
	 * @param inputFilesPath {@link String} the folder of the HOCR files
	 * @param listOfPages {@link List} of {@link Page} the pages of the files, in file order, or null to make them
	 * @param customFileFilter {@link CustomFileFilter} which files of the folder are HOCR files
	 * @param skipPluginSwitchValue boolean true to run whatever the plug-in's switch says
	 * @return {@link List} of {@link Page} the pages, classified
	 * @throws DCMAException if a file cannot be read
	 * @throws DCMAApplicationException if the folder holds no HOCR file, the configuration is wrong or a rule cannot be
	 *             evaluated
	 */
	List<Page> executeKeywordPageProcess(String batchClassID, String inputFilesPath, List<Page> listOfPages,
			CustomFileFilter customFileFilter, boolean skipPluginSwitchValue) throws DCMAException, DCMAApplicationException;

	/**
	 * Classifies the pages of a batch by the key-value rules, from the page level fields they hold, and saves the batch.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID} the batch instance (or batch class) the configuration is read for
	 * @param batch {@link Batch} the batch; null does nothing
	 * @param pluginPropertiesService {@link PluginPropertiesService} reads the configuration for the identifier
	 * @throws DCMAApplicationException if the configuration is wrong or a rule cannot be evaluated
	 */
	void executeKeywordPageProcessRules(BatchInstanceID batchInstanceID, Batch batch, PluginPropertiesService pluginPropertiesService)
			throws DCMAApplicationException;

	/**
	 * Classifies the pages of documents by the key-value rules, from the page level fields they hold, if the plug-in is
	 * switched ON.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID} the batch instance (or batch class) the configuration is read for
	 * @param documents {@link List} of {@link Document} the documents; their pages are changed
	 * @param pluginPropertiesService {@link PluginPropertiesService} reads the configuration for the identifier
	 * @throws DCMAApplicationException if the configuration is wrong or a rule cannot be evaluated
	 */
	void executeKeywordPageProcessRules(BatchInstanceID batchInstanceID, List<Document> documents,
			PluginPropertiesService pluginPropertiesService) throws DCMAApplicationException;

	/**
	 * Classifies the pages of documents by the key-value rules, from the page level fields they hold.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID} the batch instance (or batch class) the configuration is read for
	 * @param documents {@link List} of {@link Document} the documents; their pages are changed
	 * @param pluginPropertiesService {@link PluginPropertiesService} reads the configuration for the identifier
	 * @param skipPluginSwitchValue boolean true to run whatever the plug-in's switch says
	 * @throws DCMAApplicationException if the configuration is wrong or a rule cannot be evaluated
	 */
	void executeKeywordPageProcessRules(BatchInstanceID batchInstanceID, List<Document> documents,
			PluginPropertiesService pluginPropertiesService, boolean skipPluginSwitchValue) throws DCMAApplicationException;
}
