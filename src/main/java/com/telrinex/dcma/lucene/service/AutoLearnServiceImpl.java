package com.telrinex.dcma.lucene.service;

import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.classification.multidimensional.service.DimensionLearnService;
import com.telrinex.dcma.da.service.BatchClassService;
import com.telrinex.dcma.da.service.DocumentTypeService;
import com.telrinex.dcma.lucene.LuceneEngine;
import com.telrinex.dcma.lucene.constants.LuceneConstants;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * AutoLearnServiceImpl contains methods for initiating auto-learning of batch instances.
 */
public class AutoLearnServiceImpl implements AutoLearnService {

	/**
	 * The Telrinex logger for auto learn service.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(AutoLearnServiceImpl.class);

	/**
	 * Pool size for Auto Learn threads.
	 */
	private int autoLearnthreadPoolSize = 10;

	/**
	 * ExecutorService autoLearnthreadPool used for AutoLearnThread threads.
	 */
	private static ExecutorService autoLearnthreadPool = null;

	/**
	 * BatchSchemaService having batchSchemaService as an instance used to autowired batchSchemaService.
	 */
	@Autowired
	private BatchSchemaService batchSchemaService;

	/**
	 * BatchClassService having batchClassService as an instance used to autowired batchClassService.
	 */
	@Autowired
	private BatchClassService batchClassService;

	/**
	 * DocumentTypeService having documentTypeService as an instance used to autowired documentTypeService.
	 */
	@Autowired
	private DocumentTypeService documentTypeService;

	/**
	 * LuceneEngine having luceneEngine as an instance used to autowired luceneEngine.
	 */
	@Autowired
	private LuceneEngine luceneEngine;

	/**
	 * Dimension Learn service instance.
	 */
	@Autowired
	private DimensionLearnService dimensionLearnService;

	/**
	 * @param learnFilesFolderName String
	 */
	@Override
	public void initiateAutoLearning(final String learnFilesFolderName) {
		if (null != learnFilesFolderName) {
			LOGGER.info("Inside Auto learn Service Impl initiateAutoLearning method . LearnFilesFolderName is  "
					+ learnFilesFolderName);
			// The pool is static, so every instance of this class shares it. It is created on
			// first use and created again after cleanUp has shut it down, so a later call still
			// gets a running pool.
			intilaiseAutoLearnThreadPool();
			final AutoLearnThread autoLearnThread = new AutoLearnThread(learnFilesFolderName, batchSchemaService, batchClassService,
					documentTypeService, luceneEngine, dimensionLearnService);
			// At most autoLearnthreadPoolSize (10) folders are learned at the same time, those of one
			// batch class one after another. Further submissions wait in the pool's queue until a thread is free.
			// execute, not submit: the queue then holds the threads themselves, which cleanUp reads back.
			autoLearnthreadPool.execute(autoLearnThread);
			LOGGER.info("Auto Learning Thread has been created & submitted for the LearnFilesFolderName :", learnFilesFolderName);
		} else {
			LOGGER.error("Inside Auto learn Service Impl initiateAutoLearning method . LearnFilesFolderName is NULL or User Role is Empty ");
		}
	}

	/**
	 * Thread Pool initialization.
	 */
	private void intilaiseAutoLearnThreadPool() {

		synchronized (AutoLearnServiceImpl.class) {
			if (null == autoLearnthreadPool || autoLearnthreadPool.isShutdown()) {
				autoLearnthreadPool = Executors.newFixedThreadPool(autoLearnthreadPoolSize);
				LOGGER.info("Auto Learn Thread Pool Initialized with Pool size :", autoLearnthreadPoolSize);
			}
		}

	}

	/**
	 * Here, the Pre Destroy Method is used to clean up the Auto Learn thread Pool on application shutdown.
	 */
	@PreDestroy
	public void cleanUp() {
		LOGGER.info("Shutting Down Auto Learn Thread Pool.");
		if (null != autoLearnthreadPool && !autoLearnthreadPool.isShutdown()) {
			// shutdownNow interrupts learning that is already running and returns the tasks that
			// never started. The folders of those tasks stay on disk, so learnFilesOnServerUp
			// submits them again on the next start.
			final List<Runnable> waitingThreads = autoLearnthreadPool.shutdownNow();
			if (!CollectionUtil.isEmpty(waitingThreads)) {
				final Iterator<Runnable> waitingThreadsIterator = waitingThreads.iterator();
				AutoLearnThread runnable = null;
				while (waitingThreadsIterator.hasNext()) {
					runnable = (AutoLearnThread) waitingThreadsIterator.next();
					LOGGER.error("Auto Learning is not done for LearnFilesFolderName   ", runnable.getLearnFilesFolderName(),
							" due to server shutdown");
				}
			}
		}
	}

	/*
	 * This method is called, on start-up of server. It checks whether the files to learn folder has any folders to learn. For each one
	 * found, learning is initiated.
	 */
	@Override
	public void learnFilesOnServerUp() {

		if (null != batchSchemaService) {
			LOGGER.info("Auto Learning initiated on Server Up");
			final String filesToLearnFolderPath = TelrinexStringUtil.concatenate(batchSchemaService.getBaseFolderLocation(),
					File.separator, LuceneConstants.LEARN_FILE_FOLDER_NAME);
			final File filesToLearnFolder = new File(filesToLearnFolderPath);
			// The folder is expected at <base folder location>/files_to_learn. It is not created
			// here, only reported when it is absent.
			if (filesToLearnFolder.exists()) {
				final String[] learnFolders = filesToLearnFolder.list();
				final int filesToLearn = learnFolders.length;
				LOGGER.info("Number of Files to be learned on Server Up is  " + filesToLearn);
				if (filesToLearn > 0) {
					for (final String learnFolder : learnFolders) {
						final File learnFolderFile = new File(TelrinexStringUtil.concatenate(filesToLearnFolderPath, File.separator,
								learnFolder));
						// Only subdirectories are submitted, and loose files at this level are
						// skipped. The bare folder name is passed on, not a path, and the thread
						// rebuilds the path from the base folder location.
						if (learnFolderFile.isDirectory()) {
							initiateAutoLearning(learnFolder);
						}
					}
				}
			} else {
				LOGGER.error("Files To Learn folder doesn't exist in sharedfolder . Please create empty folder in shared Folder named as "
						+ LuceneConstants.LEARN_FILE_FOLDER_NAME);
			}
		} else {
			LOGGER.error("Batch Schema Service is found null while Machine learning files on server up in Auto Service Impl.");

		}
	}

}
