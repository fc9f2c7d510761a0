/*
 * Builds the batch instance screen around a grid it is given: a toolbar holding a search box and a
 * button sits above the grid, inside a titled panel. Clicking the button passes the box's text to
 * the presenter's search. The presenter is set later, when a presenter is constructed with this
 * view.
 */
package com.telrinex.gxt.batchinstance.client.view;

import com.telrinex.gxt.batchinstance.client.BatchInstanceController;
import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.widget.PagingFilterGrid;
import com.telrinex.gxt.core.shared.dto.BatchInstanceDTO;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer.VerticalLayoutData;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.toolbar.ToolBar;

/**
 * The batch instance management screen: a search box above the grid of batch instances.
 */
public class BatchInstanceView extends View<BatchInstanceController> {

	/**
	 * @param grid {@link PagingFilterGrid} grid of the batch instances
	 */
	public BatchInstanceView(final PagingFilterGrid<BatchInstanceDTO> grid) {
		final TextField searchField = new TextField();
		searchField.setEmptyText(LocaleDictionary.getConstantValue("search_text"));
		final TextButton searchButton = new TextButton(LocaleDictionary.getConstantValue("search"));
		searchButton.addSelectHandler(new SelectEvent.SelectHandler() {

			@Override
			public void onSelect(final SelectEvent event) {
				// The presenter field is read when the click happens, not when the handler is
				// made, so a presenter set after construction is still reached. getCurrentValue
				// takes the text as typed without waiting for the field to commit it.
				presenter.search(searchField.getCurrentValue());
			}
		});
		final ToolBar toolBar = new ToolBar();
		toolBar.add(searchField);
		toolBar.add(searchButton);
		final VerticalLayoutContainer container = new VerticalLayoutContainer();
		// Width 1 fills the container's width; height -1 lets the toolbar keep its own height.
		container.add(toolBar, new VerticalLayoutData(1, -1));
		// Height 1 gives the grid all the height the toolbar leaves.
		container.add(grid, new VerticalLayoutData(1, 1));
		final ContentPanel panel = new ContentPanel();
		panel.setHeadingText(LocaleDictionary.getConstantValue("batch_instance_management"));
		panel.setWidget(container);
		initWidget(panel);
	}
}
