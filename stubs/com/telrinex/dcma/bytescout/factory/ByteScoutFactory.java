package com.telrinex.dcma.bytescout.factory;

import com.telrinex.dcma.bytescout.common.BarcodeReaderRegionType;
import com.telrinex.dcma.bytescout.common.BarcodeReaderResult;
import com.telrinex.dcma.bytescout.common.BarcodeReaderType;
import com.telrinex.dcma.bytescout.common.ByteScoutException;
import com.telrinex.dcma.bytescout.common.ByteScoutInterface;
import com.telrinex.dcma.bytescout.common.ByteScoutType;

import java.util.EnumSet;
import java.util.List;

/**
 * Stand-in for the ByteScout BarCode Reader SDK (proprietary; its Java library and JNI DLL are not available here). The
 * SDK reads only under a valid registration, which this installation cannot have: every reader it hands out refuses.
 */
public final class ByteScoutFactory {

	private ByteScoutFactory() {
	}

	/**
	 * @param byteScoutType {@link ByteScoutType} the SDK's Java library or its JNI DLL
	 * @param nativeDirectory {@link String} folder of the DLL, or null
	 * @param registrationName {@link String} the registration name
	 * @param registrationKey {@link String} the registration key
	 * @return {@link ByteScoutInterface} a reader that refuses, as the SDK does without a valid registration
	 */
	public static ByteScoutInterface getByteScoutWrapper(final ByteScoutType byteScoutType, final String nativeDirectory,
			final String registrationName, final String registrationKey) {
		return new ByteScoutInterface() {

			@Override
			public List<BarcodeReaderResult> readBarcode(final String filePath) throws ByteScoutException {
				throw new ByteScoutException("The barcode SDK is not registered.");
			}

			@Override
			public List<BarcodeReaderResult> readBarcode(final String filePath, final EnumSet<BarcodeReaderType> readerTypes)
					throws ByteScoutException {
				throw new ByteScoutException("The barcode SDK is not registered.");
			}

			@Override
			public List<BarcodeReaderResult> readBarcode(final String filePath, final List<BarcodeReaderRegionType> regions)
					throws ByteScoutException {
				throw new ByteScoutException("The barcode SDK is not registered.");
			}
		};
	}
}
