package com.telrinex.dcma.nuance.jni;

import com.telrinex.dcma.advanced.barcode.BarcodeType;
import com.telrinex.dcma.nuance.common.NuanceBarcodeJNIOutput;
import com.telrinex.dcma.nuance.common.NuanceBarcodeReaderRegionType;
import com.telrinex.dcma.nuance.common.NuanceBarcodeReaderType;
import com.telrinex.dcma.zxing.ZxingBarcodeReader;
import com.telrinex.dcma.zxing.common.ZxingReaderRegion;
import com.telrinex.dcma.zxing.common.ZxingReaderRegionType;
import com.telrinex.dcma.zxing.common.ZxingReaderResult;
import com.telrinex.dcma.zxing.common.ZxingReaderType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Stand-in for the Nuance barcode engine's JNI library (proprietary; not available here). It reads the barcodes of the
 * asked types with ZXing, translating the engine's type names through BarcodeType, and answers in the engine's output
 * form. The licence file is passed on by the caller and not read.
 */
public class NuanceBarcodeWrapper {

	/**
	 * @param filePath {@link String} the page image
	 * @param licenseFile {@link String} the engine's licence file (not read by this stand-in)
	 * @param regionTypes {@link List} the regions and the types read in each
	 * @return {@link List} the barcodes read
	 * @throws Exception if the image cannot be read
	 */
	public List<NuanceBarcodeJNIOutput> readBarcode(final String filePath, final String licenseFile,
			final List<NuanceBarcodeReaderRegionType> regionTypes) throws Exception {
		final List<NuanceBarcodeJNIOutput> outputs = new ArrayList<NuanceBarcodeJNIOutput>();
		for (final NuanceBarcodeReaderRegionType regionType : regionTypes) {
			final EnumSet<ZxingReaderType> zxingTypes = EnumSet.noneOf(ZxingReaderType.class);
			final List<NuanceBarcodeReaderType> nuanceTypes = new ArrayList<NuanceBarcodeReaderType>(regionType.getReaderTypes1D());
			nuanceTypes.addAll(regionType.getReaderTypes2D());
			for (final NuanceBarcodeReaderType nuanceType : nuanceTypes) {
				final BarcodeType barcodeType = BarcodeType.getReaderTypeForNuance(nuanceType.getName());
				final ZxingReaderType zxingType = null == barcodeType ? null : ZxingReaderType.getReaderType(barcodeType.getZxingName());
				if (null != zxingType) {
					zxingTypes.add(zxingType);
				}
			}
			if (!zxingTypes.isEmpty()) {
				final List<ZxingReaderRegionType> zxingRegions = new ArrayList<ZxingReaderRegionType>(1);
				zxingRegions.add(new ZxingReaderRegionType(ZxingReaderRegion.getZxingReaderRegionByName(regionType.getRegion().getName()),
						zxingTypes));
				for (final ZxingReaderResult result : new ZxingBarcodeReader().readBarcode(filePath, zxingRegions)) {
					final BarcodeType barcodeType = BarcodeType.getReaderTypeForZxing(result.getBarcodeType().getDescription());
					outputs.add(new NuanceBarcodeJNIOutput(result.getTexts(), (int) result.getX0Cord(), (int) result.getY0Cord(),
							(int) result.getWidth(), (int) result.getHeight(), NuanceBarcodeReaderType.getReaderType(
									barcodeType.getNuanceName()).getCode(), regionType.getRegion().getCode()));
				}
			}
		}
		return outputs;
	}
}
