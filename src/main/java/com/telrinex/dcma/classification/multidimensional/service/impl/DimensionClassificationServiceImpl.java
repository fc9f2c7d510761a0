/*
 * Classifies the pages of a batch against a learned model of page dimensions and records the
 * result as a page-level field on each page. The model is a serialized file per batch class, read
 * under a server read lock. The model is matched against each page's hOCR data, and the scores are
 * written as a ranked field with alternate values. classifyBatch is the workflow entry point and
 * saves the batch afterwards. classifyPages works on in-memory documents, fetchAndClassifyPages
 * first builds pages from hOCR files on disk, and fetchAndClassifyPagesBasedOnFirstPage copies the
 * first page's result onto pages built from image files. preProcess and postProcess back up the
 * batch before the run and copy its XML after it.
 */
package com.telrinex.dcma.classification.multidimensional.service.impl;

import com.telrinex.dcma.batch.dao.impl.BatchPluginPropertyContainer;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Direction;
import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Field;
import com.telrinex.dcma.batch.schema.HocrPages;
import com.telrinex.dcma.batch.schema.ObjectFactory;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.TelrinexContext;
import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.batch.ws.WebServiceUtil;
import com.telrinex.dcma.classification.multidimensional.classify.ClassifyPage;
import com.telrinex.dcma.classification.multidimensional.model.DimensionBatchClass;
import com.telrinex.dcma.classification.multidimensional.model.PageClassifyResult;
import com.telrinex.dcma.classification.multidimensional.property.DimensionalClassificationProperty;
import com.telrinex.dcma.classification.multidimensional.service.DimensionClassificationService;
import com.telrinex.dcma.classification.multidimensional.util.LockUtil;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.TelrinexProperty;
import com.telrinex.dcma.core.annotation.PostProcess;
import com.telrinex.dcma.core.annotation.PreProcess;
import com.telrinex.dcma.core.common.CategoryType;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.common.WidgetType;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.ServerLock;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.da.service.ServerLockService;
import com.telrinex.dcma.util.BackUpFileService;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.CustomFileFilter;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.LockServiceOperations;
import com.telrinex.dcma.util.LockServiceTypes;
import com.telrinex.dcma.util.WindowsStringComparator;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.Assert;

/**
 * Spring-wired implementation whose collaborators are field-injected, so it only works when
 * created by the container.
 */
public class DimensionClassificationServiceImpl implements DimensionClassificationService {

	/**
	 * Fallback alternate-value limit, used when the configured count is missing, not a number, or
	 * below 1.
	 */
	private static final int DEFAULT_ALTERNATE_VALUE_COUNT = 5;
	
	/**
	 * Name of the page-level field that both updateBatchXML and createUnknownPageLevelField
	 * append, so later steps can find it by name.
	 */
	private static final String MULTI_DIMENSION_CLASSIFICATION = "Multi_Dimension_Classification";

	/**
	 * Switch value that enables the plugin; compared with equals, so any other spelling or case
	 * leaves it off.
	 */
	private static final String ON = "ON";

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(DimensionClassificationServiceImpl.class);

	/**
	 * Batch-instance level plugin properties, read only by classifyBatch.
	 */
	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	/**
	 * Batch-class level plugin properties, used by classifyPages and isMultidimensionalConfigured
	 * when no batch instance exists.
	 */
	@Autowired
	@Qualifier("batchClassPluginPropertiesService")
	private PluginPropertiesService batchClassPluginPropertiesService;

	@Autowired
	private BatchSchemaService batchSchemaService;

	/**
	 * Supplies the server locks taken while the learned model file is read.
	 */
	@Autowired
	private ServerLockService serverLockService;

	/**
	 * Backs up the batch files before the plugin runs; a null ID fails the Spring assertion with
	 * an IllegalArgumentException before any backup.
	 */
	@PreProcess
	public void preProcess(final BatchInstanceID batchInstanceID, final String pluginWorkflow) throws DCMAApplicationException
	{
		Assert.notNull(batchInstanceID);
		BackUpFileService.backUpBatch(batchInstanceID.getID());
	}
	
