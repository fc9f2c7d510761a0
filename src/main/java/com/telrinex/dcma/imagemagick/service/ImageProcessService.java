package com.telrinex.dcma.imagemagick.service;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import com.telrinex.dcma.batch.schema.Batch;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.batch.schema.Page;
import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.core.threadpool.BatchInstanceThread;
import com.telrinex.dcma.core.threadpool.TelrinexProcessExecutor;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.imagemagick.ImageRotator;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Converts page images with ImageMagick (convert) and PDF files with Ghostscript (gs), the Debian packages imagemagick
 * and ghostscript: a PNG copy of a page, and the single pages of a PDF or a multi-page TIFF as TIFF files beside it.
 */
@Service
public class ImageProcessService {

	private static final int TIME_OUT_SECONDS = 300;

	private static final String TIF_EXTENSION = ".tif";

	private static final String PNG_EXTENSION = ".png";

	/**
	 * Writes a PNG copy of the first page of an image, in the image's folder.
	 * 
	 * @param imageFile {@link File} the image
	 * @param pngFileName {@link String} name of the PNG file
	 * @throws DCMAApplicationException if convert fails
	 */
	public void generatePNGForImage(final File imageFile, final String pngFileName) throws DCMAApplicationException {
		ImageRotator.run(Arrays.asList("convert", imageFile.getPath() + "[0]",
				new File(imageFile.getParentFile(), pngFileName).getPath()));
	}

	/**
	 * Queues the Ghostscript conversion of a PDF into one image a page, named &lt;PDF name&gt;-&lt;page&gt; (or the PDF's
	 * name alone for a single page) in the PDF's folder; the conversion runs at batchInstanceThread.execute().
	 * 
	 * @param pdfFile {@link File} the PDF
	 * @param ghostscriptParameters {@link String} further Ghostscript options, space-separated, or empty
	 * @param outputFile {@link File} a file in the folder and with the base name the images get
	 * @param batchInstanceThread {@link BatchInstanceThread} the tasks the conversion joins
	 * @param isSinglePage boolean whether the PDF has one page
	 * @param isTifOutput boolean true: TIFF images (tiff24nc), false: PNG
	 * @param isColorOutput boolean true: colour, false: black and white (tiffg4); PNG is always colour
	 * @param identifier {@link String} batch class or batch instance the conversion is for (logged)
	 */
	@SuppressWarnings("unchecked")
	public void convertPdfToSinglePagePNGOrTifUsingGSAPI(final File pdfFile, final String ghostscriptParameters,
			final File outputFile, final BatchInstanceThread batchInstanceThread, final boolean isSinglePage,
			final boolean isTifOutput, final boolean isColorOutput, final String identifier) {
		final String extension = isTifOutput ? TIF_EXTENSION : PNG_EXTENSION;
		final String device = isTifOutput ? (isColorOutput ? "tiff24nc" : "tiffg4") : "png16m";
		final List<String> command = new ArrayList<String>(Arrays.asList("gs", "-dNOPAUSE", "-dBATCH", "-dSAFER", "-q", "-r300",
				"-sDEVICE=" + device));
		addParameters(command, ghostscriptParameters);
		command.add(TelrinexStringUtil.concatenate("-sOutputFile=", getBasePath(outputFile), isSinglePage ? "" : "-%d", extension));
		command.add(pdfFile.getPath());
		batchInstanceThread.add(new TelrinexProcessExecutor(command.toArray(new String[command.size()]), TIME_OUT_SECONDS,
				identifier));
	}

	/**
	 * Queues the ImageMagick conversion of a PDF or multi-page TIFF into one image a page, named &lt;name&gt;-&lt;page&gt;
	 * in the file's folder; the conversion runs at batchInstanceThread.execute().
	 * 
	 * @param imageMagickParameters {@link String} convert options before the input, space-separated (e.g. "-scene 1")
	 * @param inputFile {@link File} the PDF or TIFF
	 * @param outputParameters {@link String} convert options before the output, space-separated, or empty
	 * @param outputFile {@link File} a file in the folder and with the base name the images get
	 * @param batchInstanceThread {@link BatchInstanceThread} the tasks the conversion joins
	 * @param isTifOutput boolean true: TIFF images, false: PNG
	 * @param isColorOutput boolean false: black and white images
	 * @param batchClass {@link BatchClass} the batch class the conversion is for, or null
	 */
	@SuppressWarnings("unchecked")
	public void convertPdfOrMultiPageTiffToPNGOrTifUsingIM(final String imageMagickParameters, final File inputFile,
			final String outputParameters, final File outputFile, final BatchInstanceThread batchInstanceThread,
			final boolean isTifOutput, final boolean isColorOutput, final BatchClass batchClass) {
		final List<String> command = new ArrayList<String>();
		command.add("convert");
		addParameters(command, imageMagickParameters);
		command.add(inputFile.getPath());
		if (!isColorOutput) {
			command.addAll(Arrays.asList("-monochrome", "-compress", "Group4"));
		}
		addParameters(command, outputParameters);
		command.add(TelrinexStringUtil.concatenate(getBasePath(outputFile), "-%d", isTifOutput ? TIF_EXTENSION : PNG_EXTENSION));
		batchInstanceThread.add(new TelrinexProcessExecutor(command.toArray(new String[command.size()]), TIME_OUT_SECONDS,
				null == batchClass ? null : batchClass.getIdentifier()));
	}

