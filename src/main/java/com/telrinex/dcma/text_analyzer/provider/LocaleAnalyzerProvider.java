package com.telrinex.dcma.text_analyzer.provider;

import com.telrinex.dcma.core.DCMAException;
import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.Validator;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * LocaleAnalyzerProvider will be used to provide {@link Analyzer} specific to a {@link LocaleCode} for a {@link Locale}.
 * 
 */
public class LocaleAnalyzerProvider implements Serializable {

	/**
	 * {@link long} serialVersionUID
	 */
	private static final long serialVersionUID = 1944090949581915827L;

	/**
	 * {@link Map}<{@link LocaleCode}, {@link Analyzer}> map containing analyzer object specific to a locale.
	 */
	private static Map<LocaleCode, Analyzer> localeAnalyzerMap;

	/**
	 * {@link Map}<{@link String}, {@link String}> map containing analyzer name specific to a locale.
	 */
	private static Map<String, String> localeAnalyzerNameMap;

	/**
	 * {@link TelrinexLogger} instance.
	 */
	private static TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(LocaleAnalyzerProvider.class);

	/**
	 * Static initialization of localeAnalyzerNameMap.
	 */
	static {
		// Keys in this file are locale code strings such as "en". Values are fully qualified
		// Analyzer class names.
		final String classpathFileLocaleAnalyzerName = "/META-INF/resource/locale-analyzer-name.properties";
		try {
			final Properties localeAnalyzerNameProps = FileUtils.readPropertiesFromClassPath(classpathFileLocaleAnalyzerName);
			localeAnalyzerNameMap = CollectionUtil.getMapOfProperties(localeAnalyzerNameProps);
			// An empty or unreadable file is handled like a read error: the class fails to
			// initialise.
			if (CollectionUtil.isEmpty(localeAnalyzerNameMap)) {
				throw new IOException("Analyzer name info for any locale not found.");
			}
		} catch (IOException iox) {
			LOGGER.error(TelrinexStringUtil.format("Error occurred while loading {0} information from classpath file {1}.",
					"locale analyzer name", classpathFileLocaleAnalyzerName));
			// Once this is thrown, the class cannot be used, and every later reference to it
			// fails.
			throw new ExceptionInInitializerError(iox);
		}
		// The cache starts empty and is filled only as getAnalyzer asks for each locale.
		localeAnalyzerMap = new ConcurrentHashMap<LocaleCode, Analyzer>();
	}

	/**
	 * No argument constructor.
	 */
	private LocaleAnalyzerProvider() {
		 
		// Not to be used.
	}

	/**
	 * This method will take LocaleCode and will return corresponding Analyzer if available in {@link LocaleAnalyzerProvider}.
	 * 
	 * @param localeCode {@link LocaleCode}.
	 * @return {@link Analyzer}
	 * @throws DCMAException If error occurs while loading analyzer.
	 */
	public static Analyzer getAnalyzer(final LocaleCode localeCode) throws DCMAException {
		Validator.notNull(localeCode, "Locale code must not be null.");
		// This lookup runs without the lock. Only a miss takes the synchronized path.
		Analyzer analyzer = localeAnalyzerMap.get(localeCode);
		if (null == analyzer) {
			analyzer = loadAnalyzer(localeCode);
		}
		return analyzer;
	}

	/**
	 * This method will load the analyzer for a new locale code.
	 * 
	 * @param localeCode {@link LocaleCode} for which analyzer is to be loaded.
	 * @return {@link Analyzer}
	 * @throws DCMAException if error occurs while loading analyzer.
	 */
	private static synchronized Analyzer loadAnalyzer(final LocaleCode localeCode) throws DCMAException {
		// Checking again under the lock means two threads that missed together still create only
		// one instance.
		Analyzer analyzer = localeAnalyzerMap.get(localeCode);
		if (null == analyzer) {
			final String code = localeCode.getCode();
			String analyzerQualifiedName = localeAnalyzerNameMap.get(code);
			if (TelrinexStringUtil.isNullOrEmpty(analyzerQualifiedName)) {
				throw new DCMAException(TelrinexStringUtil.format("Analyzer name info for locale '{0}' not found.", code));
			}
			try {
				Class<?> clazz = Class.forName(analyzerQualifiedName);
				// If the named class does not implement Analyzer, nothing is cached and null is
				// returned without an exception.
				if (Analyzer.class.isAssignableFrom(clazz)) {
					analyzer = (Analyzer) clazz.newInstance();
					localeAnalyzerMap.put(localeCode, analyzer);
				}
			} catch (ClassNotFoundException | IllegalAccessException | InstantiationException ex) {
				throw new DCMAException(TelrinexStringUtil.format("Error occurred while initializing analyzer for locale '{0}'.", code),
						ex);
			}
		}
		return analyzer;
	}
}
