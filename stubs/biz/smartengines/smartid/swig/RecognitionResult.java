// Stand-in for the SmartEngines Smart ID Reader SDK (biz.smartengines.smartid.swig, proprietary JNI, not to be had
// here), written from the calls of IdMaxExtractService and the three ID capture generators.
package biz.smartengines.smartid.swig;

import java.util.ArrayList;
import java.util.Map;

/**
 * What a session recognised on an image: the document type and the fields found, in bundle order.
 */
public class RecognitionResult {

	private final String documentType;

	private final Map<String, StringField> stringFields;

	private final Map<String, ImageField> imageFields;

	RecognitionResult(final String documentType, final Map<String, StringField> stringFields,
			final Map<String, ImageField> imageFields) {
		this.documentType = documentType;
		this.stringFields = stringFields;
		this.imageFields = imageFields;
	}

	/**
	 * @return {@link String} the document type recognised, empty if none was
	 */
	public String GetDocumentType() {
		return documentType;
	}

	/**
	 * @return {@link StringVector} names of the string fields found
	 */
	public StringVector GetStringFieldNames() {
		return new StringVector(new ArrayList<String>(stringFields.keySet()));
	}

	/**
	 * @param name {@link String} name of a string field found
	 * @return {@link StringField} the field
	 * @throws IllegalArgumentException if no such field was found
	 */
	public StringField GetStringField(final String name) {
		final StringField field = stringFields.get(name);
		if (null == field) {
			throw new IllegalArgumentException("No string field " + name + " in the result");
		}
		return field;
	}

	/**
	 * @return {@link StringVector} names of the image fields found
	 */
	public StringVector GetImageFieldNames() {
		return new StringVector(new ArrayList<String>(imageFields.keySet()));
	}

	/**
	 * @param name {@link String} name of an image field found
	 * @return {@link ImageField} the field
	 * @throws IllegalArgumentException if no such field was found
	 */
	public ImageField GetImageField(final String name) {
		final ImageField field = imageFields.get(name);
		if (null == field) {
			throw new IllegalArgumentException("No image field " + name + " in the result");
		}
		return field;
	}

	/**
	 * @return boolean true: a session over an image file has no later frame, so its result is final
	 */
	public boolean IsTerminal() {
		return true;
	}

	/**
	 * Frees the result.
	 */
	public void delete() {
		stringFields.clear();
		imageFields.clear();
	}
}
