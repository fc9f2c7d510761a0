package com.telrinex.dcma.bod.schema;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SystemEnvironmentCodeEnumerationType.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="SystemEnvironmentCodeEnumerationType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Test"/>
 *     &lt;enumeration value="Production"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "SystemEnvironmentCodeEnumerationType")
@XmlEnum
public enum SystemEnvironmentCodeEnumerationType {

	/**
	 * The constants are declared in a different order from the schema enumeration, and ordinal()
	 * and values() follow this declared order.
	 */
	@XmlEnumValue("Production")
	PRODUCTION("Production"), @XmlEnumValue("Test")
	TEST("Test");
	private final String value;

	SystemEnvironmentCodeEnumerationType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	public static SystemEnvironmentCodeEnumerationType fromValue(String v) {
		for (SystemEnvironmentCodeEnumerationType c : SystemEnvironmentCodeEnumerationType.values()) {
			// The match is exact and case-sensitive. A null or unknown string, such as
			// "production", falls through to the IllegalArgumentException.
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
