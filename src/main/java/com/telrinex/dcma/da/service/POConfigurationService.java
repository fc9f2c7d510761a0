package com.telrinex.dcma.da.service;

import com.telrinex.dcma.da.domain.POConfiguration;

import java.util.List;
import java.util.Map;

/**
 * Service for the purchase order lines line items are matched against.
 */
public interface POConfigurationService {

	/**
	 * Fetches the lines of the purchase order whose number the given line carries.
	 * 
	 * @param poConfiguration {@link POConfiguration}
	 * @return {@link List} of {@link POConfiguration}
	 */
	List<POConfiguration> getListOfPo(POConfiguration poConfiguration);

	/**
	 * Fetches the lines whose properties equal the given values.
	 * 
	 * @param fieldValMap {@link Map} property name to value
	 * @return {@link List} of {@link POConfiguration}
	 */
	List<POConfiguration> findFilteredLineItem(Map<String, Object> fieldValMap);

	/**
	 * Fetches all lines.
	 * 
	 * @return {@link List} of {@link POConfiguration}
	 */
	List<POConfiguration> getAllPoList();
}
