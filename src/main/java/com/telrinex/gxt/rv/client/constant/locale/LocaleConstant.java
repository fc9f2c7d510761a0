/*
 * Each text is looked up by its key once, when the class is first initialised, and then stays
 * fixed in a final static field for as long as the class is loaded. Texts read through these
 * fields therefore do not change if the dictionary changes later.
 */
package com.telrinex.gxt.rv.client.constant.locale;

import com.telrinex.gxt.core.client.i18n.LocaleDictionary;

/**
 * Texts of the review/validate screen's Constants, read from the host page's dictionary.
 */
public final class LocaleConstant {

	public static final String BACK_TO_TABLE_VIEW_KEY_MENU_ITEM_TEXT = LocaleDictionary.getConstantValue("back_to_table_view_key_menu_item_text");

	public static final String COMPOSITE_LABEL = LocaleDictionary.getConstantValue("composite_label");

	public static final String CONFIRMATION = LocaleDictionary.getConstantValue("confirmation");

	public static final String DICTIONARY = LocaleDictionary.getConstantValue("dictionary");

	public static final String ERROR_OCCURED_HEADER = LocaleDictionary.getConstantValue("error_occured_header");

	public static final String FUZZY_ERROR_HEADER = LocaleDictionary.getConstantValue("fuzzy_error_header");

	public static final String REGEX_LABEL = LocaleDictionary.getConstantValue("regex_label");

	public static final String SELECT_KEY_MENU_ITEM_TEXT = LocaleDictionary.getConstantValue("select_key_menu_item_text");

	public static final String TYPE_LABEL = LocaleDictionary.getConstantValue("type_label");

	public static final String TYPE_NAME = LocaleDictionary.getConstantValue("type_name");

	/**
	 * The constructor is private, so the class is never instantiated and its texts are read only
	 * through the static fields.
	 */
	private LocaleConstant() {
	}
}
