package com.telrinex.dcma.batch.service.impl;

import org.springframework.stereotype.Service;

/**
 * The plug-in configuration of a batch class, for callers that work on a batch class rather than on a batch
 * instance (tests of the configuration, web services, learning).
 */
@Service("batchClassPluginPropertiesService")
public class BatchClassPluginPropertiesService extends AbstractPluginPropertiesService {

	/**
	 * @param batchClassIdentifier {@link String} e.g. BC1
	 * @return {@link String} the same identifier
	 */
	@Override
	protected String getBatchClassIdentifier(final String batchClassIdentifier) {
		return batchClassIdentifier;
	}
}
