package com.telrinex.dcma.twain.service;

/**
 * Constants of the web scanner's server side: the names of the files made for a scanned image and the ImageMagick
 * command that makes them.
 */
public interface TwainScannerConstants {

	/**
	 * Extension of the JPG display image and of the thumbnail made for a scanned image.
	 */
	String JPG_EXTENSION = ".jpg";

	/**
	 * Ending added to a scanned image's name for its thumbnail: Image0000001.tif gives Image0000001_thumb.jpg.
	 */
	String THUMBNAIL_SUFFIX = "_thumb";

	/**
	 * ImageMagick's command, found on the PATH.
	 */
	String IMAGE_MAGICK_CONVERT = "convert";

	/**
	 * ImageMagick's page selector for the first page of an image file; added to the input file's path.
	 */
	String FIRST_PAGE = "[0]";

	/**
	 * ImageMagick's option that scales an image to a thumbnail, dropping its profiles.
	 */
	String THUMBNAIL_OPTION = "-thumbnail";

	/**
	 * Separator of width and height in an ImageMagick size.
	 */
	String SIZE_SEPARATOR = "x";

	/**
	 * ImageMagick's size flag that scales to exactly the given width and height.
	 */
	String EXACT_SIZE_FLAG = "!";
}
