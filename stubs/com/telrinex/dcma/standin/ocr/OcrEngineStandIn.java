package com.telrinex.dcma.standin.ocr;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the command-line programs of two OCR engines that are proprietary and not available here: the Nuance OCR
 * command ($NUANCE_BASE_PATH/NuanceOCR, arguments as NuanceUtil.getCommand builds them) and the RecoStar command
 * ($RECOSTAR_PATH/RecostarOCR, arguments as TelrinexRecostarUtil.getCommands builds them). The scripts
 * stubs/ocr/NuanceOCR and stubs/ocr/RecostarOCR run this file (java source launcher) with "nuance" or "recostar" first.
 * Every page is read by Debian's tesseract (hOCR output); the files written are computed from what it reads:
 * <ul>
 * <li>Nuance, no zone file: the HOCR XML (HocrPages: page id; when auto-rotate is ON the orientation, the clockwise turn
 * that tesseract's orientation detection finds makes the page upright, and the words are read from the page so turned
 * (ImageMagick); deskew angle 0; the text, one Span a word with its box; OcrConfidence when the confidence switch is ON;
 * the signature).</li>
 * <li>Nuance with a zone file: the zonal result XML (ssdoc-schema3: page, source dpix, one textZone a zone with its box
 * in twips and its words). A zone file holds one zone a line, "field name=left,top,right,bottom" in pixels.</li>
 * <li>RecoStar: for each image the batch file lists, &lt;image&gt;.&lt;ending&gt;: a ReadArea for each ReadArea
 * (Name, Geometry "left top width 0 0 height" in pixels) of the RSP project file, with one TextLine a line of its words
 * (BestString, BestStringConfidence 0-255, Geometry). This stand-in reads no barcodes (BarCodeField areas stay empty).</li>
 * </ul>
 * Licence, settings file and encryption arguments are taken and not used; an encryption algorithm other than 0 is
 * refused.
 */
public final class OcrEngineStandIn {

	private static final Pattern HOCR_ELEMENT = Pattern.compile(
			"class=['\"](ocr_line|ocrx_word)['\"][^>]*title=['\"]bbox (\\d+) (\\d+) (\\d+) (\\d+)(?:;[^'\"]*?x_wconf (\\d+))?[^'\"]*['\"][^>]*>(.*?)</span>",
			Pattern.DOTALL);

	/**
	 * The clockwise turn that makes a page upright, as tesseract's orientation detection reports it.
	 */
	private static final Pattern ORIENTATION = Pattern.compile("Rotate: (\\d+)");

	private static final int TIME_OUT_SECONDS = 300;

	private static final int TWIPS_PER_INCH = 1440;

	private static final int DPI = 300;

	private OcrEngineStandIn() {
	}

	/**
	 * @param args {@link String}[] "nuance" or "recostar", then the engine's arguments
	 * @throws Exception if a file cannot be read or written, or tesseract fails
	 */
	public static void main(final String[] args) throws Exception {
		if ("nuance".equals(args[0])) {
			nuance(args);
		} else {
			recostar(args);
		}
	}

