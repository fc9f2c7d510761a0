/*
 * getFileSerialized returns a fixed literal string and reads no file or state.
 */
package com.telrinex.dcma.tableml.model;

public class MainRunnableClass {

	public String getFileSerialized()
	{
	return "This was Hardcoded value";
	}
}
