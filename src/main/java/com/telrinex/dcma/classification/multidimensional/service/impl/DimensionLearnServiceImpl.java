/*
 * Learns a dimension model for one batch class while holding a server write lock, and stores it as
 * a serialized file. learnWeights takes the lock through LockUtil and removes the previous model
 * file. It then builds one DimensionDocumentType for each subfolder of the batch class sample
 * folder, plus one for each configured global document type, read from the global batch class
 * samples. getPageTypeSetForDoc gives each document type its page types by handing one
 * DimensionPageType per PageType value to LearnPage. The finished DimensionBatchClass is written
 * with Java serialization and the lock is released.
 */
package com.telrinex.dcma.classification.multidimensional.service.impl;

import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.TelrinexContext;
import com.telrinex.dcma.classification.multidimensional.learn.LearnPage;
import com.telrinex.dcma.classification.multidimensional.model.DimensionBatchClass;
import com.telrinex.dcma.classification.multidimensional.model.DimensionDocumentType;
import com.telrinex.dcma.classification.multidimensional.model.DimensionPageType;
import com.telrinex.dcma.classification.multidimensional.service.DimensionLearnService;
import com.telrinex.dcma.classification.multidimensional.util.LockUtil;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.constant.PageType;
import com.telrinex.dcma.da.domain.DocumentType;
import com.telrinex.dcma.da.domain.ServerLock;
import com.telrinex.dcma.da.service.ServerLockService;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.LockServiceOperations;
import com.telrinex.dcma.util.LockServiceTypes;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;

public class DimensionLearnServiceImpl implements DimensionLearnService
{

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(DimensionLearnServiceImpl.class);

	@Autowired
	private BatchSchemaService batchSchemaService;

	@Autowired
	private ServerLockService serverLockService;

