package com.telrinex.dcma.twain;

import com.sun.jna.Library;
import com.sun.jna.Pointer;

/**
 * STAND-IN for the JNA interface to the EZTwain scanning DLL (Windows, proprietary, not to be had here). It declares
 * only the functions that EZTwainAPIClass and the applet TelrinexWebScanner call, written from those calls.
 * <p>
 * Its {@link #INSTANCE} is no native library but {@link FolderTwainSource}, a TWAIN source that "scans" the image files
 * of the folder named by the system property <code>eztwain.source.folder</code>: each page of each file ImageIO reads
 * (TIFF, PNG, JPEG, BMP, GIF; every page of a multi-page TIFF), in the order of the file names, is one page of the
 * feeder. See {@link FolderTwainSource} for the states, settings and error codes.
 * </p>
 */
public interface EZTwain extends Library {

	/**
	 * The driver all calls go to: a source over the folder of the setting eztwain.source.folder.
	 */
	EZTwain INSTANCE = new FolderTwainSource();

	/**
	 * Registers the application's licence.
	 * 
	 * @param applicationName {@link String} name of the application
	 * @param key int licence key
	 */
	void TWAIN_ApplicationLicense(String applicationName, int key);

	/**
	 * @return boolean true if a TWAIN source can be used
	 */
	boolean TWAIN_IsAvailable();

	/**
	 * Loads the source manager.
	 * 
	 * @return boolean true if it is loaded
	 */
	boolean TWAIN_LoadSourceManager();

	/**
	 * Sets whether the application's window is disabled while a source dialog is shown.
	 * 
	 * @param disable boolean true to disable it
	 */
	void TWAIN_DisableParent(boolean disable);

	/**
	 * Opens the loaded source manager.
	 * 
	 * @param hwnd int the application's window
	 * @return boolean true if it is open
	 */
	boolean TWAIN_OpenSourceManager(int hwnd);

	/**
	 * Lets the user select the source to use.
	 * 
	 * @param hwnd int the application's window
	 * @return boolean true if a source is selected
	 */
	boolean TWAIN_SelectImageSource(int hwnd);

	/**
	 * @return {@link String} name of the default source, empty if there is none
	 */
	String TWAIN_DefaultSourceName();

	/**
	 * Opens a source by its name.
	 * 
	 * @param sourceName {@link String} name of the source
	 * @return boolean true if it is open
	 */
	boolean TWAIN_OpenSource(String sourceName);

	/**
	 * @return int number of image handles acquired and not yet freed
	 */
	int DIB_InUseCount();

	/**
	 * @param nPixType int pixel type the pages are acquired in, as the capability's current value
	 * @return boolean true if the source took it
	 */
	boolean TWAIN_SetCurrentPixelType(int nPixType);

	/**
	 * @param nUnits int unit of lengths and resolutions
	 * @return boolean true if the source took it
	 */
	boolean TWAIN_SetUnits(int nUnits);

	/**
	 * @param dRes double resolution the pages are acquired at
	 * @return boolean true if the source took it
	 */
	boolean TWAIN_SetResolution(double dRes);

	/**
	 * @param nPixType int pixel type the pages are acquired in
	 * @return boolean true if the source took it
	 */
	boolean TWAIN_SetPixelType(int nPixType);

	/**
	 * @param nPaper int paper size
	 * @return boolean true if the source took it
	 */
	boolean TWAIN_SetPaperSize(int nPaper);

	/**
	 * @param nBits int bits of each pixel
	 * @return boolean true if the source took it
	 */
	boolean TWAIN_SetBitDepth(int nBits);

	/**
	 * @param bYes boolean true if one acquisition may transfer several pages
	 */
	void TWAIN_SetMultiTransfer(boolean bYes);

	/**
	 * @param bYes boolean true to scan ahead of the transfers
	 * @return boolean true if the source took it
	 */
	boolean TWAIN_SetAutoScan(boolean bYes);

	/**
	 * @param bHide boolean true to hide the source's own user interface
	 */
	void TWAIN_SetHideUI(boolean bHide);

	/**
	 * @param bYes boolean true for the document feeder, false for the flatbed
	 * @return boolean true if the source took it
	 */
	boolean TWAIN_SelectFeeder(boolean bYes);

	/**
	 * @param bYes boolean true for duplex scanning
	 * @return boolean true if the source took it
	 */
	boolean TWAIN_EnableDuplex(boolean bYes);

	/**
	 * @param cap int number of the capability
	 * @param dValue double its value
	 * @return boolean true if the source took it
	 */
	boolean TWAIN_SetCapability(int cap, double dValue);

