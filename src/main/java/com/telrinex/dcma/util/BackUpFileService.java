package com.telrinex.dcma.util;

import com.telrinex.dcma.batch.constant.BatchConstants;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.TelrinexContext;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies of a batch instance's batch XML (&lt;base&gt;/&lt;id&gt;/&lt;id&gt;_batch.xml) that plug-ins make around
 * their work, in the same folder: the backup &lt;id&gt;_batch_bak.xml made before a plug-in changes the batch, and
 * &lt;id&gt;_batch_&lt;plug-in workflow&gt;.xml kept after a workflow step. A copy replaces an older one of the same
 * name. The batch base folder comes from the BatchSchemaService bean of the application's Spring context.
 */
public final class BackUpFileService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(BackUpFileService.class);

	private BackUpFileService() {
	}

	/**
	 * Copies the batch XML to &lt;id&gt;_batch_bak.xml beside it. A failure is logged, and the plug-in goes on.
	 * 
	 * @param batchInstanceIdentifier {@link String} e.g. BI1
	 */
	public static void backUpBatch(final String batchInstanceIdentifier) {
		copyBatchXmlTo(batchInstanceIdentifier, TelrinexStringUtil.concatenate(batchInstanceIdentifier,
				BatchConstants.BATCH_XML_BACKUP_SUFFIX));
	}

	/**
	 * Copies the batch XML to &lt;id&gt;_batch_&lt;pluginWorkflow&gt;.xml beside it, e.g. BI1_batch_FUZZYDB.xml. A
	 * failure is logged, and the workflow goes on.
	 * 
	 * @param batchInstanceIdentifier {@link String} e.g. BI1
	 * @param pluginWorkflow {@link String} name of the workflow step that has just run
	 */
	public static void copyBatchXML(final String batchInstanceIdentifier, final String pluginWorkflow) {
		copyBatchXmlTo(batchInstanceIdentifier, TelrinexStringUtil.concatenate(batchInstanceIdentifier,
				BatchConstants.BATCH_XML_STEP_COPY_INFIX, pluginWorkflow, BatchConstants.XML_EXTENSION));
	}

	private static void copyBatchXmlTo(final String batchInstanceIdentifier, final String copyName) {
		final File batchFolder = new File(TelrinexContext.get(BatchSchemaService.class).getBaseFolderLocation(),
				batchInstanceIdentifier);
		final File batchXmlFile = new File(batchFolder, TelrinexStringUtil.concatenate(batchInstanceIdentifier,
				BatchConstants.BATCH_XML_SUFFIX));
		final File copyFile = new File(batchFolder, copyName);
		try {
			Files.copy(batchXmlFile.toPath(), copyFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
			LOGGER.info("Copied ", batchXmlFile.getPath(), " to ", copyFile.getName());
		} catch (final IOException ioException) {
			LOGGER.error(ioException, "Unable to copy ", batchXmlFile.getPath(), " to ", copyFile.getName());
		}
	}
}
