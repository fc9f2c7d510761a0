/*
 * Loads a classpath properties file once and answers lookups of engine names, where each key is a
 * locale code's text plus a fixed suffix. The single instance is built lazily by a holder class
 * whose static field calls the private constructor, and that constructor reads the file into the
 * map. If reading fails, the error is logged, the map stays null and every getter returns null.
 * The class is also annotated for Spring component scanning.
 */
package com.telrinex.dcma.text_analyzer.service.text.impl;

import com.telrinex.dcma.text_analyzer.property.locale.LocaleCode;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.springframework.stereotype.Component;

@Component
public class LanguageEngineProvider implements Serializable {
	private static final long serialVersionUID = 6291302519514879876L;

	private static TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(LanguageEngineProvider.class);

	/**
	 * Null when the properties file could not be read; each getter checks this before looking up a
	 * key.
	 */
	private Map<String, String> languageEngineMap;

	private LanguageEngineProvider() {
		init();
	}

	/**
	 * The JVM initializes this holder only when getInstance first touches it, so the file is read
	 * on first use, and class initialization runs once even under concurrent calls.
	 */
	private static class LazyHolder {
		private static final LanguageEngineProvider INSTANCE = new LanguageEngineProvider();
	}

	public static LanguageEngineProvider getInstance() {

		return LazyHolder.INSTANCE;
	}

	private void init() {
		Properties langaugeEngineProperties = null;
		try {
			// On IOException the properties stay null, which makes getPropertiesAsMap return null
			// rather than an empty map.
			langaugeEngineProperties = FileUtils.readPropertiesFromClassPath("/META-INF/language-engine.properties");
		} catch (IOException e) {
			LOGGER.error("Error while reading language engine properties file", e);
		}
		languageEngineMap = getPropertiesAsMap(langaugeEngineProperties);
	}

	/**
	 * To convert the properties object to Map of property name and value.
	 * 
	 * @param langaugeEngineProperties Properties object.
	 * @return Map<String, String> of property name and value.
	 */
	private Map<String, String> getPropertiesAsMap(final Properties langaugeEngineProperties) {
		HashMap<String, String> propertiesMap = null;
		if (langaugeEngineProperties != null) {
			propertiesMap = new HashMap<String, String>();
			Set<String> propertyNames = langaugeEngineProperties.stringPropertyNames();
			for (String property : propertyNames) {
				// Skips entries whose name is null or empty, so they can never match a lookup key.
				if (!TelrinexStringUtil.isNullOrEmpty(property)) {
					propertiesMap.put(property, langaugeEngineProperties.getProperty(property));
				}
			}
		}
		return propertiesMap;
	}

	public String getAnchorsEngineName(final LocaleCode languageCode) {
		String anchorsEngineName = null;
		if (languageEngineMap != null) {
			// The key is the locale code's toString plus a suffix; for a code whose text is X the
			// key is "X.anchor_point_engine". A missing key yields null. languageCode must be
			// non-null once the map is loaded.
			anchorsEngineName = languageEngineMap.get(languageCode.toString() + ".anchor_point_engine");
		}
		return anchorsEngineName;
	}

	public String getValuesEngineName(final LocaleCode languageCode) {
		String valuesEngineName = null;
		if (languageEngineMap != null) {
			valuesEngineName = languageEngineMap.get(languageCode.toString() + ".value_main_engine");
		}
		return valuesEngineName;
	}
	
	public String getBlockValuesengineName(final LocaleCode languageCode){
		String blockValuesEngineName = null;
		if (languageEngineMap != null) {
			blockValuesEngineName = languageEngineMap.get(languageCode.toString() + ".block_value_main_engine");
		}
		return blockValuesEngineName;
	}
}
