package com.telrinex.dcma.bytescout.common;

import java.util.EnumSet;
import java.util.List;

/**
 * {@link ByteScoutInterface} is used to define methods which would be used while reading barcode. This interface will be used on
 * implementing classes.
 */
public interface ByteScoutInterface {

	/**
	 * To read barcode using set barcode readers.
	 * 
	 * @param filePath {@link String}
	 * @return {@link List}<{@link BarcodeReaderResult}>
	 */
	List<BarcodeReaderResult> readBarcode(String filePath) throws ByteScoutException;

	/**
	 * To fetch barcodes of the given reader types.
	 * 
	 * @param filePath {@link String}
	 * @param readerTypes {@link EnumSet}
	 * @return {@link List}<{@link BarcodeReaderResult}>
	 */
	List<BarcodeReaderResult> readBarcode(String filePath, EnumSet<BarcodeReaderType> readerTypes)
			throws ByteScoutException;

	/**
	 * To fetch barcodes based on the regions and types of barcodes that you want to read.
	 * 
	 * @param filePath {@link String}
	 * @param regions {@link List}<{@link BarcodeReaderRegionType}>
	 * @return {@link List}<{@link BarcodeReaderResult}>
	 */
	List<BarcodeReaderResult> readBarcode(String filePath, List<BarcodeReaderRegionType> regions) throws ByteScoutException;
}
