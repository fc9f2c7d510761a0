package com.telrinex.dcma.workflow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Page images with lines of text, drawn by ImageMagick (convert) at 150 dpi on a 1240 x 800 page: line n at y = 100 +
 * 150 n, from x = 60.
 */
public final class TextPages {

	private TextPages() {
	}

	/**
	 * @param file {@link File} the image to write (its ending gives the format, e.g. .tif)
	 * @param lines {@link String}[] the lines of text
	 * @return {@link File} the image
	 * @throws Exception if convert fails
	 */
	public static File write(final File file, final String... lines) throws Exception {
		final List<String> command = new ArrayList<String>();
		for (final String part : new String[] {"convert", "-density", "150", "-size", "1240x800", "xc:white", "-font",
				"DejaVu-Sans", "-pointsize", "22", "-fill", "black"}) {
			command.add(part);
		}
		for (int i = 0; i < lines.length; i++) {
			command.add("-draw");
			command.add("text 60," + (100 + 150 * i) + " '" + lines[i] + "'");
		}
		command.add("-type");
		command.add("bilevel");
		command.add(file.getPath());
		file.getParentFile().mkdirs();
		final Process process = new ProcessBuilder(command).inheritIO().start();
		if (!process.waitFor(60, TimeUnit.SECONDS) || 0 != process.exitValue()) {
			throw new IllegalStateException("convert failed for " + file);
		}
		return file;
	}
}
