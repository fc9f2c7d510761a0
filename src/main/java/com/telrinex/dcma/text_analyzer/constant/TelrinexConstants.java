package com.telrinex.dcma.text_analyzer.constant;

/**
 * Utility class having common constants.
 * 
 *
 */
public final class TelrinexConstants {

	/**
	 * MAP_OUTPUT - Temporary Directory to Map output.
	 */
	
	public static final String MAP_OUTPUT = "/home/appuser/Application/HBaseDemo/mapped";

	/**
	 * EMPTY_STRING - Empty String constant.
	 */
	public static final String EMPTY_STRING = "";

	/**
	 * TAB_DELIMITER - Delimiter for tab.
	 */
	public static final String TAB_DELIMITER = "\t";

	/**
	 * COMMA_DELIMITER - Delimiter for comma.
	 */
	public static final String COMMA_DELIMITER = ",";

	/**
	 * SPACE_DELIMITER - Delimiter for space.
	 */
	public static final String SPACE_DELIMITER = " ";

	/**
	 * MULTI_SPACE_REGEX - Regex for multiple white space.
	 */
	public static final String MULTI_SPACE_REGEX = " +";

	/**
	 * MINUS_DELIMITER - Delimiter.
	 */
	public static final String MINUS_DELIMITER = "-";

	/**
	 * CARRIAGE_RETURN - \r.
	 */
	public static final String CARRIAGE_RETURN = "\r";

	/**
	 * NEXT_LINE - \n
	 */
	public static final String NEXT_LINE = "\n";


	/**
	 * Fixed absolute filesystem paths. MAHOUT_TEMP and MODEL_FILE have no trailing separator.
	 */
	public static final String MAHOUT_TEMP = "/home/appuser/Application/HBaseDemo/mahout-temp";

	public static final String MODEL_FILE = "/home/appuser/Application/HBaseDemo/documentType.model";

	/**
	 * The hOCR directory paths end in a separator, so a file name can be appended directly.
	 */
	public static final String TRAINING_HOCR = "/home/appuser/Application/HBaseDemo/training_hocr/";

	public static final String TESTING_HOCR = "/home/appuser/Application/HBaseDemo/testing_hocr/";
	
	/**
	 * Same convention as the hOCR paths: a trailing separator, ready for a file name to be
	 * appended.
	 */
	public static final String TRAINING_NB = "/home/appuser/Application/HBaseDemo/training/";
	
	public static final String TESTING_NB = "/home/appuser/Application/HBaseDemo/testing/";
	
	/**
	 * MB_TO_BYTES_CONVERSION_FACTOR - Conversion factor to convert MBs to Bytes.
	 */
	public static final int MB_TO_BYTES_CONVERSION_FACTOR = 1024 * 1024;
	
	/**
	 * RIGHT_ANGLE_DEGREES - right angle in degrees.
	 */
	public static final double RIGHT_ANGLE_DEGREES = 90.0;

	/**
	 * ZONE_PERFECT_MATCH - indicates if a zone is a perfect match.
	 */
	public static final double ZONE_PERFECT_MATCH = 1.0;

	/**
	 * ZONE_PARTIAL_MATCH - indicates if a zone is a partial match at 75%.
	 */
	public static final double ZONE_PARTIAL_MATCH = 0.75;

	/**
	 * DEFAULT_MULTIPLIER - constant for the default multiplier.
	 */
	public static final double DEFAULT_MULTIPLIER = 0.0;

	/**
	 * RESERVED_KEYWORDS_FILE_NAME - File for mapping reserved keyword.
	 */
	public static final String RESERVED_KEYWORDS_FILE_NAME = "RutaKeywords.txt";
	
	/**
	 * AMPERSAND_XML_VALUE String &amp; used in XML. 
	 */
	public static final String AMPERSAND_XML_VALUE = "&amp;";
	
	/**
	 * AMPERSAND String &. 
	 */
	public static final String AMPERSAND = "&";	

	/**
	 * Private constructor.
	 */
	private TelrinexConstants() {
	}

}
