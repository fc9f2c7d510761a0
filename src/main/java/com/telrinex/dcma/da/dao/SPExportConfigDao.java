package com.telrinex.dcma.da.dao;

import com.telrinex.dcma.core.dao.CacheableDao;
import com.telrinex.dcma.da.domain.SPConnection;
import com.telrinex.dcma.da.domain.SPExportConfig;

import java.util.List;

/**
 * This interface declares the methods that are used across different layers of the application to
 * manage {@link SPExportConfig} objects. This class is used to access the information in non-cache database.
 * It is used by EPO DB to perform SPExportConfig related DB operations.
 * 
 */
public interface SPExportConfigDao extends CacheableDao<SPExportConfig> {

	/**
	 * This method is used to fetch the SPExportConfig list based on the SPConnection.
	 * 
	 * @param spConnection {@link SPConnection}
	 * @return List<SPExportConfig>
	 */
	List<SPExportConfig> getSPExportConfigBySPConnection(SPConnection spConnection);

	/**
	 * This method is used to fetch the SPExportConfig list based on the SPConnection.
	 * 
	 * @param spConnection {@link SPConnection}
	 * @return List<SPExportConfig>
	 */
	List<SPExportConfig> getLoadedSPExportConfigBySPConnection(SPConnection spConnection);

	/**
	 * This method is used to fetch the complete SPExportConfig list.
	 * 
	 * @return List<SPExportConfig>
	 */
	List<SPExportConfig> getAllSPExportConfig();

	/**
	 * This method is used to fetch the complete SPExportConfig list.
	 * 
	 * @return List<SPExportConfig>
	 */
	List<SPExportConfig> getAllLoadedSPExportConfig();
	
	/**
	 * This method is used to insert an SPExportConfig instance to the DB.
	 * @param spExportConfig {@link SPExportConfig}
	 */
	void insertSPExportConfig(SPExportConfig spExportConfig);

	/**
	 * This method is used to update an SPExportConfig instance in the DB.
	 * @param spExportConfig {@link SPExportConfig}
	 */
	void updateSPExportConfig(SPExportConfig spExportConfig);

	/**
	 * This method is used to remove an SPExportConfig instance from the DB.
	 *
	 * @param spExportConfig {@link SPExportConfig}
	 */
	void removeSPExportConfig(SPExportConfig spExportConfig);
}
