/*
 * Entry point for row detection; it builds a new RowExtractor for each call and returns the
 * indexes of rows classified as valid.
 */
package com.telrinex.dcma.tableextraction.machine;

import com.telrinex.dcma.common.TableLineDataCarrier;
import com.telrinex.dcma.core.exception.DCMAApplicationException;

import java.util.List;

public class BatchExtractor {

	public static List<Integer> detectRows(List<TableLineDataCarrier> listOfRows, String outputDirectoryPath, String rowFeatureFolderPath)
			throws DCMAApplicationException {
		RowExtractor extractor = new RowExtractor();
		// The feature folder is passed as the model folder, ahead of the output directory.
		return extractor.extract(rowFeatureFolderPath, outputDirectoryPath, listOfRows);
	}
}
