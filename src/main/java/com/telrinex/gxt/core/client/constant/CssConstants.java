/*
 * Gathers shared string constants for the client widgets. Most are CSS class names applied to
 * panels, labels, buttons, dialogs and overlays. One group holds root-relative image paths, and a
 * few hold raw CSS values. As interface fields, each one is implicitly public static final, so
 * callers read them directly. Changing a class-name value means the stylesheet rule with that
 * exact spelling must change too. Changing a path means the served file must match it.
 */
package com.telrinex.gxt.core.client.constant;

public interface CssConstants {
	String	CSS_GRID_VIEW_MAIN_PANEL								= "gridViewMainPanel";
	String	MENUBAR_CSS												= "menuBarCSS";
	/**
	 * These advKV-prefixed names style the image, menu, input, paging, scroll and import parts of
	 * one view. Class matching in the browser is case-sensitive, so the stylesheet must spell each
	 * one exactly as written here.
	 */
	String CSS_ADV_KV_IMAGE_PANEL = "advKVImagePanel";
	String CSS_ADV_KV_MENU_PANEL = "advKVMenuPanel";
	String CSS_ADV_INPUT_PANEL = "advKVInputPanel";
	String CSS_ADV_INPUT_LABEL = "advKVInputLabel";
	String CSS_ADV_KV_PAGE_BUTTON = "advKVPageButton";
	String CSS_ADV_KV_IMAGE_SCROLL_PANEL = "advKVImageScrollPanel";
	String CSS_ADV_KV_IMPORT_PANEL = "advKVImportPanel";
	String ADV_KV_MENU_BAR = "advKVMenuBar";
	String CSS_ADV_KV_TEXT_BOX = "advKVInputTextBox";
	String CSS_ADV_INPUT_COMBO_BOX = "advKVInputComboBox";
	String INVALID_REGEX = "invalidRegex";
	/**
	 * There is one class for each overlay kind: the default, key and value overlays, the left and
	 * right value overlays, and the four pattern overlays. Renaming one changes the styling of
	 * only that kind.
	 */
	String DEFAULT_KV_OVERLAY = "defaultKVOverlay";
	String KEY_ADVKV_OVERLAY = "keyAdvKVOverlay";
	String VALUE_ADVKV_OVERLAY = "valueAdvKVOverlay";
	String RIGHT_VALUE_ADVKV_OVERLAY = "rightValueAdvKVOverlay";
	String LEFT_VALUE_ADVKV_OVERLAY = "leftValueAdvKVOverlay";
	String COLUMN_HEADER_PATTERN_ADV_OVERLAY = "columnHeaderPatternAdvOverlay";
	String COLUMN_PATTERN_ADV_OVERLAY = "columnPatternAdvOverlay";
	String START_PATTERN_ADV_OVERLAY = "startPatternAdvOverlay";
	String END_PATTERN_ADV_OVERLAY = "endPatternAdvOverlay";
	String IMAGE_LABEL = "imageLabel";
	
	String VALIDATE_REGEX_DIRTY = "isValidateRegexDirty";
	String TOOL_TIP_BG_STYLE = "toolTipBGStyle";
	String INVALID_ROW = "invalidRow";
	String EXTERNAL_APP_DIALOG_STYLE = "externalAppDialogStyle";
	/**
	 * These paths begin with "/", so the browser resolves them against the host root rather than
	 * the page's folder. File names must match the served files exactly, capitals included, as
	 * with Unselected.svg and Column.svg.
	 */
	String CLOSE_NODE_ICON_URI								= "/dcma/icons/close.png";
	String OPEN_NODE_ICON_URI								= "/dcma/icons/open.png";
	String LEAF_NODE_ICON_URI								= "/dcma/icons/leaf.png";

	String JOINT_CLOSE_ICON_URI								= "/dcma/icons/jointClose.svg";
	String JOINT_OPEN_ICON_URI								= "/dcma/icons/jointOpen.svg";

