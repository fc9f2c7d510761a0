// Stand-in for the SmartEngines Smart ID Reader SDK (biz.smartengines.smartid.swig, proprietary JNI, not to be had
// here): the configuration bundle the engine is made from. The stand-in's bundle is a zip holding bundle.properties
// (source: stubs/smartid-bundle, zipped by the build to target/smartid/bundle_international_server.zip), which lists the
// engine modes, the groups of document types, and for each document type the modes it is offered in, the marker that
// tells it in the text of a page, its string fields (a regular expression each, found in one line of text, group 1 the
// value) and its image fields (a rectangle each, as fractions of the page).
package biz.smartengines.smartid.swig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The document types, modes and recognition settings read from a bundle file.
 */
final class Bundle {

	/**
	 * The entry of the bundle zip that holds the settings.
	 */
	static final String ENTRY = "bundle.properties";

	private static final String LIST_SEPARATOR = "\\s*,\\s*";

	private final List<String> modes;

	private final List<List<String>> groups = new ArrayList<List<String>>();

	private final Map<String, DocumentTemplate> templates = new LinkedHashMap<String, DocumentTemplate>();

	private final String language;

	private final double minConfidence;

	private Bundle(final Properties settings) {
		modes = list(settings, "modes");
		language = required(settings, "ocr.language");
		minConfidence = Double.parseDouble(required(settings, "accept.min_confidence"));
		for (final String group : list(settings, "groups")) {
			final List<String> types = list(settings, "group." + group);
			groups.add(types);
			for (final String type : types) {
				templates.put(type, new DocumentTemplate(settings, type));
			}
		}
	}

	/**
	 * Reads a bundle zip.
	 * 
	 * @param path {@link String} path of the bundle file
	 * @return {@link Bundle} its settings
	 * @throws IllegalArgumentException if the file is no bundle or a setting is missing or wrong
	 */
	static Bundle read(final String path) {
		try (ZipFile zip = new ZipFile(path)) {
			final ZipEntry entry = zip.getEntry(ENTRY);
			if (null == entry) {
				throw new IllegalArgumentException("Bundle " + path + " holds no " + ENTRY);
			}
			final Properties settings = new Properties();
			try (InputStream in = zip.getInputStream(entry)) {
				settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
			}
			return new Bundle(settings);
		} catch (final IOException e) {
			throw new IllegalArgumentException("Cannot read bundle " + path + ": " + e.getMessage(), e);
		}
	}

	/**
	 * @return {@link List} the engine modes; the first is the default mode
	 */
	List<String> getModes() {
		return modes;
	}

	/**
	 * @return {@link List} the groups of document type names, in bundle order
	 */
	List<List<String>> getGroups() {
		return groups;
	}

	/**
	 * @return {@link Iterable} every document type, in bundle order
	 */
	Iterable<DocumentTemplate> getTemplates() {
		return templates.values();
	}

	/**
	 * @param type {@link String} a document type name
	 * @return {@link DocumentTemplate} the document type
	 * @throws IllegalArgumentException if the bundle has no such type
	 */
	DocumentTemplate getTemplate(final String type) {
		final DocumentTemplate template = templates.get(type);
		if (null == template) {
			throw new IllegalArgumentException("Document type " + type + " is not supported by this bundle");
		}
		return template;
	}

	/**
	 * @return {@link String} the OCR language of the pages
	 */
	String getLanguage() {
		return language;
	}

	/**
	 * @return double the lowest confidence, from 0 to 1, of a string field the engine accepts
	 */
	double getMinConfidence() {
		return minConfidence;
	}

	private static String required(final Properties settings, final String key) {
		final String value = settings.getProperty(key);
		if (null == value || value.trim().isEmpty()) {
			throw new IllegalArgumentException("Bundle setting " + key + " is missing");
		}
		return value.trim();
	}

	private static List<String> list(final Properties settings, final String key) {
		return Arrays.asList(required(settings, key).split(LIST_SEPARATOR));
	}

	/**
	 * One document type: its modes, its marker, and where its fields are found.
	 */
	static final class DocumentTemplate {

		private final String name;

		private final List<String> modes;

		private final Pattern marker;

		private final Map<String, Pattern> stringFields = new LinkedHashMap<String, Pattern>();

		private final Map<String, double[]> imageFields = new LinkedHashMap<String, double[]>();

		private DocumentTemplate(final Properties settings, final String type) {
			name = type;
			modes = list(settings, type + ".modes");
			marker = Pattern.compile(required(settings, type + ".marker"),
					Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.MULTILINE);
			for (final String field : list(settings, type + ".fields")) {
				stringFields.put(field, Pattern.compile(required(settings, type + ".field." + field)));
			}
			if (null != settings.getProperty(type + ".images")) {
				for (final String field : list(settings, type + ".images")) {
					final String[] rectangle = required(settings, type + ".image." + field).split(LIST_SEPARATOR);
					if (rectangle.length != 4) {
						throw new IllegalArgumentException("Image field " + field + " of " + type + " needs x,y,width,height");
					}
					final double[] fractions = new double[4];
					for (int index = 0; index < 4; index++) {
						fractions[index] = Double.parseDouble(rectangle[index]);
					}
					imageFields.put(field, fractions);
				}
			}
		}

		/**
		 * @return {@link String} the document type name
		 */
		String getName() {
			return name;
		}

		/**
		 * @param mode {@link String} an engine mode
		 * @return boolean true if the type is offered in that mode
		 */
		boolean isInMode(final String mode) {
			return modes.contains(mode);
		}

		/**
		 * @return {@link Pattern} found in the text of a page of this type
		 */
		Pattern getMarker() {
			return marker;
		}

		/**
		 * @return {@link Map} string field name to its pattern, group 1 the value
		 */
		Map<String, Pattern> getStringFields() {
			return stringFields;
		}

		/**
		 * @return {@link Map} image field name to its rectangle: x, y, width, height as fractions of the page
		 */
		Map<String, double[]> getImageFields() {
			return imageFields;
		}
	}
}
