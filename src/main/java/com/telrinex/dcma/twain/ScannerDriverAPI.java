package com.telrinex.dcma.twain;

import com.sun.jna.Pointer;

/**
 * The calls the web scanner applet makes on a scanner driver: negotiating the open source's settings, acquiring pages as
 * image handles (DIBs), working on and writing out those images, and closing the source and its source manager.
 * <p>
 * Pixel types are TWAIN's (0 black and white, 1 grey, 2 RGB, ...); TIFF compressions are TIFF's compression values
 * (1 none, 4 CCITT group 4, 7 JPEG, ...).
 * </p>
 */
public interface ScannerDriverAPI {

	/**
	 * @return int number of image handles acquired and not yet freed
	 */
	int DIB_InUseCount();

	/**
	 * Sets the pixel type the pages are acquired in, as the capability's current value.
	 * 
	 * @param nPixType int the pixel type
	 * @return boolean true if the source took it
	 */
	boolean setCurrentPixelType(int nPixType);

	/**
	 * Sets the unit of lengths and resolutions.
	 * 
	 * @param nUnits int the unit (0 inches)
	 * @return boolean true if the source took it
	 */
	boolean setUnits(int nUnits);

	/**
	 * Sets the resolution the pages are acquired at.
	 * 
	 * @param dRes double dots per unit
	 * @return boolean true if the source took it
	 */
	boolean setResolution(double dRes);

	/**
	 * Sets the pixel type the pages are acquired in.
	 * 
	 * @param nPixType int the pixel type
	 * @return boolean true if the source took it
	 */
	boolean setPixelType(int nPixType);

	/**
	 * Sets the paper size of the pages.
	 * 
	 * @param nPaper int the paper size
	 * @return boolean true if the source took it
	 */
	boolean setPaperSize(int nPaper);

	/**
	 * Sets the bits of each pixel.
	 * 
	 * @param nBits int the bit depth
	 * @return boolean true if the source took it
	 */
	boolean setBitDepth(int nBits);

	/**
	 * Sets whether one acquisition may transfer several pages.
	 * 
	 * @param bYes boolean true for several pages
	 */
	void setMultiTransfer(boolean bYes);

	/**
	 * Sets whether the source scans ahead of the transfers.
	 * 
	 * @param bYes boolean true to scan ahead
	 * @return boolean true if the source took it
	 */
	boolean setAutoScan(boolean bYes);

	/**
	 * Sets whether the source's own user interface stays hidden while acquiring.
	 * 
	 * @param bHide boolean true to hide it
	 */
	void setHideUI(boolean bHide);

	/**
	 * Selects the document feeder (or the flatbed) as the paper source.
	 * 
	 * @param bYes boolean true for the feeder
	 * @return boolean true if the source took it
	 */
	boolean selectFeeder(boolean bYes);

	/**
	 * Turns duplex scanning on or off.
	 * 
	 * @param bYes boolean true for duplex
	 * @return boolean true if the source took it
	 */
	boolean enableDuplex(boolean bYes);

	/**
	 * Sets a capability of the source by its number.
	 * 
	 * @param cap int the capability
	 * @param dValue double its value
	 * @return boolean true if the source took it
	 */
	boolean setCapability(int cap, double dValue);

	/**
	 * Enables the open source, so that pages can be acquired.
	 * 
	 * @param hwnd int the application's window
	 * @return boolean true if the source is enabled
	 */
	boolean enableSource(int hwnd);

	/**
	 * Sets how images are transferred.
	 * 
	 * @param mech int the transfer mechanism
	 * @return boolean true if the source took it
	 */
	boolean setXferMech(int mech);

	/**
	 * @return int the transfer mechanism in use
	 */
	int xferMech();

	/**
	 * Sets how many pages an acquisition transfers.
	 * 
	 * @param nXfers int the number of pages
	 * @return boolean true if the source took it
	 */
	boolean setXferCount(int nXfers);

	/**
	 * @return boolean true if the driver can upload images to a server
	 */
	boolean UPLOAD_IsAvailable();

	/**
	 * @return int the state of the TWAIN session (1 nothing loaded ... 4 source open, 5 source enabled, 6 transfer ready)
	 */
	int protocolState();

