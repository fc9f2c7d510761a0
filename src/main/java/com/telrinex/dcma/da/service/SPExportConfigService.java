package com.telrinex.dcma.da.service;

import com.telrinex.dcma.core.exception.TelrinexServiceFailureException;
import com.telrinex.dcma.da.domain.SPConnection;
import com.telrinex.dcma.da.domain.SPExportConfig;

import java.util.List;

/**
 * Service for the SharePoint export configurations. Failures are thrown as {@link TelrinexServiceFailureException};
 * the Loaded lookups return the configurations with their document type and metadata mappings initialised.
 */
public interface SPExportConfigService {

	/**
	 * Fetches the configurations of a connection.
	 * 
	 * @param spConnection {@link SPConnection}
	 * @return {@link List} of {@link SPExportConfig}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPExportConfig> getSPExportConfigBySPConnection(SPConnection spConnection) throws TelrinexServiceFailureException;

	/**
	 * Fetches the configurations of a connection, loaded.
	 * 
	 * @param spConnection {@link SPConnection}
	 * @return {@link List} of {@link SPExportConfig}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPExportConfig> getLoadedSPExportConfigBySPConnection(SPConnection spConnection)
			throws TelrinexServiceFailureException;

	/**
	 * Fetches all configurations.
	 * 
	 * @return {@link List} of {@link SPExportConfig}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPExportConfig> getAllSPExportConfig() throws TelrinexServiceFailureException;

	/**
	 * Fetches all configurations, loaded.
	 * 
	 * @return {@link List} of {@link SPExportConfig}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPExportConfig> getAllLoadedSPExportConfig() throws TelrinexServiceFailureException;

	/**
	 * Saves a new configuration.
	 * 
	 * @param spConfig {@link SPExportConfig}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	void insertSPExportConfig(SPExportConfig spConfig) throws TelrinexServiceFailureException;

	/**
	 * Saves a new or changed configuration.
	 * 
	 * @param spConfig {@link SPExportConfig}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	void updateSPExportConfig(SPExportConfig spConfig) throws TelrinexServiceFailureException;

	/**
	 * Deletes a configuration.
	 * 
	 * @param spConfig {@link SPExportConfig}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	void removeSPExportConfig(SPExportConfig spConfig) throws TelrinexServiceFailureException;
}
