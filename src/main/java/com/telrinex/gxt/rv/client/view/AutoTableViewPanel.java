/*
 * Holds an AutoTableExtractionView inside a non-modal dialog window and reports whether that
 * window is hidden through the inherited hidden flag.
 */
package com.telrinex.gxt.rv.client.view;

import com.telrinex.gxt.core.client.ui.widget.DialogWindow;

public class AutoTableViewPanel extends DialogWindow{
	
	private AutoTableExtractionView autoTableExtractionView;

	public AutoTableViewPanel(AutoTableExtractionView autotableExtractionView){
		this.autoTableExtractionView = autotableExtractionView;
		add(this.autoTableExtractionView );
		setModal(false);
		
		
	}
	
	public boolean isHidden(){
		return hidden;
	}
}
