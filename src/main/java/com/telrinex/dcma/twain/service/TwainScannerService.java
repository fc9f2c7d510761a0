package com.telrinex.dcma.twain.service;

import com.telrinex.dcma.core.DCMAException;

import java.io.File;
import java.util.List;

/**
 * Server side of the web scanner: stores the images the scanner applet uploads in the user's scanned images folder, makes
 * their JPG and thumbnail images, and keeps the names of images whose upload failed for each user.
 */
public interface TwainScannerService {

	/**
	 * Writes an uploaded image into a folder of the web scanner's scanned images folder.
	 * 
	 * @param webScannedDirectory {@link String} name of the user's folder in the scanned images folder
	 * @param offset int index of the image's first byte in <code>imageBytes</code>
	 * @param length int number of the image's bytes
	 * @param imageBytes byte[] the bytes holding the image
	 * @param fileName {@link String} name of the image file, e.g. Image0000001.tif
	 * @return {@link File} the written image file
	 * @throws DCMAException if a name is missing, there are no bytes, or the file cannot be written
	 */
	File uploadImage(String webScannedDirectory, int offset, int length, byte[] imageBytes, String fileName) throws DCMAException;

	/**
	 * Makes, beside an image, its JPG image (&lt;name&gt;.jpg) and its thumbnail of the given size (&lt;name&gt;_thumb.jpg),
	 * both of the image's first page.
	 * 
	 * @param imageFile {@link File} the image, e.g. a TIFF file
	 * @param imageWidth {@link String} width of the thumbnail in pixels
	 * @param imageHeight {@link String} height of the thumbnail in pixels
	 * @throws DCMAException if the image is missing or an image cannot be made
	 */
	void generateThumbnailsAndJPGsForImage(File imageFile, String imageWidth, String imageHeight) throws DCMAException;

	/**
	 * Records an image that a user's scanner could not upload.
	 * 
	 * @param user {@link String} the user
	 * @param imageName {@link String} name of the image
	 */
	void addFailureImageName(String user, String imageName);

	/**
	 * Gives the images a user's scanner could not upload since the last call, and forgets them.
	 * 
	 * @param user {@link String} the user
	 * @return {@link List}&lt;{@link String}&gt; names of the images, in the order they were recorded; empty if there are none
	 */
	List<String> getFailureImageNameList(String user);
}
