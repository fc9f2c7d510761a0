package com.telrinex.dcma.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the command line that converts an HTML file to PDF with wkhtmltopdf. The program is taken from the folder the
 * environment variable WKHTMLTOPDF_BASE_PATH names, or from the PATH when it is not set.
 */
public final class WkhtmltopdfUtil {

	/**
	 * Environment variable naming the folder of the wkhtmltopdf program.
	 */
	public static final String WKHTMLTOPDF_BASE_PATH = "WKHTMLTOPDF_BASE_PATH";

	/**
	 * Name of the program.
	 */
	public static final String WKHTMLTOPDF = "wkhtmltopdf";

	private WkhtmltopdfUtil() {
	}

	/**
	 * @param inputFilePath {@link String} the HTML file
	 * @param outputFilePath {@link String} the PDF file to write
	 * @param parameters {@link String} further options of wkhtmltopdf separated by white space, e.g. "--quiet
	 *            --disable-javascript"; null or empty for none
	 * @return {@link String}[] the program, the options, the HTML file and the PDF file
	 */
	public static String[] getCommand(final String inputFilePath, final String outputFilePath, final String parameters) {
		final List<String> command = new ArrayList<String>();
		final String basePath = System.getenv(WKHTMLTOPDF_BASE_PATH);
		command.add(TelrinexStringUtil.isNullOrEmpty(basePath) ? WKHTMLTOPDF : new File(basePath, WKHTMLTOPDF).getPath());
		if (!TelrinexStringUtil.isNullOrEmpty(parameters) && !parameters.trim().isEmpty()) {
			for (final String parameter : parameters.trim().split("\\s+")) {
				command.add(parameter);
			}
		}
		command.add(inputFilePath);
		command.add(outputFilePath);
		return command.toArray(new String[command.size()]);
	}
}
