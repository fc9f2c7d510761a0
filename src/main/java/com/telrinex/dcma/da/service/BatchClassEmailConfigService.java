package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.BatchClassEmailConfiguration;

import java.util.List;

/**
 * Service of the mail accounts the mail import reads.
 */
public interface BatchClassEmailConfigService {

	/**
	 * @return {@link List} of all {@link BatchClassEmailConfiguration}s, enabled or not
	 */
	List<BatchClassEmailConfiguration> getAllEmailConfigs();
}
