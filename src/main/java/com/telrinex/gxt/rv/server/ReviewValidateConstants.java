/*
 * Settings file name, the keys read from it and their separators, the answer strings returned to
 * the client, and the file names written into the knowledge base.
 */
package com.telrinex.gxt.rv.server;

/**
 * Settings file, keys and answers of the review/validate RPC service.
 */
public interface ReviewValidateConstants {

	String PROPERTY_FILE = "dcma-review-validate/dcma-review-validate";

	/**
	 * rv.users holds name:address pairs separated by commas, and rv.roles holds role:users pairs
	 * whose users are separated by semicolons.
	 */
	String USERS = "rv.users";

	String ROLES = "rv.roles";

	String SMTP_HOST = "rv.mail.smtp_host";

	String SMTP_PORT = "rv.mail.smtp_port";

	String MAIL_FROM = "rv.mail.from";

	String MAIL_SUBJECT = "rv.mail.subject";

	String LIST_SEPARATOR = ",";

	String PAIR_SEPARATOR = ":";

	String MEMBER_SEPARATOR = ";";

	String SUCCESS = "SUCCESS";

	String MAIL_FAILURE = "MAIL_FAILURE";

	String NO_USER_IN_ROLE = "NO_USER_IN_ROLE";

	String COMPOSITE_TYPE = "COMPOSITE";

	String DICTIONARY_TYPE = "DICTIONARY";

	String LEARN_FILES_OBJECT_FILE = "obj.ser";

	String DICTIONARY_MAPPING_FILE = "knowledge-base/dictionaries/dictionary_mappings.properties";
}