	/**
	 * Enables the open source, so that pages can be acquired.
	 * 
	 * @param hwnd int the application's window
	 * @return boolean true if it is enabled
	 */
	boolean TWAIN_EnableSource(int hwnd);

	/**
	 * @param mech int how images are transferred
	 * @return boolean true if the source took it
	 */
	boolean TWAIN_SetXferMech(int mech);

	/**
	 * @return int how images are transferred
	 */
	int TWAIN_XferMech();

	/**
	 * @param nXfers int number of pages an acquisition transfers
	 * @return boolean true if the source took it
	 */
	boolean TWAIN_SetXferCount(int nXfers);

	/**
	 * @return boolean true if the driver can upload images
	 */
	boolean UPLOAD_IsAvailable();

	/**
	 * @return int state of the TWAIN session
	 */
	int TWAIN_State();

	/**
	 * Shows the source's settings dialog.
	 * 
	 * @param hwnd int the application's window
	 * @return int the dialog's result
	 */
	int TWAIN_DoSettingsDialog(int hwnd);

	/**
	 * Acquires the next page.
	 * 
	 * @param hwndApp int the application's window
	 * @return int handle of the page's image, 0 if no page was acquired
	 */
	int TWAIN_Acquire(int hwndApp);

	/**
	 * @param fieldName {@link String} name of a form field of the driver's uploads
	 * @param fieldValue {@link String} its value
	 * @return boolean true if it was added
	 */
	boolean UPLOAD_AddFormField(String fieldName, String fieldValue);

	/**
	 * @return boolean true when the source has no more pages to transfer
	 */
	boolean TWAIN_IsDone();

	/**
	 * @return boolean true if duplex scanning is on
	 */
	boolean TWAIN_IsDuplexEnabled();

	/**
	 * @param sOption {@link String} option of the image viewer
	 * @param sValue {@link String} its value
	 * @return boolean true if it was set
	 */
	boolean TWAIN_SetViewOption(String sOption, String sValue);

	/**
	 * @return boolean true if an image viewer was closed
	 */
	boolean TWAIN_ViewClose();

	/**
	 * @param hdib int handle of an image
	 * @param nSteps int quarter turns clockwise to rotate it by
	 * @return boolean true if it was rotated
	 */
	boolean DIB_InPlaceRotate90(int hdib, int nSteps);

	/**
	 * @param hdib int handle of an image
	 * @param dDarkness double share of dark pixels below which the page counts as blank
	 * @return boolean true if the page is blank
	 */
	boolean DIB_IsBlank(int hdib, double dDarkness);

	/**
	 * @param hdib int handle of an image to free
	 */
	void DIB_Free(int hdib);

	/**
	 * @return int code of the last error
	 */
	int TWAIN_LastErrorCode();

	/**
	 * @param nPT int pixel type
	 * @param nComp int TIFF compression of the TIFF files written for it
	 * @return boolean true if it was set
	 */
	boolean TWAIN_SetTiffCompression(int nPT, int nComp);

	/**
	 * @param nPT int pixel type
	 * @return int TIFF compression of the TIFF files written for it
	 */
	int TWAIN_GetTiffCompression(int nPT);

	/**
	 * Ends the TWAIN session.
	 */
	void TWAIN_Shutdown();

	/**
	 * @return boolean true if the source manager is unloaded
	 */
	boolean TWAIN_UnloadSourceManager();

	/**
	 * @param hwnd int the application's window
	 * @return boolean true if the source manager is closed
	 */
	boolean TWAIN_CloseSourceManager(int hwnd);

	/**
	 * @return boolean true if the source is closed
	 */
	boolean TWAIN_CloseSource();

	/**
	 * @return {@link String} the server's response to the driver's last upload
	 */
	String UPLOAD_Response();

	/**
	 * @param hdib int handle of an image
	 * @return int size of the image in memory, in bytes
	 */
	int DIB_Size(int hdib);

	/**
	 * Writes an image as a file into a buffer.
	 * 
	 * @param hdib int handle of the image
	 * @param nFormat int file format
	 * @param pBuffer {@link Pointer} the buffer
	 * @param nbMax int size of the buffer
	 * @return int number of bytes written
	 */
	int DIB_WriteToBuffer(int hdib, int nFormat, Pointer pBuffer, int nbMax);

	/**
	 * @param bYes boolean true if the source stops when its feeder is empty
	 */
	void TWAIN_SetStopOnEmpty(boolean bYes);

	/**
	 * @return boolean true if the source stops when its feeder is empty
	 */
	boolean TWAIN_GetStopOnEmpty();
}
