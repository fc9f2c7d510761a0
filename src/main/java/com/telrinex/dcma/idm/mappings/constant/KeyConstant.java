/*
 * Holds the property keys and field-name prefixes for the mapping file, and a private constructor
 * blocks instances. ValueMapper joins a prefix with a field name to build the key it reads through
 * PropertyLoader.
 */
package com.telrinex.dcma.idm.mappings.constant;

/**
 * This class contains header and static field tags which are used.
 */
public final class KeyConstant {

	/**
	 * Constant <code>KEY_STATIC_FIELDS="Static_Fields"</code> : Key for static fields.
	 */
	public static final String KEY_STATIC_FIELDS = "Static_Fields";

	public static final String KEY_GENERATED_FIELDS = "Generated_Fields";

	public static final String KEY_MERGE_FIELDS = "Merge_Fields";

	public static final String KEY_INDEX_FIELDS = "Index_Fields";

	public static final String KEY_STATIC_VALUES = "Static_Values";

	/**
	 * Joined with a field name, e.g. "Author" gives "SF_Author"; getStaticFieldValue throws
	 * ParseException when that key's value is missing or empty.
	 */
	public static final String PREFIX_STATIC_FIELD = "SF_";

	public static final String PREFIX_GENERATED_FIELD = "GF_";

	public static final String PREFIX_MERGE_FIELD = "MF_";

	public static final String PREFIX_INDEX_FIELD = "IF_";

	/**
	 * getStaticValue reads "SV_" plus the field name the same way.
	 */
	public static final String PREFIX_STATIC_VALUE = "SV_";

	public static final String PREFIX_GENERATED_ALGO = "GA_";

	public static final String KEY_BOD_XML_NAME = "BOD_XML_Name";

	public static final String KEY_SEARCHABLE_PDF_NAME = "Searchable_PDF_Name";

	public static final String KEY_ACL_FIELD = "ACL_Fields";

	public static final String PDF_EXTENSION = ".pdf";

	/**
	 * Ends with the same ".pdf" text as PDF_EXTENSION.
	 */
	public static final String DEFAULT_SEARCHABLE_PDF_NAME = "Searchable-PDF.pdf";

	/**
	 * Constructor to set private access modifier.
	 */
	private KeyConstant() {}
}
