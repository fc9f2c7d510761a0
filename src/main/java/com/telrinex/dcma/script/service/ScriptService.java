package com.telrinex.dcma.script.service;

import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.da.id.BatchInstanceID;

import org.springframework.context.SmartLifecycle;

/**
 * 
 * {@link ScriptService} interface for executing certain value type of scriptes on document results. It also supports executing application
 * generic scripts.
 * 
 *
 */
public interface ScriptService extends SmartLifecycle {

	/**
	 * 
	 * @param batch {@link BatchInstanceID}
	 * @param scriptType {@link String}
	 * @param category {@link String}
	 * @return Batch batch
	 * @throws DCMAException
	 */
	Batch executeScript(final BatchInstanceID batch, String scriptType, String category) throws DCMAException;

	/**
	 * 
	 * @param batch {@link BatchInstanceID}
	 * @param scriptType {@link String}
	 * @param category {@link String}
	 * @param envDir {@link String}
	 * @param environmentDirKey {@link String}
	 * @return Batch batch
	 * @throws DCMAException
	 */
	Batch executeScript(final BatchInstanceID batch, String scriptType, String category, String envDir, String environmentDirKey)
			throws DCMAException;

	/**
	 * Executes the script at server startup.
	 */
	void executeApplicationScript();

	/**
	 * 
	 * @param batch {@link Batch}
	 * @param scriptType {@link String}
	 * @param category {@link String}
	 * @return Batch batch
	 * @throws DCMAException
	 */
	Batch executeScript(Batch batch, String scriptType, String category, String metaFileLocation, String metaFileId)
			throws DCMAException;

	/**
	 * 
	 * @param batch {@link Batch}
	 * @param scriptType {@link String}
	 * @param category {@link String}
	 * @param envDir {@link String}
	 * @param environmentDirKey {@link String}
	 * @param isbackup {@link Boolean}
	 * @return Batch batch
	 * @throws DCMAException
	 */
	Batch executeScript(Batch batch, String scriptType, String category, String envDir, String environmentDirKey, boolean isbackup)
			throws DCMAException;

	/**
	 * 
	 * @param batch {@link Batch}
	 * @param scriptType {@link String}
	 * @param category {@link String}
	 * @param metaFileLocation {@link String}
	 * @param metaFileId {@link String}
	 * @param fileToBackup {@link Boolean}
	 * @param canoniclizeComponentName {@link String}
	 * @param scriptEngineType {@link Integer}
	 * @return batch {@link Batch}
	 * @throws DCMAException
	 */
	Batch executeScript(Batch batch, String scriptType, String category, String metaFileLocation, String metaFileId,
			boolean fileToBackup, String canoniclizeComponentName, int scriptEngineType) throws DCMAException;

}
