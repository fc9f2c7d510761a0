/*
 * Adapts the ScannerDriverAPI interface onto the EZTwain.INSTANCE object. Each method makes one
 * call on that instance, passes its arguments unchanged and returns the result as it comes back,
 * or returns nothing in the void methods. There is no logic, caching or error handling of its own,
 * and no call order is enforced here. Some methods keep the delegate's name while others rename
 * it, for example protocolState calls TWAIN_State and scanningDone calls TWAIN_IsDone.
 */
package com.telrinex.dcma.twain;

import com.sun.jna.Pointer;

/**
 * This class provides the implementation of the Interface ScannerDriverAPI
 * 
 */
public class EZTwainAPIClass implements ScannerDriverAPI {

	/**
	 * EZTwain: instance to which all driver calls are delegated.
	 */
	private EZTwain ezTwainInstance;

	/**
	 * Constructor for EZTwainAPIClass. Initilizes the EZTwain instance.
	 */
	public EZTwainAPIClass() {
		// The field has no initializer, so this test finds null during construction, and every
		// object of this class refers to the one EZTwain.INSTANCE reference; nothing else in the
		// class assigns the field afterwards.
		if (null == ezTwainInstance) {
			ezTwainInstance = EZTwain.INSTANCE;
		}

	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#DIB_InUseCount()
	 */
	@Override
	public int DIB_InUseCount() {
		// The count comes straight from the driver call; this class keeps no record of handles of
		// its own.
		return ezTwainInstance.DIB_InUseCount();
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#setCurrentPixelType(int)
	 */
	@Override
	public boolean setCurrentPixelType(final int nPixType) {
		// Calls TWAIN_SetCurrentPixelType, a separate driver entry from the TWAIN_SetPixelType
		// used by setPixelType, so the two methods are not aliases of one another.
		return ezTwainInstance.TWAIN_SetCurrentPixelType(nPixType);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#setUnits(int)
	 */
	@Override
	public boolean setUnits(final int nUnits) {
		// The units code is forwarded with no range check; the boolean from the driver is the only
		// result.
		return ezTwainInstance.TWAIN_SetUnits(nUnits);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#setResolution(double)
	 */
	@Override
	public boolean setResolution(final double dRes) {
		return ezTwainInstance.TWAIN_SetResolution(dRes);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#setPixelType(int)
	 */
	@Override
	public boolean setPixelType(final int nPixType) {
		return ezTwainInstance.TWAIN_SetPixelType(nPixType);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#setPaperSize(int)
	 */
	@Override
	public boolean setPaperSize(final int nPaper) {
		return ezTwainInstance.TWAIN_SetPaperSize(nPaper);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#setBitDepth(int)
	 */
	@Override
	public boolean setBitDepth(final int nBits) {
		return ezTwainInstance.TWAIN_SetBitDepth(nBits);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#setMultiTransfer(boolean)
	 */
	@Override
	public void setMultiTransfer(final boolean bYes) {
		// This wrapper is void, so callers get no success flag, unlike most setters in this class,
		// which return the driver's boolean.
		ezTwainInstance.TWAIN_SetMultiTransfer(bYes);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#setAutoScan(boolean)
	 */
	@Override
	public boolean setAutoScan(final boolean bYes) {
		return ezTwainInstance.TWAIN_SetAutoScan(bYes);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#setHideUI(boolean)
	 */
	@Override
	public void setHideUI(final boolean bHide) {
		// Also void, so no outcome of TWAIN_SetHideUI reaches the caller.
		ezTwainInstance.TWAIN_SetHideUI(bHide);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#selectFeeder(boolean)
	 */
	@Override
	public boolean selectFeeder(final boolean bYes) {
		return ezTwainInstance.TWAIN_SelectFeeder(bYes);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#enableDuplex(boolean)
	 */
	@Override
	public boolean enableDuplex(final boolean bYes) {
		return ezTwainInstance.TWAIN_EnableDuplex(bYes);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#setCapability(int, double)
	 */
	@Override
	public boolean setCapability(final int cap, final double dValue) {
		// Generic setter: the capability code and the double value go to TWAIN_SetCapability as
		// given, with no check on either here.
		return ezTwainInstance.TWAIN_SetCapability(cap, dValue);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#enableSource(int)
	 */
	@Override
	public boolean enableSource(final int hwnd) {
		// The int window handle is forwarded as it is; this class does not validate it.
		return ezTwainInstance.TWAIN_EnableSource(hwnd);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#setXferMech(int)
	 */
	@Override
	public boolean setXferMech(final int mech) {
		return ezTwainInstance.TWAIN_SetXferMech(mech);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#xferMech()
	 */
	@Override
	public int xferMech() {
		// Reads the transfer mechanism through TWAIN_XferMech, the getter that pairs with
		// setXferMech above.
		return ezTwainInstance.TWAIN_XferMech();
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#setXferCount(int)
	 */
	@Override
	public boolean setXferCount(final int nXfers) {
		return ezTwainInstance.TWAIN_SetXferCount(nXfers);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#UPLOAD_IsAvailable()
	 */
	@Override
	public boolean UPLOAD_IsAvailable() {
		return ezTwainInstance.UPLOAD_IsAvailable();
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#protocolState()
	 */
	@Override
	public int protocolState() {
		// The name differs from the delegate: protocolState reads TWAIN_State and returns its int
		// unchanged.
		return ezTwainInstance.TWAIN_State();
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#doSettingsDialog(int)
	 */
	@Override
	public int doSettingsDialog(final int hwnd) {
		return ezTwainInstance.TWAIN_DoSettingsDialog(hwnd);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#acquire(int)
	 */
	@Override
	public int acquire(final int hwndApp) {
		return ezTwainInstance.TWAIN_Acquire(hwndApp);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#UPLOAD_AddFormField(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean UPLOAD_AddFormField(final String fieldName, final String fieldValue) {
		return ezTwainInstance.UPLOAD_AddFormField(fieldName, fieldValue);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#scanningDone()
	 */
	@Override
	public boolean scanningDone() {
		// The name differs from the delegate: scanningDone maps to TWAIN_IsDone.
		return ezTwainInstance.TWAIN_IsDone();
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#duplexEnabledStatus()
	 */
	@Override
	public boolean duplexEnabledStatus() {
		// Maps to TWAIN_IsDuplexEnabled, a separate call from the TWAIN_EnableDuplex used by
		// enableDuplex.
		return ezTwainInstance.TWAIN_IsDuplexEnabled();
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#setViewOption(java.lang.String, java.lang.String)
	 */
	@Override
	public boolean setViewOption(final String sOption, final String sValue) {
		return ezTwainInstance.TWAIN_SetViewOption(sOption, sValue);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#viewClose()
	 */
	@Override
	public boolean viewClose() {
		return ezTwainInstance.TWAIN_ViewClose();
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#DIB_InPlaceRotate90(int, int)
	 */
	@Override
	public boolean DIB_InPlaceRotate90(final int hdib, final int nSteps) {
		return ezTwainInstance.DIB_InPlaceRotate90(hdib, nSteps);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#DIB_IsBlank(int, double)
	 */
	@Override
	public boolean DIB_IsBlank(final int hdib, final double dDarkness) {
		return ezTwainInstance.DIB_IsBlank(hdib, dDarkness);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#DIB_Free(int)
	 */
	@Override
	public void DIB_Free(final int hdib) {
		// Void, passing the handle straight through; the same int handle type is taken by
		// DIB_InPlaceRotate90, DIB_IsBlank, DIB_Size and DIB_WriteToBuffer.
		ezTwainInstance.DIB_Free(hdib);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#lastErrorCode()
	 */
	@Override
	public int lastErrorCode() {
		// The setters here return only a boolean, so a numeric error code is available only
		// through this separate call.
		return ezTwainInstance.TWAIN_LastErrorCode();
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#setTiffCompression(int, int)
	 */
	@Override
	public boolean setTiffCompression(final int nPT, final int nComp) {
		// Compression is keyed by the nPT argument; getTiffCompression below reads it back with
		// the same key through TWAIN_GetTiffCompression.
		return ezTwainInstance.TWAIN_SetTiffCompression(nPT, nComp);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#getTiffCompression(int)
	 */
	@Override
	public int getTiffCompression(final int nPT) {
		return ezTwainInstance.TWAIN_GetTiffCompression(nPT);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#shutdown()
	 */
	@Override
	public void shutdown() {
		// shutdown is void, while closeSource, closeSourceManager and unloadSourceManager below
		// each return the driver's boolean.
		ezTwainInstance.TWAIN_Shutdown();
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#unloadSourceManager()
	 */
	@Override
	public boolean unloadSourceManager() {
		return ezTwainInstance.TWAIN_UnloadSourceManager();
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#closeSourceManager(int)
	 */
	@Override
	public boolean closeSourceManager(final int hwnd) {
		// The window handle goes to TWAIN_CloseSourceManager unchanged, as in enableSource and
		// acquire.
		return ezTwainInstance.TWAIN_CloseSourceManager(hwnd);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#closeSource()
	 */
	@Override
	public boolean closeSource() {
		return ezTwainInstance.TWAIN_CloseSource();
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#UPLOAD_Response()
	 */
	@Override
	public String UPLOAD_Response() {
		// The String returned by UPLOAD_Response is handed back as it comes from the delegate,
		// with no conversion here.
		return ezTwainInstance.UPLOAD_Response();
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#DIB_Size(int)
	 */
	@Override
	public int DIB_Size(final int hdib) {
		return ezTwainInstance.DIB_Size(hdib);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#DIB_WriteToBuffer(int, int, com.sun.jna.Pointer, int)
	 */
	@Override
	public int DIB_WriteToBuffer(final int hdib, final int nFormat, final Pointer pBuffer, final int nbMax) {
		// The pointer and the nbMax limit reach the driver untouched; this wrapper neither
		// allocates nor sizes pBuffer, so the buffer and its length come from the caller.
		return ezTwainInstance.DIB_WriteToBuffer(hdib, nFormat, pBuffer, nbMax);

	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#setStopOnEmpty(boolean)
	 */
	@Override
	public void setStopOnEmpty(final boolean bYes) {
		// Void setter; the matching flag is read back through getStopOnEmpty below.
		ezTwainInstance.TWAIN_SetStopOnEmpty(bYes);
	}

	/*
	 * (non-Javadoc)
	 * @see com.telrinex.dcma.twain.ScannerDriverAPI#getStopOnEmpty()
	 */
	@Override
	public boolean getStopOnEmpty() {
		// Returns the boolean from TWAIN_GetStopOnEmpty, the counterpart of TWAIN_SetStopOnEmpty
		// above.
		return ezTwainInstance.TWAIN_GetStopOnEmpty();
	}
}
