// Stand-in for the SmartEngines Smart ID Reader SDK (biz.smartengines.smartid.swig, proprietary JNI, not to be had
// here), written from the calls of IdMaxExtractService and the three ID capture generators.
// The engine is made from a bundle zip (see Bundle); the SDK's native library is stood in for by an empty
// libjniSmartIdEngine.so (stubs/native), which the build puts in target/native.
package biz.smartengines.smartid.swig;

/**
 * The recognition engine of one configuration bundle: it makes session settings and recognition sessions.
 */
public class RecognitionEngine {

	/**
	 * Version of the engine core.
	 */
	private static final String CORE_VERSION = "1.0-stand-in";

	/**
	 * Version of the core this Java interface was made for.
	 */
	private static final String INTERFACE_VERSION = "1.0-stand-in";

	private Bundle bundle;

	/**
	 * Makes an engine from a configuration bundle.
	 * 
	 * @param bundlePath {@link String} path of the bundle zip
	 * @throws IllegalArgumentException if the file is no bundle
	 */
	public RecognitionEngine(final String bundlePath) {
		bundle = Bundle.read(bundlePath);
	}

	/**
	 * @return {@link String} version of the engine core
	 */
	public static String GetVersion() {
		return CORE_VERSION;
	}

	/**
	 * @return {@link String} version of the core this interface was made for
	 */
	public static String GetInterfaceVersion() {
		return INTERFACE_VERSION;
	}

	/**
	 * @throws IllegalStateException if the interface was made for another core version
	 */
	public static void AssertVersionConsistency() {
		if (!CORE_VERSION.equals(INTERFACE_VERSION)) {
			throw new IllegalStateException("Interface version " + INTERFACE_VERSION + " does not match core version " + CORE_VERSION);
		}
	}

	/**
	 * @return {@link SessionSettings} settings in the default mode, with no document type enabled
	 */
	public SessionSettings CreateSessionSettings() {
		return new SessionSettings(bundle);
	}

	/**
	 * Starts a recognition session for the document types the settings enable.
	 * 
	 * @param settings {@link SessionSettings} the session settings
	 * @return {@link RecognitionSession} the session
	 */
	public RecognitionSession SpawnSession(final SessionSettings settings) {
		return new RecognitionSession(bundle, settings.getEnabledTemplates());
	}

	/**
	 * Frees the engine.
	 */
	public void delete() {
		bundle = null;
	}
}