	private static void nuance(final String[] args) throws Exception {
		final String image = args[1];
		final String output = args[2];
		final String pageId = args[4];
		final String autoRotate = args[6];
		final String confidenceSwitch = args[7];
		final String zoneFile = args[8].trim();
		final String signature = args[11];
		if (args.length > 13 && !"0".equals(args[13])) {
			throw new IllegalArgumentException("This stand-in writes no encrypted files.");
		}
		final String orientation = "ON".equalsIgnoreCase(autoRotate) ? orientation(image) : "0";
		final List<Word> words;
		if ("0".equals(orientation)) {
			words = readWords(image);
		} else {
			// the engine reads a turned page upright
			final File upright = File.createTempFile("ocr-stand-in", ".tif");
			try {
				run("convert", image, "-rotate", orientation, upright.getPath());
				words = readWords(upright.getPath());
			} finally {
				Files.deleteIfExists(upright.toPath());
			}
		}
		final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		if (zoneFile.isEmpty()) {
			xml.append("<HocrPages><HocrPage><PageID>").append(escape(pageId)).append("</PageID><Orientation>")
					.append(orientation).append("</Orientation><DeskewAngle>0</DeskewAngle>")
					.append("<HocrContent>").append(escape(text(words))).append("</HocrContent><Spans>");
			for (final Word word : words) {
				xml.append("<Span><Value>").append(escape(word.text)).append("</Value>");
				if ("ON".equalsIgnoreCase(confidenceSwitch)) {
					xml.append("<OcrConfidence>").append(word.confidence).append("</OcrConfidence>");
				}
				xml.append("<Coordinates><x0>").append(word.left).append("</x0><y0>").append(word.top).append("</y0><x1>")
						.append(word.right).append("</x1><y1>").append(word.bottom).append("</y1></Coordinates></Span>");
			}
			xml.append("</Spans></HocrPage><Signature>").append(escape(signature)).append("</Signature></HocrPages>\n");
		} else {
			xml.append("<document xmlns=\"http://www.scansoft.com/omnipage/xml/ssdoc-schema3.xsd\"><page><description>")
					.append("<source dpix=\"").append(DPI).append("\" dpiy=\"").append(DPI).append("\"/></description><zones>");
			for (final String line : Files.readAllLines(new File(zoneFile).toPath(), StandardCharsets.UTF_8)) {
				final int equals = line.indexOf('=');
				if (equals > 0) {
					final String[] box = line.substring(equals + 1).trim().split("\\s*,\\s*");
					final int[] pixels = {Integer.parseInt(box[0]), Integer.parseInt(box[1]), Integer.parseInt(box[2]),
							Integer.parseInt(box[3])};
					xml.append("<textZone fieldName=\"").append(escape(line.substring(0, equals).trim())).append("\" l=\"")
							.append(twips(pixels[0])).append("\" t=\"").append(twips(pixels[1])).append("\" r=\"").append(twips(pixels[2]))
							.append("\" b=\"").append(twips(pixels[3])).append("\"><ln>");
					for (final Word word : inside(words, pixels)) {
						xml.append("<wd>").append(escape(word.text)).append("</wd>");
					}
					xml.append("</ln></textZone>");
				}
			}
			xml.append("</zones></page></document>\n");
		}
		Files.write(new File(output).toPath(), xml.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void recostar(final String[] args) throws Exception {
		final String projectFile = args[1];
		final String batchFile = args[2];
		final String ending = args[3];
		final NodeList readAreas = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(projectFile))
				.getElementsByTagName("ReadArea");
		for (final String image : Files.readAllLines(new File(batchFile).toPath(), StandardCharsets.UTF_8)) {
			if (image.trim().isEmpty()) {
				continue;
			}
			final List<Word> words = readWords(image.trim());
			final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Document><Page>");
			for (int index = 0; index < readAreas.getLength(); index++) {
				final Element readArea = (Element) readAreas.item(index);
				final String[] geometry = readArea.getAttribute("Geometry").trim().split("\\s+");
				final int left = Integer.parseInt(geometry[0]);
				final int top = Integer.parseInt(geometry[1]);
				final int[] box = {left, top, left + Integer.parseInt(geometry[2]), top + Integer.parseInt(geometry[5])};
				xml.append("<ReadArea Name=\"").append(escape(readArea.getAttribute("Name"))).append("\"><TextLines>");
				int line = -1;
				final List<Word> lineWords = new ArrayList<Word>();
				for (final Word word : inside(words, box)) {
					if (word.line != line && !lineWords.isEmpty()) {
						appendTextLine(xml, lineWords);
					}
					line = word.line;
					lineWords.add(word);
				}
				appendTextLine(xml, lineWords);
				xml.append("</TextLines></ReadArea>");
			}
			xml.append("</Page></Document>\n");
			Files.write(new File(image.trim() + "." + ending).toPath(), xml.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void appendTextLine(final StringBuilder xml, final List<Word> lineWords) {
		if (!lineWords.isEmpty()) {
			int left = Integer.MAX_VALUE;
			int top = Integer.MAX_VALUE;
			int right = 0;
			int bottom = 0;
			int confidence = 0;
			for (final Word word : lineWords) {
				left = Math.min(left, word.left);
				top = Math.min(top, word.top);
				right = Math.max(right, word.right);
				bottom = Math.max(bottom, word.bottom);
				confidence += word.confidence;
			}
			xml.append("<TextLine BestString=\"").append(escape(text(lineWords))).append("\" BestStringConfidence=\"")
					.append(confidence * 255 / (100 * lineWords.size())).append("\" Geometry=\"").append(left).append(' ').append(top)
					.append(' ').append(right - left).append(" 0 0 ").append(bottom - top).append("\"/>");
			lineWords.clear();
		}
	}

	private static List<Word> readWords(final String image) throws IOException, InterruptedException {
		final File base = File.createTempFile("ocr-stand-in", "");
		try {
			run("tesseract", image, base.getPath(), "-l", "eng", "--dpi", String.valueOf(DPI), "hocr");
			final String hocr = new String(Files.readAllBytes(new File(base.getPath() + ".hocr").toPath()), StandardCharsets.UTF_8);
			final List<Word> words = new ArrayList<Word>();
			final Matcher matcher = HOCR_ELEMENT.matcher(hocr);
			int line = 0;
			while (matcher.find()) {
				if ("ocr_line".equals(matcher.group(1))) {
					line++;
					matcher.region(matcher.end(5), hocr.length());
				} else {
					final String text = matcher.group(7).replaceAll("<[^>]*>", "").replace("&amp;", "&").replace("&lt;", "<")
							.replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").trim();
					if (!text.isEmpty()) {
						words.add(new Word(text, line, Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)),
								Integer.parseInt(matcher.group(4)), Integer.parseInt(matcher.group(5)),
								null == matcher.group(6) ? 0 : Integer.parseInt(matcher.group(6))));
					}
				}
			}
			return words;
		} finally {
			Files.deleteIfExists(base.toPath());
			Files.deleteIfExists(new File(base.getPath() + ".hocr").toPath());
		}
	}

	private static String orientation(final String image) throws IOException, InterruptedException {
		String orientation = "0";
		try {
			final Matcher matcher = ORIENTATION.matcher(run("tesseract", image, "-", "--psm", "0", "--dpi", String.valueOf(DPI)));
			if (matcher.find()) {
				orientation = matcher.group(1);
			}
		} catch (final IOException tooFewCharacters) {
			// tesseract finds no orientation on a page with few characters: the page is taken as upright
			orientation = "0";
		}
		return orientation;
	}

	private static String run(final String... command) throws IOException, InterruptedException {
		final ProcessBuilder processBuilder = new ProcessBuilder(command).redirectErrorStream(true);
		// one thread a page: the engine's pages run in parallel already
		processBuilder.environment().put("OMP_THREAD_LIMIT", "1");
		final Process process = processBuilder.start();
		final String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (!process.waitFor(TIME_OUT_SECONDS, TimeUnit.SECONDS) || 0 != process.exitValue()) {
			throw new IOException(command[0] + " failed: " + output);
		}
		return output;
	}

	private static List<Word> inside(final List<Word> words, final int[] box) {
		final List<Word> inside = new ArrayList<Word>();
		for (final Word word : words) {
			final int middleX = (word.left + word.right) / 2;
			final int middleY = (word.top + word.bottom) / 2;
			if (middleX >= box[0] && middleX <= box[2] && middleY >= box[1] && middleY <= box[3]) {
				inside.add(word);
			}
		}
		return inside;
	}

	private static String text(final List<Word> words) {
		final StringBuilder text = new StringBuilder();
		for (final Word word : words) {
			text.append(text.length() > 0 ? " " : "").append(word.text);
		}
		return text.toString();
	}

	private static int twips(final int pixels) {
		return pixels * TWIPS_PER_INCH / DPI;
	}

	private static String escape(final String text) {
		return null == text ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * A word tesseract read: its text, line number, box (pixels) and confidence (0-100).
	 */
	private static final class Word {

		private final String text;

		private final int line;

		private final int left;

		private final int top;

		private final int right;

		private final int bottom;

		private final int confidence;

		private Word(final String text, final int line, final int left, final int top, final int right, final int bottom,
				final int confidence) {
			this.text = text;
			this.line = line;
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			this.confidence = confidence;
		}
	}
}