	/**
	 * Copies the batch XML under the workflow name once the plugin has finished.
	 */
	@PostProcess
	public void postProcess(final BatchInstanceID batchInstanceID, final String pluginWorkflow)
	{
		Assert.notNull(batchInstanceID);
		BackUpFileService.copyBatchXML(batchInstanceID.getID(), pluginWorkflow);
	}

	/**
	 * Classification for a batch instance: when the switch is ON it loads the model, scores only
	 * the pages of the first document, writes the fields, and saves the batch. Any exception,
	 * including a missing plugin entry or an empty document list, is wrapped in a DCMAException.
	 */
	@Override
	public void classifyBatch(BatchInstanceID batchInstanceID, String pluginName) throws DCMAException {

		try {
			String batchIdentifier = batchInstanceID.getID();

			LOGGER.debug("Dimension Plugin Called for batch: ", batchIdentifier);

			
			BatchPluginPropertyContainer.BatchPlugin mdcPlugin = pluginPropertiesService.getPluginProperties(batchIdentifier,
					"MULTIDIMENSIONAL_CLASSIFICATION_PLUGIN");

			// Read before the switch check, so an invalid count is logged and defaulted even when
			// the plugin is off.
			int maxAlternateValues = getConfiguredAlternateValues(mdcPlugin, batchIdentifier);

			String dimensionSwitch = mdcPlugin.getPluginConfigurationValue(DimensionalClassificationProperty.SWITCH);
			if (ON.equals(dimensionSwitch)) {

				Batch batch = batchSchemaService.getBatch(batchIdentifier);

				// Null when the learned file is absent or unreadable, or when the lock could not
				// be taken; every document then gets an empty field.
				DimensionBatchClass dimensionBatchClass = getLearnedDimensions(batch.getBatchClassIdentifier());

				if (null == dimensionBatchClass) {
					createUnknownPageLevelField(batch.getDocuments().getDocument());
				} else {
					
					// Only the first document is classified; get(0) throws on an empty list, which
					// ends up in the DCMAException below.
					Document document = batch.getDocuments().getDocument().get(0);

					if (null != document) {

						List<Page> pageList = document.getPages().getPage();

						if (!CollectionUtil.isEmpty(pageList)) {
							HocrPages.HocrPage hocrPage = null;
							Map<Page, List<PageClassifyResult>> classifyPageResultMap = new HashMap<Page, List<PageClassifyResult>>(
									pageList.size());

							List<PageClassifyResult> classifyPages = null;

							for (Page page : pageList) {

								// Each page's hOCR is looked up by its hOCR file name, and only
								// the first hOCR page in it is scored.
								hocrPage = batchSchemaService.getHocrPages(batchIdentifier, page.getHocrFileName(), false)
										.getHocrPage().get(0);

								LOGGER.debug("Page: ", page.getHocrFileName());

								classifyPages = ClassifyPage.classifyPage(hocrPage, dimensionBatchClass);

								classifyPageResultMap.put(page, classifyPages);
							}

							if (classifyPageResultMap.isEmpty()) {
								createUnknownPageLevelField(batch.getDocuments().getDocument());
							} else {
								// Pages are changed in place, and they belong to the batch object,
								// so the save below persists the new fields.
								updateBatchXML(classifyPageResultMap, maxAlternateValues);
							}
						}
					}
				}
				// Runs whenever the switch is ON, including when no page was classified.
				batchSchemaService.updateBatch(batch);
			} else {
				LOGGER.info("Multidimensional Classification Plugin switch is OFF");
			}
			LOGGER.debug("Batch- ", batchIdentifier, " classified");
		} catch (Exception e) {
			throw new DCMAException("Exception in plugin: ", e);
		}
	}
	
