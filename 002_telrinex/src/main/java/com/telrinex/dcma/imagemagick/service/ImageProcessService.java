package com.telrinex.dcma.imagemagick.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.io.File;
import java.io.IOException;

/**
 * Converts page images with ImageMagick (convert, the Debian package imagemagick): rotation in place, display images
 * and thumbnails of a scanned page.
 */
public class ImageProcessService {

	/**
	 * Rotates an image file in place.
	 * 
	 * @param imagePath {@link String} the image
	 * @param degreeOfRotation double degrees clockwise, e.g. 90 or 270
	 * @throws DCMAException if convert fails
	 */
	public void rotateImage(final String imagePath, final double degreeOfRotation) throws DCMAException {
		runConvert(imagePath, "-rotate", String.valueOf(degreeOfRotation), imagePath);
	}

	/**
	 * Makes &lt;name&gt;.jpg and the thumbnail &lt;name&gt;_thumb.jpg of the first page of an image, beside it.
	 * 
	 * @param imageFile {@link File} the image
	 * @param thumbnailWidth {@link String} width of the thumbnail
	 * @param thumbnailHeight {@link String} height of the thumbnail
	 * @throws DCMAException if convert fails
	 */
	public void generateThumbnailsAndJPGsForImage(final File imageFile, final String thumbnailWidth, final String thumbnailHeight)
			throws DCMAException {
		generateThumbnails(imageFile, thumbnailWidth, thumbnailHeight, ".jpg");
	}

	/**
	 * Makes &lt;name&gt;.png and the thumbnail &lt;name&gt;_thumb.png of the first page of an image, beside it.
	 * 
	 * @param imageFile {@link File} the image
	 * @param thumbnailWidth {@link String} width of the thumbnail
	 * @param thumbnailHeight {@link String} height of the thumbnail
	 * @throws DCMAException if convert fails
	 */
	public void generateThumbnailsAndPNGsForImage(final File imageFile, final String thumbnailWidth, final String thumbnailHeight)
			throws DCMAException {
		generateThumbnails(imageFile, thumbnailWidth, thumbnailHeight, ".png");
	}

	private void generateThumbnails(final File imageFile, final String thumbnailWidth, final String thumbnailHeight,
			final String extension) throws DCMAException {
		final String name = imageFile.getName();
		final String baseName = new File(imageFile.getParentFile(), name.contains(".") ? name.substring(0, name.lastIndexOf('.'))
				: name).getPath();
		final String firstPage = TelrinexStringUtil.concatenate(imageFile.getPath(), "[0]");
		runConvert(firstPage, TelrinexStringUtil.concatenate(baseName, extension));
		runConvert(firstPage, "-thumbnail", TelrinexStringUtil.concatenate(thumbnailWidth, "x", thumbnailHeight, "!"),
				TelrinexStringUtil.concatenate(baseName, "_thumb", extension));
	}

	private void runConvert(final String... arguments) throws DCMAException {
		final String[] command = new String[arguments.length + 1];
		command[0] = "convert";
		System.arraycopy(arguments, 0, command, 1, arguments.length);
		try {
			final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			process.getInputStream().readAllBytes();
			if (process.waitFor() != 0) {
				throw new DCMAException(TelrinexStringUtil.concatenate("ImageMagick failed: ", String.join(" ", command)));
			}
		} catch (final IOException ioException) {
			throw new DCMAException(TelrinexStringUtil.concatenate("Unable to run ImageMagick: ", ioException.getMessage()));
		} catch (final InterruptedException interruptedException) {
			Thread.currentThread().interrupt();
			throw new DCMAException("Interrupted while ImageMagick ran.");
		}
	}
}
