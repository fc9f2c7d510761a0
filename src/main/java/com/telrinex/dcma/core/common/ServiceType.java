package com.telrinex.dcma.core.common;

/**
 * Services that run on one server of the cluster at a time and fail over to another.
 */
public enum ServiceType {
	/**
	 * Mail import service.
	 */
	EMAIL_IMPORT,
	/**
	 * Reporting ETL service.
	 */
	ETL_SERVICE;
}
