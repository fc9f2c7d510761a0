package com.telrinex.dcma.imagemagick;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.core.threadpool.TelrinexProcessExecutor;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns page images in place, and makes thumbnails of them again, with ImageMagick's convert (Debian imagemagick).
 */
public class ImageRotator {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ImageRotator.class);

	private static final String CONVERT = "convert";

	private static final int TIME_OUT_SECONDS = 120;

	/**
	 * Turns an image in place, clockwise.
	 * 
	 * @param imagePath {@link String} the image
	 * @param degreeOfRotation double degrees clockwise
	 * @throws DCMAApplicationException if convert fails
	 */
	public void rotateImage(final String imagePath, final double degreeOfRotation) throws DCMAApplicationException {
		run(Arrays.asList(CONVERT, imagePath, "-rotate", String.valueOf(degreeOfRotation), imagePath));
	}

	/**
	 * Makes a thumbnail of an image again, turned as the image is.
	 * 
	 * @param imagePath {@link String} the image
	 * @param thumbnailPath {@link String} the thumbnail to write
	 * @param dimension {@link String} size of the thumbnail, e.g. 150x200
	 * @param outputImageParameters {@link String} further convert options, space-separated, or null
	 * @param isRotationRequired boolean whether the thumbnail is turned by degreeOfRotation too
	 * @param degreeOfRotation double degrees clockwise
	 * @throws DCMAApplicationException if convert fails
	 */
	public void rotateThumbImage(final String imagePath, final String thumbnailPath, final String dimension,
			final String outputImageParameters, final boolean isRotationRequired, final double degreeOfRotation)
			throws DCMAApplicationException {
		final List<String> command = new ArrayList<String>(Arrays.asList(CONVERT, imagePath));
		if (isRotationRequired) {
			command.addAll(Arrays.asList("-rotate", String.valueOf(degreeOfRotation)));
		}
		command.addAll(Arrays.asList("-thumbnail", dimension));
		if (!TelrinexStringUtil.isNullOrEmpty(outputImageParameters)) {
			command.addAll(Arrays.asList(outputImageParameters.trim().split("\\s+")));
		}
		command.add(thumbnailPath);
		run(command);
	}

	/**
	 * Runs an ImageMagick command and waits for it.
	 * 
	 * @param command {@link List} the program and its arguments
	 * @throws DCMAApplicationException if the command fails or outlives its time-out
	 */
	public static void run(final List<String> command) throws DCMAApplicationException {
		LOGGER.debug("Running ", command);
		final TelrinexProcessExecutor executor = new TelrinexProcessExecutor(command.toArray(new String[command.size()]), null,
				TIME_OUT_SECONDS, null);
		executor.run();
		if (null != executor.getDcmaApplicationException()) {
			throw executor.getDcmaApplicationException();
		}
	}
}
