// Stand-in for the SmartEngines Smart ID Reader SDK (biz.smartengines.smartid.swig, proprietary JNI, not to be had
// here), written from the calls of IdMaxExtractService and the three ID capture generators.
package biz.smartengines.smartid.swig;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * A recognition session over the document types its settings enabled. It reads the text of an image with Tesseract
 * (see OcrPage); the first enabled document type whose marker is found in that text is the document's type. Each string
 * field of the type is the first line its pattern is found in (group 1), with the mean confidence of the words of the
 * value; each image field is its rectangle cut out of the image.
 */
public class RecognitionSession {

	private final Bundle bundle;

	private final List<Bundle.DocumentTemplate> templates;

	RecognitionSession(final Bundle bundle, final List<Bundle.DocumentTemplate> templates) {
		this.bundle = bundle;
		this.templates = templates;
	}

	/**
	 * Recognises the document on an image file.
	 * 
	 * @param imagePath {@link String} path of the image (TIFF, PNG, JPEG …)
	 * @return {@link RecognitionResult} the document type and fields found; an empty document type and no fields if no
	 *         enabled document type is found on the image
	 * @throws IllegalArgumentException if the image can't be read
	 */
	public RecognitionResult ProcessImageFile(final String imagePath) {
		final File file = new File(imagePath);
		final BufferedImage image;
		try {
			image = ImageIO.read(file);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Cannot read image " + imagePath + ": " + e.getMessage(), e);
		}
		if (null == image) {
			throw new IllegalArgumentException("Cannot read image " + imagePath + ": no image of a known format");
		}
		final OcrPage page = OcrPage.read(file, bundle.getLanguage());
		final String text = page.getText();
		for (final Bundle.DocumentTemplate template : templates) {
			if (template.getMarker().matcher(text).find()) {
				return recognise(template, page, image);
			}
		}
		return new RecognitionResult("", new LinkedHashMap<String, StringField>(), new LinkedHashMap<String, ImageField>());
	}

	/**
	 * Frees the session.
	 */
	public void delete() {
		templates.clear();
	}

	private RecognitionResult recognise(final Bundle.DocumentTemplate template, final OcrPage page, final BufferedImage image) {
		final Map<String, StringField> stringFields = new LinkedHashMap<String, StringField>();
		for (final Map.Entry<String, Pattern> field : template.getStringFields().entrySet()) {
			for (final OcrPage.Line line : page.getLines()) {
				final Matcher matcher = field.getValue().matcher(line.getText());
				if (matcher.find()) {
					final double confidence = line.getConfidence(matcher.start(1), matcher.end(1));
					stringFields.put(field.getKey(), new StringField(field.getKey(), matcher.group(1).trim(), confidence,
							confidence >= bundle.getMinConfidence()));
					break;
				}
			}
		}
		final Map<String, ImageField> imageFields = new LinkedHashMap<String, ImageField>();
		final Rectangle bounds = new Rectangle(image.getWidth(), image.getHeight());
		for (final Map.Entry<String, double[]> field : template.getImageFields().entrySet()) {
			final double[] fractions = field.getValue();
			final Rectangle wanted = new Rectangle((int) Math.round(fractions[0] * image.getWidth()),
					(int) Math.round(fractions[1] * image.getHeight()), (int) Math.round(fractions[2] * image.getWidth()),
					(int) Math.round(fractions[3] * image.getHeight()));
			final Rectangle cut = wanted.intersection(bounds);
			if (!cut.isEmpty()) {
				final double onPage = ((double) cut.width * cut.height) / ((double) wanted.width * wanted.height);
				imageFields.put(field.getKey(), new ImageField(field.getKey(), new Image(image.getSubimage(cut.x, cut.y,
						cut.width, cut.height)), onPage));
			}
		}
		return new RecognitionResult(template.getName(), stringFields, imageFields);
	}
}
