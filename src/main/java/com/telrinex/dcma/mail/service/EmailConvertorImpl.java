/*
 * Runs LibreOffice as an external process to convert one file into a fresh temporary folder, then
 * moves the result to the caller's path. The converted file is found by name, not reported by the
 * process, and the temporary folder is deleted whether the conversion succeeds or fails.
 */
package com.telrinex.dcma.mail.service;

import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.core.threadpool.TelrinexProcessExecutor;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.commons.io.FilenameUtils;

/**
 * Converts files with LibreOffice in headless mode (soffice --convert-to). One conversion runs at a time, with a
 * LibreOffice profile of its own under the temporary folder.
 */
public class EmailConvertorImpl implements EmailConvertor {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(EmailConvertorImpl.class);

	/**
	 * The LibreOffice program.
	 */
	private String sofficePath;

	/**
	 * Seconds a conversion may take.
	 */
	private int timeOutInSeconds;

	/**
	 * @param sofficePath {@link String} the LibreOffice program, e.g. soffice
	 */
	public void setSofficePath(final String sofficePath) {
		this.sofficePath = sofficePath;
	}

	/**
	 * @param timeOutInSeconds int seconds a conversion may take
	 */
	public void setTimeOutInSeconds(final int timeOutInSeconds) {
		this.timeOutInSeconds = timeOutInSeconds;
	}

	/**
	 * Calls wait for each other because every call points LibreOffice at the same profile folder.
	 */
	@Override
	public synchronized void convert(final String inputFilePath, final String outputFilePath, final FileType outputFileType)
			throws DCMAApplicationException {
		File outputFolder = null;
		try {
			// Each call gets a new folder, so any file found there afterwards came from this
			// conversion.
			outputFolder = Files.createTempDirectory("mail-conversion").toFile();
			final File profile = new File(System.getProperty("java.io.tmpdir"), "dcma-soffice-profile");
			// --outdir takes only a folder and LibreOffice names the output itself, which is why
			// the result is looked up by base name below.
			final String[] cmds = {sofficePath, "--headless", "--norestore", "--nolockcheck",
					TelrinexStringUtil.concatenate("-env:UserInstallation=", profile.toURI().toString()), "--convert-to",
					outputFileType.getExtension(), "--outdir", outputFolder.getAbsolutePath(), new File(inputFilePath).getAbsolutePath()};
			LOGGER.info("Converting ", inputFilePath, " to ", outputFilePath);
			new TelrinexProcessExecutor(cmds, null, timeOutInSeconds, null).run();
			// For example, input /in/mail.html converted to a type whose extension with dot is
			// ".pdf" is expected as mail.pdf in the temporary folder.
			final File converted = new File(outputFolder, TelrinexStringUtil.concatenate(FilenameUtils.getBaseName(inputFilePath),
					outputFileType.getExtensionWithDot()));
			// The converted file's presence is what decides success here.
			if (!converted.isFile()) {
				throw new DCMAApplicationException(TelrinexStringUtil.concatenate("LibreOffice did not convert ", inputFilePath));
			}
			final File output = new File(outputFilePath);
			// Commons IO moveFile fails when the destination exists, so an older output file is
			// removed first.
			FileUtils.deleteQuietly(output);
			org.apache.commons.io.FileUtils.moveFile(converted, output);
		} catch (final IOException ioException) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Unable to convert ", inputFilePath), ioException);
		} finally {
			// Stays null when creating the temporary folder failed, leaving nothing to remove.
			if (null != outputFolder) {
				FileUtils.deleteQuietly(outputFolder);
			}
		}
	}
}