	/**
	 * Turns the configured count into a limit of at least 1. For example, "3" gives 3, while "0"
	 * or "-2" gives 5; "abc" or a missing value makes parseInt throw NumberFormatException, which
	 * is logged and also gives 5.
	 */
	private int getConfiguredAlternateValues(BatchPluginPropertyContainer.BatchPlugin mdcPlugin, String batchIdentifier)
	{
		String maxAlternateValuesCount = mdcPlugin.getPluginConfigurationValue(DimensionalClassificationProperty.MAX_ALTERNATE_VALUE_COUNT);
		int maxAltValuesCountInt;
		try
		{
			maxAltValuesCountInt = Integer.parseInt(maxAlternateValuesCount);
			maxAltValuesCountInt = maxAltValuesCountInt < 1 ? DEFAULT_ALTERNATE_VALUE_COUNT : maxAltValuesCountInt;
		}
		catch (NumberFormatException e) {
			LOGGER.info(e,
					"Error while reading the max alternate values configured of multidimensional plugin for batch instance: ",
					batchIdentifier, ". Setting it to default value ", DEFAULT_ALTERNATE_VALUE_COUNT);
			maxAltValuesCountInt = DEFAULT_ALTERNATE_VALUE_COUNT;
		}
		return maxAltValuesCountInt;
	}

	/**
	 * Classifies the first document of an in-memory batch using batch-class properties. It throws
	 * when there are no documents or no learned model. Pages and hOCR pages are paired by list
	 * position, so hocrPageList needs at least as many entries as the page list.
	 */
	@Override
	public void classifyPages(String batchClassID, List<Document> xmlDocuments, List<HocrPages.HocrPage> hocrPageList)
			throws DCMAApplicationException {

		LOGGER.debug("Classifying pages for batch class: ", batchClassID);

		if (CollectionUtil.isEmpty(xmlDocuments)) {
			throw new DCMAApplicationException("No Documents Found.");
		}

		DimensionBatchClass dimensionBatchClass = getLearnedDimensions(batchClassID);

		if (null == dimensionBatchClass) {
			throw new DCMAApplicationException("No learning done for the batch class: " + batchClassID);
		}

		BatchPluginPropertyContainer.BatchPlugin mdcPlugin = batchClassPluginPropertiesService.getPluginProperties(batchClassID,
				"MULTIDIMENSIONAL_CLASSIFICATION_PLUGIN");
		
		int maxAlternateValues = getConfiguredAlternateValues(mdcPlugin, batchClassID);
		
		// Later documents are ignored; their pages get no field.
		Document document = xmlDocuments.get(0);

		if (null != document) {

			List<Page> pageList = document.getPages().getPage();

			if (!CollectionUtil.isEmpty(pageList)) {
				HocrPages.HocrPage hocrPage = null;
				Page page = null;
				Map<Page, List<PageClassifyResult>> classifyPageResultMap = new HashMap<Page, List<PageClassifyResult>>(
						pageList.size());

				List<PageClassifyResult> classifyPages = null;

				for (int i = 0; i < pageList.size(); i++) {
					page = pageList.get(i);
					// Page i is scored with hOCR page i, so both lists must be in the same order.
					hocrPage = hocrPageList.get(i);
					LOGGER.debug("Page: ", page.getHocrFileName());

					classifyPages = ClassifyPage.classifyPage(hocrPage, dimensionBatchClass);

					classifyPageResultMap.put(page, classifyPages);
				}

				if (classifyPageResultMap.isEmpty()) {
					createUnknownPageLevelField(xmlDocuments);
				} else {
					updateBatchXML(classifyPageResultMap, maxAlternateValues);
				}
			}
		}
		LOGGER.debug("Pages classified for batch class: ", batchClassID);
	}

