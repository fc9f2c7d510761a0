package com.telrinex.dcma.imp;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.util.CustomFileFilter;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Imports the files of a folder: breaks each PDF (Ghostscript) and multi-page TIFF (ImageMagick) into one TIFF a page,
 * &lt;name&gt;_&lt;page&gt;.tif beside it from page 1, and deletes the file broken.
 */
public class FolderImporter {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(FolderImporter.class);

	/**
	 * Ghostscript's command.
	 */
	private String ghostscriptCommand = "gs";

	/**
	 * ImageMagick's convert command.
	 */
	private String convertCommand = "convert";

	/**
	 * Resolution of the page images made from a PDF, in dots per inch.
	 */
	private int resolution = 200;

	/**
	 * Breaks the PDF and TIFF files of a folder into single-page TIFF files.
	 * 
	 * @param batchClassIdentifier {@link String} the batch class the files are imported for
	 * @param folderPath {@link String} the folder
	 * @throws DCMAApplicationException if a file cannot be broken
	 */
	public void breakPDFandTifForExtraction(final String batchClassIdentifier, final String folderPath)
			throws DCMAApplicationException {
		final File folder = new File(folderPath);
		final String[] names = folder.list(new CustomFileFilter(false, "pdf", "tif", "tiff"));
		if (null != names) {
			Arrays.sort(names);
			for (final String name : names) {
				final File file = new File(folder, name);
				final String pages = new File(folder, TelrinexStringUtil.concatenate(name.substring(0, name.lastIndexOf('.')),
						"_%d.tif")).getPath();
				if ("pdf".equalsIgnoreCase(FileUtils.getFileExtension(name))) {
					run(List.of(ghostscriptCommand, "-dNOPAUSE", "-dBATCH", "-dSAFER", "-q", "-sDEVICE=tiff24nc", "-r" + resolution,
							"-sOutputFile=" + pages, file.getPath()));
				} else {
					run(List.of(convertCommand, file.getPath(), "-scene", "1", "+adjoin", pages));
				}
				if (!file.delete()) {
					throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to delete ", file.getPath()));
				}
				LOGGER.info("Broke ", name, " into pages for batch class ", batchClassIdentifier);
			}
		}
	}

	private static void run(final List<String> command) throws DCMAApplicationException {
		try {
			final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			final String output = new String(process.getInputStream().readAllBytes());
			if (0 != process.waitFor()) {
				throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Command ", command, " failed: ", output));
			}
		} catch (final IOException ioException) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to run ", command), ioException);
		} catch (final InterruptedException interruptedException) {
			Thread.currentThread().interrupt();
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Interrupted: ", command), interruptedException);
		}
	}

	public void setGhostscriptCommand(final String ghostscriptCommand) {
		this.ghostscriptCommand = ghostscriptCommand;
	}

	public void setConvertCommand(final String convertCommand) {
		this.convertCommand = convertCommand;
	}

	public void setResolution(final int resolution) {
		this.resolution = resolution;
	}
}
