package com.telrinex.dcma.twain;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.threadpool.ThreadPool;
import com.telrinex.dcma.twain.service.TwainScannerService;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This is a servlet class extending the DCMAHttpServlet provide the functionality of storing the uploaded images to the local server.
 * <p>
 * This class provides several methods to store the images uploaded to the server. This takes the image input stream from the post
 * request and saves them with the name as provided and the location as specified.
 * </p>
 * 
 */
public class UploadServlet extends DCMAHttpServlet {

	/**
	 * long <code>serialVersionUID</code> .
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * String constant WEB_SCANNED_DIR.
	 */
	private static final String WEB_SCANNED_DIR = "WEB_SCANNED_DIRECTORY";

	/**
	 * String constant FILENAME.
	 */
	private static final String FILENAME = "filename";

	/**
	 * String constant FALSE.
	 */
	private static final String FALSE = "false";

	/**
	 * Constant to check whether to generate the thumbnail or JPG files for a TIFF image, or not.
	 */
	private static final String UPLOAD_USING_JAI = "uploadUsingJAI";

	/**
	 * threadPool to hold the threads for thumbnail creation.
	 */
	private ThreadPool thumbnailGeneratorThreadPool = ThreadPool.getInstance();

	/**
	 * The most recently submitted ThumbnailGeneratorThread task.
	 */
	private ThumbnailGeneratorThread thumbnailGeneratorThread = null;

	/**
	 * This is an overridden callback method.Overriding method of HttpServlet class to process the get request in the servlets. This
	 * method is used to process the incoming information of the get request.
	 * 
	 * @param request {@link HttpServletRequest}
	 * @param response {@link HttpServletResponse}
	 * @throws {@link IOException}
	 */
	@Override
	public final void doGet(final HttpServletRequest request, final HttpServletResponse response) throws IOException {
		// Make this call for doPost so that post and get requests are managed using same set of conditional operations.
		doPost(request, response);
	}

	/**
	 * Overriding method of HttpServlet class to process the post request in the servlets. This method is used to process the incoming
	 * information of the post request.
	 * 
	 * @param request {@link HttpServletRequest}
	 * @param response {@link HttpServletResponse}
	 * @throws {@link IOException}
	 */
	@Override
	public final void doPost(final HttpServletRequest request, final HttpServletResponse response) throws IOException {
		DataInputStream in = null;
		ServletInputStream inputStream = null;

		try {
			LOGGER.info("Inside Upload Servlet");
			final TwainScannerService twainScanService = getSingleBeanOfType(TwainScannerService.class);
			File scannedFile = null;
			String saveFile = null;
			String uploadUsingJAI = null;

			// 1. Check the content type of the incoming request.
			String contentType = request.getContentType();

			LOGGER.info("Content type is :: " + contentType);

			if (contentType != null && contentType.indexOf("multipart/form-data") >= 0) {
				/*
				 * If the request contains multipart form data ('multipart/form-data' content type) then process the data and create
				 * the scanned file object that needs to be saved.
				 */

				// 1.1 Get the input stream to read the uploaded byte stream.

				inputStream = request.getInputStream();
				in = new DataInputStream(inputStream);

				// 1.2. Create a byte array of the size equal to the size of
				// the incoming content.

				int formDataLength = request.getContentLength();
				byte dataBytes[] = formDataLength < 0 ? in.readAllBytes() : new byte[formDataLength];
				int byteRead = 0;

				// 1.3. Use the input stream to read the uploaded bytes and
				// store them in the data bytes array.

				int totalBytesRead = 0;
				while (totalBytesRead < formDataLength) {
					byteRead = in.read(dataBytes, totalBytesRead, formDataLength - totalBytesRead);
					if (byteRead == -1) {
						break;
					}
					totalBytesRead += byteRead;
				}

				// 1.3.1. Close the input stream.
				try {
					in.close();
				} catch (IOException ioException) {
					// Log the input stream close failure.
					LOGGER.error("Unable to close the input stream.");
				}

				// 1.3.2 Close the servlet input stream.
				try {
					inputStream.close();
				} catch (IOException ioException) {
					// Log the servlet input stream close failure.
					LOGGER.error("Unable to close the servlet input stream.");
				}

				// 1.4. Get the name of the image file to be saved from the
				// 'filename' field of the request form.

				saveFile = request.getParameter(FILENAME);
				LOGGER.info("save file name: " + saveFile);

				// 1.5. Get scannedImageLocation to store uploaded image

				String webScannedDirectory = request.getParameter(WEB_SCANNED_DIR);
				LOGGER.info("From request : User Folder for scanned images is ::" + webScannedDirectory);

				// 1.6. Call method to save the uploaded image on the server.

				try {
					scannedFile = twainScanService.uploadImage(webScannedDirectory, 0, dataBytes.length, dataBytes, saveFile);
				} catch (DCMAException dcmaException) {
					LOGGER.error("Error occured while uploading image" + dcmaException, dcmaException);
					response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
					return;
				}

				LOGGER.info("File saved as: " + scannedFile);
			}

			// 2. Get the uploadUsingJAI flag and generate the thumbnail or JPG files, if required.

			uploadUsingJAI = request.getParameter(UPLOAD_USING_JAI);

			if (FALSE.equalsIgnoreCase(uploadUsingJAI) && !TelrinexStringUtil.isNullOrEmpty(saveFile)
					&& saveFile.contains(FileType.TIF.getExtensionWithDot())) {
				/*
				 * 2.1 If JAI upload is not to be used and the given file name has a TIFF extension then create thumbnails or JPG
				 * images for the given image. This call will be made once the image is uploaded to the server.
				 */
				String width = String.valueOf(200);
				String height = String.valueOf(150);

				createThumbnailGeneratorThread(scannedFile, width, height);

			}
		} catch (SocketTimeoutException socketTimeoutException) {
			LOGGER.error("There is some network connection problem. Unable to upload tif files. " + socketTimeoutException.getMessage(),
					socketTimeoutException);
		} finally {

			// Close the input stream.
			if (in != null) {
				in.close();
			}

			// Close the servlet input stream.
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}

	/**
	 * Creates a task to generate thumbnails and JPG files for the given image, with the given width and height, and submits it to the
	 * thread pool.
	 * 
	 * @param imageFile {@link File}
	 * @param imageWidth {@link String}
	 * @param imageHeight {@link String}
	 * 
	 */
	private void createThumbnailGeneratorThread(File imageFile, String imageWidth, String imageHeight) {

		if (null != imageFile && null != imageWidth && null != imageHeight) {
			LOGGER.info(TelrinexStringUtil.concatenate("Creating Thumbnail Thread: ", imageFile.getName()));
			try {
				if (null == thumbnailGeneratorThreadPool || thumbnailGeneratorThreadPool.isShutdown()) {
					thumbnailGeneratorThreadPool = ThreadPool.getInstance();
				}

				// Pass the thread to the thread pool for execution.
				thumbnailGeneratorThread = new ThumbnailGeneratorThread(imageFile, imageWidth, imageHeight);
				thumbnailGeneratorThreadPool.addTask(thumbnailGeneratorThread);

				LOGGER.info(TelrinexStringUtil.concatenate("Thread Created: ", imageFile.getName()));
			} catch (Exception exception) {
				// Log the failed thread creation exception.
				LOGGER.error(TelrinexStringUtil.concatenate("Unable to spawn thread for thumbnail creation for image: ",
						imageFile.getName(), exception.toString()));
			}
		}
	}
}
