// Stand-in for the SmartEngines Smart ID Reader SDK (biz.smartengines.smartid.swig, proprietary JNI, not to be had
// here), written from the calls of IdMaxExtractService and the three ID capture generators.
package biz.smartengines.smartid.swig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Settings of a recognition session: the engine mode and the document types enabled. A document type is enabled when it
 * is offered in the current mode and matches one of the masks added, where "*" stands for any text: "usa.drvlic.*"
 * enables every US driving licence, "*" every type of the mode.
 */
public class SessionSettings {

	private final Bundle bundle;

	private String currentMode;

	private final List<String> masks = new ArrayList<String>();

	SessionSettings(final Bundle bundle) {
		this.bundle = bundle;
		currentMode = bundle.getModes().get(0);
	}

	/**
	 * @return {@link StringVector} the engine modes of the bundle
	 */
	public StringVector GetAvailableModes() {
		return new StringVector(bundle.getModes());
	}

	/**
	 * @param mode {@link String} one of the available modes
	 * @throws IllegalArgumentException if the bundle has no such mode
	 */
	public void SetCurrentMode(final String mode) {
		if (!bundle.getModes().contains(mode)) {
			throw new IllegalArgumentException("Mode " + mode + " is not available, modes: " + bundle.getModes());
		}
		currentMode = mode;
	}

	/**
	 * @return {@link StringVector2d} the groups of document types offered in the current mode
	 */
	public StringVector2d GetSupportedDocumentTypes() {
		final List<List<String>> groups = new ArrayList<List<String>>();
		for (final List<String> group : bundle.getGroups()) {
			final List<String> types = new ArrayList<String>();
			for (final String type : group) {
				if (bundle.getTemplate(type).isInMode(currentMode)) {
					types.add(type);
				}
			}
			if (!types.isEmpty()) {
				groups.add(types);
			}
		}
		return new StringVector2d(groups);
	}

	/**
	 * @param mask {@link String} a document type name or a mask with "*"
	 */
	public void AddEnabledDocumentTypes(final String mask) {
		masks.add(mask);
	}

	/**
	 * @return {@link StringVector} the document types enabled, in bundle order
	 */
	public StringVector GetEnabledDocumentTypes() {
		final List<String> types = new ArrayList<String>();
		for (final Bundle.DocumentTemplate template : getEnabledTemplates()) {
			types.add(template.getName());
		}
		return new StringVector(types);
	}

	/**
	 * @param documentType {@link String} a document type of the bundle
	 * @return {@link StringVector} its string field names, then its image field names
	 * @throws IllegalArgumentException if the bundle has no such document type
	 */
	public StringVector GetSupportedFieldNames(final String documentType) {
		final Bundle.DocumentTemplate template = bundle.getTemplate(documentType);
		final List<String> names = new ArrayList<String>(template.getStringFields().keySet());
		names.addAll(template.getImageFields().keySet());
		return new StringVector(names);
	}

	/**
	 * Frees the settings.
	 */
	public void delete() {
		masks.clear();
	}

	/**
	 * @return {@link List} the document types enabled, in bundle order
	 */
	List<Bundle.DocumentTemplate> getEnabledTemplates() {
		final List<Pattern> patterns = new ArrayList<Pattern>();
		for (final String mask : masks) {
			patterns.add(Pattern.compile(("\\Q" + mask + "\\E").replace("*", "\\E.*\\Q")));
		}
		final List<Bundle.DocumentTemplate> templates = new ArrayList<Bundle.DocumentTemplate>();
		for (final Bundle.DocumentTemplate template : bundle.getTemplates()) {
			if (template.isInMode(currentMode)) {
				for (final Pattern pattern : patterns) {
					if (pattern.matcher(template.getName()).matches()) {
						templates.add(template);
						break;
					}
				}
			}
		}
		return templates;
	}
}