	/**
	 * Builds an in-memory document from the hOCR files that the filter accepts in inputFilesPath,
	 * then classifies it. When listOfPages is null or empty, one page is made per file. Otherwise
	 * the supplied pages are used, and they must line up by position with the sorted files. It
	 * returns the page list, carrying the new fields when classification succeeds.
	 */
	@Override
	public List<Page> fetchAndClassifyPages(String batchClassID, String inputFilesPath,
			PluginPropertiesService batchClassPPService, List<Page> listOfPages, CustomFileFilter filter, boolean isWorkflow)
			throws DCMAApplicationException {

		// listOfPages can be null.
		LOGGER.debug("Executing Multidimensional Classification for input files ...");
		List<Page> pageList = null;

		// The switch is only checked in workflow mode; outside it, classifyPages still needs a
		// learned model, but that failure is only logged below.
		if (isWorkflow && !isMultidimensionalConfigured(batchClassID)) {
			throw new DCMAApplicationException("Multidimensional Plugin is not configured properly in the batch class: "
					+ batchClassID);
		}

		String pageName = null;
		List<Document> xmlDocuments = new ArrayList<Document>();

		Document.Pages pages = new Document.Pages();
		pageList = pages.getPage();

		HocrPages hocrPages = new HocrPages();

		ObjectFactory objectFactory = new ObjectFactory();
		Document doc = objectFactory.createDocument();

		// File.list returns null when the path is not a readable directory, which leads to the
		// "Improper input" error below.
		String[] xmlFileList = new File(inputFilesPath).list(filter);

		if (xmlFileList != null && xmlFileList.length > 0) {

			// The sort decides both the PG numbering and which page each hOCR file is paired with,
			// so the page loop below relies on the same order.
			Arrays.sort(xmlFileList, new WindowsStringComparator());
			for (int index = 0; index < xmlFileList.length; index++) {
				String xmlFile = xmlFileList[index];

				String hocrFilePath = inputFilesPath + File.separator + xmlFile;
				HocrPages hocrpages = batchSchemaService.getHOCR(batchClassID, hocrFilePath);
				HocrPages.HocrPage hocrPage = hocrpages.getHocrPage().get(0);
				List<HocrPages.HocrPage> hocrPageList = hocrPages.getHocrPage();
				// IDs count from zero in sorted order, so the first file becomes PG0.
				String pageID = "PG" + index;
				hocrPage.setPageID(pageID);
				hocrPageList.add(hocrPage);
			}

			if (CollectionUtil.isEmpty(listOfPages)) {
				for (int index = 0; index < xmlFileList.length; index++) {
					String xmlFile = xmlFileList[index];
					Page pageType = objectFactory.createPage();
					// The page identifier uses the same index, so page i and hOCR page i
					// correspond.
					pageType.setIdentifier(TelrinexProperty.PAGE.getProperty() + index);
					pageType.setHocrFileName(xmlFile);
					// Turns the hOCR name into the image name, with the text before the hOCR
					// extension, in any letter case, plus the TIF extension. Every name the filter
					// accepts must contain that extension.
					pageName = TelrinexStringUtil.concatenate(
							new String[] { xmlFile.substring(0, xmlFile.toLowerCase().indexOf(FileType.HOCR_XML.getExtension().toLowerCase())),
									FileType.TIF.getExtensionWithDot() });
					pageType.setNewFileName(pageName);
					pageType.setOldFileName(TelrinexStringUtil.concatenate(new String[] {
							xmlFile.substring(0, xmlFile.toLowerCase().indexOf(FileType.HOCR_XML.getExtension().toLowerCase())),
							FileType.TIF.getExtensionWithDot() }));
					pageType.setOCRInputFileName(pageName);
					// Built pages start facing north and unrotated, since no image has been
					// examined here.
					pageType.setDirection(Direction.NORTH);
					pageType.setIsRotated(false);
					pageList.add(pageType);
				}
			}

			else {
				// Supplied pages are shared rather than rebuilt, so classification adds the field
				// to the caller's own Page objects.
				pageList.addAll(listOfPages);
			}

			doc.setPages(pages);
			xmlDocuments.add(doc);
		} else {
			String respStr = "Improper input for classification.";
			LOGGER.error("Error response at server:" + respStr);
			throw new DCMAApplicationException(respStr);
		}
		// A classification failure is logged, not rethrown, so the caller then receives pages
		// without the classification field.
		try {
			classifyPages(batchClassID, xmlDocuments, hocrPages.getHocrPage());
		} catch (DCMAApplicationException dcmaException) {
			LOGGER.error(dcmaException, "Exception in executing Multidimension Classification plugin. ");
		}

		LOGGER.debug("Multidimensional Classification completed for input files ...");
		return pageList;
	}

