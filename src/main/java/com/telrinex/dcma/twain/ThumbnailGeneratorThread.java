package com.telrinex.dcma.twain;

import com.telrinex.dcma.batch.service.TelrinexContext;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.twain.service.TwainScannerService;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The ThumbnailGeneratorThread class is used to manage threads for creating thumbnails and JPGs for given images.
 */
public class ThumbnailGeneratorThread implements Runnable {

	/** The image file for which Thumbnails or JPGs are to be created. */
	private final File imageFile;

	/** The image width. */
	private final String imageWidth;

	/** The image height. */
	private final String imageHeight;

	private TwainScannerService twainScanService = null;

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(ThumbnailGeneratorThread.class);

	/**
	 * Constructor for ThumbnailGeneratorThread.
	 * 
	 * @param imageFile {@link File}
	 * @param imageWidth {@link String}
	 * @param imageHeight {@link String}
	 */
	public ThumbnailGeneratorThread(File imageFile, String imageWidth, String imageHeight) {
		this.imageFile = imageFile;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.twainScanService = TelrinexContext.get(TwainScannerService.class);
	}

	// Overridden run() method of the Runnable interface.
	@Override
	public void run() {
		try {
			LOGGER.info(TelrinexStringUtil.concatenate("Generating Thumbnail: ", imageFile.getName()));
			twainScanService.generateThumbnailsAndJPGsForImage(imageFile, imageWidth, imageHeight);
		} catch (DCMAException dcmaException) {
			LOGGER.error(TelrinexStringUtil.concatenate("Error occured while generating Thumbnails or PNG's for image",
					dcmaException));
		}
	}

}