	/**
	 * Shows the source's settings dialog.
	 * 
	 * @param hwnd int the application's window
	 * @return int the dialog's result
	 */
	int doSettingsDialog(int hwnd);

	/**
	 * Acquires the next page.
	 * 
	 * @param hwndApp int the application's window
	 * @return int handle of the page's image (DIB), 0 if no page was acquired
	 */
	int acquire(int hwndApp);

	/**
	 * Adds a form field to the driver's uploads.
	 * 
	 * @param fieldName {@link String} name of the field
	 * @param fieldValue {@link String} its value
	 * @return boolean true if the field was added
	 */
	boolean UPLOAD_AddFormField(String fieldName, String fieldValue);

	/**
	 * @return boolean true when the source has no more pages to transfer
	 */
	boolean scanningDone();

	/**
	 * @return boolean true if duplex scanning is on
	 */
	boolean duplexEnabledStatus();

	/**
	 * Sets an option of the driver's image viewer.
	 * 
	 * @param sOption {@link String} the option
	 * @param sValue {@link String} its value
	 * @return boolean true if the option was set
	 */
	boolean setViewOption(String sOption, String sValue);

	/**
	 * Closes the driver's image viewer.
	 * 
	 * @return boolean true if a viewer was closed
	 */
	boolean viewClose();

	/**
	 * Rotates an image clockwise in steps of 90 degrees.
	 * 
	 * @param hdib int handle of the image
	 * @param nSteps int number of quarter turns
	 * @return boolean true if the image was rotated
	 */
	boolean DIB_InPlaceRotate90(int hdib, int nSteps);

	/**
	 * Tells whether an image is a blank page.
	 * 
	 * @param hdib int handle of the image
	 * @param dDarkness double share of dark pixels below which the page counts as blank
	 * @return boolean true if the page is blank
	 */
	boolean DIB_IsBlank(int hdib, double dDarkness);

	/**
	 * Frees an image.
	 * 
	 * @param hdib int handle of the image
	 */
	void DIB_Free(int hdib);

	/**
	 * @return int the code of the last error
	 */
	int lastErrorCode();

	/**
	 * Sets the compression of TIFF files written for a pixel type.
	 * 
	 * @param nPT int the pixel type
	 * @param nComp int the TIFF compression
	 * @return boolean true if the compression was set
	 */
	boolean setTiffCompression(int nPT, int nComp);

	/**
	 * @param nPT int the pixel type
	 * @return int the TIFF compression used for that pixel type
	 */
	int getTiffCompression(int nPT);

	/**
	 * Ends the TWAIN session: closes the source and the source manager and unloads it.
	 */
	void shutdown();

	/**
	 * Unloads the source manager.
	 * 
	 * @return boolean true if the source manager is unloaded
	 */
	boolean unloadSourceManager();

	/**
	 * Closes the source manager.
	 * 
	 * @param hwnd int the application's window
	 * @return boolean true if the source manager is closed
	 */
	boolean closeSourceManager(int hwnd);

	/**
	 * Closes the open source.
	 * 
	 * @return boolean true if the source is closed
	 */
	boolean closeSource();

	/**
	 * @return {@link String} the server's response to the driver's last upload
	 */
	String UPLOAD_Response();

	/**
	 * @param hdib int handle of the image
	 * @return int size of the image in memory, in bytes
	 */
	int DIB_Size(int hdib);

	/**
	 * Writes an image as a file into a buffer.
	 * 
	 * @param hdib int handle of the image
	 * @param nFormat int file format (0 TIFF, 4 JPEG)
	 * @param pBuffer {@link Pointer} the buffer
	 * @param nbMax int size of the buffer
	 * @return int number of bytes written, 0 or less if the image could not be written
	 */
	int DIB_WriteToBuffer(int hdib, int nFormat, Pointer pBuffer, int nbMax);

	/**
	 * Sets whether the source stops when its feeder is empty.
	 * 
	 * @param bYes boolean true to stop
	 */
	void setStopOnEmpty(boolean bYes);

	/**
	 * @return boolean true if the source stops when its feeder is empty
	 */
	boolean getStopOnEmpty();
}
