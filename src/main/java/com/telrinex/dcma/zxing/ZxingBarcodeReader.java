package com.telrinex.dcma.zxing;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.telrinex.dcma.zxing.common.ZxingException;
import com.telrinex.dcma.zxing.common.ZxingReaderRegionType;
import com.telrinex.dcma.zxing.common.ZxingReaderResult;
import com.telrinex.dcma.zxing.common.ZxingReaderType;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Reads the barcodes of a page image with ZXing: every barcode of the types asked for in each region, with its place on the
 * page.
 */
public class ZxingBarcodeReader {

	/**
	 * @param filePath {@link String} the page image
	 * @param regionTypes {@link List} the regions and the barcode types read in each
	 * @return {@link List} the barcodes read
	 * @throws ZxingException if the image cannot be read
	 */
	public List<ZxingReaderResult> readBarcode(final String filePath, final List<ZxingReaderRegionType> regionTypes)
			throws ZxingException {
		final List<ZxingReaderResult> results = new ArrayList<ZxingReaderResult>();
		final BufferedImage image;
		try {
			image = ImageIO.read(new File(filePath));
		} catch (final IOException ioException) {
			throw new ZxingException("Unable to read the image " + filePath, ioException);
		}
		if (null == image) {
			throw new ZxingException("No image reader for " + filePath, null);
		}
		for (final ZxingReaderRegionType regionType : regionTypes) {
			// the part of the page the region's quarters cover: 9 holds the left ones, 3 the top, 6 the right, 12 the bottom
			final int code = regionType.getRegion().getCode();
			final int left = 0 == (code & 9) ? image.getWidth() / 2 : 0;
			final int top = 0 == (code & 3) ? image.getHeight() / 2 : 0;
			final int right = 0 == (code & 6) ? image.getWidth() / 2 : image.getWidth();
			final int bottom = 0 == (code & 12) ? image.getHeight() / 2 : image.getHeight();
			final BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image, left, top, right
					- left, bottom - top)));
			final EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
			for (final ZxingReaderType readerType : regionType.getReaderTypes()) {
				formats.add(readerType.getFormat());
			}
			final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			try {
				for (final Result result : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(bitmap, hints)) {
					results.add(toResult(result, regionType, left, top));
				}
			} catch (final NotFoundException notFoundException) {
				// no barcode of these types in the region
			}
		}
		return results;
	}

	private static ZxingReaderResult toResult(final Result result, final ZxingReaderRegionType regionType, final int left,
			final int top) {
		double x0 = Double.MAX_VALUE;
		double y0 = Double.MAX_VALUE;
		double x1 = 0;
		double y1 = 0;
		for (final ResultPoint point : result.getResultPoints()) {
			x0 = Math.min(x0, point.getX());
			y0 = Math.min(y0, point.getY());
			x1 = Math.max(x1, point.getX());
			y1 = Math.max(y1, point.getY());
		}
		if (0 == result.getResultPoints().length) {
			x0 = 0;
			y0 = 0;
		}
		return new ZxingReaderResult(result.getText(), ZxingReaderType.getReaderType(result.getBarcodeFormat()),
				regionType.getRegion(), left + x0, top + y0, x1 - x0, y1 - y0);
	}
}
