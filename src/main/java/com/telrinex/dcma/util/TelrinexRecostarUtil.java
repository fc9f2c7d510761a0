package com.telrinex.dcma.util;

import com.telrinex.dcma.util.exception.LicenseException;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.dcma.util.shared.RecostarCommandParams;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * What the OCR plug-ins share around their engines: the licensed number of OCR cores, the RecoStar command and batch
 * file, the blank HOCR file written for a page the engine gave no result for, and the clean-up of read text.
 */
public final class TelrinexRecostarUtil {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(TelrinexRecostarUtil.class);

	/**
	 * Environment variable naming the RecoStar engine's folder.
	 */
	private static final String RECOSTAR_BASE_PATH = "RECOSTAR_PATH";

	/**
	 * The RecoStar engine's command in its folder.
	 */
	private static final String NAME_OF_RECOSTAR_EXECUTABLE = "RecostarOCR";

	private TelrinexRecostarUtil() {
	}

	/**
	 * The number of OCR cores the licence allows. The licence server that tells it is no part of this program, so the
	 * check refuses.
	 * 
	 * @return int the licensed number of cores
	 * @throws LicenseException always: no licence server answers
	 */
	public static int getNumberOfOCRCores() throws LicenseException {
		throw new LicenseException("No licence server grants OCR cores to this installation.");
	}

	/**
	 * Writes the RecoStar batch file: the images to read, one path a line.
	 * 
	 * @param rsBatchFileName {@link String} name of the batch file in the folder
	 * @param imageFileNames {@link List} names of the images in the folder
	 * @param folderPath {@link String} the folder
	 */
	public static void createAndWriteRsBatchFile(final String rsBatchFileName, final List<String> imageFileNames,
			final String folderPath) {
		final List<String> lines = new ArrayList<String>(imageFileNames.size());
		for (final String imageFileName : imageFileNames) {
			lines.add(new File(folderPath, imageFileName).getAbsolutePath());
		}
		try {
			Files.write(new File(folderPath, rsBatchFileName).toPath(), lines, StandardCharsets.UTF_8);
		} catch (final IOException ioException) {
			LOGGER.error(ioException, "Unable to write the RecoStar batch file ", rsBatchFileName);
			throw new UncheckedIOException(ioException);
		}
	}

	/**
	 * @param commandParams {@link RecostarCommandParams} the run's arguments
	 * @return {@link String}[] the RecoStar command: $RECOSTAR_PATH/RecostarOCR, project file, batch file, ending of the
	 *         result files, number of cores, licence file
	 */
	public static String[] getCommands(final RecostarCommandParams commandParams) {
		final String projectFile = null == commandParams.getProjectFileBaseFolderPath() ? commandParams.getProjectFile()
				: TelrinexStringUtil.concatenate(commandParams.getProjectFileBaseFolderPath(), File.separator,
						commandParams.getProjectFile());
		return new String[] {
				TelrinexStringUtil.concatenate(System.getenv(RECOSTAR_BASE_PATH), File.separator, NAME_OF_RECOSTAR_EXECUTABLE),
				projectFile,
				TelrinexStringUtil.concatenate(commandParams.getFolderPath(), File.separator, commandParams.getRsBatchFileName()),
				commandParams.getOutputExtension(), String.valueOf(commandParams.getNumberOfOCRCores()),
				commandParams.getLicenseFile()};
	}

	/**
	 * Writes a blank HOCR file for a page: one page without content, signed.
	 * 
	 * @param folderPath {@link String} the batch instance's folder
	 * @param hocrFileName {@link String} the HOCR file's name
	 * @param signature {@link String} the file's signature
	 * @param ocrInputFileName {@link String} the page's image, whose name becomes the page's id
	 */
	public static void createAndWriteEmptyHOCR(final String folderPath, final String hocrFileName, final String signature,
			final String ocrInputFileName) {
		final String pageId = ocrInputFileName.contains(".") ? ocrInputFileName.substring(0, ocrInputFileName.lastIndexOf('.'))
				: ocrInputFileName;
		final String hocr = TelrinexStringUtil.concatenate("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<HocrPages><HocrPage><PageID>",
				pageId, "</PageID><HocrContent></HocrContent></HocrPage><Signature>", signature, "</Signature></HocrPages>\n");
		try {
			Files.write(new File(folderPath, hocrFileName).toPath(), hocr.getBytes(StandardCharsets.UTF_8));
		} catch (final IOException ioException) {
			LOGGER.error(ioException, "Unable to write the blank HOCR file ", hocrFileName);
		}
	}

	/**
	 * @param text {@link String} text an engine read
	 * @return {@link String} the text with its white space trimmed and each run of it made one space
	 */
	public static String getCorrectedString(final String text) {
		return text.trim().replaceAll("\\s+", " ");
	}
}