	/**
	 * Classifies the hOCR files in firstPagePath, then builds pages for the TIF/TIFF images in
	 * inputFilesPath, or uses listOfPages when it is given. WebServiceUtil then copies the first
	 * classified page's page-level fields onto those pages. The result is the classified list
	 * followed by the copies. listOfPages is passed to both steps.
	 */
	@Override
	public List<Page> fetchAndClassifyPagesBasedOnFirstPage(String batchClassID, String inputFilesPath, String firstPagePath,
			PluginPropertiesService batchClassPPService, List<Page> listOfPages, CustomFileFilter filter, boolean isWorkflow)
			throws DCMAApplicationException {

		List<Page> pageListContainingClassifiedPage = fetchAndClassifyPages(batchClassID, firstPagePath, batchClassPPService,
				listOfPages, filter, isWorkflow);

		List<Page> pageList = null;

		Document.Pages pages = new Document.Pages();
		pageList = pages.getPage();

		ObjectFactory objectFactory = new ObjectFactory();

		if (CollectionUtil.isEmpty(listOfPages)) {
			// Only names with the TIFF or TIF extensions are listed.
			String[] imageFiles = new File(inputFilesPath).list(new CustomFileFilter(false, new String[] {
					FileType.TIFF.getExtensionWithDot(), FileType.TIF.getExtensionWithDot() }));

			if (imageFiles != null && imageFiles.length > 0) {

				Arrays.sort(imageFiles, new WindowsStringComparator());

				for (int i = 0; i < imageFiles.length; i++) {
					Page pageType = objectFactory.createPage();
					// The image name is the text before the last occurrence of the TIF extension
					// in the lower-cased file name.
					String imageName = imageFiles[i].substring(0,
							imageFiles[i].toLowerCase().lastIndexOf(FileType.TIF.getExtensionWithDot()));
					pageType.setIdentifier(TelrinexProperty.PAGE.getProperty() + i);
					// Derives the hOCR name from the image name, so for example "scan" gives
					// "scan_HOCR.xml".
					String hocrFileName = TelrinexStringUtil.concatenate(new String[] {imageName, "_HOCR.xml"});					
					pageType.setHocrFileName(hocrFileName);
					pageType.setNewFileName(imageFiles[i]);
					pageType.setOldFileName(imageFiles[i]);
					pageType.setDirection(Direction.NORTH);
					pageType.setIsRotated(false);
					pageList.add(pageType);
				}
			} else {
				String respStr = "Improper input for classification.";
				LOGGER.error("Error response at server:" + respStr);
				throw new DCMAApplicationException(respStr);
			}
		} else {
			pageList.addAll(listOfPages);
		}

		// The classified list is never empty here, because fetchAndClassifyPages throws when it
		// finds no files. Its first page may still lack the field if classification failed.
		Page firstPage = pageListContainingClassifiedPage.get(0);
		List<Page> otherClassifiedPages = WebServiceUtil.copyPageLevelFieldsToOtherPages(pageList, objectFactory, firstPage);
		pageListContainingClassifiedPage.addAll(otherClassifiedPages);

		return pageListContainingClassifiedPage;
	}

	/**
	 * Returns true only when the batch class has the plugin, the switch entry exists, and its
	 * value is exactly ON.
	 */
	private boolean isMultidimensionalConfigured(String batchClassID) {

		boolean isConfigured = false;
		BatchPluginPropertyContainer.BatchPlugin pluginProperties = batchClassPluginPropertiesService.getPluginProperties(
				batchClassID, "MULTIDIMENSIONAL_CLASSIFICATION_PLUGIN");
		if (null != pluginProperties) {
			BatchPluginPropertyContainer.BatchPluginConfiguration pluginConfiguration = pluginProperties
					.getPluginConfiguration(DimensionalClassificationProperty.SWITCH);

			isConfigured = null != pluginConfiguration && ON.equals(pluginConfiguration.getValue());
		}
		return isConfigured;
	}

