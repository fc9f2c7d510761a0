/*
 * Gathers, as String constants, the keys and name fragments for the integration BOD XML
 * properties: group keys such as Static_Fields, Document_Types or Tables, prefixes for the field,
 * value and path entries of each kind, and the COMMON_PATH keys for shared paths. Each is a
 * compile-time constant, so code that references it gets the literal inlined and has to be
 * recompiled when a value changes. Every prefix except GA ends in an underscore, and the
 * table-column and static-fields fragments also begin with one.
 */
package com.telrinex.dcma.bodgenerator.property.constant;

/**
 * This class contains various Keys related to IE element that are to be added in the integration BOD XML.
 * 
 * 
 */
public class KeyConstant {

	/**
	 * Private so the class cannot be instantiated; it only holds static constants.
	 */
	private KeyConstant() {
	}

	public static final String KEY_STATIC_FIELDS = "Static_Fields";

	public static final String KEY_GENERATED_FIELDS = "Generated_Fields";

	public static final String KEY_MERGE_FIELDS = "Merge_Fields";

	public static final String KEY_INDEX_FIELDS = "Index_Fields";

	public static final String KEY_STATIC_VALUES = "Static_Values";

	public static final String PREFIX_STATIC_FIELD = "SF_";

	public static final String PREFIX_STATIC_FIELD_PATH = "SFP_";

	public static final String PREFIX_STATIC_FIELD_VALUE = "SFV_";

	public static final String PREFIX_GENERATED_FIELD = "GF_";

	public static final String PREFIX_GENERATED_FIELD_VALUE = "GFV_";

	public static final String PREFIX_GENERATED_FIELD_PATH = "GFP_";

	public static final String PREFIX_MERGE_FIELD = "MF_";

	/**
	 * Several group keys below also begin with this value, such as IF_COMMON_PATH and
	 * IF_Attributes, so a startsWith check on IF_ matches them as well as per-field keys.
	 */
	public static final String PREFIX_INDEX_FIELD = "IF_";

	public static final String PREFIX_STATIC_VALUE = "SV_";

	/**
	 * Unlike the other prefixes, this one has no trailing underscore.
	 */
	public static final String PREFIX_GENERATED_ALGO = "GA";

	public static final String PREFIX_INDEX_FIELD_PATH = "IFP_";

	public static final String PREFIX_INDEX_FIELD_VALUE = "IFV_";

	public static final String KEY_INDEX_FIELD_COMMON_PATH = "IF_COMMON_PATH";

	public static final String PREFIX_MERGE_FIELD_VALUE = "MFV_";

	public static final String PREFIX_MERGE_FIELD_PATH = "MFP_";

	public static final String KEY_COMMON_VALUE_PATH = "IF_COMMON_VALUE_PATH";

	public static final String KEY_COMMON_NAME_PATH = "IF_COMMON_NAME_PATH";

	public static final String KEY_COMMON_NAME_LANGUAGEID_PATH = "IF_COMMON_NAME_LANGUAGEID_PATH";

	public static final String KEY_COMMON_DATATYPE_PATH = "IF_COMMON_DATATYPE_PATH";

	public static final String KEY_COMMON_DATATYPE_LISTID_PATH = "IF_COMMON_DATATYPE_LISTID_PATH";

	public static final String KEY_COMMON_CATOGORY_PATH = "IF_COMMON_CATOGORY_PATH";

	public static final String KEY_COMMON_FIELD_ORDER_NUMBER_PATH = "IF_COMMON_FIELD_ORDER_NUMBER_PATH";

	public static final String KEY_COMMON_PAGEID_PATH = "IF_COMMON_PAGEID_PATH";

	public static final String KEY_COMMON_FIELDENUMERATION_PATH = "IF_COMMON_FIELDENUMERATION_PATH";

	public static final String KEY_DOCUMENT_TYPES = "Document_Types";

	public static final String PREFIX_DOCUMENT_TYPE = "DT_";

	/**
	 * Both this key and DT_Path begin with the DT_ document-type prefix, so a prefix match on DT_
	 * also catches them.
	 */
	public static final String KEY_DOC_ATTRIBUTES = "DT_Attributes";

	public static final String KEY_DOCUMENT_PATH = "DT_Path";

	public static final String PREFIX_DOC_ATTRIBUTE_PATH = "DTP_";

	public static final String PREFIX_DOC_ATTRIBUTE_VALUE = "DTV_";

	public static final String KEY_IF_ATTRIBUTES = "IF_Attributes";

	public static final String KEY_IF_ELEMENTS = "IF_Elements";

	public static final String KEY_TABLES = "Tables";

	public static final String PREFIX_TABLE_NAME = "TN_";

	/**
	 * A suffix rather than a prefix: its leading underscore separates it from the name it follows.
	 */
	public static final String SUFFIX_DATA_TABLE_STATIC_FIELDS = "_Static_Fields";

	public static final String PREFIX_TABLE_PATH = "TNP_";

	public static final String PREFIX_TABLE_VALUE = "TNV_";

	public static final String KEY_TABLE_COMMON_PATH = "Table_COMMON_PATH";

	public static final String KEY_PAGES_COMMON_PATH = "Pages_COMMON_PATH";

	public static final String KEY_PAGE_ELEMENTS = "Page_Elements";
	
	public static final String PREFIX_PAGE_ELEMENT_PATH = "PFP_";

	/**
	 * Begins as well as ends with an underscore, so it can sit between two names rather than only
	 * at the start of a key.
	 */
	public static final String PREFIX_TABLE_COLUMN = "_TC_";

	public static final String KEY_TABLE_COLUMN_STATIC_FIELDS = "TableColumn_StaticFields";

	public static final String KEY_TABLE_COLUMN_MAPPED_FIELDS = "TableColumn_MappedFields";

	public static final String PREFIX_TABLE_COLUMN_PATH = "TCP_";

	public static final String PREFIX_TABLE_COLUMN_VALUE = "TCV_";
	
	public static final String KEY_IF_REPEATING_ELEMENTS = "IF_RepeatingElements";

	public static final String KEY_BATCH_LEVEL_PROPERTIES = "Batch_Level_Properties";
	
	public static final String PREFIX_PROPERTY_PATH = "Path_";

	/**
	 * A lone underscore, the separator that most prefixes in this class end with.
	 */
	public static final String PREFIX_UNDERSCORE = "_";

}
