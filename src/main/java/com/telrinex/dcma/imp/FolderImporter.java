package com.telrinex.dcma.imp;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.core.threadpool.BatchInstanceThread;
import com.telrinex.dcma.imagemagick.service.ImageProcessService;
import com.telrinex.dcma.util.CustomFileFilter;
import com.telrinex.dcma.util.FileType;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Imports the files of a folder: breaks each PDF (Ghostscript) and TIFF (ImageMagick) into one colour TIFF a page,
 * &lt;name&gt;-&lt;page&gt;.tif beside it from page 1, and deletes the file broken.
 */
public class FolderImporter {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(FolderImporter.class);

	@Autowired
	private ImageProcessService imageProcessService;

	/**
	 * Breaks the PDF and TIFF files of a folder into single-page TIFF files.
	 * 
	 * @param batchClassIdentifier {@link String} the batch class the files are imported for
	 * @param folderPath {@link String} the folder
	 * @throws DCMAApplicationException if a file cannot be broken or deleted
	 */
	public void breakPDFandTifForExtraction(final String batchClassIdentifier, final String folderPath)
			throws DCMAApplicationException {
		final File[] files = new File(folderPath).listFiles(new CustomFileFilter(false, FileType.PDF.getExtension(), "tif",
				"tiff"));
		if (null != files && files.length > 0) {
			final BatchInstanceThread<?> thread = new BatchInstanceThread<>(batchClassIdentifier);
			for (final File file : files) {
				if (file.getName().toLowerCase().endsWith(FileType.PDF.getExtensionWithDot())) {
					imageProcessService.convertPdfToSinglePagePNGOrTifUsingGSAPI(file, "", file, thread, false, true, true,
							batchClassIdentifier);
				} else {
					imageProcessService.convertPdfOrMultiPageTiffToPNGOrTifUsingIM("-scene 1", file, "", file, thread, true, true,
							null);
				}
			}
			thread.execute();
			for (final File file : files) {
				if (!file.delete()) {
					throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to delete ", file.getPath()));
				}
			}
			LOGGER.info("Broke ", files.length, " files into pages for batch class ", batchClassIdentifier);
		}
	}
}
