package com.telrinex.dcma.box.service.impl;

import com.telrinex.dcma.batch.service.PluginPropertiesService;
import com.telrinex.dcma.box.BoxExportPlugin;
import com.telrinex.dcma.box.BoxExportPluginConfigs;
import com.telrinex.dcma.box.constant.BoxConstants;
import com.telrinex.dcma.box.service.BoxPluginService;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.annotation.PostProcess;
import com.telrinex.dcma.core.annotation.PreProcess;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.id.BatchInstanceID;
import com.telrinex.dcma.util.BackUpFileService;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.util.Assert;

/**
 * The Box export plug-in (BOX_PLUGIN): when its switch box.switch is ON, sends the documents of a batch instance to Box
 * through {@link BoxExportPlugin}.
 */
public class BoxPluginServiceImpl implements BoxPluginService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(BoxPluginServiceImpl.class);

	@Autowired
	private BoxExportPlugin boxExportPlugin;

	@Autowired
	@Qualifier("batchInstancePluginPropertiesService")
	private PluginPropertiesService pluginPropertiesService;

	/**
	 * Backs up the batch before the export.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkflow {@link String}
	 */
	@PreProcess
	public void preProcess(final BatchInstanceID batchInstanceID, final String pluginWorkflow) {
		Assert.notNull(batchInstanceID);
		BackUpFileService.backUpBatch(batchInstanceID.getID());
	}

	/**
	 * Copies the batch XML for the workflow step after the export.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param pluginWorkflow {@link String}
	 */
	@PostProcess
	public void postProcess(final BatchInstanceID batchInstanceID, final String pluginWorkflow) {
		Assert.notNull(batchInstanceID);
		BackUpFileService.copyBatchXML(batchInstanceID.getID(), pluginWorkflow);
	}

	/**
	 * Sends the documents of the batch instance to Box when the switch is ON; otherwise only logs.
	 * 
	 * @param batchInstanceID {@link BatchInstanceID}
	 * @param workflow {@link String}
	 * @throws DCMAException if the export fails, also when Box refuses a request
	 */
	@Override
	public void sendToBox(final BatchInstanceID batchInstanceID, final String workflow) throws DCMAException {
		final String batchInstanceIdentifier = batchInstanceID.getID();
		final String switchValue = pluginPropertiesService.getPropertyValue(batchInstanceIdentifier,
				BoxConstants.BOX_PLUGIN_NAME, BoxExportPluginConfigs.BOX_SWITCH);
		if (BoxConstants.SWITCH_ON.equalsIgnoreCase(switchValue)) {
			try {
				boxExportPlugin.sendToBoxUsingPlugin(batchInstanceIdentifier);
			} catch (final DCMAApplicationException | RuntimeException exception) {
				LOGGER.error(exception, "Box export failed for batch instance ", batchInstanceIdentifier);
				throw new DCMAException(exception.getMessage(), exception);
			}
		} else {
			LOGGER.info("Box export switch is OFF for batch instance ", batchInstanceIdentifier, ". Nothing is sent to Box.");
		}
	}
}
