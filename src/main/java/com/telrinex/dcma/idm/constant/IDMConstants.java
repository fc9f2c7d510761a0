package com.telrinex.dcma.idm.constant;

/**
 * Constants of the IDM export.
 */
public interface IDMConstants {

	/**
	 * Settings of the IDM export, under META-INF, without their extension.
	 */
	String IDM_EXPORT_PROPERTIES = "dcma-idm-export/dcma-idm-export";

	/**
	 * Setting: connections a new IDM connection pool opens at once.
	 */
	String CONNECTION_MIN_OBJECT = "idm.connection.min_object";

	/**
	 * Setting: connections an IDM connection pool keeps at most.
	 */
	String CONNECTION_MAX_OBJECT = "idm.connection.max_object";

	/**
	 * Setting: minutes an unused pooled IDM connection is kept.
	 */
	String CONNECTION_EXPIRE_TIME = "idm.connection.expire_time";

	/**
	 * Folder, at the root of the file system, where the ION API file of a batch instance is copied to:
	 * /properties/&lt;batch instance&gt;/&lt;ION folder&gt;/&lt;file&gt;.
	 */
	String PROPERTIES_FOLDER = "properties";

	/**
	 * ION folder name taken when the batch settings name none.
	 */
	String DEFAULT_ION_FOLDER_NAME = "ION";
}