	/**
	 * Returns true only after the model file is written and the lock released. Returns false when
	 * the lock is not granted, or when a non-lock error is caught and logged.
	 */
	@Override
	public boolean learnWeights(final String identifier, final List<DocumentType> globalDocumentTypes) throws DCMAException
	{
		boolean isLearned = false;
		LOGGER.debug("Learning for batch class: ", identifier);
		if (TelrinexStringUtil.isNullOrEmpty(identifier))
		{
			LOGGER.error("Batch Class Identifier NULL. Nothing to learn");
			throw new DCMAException("Batch Class Idnetifier is NULL.");
		}
		// The lock is keyed by this host's address, the learning service name, the batch class
		// identifier and the write operation.
		final ServerLock serverLock = new ServerLock(TelrinexContext.getHostAddress(),
				LockServiceTypes.DOCUMENT_MACHING_LEARNING.getServiceName(), identifier, LockServiceOperations.WRITE.getOperationName());
		try
		{
			// When another holder has the lock, nothing is deleted or learned and the method
			// returns false.
			if (LockUtil.lockBatchClass(serverLock, serverLockService))
			{
				// For identifier BC1 the model lives at <base folder>/BC1/BC1-dimensions.ser.
				final Path learnedFilePath = Paths.get(batchSchemaService.getBaseFolderLocation(), File.separator, identifier,
						File.separator, identifier + "-dimensions.ser");
				// Deleting before learning means a run that fails later leaves no model file for
				// this batch class, rather than the old one.
				deleteDimensionModel(learnedFilePath);
				final String searchSampleFolderPath = batchSchemaService.getSearchClassSamplePath(identifier, false);

				final DimensionBatchClass dimensionBatchClass = new DimensionBatchClass();
				final Set<DimensionDocumentType> docTypeSet = new HashSet<DimensionDocumentType>();
				final Path sampleFolderPath = Paths.get(searchSampleFolderPath);
				// With NOFOLLOW_LINKS, a symbolic link to a folder does not count as a directory,
				// so it also leads to the exception below.
				final boolean isDirectory = Files.isDirectory(sampleFolderPath, LinkOption.NOFOLLOW_LINKS);
				if (!isDirectory)
				{
					// The lock is released by the catch below before leaving, because nothing can
					// be learned without the sample folder.
					throw new DCMAException("No Sample Folder Present.");
				}
				final String[] documentNames = sampleFolderPath.toFile().list();
				for (String name : documentNames)
				{
					final Path path = Paths.get(searchSampleFolderPath, File.separator, name);
					// Only subfolders become document types; plain files and linked folders in the
					// sample folder are skipped.
					if (Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS))
					{
						docTypeSet.add(new DimensionDocumentType(name, getPageTypeSetForDoc(name, sampleFolderPath)));
					}
				}

				if (CollectionUtil.isEmpty(globalDocumentTypes))
				{
					LOGGER.info("There are no global documents configured for batch class: ", identifier);
				}
				else
				{
					// Global document types take their page samples from the global batch class
					// sample folder, not from this batch class.
					final Path globalBatchClassSamplePath = Paths.get(batchSchemaService.getSearchClassSamplePath(
							TelrinexContext.getGlobalBCIdentifier(), false));
					for (DocumentType documentType : globalDocumentTypes)
					{
						docTypeSet.add(new DimensionDocumentType(documentType.getName(), getPageTypeSetForDoc(documentType.getName(),
								globalBatchClassSamplePath)));
					}
				}
				dimensionBatchClass.setDocumentTypes(docTypeSet);
				serializeLearning(learnedFilePath, dimensionBatchClass);
				// Reached only when every step succeeded; failures release the lock in the catch
				// blocks instead.
				LockUtil.unLockBatchClass(serverLock, serverLockService);
				isLearned = true;
			}
		}
		catch (DCMAApplicationException dcmaApplicationException)
		{
			// A failing lock service call is rethrown to the caller, and no unlock is attempted on
			// this path.
			throw new DCMAException("Error occurred while acquiring lock or releasing lock on batch class: " + identifier,
					dcmaApplicationException);
		}
		catch (Exception exception)
		{
			// Any other failure is logged, the lock is released, and the method returns false
			// instead of throwing.
			LOGGER.error(exception, "Some ERROR occurred while learning.");
			try
			{
				LockUtil.unLockBatchClass(serverLock, serverLockService);
			}
			catch (DCMAApplicationException dcmaApplicationException)
			{
				// A failure to release the lock is ignored here.
			}

		}
		LOGGER.debug("Learning completed for Batch class: ", identifier);
		return isLearned;
	}

	/**
	 * Serializes the learn.
	 * 
	 * @param learnedFilePath {@link Path}
	 * @param dimensionBatchClass {@link DimensionBatchClass}
	 */
	private void serializeLearning(final Path learnedFilePath, final DimensionBatchClass dimensionBatchClass) throws DCMAException
	{
		// FileOutputStream creates or truncates the file, and try-with-resources closes both
		// streams even when writeObject fails.
		try (FileOutputStream fileOutputStream = new FileOutputStream(learnedFilePath.toString());
				ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);)
		{
			objectOutputStream.writeObject(dimensionBatchClass);
		}
		catch (IOException ioException)
		{
			LOGGER.error(ioException, "Failed to write object.");

			throw new DCMAException("Unable to serialize the learning.", ioException);
		}
	}

	/**
	 * @param documentTypeName {@link String}
	 * @param sampleFolderPath {@link Path}
	 * @return the learned page types of the document type
	 */
	private Set<DimensionPageType> getPageTypeSetForDoc(final String documentTypeName, final Path sampleFolderPath)
	{
		PageType[] pageTypes = PageType.values();
		// Sized for one entry per PageType value, since the loop adds exactly that many objects.
		final Set<DimensionPageType> dimensionPageTypes = new HashSet<>(pageTypes.length);
		DimensionPageType dimensionPageType = null;
		String pageTypeName = null;
		Path pageTypePath = null;
		for (PageType pageType : pageTypes)
		{
			pageTypeName = pageType.getPageType();
			// For document type Invoice and a page type named X, the path is <sample
			// folder>/Invoice/InvoiceX.
			pageTypePath = Paths.get(sampleFolderPath.toString(), File.separator, documentTypeName, documentTypeName + pageTypeName);
			dimensionPageType = new DimensionPageType(pageType, null, null, pageTypePath.toString());
			// The same instance is added to the set after learnPages returns, so whatever
			// learnPages records on it is kept in the model.
			LearnPage.learnPages(dimensionPageType, batchSchemaService);
			dimensionPageTypes.add(dimensionPageType);
		}
		return dimensionPageTypes;
	}

	/**
	 * Deletes the old file.
	 * 
	 * @param learnedFilePath {@link Path}
	 * @throws DCMAException If the deletion of the file fails
	 */
	private void deleteDimensionModel(final Path learnedFilePath) throws DCMAException
	{
		// With NOFOLLOW_LINKS, a symbolic link at this path counts as existing, and Files.delete
		// removes the link itself.
		if (Files.exists(learnedFilePath, LinkOption.NOFOLLOW_LINKS))
		{
			try
			{
				Files.delete(learnedFilePath);
			}
			catch (IOException ioException)
			{
				LOGGER.error(ioException, "Unable to delete old learn file.");
				throw new DCMAException("Unable to delete old learning", ioException);
			}
		}
	}
}
