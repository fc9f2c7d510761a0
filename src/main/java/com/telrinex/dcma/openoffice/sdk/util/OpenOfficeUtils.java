package com.telrinex.dcma.openoffice.sdk.util;

import com.sun.star.beans.PropertyValue;
import com.sun.star.uno.UnoRuntime;

import java.io.File;
import java.util.Map;

/**
 * Helpers for the UNO calls of the conversions.
 */
public final class OpenOfficeUtils {

	private OpenOfficeUtils() {
	}

	/**
	 * @param type {@link Class} the UNO interface wanted
	 * @param object {@link Object} a UNO object
	 * @return the object as that interface, or null when it does not support it
	 */
	public static <T> T cast(final Class<T> type, final Object object) {
		return UnoRuntime.queryInterface(type, object);
	}

	/**
	 * @param file {@link File} a local file
	 * @return {@link String} its URL in the form the office loads and stores, e.g. file:///tmp/a%20b.doc
	 */
	public static String toUrl(final File file) {
		final String uri = file.getAbsoluteFile().toURI().toString();
		String url = uri;
		if (uri.startsWith("file:/") && !uri.startsWith("file:///")) {
			url = "file:///" + uri.substring("file:/".length());
		}
		return url;
	}

	/**
	 * @param properties {@link Map} property names and values
	 * @return {@link PropertyValue}[] the same, as UNO property values, in the map's order
	 */
	public static PropertyValue[] toUnoProperties(final Map<String, ?> properties) {
		final PropertyValue[] propertyValues = new PropertyValue[properties.size()];
		int index = 0;
		for (final Map.Entry<String, ?> entry : properties.entrySet()) {
			final PropertyValue propertyValue = new PropertyValue();
			propertyValue.Name = entry.getKey();
			propertyValue.Value = entry.getValue();
			propertyValues[index++] = propertyValue;
		}
		return propertyValues;
	}

	/**
	 * Puts every entry of the new map into the current one, which keeps the entries the new map does not name.
	 * 
	 * @param currentProperties {@link Map} the map to change
	 * @param newProperties {@link Map} the entries to set; null changes nothing
	 */
	public static void overridePropertyMap(final Map<String, Object> currentProperties, final Map<String, Object> newProperties) {
		if (null != newProperties) {
			currentProperties.putAll(newProperties);
		}
	}
}
