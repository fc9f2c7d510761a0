package com.telrinex.dcma.nuance;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.core.threadpool.AbstractRunnable;
import com.telrinex.dcma.imagemagick.ImageRotator;

/**
 * A task that turns a page image in place, or makes a page's thumbnail again from its image turned, for the pages whose
 * HOCR reports an orientation or a skew.
 */
public class ImageRotatorThread extends AbstractRunnable {

	private final String imagePath;

	private final String thumbnailPath;

	private final String dimension;

	private final String outputImageParameters;

	private final double degreeOfRotation;

	private final boolean isRotationRequired;

	/**
	 * A task that turns an image in place.
	 * 
	 * @param imagePath {@link String} the image
	 * @param degreeOfRotation double degrees clockwise
	 * @param batchInstanceIdentifier {@link String} the batch instance the image belongs to
	 */
	public ImageRotatorThread(final String imagePath, final double degreeOfRotation, final String batchInstanceIdentifier) {
		this(null, imagePath, null, null, degreeOfRotation, true);
	}

	/**
	 * A task that makes a thumbnail again from an image.
	 * 
	 * @param thumbnailPath {@link String} the thumbnail to write
	 * @param imagePath {@link String} the image
	 * @param dimension {@link String} size of the thumbnail, e.g. 150x200
	 * @param outputImageParameters {@link String} further convert options, or null
	 * @param degreeOfRotation double degrees clockwise
	 * @param isRotationRequired boolean whether the thumbnail is turned
	 */
	public ImageRotatorThread(final String thumbnailPath, final String imagePath, final String dimension,
			final String outputImageParameters, final double degreeOfRotation, final boolean isRotationRequired) {
		this.thumbnailPath = thumbnailPath;
		this.imagePath = imagePath;
		this.dimension = dimension;
		this.outputImageParameters = outputImageParameters;
		this.degreeOfRotation = degreeOfRotation;
		this.isRotationRequired = isRotationRequired;
	}

	/**
	 * Turns the image, or makes the thumbnail; a failure is recorded on the task.
	 */
	@Override
	public void run() {
		try {
			if (null == thumbnailPath) {
				new ImageRotator().rotateImage(imagePath, degreeOfRotation);
			} else {
				new ImageRotator().rotateThumbImage(imagePath, thumbnailPath, dimension, outputImageParameters, isRotationRequired,
						degreeOfRotation);
			}
		} catch (final DCMAApplicationException dcmaApplicationException) {
			setDcmaApplicationException(dcmaApplicationException);
		}
	}
}
