package com.telrinex.dcma.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads facts of page images (TIFF and the other formats ImageIO reads).
 */
public final class TIFFUtil {

	private TIFFUtil() {
	}

	/**
	 * Reads the size of an image's first page without decoding it.
	 * 
	 * @param imagePath {@link String} path of the image
	 * @return int[] {width, height} in pixels
	 * @throws UncheckedIOException if the file cannot be read as an image
	 */
	public static int[] getImageDimensions(final String imagePath) {
		try (ImageInputStream imageInputStream = ImageIO.createImageInputStream(new File(imagePath))) {
			final Iterator<ImageReader> readers = null == imageInputStream ? null : ImageIO.getImageReaders(imageInputStream);
			if (null == readers || !readers.hasNext()) {
				throw new IOException("No image reader for " + imagePath);
			}
			final ImageReader reader = readers.next();
			try {
				reader.setInput(imageInputStream);
				return new int[] {reader.getWidth(0), reader.getHeight(0)};
			} finally {
				reader.dispose();
			}
		} catch (final IOException ioException) {
			throw new UncheckedIOException(ioException);
		}
	}

	/**
	 * @param imagePath {@link String} a TIFF (or other image) file
	 * @return int the number of pages (images) in the file
	 * @throws IOException if the file cannot be read as an image
	 */
	public static int getTIFFPageCount(final String imagePath) throws IOException {
		try (ImageInputStream imageInputStream = ImageIO.createImageInputStream(new File(imagePath))) {
			final Iterator<ImageReader> readers = null == imageInputStream ? null : ImageIO.getImageReaders(imageInputStream);
			if (null == readers || !readers.hasNext()) {
				throw new IOException("No image reader for " + imagePath);
			}
			final ImageReader reader = readers.next();
			try {
				reader.setInput(imageInputStream);
				return reader.getNumImages(true);
			} finally {
				reader.dispose();
			}
		}
	}
}
