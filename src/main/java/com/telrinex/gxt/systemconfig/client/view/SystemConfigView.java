package com.telrinex.gxt.systemconfig.client.view;

import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.systemconfig.client.controller.SystemConfigController;
import com.google.gwt.user.client.ui.Widget;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer.VerticalLayoutData;

/**
 * The system configuration screen: the currency grid above, the bottom panel (licence details) below.
 */
public class SystemConfigView extends View<SystemConfigController> {

	private final ContentPanel bottomPanel = new ContentPanel();

	/**
	 * @param topView {@link Widget} the currency grid
	 * @param bottomView {@link Widget} the licence details
	 */
	public SystemConfigView(final Widget topView, final Widget bottomView) {
		bottomPanel.setWidget(bottomView);
		final VerticalLayoutContainer container = new VerticalLayoutContainer();
		container.add(topView, new VerticalLayoutData(1, 0.55));
		container.add(bottomPanel, new VerticalLayoutData(1, 0.45));
		initWidget(container);
	}

	/**
	 * @param header {@link String} heading of the bottom panel, or null for none
	 */
	public void setBottomPanelHeader(final String header) {
		bottomPanel.setHeaderVisible(null != header);
		bottomPanel.setHeadingText(null == header ? "" : header);
	}
}
