package com.telrinex.dcma.twain.service;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores the web scanner's uploaded images under the scanned images folder (set as the bean property
 * webScannerScannedImagesFolder), one folder for each scanning user, and makes their JPG and thumbnail images with
 * ImageMagick's convert command.
 */
public class TwainScannerServiceImpl implements TwainScannerService {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(TwainScannerServiceImpl.class);

	/**
	 * Folder holding the users' folders of scanned images.
	 */
	private String webScannerScannedImagesFolder;

	/**
	 * Names of the images each user's scanner could not upload, by user.
	 */
	private final Map<String, List<String>> failureImageNames = new HashMap<String, List<String>>();

	/**
	 * @param webScannerScannedImagesFolder {@link String} folder holding the users' folders of scanned images
	 */
	public void setWebScannerScannedImagesFolder(final String webScannerScannedImagesFolder) {
		this.webScannerScannedImagesFolder = webScannerScannedImagesFolder;
	}

	/**
	 * Writes an uploaded image into &lt;scanned images folder&gt;/&lt;webScannedDirectory&gt;/&lt;fileName&gt;, replacing a file of that
	 * name.
	 * 
	 * @param webScannedDirectory {@link String} name of the user's folder in the scanned images folder; it must exist
	 * @param offset int index of the image's first byte in <code>imageBytes</code>
	 * @param length int number of the image's bytes
	 * @param imageBytes byte[] the bytes holding the image
	 * @param fileName {@link String} name of the image file, e.g. Image0000001.tif
	 * @return {@link File} the written image file
	 * @throws DCMAException if a name is missing, there are no bytes, or the file cannot be written
	 */
	@Override
	public File uploadImage(final String webScannedDirectory, final int offset, final int length, final byte[] imageBytes,
			final String fileName) throws DCMAException {
		if (TelrinexStringUtil.isNullOrEmpty(webScannedDirectory) || TelrinexStringUtil.isNullOrEmpty(fileName)) {
			throw new DCMAException(TelrinexStringUtil.concatenate("No scanned images folder or file name given: folder ",
					webScannedDirectory, ", file ", fileName));
		}
		if (null == imageBytes || length <= 0) {
			throw new DCMAException(TelrinexStringUtil.concatenate("No image bytes were uploaded for ", fileName));
		}
		final File imageFile = new File(new File(webScannerScannedImagesFolder, webScannedDirectory), fileName);
		LOGGER.info("Writing ", length, " bytes to ", imageFile.getPath());
		try (OutputStream outputStream = new FileOutputStream(imageFile)) {
			outputStream.write(imageBytes, offset, length);
		} catch (final IOException ioException) {
			throw new DCMAException(TelrinexStringUtil.concatenate("Unable to write the uploaded image ", imageFile.getPath()),
					ioException);
		}
		return imageFile;
	}

	/**
	 * Makes, beside an image, its JPG image (&lt;name&gt;.jpg) and its thumbnail of exactly the given size
	 * (&lt;name&gt;_thumb.jpg), both of the image's first page, with ImageMagick.
	 * 
	 * @param imageFile {@link File} the image, e.g. a TIFF file
	 * @param imageWidth {@link String} width of the thumbnail in pixels
	 * @param imageHeight {@link String} height of the thumbnail in pixels
	 * @throws DCMAException if the image is missing or ImageMagick cannot make an image
	 */
	@Override
	public void generateThumbnailsAndJPGsForImage(final File imageFile, final String imageWidth, final String imageHeight)
			throws DCMAException {
		if (null == imageFile || !imageFile.isFile()) {
			throw new DCMAException(TelrinexStringUtil.concatenate("No image file ", imageFile));
		}
		final String imageName = imageFile.getName();
		final int extensionIndex = imageName.lastIndexOf('.');
		final String baseName = extensionIndex > 0 ? imageName.substring(0, extensionIndex) : imageName;
		final String firstPage = TelrinexStringUtil.concatenate(imageFile.getPath(), TwainScannerConstants.FIRST_PAGE);
		final File jpgFile = new File(imageFile.getParentFile(), TelrinexStringUtil.concatenate(baseName,
				TwainScannerConstants.JPG_EXTENSION));
		final File thumbnailFile = new File(imageFile.getParentFile(), TelrinexStringUtil.concatenate(baseName,
				TwainScannerConstants.THUMBNAIL_SUFFIX, TwainScannerConstants.JPG_EXTENSION));

		runImageMagick(new String[] {TwainScannerConstants.IMAGE_MAGICK_CONVERT, firstPage, jpgFile.getPath()});
		runImageMagick(new String[] {TwainScannerConstants.IMAGE_MAGICK_CONVERT, firstPage, TwainScannerConstants.THUMBNAIL_OPTION,
				TelrinexStringUtil.concatenate(imageWidth, TwainScannerConstants.SIZE_SEPARATOR, imageHeight,
						TwainScannerConstants.EXACT_SIZE_FLAG), thumbnailFile.getPath()});
		LOGGER.info("Made ", jpgFile.getPath(), " and ", thumbnailFile.getPath());
	}

	/**
	 * Records an image that a user's scanner could not upload.
	 * 
	 * @param user {@link String} the user
	 * @param imageName {@link String} name of the image
	 */
	@Override
	public void addFailureImageName(final String user, final String imageName) {
		LOGGER.error("The scanner of user ", user, " could not upload the image ", imageName);
		synchronized (failureImageNames) {
			List<String> imageNames = failureImageNames.get(user);
			if (null == imageNames) {
				imageNames = new ArrayList<String>();
				failureImageNames.put(user, imageNames);
			}
			imageNames.add(imageName);
		}
	}

	/**
	 * Gives the images a user's scanner could not upload since the last call, and forgets them.
	 * 
	 * @param user {@link String} the user
	 * @return {@link List}&lt;{@link String}&gt; names of the images, in the order they were recorded; empty if there are none
	 */
	@Override
	public List<String> getFailureImageNameList(final String user) {
		List<String> imageNames;
		synchronized (failureImageNames) {
			imageNames = failureImageNames.remove(user);
		}
		return null == imageNames ? new ArrayList<String>() : imageNames;
	}

	/**
	 * Runs an ImageMagick command and waits for it.
	 * 
	 * @param command String[] the command and its arguments
	 * @throws DCMAException if the command cannot be started, is interrupted or ends with an error
	 */
	private void runImageMagick(final String[] command) throws DCMAException {
		final String commandLine = String.join(" ", command);
		LOGGER.debug("Running ", commandLine);
		try {
			final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			final ByteArrayOutputStream output = new ByteArrayOutputStream();
			try (InputStream processOutput = process.getInputStream()) {
				final byte[] buffer = new byte[1024];
				for (int read = processOutput.read(buffer); read != -1; read = processOutput.read(buffer)) {
					output.write(buffer, 0, read);
				}
			}
			final int exitValue = process.waitFor();
			if (exitValue != 0) {
				throw new DCMAException(TelrinexStringUtil.concatenate("ImageMagick failed with exit value ", exitValue, ": ",
						commandLine, ": ", output.toString().trim()));
			}
		} catch (final IOException ioException) {
			throw new DCMAException(TelrinexStringUtil.concatenate("Unable to run ImageMagick: ", commandLine), ioException);
		} catch (final InterruptedException interruptedException) {
			Thread.currentThread().interrupt();
			throw new DCMAException(TelrinexStringUtil.concatenate("Interrupted while running ImageMagick: ", commandLine),
					interruptedException);
		}
	}
}
