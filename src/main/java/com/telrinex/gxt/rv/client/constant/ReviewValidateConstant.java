package com.telrinex.gxt.rv.client.constant;

import com.telrinex.gxt.core.client.i18n.LocaleCommonConstants;

/**
 * Class to represent the Constants.
 */
public final class ReviewValidateConstant implements LocaleCommonConstants {
		
	/**
	 * Constant for String EMPTY_STRING.
	 */
	public static final String EMPTY_STRING = "";
		
	/**
	 * An HTML line break, so it only takes effect where the text is rendered as HTML.
	 */
	public static final String NEW_LINE_TAG = "<br>";
	
	public static final String TO_BE_CONTINUE = "...";
	
	/**
	 * Exactly twelve space characters.
	 */
	public static final String TWELVE_SPACE = "            ";

	/**
	 * Text for the validate batch item.
	 */
	public static final String VALIDATE_BATCH_ITEM_TEXT = "Validate Batch";

	/**
	 * Constant for Document_Type_Desc.
	 */
	public static final String DOCUMENT_TYPE_DESCRIPTION = "Document_Type_Desc";

	/**
	 * Constant for Document_Type_Name.
	 */
	public static final String DOCUMENT_TYPE_NAME = "Document_Type_Name";
	
	/**
	 * A value of -1 lies outside any zero-based index, so it can never be mistaken for a real page
	 * position.
	 */
	public static final int LAST_PAGE_SELECTION_INDEX = -1;
	/**
	 * Name of properties directory.
	 */
	public static final String PROPERTIES_DIRECTORY = "properties";

	/**
	 * Constant for update interval property.
	 */
	public static final String UPDATE_BATCH_INTERVAL_PROPERTY = "update_interval";

	/**
	 * Constant for ctrl+q enabled flag
	 */
	public static final String CTRL_Q_ENABLED = "ctrl_q_enabled";

	/**
	 * Constant for request parameter DocumentId in external application.
	 */
	public static final String EXTERNAL_APP_DOCUMENT_ID_PARAM = "document_id";
	
	/**
	 * Constant for request parameter BatchXmlPath in external application.
	 */
	public static final String BATCH_XML_PATH_PARAM = "batch_xml_path";
	
	/**
	 * Constant for request parameter SecurityToken in external application.
	 */
	public static final String SECURITY_TOKEN_PARAM = "ticket";

	/**
	 * Constant for REVIEW_VALIDATE_DIRTY_BUTTON_CSS.
	 */
	public static final String REVIEW_VALIDATE_DIRTY_BUTTON_CSS = "RVButtonDirtyCss";

	/**
	 * Constant for default date format.
	 */
	public static final String DEFAULT_DATE_FORMAT = "MM/dd/yyyy";	
	
	/**
	 * Together with EXTERNAL_APP_DEFAULT_Y_DIMENSION this gives a default of 640 by 480, a 4:3
	 * ratio.
	 */
	public static final int EXTERNAL_APP_DEFAULT_X_DIMENSION = 640;
	
	public static final int EXTERNAL_APP_DEFAULT_Y_DIMENSION = 480;
	
	/**
	 * Constant for css class for invalid Menu of Limited Image Preview.
	 */
	public static final String INVALID_LIM_MENU_CSS = "invalidLIMViewMenu";

	public static final String PRIORITY = "Priority";
	
	public static final String ASC_SORT = "Asc";
	
	/**
	 * The exact text is "Dsc", not "Desc", so any value matched against it must use this spelling.
	 */
	public static final String DSC_SORT = "Dsc";
	
	public static final String EQUAL_TO = "=";
	
	public static final String NEXT_BATCH_ALGO_COOKIE = "_NEXTBATCHALGO";
	
	public static final String REQUEST_SOURCE_BIM = "BIM";
	
	/**
	 * Holds the same text as BATCH_LIST_REQUEST_SOURCE, so a comparison against either constant
	 * matches the same source.
	 */
	public static final String REQUEST_SOURCE_BATCH_LIST = "BatchList";
	
	public static final String RV_VALIDATE_BUTTON_STYLE = "rvValidateButtonStyle";
	
	public static final String RV_NEXT_BUTTON_STYLE = "rvNextButtonStyle";
	
	public static final String RV_TABLE_BUTTON_STYLE = "rvTableButtonStyle";
	
	public static final String CONFIFDENCE_SCORE = "confidence_score";
	
	public static final String LEARNING_VIEW_FIRST_PANEL = "First";
	
	public static final String LEARNING_VIEW_LAST_PANEL = "Last";
	
	public static final String LEARNING_VIEW_MIDDLE_PANEL = "Middle";
	
	public static final String UNKNOWN_DOC_TYPE = "UNKNOWN";
	
	public static final String UNDERSCORE_LEARNFILEXTENSION_UNDERSCORE = "_ML_";
	
	/**
	 * Case matters here: MM is month, mm is minutes and HH is the 24-hour clock. Dashes and an
	 * underscore replace the colons and slashes that file names cannot hold.
	 */
	public static final String LEARNFILEEXTENSION_DATEFORMAT = "dd-MM-yyyy_HH-mm-ss";

	public static final String OBJECT_SER_FILE = "obj.ser";

	public static final String SEARCH_CLASSIFICATION_PAGE_LEVEL_FIELD_NAME = "Search_Engine_Classification";

	public static final String SEARCH_CLASSIFICATION_TYPE = "SearchClassification";

	public static final String VALIDATION_TOOLTIP_WIDTH = "500";
	
	public static final String VALIDATION_TOOLTIP_STYLE = "valid-fail";
	
	public static final String COMMA = ",";
	
	public static final String RETURN_SUCCESS = "SUCCESS";

	public static final String RETURN_MAIL_FAILURE = "MAIL_FAILURE";
	
	public static final String NO_USER_IN_ROLE = "NO_USER_IN_ROLE";
	
	public static final String BATCH_LIST_REQUEST_SOURCE = "BatchList";
	
	public static final String ON = "ON";
	
	public static final char URL_SEPERATOR = '/';
}
