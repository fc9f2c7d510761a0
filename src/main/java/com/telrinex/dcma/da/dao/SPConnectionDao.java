package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.SPConnection;

import java.util.List;

/**
 * This interface declares the methods that are used across different layers of the application to manage 
 * {@link SPConnection} objects. This class is used to access the information in non-cache database.  
 * It is used by EPO DB to perform SPConnection related DB operations.
 * 
 */
public interface SPConnectionDao extends CacheableDao<SPConnection> {

	/**
	 * This method is used to fetch the SPConnection information based on the Id.
	 * @param spConnectionId {@link long}
	 * @return SPConnection
	 */
	SPConnection getSPConnectionById(long spConnectionId);

	/**
	 * This method is used to fetch the SPConnection information based on the Name and BatchClass.
	 * 
	 * @param name {@link String}
	 * @param batchClass {@link BatchClass}
	 * @return SPConnection
	 */
	SPConnection getSPConnectionByNameAndBatchClass(String name, BatchClass batchClass);

	/**
	 * This method is used to fetch the loaded SPConnection information based on the Name and BatchClass.
	 * 
	 * @param name {@link String}
	 * @param batchClass {@link BatchClass}
	 * @return SPConnection
	 */
	SPConnection getLoadedSPConnectionByNameAndBatchClass(String name, BatchClass batchClass);

	/**
	 * This method is used to fetch the SPConnection list by a BatchClass.
	 * 
	 * @param batchClass {@link BatchClass}
	 * @return List<SPConnection>
	 */
	List<SPConnection> getAllSPConnectionsByBatchClass(BatchClass batchClass);

	/**
	 * This method is used to fetch the loaded SPConnection list by a BatchClass.
	 * 
	 * @param batchClass {@link BatchClass}
	 * @return List<SPConnection>
	 */
	List<SPConnection> getAllLoadedSPConnectionsByBatchClass(BatchClass batchClass);

	/**
	 * This method is used to fetch the complete SPConnection list.
	 * 
	 * @return  List<SPConnection>
	 */
	List<SPConnection> getAllSPConnections();

	/**
	 * This method is used to fetch the complete list of loaded SPConnection.
	 * 
	 * @return  List<SPConnection>
	 */
	List<SPConnection> getAllLoadedSPConnections();

	/**
	 * This method is used to insert an SPConnection instance to the DB.
	 * @param spConnection {@link SPConnection}
	 */
	void insertSPConnection(SPConnection spConnection);
	
	/**
	 * This method is used to update an SPConnection instance to the DB.
	 *
	 * @param spConnection {@link SPConnection}
	 */
	void updateSPConnection(SPConnection spConnection);
	
	/**
	 * This method is used to remove an SPConnection instance from the DB.
	 *
	 * @param spConnection {@link SPConnection}
	 */
	void removeSPConnection(SPConnection spConnection);
}
