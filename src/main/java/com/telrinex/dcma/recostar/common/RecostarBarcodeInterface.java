package com.telrinex.dcma.recostar.common;

import com.telrinex.dcma.core.RecostarException;

import java.util.List;

/**
 * Reads the barcodes of a page image with the RecoStar engine.
 */
public interface RecostarBarcodeInterface {

	/**
	 * @param count int number of the read, which names its temporary project and batch files
	 * @param batchInstanceIdentifier {@link String} the batch instance, or null
	 * @param rspFilePath {@link String} the RSP project file the read starts from
	 * @param filePath {@link String} the page image
	 * @param readerRegionTypes {@link List} the regions and the barcode types read in each
	 * @return {@link List} the barcodes read
	 * @throws RecostarException if the project, batch or result files cannot be made or read
	 */
	List<RecostarBarcodeReaderResult> readBarcode(int count, String batchInstanceIdentifier, String rspFilePath, String filePath,
			List<RecostarBarcodeReaderRegionType> readerRegionTypes) throws RecostarException;
}
