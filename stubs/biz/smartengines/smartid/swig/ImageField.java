// Stand-in for the SmartEngines Smart ID Reader SDK (biz.smartengines.smartid.swig, proprietary JNI, not to be had
// here), written from the calls of IdMaxExtractService and the three ID capture generators.
package biz.smartengines.smartid.swig;

/**
 * An image field cut out of a document, such as the photo.
 */
public class ImageField {

	private final String name;

	private final Image value;

	private final double confidence;

	ImageField(final String name, final Image value, final double confidence) {
		this.name = name;
		this.value = value;
		this.confidence = confidence;
	}

	/**
	 * @return {@link String} the field name
	 */
	public String GetName() {
		return name;
	}

	/**
	 * @return {@link Image} the image cut out
	 */
	public Image GetValue() {
		return value;
	}

	/**
	 * @return boolean true if the field's rectangle lay wholly on the page
	 */
	public boolean IsAccepted() {
		return confidence >= 1.0;
	}

	/**
	 * @return double the part of the field's rectangle that lay on the page, from 0 to 1
	 */
	public double GetConfidence() {
		return confidence;
	}
}
