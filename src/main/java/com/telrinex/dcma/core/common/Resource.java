package com.telrinex.dcma.core.common;

/**
 * Parts of the application that access is granted to, per user role.
 */
public enum Resource {
	/**
	 * Batch list (review and validation lists).
	 */
	BATCH_LIST,
	/**
	 * Batch instance management.
	 */
	BATCH_INSTANCE_MANAGEMENT,
	/**
	 * Review and validation of a batch.
	 */
	REVIEW_VALIDATE,
	/**
	 * Folder management.
	 */
	FOLDER_MANAGEMENT,
	/**
	 * Reporting.
	 */
	REPORTING,
	/**
	 * System configuration.
	 */
	SYSTEM_CONFIGURATION,
	/**
	 * Web scanner.
	 */
	WEB_SCANNER;
}
