package com.telrinex.dcma.script.constant;

/**
 * ScriptType contains object for value scripts to execute.
 *
 */
public enum ScriptType {

	/** Field Value change scripts. */
	FIELD_VALUE_CHANE_SCRIPT,

	/** Table cell change value scripts. */
	TABLE_CELL_VALUE_CHANGE_SCRIPT;

}
