package com.telrinex.dcma.lucene.constants;

/**
 * This Final class contains constants to be used in lucene module. This would be accessed in various classes of lucene module and cannot
 * be inherited.
 */
public final class LuceneConstants {

	/**
	 * This constant is the Folder Name of the Temporary Index Files folder to be created inside Admin Index Folder.This public variable
	 * would be used in lucene Module.
	 */
	public static final String INDEX_TEMP_FOLDER_NAME = "temp";

	/**
	 * This constant is the Folder Name of the Auto Learn Files folder for auto learn service to be created inside Shared Folder.This
	 * public variable would be used in Classes of lucene Module.
	 */

	public static final String LEARN_FILE_FOLDER_NAME = "files_to_learn";

}
