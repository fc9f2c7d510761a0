// Stand-in for the SmartEngines Smart ID Reader SDK (biz.smartengines.smartid.swig, proprietary JNI, not to be had
// here), written from the calls of IdMaxExtractService and the three ID capture generators.
package biz.smartengines.smartid.swig;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * An image the engine hands out, such as the photo cut out of a document.
 */
public class Image {

	/**
	 * Format of the Base64 form.
	 */
	static final String FORMAT = "tiff";

	private final BufferedImage image;

	Image(final BufferedImage image) {
		this.image = image;
	}

	/**
	 * @return int width in pixels
	 */
	public int GetWidth() {
		return image.getWidth();
	}

	/**
	 * @return int height in pixels
	 */
	public int GetHeight() {
		return image.getHeight();
	}

	/**
	 * @return {@link String} the image as a TIFF file, Base64 encoded
	 * @throws IllegalStateException if the image can't be encoded
	 */
	public String GetBase64String() {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			if (!ImageIO.write(image, FORMAT, bytes)) {
				throw new IllegalStateException("No " + FORMAT + " writer for the image");
			}
		} catch (final IOException e) {
			throw new IllegalStateException("Cannot encode the image: " + e.getMessage(), e);
		}
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}
}
