package com.telrinex.dcma.twain;

import com.sun.jna.Pointer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * STAND-IN for the EZTwain DLL and the scanner behind it (see {@link EZTwain}): a TWAIN source whose feeder is the
 * folder named by the system property <code>eztwain.source.folder</code>.
 * <p>
 * It walks through TWAIN's states: 1 nothing loaded, 2 source manager loaded, 3 source manager open, 4 source open (the
 * only state in which the source's capabilities are set; the driver's own settings, i.e. multi-transfer, transfer
 * mechanism and count, hidden user interface, stop on empty and TIFF compressions, are kept in any state), 5 source
 * enabled, 6 a transfer ready. Enabling the source
 * fills the feeder with the pages of the folder's image files (every page of each file ImageIO reads, files in the order
 * of their names). Each acquisition reads the next page into an image handle (a DIB, kept in memory until freed),
 * converted to the pixel type set (0 black and white, 1 grey, 2 RGB; else as in the file); the source goes to state 6
 * while pages remain to be transferred and back to 4 when the feeder is empty, the transfer count (if above 0) is
 * reached, or one page has been transferred without multi-transfer. Images are written out as TIFF (format 0, with the
 * TIFF compression set for the image's pixel type: 1 none, 2, 3, 4 CCITT, 5 LZW, 7 JPEG, 8 and 32946 Deflate, 32773
 * PackBits) or as JPEG (format 4).
 * </p>
 * <p>
 * Error codes ({@link #TWAIN_LastErrorCode()}): {@link #ERROR_NONE}, {@link #ERROR_NO_SOURCE}, {@link #ERROR_SEQUENCE},
 * {@link #ERROR_BAD_HANDLE}, {@link #ERROR_IMAGE}, {@link #ERROR_BAD_VALUE}, {@link #ERROR_BUFFER_TOO_SMALL},
 * {@link #ERROR_NO_PAGE}.
 * </p>
 */
public class FolderTwainSource implements EZTwain {

	/**
	 * System property naming the folder whose image files are scanned.
	 */
	public static final String SOURCE_FOLDER_PROPERTY = "eztwain.source.folder";

	/**
	 * Name of the one source, followed by its folder.
	 */
	public static final String SOURCE_NAME_PREFIX = "Folder source ";

	/**
	 * No error.
	 */
	public static final int ERROR_NONE = 0;

	/**
	 * The setting eztwain.source.folder names no folder, or no source of that name exists.
	 */
	public static final int ERROR_NO_SOURCE = 1;

	/**
	 * The call is not allowed in the session's state.
	 */
	public static final int ERROR_SEQUENCE = 2;

	/**
	 * No image has that handle.
	 */
	public static final int ERROR_BAD_HANDLE = 3;

	/**
	 * A page could not be read or an image could not be written.
	 */
	public static final int ERROR_IMAGE = 4;

	/**
	 * A file format or TIFF compression that is not supported.
	 */
	public static final int ERROR_BAD_VALUE = 5;

	/**
	 * The buffer is smaller than the written image.
	 */
	public static final int ERROR_BUFFER_TOO_SMALL = 6;

	/**
	 * The feeder has no page left.
	 */
	public static final int ERROR_NO_PAGE = 7;

	private static final int STATE_PRE_SESSION = 1;

	private static final int STATE_MANAGER_LOADED = 2;

	private static final int STATE_MANAGER_OPEN = 3;

	private static final int STATE_SOURCE_OPEN = 4;

	private static final int STATE_SOURCE_ENABLED = 5;

	private static final int STATE_TRANSFER_READY = 6;

	private static final int PIXEL_TYPE_NATIVE = -1;

	private static final int PIXEL_TYPE_BW = 0;

	private static final int PIXEL_TYPE_GRAY = 1;

	private static final int PIXEL_TYPE_RGB = 2;

	private static final int FORMAT_TIFF = 0;

	private static final int FORMAT_JPEG = 4;

	private static final int COMPRESSION_NONE = 1;

	private static final int DIB_HEADER_SIZE = 40;

	private static final int DARK_LUMINANCE = 128;

	/**
	 * ImageIO's TIFF compression names by TIFF compression value.
	 */
	private static final Map<Integer, String> TIFF_COMPRESSIONS = new HashMap<Integer, String>();

	static {
		TIFF_COMPRESSIONS.put(2, "CCITT RLE");
		TIFF_COMPRESSIONS.put(3, "CCITT T.4");
		TIFF_COMPRESSIONS.put(4, "CCITT T.6");
		TIFF_COMPRESSIONS.put(5, "LZW");
		TIFF_COMPRESSIONS.put(7, "JPEG");
		TIFF_COMPRESSIONS.put(8, "ZLib");
		TIFF_COMPRESSIONS.put(32773, "PackBits");
		TIFF_COMPRESSIONS.put(32946, "Deflate");
	}

	/**
	 * A page of the feeder: a page of an image file.
	 */
	private static final class Page {

		private final File file;

		private final int index;

		Page(final File file, final int index) {
			this.file = file;
			this.index = index;
		}
	}

	private int state = STATE_PRE_SESSION;

	private int lastErrorCode = ERROR_NONE;

	/**
	 * Pages still to be transferred while the source is enabled.
	 */
	private final LinkedList<Page> feeder = new LinkedList<Page>();

	/**
	 * Pages transferred since the source was enabled.
	 */
	private int transferred;

	/**
	 * Acquired images by handle.
	 */
	private final Map<Integer, BufferedImage> images = new HashMap<Integer, BufferedImage>();

	private int nextHandle = 1;

	private int pixelType = PIXEL_TYPE_NATIVE;

	private int units;

	private double resolution;

	private int paperSize;

	private int bitDepth;

	private boolean multiTransfer = true;

	private boolean autoScan;

	private boolean hideUI;

	private boolean feederSelected;

	private boolean duplex;

	private final Map<Integer, Double> capabilities = new HashMap<Integer, Double>();

	private int xferMech;

	private int xferCount;

	private boolean stopOnEmpty;

	private final Map<Integer, Integer> tiffCompressions = new HashMap<Integer, Integer>();

	private final Map<String, String> viewOptions = new HashMap<String, String>();

	private final Map<String, String> formFields = new HashMap<String, String>();

	/**
	 * The stand-in needs no licence: nothing is checked.
	 */
	@Override
	public synchronized void TWAIN_ApplicationLicense(final String applicationName, final int key) {
		lastErrorCode = ERROR_NONE;
	}

	@Override
	public synchronized boolean TWAIN_IsAvailable() {
		return null != getSourceFolder();
	}

	@Override
	public synchronized boolean TWAIN_LoadSourceManager() {
		boolean loaded = state >= STATE_MANAGER_LOADED;
		if (!loaded) {
			loaded = check(null != getSourceFolder(), ERROR_NO_SOURCE);
			if (loaded) {
				state = STATE_MANAGER_LOADED;
			}
		}
		return loaded;
	}

	/**
	 * The stand-in shows no dialog, so no window is ever disabled.
	 */
	@Override
	public synchronized void TWAIN_DisableParent(final boolean disable) {
		lastErrorCode = ERROR_NONE;
	}

	@Override
	public synchronized boolean TWAIN_OpenSourceManager(final int hwnd) {
		final boolean open = check(state >= STATE_MANAGER_LOADED, ERROR_SEQUENCE);
		if (open && state == STATE_MANAGER_LOADED) {
			state = STATE_MANAGER_OPEN;
		}
		return open;
	}

	/**
	 * Selects the one source there is, without a dialog.
	 */
	@Override
	public synchronized boolean TWAIN_SelectImageSource(final int hwnd) {
		return check(state >= STATE_MANAGER_OPEN, ERROR_SEQUENCE) && check(null != getSourceFolder(), ERROR_NO_SOURCE);
	}

	@Override
	public synchronized String TWAIN_DefaultSourceName() {
		final File folder = getSourceFolder();
		return null == folder ? "" : SOURCE_NAME_PREFIX + folder.getPath();
	}

	@Override
	public synchronized boolean TWAIN_OpenSource(final String sourceName) {
		boolean open = check(state >= STATE_MANAGER_OPEN, ERROR_SEQUENCE)
				&& check(TWAIN_DefaultSourceName().equals(sourceName) && !sourceName.isEmpty(), ERROR_NO_SOURCE);
		if (open && state == STATE_MANAGER_OPEN) {
			state = STATE_SOURCE_OPEN;
		}
		return open;
	}

	@Override
	public synchronized int DIB_InUseCount() {
		return images.size();
	}

	@Override
	public synchronized boolean TWAIN_SetCurrentPixelType(final int nPixType) {
		return TWAIN_SetPixelType(nPixType);
	}

	@Override
	public synchronized boolean TWAIN_SetUnits(final int nUnits) {
		final boolean set = isNegotiable();
		if (set) {
			units = nUnits;
		}
		return set;
	}

	@Override
	public synchronized boolean TWAIN_SetResolution(final double dRes) {
		final boolean set = isNegotiable() && check(dRes > 0, ERROR_BAD_VALUE);
		if (set) {
			resolution = dRes;
		}
		return set;
	}

	@Override
	public synchronized boolean TWAIN_SetPixelType(final int nPixType) {
		final boolean set = isNegotiable();
		if (set) {
			pixelType = nPixType;
		}
		return set;
	}

	@Override
	public synchronized boolean TWAIN_SetPaperSize(final int nPaper) {
		final boolean set = isNegotiable();
		if (set) {
			paperSize = nPaper;
		}
		return set;
	}

	@Override
	public synchronized boolean TWAIN_SetBitDepth(final int nBits) {
		final boolean set = isNegotiable() && check(nBits > 0, ERROR_BAD_VALUE);
		if (set) {
			bitDepth = nBits;
		}
		return set;
	}

	@Override
	public synchronized void TWAIN_SetMultiTransfer(final boolean bYes) {
		multiTransfer = bYes;
	}

	@Override
	public synchronized boolean TWAIN_SetAutoScan(final boolean bYes) {
		final boolean set = isNegotiable();
		if (set) {
			autoScan = bYes;
		}
		return set;
	}

	@Override
	public synchronized void TWAIN_SetHideUI(final boolean bHide) {
		hideUI = bHide;
	}

	@Override
	public synchronized boolean TWAIN_SelectFeeder(final boolean bYes) {
		final boolean set = isNegotiable();
		if (set) {
			feederSelected = bYes;
		}
		return set;
	}

	@Override
	public synchronized boolean TWAIN_EnableDuplex(final boolean bYes) {
		final boolean set = isNegotiable();
		if (set) {
			duplex = bYes;
		}
		return set;
	}

	@Override
	public synchronized boolean TWAIN_SetCapability(final int cap, final double dValue) {
		final boolean set = isNegotiable();
		if (set) {
			capabilities.put(cap, dValue);
		}
		return set;
	}

	/**
	 * Enables the open source and fills its feeder with the pages of the folder's image files.
	 */
	@Override
	public synchronized boolean TWAIN_EnableSource(final int hwnd) {
		boolean enabled = state >= STATE_SOURCE_ENABLED;
		if (!enabled && check(state == STATE_SOURCE_OPEN, ERROR_SEQUENCE)) {
			final File folder = getSourceFolder();
			enabled = check(null != folder, ERROR_NO_SOURCE);
			if (enabled) {
				loadFeeder(folder);
				transferred = 0;
				state = STATE_SOURCE_ENABLED;
			}
		}
		return enabled;
	}

	/**
	 * The transfer mechanism is the driver's own setting, kept in any state.
	 */
	@Override
	public synchronized boolean TWAIN_SetXferMech(final int mech) {
		xferMech = mech;
		return check(true, ERROR_NONE);
	}

	@Override
	public synchronized int TWAIN_XferMech() {
		return xferMech;
	}

	/**
	 * The transfer count is the driver's own setting, kept in any state and used from the next page acquired.
	 * 
	 * @param nXfers int number of pages an acquisition transfers; 0 or less: all pages of the feeder
	 */
	@Override
	public synchronized boolean TWAIN_SetXferCount(final int nXfers) {
		xferCount = nXfers;
		return check(true, ERROR_NONE);
	}

	/**
	 * Uploads are supported as far as their form fields: the stand-in itself never sends one.
	 */
	@Override
	public synchronized boolean UPLOAD_IsAvailable() {
		return true;
	}

	@Override
	public synchronized int TWAIN_State() {
		return state;
	}

	/**
	 * The folder source has no settings dialog: with the source open, the result is 0 (nothing changed); else -1.
	 */
	@Override
	public synchronized int TWAIN_DoSettingsDialog(final int hwnd) {
		return check(state == STATE_SOURCE_OPEN, ERROR_SEQUENCE) ? 0 : -1;
	}

	/**
	 * Acquires the next page of the feeder, enabling the open source first if needed.
	 */
	@Override
	public synchronized int TWAIN_Acquire(final int hwndApp) {
		int handle = 0;
		if (state == STATE_SOURCE_OPEN) {
			TWAIN_EnableSource(hwndApp);
		}
		if (check(state >= STATE_SOURCE_ENABLED, ERROR_SEQUENCE) && check(!feeder.isEmpty(), ERROR_NO_PAGE)) {
			final Page page = feeder.removeFirst();
			transferred++;
			try {
				final BufferedImage image = toPixelType(readPage(page), pixelType);
				handle = nextHandle++;
				images.put(handle, image);
				lastErrorCode = ERROR_NONE;
			} catch (final IOException ioException) {
				lastErrorCode = ERROR_IMAGE;
			}
		}
		if (state >= STATE_SOURCE_ENABLED) {
			if (!multiTransfer || (xferCount > 0 && transferred >= xferCount)) {
				feeder.clear();
			}
			state = feeder.isEmpty() ? STATE_SOURCE_OPEN : STATE_TRANSFER_READY;
		}
		return handle;
	}

	@Override
	public synchronized boolean UPLOAD_AddFormField(final String fieldName, final String fieldValue) {
		final boolean added = check(null != fieldName && !fieldName.isEmpty(), ERROR_BAD_VALUE);
		if (added) {
			formFields.put(fieldName, fieldValue);
		}
		return added;
	}

	@Override
	public synchronized boolean TWAIN_IsDone() {
		return feeder.isEmpty();
	}

	@Override
	public synchronized boolean TWAIN_IsDuplexEnabled() {
		return duplex;
	}

	@Override
	public synchronized boolean TWAIN_SetViewOption(final String sOption, final String sValue) {
		final boolean set = check(null != sOption && !sOption.isEmpty(), ERROR_BAD_VALUE);
		if (set) {
			viewOptions.put(sOption, sValue);
		}
		return set;
	}

	/**
	 * The stand-in never opens an image viewer, so there is none to close.
	 */
	@Override
	public synchronized boolean TWAIN_ViewClose() {
		return false;
	}

	@Override
	public synchronized boolean DIB_InPlaceRotate90(final int hdib, final int nSteps) {
		final BufferedImage image = getImage(hdib);
		if (null != image) {
			BufferedImage rotated = image;
			for (int step = ((nSteps % 4) + 4) % 4; step > 0; step--) {
				rotated = rotateClockwise(rotated);
			}
			images.put(hdib, rotated);
		}
		return null != image;
	}

	/**
	 * A page is blank when its share of dark pixels (luminance below the middle) is below the given darkness.
	 */
	@Override
	public synchronized boolean DIB_IsBlank(final int hdib, final double dDarkness) {
		final BufferedImage image = getImage(hdib);
		boolean blank = false;
		if (null != image) {
			long darkPixels = 0;
			for (int y = 0; y < image.getHeight(); y++) {
				for (int x = 0; x < image.getWidth(); x++) {
					final int rgb = image.getRGB(x, y);
					final int luminance = (299 * ((rgb >> 16) & 0xFF) + 587 * ((rgb >> 8) & 0xFF) + 114 * (rgb & 0xFF)) / 1000;
					if (luminance < DARK_LUMINANCE) {
						darkPixels++;
					}
				}
			}
			blank = darkPixels < dDarkness * image.getWidth() * image.getHeight();
		}
		return blank;
	}

	@Override
	public synchronized void DIB_Free(final int hdib) {
		check(null != images.remove(hdib), ERROR_BAD_HANDLE);
	}

	@Override
	public synchronized int TWAIN_LastErrorCode() {
		return lastErrorCode;
	}

	@Override
	public synchronized boolean TWAIN_SetTiffCompression(final int nPT, final int nComp) {
		final boolean set = check(nComp == COMPRESSION_NONE || TIFF_COMPRESSIONS.containsKey(nComp), ERROR_BAD_VALUE);
		if (set) {
			tiffCompressions.put(nPT, nComp);
		}
		return set;
	}

	@Override
	public synchronized int TWAIN_GetTiffCompression(final int nPT) {
		final Integer compression = tiffCompressions.get(nPT);
		return null == compression ? COMPRESSION_NONE : compression;
	}

	/**
	 * Closes the source and the source manager and unloads it; acquired images stay until freed.
	 */
	@Override
	public synchronized void TWAIN_Shutdown() {
		feeder.clear();
		state = STATE_PRE_SESSION;
	}

	@Override
	public synchronized boolean TWAIN_UnloadSourceManager() {
		final boolean unloaded = check(state <= STATE_MANAGER_LOADED, ERROR_SEQUENCE);
		if (unloaded) {
			state = STATE_PRE_SESSION;
		}
		return unloaded;
	}

	@Override
	public synchronized boolean TWAIN_CloseSourceManager(final int hwnd) {
		final boolean closed = check(state <= STATE_MANAGER_OPEN, ERROR_SEQUENCE);
		if (closed) {
			state = Math.min(state, STATE_MANAGER_LOADED);
		}
		return closed;
	}

	/**
	 * Disables the source if it is enabled and closes it.
	 */
	@Override
	public synchronized boolean TWAIN_CloseSource() {
		feeder.clear();
		state = Math.min(state, STATE_MANAGER_OPEN);
		return true;
	}

	/**
	 * The stand-in sends no upload itself, so there is no response.
	 */
	@Override
	public synchronized String UPLOAD_Response() {
		return "";
	}

	/**
	 * The size of the image as a packed DIB (header, palette for up to 8 bits a pixel, rows padded to 4 bytes) or, when
	 * that is larger, as the uncompressed TIFF file it is written as: a buffer of this size takes the written image.
	 */
	@Override
	public synchronized int DIB_Size(final int hdib) {
		final BufferedImage image = getImage(hdib);
		int size = 0;
		if (null != image) {
			final int bits = getPixelType(image) == PIXEL_TYPE_BW ? 1 : getPixelType(image) == PIXEL_TYPE_GRAY ? 8 : 24;
			final int paletteSize = bits <= 8 ? 4 * (1 << bits) : 0;
			final int rowSize = ((image.getWidth() * bits + 31) / 32) * 4;
			size = DIB_HEADER_SIZE + paletteSize + rowSize * image.getHeight();
			try {
				size = Math.max(size, writeImage(image, "tiff", null).length);
			} catch (final IOException ioException) {
				lastErrorCode = ERROR_IMAGE;
			}
		}
		return size;
	}

	/**
	 * Writes the image as a TIFF file (format 0) or a JPEG file (format 4) into the buffer.
	 * 
	 * @return int number of bytes written; -1 if the handle, the format or the compression is wrong, the image cannot be
	 *         written or the buffer is too small
	 */
	@Override
	public synchronized int DIB_WriteToBuffer(final int hdib, final int nFormat, final Pointer pBuffer, final int nbMax) {
		final BufferedImage image = getImage(hdib);
		int written = -1;
		if (null != image && check(nFormat == FORMAT_TIFF || nFormat == FORMAT_JPEG, ERROR_BAD_VALUE)) {
			try {
				final byte[] bytes = nFormat == FORMAT_TIFF ? writeTiff(image) : writeImage(image, "jpeg", null);
				if (check(bytes.length <= nbMax, ERROR_BUFFER_TOO_SMALL)) {
					pBuffer.write(0, bytes, 0, bytes.length);
					written = bytes.length;
				}
			} catch (final IOException ioException) {
				lastErrorCode = ERROR_IMAGE;
			}
		}
		return written;
	}

	@Override
	public synchronized void TWAIN_SetStopOnEmpty(final boolean bYes) {
		stopOnEmpty = bYes;
	}

	@Override
	public synchronized boolean TWAIN_GetStopOnEmpty() {
		return stopOnEmpty;
	}

	/**
	 * @return {@link File} the folder the setting eztwain.source.folder names, null if it names no folder
	 */
	private File getSourceFolder() {
		final String folderName = System.getProperty(SOURCE_FOLDER_PROPERTY);
		final File folder = null == folderName ? null : new File(folderName);
		return null != folder && folder.isDirectory() ? folder : null;
	}

	/**
	 * Records an error code when a condition fails.
	 * 
	 * @return boolean the condition
	 */
	private boolean check(final boolean condition, final int errorCode) {
		lastErrorCode = condition ? ERROR_NONE : errorCode;
		return condition;
	}

	/**
	 * @return boolean true if capabilities can be set now, i.e. the source is open and not enabled
	 */
	private boolean isNegotiable() {
		return check(state == STATE_SOURCE_OPEN, ERROR_SEQUENCE);
	}

	private BufferedImage getImage(final int hdib) {
		final BufferedImage image = images.get(hdib);
		check(null != image, ERROR_BAD_HANDLE);
		return image;
	}

	/**
	 * Fills the feeder with every page of the folder's files that ImageIO reads, files in the order of their names.
	 */
	private void loadFeeder(final File folder) {
		feeder.clear();
		final File[] files = folder.listFiles();
		Arrays.sort(files);
		for (final File file : files) {
			if (file.isFile()) {
				try (ImageInputStream input = ImageIO.createImageInputStream(file)) {
					final Iterator<ImageReader> readers = null == input ? null : ImageIO.getImageReaders(input);
					if (null != readers && readers.hasNext()) {
						final ImageReader reader = readers.next();
						reader.setInput(input);
						final int pages = reader.getNumImages(true);
						for (int index = 0; index < pages; index++) {
							feeder.add(new Page(file, index));
						}
						reader.dispose();
					}
				} catch (final IOException ioException) {
					// Not an image file ImageIO reads: it holds no page.
				}
			}
		}
	}

	private BufferedImage readPage(final Page page) throws IOException {
		try (ImageInputStream input = ImageIO.createImageInputStream(page.file)) {
			final Iterator<ImageReader> readers = null == input ? null : ImageIO.getImageReaders(input);
			if (null == readers || !readers.hasNext()) {
				throw new IOException("No image reader for " + page.file);
			}
			final ImageReader reader = readers.next();
			try {
				reader.setInput(input);
				return reader.read(page.index);
			} finally {
				reader.dispose();
			}
		}
	}

	/**
	 * @return int the pixel type of an image: 0 for one bit a pixel, 1 for grey, 2 otherwise
	 */
	private int getPixelType(final BufferedImage image) {
		final int pixelTypeOfImage;
		if (image.getType() == BufferedImage.TYPE_BYTE_BINARY && image.getColorModel().getPixelSize() == 1) {
			pixelTypeOfImage = PIXEL_TYPE_BW;
		} else if (image.getType() == BufferedImage.TYPE_BYTE_GRAY) {
			pixelTypeOfImage = PIXEL_TYPE_GRAY;
		} else {
			pixelTypeOfImage = PIXEL_TYPE_RGB;
		}
		return pixelTypeOfImage;
	}

	/**
	 * Converts an image to a pixel type (0 black and white, 1 grey, 2 RGB); other pixel types leave it as it is.
	 */
	private BufferedImage toPixelType(final BufferedImage image, final int targetPixelType) {
		BufferedImage converted = image;
		final int imageType;
		if (targetPixelType == PIXEL_TYPE_BW) {
			imageType = BufferedImage.TYPE_BYTE_BINARY;
		} else if (targetPixelType == PIXEL_TYPE_GRAY) {
			imageType = BufferedImage.TYPE_BYTE_GRAY;
		} else if (targetPixelType == PIXEL_TYPE_RGB) {
			imageType = BufferedImage.TYPE_INT_RGB;
		} else {
			imageType = -1;
		}
		if (imageType != -1 && getPixelType(image) != targetPixelType) {
			converted = new BufferedImage(image.getWidth(), image.getHeight(), imageType);
			converted.createGraphics().drawImage(image, 0, 0, null);
		}
		return converted;
	}

	private BufferedImage rotateClockwise(final BufferedImage image) {
		final BufferedImage rotated = new BufferedImage(image.getColorModel(), image.getRaster().createCompatibleWritableRaster(
				image.getHeight(), image.getWidth()), image.isAlphaPremultiplied(), null);
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				rotated.setRGB(image.getHeight() - 1 - y, x, image.getRGB(x, y));
			}
		}
		return rotated;
	}

	/**
	 * Writes an image as TIFF with the compression set for its pixel type: CCITT compressions write it in black and
	 * white, JPEG in grey if it is black and white.
	 */
	private byte[] writeTiff(final BufferedImage image) throws IOException {
		final int compression = TWAIN_GetTiffCompression(getPixelType(image));
		final String compressionType = TIFF_COMPRESSIONS.get(compression);
		BufferedImage toWrite = image;
		if (null != compressionType && compressionType.startsWith("CCITT")) {
			toWrite = toPixelType(image, PIXEL_TYPE_BW);
		} else if ("JPEG".equals(compressionType)) {
			toWrite = toPixelType(image, getPixelType(image) == PIXEL_TYPE_BW ? PIXEL_TYPE_GRAY : PIXEL_TYPE_NATIVE);
		}
		return writeImage(toWrite, "tiff", compressionType);
	}

	/**
	 * Writes an image in a format of ImageIO; JPEG gets black and white images in grey.
	 * 
	 * @param compressionType {@link String} ImageIO's compression name, null for the format's default (none for TIFF)
	 */
	private byte[] writeImage(final BufferedImage image, final String formatName, final String compressionType) throws IOException {
		BufferedImage toWrite = image;
		if ("jpeg".equals(formatName) && getPixelType(image) == PIXEL_TYPE_BW) {
			toWrite = toPixelType(image, PIXEL_TYPE_GRAY);
		}
		final Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(formatName);
		if (!writers.hasNext()) {
			throw new IOException("No image writer for " + formatName);
		}
		final ImageWriter writer = writers.next();
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ImageOutputStream output = ImageIO.createImageOutputStream(bytes)) {
			writer.setOutput(output);
			final ImageWriteParam param = writer.getDefaultWriteParam();
			if (null != compressionType) {
				param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				param.setCompressionType(compressionType);
			}
			writer.write(null, new IIOImage(toWrite, null, null), param);
		} finally {
			writer.dispose();
		}
		return bytes.toByteArray();
	}
}
