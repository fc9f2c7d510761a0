package com.telrinex.dcma.datasynchronize.service;

/**
 * Interface provides service methods for generating checksum for tables.
 */
public interface DataSynchronizationService {

	/**
	 * Method to generate checksum for each table.
	 */
	void generateChecksums();
}
