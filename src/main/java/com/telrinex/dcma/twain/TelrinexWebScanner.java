/*
 * Drives a TWAIN scanner from inside a browser applet by loading native EZTwain libraries through
 * JNA, scanning pages, uploading each page to the server that hosts the applet, and posting status
 * and log messages back to it. The page calls setScannerProperties to fill the static scan
 * settings, then init(action), which runs a ScannerAction on a new thread. INITIALIZE and
 * SELECT_SOURCE extract and load the native libraries and open a source. The START, RESUME, INSERT
 * and RESCAN actions go through onStartScan, which configures the driver and runs a scan loop.
 * Each acquired image becomes a byte array that is queued on the upload pool as a TIFF, and also
 * as a JPEG when uploadUsingJAI is "TRUE". The scan thread and the upload threads share the
 * counters and the stopScan flag, and onStartScan waits for the upload counters to catch up before
 * it tears the session down.
 */
package com.telrinex.dcma.twain;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.apache.batik.ext.awt.image.codec.ImageDecodeParam;
import org.apache.batik.ext.awt.image.codec.MemoryCacheSeekableStream;
import org.apache.batik.ext.awt.image.codec.SeekableStream;
import org.apache.batik.ext.awt.image.codec.tiff.TIFFDecodeParam;
import org.apache.batik.ext.awt.image.codec.tiff.TIFFImageDecoder;

/**
 * Most settings and the run flags are static, so every instance in the JVM shares them, as do the
 * action, upload and logging threads; the two uploaded-image counters are the only state changed
 * under the applet's monitor.
 */
public class TelrinexWebScanner extends Applet {

	private static final String THUMB_JPG_EXTENSION = "_thumb.jpg";

	private static final String JPG_EXTENSION = ".jpg";

	private static final String TIF_EXTENSION = ".tif";

	private static final String IMAGE_CONSTANT = "Image";

	private static final String EMPTY_STRING = "";

	private static final String TIFF_EXTENSION = "tiff";

	private static final String MAX_SCAN_COUNT = "maxScanCount";

	/**
	 * Poll interval used by destroyAll and by the upload wait at the end of onStartScan; with
	 * MAXIMUM_REATTEMPTS at 30, that wait lasts at most 30 × 3000 ms = 90 seconds.
	 */
	private static final int SLEEP_TIME = 3000;

	private static final int MAXIMUM_REATTEMPTS = 30;

	private static final String SCANNER_STATUS_CONVEYER = "scannerStatusConveyer";

	private static final String MAXIMUM_RETRIES_REACHED_CONVEYING_FAILURE_OF_IMAGE_UPLOAD_OF = "Maximum retries reached. Conveying failure of image upload of : ";

	private static final String STARTING_LOADING_OF_FILE = "Starting loading of file :";

	private static final String STARTING_INSTALLATION_OF_FILE = "Starting installation of file :";

	private static final String IS_SCANNER_DRIVER_SELECTED = "isScannerDriverSelected";

	private static final String EQUALS = "=";

	private static final String TRUE = "TRUE";

	private static final String FALSE = "FALSE";

	private static final long serialVersionUID = 1L;

	private static final String LOG_MSG = "LOG_MSG";

	private static final String INFO = "INFO!!!!=";

	private static final String ERROR = "ERROR!!!!=";

	// State of Scanner.
	private static final String IS_STOP = "isStop";

	// Application licence key for EZTwain.
	private static final int EZTWAIN_LICENSE_KEY = 0;

	/**
	 * Number of images handed to createUploadThread in the current onStartScan call; it is reset
	 * before each scan and compared with the uploaded totals once scanning ends.
	 */
	private int imageScanCount = 0;

	/**
	 * Completed TIFF upload runs, incremented by upload threads under the applet's monitor.
	 */
	private int totalUploadedImages = 0;

	/**
	 * Completed JPEG upload runs; only awaited when uploadUsingJAI is "TRUE".
	 */
	private int totalUploadedJpgImages = 0;

	/**
	 * Images acquired with a non-zero DIB since the last START or FINISH, blank pages included;
	 * its parity against scanningResumeCount picks front or back rotation.
	 */
	private int imageCount = 0;

	/**
	 * Polled by the scan loops and by destroy; it is set by STOP, FINISH, the max-count check and
	 * destroyAll, and cleared by START, INSERT and RESUME.
	 */
	private static boolean stopScan = false;

	/**
	 * True for the whole of onStartScan; destroyAll waits for it to clear before tearing down.
	 */
	private static boolean scanningInProgress = false;

	/**
	 * True while initializeScanner runs; destroyAll also waits for this flag.
	 */
	private static boolean loadingInProgress = false;

	/**
	 * Hidden zero-size frame whose native handle becomes WINDOW_ID; it is created once and
	 * disposed only by destroy(true).
	 */
	private Frame frame = null;

	/**
	 * Settings filled by setScannerProperties; each one stays null when its key is absent, and
	 * onStartScan then applies a default or skips that setting.
	 */
	private static String user;

	private static String folderName;

	private static String currentPixelType;

	private static String dpi;

	private static String color;

	private static String paper_size;

	private static String imageName;

	/**
	 * Sent as the JSESSIONID cookie by the logger and by the status posts, so those requests join
	 * the page's server session.
	 */
	private static String userSessionID;

	private static String backPageRotationMultiple;

	private static String frontPageRotationMultiple;

	private static String blankPageThreshold;

	private static String enableDuplex;

	private static String autoScan;

	private static String bitDepth;

	private static String multiTransfer;

	private static String hideUi;

	private static String selectFeeder;

	private static String multifeedDetection;

	private static String blankPageMode;

	/**
	 * Parsed on every scan; a null or non-numeric value leaves the cap at -1, which disables the
	 * page limit.
	 */
	private static String maxCount;

	/**
	 * Native window handle of the hidden frame, narrowed to int; it stays 0 until initializeFrame
	 * runs, and both source-manager calls and acquisitions pass it.
	 */
	private static int WINDOW_ID = 0;

	private static final String WEB_SCANNED_DIRECTORY = "WEB_SCANNED_DIRECTORY";

	private static final String IMAGE_NAME = "IMAGE_NAME";

	private static final String USER_SESSION_ID = "USER_SESSION_ID";

	private static final String CURRENT_PIXEL_TYPE = "current_pixel_type";

	private static final String BIT_DEPTH = "bit_depth";

	private static final String MULTI_TRANSFER = "multi_transfer";

	private static final String HIDE_UI = "hide_ui";

	private static final String SELECT_FEEDER = "select_feeder";

	private static final String AUTO_SCAN = "auto_scan";

	private static final String ENABLE_DUPLEX = "enable_duplex";

	private static final String BLANK_PAGE_MODE = "blank_page_mode";

	private static final String BACK_PAGE_ROTATION_MULTIPLE = "back_page_rotation_multiple";

	private static final String FRONT_PAGE_ROTATION_MULTIPLE = "front_page_rotation_multiple";

	private static final String DPI = "dpi";

	private static final String COLOR = "color";

	private static final String PAPER_SIZE = "paper_size";

	private static final String BLANK_PAGE_THRESHOLD = "blank_page_threshold";

	private static final String MULTIFEED_DETECTION = "multifeed_detection";

	/**
	 * Width of the zero-padded index in START file names, as in "Image0000003".
	 */
	private static final int LENGTH_OF_INDEX = 7;

	private EZTwain ezTwainInstance;

	private static final String ZERO = "0";

	private static final int LOGGING_THREADPOOL_SIZE = 4;

	private static final String IS_UPLOAD_COMPLETED = "isUploadCompleted";

	private static final String IS_APPLET_INITIALISED = "isAppletInitialised";

	private static final String IS_SCAN_LIMIT_REACHED = "isScanLimitReached";

	private static final String USER = "user";

	private static final Object STATUS_CONVEYER = "StatusConveyer";

	private static final Object AMPERSCAND = "&";

	private static int imagesTillNow = 0;

	/**
	 * Four fixed threads that post log buffers; outputInLog replaces the pool if destroy(true) has
	 * shut it down.
	 */
	private TelrinexWebScannerThreadPool loggingThreadPool = new TelrinexWebScannerThreadPool(LOGGING_THREADPOOL_SIZE);

	/**
	 * Runs WebScannerImageUploader tasks; createUploadThread replaces it after a shutdown.
	 */
	private TelrinexWebScannerThreadPool uploadThreadPool = new TelrinexWebScannerThreadPool();

	/**
	 * Raised by onImageDelete; it lifts the scan cap by one for each image the user deleted.
	 */
	private int numberOfDeletedImages;

	/**
	 * Images queued for upload in this session; the max-count check compares it with maxScanCount
	 * + numberOfDeletedImages.
	 */
	private int actualImageCount = 0;

	/**
	 * Value of imageCount when the properties were last set; duplex parity is counted from here so
	 * a resumed batch starts again on a front page.
	 */
	private int scanningResumeCount;

	private static final String FILENAME = "filename";

	private static final String JAI_STREAM_ACTION = "stream";

	private static final String JAI_SUBSAMPLE_AVERAGE_ACTION = "SubsampleAverage";

	private static final String JAI_ENCODE_FORMAT_JPEG = "JPEG";

	private static final String JAI_ENCODE_ACTION = "encode";

	private final int mMaxWidthThumbnail = 150;

	/**
	 * "TRUE" (any case) adds a JPEG upload per image; a failed conversion or thumbnail sets it to
	 * "FALSE" for every later image.
	 */
	private static String uploadUsingJAI = null;

	private static final String UPLOAD_USING_JAI = "uploadUsingJAI";

	/**
	 * Replaced by initializeScanner and by source selection; it must be non-null before
	 * onStartScan or destroy run, because both call it without a check.
	 */
	private ScannerDriverAPI scannerDriverAPI;

	private static final String FUJITSU_SCANNER = "FUJITSU";

	private static final String PAPERSTREAM_SCANNER = "PaperStream";

	private static final String EZTWAIN_API = "EZTwain API";

	/**
	 * Name of the opened TWAIN source; onStartScan matches name tokens in it to choose auto-scan
	 * and multifeed settings, so it must be set before a scan starts.
	 */
	private String selectedScannerName;

	private static String CHECK_PSIP_DRIVER_SELECTED = "checkPSIPDriverSelected";

	private String noScannerSelected = "NoScannerSelected";;

	/**
	 * Suffix counter for INSERT file names; it starts at 1 and is reset by STOP, FINISH, INSERT
	 * and by reaching the cap.
	 */
	private int insertIndex = 1;

