// Stand-in for the SmartEngines Smart ID Reader SDK (biz.smartengines.smartid.swig, proprietary JNI, not to be had
// here), written from the calls of IdMaxExtractService and the three ID capture generators.
package biz.smartengines.smartid.swig;

/**
 * A text field read from a document: its value, its confidence and whether the engine accepts it.
 */
public class StringField {

	private final String name;

	private final String value;

	private final double confidence;

	private final boolean accepted;

	StringField(final String name, final String value, final double confidence, final boolean accepted) {
		this.name = name;
		this.value = value;
		this.confidence = confidence;
		this.accepted = accepted;
	}

	/**
	 * @return {@link String} the field name
	 */
	public String GetName() {
		return name;
	}

	/**
	 * @return {@link String} the value read
	 */
	public String GetUtf8Value() {
		return value;
	}

	/**
	 * @return double the mean OCR confidence of the value's words, from 0 to 1
	 */
	public double GetConfidence() {
		return confidence;
	}

	/**
	 * @return boolean true if the confidence reaches the bundle's accept.min_confidence
	 */
	public boolean IsAccepted() {
		return accepted;
	}
}
