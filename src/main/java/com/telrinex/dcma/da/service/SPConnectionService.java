package com.telrinex.dcma.da.service;

import com.telrinex.dcma.core.exception.TelrinexServiceFailureException;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.SPConnection;

import java.util.List;

/**
 * Service for the SharePoint connections of batch classes. Failures are thrown as {@link
 * TelrinexServiceFailureException}; the Loaded lookups return the connections with their export configurations and
 * mappings initialised.
 */
public interface SPConnectionService {

	/**
	 * Fetches a connection by id.
	 * 
	 * @param id long
	 * @return {@link SPConnection}, or null when there is none
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	SPConnection getSPConnectionById(long id) throws TelrinexServiceFailureException;

	/**
	 * Fetches a connection of a batch class by its name.
	 * 
	 * @param name {@link String}
	 * @param batchClass {@link BatchClass}
	 * @return {@link SPConnection}, or null when there is none
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	SPConnection getSPConnectionByNameAndBatchClass(String name, BatchClass batchClass)
			throws TelrinexServiceFailureException;

	/**
	 * Fetches a connection of a batch class by its name, loaded.
	 * 
	 * @param name {@link String}
	 * @param batchClass {@link BatchClass}
	 * @return {@link SPConnection}, or null when there is none
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	SPConnection getLoadedSPConnectionByNameAndBatchClass(String name, BatchClass batchClass)
			throws TelrinexServiceFailureException;

	/**
	 * Fetches all connections.
	 * 
	 * @return {@link List} of {@link SPConnection}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPConnection> getAllSPConnections() throws TelrinexServiceFailureException;

	/**
	 * Fetches all connections, loaded.
	 * 
	 * @return {@link List} of {@link SPConnection}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPConnection> getAllLoadedSPConnections() throws TelrinexServiceFailureException;

	/**
	 * Saves a new connection.
	 * 
	 * @param spConnection {@link SPConnection}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	void insertSPConnection(SPConnection spConnection) throws TelrinexServiceFailureException;

	/**
	 * Saves a new or changed connection.
	 * 
	 * @param spConnection {@link SPConnection}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	void updateSPConnection(SPConnection spConnection) throws TelrinexServiceFailureException;

	/**
	 * Deletes a connection.
	 * 
	 * @param spConnection {@link SPConnection}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	void removeSPConnection(SPConnection spConnection) throws TelrinexServiceFailureException;

	/**
	 * Fetches the connections of a batch class.
	 * 
	 * @param batchClass {@link BatchClass}
	 * @return {@link List} of {@link SPConnection}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPConnection> getAllSPConnectionsByBatchClass(BatchClass batchClass) throws TelrinexServiceFailureException;

	/**
	 * Fetches the connections of a batch class, loaded.
	 * 
	 * @param batchClass {@link BatchClass}
	 * @return {@link List} of {@link SPConnection}
	 * @throws TelrinexServiceFailureException when the data access fails
	 */
	List<SPConnection> getAllLoadedSPConnectionsByBatchClass(BatchClass batchClass) throws TelrinexServiceFailureException;
}
