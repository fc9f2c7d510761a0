package com.telrinex.gxt.webscannerwithoutapplet.client.view.buttonPanelView;

import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.webscannerwithoutapplet.client.presenter.buttonPanelPresenter.ButtonPanelPresenter;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextBox;

import java.util.Map;

/**
 * The buttons of the web scanner without applet: the batch class, the scanner of the toolkit, Start, Stop, Delete,
 * Finish, the batch's description and priority, auto refresh and the count of pages scanned.
 */
public class ButtonPanelView extends View<ButtonPanelPresenter> {

	private final ListBox batchClassList = new ListBox();

	private final ListBox scannerList = new ListBox();

	private final Button startButton = new Button(LocaleDictionary.getConstantValue("start"));

	private final Button stopButton = new Button(LocaleDictionary.getConstantValue("stop"));

	private final Button deleteButton = new Button(LocaleDictionary.getConstantValue("delete"));

	private final Button finishButton = new Button(LocaleDictionary.getConstantValue("finish"));

	private final TextBox description = new TextBox();

	private final TextBox priority = new TextBox();

	private final CheckBox autoRefresh = new CheckBox(LocaleDictionary.getConstantValue("auto_refresh"));

	private final Label scannedPagesCount = new Label("0");

	private boolean scanning;

	/**
	 * Lays the buttons out; the presenter handles their clicks.
	 */
	public ButtonPanelView() {
		final HorizontalPanel panel = new HorizontalPanel();
		panel.addStyleName("webScannerButtonPanel");
		panel.setSpacing(4);
		batchClassList.getElement().setId("batchClassList");
		scannerList.getElement().setId("scannerList");
		startButton.getElement().setId("startButton");
		stopButton.getElement().setId("stopButton");
		deleteButton.getElement().setId("deleteButton");
		finishButton.getElement().setId("finishButton");
		description.getElement().setId("batchDescription");
		priority.getElement().setId("batchPriority");
		scannedPagesCount.getElement().setId("scannedPagesCount");
		panel.add(batchClassList);
		panel.add(scannerList);
		panel.add(startButton);
		panel.add(stopButton);
		panel.add(deleteButton);
		panel.add(finishButton);
		panel.add(new Label(LocaleDictionary.getConstantValue("description")));
		panel.add(description);
		panel.add(new Label(LocaleDictionary.getConstantValue("priority")));
		panel.add(priority);
		panel.add(autoRefresh);
		panel.add(new Label(LocaleDictionary.getConstantValue("pages")));
		panel.add(scannedPagesCount);
		initWidget(panel);
		setScanning(false);
		finishButton.setEnabled(false);
		deleteButton.setEnabled(false);
		batchClassList.addChangeHandler(new ChangeHandler() {

			@Override
			public void onChange(final ChangeEvent event) {
				presenter.onBatchClassSelected(getSelectedBatchClass());
			}
		});
		startButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				presenter.onStartButtonClicked();
			}
		});
		stopButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				presenter.onStopButtonClicked();
			}
		});
		deleteButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				presenter.onDeleteButtonClicked();
			}
		});
		finishButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(final ClickEvent event) {
				presenter.onFinishButtonClicked();
			}
		});
	}

	/**
	 * @param batchClasses {@link Map} label to identifier of the user's batch classes
	 */
	public void setBatchClasses(final Map<String, String> batchClasses) {
		batchClassList.clear();
		for (final Map.Entry<String, String> entry : batchClasses.entrySet()) {
			batchClassList.addItem(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * @return {@link String} identifier of the batch class chosen, or null
	 */
	public String getSelectedBatchClass() {
		final int index = batchClassList.getSelectedIndex();
		return index < 0 ? null : batchClassList.getValue(index);
	}

	/**
	 * @param scanners the toolkit's scanners
	 */
	public void setScanners(final Iterable<String> scanners) {
		scannerList.clear();
		for (final String scanner : scanners) {
			scannerList.addItem(scanner);
		}
	}

	/**
	 * @return {@link String} the scanner chosen, or null
	 */
	public String getSelectedScanner() {
		final int index = scannerList.getSelectedIndex();
		return index < 0 ? null : scannerList.getValue(index);
	}

	/**
	 * @param scanning whether a scan runs: Start off and Stop on, or the other way round
	 */
	public void setScanning(final boolean scanning) {
		this.scanning = scanning;
		startButton.setEnabled(!scanning && scannerList.getItemCount() > 0);
		stopButton.setEnabled(scanning);
		batchClassList.setEnabled(!scanning);
	}

	/**
	 * @param enabled whether Delete is enabled
	 */
	public void setDeleteEnabled(final boolean enabled) {
		deleteButton.setEnabled(enabled);
	}

	/**
	 * @return {@link Button} the Finish button
	 */
	public Button getFinishButton() {
		return finishButton;
	}

	/**
	 * @return boolean whether the thumbnails refresh by themselves: auto refresh is on and a scan runs
	 */
	public boolean isAutoRefreshState() {
		return scanning && autoRefresh.getValue();
	}

	/**
	 * @param state whether the thumbnails refresh while scanning
	 */
	public void setAutoRefreshState(final boolean state) {
		autoRefresh.setValue(state);
	}

	/**
	 * @param count number of pages shown
	 */
	public void setScannedImagesCount(final int count) {
		scannedPagesCount.setText(String.valueOf(count));
	}

	/**
	 * @param count number of pages scanned
	 */
	public void setNumberOfScannedPages(final int count) {
		setScannedImagesCount(count);
	}

	/**
	 * @return {@link String} the batch's description
	 */
	public String getDescription() {
		return description.getValue();
	}

	/**
	 * @return {@link String} the batch's priority
	 */
	public String getPriority() {
		return priority.getValue();
	}

	/**
	 * @param value the batch's priority
	 */
	public void setPriority(final String value) {
		priority.setValue(value);
	}

	/**
	 * Empties the batch's fields for the next batch.
	 */
	public void clear() {
		description.setValue("");
		scannedPagesCount.setText("0");
		finishButton.setEnabled(false);
		deleteButton.setEnabled(false);
	}
}
