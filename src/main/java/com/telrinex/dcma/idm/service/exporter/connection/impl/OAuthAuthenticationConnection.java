package com.telrinex.dcma.idm.service.exporter.connection.impl;

import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.idm.constant.IDMConstants;
import com.telrinex.dcma.idm.service.configuration.IDMPluginProperties;
import com.telrinex.dcma.idm.service.exporter.connection.IDMConnection;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.infor.daf.icp.CMException;
import com.infor.daf.icp.Connection;

import java.io.File;

/**
 * Connection to IDM through the ION API (OAuth): the ICP client signs in with the batch instance's copy of the batch
 * class's ION API file (.ionapi), which the export puts in /properties/&lt;batch instance&gt;/&lt;ION folder&gt;/. The
 * connection is opened for each borrow and closed on release; it is not pooled.
 */
public class OAuthAuthenticationConnection implements IDMConnection {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(OAuthAuthenticationConnection.class);

	/**
	 * Gives the name of the ION folder.
	 */
	private final BatchSchemaService batchSchemaService;

	/**
	 * @param batchSchemaService {@link BatchSchemaService} gives the name of the ION folder
	 */
	public OAuthAuthenticationConnection(final BatchSchemaService batchSchemaService) {
		this.batchSchemaService = batchSchemaService;
	}

	/**
	 * Opens a connection with the batch instance's ION API file (configuration idm.ion.file).
	 * 
	 * @param idmPluginProperties {@link IDMPluginProperties} the batch's IDM export configuration
	 * @param batchInstanceIdentifier {@link String} the batch instance
	 * @return {@link Connection} the open connection, or null with null properties
	 * @throws CMException if the ION API sign-in or the connection fails
	 */
	@Override
	public Connection borrowConnection(final IDMPluginProperties idmPluginProperties, final String batchInstanceIdentifier)
			throws Exception {
		Connection connection = null;
		if (null != idmPluginProperties) {
			final String ionFolderName = null != batchSchemaService.getInforIONFolderName() ? batchSchemaService
					.getInforIONFolderName().trim() : IDMConstants.DEFAULT_ION_FOLDER_NAME;
			final String ionApiFile = TelrinexStringUtil.concatenate(File.separator, IDMConstants.PROPERTIES_FOLDER,
					File.separator, batchInstanceIdentifier, File.separator, ionFolderName, File.separator,
					idmPluginProperties.getConfigurationValue(IDMPluginProperties.IDMPluginConfiguration.ION_API_FILE));
			LOGGER.info("Connecting to IDM with the ION API file ", ionApiFile);
			connection = new Connection(ionApiFile);
			connection.connect();
		}
		return connection;
	}

	/**
	 * Closes the connection.
	 * 
	 * @param connection {@link Connection} a connection borrowed from this object
	 */
	@Override
	public void releaseConnection(final Connection connection) {
		LOGGER.info("Releasing ION API connection");
		try {
			connection.disconnect();
		} catch (final CMException cmException) {
			LOGGER.error(cmException, "Error closing connection.");
		}
	}
}
