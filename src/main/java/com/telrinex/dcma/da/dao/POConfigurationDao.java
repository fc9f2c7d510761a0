package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.da.domain.POConfiguration;

import java.util.List;
import java.util.Map;

/**
 * This interface declares the methods that are used across different layers of the application to manage POConfiguration objects.
 * This class is used to access the information in non-cache database. It is used by EPO DB to perform POConfiguration related DB
 * operations.
 * 
 * 
 */
public interface POConfigurationDao {

	/**
	 * This method is used to fetch the PO list from the PO configuration table.
	 * 
	 * @param poConfiguration POConfiguration
	 * @return List<POConfiguration>
	 */
	List<POConfiguration> getListOfPo(POConfiguration poConfiguration);

	/**
	 * This method is used to get all the unique PO list from the PO configuration table.
	 * 
	 * @return List<POConfiguration>
	 */
	List<POConfiguration> getAllPoList();

	/**
	 * This method is used to get filtered PO line items from PO configuration table based on the PO Number passed.
	 * 
	 * @param filterParametre {@link Map}
	 * @return List<POConfiguration>
	 */
	List<POConfiguration> findFilteredLineItem(Map<String, Object> filterParametre);
}
