/*
 * Declares classification at three levels: a whole batch named by instance ID and workflow, a page
 * list read through a HOCR file filter, and documents paired with their HOCR pages.
 */
package com.telrinex.dcma.classification.multidimensional.service;

import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.util.CustomFileFilter;

import java.util.List;

public interface DimensionClassificationService {

	/**
	 * Identifier string for this plugin, equal to the constant's own name.
	 */
	public static final String MULTIDIMENSIONAL_CLASSIFICATION_PLUGIN = "MULTIDIMENSIONAL_CLASSIFICATION_PLUGIN";

	void classifyBatch(BatchInstanceID id, String workflowName) throws DCMAException;

	/**
	 * Takes the properties service and feedback flag per call, so implementations need not hold
	 * them.
	 */
	List<Page> fetchAndClassifyPages(String batchInstanceIdentifier, String applicationPath, PluginPropertiesService propertiesService,
			List<Page> pages, CustomFileFilter hocrFilter, boolean isFeedback) throws DCMAApplicationException;

	void classifyPages(String applicationPath, List<Document> documents, List<HocrPages.HocrPage> hocrPages) throws DCMAApplicationException;

	/**
	 * Same inputs as fetchAndClassifyPages plus the batch class identifier.
	 */
	List<Page> fetchAndClassifyPagesBasedOnFirstPage(String batchClassIdentifier, String batchInstanceIdentifier, String applicationPath,
			PluginPropertiesService propertiesService, List<Page> pages, CustomFileFilter hocrFilter, boolean isFeedback)
			throws DCMAApplicationException;
}