	/**
	 * Returns the JNA component ID of the frame, or 0 when the frame has no native peer yet, so
	 * the frame must be visible first to get a usable handle.
	 */
	public static long getHWnd(Frame f) {
		long hwnd;
		if (f.isDisplayable())
			hwnd = Native.getComponentID(f);
		else
			hwnd = 0;
		return hwnd;
	}

	/**
	 * Copies a bundled native library from the class path to libraryFile, writing it only when the
	 * file is missing or its bytes differ, so a matching copy is reused. A missing resource is
	 * logged and thrown so that loadLibrary can fall back.
	 */
	protected void installLibrary(String libraryName, File libraryFile) throws Exception {
		StringBuffer logBuffer = new StringBuffer();
		InputStream inputStream = null;
		OutputStream outputStream = null;
		// System.mapLibraryName adds the platform prefix and suffix, for example "EZTiff" becomes
		// "EZTiff.dll" on Windows.
		String resourceName = "DriverDLL/" + System.mapLibraryName(libraryName);
		byte[] libraryBytes;
		try {
			inputStream = TelrinexWebScanner.class.getClassLoader().getResourceAsStream(resourceName);
			if (inputStream == null) {
				logBuffer.append(ERROR + "No such file " + resourceName + " in archive");
				outputInLog(logBuffer);
				throw new Exception("No such file " + resourceName + " in archive");
			}
			libraryBytes = readAllBytes(inputStream);
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
		// Comparing all bytes, not just the size, means a stale or partly written copy from an
		// earlier run is overwritten.
		if (!libraryFile.exists() || !Arrays.equals(libraryBytes, readFileBytes(libraryFile))) {
			try {
				// The result of mkdirs is ignored; if the directory cannot be made, the
				// FileOutputStream below throws and loadLibrary retries in a temp file.
				libraryFile.getParentFile().mkdirs();
				logBuffer.append(INFO + "Installing " + resourceName + " to " + libraryFile + " ...");
				outputStream = new FileOutputStream(libraryFile);
				outputStream.write(libraryBytes);
			} finally {
				if (outputStream != null) {
					outputStream.flush();
					outputStream.close();
				}
			}
		} else {
			logBuffer.append(INFO + " " + libraryFile + " found ...");
		}
		outputInLog(logBuffer);
	}

	/**
	 * Reads a whole file into memory and closes it even when reading fails.
	 */
	private byte[] readFileBytes(File file) throws IOException {
		InputStream fileStream = new FileInputStream(file);
		try {
			return readAllBytes(fileStream);
		} finally {
			fileStream.close();
		}
	}

	/**
	 * Drains the stream in 1024-byte chunks until read returns -1; the caller owns the stream and
	 * closes it.
	 */
	private byte[] readAllBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int bytesRead = inputStream.read(buffer, 0, buffer.length); bytesRead != -1; bytesRead = inputStream.read(buffer,
				0, buffer.length)) {
			byteStream.write(buffer, 0, bytesRead);
		}
		return byteStream.toByteArray();
	}
	
	/**
	 * Installs a library into a per-user folder under user.home and loads it, retrying once in a
	 * fresh temp file if installation or loading throws an Exception. Every outcome is logged, and
	 * no exception leaves this method.
	 */
	protected void loadLibrary(String libraryName) {
		StringBuffer logBuffer = new StringBuffer();
		logBuffer.append(INFO + "Logging started for loading libraries. ");
		try {
			// A fixed path under the home directory lets later sessions reuse the installed copy
			// instead of extracting it again.
			File libraryFile = new File(System.getProperty("user.home") + "/.samplevendor/" + System.mapLibraryName(libraryName));
			try {
				logBuffer.append(INFO + STARTING_INSTALLATION_OF_FILE + libraryName);
				installLibrary(libraryName, libraryFile);
				logBuffer.append(INFO + "Installation of " + libraryName + " file is successful. ");
				logBuffer.append(INFO + STARTING_LOADING_OF_FILE + libraryName);
				System.load(libraryFile.getAbsolutePath());
				logBuffer.append(INFO + "Loading of " + libraryName + " file is successful. ");
			} catch (UnsatisfiedLinkError error) {
				logBuffer.append(error.getMessage());
			} catch (Exception exception) {
				logBuffer.append(INFO + "Retrying to install...." + libraryName);
				libraryFile = File.createTempFile(libraryName, ".dll");
				// The temp file is created empty; remove it so the library gets written there.
				libraryFile.delete();
				logBuffer.append(INFO + STARTING_INSTALLATION_OF_FILE + libraryName);
				installLibrary(libraryName, libraryFile);
				logBuffer.append(INFO + "Installation of " + libraryName + " file is successful. ");
				logBuffer.append(INFO + STARTING_LOADING_OF_FILE + libraryName);
				// The temp copy is marked for deletion at JVM exit, unlike the copy under the home
				// folder.
				libraryFile.deleteOnExit();
				System.load(libraryFile.getAbsolutePath());
				logBuffer.append(INFO + "Loading of " + libraryName + " file is successful. ");
			}
		} catch (Exception exception) {
			logBuffer.append(ERROR + exception.getMessage());
		}
		outputInLog(logBuffer);
	}

	/**
	 * Posts one log buffer to the "logging" path under the applet's code base as the form field
	 * LOG_MSG, URL-encoded. Failures are only printed, so logging never interrupts scanning.
	 */
	private class ServerLogger implements Runnable {

		private static final String LOGGING_URL = "logging";

		StringBuffer logBuffer;

		/**
		 * Constructor.
		 * 
		 * @param logBuffer log messages to be sent to the server
		 */
		ServerLogger(StringBuffer logBuffer) {
			this.logBuffer = logBuffer;
		}

		@Override
		public void run() {
			String loggingUrl = getCodeBase() + LOGGING_URL;
			URLConnection urlConn = null;
			DataInputStream dataInputStream = null;
			DataOutputStream dataOutputStream = null;

			try {
				URL url = new URL(loggingUrl);
				urlConn = url.openConnection();
				urlConn.setDoInput(true);
				urlConn.setDoOutput(true);
				urlConn.setUseCaches(false);
				urlConn.setRequestProperty("If-Modified-Since", "01 Jan 1970 00:00:00 GMT");
				urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// The cookie holds whatever session ID was last set by setScannerProperties;
				// before that it is null.
				urlConn.setRequestProperty("Cookie", "JSESSIONID=" + userSessionID);
				dataOutputStream = new DataOutputStream(urlConn.getOutputStream());
				StringBuffer logMessage = new StringBuffer();
				logMessage.append(LOG_MSG);
				logMessage.append(EQUALS + URLEncoder.encode(logBuffer.toString()));
				dataOutputStream.writeBytes(logMessage.toString());
				// Opening the input stream makes the connection send the request and wait for the
				// response; without it the post may never reach the server.
				dataInputStream = new DataInputStream(urlConn.getInputStream());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != dataOutputStream) {
					try {
						dataOutputStream.flush();
						dataOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (null != dataInputStream) {
					try {
						dataInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Hands a log buffer to the logging pool so that network I/O never blocks the caller; messages
	 * can arrive out of order because four threads send them.
	 */
	private void outputInLog(StringBuffer logBuffer) {
		ServerLogger serverLogger = new ServerLogger(logBuffer);
		// Logging can happen after destroy(true) has shut the pool down, so a new pool is built
		// rather than letting execute reject the task.
		if (loggingThreadPool.isShutdown()) {
			loggingThreadPool = new TelrinexWebScannerThreadPool(LOGGING_THREADPOOL_SIZE);
		}
		loggingThreadPool.addTask(serverLogger);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * java.applet.Applet#destroy()
	 */
	@Override
	public void destroy() {
		// Browser teardown: it stops any scan, closes the TWAIN session, disposes the frame and
		// shuts down both pools.
		destroy(true);
	}

	/**
	 * Lets the page end everything: it raises stopScan, then polls every SLEEP_TIME until neither
	 * a scan nor an initialization is running, and only then tears down, so native calls are not
	 * cut off midway.
	 */
	public void destroyAll() {
		// Set this to true so scan loop stops.
		AccessController.doPrivileged(new PrivilegedAction<String>() {

			@Override
			public String run() {

				stopScan = true;
				// An interrupt is swallowed and the loop simply checks the flags again.
				while (scanningInProgress || loadingInProgress) {
					try {
						Thread.sleep(SLEEP_TIME);
					} catch (InterruptedException e) {
						// Do nothing to stop scan fast
					}
				}
				destroy();
				return null;
			}
		});

	}

	/**
	 * Entry point for page actions; the action string must match a ScanAction name exactly. The
	 * work runs on a new thread so that the calling script returns at once.
	 */
	public void init(final String action) {
		outputInLog(new StringBuffer(INFO + "Action is:" + action));
		AccessController.doPrivileged(new PrivilegedAction<String>() {

			@Override
			public String run() {
				ScannerAction scannerAction;
				scannerAction = new ScannerAction(action);
				// Each call starts its own thread, so two actions called close together can run at
				// the same time against the shared state.
				Thread thread = new Thread(scannerAction);
				thread.start();
				return null;
			}
		});

	}

	/**
	 * Action names accepted by init(String); ScannerAction parses them with valueOf.
	 */
	public enum ScanAction {
		START, STOP, FINISH, RESCAN, RESUME, SELECT_SOURCE, INITIALIZE, INSERT
	}

	/**
	 * Maps one action to its state changes and driver call on the thread started by init(String).
	 */
	private class ScannerAction implements Runnable {

		private final String action;

		ScannerAction(String action) {
			this.action = action;
		}

		@Override
		public void run() {
			// valueOf throws IllegalArgumentException for an unknown or wrongly cased name, which
			// ends this thread without any action.
			switch (ScanAction.valueOf(action)) {
			case INITIALIZE:
				selectedScannerName = null;
				initializeScanner();
				break;
			case START:
				// A new batch clears the page counters and the deletion allowance so that the cap
				// and the file numbering start from zero.
				imageCount = 0;
				actualImageCount = 0;
				numberOfDeletedImages = 0;
				stopScan = false;
				onStartScan(ScanAction.START);
				break;
			case STOP:
				// Only the flag is raised here; the running scan loop sees it after its current
				// acquisition ends, and it may take one more page to finish a duplex sheet.
				stopScan = true;
				insertIndex = 1;
				conveyScannerStopStatusOnStopClicked();
				break;
			// Resets the batch without touching the driver; a running loop stops at its next
			// check.
			case FINISH:
				imageCount = 0;
				actualImageCount = 0;
				numberOfDeletedImages = 0;
				insertIndex = 1;
				stopScan = true;
				break;
			// RESCAN keeps the current stopScan value and counters because it acquires just one
			// page to replace an existing image.
			case RESCAN:
				onStartScan(ScanAction.RESCAN);
				break;
			case INSERT:
				// Insert numbering restarts at 1 for each INSERT, so the file names run
				// imageName-1, imageName-2 and on.
				insertIndex = 1;
				stopScan = false;
				onStartScan(ScanAction.INSERT);
				break;
			case RESUME:
				// RESUME leaves the counters alone so the cap still counts the pages already
				// uploaded.
				stopScan = false;
				onStartScan(ScanAction.RESUME);
				break;
			case SELECT_SOURCE:
				selectedScannerName = null;
				onSelectSource();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Applet startup only logs and tells the status servlet that the applet is ready; no native
	 * library loads until an INITIALIZE or SELECT_SOURCE action.
	 */
	@Override
	public void init() {
		outputInLog(new StringBuffer(INFO + "New web scanner applet attached."));
		conveyMessagesInitialisationToServlet();
	}

	/**
	 * Creates the hidden always-on-top frame once and records its native handle in WINDOW_ID for
	 * the TWAIN dialogs and calls.
	 */
	void initializeFrame() {
		if (frame == null) {
			frame = new Frame("Scanner Frame");
			frame.setSize(0, 0);
			frame.setResizable(false);
			frame.setLocation(0, 0);
			frame.setUndecorated(true);
			frame.setAlwaysOnTop(true);
			// The frame must be visible before getHWnd, which returns 0 for a frame that is not
			// displayable.
			frame.setVisible(true);
			WINDOW_ID = (int) getHWnd(frame);
		}
		StringBuffer logBuffer = new StringBuffer(INFO + "WindowID of UI is:" + WINDOW_ID);
		outputInLog(logBuffer);

	}

	/**
	 * Makes sure the frame handle exists, then installs and loads each native library in a fixed
	 * order with the TWAIN library last; each loadLibrary call logs its own failures and returns.
	 */
	private void loadLibraries(String currentlySelectedScannerName) {

		initializeFrame();
		loadLibrary("EZCurl");
		loadLibrary("EZDcx");
		loadLibrary("EZGif");
		loadLibrary("EZJpeg");
		loadLibrary("EZOcr");
		loadLibrary("EZPdf");
		loadLibrary("EZPng");
		loadLibrary("EZSymbol");
		loadLibrary("EZTiff");
		loadLibrary("Eztwain3");
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.Container#paint(java.awt.Graphics)
	 */
	@Override
	public void paint(Graphics grpahics) {
		// Do nothing
	}

	/**
	 * Opens the source manager with the frame's handle and shows the source-selection dialog, then
	 * opens whatever the default source is afterwards. On success it records the name, loads the
	 * libraries and reports to the server, and it always closes the session at the end.
	 */
	public void onSelectSource() {
		StringBuffer logBuffer = new StringBuffer();

		EZTwain ezTwainInstance = EZTwain.INSTANCE;
		ezTwainInstance.TWAIN_ApplicationLicense("SampleVendor", EZTWAIN_LICENSE_KEY);

		logBuffer.append(INFO + "Window ID from UI : " + WINDOW_ID);

		boolean isTwainAvailable = ezTwainInstance.TWAIN_IsAvailable();
		boolean imgSourceSelected = false;

		if (isTwainAvailable) {
			boolean sourceManagerLoaded = ezTwainInstance.TWAIN_LoadSourceManager();

			if (!sourceManagerLoaded) {
				logBuffer.append(ERROR + "Source Manager could not be loaded");
			}

			boolean sourceMgrOpened = ezTwainInstance.TWAIN_OpenSourceManager(WINDOW_ID);

			if (!sourceMgrOpened) {
				logBuffer.append(ERROR + "Source Manager could not be opened");
			}

			// The user's choice is not returned here; it is read back just below as the default
			// source name.
			ezTwainInstance.TWAIN_SelectImageSource(WINDOW_ID);

			// An empty or null name, as after a cancelled dialog, skips opening and logs an error.
			String currentlySelectedScannerName = ezTwainInstance.TWAIN_DefaultSourceName();

			if (currentlySelectedScannerName != null && currentlySelectedScannerName.length() > 0) {
				logBuffer.append(INFO + "selecting New Scanner:  " + currentlySelectedScannerName);
				imgSourceSelected = ezTwainInstance.TWAIN_OpenSource(currentlySelectedScannerName);
				if (imgSourceSelected) {
					// Setting Scanner instance and name for future scans.
					selectedScannerName = currentlySelectedScannerName;
					setScannerDriverAPI(currentlySelectedScannerName);
					//Load libraries after Scanner driver API get set.
					loadLibraries(selectedScannerName);
					// Conveys the selection status and the selected scanner name.
					conveyScannerDriverStatus(imgSourceSelected);
				}

			} else {
				logBuffer.append(ERROR + "Source could not be selected");
			}
		}
		outputInLog(logBuffer);
		// The session closes even after a successful selection; a later scan reopens the default
		// source through initializeScanner.
		destroy(false);
	}

	/**
	 * @param imgSourceSelected
	 */
	private void conveyScannerDriverStatus(boolean imgSourceSelected) {
		// Posts isScannerDriverSelected=TRUE or FALSE, followed by the scanner name only when
		// selection succeeded.
		outputInLog(new StringBuffer(INFO + "Conveying selected source status: " + imgSourceSelected));
		StringBuilder toBeSentMessages = new StringBuilder();
		toBeSentMessages.append(IS_SCANNER_DRIVER_SELECTED);
		toBeSentMessages.append(EQUALS);
		if (imgSourceSelected) {
			toBeSentMessages.append(TRUE);
		} else {
			toBeSentMessages.append(FALSE);
		}
		conveyMessagesToServlet(toBeSentMessages);
		if (imgSourceSelected) {
			conveySelectedScannerName();
		}

	}

	/**
	 * Fills the static scan settings from two parallel lists that share one delimiter, for example
	 * keys "dpi,color" and values "300,2" with delimiter ",". The delimiter is a regular
	 * expression for String.split, so characters such as "|" or "." must be escaped.
	 */
	public void setScannerProperties(final String keys, final String values, final String delimiter) {

		AccessController.doPrivileged(new PrivilegedAction<String>() {

			@Override
			public String run() {
				// String.split drops trailing empty strings, so a trailing empty value makes the
				// two lengths differ.
				String[] keyArray = keys.split(delimiter);
				String[] valueArray = values.split(delimiter);

				Map<String, String> scannerProperties = null;
				// When the counts differ, no setting is changed at all; a key missing from a
				// matching list sets its field to null.
				if (keyArray.length == valueArray.length) {
					int counter = 0;
					scannerProperties = new HashMap<String, String>();

					for (String key : keyArray) {
						scannerProperties.put(key, valueArray[counter++]);
					}
				}

				if (null != scannerProperties && !scannerProperties.isEmpty()) {
					user = scannerProperties.get(USER);
					folderName = scannerProperties.get(WEB_SCANNED_DIRECTORY);
					currentPixelType = scannerProperties.get(CURRENT_PIXEL_TYPE);
					dpi = scannerProperties.get(DPI);
					color = scannerProperties.get(COLOR);
					paper_size = scannerProperties.get(PAPER_SIZE);
					imageName = scannerProperties.get(IMAGE_NAME);
					userSessionID = scannerProperties.get(USER_SESSION_ID);
					backPageRotationMultiple = scannerProperties.get(BACK_PAGE_ROTATION_MULTIPLE);
					frontPageRotationMultiple = scannerProperties.get(FRONT_PAGE_ROTATION_MULTIPLE);
					blankPageThreshold = scannerProperties.get(BLANK_PAGE_THRESHOLD);
					enableDuplex = scannerProperties.get(ENABLE_DUPLEX);
					autoScan = scannerProperties.get(AUTO_SCAN);
					bitDepth = scannerProperties.get(BIT_DEPTH);
					multiTransfer = scannerProperties.get(MULTI_TRANSFER);
					hideUi = scannerProperties.get(HIDE_UI);
					selectFeeder = scannerProperties.get(SELECT_FEEDER);
					blankPageMode = scannerProperties.get(BLANK_PAGE_MODE);
					multifeedDetection = scannerProperties.get(MULTIFEED_DETECTION);
					maxCount = scannerProperties.get(MAX_SCAN_COUNT);
					// Records the current image count as the new parity base for duplex rotation.
					scanningResumeCount = imageCount;
					uploadUsingJAI = scannerProperties.get(UPLOAD_USING_JAI);

				}
				return null;
			}
		});
	}

	/**
	 * Opens the default source, pushes every setting to the driver, enables the source and runs
	 * the loop that fits the action. Afterwards it waits up to 90 seconds for the uploads to
	 * finish, closes the session and reports upload completion and the stop state to the server.
	 */
	public void onStartScan(ScanAction scanAction) {
		int dibInUse = scannerDriverAPI.DIB_InUseCount();
		outputInLog(new StringBuffer(INFO + "On scanning start no. of dibs in use: " + dibInUse));
		StringBuffer logBuffer = new StringBuffer();
		// This flag is cleared in the outer finally block, so destroyAll cannot tear the session
		// down in the middle of a scan.
		scanningInProgress = true;
		try {
			// Passing false keeps the source open after initialization; only the INITIALIZE path
			// closes it straight away.
			boolean onSelectSource = initializeScanner(false);
			if (onSelectSource) {
				try {
					// Each setting below falls back to a fixed default when empty or absent: pixel
					// type 0, bit depth 1, and multi-transfer, hidden UI, feeder and duplex all
					// on.
					if (currentPixelType != null && currentPixelType.length() > 0) {
						scannerDriverAPI.setCurrentPixelType(Integer.parseInt(currentPixelType));
					} else {
						scannerDriverAPI.setCurrentPixelType(0);
					}
					if (dpi != null && dpi.length() > 0) {
						scannerDriverAPI.setUnits(0);
						boolean resolutionSet = scannerDriverAPI.setResolution(Double.parseDouble(dpi));
						if (resolutionSet) {
							logBuffer.append(INFO + "Resolution successfully set @ " + dpi);
						}
					}
					if (color != null && color.length() > 0) {
						Integer pixelType = Integer.parseInt(color);
						// The TIFF compression is chosen from the same color value before the
						// pixel type is applied, for example color "2" gives setTiffCompression(2,
						// 7).
						boolean isCompressionSet = setTiffCompression(pixelType);
						logBuffer.append(INFO + "Tiff compression set status: " + isCompressionSet + " for color: " + color);
						boolean colorSet = scannerDriverAPI.setPixelType(pixelType);
						if (colorSet) {
							logBuffer.append(INFO + "Color successfully set @ " + color);
						}
					}

					if (paper_size != null && paper_size.length() > 0) {
						boolean valueSet = scannerDriverAPI.setPaperSize(Integer.parseInt(paper_size));
						if (valueSet) {
							logBuffer.append(INFO + "Paper Size set @ " + paper_size);
						}
					}
					if (bitDepth != null && bitDepth.length() > 0) {
						scannerDriverAPI.setBitDepth(Integer.parseInt(bitDepth));
					} else {
						scannerDriverAPI.setBitDepth(1);
					}
					if (multiTransfer != null && multiTransfer.length() > 0) {
						scannerDriverAPI.setMultiTransfer(Boolean.parseBoolean(multiTransfer));
					} else {
						scannerDriverAPI.setMultiTransfer(true);
					}
					if (hideUi != null && hideUi.length() > 0) {
						scannerDriverAPI.setHideUI(Boolean.parseBoolean(hideUi));
					} else {
						scannerDriverAPI.setHideUI(true);
					}
					if (selectFeeder != null && selectFeeder.length() > 0) {
						scannerDriverAPI.selectFeeder(Boolean.parseBoolean(selectFeeder));
					} else {
						scannerDriverAPI.selectFeeder(true);
					}

					// For a source whose name has the first token, START forces auto-scan on and
					// RESCAN forces it off, while RESUME and INSERT leave the driver's current
					// value unchanged.
					if (selectedScannerName.contains(PAPERSTREAM_SCANNER)) {
						if (scanAction.equals(ScanAction.START)) {
							scannerDriverAPI.setAutoScan(true);
						} else if (scanAction.equals(ScanAction.RESCAN)) {
							scannerDriverAPI.setAutoScan(false);
						}
					} else {
						if (autoScan != null && autoScan.length() > 0) {
							scannerDriverAPI.setAutoScan(Boolean.parseBoolean(autoScan));
						} else {
							scannerDriverAPI.setAutoScan(false);
						}
					}

					// INSERT always turns auto-scan on, overriding both branches above.
					if (scanAction.equals(ScanAction.INSERT)) {
						scannerDriverAPI.setAutoScan(true);
					}

					if (enableDuplex != null && enableDuplex.length() > 0) {
						scannerDriverAPI.enableDuplex(Boolean.parseBoolean(enableDuplex));
					} else {
						scannerDriverAPI.enableDuplex(true);
					}

					// Blank-page removal turns on only when the value parses to exactly 1; a
					// non-numeric value throws and ends the scan through the catch below.
					boolean blankPageModeValue = false;
					if (blankPageMode != null && blankPageMode.length() > 0 && Integer.parseInt(blankPageMode) == 1) {
						blankPageModeValue = true;
					}
					double blankPageThresholdValue = 0.02;
					if (blankPageThreshold != null && blankPageThreshold.length() > 0) {
						blankPageThresholdValue = Double.parseDouble(blankPageThreshold);
					}
					int backPageRotCount = 0;
					if (backPageRotationMultiple != null && backPageRotationMultiple.length() > 0) {
						// Integer division turns degrees into quarter turns, for example 270 gives
						// 3 and 100 gives 1.
						backPageRotCount = Integer.parseInt(backPageRotationMultiple) / 90;
					}
					int frontPageRotCount = 0;
					if (frontPageRotationMultiple != null && frontPageRotationMultiple.length() > 0) {
						frontPageRotCount = Integer.parseInt(frontPageRotationMultiple) / 90;
					}
					// Multifeed is set only when the property is present: 2.0 when it is true and
					// the source name has either name token, otherwise 0.0.
					if (multifeedDetection != null && multifeedDetection.length() > 0) {
						boolean isSupportedScanner = (selectedScannerName.contains(PAPERSTREAM_SCANNER) || selectedScannerName
								.contains(FUJITSU_SCANNER));
						if (Boolean.parseBoolean(multifeedDetection) && isSupportedScanner) {
							scannerDriverAPI.setCapability(0x8031, 2.0);
						} else {
							scannerDriverAPI.setCapability(0x8031, 0.0);
						}

					}

					// Every setting must be applied before the source is enabled; if enabling
					// fails, the session closes and the method returns without scanning.
					boolean imgSourceEnabled = scannerDriverAPI.enableSource(WINDOW_ID);

					if (!imgSourceEnabled) {
						logBuffer.append(ERROR + "Image Source could not be enabled");
						outputInLog(logBuffer);
						destroy(false);
						return;
					}
					// Integer.parseInt throws on null or non-numeric text, so the cap stays at -1
					// and the loops never stop for the count.
					int maxScanCount = -1;
					try {
						maxScanCount = Integer.parseInt(maxCount);
					} catch (Exception e) {
						logBuffer.append(INFO + "The number of images that can be uploaded(or scanned) has not been properly specified.");
					}

					// The transfer mechanism and count are set after enabling and before the first
					// acquisition.
					scannerDriverAPI.setXferMech(2);
					scannerDriverAPI.setXferCount(0);

					boolean uploadEnabled = scannerDriverAPI.UPLOAD_IsAvailable();
					// These three counters restart for each call so that the wait in the finally
					// block only follows this call's uploads.
					imageScanCount = 0;
					totalUploadedImages = 0;
					totalUploadedJpgImages = 0;

					outputInLog(new StringBuffer("INFO!!!!=scanAction:" + scanAction.name()));

					if (scanAction.name().equalsIgnoreCase(ScanAction.INSERT.name())) {
						startInserting(logBuffer, blankPageModeValue, blankPageThresholdValue, backPageRotCount, frontPageRotCount,
								maxScanCount, uploadEnabled);
					} else if (scanAction.name().equalsIgnoreCase(ScanAction.RESCAN.name())) {
						rescanSelectedPage(logBuffer, uploadEnabled);
					} else {
						startScanning(logBuffer, blankPageModeValue, blankPageThresholdValue, backPageRotCount, frontPageRotCount,
								maxScanCount, uploadEnabled);
					}
				} catch (Exception e) {
					outputInLog(new StringBuffer(ERROR + "Exception occured while scanning: " + e));
					int error_code = scannerDriverAPI.lastErrorCode();
					outputInLog(new StringBuffer(ERROR + "Error Code: " + error_code));
					destroy(false);
				} finally {
					// Waits in SLEEP_TIME steps until every queued image has finished its upload,
					// checking the JPEG count as well in JPEG mode, and gives up after
					// MAXIMUM_REATTEMPTS polls.
					int reAttemptCounter = 0;
					if (TRUE.equalsIgnoreCase(uploadUsingJAI)) {
						while ((imageScanCount != totalUploadedImages || imageScanCount != totalUploadedJpgImages)
								&& reAttemptCounter++ < MAXIMUM_REATTEMPTS) {
							outputInLog(new StringBuffer(INFO + "Actual Image count: " + imageScanCount + " total image count: "
									+ totalUploadedImages + "total jpg count: " + totalUploadedJpgImages));
							Thread.sleep(SLEEP_TIME);
						}

					} else {
						while (imageScanCount != totalUploadedImages && reAttemptCounter++ < MAXIMUM_REATTEMPTS) {
							outputInLog(new StringBuffer(INFO + "Actual Image count: " + imageScanCount + " total image count: "
									+ totalUploadedImages));
							Thread.sleep(SLEEP_TIME);
						}
					}

					outputInLog(new StringBuffer(INFO + "End Time: " + System.currentTimeMillis()));
					// The session closes only after the wait, because the upload threads read
					// UPLOAD_Response from the driver.
					destroy(false);
					conveyUploadComplete();
					conveyScannerStopOnEmpty();
					dibInUse = scannerDriverAPI.DIB_InUseCount();
					outputInLog(new StringBuffer(INFO + "On scanning stop no. of dibs in use: " + dibInUse));
				}
			} else {
				logBuffer.append(ERROR + "Twain is not available");
			}
		} catch (Exception e) {
			outputInLog(new StringBuffer(ERROR + e));
			destroy(false);
		} finally {
			// Cleared on every path, including failures to open the source, so destroyAll cannot
			// wait forever.
			scanningInProgress = false;
		}
		outputInLog(logBuffer);
	}

	/**
	 * Acquires pages until the driver reports it is done, or until stopScan is set and no duplex
	 * back side is still due. It rotates each page, drops blank pages when asked, and queues the
	 * rest for upload as "Image" plus a seven-digit index.
	 */
	private void startScanning(StringBuffer logBuffer, boolean blankPageModeValue, double blankPageThresholdValue, int backPageRotCount,
			int frontPageRotCount, int maxScanCount, boolean uploadEnabled) {
		logBuffer.append(INFO + "Inside Start");
		boolean scanExtraPage = false;
		// Do scanning
		outputInLog(new StringBuffer(INFO + "Start Time: " + System.currentTimeMillis()));
		do {
			System.gc();
			// Cap check before each acquisition: with maxScanCount 10 and 2 deleted images, the
			// loop stops once 12 images have been queued.
			if (maxScanCount >= 0 && actualImageCount >= (maxScanCount + numberOfDeletedImages)) {
				stopScan = true;
				conveyScannerStopDueToMaxCountExceed();
				scanExtraPage = false;
			} else {
				// Acquire the image
				outputInLog(new StringBuffer(INFO + "Acquiring Image"));
				int imageDib = scannerDriverAPI.acquire(WINDOW_ID);

				// For odd pages
				if (scannerDriverAPI.duplexEnabledStatus() && !scanExtraPage) {
					scanExtraPage = true;
				} else {
					scanExtraPage = false;
				}

				outputInLog(new StringBuffer(INFO + "Image acquired with DIB:" + imageDib));
				if (imageDib != 0) {
					imageCount = imageCount + 1;

					//  Apply auto-rotation. (Don't have to check if PSIP scanner or RTK scanner)
					if (scannerDriverAPI.duplexEnabledStatus() && ((imageCount - scanningResumeCount) % 2 == 0)) {
						boolean isImageRotated = scannerDriverAPI.DIB_InPlaceRotate90(imageDib, backPageRotCount);
						if (isImageRotated) {
							logBuffer.append(INFO + "Image" + imageCount + " auto rotated by " + (backPageRotCount * 90) + " degrees");
						}
					} else {
						boolean isImageRotated = scannerDriverAPI.DIB_InPlaceRotate90(imageDib, frontPageRotCount);
						if (isImageRotated) {
							logBuffer.append(INFO + "Image" + imageCount + " auto rotated by " + (frontPageRotCount * 90) + " degrees");
						}
					}
					//Check for blank page
					if (blankPageModeValue && (!blankPageModeValue || scannerDriverAPI.DIB_IsBlank(imageDib, blankPageThresholdValue))) {
						scannerDriverAPI.DIB_Free(imageDib);
						logBuffer.append(INFO + "Ignoring Blank Page");
					} else if (uploadEnabled) {
						//Set the folder name to which image needs to be saved
						boolean isAdded = scannerDriverAPI.UPLOAD_AddFormField(WEB_SCANNED_DIRECTORY, folderName);
						if (isAdded) {
							logBuffer.append(INFO + "Folder name added is :" + folderName);
						}
						// The incremented count becomes the file index, so the first upload is
						// Image0000001.
						actualImageCount++;
						createUploadThread(imageDib, 0, folderName, ScanAction.START, null, 0, actualImageCount);
						imageScanCount = imageScanCount + 1;
						outputInLog(new StringBuffer(INFO + "actualImageCount:" + (imageScanCount)));
					}
				}
			}
			outputInLog(new StringBuffer(INFO + "State of stop scan is: " + stopScan));
		} while (!scannerDriverAPI.scanningDone() && (!stopScan || scanExtraPage));

		logBuffer.append(INFO + "Total Image(including blank page) scanned : " + imagesTillNow);
	}

	/**
	 * Same loop as startScanning, but pages are named imageName-1, imageName-2 and on from
	 * insertIndex, so they are placed after the image the page picked.
	 */
	private void startInserting(StringBuffer logBuffer, boolean blankPageModeValue, double blankPageThresholdValue, int backPageRotCount,
			int frontPageRotCount, int maxScanCount, boolean uploadEnabled) {
		logBuffer.append(INFO + "Inside Insert");
		boolean scanExtraPage = false;
		// Do scanning
		outputInLog(new StringBuffer(INFO + "Start Time: " + System.currentTimeMillis()));
		do {
			System.gc();
			if (maxScanCount >= 0 && actualImageCount >= (maxScanCount + numberOfDeletedImages)) {
				stopScan = true;
				conveyScannerStopDueToMaxCountExceed();
				scanExtraPage = false;
				// Reaching the cap also resets numbering for the next INSERT.
				insertIndex = 1;
			} else {
				// Acquire the image
				outputInLog(new StringBuffer(INFO + "Acquiring Image"));
				int imageDib = scannerDriverAPI.acquire(WINDOW_ID);

				// For odd pages
				if (scannerDriverAPI.duplexEnabledStatus() && !scanExtraPage) {
					scanExtraPage = true;
				} else {
					scanExtraPage = false;
				}

				outputInLog(new StringBuffer(INFO + "Image acquired with DIB:" + imageDib));
				if (imageDib != 0) {
					imageCount = imageCount + 1;

					//  Apply auto-rotation. (Don't have to check if PSIP scanner or RTK scanner)
					if (scannerDriverAPI.duplexEnabledStatus() && ((imageCount - scanningResumeCount) % 2 == 0)) {
						boolean isImageRotated = scannerDriverAPI.DIB_InPlaceRotate90(imageDib, backPageRotCount);
						if (isImageRotated) {
							logBuffer.append(INFO + "Image" + imageCount + " auto rotated by " + (backPageRotCount * 90) + " degrees");
						}
					} else {
						boolean isImageRotated = scannerDriverAPI.DIB_InPlaceRotate90(imageDib, frontPageRotCount);
						if (isImageRotated) {
							logBuffer.append(INFO + "Image" + imageCount + " auto rotated by " + (frontPageRotCount * 90) + " degrees");
						}
					}
					//Check for blank page
					if (blankPageModeValue && (!blankPageModeValue || scannerDriverAPI.DIB_IsBlank(imageDib, blankPageThresholdValue))) {
						scannerDriverAPI.DIB_Free(imageDib);
						logBuffer.append(INFO + "Ignoring Blank Page");
					} else if (uploadEnabled) {
						//Set the folder name to which image needs to be saved
						boolean isAdded = scannerDriverAPI.UPLOAD_AddFormField(WEB_SCANNED_DIRECTORY, folderName);
						if (isAdded) {
							logBuffer.append(INFO + "Folder name added is :" + folderName);
						}
						actualImageCount++;
						// INSERT names come from insertIndex, not actualImageCount, so the
						// numbering restarts for every INSERT action.
						createUploadThread(imageDib, 0, folderName, ScanAction.INSERT, imageName, 0, insertIndex);
						insertIndex++;
						imageScanCount = imageScanCount + 1;
						outputInLog(new StringBuffer(INFO + "actualImageCount:" + (imageScanCount)));
					}
				}
			}
			outputInLog(new StringBuffer(INFO + "State of stop scan is: " + stopScan));
		} while (!scannerDriverAPI.scanningDone() && (!stopScan || scanExtraPage));

		logBuffer.append(INFO + "Total Images  inserted : " + (insertIndex));
		outputInLog(new StringBuffer(INFO + "last  Total Images  inserted : " + (insertIndex)));
	}

	/**
	 * Acquires one page and uploads it under the existing imageName so it replaces that image; it
	 * counts toward the upload wait only when a DIB came back and upload is on.
	 */
	private void rescanSelectedPage(StringBuffer logBuffer, boolean uploadEnabled) {
		logBuffer.append(INFO + "Inside Rescan");
		outputInLog(new StringBuffer(INFO + "Acquiring Image"));
		int imageDib = scannerDriverAPI.acquire(WINDOW_ID);
		if (uploadEnabled) {
			//Set the folder name to which image needs to be saved
			boolean isAdded = scannerDriverAPI.UPLOAD_AddFormField(WEB_SCANNED_DIRECTORY, folderName);
			if (isAdded) {
				logBuffer.append(INFO + "Folder name added is :" + folderName);
			}
			if (imageDib != 0) {
				createUploadThread(imageDib, 0, folderName, ScanAction.RESCAN, imageName, 0, 0);
				imageScanCount = imageScanCount + 1;
			}
		}

	}

	/**
	 * Acquires and uploads one page named imageName-0, after the same cap check that the loops
	 * use.
	 */
	private void insertNewPage(StringBuffer logBuffer, int maxScanCount, boolean uploadEnabled) {
		logBuffer.append(INFO + "Inside Insert");
		outputInLog(logBuffer);

		if (maxScanCount >= 0 && actualImageCount >= (maxScanCount + numberOfDeletedImages)) {
			conveyScannerStopDueToMaxCountExceed();
		} else {
			// Acquire the image
			outputInLog(new StringBuffer(INFO + "Acquiring Image"));
			int imageDib = scannerDriverAPI.acquire(WINDOW_ID);

			outputInLog(new StringBuffer(INFO + "Image acquired with DIB:" + imageDib));
			if (imageDib != 0) {
				imageCount = imageCount + 1;
				if (uploadEnabled) {
					//Set the folder name to which image needs to be saved
					boolean isAdded = scannerDriverAPI.UPLOAD_AddFormField(WEB_SCANNED_DIRECTORY, folderName);
					if (isAdded) {
						logBuffer.append(INFO + "Folder name added is :" + folderName);
					}
					actualImageCount++;
					createUploadThread(imageDib, 0, folderName, ScanAction.INSERT, imageName, 0, 0);
					imageScanCount = imageScanCount + 1;
					outputInLog(new StringBuffer(INFO + "actualImageCount:" + (imageScanCount)));

				}
			}
		}

	}

	/**
	 * Maps a pixel type to a TIFF compression code: type 0 gets code 4, and types 1 to 5 and any
	 * other value get code 7. It returns false for a null type or when the driver rejects the
	 * setting.
	 */
	private boolean setTiffCompression(Integer pixelType) {
		boolean isCompressionSet = false;
		if (null != pixelType) {
			switch (pixelType) {
				case 0:// "PIXELTYPE_BITONAL"
					isCompressionSet = scannerDriverAPI.setTiffCompression(0, 4);// "TIFF_COMP_CCITTFAX4"
					outputInLog(new StringBuffer(INFO + " BW Setting compression: TIFF_COMP_CCITTFAX4"));
					break;

				case 1:// "PIXELTYPE_GRAY"
					isCompressionSet = scannerDriverAPI.setTiffCompression(1, 7);// "TIFF_COMP_JPEG"
					outputInLog(new StringBuffer(INFO + " GRAY Setting compression: TIFF_COMP_JPEG"));
					break;

				case 2:// "PIXELTYPE_RGB"
					isCompressionSet = scannerDriverAPI.setTiffCompression(2, 7);// "TIFF_COMP_JPEG"
					outputInLog(new StringBuffer(INFO + " RGB Setting compression: TIFF_COMP_JPEG"));
					break;

				case 3:// "PIXELTYPE_PALETTE"
					isCompressionSet = scannerDriverAPI.setTiffCompression(3, 7);// "TIFF_COMP_JPEG"
					outputInLog(new StringBuffer(INFO + " PALETTE Setting compression: TIFF_COMP_JPEG"));
					break;

				case 4:// "PIXELTYPE_CMY"
					isCompressionSet = scannerDriverAPI.setTiffCompression(4, 7);// "TIFF_COMP_JPEG"
					outputInLog(new StringBuffer(INFO + " CMY Setting compression: TIFF_COMP_JPEG"));
					break;

				case 5:// "PIXELTYPE_CMYK"
					isCompressionSet = scannerDriverAPI.setTiffCompression(5, 7);// "TIFF_COMP_JPEG"
					outputInLog(new StringBuffer(INFO + " CMYK Setting compression: TIFF_COMP_JPEG"));
					break;

				default:
					// default comp setting
					isCompressionSet = scannerDriverAPI.setTiffCompression(pixelType, 7);// "TIFF_COMP_JPEG"
					outputInLog(new StringBuffer(INFO + "Setting compression: TIFF_COMP_JPEG"));
					break;
			}
		}
		return isCompressionSet;
	}

	/**
	 * Called by the page when the user deletes an uploaded image; it gives one more page before
	 * the scan cap is reached.
	 */
	public void onImageDelete() {
		numberOfDeletedImages = numberOfDeletedImages + 1;
	}

	/**
	 * Posts isScanLimitReached=TRUE once the loops hit the cap.
	 */
	private void conveyScannerStopDueToMaxCountExceed() {
		outputInLog(new StringBuffer(INFO + "Conveying scanner stop due to max image count exceed."));
		StringBuilder toBeSentMessages = new StringBuilder();
		toBeSentMessages.append(IS_SCAN_LIMIT_REACHED);
		toBeSentMessages.append(EQUALS);
		toBeSentMessages.append(TRUE);
		conveyMessagesToServlet(toBeSentMessages);
	}

	/**
	 * Posts "StatusConveyer=TRUE&user=<user>&" followed by the given message to the status servlet
	 * under the code base, with the session cookie. Failures are only printed.
	 */
	private void conveyMessagesToServlet(StringBuilder message) {
		String converyStatusUrl = getCodeBase() + SCANNER_STATUS_CONVEYER;
		URLConnection urlConn = null;
		DataInputStream dataInputStream = null;
		DataOutputStream dataOutputStream = null;
		try {
			URL url = new URL(converyStatusUrl);
			urlConn = url.openConnection();
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setUseCaches(false);
			urlConn.setRequestProperty("If-Modified-Since", "01 Jan 1970 00:00:00 GMT");
			urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			urlConn.setRequestProperty("Cookie", "JSESSIONID=" + userSessionID);
			dataOutputStream = new DataOutputStream(urlConn.getOutputStream());
			StringBuilder toBeSentMessageString = new StringBuilder();
			toBeSentMessageString.append(STATUS_CONVEYER);
			toBeSentMessageString.append(EQUALS);
			toBeSentMessageString.append(TRUE);
			toBeSentMessageString.append(AMPERSCAND);
			toBeSentMessageString.append(USER);
			toBeSentMessageString.append(EQUALS);
			toBeSentMessageString.append(user);
			toBeSentMessageString.append(AMPERSCAND);
			toBeSentMessageString.append(message);
			// The values are not URL-encoded, so they must not contain "&" or "="; writeBytes
			// keeps only the low eight bits of each char, so only ASCII arrives intact.
			dataOutputStream.writeBytes(toBeSentMessageString.toString());
			// Opening the response stream makes the request complete before the method returns.
			dataInputStream = new DataInputStream(urlConn.getInputStream());
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != dataOutputStream) {
				try {
					dataOutputStream.flush();
					dataOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (null != dataInputStream) {
				try {
					dataInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Posts isUploadCompleted=TRUE; this is sent at the end of onStartScan and when destroy stops
	 * a scan that is still running.
	 */
	private void conveyUploadComplete() {
		outputInLog(new StringBuffer(INFO + "Conveying start select status."));
		StringBuilder toBeSentMessages = new StringBuilder();
		toBeSentMessages.append(IS_UPLOAD_COMPLETED);
		toBeSentMessages.append(EQUALS);
		toBeSentMessages.append(TRUE);
		conveyMessagesToServlet(toBeSentMessages);
	}

	/**
	 * Startup version of the status post: a fixed user value, no session cookie because no
	 * properties have been set yet, and isAppletInitialised=TRUE. Each step is also logged.
	 */
	private void conveyMessagesInitialisationToServlet() {

		outputInLog(new StringBuffer(INFO + "In conveyMessagesInitialisationToServlet... "));

		String converyStatusUrl = getCodeBase() + SCANNER_STATUS_CONVEYER;
		URLConnection urlConn = null;
		DataInputStream dataInputStream = null;
		DataOutputStream dataOutputStream = null;
		try {
			URL url = new URL(converyStatusUrl);
			urlConn = url.openConnection();
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setUseCaches(false);
			urlConn.setRequestProperty("If-Modified-Since", "01 Jan 1970 00:00:00 GMT");
			urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			dataOutputStream = new DataOutputStream(urlConn.getOutputStream());
			String userName = "Initialise";
			outputInLog(new StringBuffer(INFO + "In conveyMessagesInitialisationToServlet... uSER NAME is   " + userName));
			StringBuilder toBeSentMessageString = new StringBuilder();
			toBeSentMessageString.append(STATUS_CONVEYER);
			toBeSentMessageString.append(EQUALS);
			toBeSentMessageString.append(TRUE);
			toBeSentMessageString.append(AMPERSCAND);
			toBeSentMessageString.append(USER);
			toBeSentMessageString.append(EQUALS);
			toBeSentMessageString.append(userName);
			toBeSentMessageString.append(AMPERSCAND);
			toBeSentMessageString.append(IS_APPLET_INITIALISED);
			toBeSentMessageString.append(EQUALS);
			toBeSentMessageString.append(TRUE);
			dataOutputStream.writeBytes(toBeSentMessageString.toString());
			outputInLog(new StringBuffer(INFO + "In conveyMessagesInitialisationToServlet... Final  Message is   "
					+ toBeSentMessageString.toString()));
			dataInputStream = new DataInputStream(urlConn.getInputStream());
			outputInLog(new StringBuffer(INFO + "In conveyMessagesInitialisationToServlet... request send   "));
		} catch (MalformedURLException e) {
			outputInLog(new StringBuffer(ERROR + "In conveyMessagesInitialisationToServlet... MalformedURLException   "
					+ e.getMessage()));
			e.printStackTrace();
		} catch (IOException e) {
			outputInLog(new StringBuffer(ERROR + "In conveyMessagesInitialisationToServlet... IOException   " + e.getMessage()));
			e.printStackTrace();
		} catch (Exception e) {
			outputInLog(new StringBuffer(ERROR + "In conveyMessagesInitialisationToServlet... Exception   " + e.getMessage()));
			e.printStackTrace();
		} finally {
			outputInLog(new StringBuffer(INFO + "In conveyMessagesInitialisationToServlet... finally  "));
			if (null != dataOutputStream) {
				try {
					dataOutputStream.flush();
					dataOutputStream.close();
					outputInLog(new StringBuffer(INFO + "In conveyMessagesInitialisationToServlet... closing  dataOutputStream "));
				} catch (IOException e) {
					outputInLog(new StringBuffer(ERROR + "In conveyMessagesInitialisationToServlet... while closing  dataOutputStream  "
							+ e.getMessage()));
					e.printStackTrace();
				}
			}

			if (null != dataInputStream) {
				try {
					dataInputStream.close();
					outputInLog(new StringBuffer(INFO + "In conveyMessagesInitialisationToServlet... closing  datainputStream   "));
				} catch (IOException e) {
					outputInLog(new StringBuffer(ERROR + "In conveyMessagesInitialisationToServlet... while closing  datainputStream   "
							+ e.getMessage()));
					e.printStackTrace();
				}
			}
		}
	}

	private boolean initializeScanner(boolean destroy) {
		return initializeScanner(destroy, false);
	}

	/**
	 * Loads the libraries if asked, builds a new driver wrapper, opens the source manager with
	 * window handle 0 and opens the default source. When destroy is true, it closes the whole
	 * session again before returning whether a source opened.
	 */
	private boolean initializeScanner(boolean destroy, boolean conveyStatus) {
		boolean imageSourceSelected = false;
		try {
			// Cleared in the finally block so destroyAll can proceed even if initialization
			// throws.
			loadingInProgress = true;
			if (destroy) {
				outputInLog(new StringBuffer(INFO + "Loading libraries"));
				loadLibraries(EZTWAIN_API);
			}
			StringBuffer logBuffer = new StringBuffer();
			EZTwain ezTwainInstance = EZTwain.INSTANCE;

			// A new wrapper each time, so it must happen before any driver call, including the
			// destroy calls that may follow.
			scannerDriverAPI = new EZTwainAPIClass();

			ezTwainInstance.TWAIN_ApplicationLicense("SampleVendor", EZTWAIN_LICENSE_KEY);

			boolean isTwainAvailable = ezTwainInstance.TWAIN_IsAvailable();
			if (isTwainAvailable) {
				outputInLog(new StringBuffer(INFO + "Twain is available"));
				boolean sourceManagerLoaded = ezTwainInstance.TWAIN_LoadSourceManager();

				if (!sourceManagerLoaded) {
					logBuffer.append(ERROR + "Source Manager could not be loaded");
				}

				ezTwainInstance.TWAIN_DisableParent(false);
				boolean sourceMgrOpened = ezTwainInstance.TWAIN_OpenSourceManager(0);

				if (!sourceMgrOpened) {
					logBuffer.append(ERROR + "Source Manager could not be opened");
				}

				// Only the default source is tried; when it is empty or null, this method returns
				// false and onStartScan logs that TWAIN is unavailable.
				String defaultSource = ezTwainInstance.TWAIN_DefaultSourceName();
				logBuffer.append(INFO + "Default source selected is :" + defaultSource);
				if (defaultSource != null && defaultSource.length() > 0) {
					logBuffer.append(INFO + "Tried Selecting default source: " + defaultSource);
					imageSourceSelected = ezTwainInstance.TWAIN_OpenSource(defaultSource);
					if (imageSourceSelected) {
						// Setting Scanner instance and name for future scans.
						selectedScannerName = defaultSource;
						setScannerDriverAPI(defaultSource);
						//Load libraries after Scanner driver API get set.
						loadLibraries(selectedScannerName);
					}
				} else {
					logBuffer.append(ERROR + "Default scanner name is null");
				}
			}
			if (conveyStatus) {
				conveyScannerDriverStatus(imageSourceSelected);
			}
			outputInLog(logBuffer);
			// The INITIALIZE path only checks and reports the scanner, so the session is closed at
			// once.
			if (destroy) {
				destroy(false);
			}
		} finally {
			loadingInProgress = false;
		}
		return imageSourceSelected;
	}

	/**
	 * Stops any scan that is still running and tells the server, then shuts down the driver,
	 * unloads and closes the source manager and closes the source. When shutdownPool is true it
	 * also disposes the frame and shuts down both thread pools.
	 */
	private void destroy(boolean shutdownPool) {
		outputInLog(new StringBuffer(INFO + "Inside destroy"));
		// The stop and upload-complete messages go out only when a scan was still marked as
		// running, so a normal end does not post them twice.
		if (!stopScan) {
			outputInLog(new StringBuffer(INFO + "Setting state of scanner to stop before destroy"));
			stopScan = true;
			conveyScannerStopStatusOnStopClicked();
			conveyUploadComplete();
		}
		StringBuffer logBuffer = new StringBuffer();
		try {
			scannerDriverAPI.shutdown();
		} catch (Exception e) {
			outputInLog(new StringBuffer(ERROR + "Scanner driver could not be shutdown" + e));
		} finally {
			try {
				// Both calls run before either result is checked; a failure in either one returns
				// early, which skips closeSource, the final log and the pool shutdown.
				boolean sourceMgrUnloaded = scannerDriverAPI.unloadSourceManager();
				boolean sourceMgrClosed = scannerDriverAPI.closeSourceManager(WINDOW_ID);
				if (!sourceMgrClosed) {
					logBuffer.append(ERROR + "Source Manager could not be closed");
					outputInLog(logBuffer);
					return;
				}
				if (!sourceMgrUnloaded) {
					logBuffer.append(ERROR + "Source Manager could not be unloaded");
					outputInLog(logBuffer);
					return;
				}
				scannerDriverAPI.closeSource();
			} catch (Exception e) {
				outputInLog(new StringBuffer(ERROR + "Unable to close sources" + e));
			}

		}
		outputInLog(logBuffer);

		if (shutdownPool) {
			// Close the frame;
			if (frame != null) {
				frame.dispose();
				frame = null;
			}
			loggingThreadPool.shutdown();
			uploadThreadPool.shutdown();
		}

	}

	/**
	 * INITIALIZE path: it loads the libraries, checks the default source, reports the result to
	 * the server and closes the session.
	 */
	private boolean initializeScanner() {
		return initializeScanner(true, true);
	}

	/**
	 * Decodes TIFF bytes with the Batik decoder and re-encodes them as JPEG through ImageIO. It
	 * returns null for null or empty input, and any failure also turns JPEG uploads off globally.
	 */
	private byte[] getConvertedByteArray(byte[] byteArray) {

		byte[] convertedByteArray = null;

		try {
			OutputStream outputStream = null;
			InputStream inputStream = null;
			if (null != byteArray && byteArray.length > 0) {
				try {
					inputStream = new ByteArrayInputStream(byteArray);

					ImageDecodeParam param = new TIFFDecodeParam();
					SeekableStream skeabaleStream = new MemoryCacheSeekableStream(inputStream);
					TIFFImageDecoder imageDecoder = new TIFFImageDecoder(skeabaleStream, param);
					RenderedImage img = imageDecoder.decodeAsRenderedImage();
					outputStream = new ByteArrayOutputStream(byteArray.length);
					ImageIO.write(img, JAI_ENCODE_FORMAT_JPEG, outputStream);
					convertedByteArray = ((ByteArrayOutputStream) outputStream).toByteArray();
				} finally {
					if (null != outputStream) {
						outputStream.flush();
						outputStream.close();
					}
					if (null != inputStream) {
						inputStream.close();
					}
				}
			}
		} catch (Exception exception) {
			// Once this is "FALSE", later images get no JPEG uploader, and onStartScan's wait then
			// compares only the TIFF count.
			uploadUsingJAI = FALSE;
			outputInLog(new StringBuffer("ERROR!!!!=Exception in converting jpg image: " + exception.getMessage()));
		}

		return convertedByteArray;
	}

	/**
	 * Builds the file name for the action, copies the DIB to bytes, which frees it, and queues a
	 * TIFF uploader and, in JPEG mode, a JPEG uploader that share the same bytes.
	 */
	public void createUploadThread(int hdib, int indexForCount, String folderName, ScanAction scanAction, String imageName,
			int imgCount, int imageNameIndex) {
		URL codeBase = getCodeBase();
		String uploadURL = codeBase + "upload?" + WEB_SCANNED_DIRECTORY + "=";
		String fileName = EMPTY_STRING;

		// START gives "Image" plus a padded index, RESCAN the given name, RESUME a padded imgCount
		// + imageNameIndex, INSERT name-index; any other action leaves the name empty, and the
		// uploader then refuses it.
		if (scanAction.name().equalsIgnoreCase(ScanAction.START.name())) {
			fileName = IMAGE_CONSTANT + reIndexImageName(imageNameIndex);
		} else if (scanAction.name().equalsIgnoreCase(ScanAction.RESCAN.name())) {
			fileName = imageName;
		} else if (scanAction.name().equalsIgnoreCase(ScanAction.RESUME.name())) {
			fileName = IMAGE_CONSTANT + reIndexImageName(imgCount + imageNameIndex);
		} else if (scanAction.name().equalsIgnoreCase(ScanAction.INSERT.name())) {
			fileName = imageName + "-" + String.valueOf(imageNameIndex);
		}

		// The DIB is freed inside this call, so the handle must not be used afterwards.
		byte[] imageByteArray = getByteArrayFromDib(hdib);

		WebScannerImageUploader webScannerImageUploaderTiff = null;
		WebScannerImageUploader webScannerImageUploaderJpg = null;

		if (null != imageByteArray && imageByteArray.length > 0) {
			webScannerImageUploaderTiff = new WebScannerImageUploader(uploadURL + folderName, fileName, 0, imageByteArray); // For Tiff Images

			if (TRUE.equalsIgnoreCase(uploadUsingJAI)) {
				webScannerImageUploaderJpg = new WebScannerImageUploader(uploadURL + folderName, fileName, 4, imageByteArray); // For Jpg Images
			}
		} else {
			outputInLog(new StringBuffer("ERROR!!!!=imageByteArray is null"));
		}

		StringBuffer logBuffer = new StringBuffer();
		logBuffer.append(INFO + "Starting thread for: " + imageName);
		try {
			// Uploads can be queued after destroy(true), so a shut-down pool is replaced rather
			// than having execute reject the task.
			if (uploadThreadPool.isShutdown()) {
				uploadThreadPool = new TelrinexWebScannerThreadPool();
			}
			if (null != webScannerImageUploaderTiff) {
				uploadThreadPool.addTask(webScannerImageUploaderTiff);
			}
			if (null != webScannerImageUploaderJpg) {
				uploadThreadPool.addTask(webScannerImageUploaderJpg);
			}
		} catch (Exception exception) {
			logBuffer.append(ERROR + "Unable to start thread for: " + imageName + " ERROR: " + exception.getMessage());
		}
		outputInLog(logBuffer);
	}

	/**
	 * Uploads one image's bytes, as TIFF or after converting them to JPEG, by POST to the upload
	 * URL with the file name and JPEG flag added as query parameters. When the run finishes it
	 * bumps the matching upload counter that onStartScan waits on.
	 */
	private class WebScannerImageUploader implements Runnable {

		/**
		 * Includes the first attempt: runs 1 and 2 re-enter run, and run 3 reports the failure to
		 * the server.
		 */
		private static final int MAXIMUM_NUMBER_OF_RETRIES = 3;

		private int numberOfRetries;

		private static final String RETRYING = ". Retrying....";

		private static final String SUCCESSFULLY_UPLOADED = "Successfully Uploaded: ";

		private static final String UPLOADING = "Uploading: ";

		private static final String UNABLE_TO_UPLOAD_IMAGE_AS_IMAGE_NAME_NOT_SPECIFIED = "Unable to upload image. Image name not specified.";

		private static final String RESPONSE_FROM_SERVER = "Response from server: ";

		private static final String RETURN_VALUE_FOR_UPLOAD_ATTEMPT = "Return Value for upload attempt: ";

		private static final String UPLOAD_UNSUCCESSFULL_FOR = "Upload Unsuccessfull for: ";

		private static final String DOT = ".";

		private static final String FILE = "file";

		private static final String SPACE = " ";

		private static final String UNABLE_TO_UPLOAD_IMAGE = "Unable to upload image: ";

		private static final String SUCCESSFUL_BUFFER_IMAGE = "Buffer image successfully written for: ";

		private static final String BUFFER_SIZE = " with buffer size: ";

		private static final String IMAGE_BYTE_ARRAY_LENGTH = "image byte array length: ";

		private byte[] imageByteArray;

		private String uploadURL;

		private String imageName;

		// 0 denotes a TIFF upload, 4 a JPG upload.
		private final int fileType;

		private final int thumbFileType = -1;

		public WebScannerImageUploader(String uploadURL, String imageName, int fileType, byte[] imageByteArray) {
			this.uploadURL = uploadURL;
			this.imageName = imageName;
			this.numberOfRetries = 0;
			this.fileType = fileType;
			this.imageByteArray = imageByteArray;
		}

		@Override
		public void run() {
			// An empty name means createUploadThread did not recognize the action, and nothing is
			// sent.
			if (!imageName.isEmpty()) {
				try {
					outputInLog(new StringBuffer(INFO + UPLOADING + imageName));

					boolean success = false;

					if (null != imageByteArray && imageByteArray.length > 0) {

						if (fileType == 4) {

							outputInLog(new StringBuffer(INFO + "webScannerImageUploader Thread of JPG for : " + imageName));
							// Conversion replaces the TIFF bytes in this uploader only, since the
							// TIFF uploader holds its own reference to the original array.
							imageByteArray = getConvertedByteArray(imageByteArray);
							outputInLog(new StringBuffer(INFO + "webScannerImageUploader Thread of JPG Image Byte size : "
									+ (null == imageByteArray ? 0 : imageByteArray.length)));

							if (null != imageByteArray && imageByteArray.length > 0) {
								imageName = imageName + JPG_EXTENSION;
								success = true;
								outputInLog(new StringBuffer(INFO + "Starting thread for Thumb Nail of JPG: " + imageName));
							} else {
								// A failed conversion turns JPEG mode off for later images, but
								// this run still reaches the counter below.
								uploadUsingJAI = FALSE;
								outputInLog(new StringBuffer(ERROR + "Not able to create byte array of jpg"));
							}
						} else {
							outputInLog(new StringBuffer(INFO + "webScannerImageUploader Thread of Tiff for : " + imageName));
							imageName = imageName + TIF_EXTENSION;
							success = true;
						}

						if (success) {
							StringBuffer logBuffer = new StringBuffer(INFO);
							logBuffer.append(SUCCESSFUL_BUFFER_IMAGE).append(imageName).append(BUFFER_SIZE);
							outputInLog(logBuffer);
							outputInLog(new StringBuffer(INFO + IMAGE_BYTE_ARRAY_LENGTH + imageByteArray.length));
							// Example query:
							// "upload?WEB_SCANNED_DIRECTORY=batch1&filename=Image0000001.tif&uploadUsingJAI=TRUE".
							StringBuffer imageNameBuffer = new StringBuffer(uploadURL);
							imageNameBuffer.append(AMPERSCAND).append(FILENAME);
							imageNameBuffer.append(EQUALS).append(imageName).append(AMPERSCAND).append(UPLOAD_USING_JAI).append(EQUALS)
									.append(uploadUsingJAI);
							uploadURL = imageNameBuffer.toString();
							// A failed POST is reported to the server once and not retried.
							if (!uploadDibToUrl(uploadURL, imageByteArray)) {
								conveyFailureOfImageUpload(imageName);
							}
						}
					} else {
						StringBuffer logBuffer = new StringBuffer(ERROR);
						logBuffer.append(UPLOAD_UNSUCCESSFULL_FOR).append(imageName).append(DOT).append(SPACE)
								.append(RETURN_VALUE_FOR_UPLOAD_ATTEMPT).append(DOT);
						String uploadResponse = scannerDriverAPI.UPLOAD_Response();
						if (uploadResponse != null && !uploadResponse.isEmpty()) {
							logBuffer.append(SPACE).append(RESPONSE_FROM_SERVER).append(uploadResponse);
						}
						logBuffer.append(RETRYING);
						outputInLog(logBuffer);
						// The retry re-enters run on the same thread; numberOfRetries lives in the
						// instance, so the limit holds across the nested calls.
						if ((++numberOfRetries) < MAXIMUM_NUMBER_OF_RETRIES) {
							run();
						} else {
							conveyFailureOfImageUpload(imageName);
						}
					}
					// Several upload threads finish at the same time, so the increment is done
					// under the applet's monitor to keep counts from being lost.
					synchronized (TelrinexWebScanner.this) {
						if (0 == fileType) {
							totalUploadedImages++;
						} else if (4 == fileType) {
							totalUploadedJpgImages++;
						}
					}
					outputInLog(new StringBuffer(INFO + "total image upload count: " + totalUploadedImages
							+ " actual image number to be uploaded :" + imageScanCount + " total jpg upload image count: "
							+ totalUploadedJpgImages));
				} catch (Exception e) {
					outputInLog(new StringBuffer(ERROR + UNABLE_TO_UPLOAD_IMAGE + imageName + e.getMessage()));
				}
			} else {
				outputInLog(new StringBuffer(ERROR + UNABLE_TO_UPLOAD_IMAGE_AS_IMAGE_NAME_NOT_SPECIFIED));
			}
		}
	}

	/**
	 * Copies a DIB to a Java byte array through a native buffer, using the driver's size estimate
	 * or a large fixed size when it reports 0. The DIB and the buffer are always released here, so
	 * the caller never frees the handle.
	 */
	private byte[] getByteArrayFromDib(int hdib) {
		byte[] imageByteArr = null;
		Pointer imagePointer = null;
		int maxMemmorySize = 214748364;
		if (hdib != 0) {
			try {
				int byteSize = scannerDriverAPI.DIB_Size(hdib);
				if (byteSize == 0) {
					byteSize = maxMemmorySize;
				}
				imagePointer = new Memory(byteSize);
				// Only the bytes the driver reports as written are copied, so the array is exactly
				// the image length; 0 or less gives null.
				int bufferSize = scannerDriverAPI.DIB_WriteToBuffer(hdib, 0, imagePointer, byteSize);
				if (bufferSize > 0) {
					imageByteArr = imagePointer.getByteArray(0, bufferSize);
				}
			} catch (Exception exception) {
				outputInLog(new StringBuffer(ERROR + "Error while getting byte stream" + exception.toString()));
			} finally {
				((Memory) imagePointer).clear();
				imagePointer = null;
				scannerDriverAPI.DIB_Free(hdib);
				hdib = 0;
			}
		}
		return imageByteArr;
	}

	/**
	 * Pads the index to LENGTH_OF_INDEX digits by adding seven zeros in front and keeping the last
	 * seven characters.
	 */
	private String reIndexImageName(int imageNameIndex) {
		StringBuffer imageIndexBuffer = new StringBuffer();
		for (int i = 0; i < LENGTH_OF_INDEX; i++) {
			imageIndexBuffer.append(ZERO);
		}
		imageIndexBuffer.append(imageNameIndex);
		// For example 42 gives "000000042" and then "0000042"; 12345678 keeps only its last seven
		// digits, "2345678".
		return imageIndexBuffer.toString().substring(imageIndexBuffer.length() - LENGTH_OF_INDEX, imageIndexBuffer.length());
	}

	/**
	 * Decodes an image, scales it smoothly to exactly the given width and height, draws it on a
	 * black RGB background and encodes it as JPEG. It returns null on any failure, including an
	 * unreadable format, and turns JPEG mode off.
	 */
	public byte[] resizeImageAsJPG(byte[] jpgImageArray, int thumbImageWidth, int thumbImageHeight) {
		ByteArrayOutputStream buffer = null;
		ByteArrayInputStream in = new ByteArrayInputStream(jpgImageArray);
		try {
			BufferedImage img = ImageIO.read(in);
			Image scaledImage = img.getScaledInstance(thumbImageWidth, thumbImageHeight, Image.SCALE_SMOOTH);
			BufferedImage imageBuff = new BufferedImage(thumbImageWidth, thumbImageHeight, BufferedImage.TYPE_INT_RGB);
			imageBuff.getGraphics().drawImage(scaledImage, 0, 0, new Color(0, 0, 0), null);
			buffer = new ByteArrayOutputStream();
			ImageIO.write(imageBuff, "jpg", buffer);
		} catch (Exception ioException) {
			buffer = null;
			uploadUsingJAI = FALSE;
			outputInLog(new StringBuffer(ERROR + "Not able to create thumbnail: " + " ERROR: " + ioException.getMessage()));
		}
		return null == buffer ? null : buffer.toByteArray();
	}

	/**
	 * POSTs the raw bytes as the request body and reports success once the response stream opens;
	 * for HTTP URLs an error status makes getInputStream throw, so this returns false.
	 */
	public boolean uploadDibToUrl(String uploadURL, byte[] finalImageByteArr) {
		boolean isUploaded = false;
		URLConnection urlConn = null;
		DataInputStream dataInputStream = null;
		DataOutputStream dataOutputStream = null;
		try {
			URL url = new URL(uploadURL);
			urlConn = url.openConnection();
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setUseCaches(false);
			urlConn.setRequestProperty("If-Modified-Since", "01 Jan 1970 00:00:00 GMT");
			urlConn.setRequestProperty("Content-Type", "multipart/form-data");
			dataOutputStream = new DataOutputStream(urlConn.getOutputStream());
			dataOutputStream.write(finalImageByteArr);
			dataInputStream = new DataInputStream(urlConn.getInputStream());
			isUploaded = true;
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			if (null != dataOutputStream) {
				try {
					dataOutputStream.flush();
					dataOutputStream.close();
					dataOutputStream = null;
				} catch (IOException ioException) {
					ioException.printStackTrace();
				}
			}

			if (null != dataInputStream) {
				try {
					dataInputStream.close();
					dataInputStream = null;
				} catch (IOException ioException) {
					ioException.printStackTrace();
				}
			}
		}
		return isUploaded;
	}

	/**
	 * Tells the server which image failed by posting IMAGE_NAME=<name>.
	 */
	private void conveyFailureOfImageUpload(String imageName) {
		outputInLog(new StringBuffer(ERROR + MAXIMUM_RETRIES_REACHED_CONVEYING_FAILURE_OF_IMAGE_UPLOAD_OF + imageName));
		StringBuilder toBeSentMessages = new StringBuilder();
		toBeSentMessages.append(IMAGE_NAME);
		toBeSentMessages.append(EQUALS);
		toBeSentMessages.append(imageName);
		conveyMessagesToServlet(toBeSentMessages);
	}

	/**
	 * Executor with an unbounded queue; because the queue never fills, a ThreadPoolExecutor does
	 * not create threads past its core size.
	 */
	private class TelrinexWebScannerThreadPool extends ThreadPoolExecutor {

		private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;

		private static final int CORE_POOL_SIZE = 10;

		private static final long KEEP_ALIVE_TIME = 15000L;

		/**
		 * Default Constructor.
		 */
		public TelrinexWebScannerThreadPool() {
			// Upload pool with core size 10 - 8 = 2 and maximum 10 - 2 = 8, so at most two uploads
			// run at once and the rest wait in the queue.
			super(CORE_POOL_SIZE - 8, CORE_POOL_SIZE - 2, KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		}

		public TelrinexWebScannerThreadPool(int corePoolSize) {
			// Fixed-size pool, used with 4 threads for logging.
			super(corePoolSize, corePoolSize, KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		}

		/**
		 * To add a new task to run on a thread.
		 * 
		 * @param runnable Runnable
		 */
		public void addTask(Runnable runnable) throws RejectedExecutionException {
			execute(runnable);
		}
	}

	/**
	 * Turns on stop-on-empty in the driver, then reads the setting back and posts the value the
	 * driver actually holds as isStop.
	 */
	public void conveyScannerStopOnEmpty() {
		outputInLog(new StringBuffer(INFO + "Conveying scanner stop when there are no pages for further scanning."));
		scannerDriverAPI.setStopOnEmpty(true);
		boolean isStopOnEmpty = scannerDriverAPI.getStopOnEmpty();
		StringBuilder toBeSentMessages = new StringBuilder();
		toBeSentMessages.append(IS_STOP);
		toBeSentMessages.append(EQUALS);
		toBeSentMessages.append(isStopOnEmpty);
		conveyMessagesToServlet(toBeSentMessages);
	}

	/**
	 * Posts isStop=false so the page shows that the scanner is running.
	 */
	public void setScannerStopStatusOnStart() {
		outputInLog(new StringBuffer(INFO + "Setting scanner stop status to false on Start click"));
		StringBuilder toBeSentMessages = new StringBuilder();
		toBeSentMessages.append(IS_STOP);
		toBeSentMessages.append(EQUALS);
		toBeSentMessages.append(false);
		conveyMessagesToServlet(toBeSentMessages);
	}

	/**
	 * Posts isStop=true; STOP sends it, and so does destroy when it stops a scan that is still
	 * running.
	 */
	public void conveyScannerStopStatusOnStopClicked() {
		outputInLog(new StringBuffer(INFO + "Conveying scanner stop when user clicks stop button."));
		StringBuilder toBeSentMessages = new StringBuilder();
		toBeSentMessages.append(IS_STOP);
		toBeSentMessages.append(EQUALS);
		toBeSentMessages.append(true);
		conveyMessagesToServlet(toBeSentMessages);
	}

	/**
	 * Every scanner name gets a new EZTwainAPIClass, replacing the wrapper created earlier in
	 * initializeScanner.
	 */
	private void setScannerDriverAPI(String currentlySelectedScannerName) {
		scannerDriverAPI = new EZTwainAPIClass();
	}

	/**
	 * Posts the opened source's name under checkPSIPDriverSelected so the page can adapt to the
	 * scanner.
	 */
	private void conveySelectedScannerName() {
		outputInLog(new StringBuffer(INFO + "Conveying currently selected scanner name."));
		StringBuilder toBeSentMessages = new StringBuilder();
		toBeSentMessages.append(CHECK_PSIP_DRIVER_SELECTED);
		toBeSentMessages.append(EQUALS);
		toBeSentMessages.append(selectedScannerName);
		conveyMessagesToServlet(toBeSentMessages);

	}
}