	/**
	 * For each page, appends a new field holding the ranked classification. The best result sets
	 * the field's confidence, learned file name and value. The best results, up to
	 * maxAlternateValues of them and including the top one, become alternate values. An existing
	 * field of the same name is not replaced, so classifying twice adds a second one.
	 */
	private void updateBatchXML(Map<Page, List<PageClassifyResult>> classifyPageResultMap, int maxAlternateValues) {
		Page.PageLevelFields pageLevelFields = null;
		List<DocField> pageLevelFieldList = null;

		Iterator<Page> iterator = classifyPageResultMap.keySet().iterator();
		while (iterator.hasNext()) {
			Page page = iterator.next();
			pageLevelFields = page.getPageLevelFields();
			// Pages without a field container get a new one, which is attached to the page at the
			// end of the loop.
			if (null == pageLevelFields) {
				pageLevelFields = new Page.PageLevelFields();
			}
			pageLevelFieldList = pageLevelFields.getPageLevelField();

			DocField docField = new DocField();

			docField.setCategory(CategoryType.GROUP_1.getCategoryName());
			docField.setConfidence(0.0f);
			docField.setCoordinatesList(null);
			docField.setFieldOrderNumber(0);
			docField.setForceReview(false);
			docField.setName(MULTI_DIMENSION_CLASSIFICATION);
			docField.setOcrConfidence(0.0f);
			docField.setOcrConfidenceThreshold(0.0f);
			docField.setWidgetType(WidgetType.TEXT.name());
			docField.setType("");

			DocField.AlternateValues alternateValues = docField.getAlternateValues();
			if (null == alternateValues) {
				alternateValues = new DocField.AlternateValues();
			}
			List<Field> alternateValue = alternateValues.getAlternateValue();

			List<PageClassifyResult> results = classifyPageResultMap.get(page);
			
			if (!CollectionUtil.isEmpty(results)) {
				boolean isFirst = true;
				int counter = 0;
				// Sorting changes the list stored in the map in place.
				sortResultsByConfidence(results);
				for(PageClassifyResult result : results) {
					// Scales the score by 100 and rounds it to two decimals, so a score of 0.87654
					// becomes round(8765.4) = 8765, and 8765 / 100 gives 87.65.
					double conf =  (Math.round(result.getConfidenceScore()*10000)/ (double) 100);
					if(isFirst) {
						docField.setConfidence((float)conf);
						docField.setLearnedFileName(result.getLearnedFileName());
						// The value joins document type and page type with no separator, and is
						// left empty when the rounded confidence is zero.
						docField.setValue(0.0 != conf ? result.getDocTypeName() + result.getPageType() : "");
						isFirst = false;
					} 
					
					Field field = new Field();
					field.setConfidence((float) conf);
					field.setCoordinatesList(null);
					field.setForceReview(false);
					field.setLearnedFileName(result.getLearnedFileName());
					field.setName(MULTI_DIMENSION_CLASSIFICATION);
					field.setValue(0.0 != conf ? result.getDocTypeName() + result.getPageType() : "");
					field.setType("");
					alternateValue.add(field);
					
					// The count is checked after adding, so with a limit of 3 exactly the top
					// three results are kept; the helper never yields a limit below 1.
					if (++counter == maxAlternateValues)
					{
						break;
					}
				}
			}

			docField.setAlternateValues(alternateValues);
			pageLevelFieldList.add(docField);
			page.setPageLevelFields(pageLevelFields);
		}

	}
	
	// Sorts results by descending confidence score.
	private void sortResultsByConfidence(List<PageClassifyResult> results) {
		// Swapping the arguments in Double.compare gives descending order. Collections.sort is
		// stable, so equal scores keep their previous order.
		Collections.sort(results, new Comparator<PageClassifyResult>() {

			@Override
			public int compare(PageClassifyResult o1, PageClassifyResult o2) {
				return Double.compare(o2.getConfidenceScore(), o1.getConfidenceScore());
			}
		});
	}

