package com.telrinex.dcma.dbexport.constant;

/**
 * Constants of the database export plug-in.
 */
public interface DbExportConstants {

	/**
	 * Name of the plug-in.
	 */
	String DB_EXPORT_PLUGIN = "DB_EXPORT";

	/**
	 * Value of the switch that turns the export on, compared ignoring case.
	 */
	String SWITCH_ON = "ON";
}