	String FOLDER_ICON_URI									= "/dcma/icons/icon_folder.png";
	String DOC_ICON_URI										= "/dcma/icons/icon_doc.png";
	String IMAGE_ICON_URI									= "/dcma/icons/icon_img.png";
	String MULTIMEDIA_ICON_URI								= "/dcma/icons/icon_mm.png";
	String OTHER_ICON_URI									= "/dcma/icons/icon_other.png";
	
	/**
	 * There is one icon for each check state: selected, unselected and partially selected.
	 */
	String CHECK_SELECTED_ICON_URI							= "/dcma/icons/selected.svg";
	String CHECK_UNSELECTED_ICON_URI						= "/dcma/icons/Unselected.svg";
	String CHECK_PARTIAL_SELECTED_ICON_URI					= "/dcma/icons/partialSelected.svg";
	
	String ASCENDING_ICON_URI								= "/dcma/icons/ascending.svg";
	String DESCENDING_ICON_URI								= "/dcma/icons/descending.svg";
	String COLUMNS_ICON_URI									= "/dcma/icons/Column.svg";
	
	/**
	 * Despite the ICON suffix, this entry and the double-arrow, plus and minus entries below hold
	 * plain class names, not paths.
	 */
	String DIALOG_BOX_CLOSE_ICON							= "dialogBoxCloseIcon";
	/**
	 * Unlike its neighbours, this entry is an image path under the same icon folder as the URIs
	 * above.
	 */
	String FM_INFO_ICON						     			= "/dcma/icons/fm_infoIcon.png";
	
	String DOUBLE_DOWN_ICON									= "doubleDownIcon";
	String DOUBLE_UP_ICON									= "doubleUpIcon";
	String DOUBLE_LEFT_ICON									= "doubleLeftIcon";
	String DOUBLE_RIGHT_ICON								= "doubleRightIcon";
	String PLUS_ICON										= "plusIcon";
	String MINUS_ICON										= "minusIcon";
	String DIALOG_BOX_HEADER_STYLE							= "dialogBoxHeaderStyle";
	String DIALOG_BOX_BUTTON_STYLE							= "dialogBoxButtonStyle";
	String FUZZY_FIELD_SET_STYLE							= "fuzzyPropertiesFieldSetStyle";
	String SUGGEST_REGEX_DIALOG_WINDOW_KV					= "suggestRegexDialogWindowKV";
	/**
	 * Its value uses a hyphen, matching the CSS keyword break-word, while the surrounding values
	 * are camel case.
	 */
	String BREAK_WORD_CSS									= "break-word";
	String SUGGEST_REGEX_HOCR_TEXT_LABEL					= "suggestRegexHocrTextLabelStyle";
	
	String SUGGEST_REGEX_DIALOG_WINDOW_ID					= "suggestRegexDialogWindow";
	String SUUGEST_REGEX_HOCR_TEXT_SCROLL_PANEL_STYLE		= "suggestRegexHocrTextScrollPanelStyle";
	String SUUGEST_REGEX_HOCR_TEXT_VERTICAL_PANEL_STYLE		= "suggestRegexVerticalPanelStyle";
	String REGEX_SUGGEST_CONTAINER_STYLE					= "regexSuggestContainerStyle";
	String SUGGEST_REGEX_VIEW								= "suggestRegexView";
	String SUGGEST_REGEX_TYPE_CONTENT_PANEL_STYLE			= "suggestRegexTypeContentPanelStyle";
	
	String SUGGEST_REGEX_VIEW_DIALOG_POP_UP_STYLE			= "suggestRegexViewDialogPopUpStyle";
	