	/**
	 * Makes the multi-page TIFF and PDF file of each document of a batch uploaded from outside the workflow from its page
	 * files, &lt;batch instance&gt;_&lt;document&gt;.tif and .pdf in the batch's local path, and names them in the document.
	 * 
	 * @param batch {@link Batch} the batch; its local path holds the page files (NewFileName)
	 * @return {@link Batch} the batch with the documents' multi-page files
	 * @throws DCMAException if a file cannot be made
	 */
	public Batch createMultiPageFilesForExternalBatch(final Batch batch) throws DCMAException {
		final File folder = new File(batch.getBatchLocalPath());
		for (final Document document : null == batch.getDocuments() ? new ArrayList<Document>() : batch.getDocuments()
				.getDocument()) {
			final List<String> pages = new ArrayList<String>();
			for (final Page page : null == document.getPages() ? new ArrayList<Page>() : document.getPages().getPage()) {
				pages.add(new File(folder, page.getNewFileName()).getPath());
			}
			if (!pages.isEmpty()) {
				final String name = TelrinexStringUtil.concatenate(batch.getBatchInstanceIdentifier(), "_", document.getIdentifier());
				final File tiff = new File(folder, name + TIF_EXTENSION);
				final File pdf = new File(folder, name + ".pdf");
				try {
					final List<String> command = new ArrayList<String>(Arrays.asList("convert"));
					command.addAll(pages);
					command.add(tiff.getPath());
					ImageRotator.run(command);
					writePdf(pages, pdf);
				} catch (final DCMAApplicationException | IOException | DocumentException exception) {
					throw new DCMAException(TelrinexStringUtil.concatenate("Unable to make the multi-page files of ", name),
							exception);
				}
				document.setMultiPageFiles(pdf.getName(), tiff.getName(), pdf.getAbsolutePath(), tiff.getAbsolutePath());
			}
		}
		return batch;
	}

	/**
	 * Writes a PDF of one page an image, each page the size of its image (iText: ImageMagick's security policy on Debian
	 * refuses to write PDF).
	 */
	private static void writePdf(final List<String> images, final File pdf) throws IOException, DocumentException {
		final com.itextpdf.text.Document document = new com.itextpdf.text.Document();
		try (OutputStream out = new FileOutputStream(pdf)) {
			PdfWriter.getInstance(document, out);
			for (final String path : images) {
				final Image image = Image.getInstance(path);
				image.setAbsolutePosition(0, 0);
				document.setPageSize(new Rectangle(image.getScaledWidth(), image.getScaledHeight()));
				document.setMargins(0, 0, 0, 0);
				if (document.isOpen()) {
					document.newPage();
				} else {
					document.open();
				}
				document.add(image);
			}
			document.close();
		}
	}

	private static void addParameters(final List<String> command, final String parameters) {
		if (!TelrinexStringUtil.isNullOrEmpty(parameters) && !parameters.trim().isEmpty()) {
			command.addAll(Arrays.asList(parameters.trim().split("\\s+")));
		}
	}

	private static String getBasePath(final File file) {
		final String path = file.getPath();
		final int dot = path.lastIndexOf('.');
		return dot > path.lastIndexOf(File.separatorChar) ? path.substring(0, dot) : path;
	}

	/**
	 * Rotates an image file in place (web scanner pages).
	 * 
	 * @param imagePath {@link String} the image
	 * @param degreeOfRotation double degrees clockwise, e.g. 90 or 270
	 * @throws DCMAException if convert fails
	 */
	public void rotateImage(final String imagePath, final double degreeOfRotation) throws DCMAException {
		runConvert(Arrays.asList(imagePath, "-rotate", String.valueOf(degreeOfRotation), imagePath));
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
		generateThumbnails(imageFile, thumbnailWidth, thumbnailHeight, PNG_EXTENSION);
	}

	private void generateThumbnails(final File imageFile, final String thumbnailWidth, final String thumbnailHeight,
			final String extension) throws DCMAException {
		final String basePath = getBasePath(imageFile);
		final String firstPage = TelrinexStringUtil.concatenate(imageFile.getPath(), "[0]");
		runConvert(Arrays.asList(firstPage, TelrinexStringUtil.concatenate(basePath, extension)));
		runConvert(Arrays.asList(firstPage, "-thumbnail", TelrinexStringUtil.concatenate(thumbnailWidth, "x", thumbnailHeight, "!"),
				TelrinexStringUtil.concatenate(basePath, "_thumb", extension)));
	}

	private static void runConvert(final List<String> arguments) throws DCMAException {
		final List<String> command = new ArrayList<String>(arguments.size() + 1);
		command.add("convert");
		command.addAll(arguments);
		try {
			ImageRotator.run(command);
		} catch (final DCMAApplicationException applicationException) {
			throw new DCMAException(applicationException.getMessage(), applicationException);
		}
	}
}
