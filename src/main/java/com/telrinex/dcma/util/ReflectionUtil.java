package com.telrinex.dcma.util;

import java.lang.reflect.Field;

import javax.xml.bind.annotation.XmlElement;

/**
 * Gives the names of the accessors of a field of a JAXB class. An element field's accessors are named after its XML
 * element (field bodid of element BODID: getBODID, setBODID); any other field's after the field itself (releaseID:
 * setReleaseID).
 */
public final class ReflectionUtil {

	/**
	 * Element name JAXB takes when the annotation names none.
	 */
	private static final String DEFAULT_NAME = "##default";

	private ReflectionUtil() {
	}

	/**
	 * @param field {@link Field} the field
	 * @return {@link String} the name of the field's setter, e.g. setBODID
	 */
	public static String getSetterMethodName(final Field field) {
		return TelrinexStringUtil.concatenate("set", getPropertyName(field));
	}

	/**
	 * @param field {@link Field} the field
	 * @return {@link String} the name of the field's getter, e.g. getBODID; isX for a boolean field
	 */
	public static String getGetterMethodName(final Field field) {
		final Class<?> type = field.getType();
		final String prefix = (boolean.class == type || Boolean.class == type) ? "is" : "get";
		return TelrinexStringUtil.concatenate(prefix, getPropertyName(field));
	}

	/**
	 * @return {@link String} the part of the accessor names after get/set: the element name, or the capitalised field
	 *         name
	 */
	private static String getPropertyName(final Field field) {
		final XmlElement element = field.getAnnotation(XmlElement.class);
		String name = field.getName();
		if (null != element && !DEFAULT_NAME.equals(element.name())) {
			name = element.name();
		}
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}
}
