package com.telrinex.dcma.idm.service.impl;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.idm.domain.UploadedItem;
import com.telrinex.dcma.idm.service.UploadService;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.infor.daf.icp.CMException;
import com.infor.daf.icp.CMItem;
import com.infor.daf.icp.Connection;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Uploads the items of a batch to IDM, and copies the BOD XML files of a batch to the folder export's folder.
 */
public class UploadServiceImpl implements UploadService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(UploadServiceImpl.class);

	/**
	 * Adds each item to IDM over the connection, in list order; the first refusal stops the upload.
	 * 
	 * @param uploadedItemsList {@link List} of {@link UploadedItem} the items
	 * @param conn {@link Connection} an open connection
	 * @throws DCMAException if there is no connection or IDM refuses an item
	 */
	@Override
	public void uploadCMItems(final List<UploadedItem> uploadedItemsList, final Connection conn) throws DCMAException {
		if (null == conn) {
			throw new DCMAException("No connection to IDM to upload the items.");
		}
		for (final UploadedItem uploadedItem : uploadedItemsList) {
			final CMItem cmItem = uploadedItem.getCmItem();
			try {
				cmItem.add(conn);
				LOGGER.info("Item added to IDM with PID ", cmItem.getPid());
			} catch (final CMException cmException) {
				LOGGER.error(cmException, "Unable to add an item to IDM.");
				throw new DCMAException(TelrinexStringUtil.concatenate("Unable to add an item to IDM: ", cmException.getMessage()),
						cmException);
			}
		}
	}

	/**
	 * Copies the BOD XML files into &lt;folderPath&gt;/&lt;batch instance identifier&gt;/, replacing files of the same
	 * name.
	 * 
	 * @param bodXMLPaths {@link List} of {@link String} paths of the BOD XML files
	 * @param folderPath {@link String} the folder export's folder
	 * @param batchInstanceIdentifier {@link String} the batch instance
	 * @throws DCMAException if a BOD XML file does not exist or cannot be copied
	 */
	@Override
	public void uploadBODXmls(final List<String> bodXMLPaths, final String folderPath, final String batchInstanceIdentifier)
			throws DCMAException {
		final File batchFolder = new File(folderPath, batchInstanceIdentifier);
		for (final String bodXMLPath : bodXMLPaths) {
			final File bodXml = new File(bodXMLPath);
			if (!bodXml.isFile()) {
				throw new DCMAException(TelrinexStringUtil.concatenate("No BOD XML file ", bodXMLPath));
			}
			try {
				FileUtils.copyFile(bodXml, new File(batchFolder, bodXml.getName()));
			} catch (final IOException ioException) {
				throw new DCMAException(TelrinexStringUtil.concatenate("Unable to copy ", bodXMLPath, " to ", batchFolder.getPath()),
						ioException);
			}
		}
		LOGGER.info(bodXMLPaths.size(), " BOD XML files copied to ", batchFolder.getPath());
	}
}
