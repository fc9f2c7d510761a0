/*
 * Each message is fetched by its key with no further arguments, once, when the class is first
 * initialised, and is then kept in a final static field. ReviewValidateController instead calls
 * getMessageValue directly wherever a message needs a value such as a batch instance identifier.
 */
package com.telrinex.gxt.rv.client.constant.locale;

import com.telrinex.gxt.core.client.i18n.LocaleDictionary;

/**
 * Texts of the review/validate screen's Messages, read from the host page's dictionary.
 */
public final class LocaleMessage {

	public static final String BATCH_ASSIGNED_TO_ROLE = LocaleDictionary.getMessageValue("batch_assigned_to_role");

	public static final String BATCH_ASSIGNED_TO_USER = LocaleDictionary.getMessageValue("batch_assigned_to_user");

	public static final String BATCH_SUSPEND_CONFIRMATION = LocaleDictionary.getMessageValue("batch_suspend_confirmation");

	public static final String CANNOT_GET_THE_ROLE_LIST = LocaleDictionary.getMessageValue("cannot_get_the_role_list");

	public static final String CANNOT_GET_THE_USER_LIST = LocaleDictionary.getMessageValue("cannot_get_the_user_list");

	public static final String CANNOT_SUSPEND_THE_BATCH_PLEASE_RETRY = LocaleDictionary.getMessageValue("cannot_suspend_the_batch_please_retry");

	public static final String FUZZY_NO_RESULT_FOUND_MESSAGE = LocaleDictionary.getMessageValue("fuzzy_no_result_found_message");

	public static final String MAIL_CANNOT_BE_SENT_TO_THE_USER = LocaleDictionary.getMessageValue("mail_cannot_be_sent_to_the_user");

	public static final String MESSAGE = LocaleDictionary.getMessageValue("message");

	public static final String VALUE_TYPE_ALREADY_EXISTS = LocaleDictionary.getMessageValue("value_type_already_exists");

	/**
	 * The constructor is private, so the class only serves its static fields.
	 */
	private LocaleMessage() {
	}
}