	/**
	 * Loads the serialized model from baseFolder/batchClass/batchClass-dimensions.ser under a READ
	 * server lock for this host and batch class. It returns null when the file is missing, the
	 * lock is refused or fails, or the file cannot be read or cast.
	 */
	private DimensionBatchClass getLearnedDimensions(String batchClassIdentifier) {

		DimensionBatchClass dimensionBatchClass = null;
		Path learnedFilePath = null;
		boolean learnedFileValid = false;

		String baseFolderLocation = batchSchemaService.getBaseFolderLocation();
		learnedFilePath = Paths.get(baseFolderLocation, File.separator, batchClassIdentifier, File.separator, batchClassIdentifier
				+ "-dimensions.ser");

		// With NOFOLLOW_LINKS a symbolic link counts as present even if its target is missing;
		// reading it then fails and is logged.
		if (Files.exists(learnedFilePath, new LinkOption[] { LinkOption.NOFOLLOW_LINKS })) {
			learnedFileValid = true;
		}

		if (learnedFileValid) {

			ServerLock serverLock = new ServerLock(TelrinexContext.getHostAddress(),
					LockServiceTypes.DOCUMENT_MACHING_LEARNING.getServiceName(), batchClassIdentifier,
					LockServiceOperations.READ.getOperationName());

			try {
				if (LockUtil.lockBatchClass(serverLock, serverLockService)) {
					try (FileInputStream fileInputStream = new FileInputStream(learnedFilePath.toFile());
							ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
						dimensionBatchClass = (DimensionBatchClass) objectInputStream.readObject();
					} catch (IOException ioException) {
						LOGGER.error(ioException, "Not able to read learned file. Marking doc as unkown.");
					} catch (ClassNotFoundException classNotFoundException) {
						LOGGER.error(classNotFoundException, "Not able to cast learned file. Marking doc as unknown.");
					} finally {
						// Release happens in finally, so the lock is freed even when
						// deserialization throws.
						LockUtil.unLockBatchClass(serverLock, serverLockService);
					}
				}
			} catch (DCMAApplicationException applicationException) {
				LOGGER.error(applicationException, "Unable to get lock for learning batch class: ", batchClassIdentifier);
			}
		}

		return dimensionBatchClass;
	}

	/**
	 * Fallback when no model is available: it appends an empty field, with the same name and
	 * zeroed confidence, to every page of every document. Unlike updateBatchXML, it sets no
	 * alternate values and no learned file name.
	 */
	private void createUnknownPageLevelField(List<Document> xmlDocuments) {
		LOGGER.info("Inside createUnknownPageLevelField for creating empty page level fields .");
		if (!CollectionUtil.isEmpty(xmlDocuments)) {
			DocField docFieldType = null;
			for (Document document : xmlDocuments) {
				Document.Pages pages = document.getPages();
				if (null != pages) {
					List<Page> listOfPages = pages.getPage();
					if (!CollectionUtil.isEmpty(listOfPages)) {
						for (Page page : listOfPages) {
							Page.PageLevelFields pageLevelFields = page.getPageLevelFields();
							if (pageLevelFields == null) {
								pageLevelFields = new Page.PageLevelFields();
							}
							List<DocField> allPageLevelFields = pageLevelFields.getPageLevelField();
							docFieldType = new DocField();

							docFieldType.setName(MULTI_DIMENSION_CLASSIFICATION);

							docFieldType.setValue("");
							docFieldType.setType("");
							docFieldType.setConfidence(0.0f);
							docFieldType.setOcrConfidenceThreshold(0.0f);
							docFieldType.setOcrConfidence(0.0f);
							docFieldType.setFieldOrderNumber(0);
							docFieldType.setForceReview(false);

							docFieldType.setCategory(CategoryType.GROUP_1.getCategoryName());
							docFieldType.setWidgetType(WidgetType.TEXT.name());

							// Appended, not replaced, so a page may end up with more than one
							// field of this name.
							allPageLevelFields.add(docFieldType);
							page.setPageLevelFields(pageLevelFields);
						}
					}
				}
			}
		}
	}

	
}
