package com.telrinex.dcma.batch.service.impl;

import com.telrinex.dcma.da.service.BatchInstanceService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The plug-in configuration for a batch instance: that of the batch class the batch instance is processed under.
 */
@Service("batchInstancePluginPropertiesService")
public class BatchInstancePluginPropertiesService extends AbstractPluginPropertiesService {

	@Autowired
	private BatchInstanceService batchInstanceService;

	/**
	 * @param batchInstanceIdentifier {@link String} e.g. BI1
	 * @return {@link String} identifier of the batch instance's batch class, or null when there is no such batch
	 *         instance
	 */
	@Override
	protected String getBatchClassIdentifier(final String batchInstanceIdentifier) {
		return batchInstanceService.getBatchClassIdentifier(batchInstanceIdentifier);
	}
}
