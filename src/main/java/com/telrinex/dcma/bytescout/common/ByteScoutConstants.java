/*
 * String constants for the ByteScout reader. The last six are tokens that Rectangle(String)
 * parses, e.g. "{X=5,Y=10,Width=20,Height=30}" yields 5, 10, 20 and 30.
 */
package com.telrinex.dcma.bytescout.common;

public interface ByteScoutConstants {

	String DLL_PATH = "Bytescout.BarCodeReader.j4n.dll";

	String DEMO = "demo";

	String SETTER = "set";

	String BARCODETYPE_CLASSPATH = "com.bytescout.barcodereader.BarcodeType";

	String X = "X=";
	String COMMA = ",";
	String Y = "Y=";
	String WIDTH = "Width=";
	String HEIGHT = "Height=";
	String CLOSING_BRACES = "}";

}