	// *********************  Suggest Regex pop up view styles
	
	
	String SUGGEST_REGEX_TYPE_CONTENT_PANEL					= "typeContentPanel";
	String REGEX_SUGGESTION_OPTIONS_PANEL_STYLE				= "regexSuggestionOptionsPanelStyle";
	String CUSTOM_TYPE_RADIO_STYLE							= "customTypeRadioStyle";
	String PRE_DEFINED_RADIO_STYLE							= "preDefinedRadioStyle";
	String TYPE_REGEX_PANEL_STYLE							= "typeRegexPanelStyle";
	String PRE_DEFINED_REGEX_GROUP_PANEL					= "preDefinedRegexGroupPanel";
	String PRE_DEFINED_REGEX_PATTERN_PANEL					= "preDefinedRegexPatternPanel";
	String PRE_DEFINED_TYPE_BOX_STYLE						= "preDefinedTypeBoxStyle";
	String PRE_DEFINED_REGEX_BOX_LIST_VIEW					= "preDefinedRegexBoxListView";
	String PRE_DEFINED_TYPE_PANEL_STYLE						= "preDefinedTypePanelStyle";
	/**
	 * The SUGGESTED and NOT_SUGGESTED entries come in pairs, giving two distinct looks to the same
	 * kind of element, for both regexes and patterns.
	 */
	String SUGGESTED_REGEX									= "suggestedRegex";
	String NOT_SUGGESTED_REGEX								= "notSuggestedRegex";
	String PREDEFINED_TYPE_DROP_DOWN						= "predefinedTypeDropDown";
	String PREDEFINED_PATTERN_DROP_DOWN_LIST_VIEW			= "predefinedPatternDropDownListView";
	String SUGGESTED_REGEX_PATTERN							= "suggestedRegexPattern";
	String NOT_SUGGESTED_REGEX_PATTERN						= "notSuggestedRegexPattern";
	String PRE_DEFINED_TYPE_LABEL							= "preDefinedTypeLabel";
	String PRE_DEFINED_PATTERN_LABEL						= "preDefinedPatternLabel";
	
	// *********************  Custom Regex View Styles
	
	String ERROR_BORDER_STYLE								= "errorBorderStyle";
	String CUSTOM_REGEX_TYPE_VIEW							= "customRegexTypeView";    
	String REGEX_POOL_GROUP_ADD_CHECK_BOX					= "regexPoolGroupAddCheckBox";
	String REGEX_POOL_GROUP_ADD_LABEL						= "regexPoolGroupAddLabel";
	String REGEX_GROUP_ADD_PANEL							= "regexGroupAddPanel";
	String REGEX_GROUP_ADD_VERTICAL_PANEL					= "regexGroupAddVerticalPanel";
	String REGEX_GROUP_HORIZONTAL_PANEL						= "regexGroupHorizontalPanel";
	String REGEX_DESC_HORIZONTAL_PANEL						= "regexDescHorizontalPanel";
	String REGEX_GROUP_LABEL								= "regexGroupLabel";
	String REGEX_GROUP_BOX									= "regexGroupBox";
	String REGEX_DESCRIPTION_LABEL							= "regexDescriptionLabel";
	String REGEX_DESCRIPTION_FIELD							= "regexDescriptionField";
	String REGEX_SUGGESTION_FIELD_STYLE						= "regexSuggestionFieldStyle";
	String REGEX_TYPE_FIELD_STYLE							= "regexTypeFieldStyle";
	String CUSTOM_TYPE_PANEL_STYLE							= "customTypePanelStyle";
	String REGEX_LABEL_STYLE								= "regexLabelStyle";
	String REGEX_SUGGESTION_BOX								= "regexSuggestionBox";
	String REGEX_PANEL_STYLE								= "regexPanelStyle";
	
	String MOVE_BUTTON_DISABLE_CSS							= "moveButtonDisabled";

	String FREEZE_GLOBAL									= "freezeGlobal ";
	
	/**
	 * This valid/invalid pair gives a date-format field two distinct classes. INVALID_FIELD_STYLE
	 * below is a separate, general class.
	 */
	String VALID_DATE_FORMAT								= "validDateFormat";
	String INVALID_DATE_FORMAT								= "invalidDateFormat";
	String INVALID_FIELD_STYLE								= "invalidField";
	
	String CSS_ADV_FRAMED_PANEL = "advFramedPanel";
	String PLACEHOLDER = "placeholder";
	
	/**
	 * These two are CSS values rather than class names: "0px" is a length and "auto" is a keyword.
	 * Both are usable wherever a width, height or margin string is expected.
	 */
	String ZERO_PIXEL = "0px";
	String AUTO = "auto";
}
