// Stand-in for the SmartEngines Smart ID Reader SDK (biz.smartengines.smartid.swig, proprietary JNI, not to be had
// here): the text of a page image. The stand-in reads it with Tesseract (Debian package tesseract-ocr; the program is
// the system property smartid.tesseract, default "tesseract"), one line of words with their confidences at a time.
package biz.smartengines.smartid.swig;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The lines of words Tesseract reads on a page image.
 */
final class OcrPage {

	/**
	 * System property naming the Tesseract program.
	 */
	static final String TESSERACT_PROPERTY = "smartid.tesseract";

	private static final String DEFAULT_TESSERACT = "tesseract";

	private static final long TIMEOUT_SECONDS = 120;

	/**
	 * Columns of Tesseract's TSV output: level, page_num, block_num, par_num, line_num, word_num, left, top, width,
	 * height, conf, text.
	 */
	private static final int LEVEL = 0;

	private static final int CONF = 10;

	private static final int TEXT = 11;

	private static final String WORD_LEVEL = "5";

	private final List<Line> lines;

	private OcrPage(final List<Line> lines) {
		this.lines = lines;
	}

	/**
	 * Reads the text of a page image.
	 * 
	 * @param image {@link File} the page image
	 * @param language {@link String} Tesseract language
	 * @return {@link OcrPage} its lines
	 * @throws IllegalStateException if Tesseract can't be run or fails
	 */
	static OcrPage read(final File image, final String language) {
		final ProcessBuilder builder = new ProcessBuilder(System.getProperty(TESSERACT_PROPERTY, DEFAULT_TESSERACT),
				image.getAbsolutePath(), "stdout", "-l", language, "tsv");
		builder.redirectError(ProcessBuilder.Redirect.DISCARD);
		// one page is read by one thread: Tesseract's OpenMP threads only wait on each other on a busy machine
		builder.environment().putIfAbsent("OMP_THREAD_LIMIT", "1");
		final Map<String, Line> lines = new LinkedHashMap<String, Line>();
		try {
			final Process process = builder.start();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(),
					StandardCharsets.UTF_8))) {
				String row = reader.readLine();
				while (null != (row = reader.readLine())) {
					final String[] columns = row.split("\t", -1);
					if (columns.length > TEXT && WORD_LEVEL.equals(columns[LEVEL]) && !columns[TEXT].trim().isEmpty()) {
						// page, block, paragraph and line number name the line of the word
						final String key = columns[1] + '.' + columns[2] + '.' + columns[3] + '.' + columns[4];
						Line line = lines.get(key);
						if (null == line) {
							line = new Line();
							lines.put(key, line);
						}
						line.add(columns[TEXT].trim(), Double.parseDouble(columns[CONF]) / 100.0);
					}
				}
			}
			if (!process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
				process.destroyForcibly();
				throw new IllegalStateException("Tesseract did not end within " + TIMEOUT_SECONDS + " s on " + image);
			}
			if (process.exitValue() != 0) {
				throw new IllegalStateException("Tesseract failed on " + image + " with exit code " + process.exitValue());
			}
		} catch (final IOException e) {
			throw new IllegalStateException("Cannot run Tesseract: " + e.getMessage(), e);
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException("Interrupted while reading " + image, e);
		}
		return new OcrPage(new ArrayList<Line>(lines.values()));
	}

	/**
	 * @return {@link List} the lines, top to bottom
	 */
	List<Line> getLines() {
		return lines;
	}

	/**
	 * @return {@link String} the whole text, a line of text each
	 */
	String getText() {
		final StringBuilder text = new StringBuilder();
		for (final Line line : lines) {
			text.append(line.getText()).append('\n');
		}
		return text.toString();
	}

	/**
	 * One line of words, joined by single spaces.
	 */
	static final class Line {

		private final StringBuilder text = new StringBuilder();

		private final List<int[]> wordSpans = new ArrayList<int[]>();

		private final List<Double> confidences = new ArrayList<Double>();

		private void add(final String word, final double confidence) {
			if (text.length() > 0) {
				text.append(' ');
			}
			wordSpans.add(new int[] {text.length(), text.length() + word.length()});
			text.append(word);
			confidences.add(confidence);
		}

		/**
		 * @return {@link String} the text of the line
		 */
		String getText() {
			return text.toString();
		}

		/**
		 * The confidence of a part of the line: the mean confidence of the words it touches.
		 * 
		 * @param start int first character of the part
		 * @param end int character after the part
		 * @return double confidence from 0 to 1; 0 if the part touches no word
		 */
		double getConfidence(final int start, final int end) {
			double sum = 0;
			int words = 0;
			for (int index = 0; index < wordSpans.size(); index++) {
				final int[] span = wordSpans.get(index);
				if (span[0] < end && span[1] > start) {
					sum += confidences.get(index);
					words++;
				}
			}
			return words == 0 ? 0 : sum / words;
		}
	}
}
