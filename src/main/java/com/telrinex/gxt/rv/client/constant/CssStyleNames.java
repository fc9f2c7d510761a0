package com.telrinex.gxt.rv.client.constant;

/**
 * This class contains the css styles for Review Validate module.
 * 
 * 
 */
public interface CssStyleNames {

	/**
	 * Limited Image Preview button down style.
	 */
	static final String LIM_IMAGE_PREVIEW_DOWN_STYLE = "downLimImagePreviewButton";

	/**
	 * Limited Image Preview invoice grid style.
	 */
	static final String LIM_INVOICE_GRID_STYLE = "invoiceGrid";

	/**
	 * Limited Image Preview PO grid style.
	 */
	static final String LIM_PO_GRID_STYLE = "poGrid";

	/**
	 * Limited Image Preview PO Options Style.
	 */
	static final String LIM_PO_OPTIONS_STYLE = "poOptions";

	/**
	 * Limited Image Preview Invoice Options Style.
	 */
	static final String LIM_INVOICE_OPTIONS_STYLE = "invoiceOptions";

	/**
	 * Limited Image Preview PO content panel border style.
	 */
	static final String LIM_PO_CONTENT_PANEL_STYLE = "poContentPanelBorder";

	/**
	 * Limited Image Preview Button style.
	 */
	static final String LIM_IMAGE_PREVIEW_BUTTON_UP_STYLE = "limImagePreviewButton";

	/**
	 * Limited Image Preview image view content panel style.
	 */
	static final String LIM_IMAGE_VIEW_CONTENT_PANEL = "poContentPanelBorder";

	/**
	 * Limited Image Preview pop-out Image view toolbar Style.
	 */
	static final String LIM_IMAGE_POPOUT_TOOLBAR_STYLE = "limImagePopoutButton";

	/**
	 * The next page toolbar button style.
	 */
	static final String LIM_NEXT_PAGE_TOOLBAR_STYLE = "nextPageButton";

	/**
	 * The previous page toolbar button style.
	 */
	static final String LIM_PREVIOUS_PAGE_TOOLBAR_STYLE = "prevPageButton";

	/**
	 * The popout Limited Image Preview style.
	 */
	static final String LIM_POP_OUT_IMAGE_STYLE = "popoutImage";
	
	/**
	 * The popout Limited Image Preview style for Explorer (IE)
	 */
	static final String LIM_POP_OUT_IMAGE_STYLE_IE = "popoutImageIE";

	/**
	 * Limited Image Preview Grid View style for microsoft-edge
	 */
	static final String LIM_GRID_VIEW_STYLE_MICROSOFT_EDGE = "gridViewLIMMicrosoftEdge";
	/**
	 * The alert icon style name.
	 */
	static final String ALERT_ICON_STYLE = "alert-icon-rv";

	/**
	 * The alert icon force right style name.
	 */
	static final String ALERT_ICON_FORCE_RIGHT = "alert-force-right";

	/**
	 * The invalid scroll style name for Review screen.
	 */
	static final String INVALID_SCROLL = "invalidScroll";

	/**
	 * The RemoveErrorButtonStyle style name for Review screen.
	 */
	static final String REMOVE_ERROR_BUTTON_STYLE = "removeErrorButtonStyle";

	/**
	 * The style name for the suggest create type label.
	 */
	static final String SUGGEST_CREATETYPE_LABEL = "SuggestCreateTypeLabel";

	/**
	 * The style name for the suggest create type panel.
	 */
	static final String SUGGEST_CREATETYPE_PANEL = "SuggestCreateTypePanel";
}
