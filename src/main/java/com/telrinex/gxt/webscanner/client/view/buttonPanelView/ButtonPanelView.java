package com.telrinex.gxt.webscanner.client.view.buttonPanelView;

import com.telrinex.dcma.da.property.BatchPriority;
import com.telrinex.gxt.core.client.DragDropFlowPanel;
import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.ScreenMaskUtility;
import com.telrinex.gxt.core.client.ui.ShortcutView;
import com.telrinex.gxt.core.client.ui.widget.ComboBox;
import com.telrinex.gxt.core.client.ui.widget.CustomMenuBar;
import com.telrinex.gxt.core.client.ui.widget.CustomMenuItem;
import com.telrinex.gxt.core.client.ui.widget.RotatableImage;
import com.telrinex.gxt.core.client.ui.widget.listener.DialogAdapter;
import com.telrinex.gxt.core.client.ui.widget.util.HTMLDomUtil;
import com.telrinex.gxt.core.client.ui.widget.util.StorageUtil;
import com.telrinex.gxt.core.client.ui.widget.window.ConfirmationDialog;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.core.client.util.WidgetUtil;
import com.telrinex.gxt.core.client.validator.PriorityValidator;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.core.shared.util.StringUtil;
import com.telrinex.gxt.webscanner.client.event.ScanEvent.ScanAction;
import com.telrinex.gxt.webscanner.client.presenter.buttonPanelPresenter.ButtonPanelPresenter;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.core.client.Scheduler.ScheduledCommand;
import com.google.gwt.core.client.impl.SchedulerImpl;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.sencha.gxt.core.client.GXT;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.widget.core.client.form.TextField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for building the button panel. It also sets the handlers and css for the widgets. It has the following
 * buttons: SelectSource, Start, Stop, Finish, Delete Selected Scanned Image, Rescan Selected Scanned Image.
 * 
 */
public class ButtonPanelView extends View<ButtonPanelPresenter> {

	/**
	 * BATCH_CLASS_ID_DESC_SEPERATOR String .
	 */
	private static final String BATCH_CLASS_ID_DESC_SEPERATOR = " - ";

	/**
	 * binder UiBinder<Widget, ButtonPanelView> The UI Binder for the templates
	 */
	private static final Binder binder = GWT.create(Binder.class);

	/**
	 * startButton CustomMenuItem .
	 */
	protected CustomMenuItem startButton;

	/**
	 * stopButton CustomMenuItem .
	 */
	protected CustomMenuItem stopButton;

	/**
	 * finishButton CustomMenuItem .
	 */
	protected CustomMenuItem finishButton;

	/**
	 * moreButton CustomMenuItem .
	 */
	protected CustomMenuItem moreButton;
	/**
	 * associateBCFButton CustomMenuItem .
	 */
	protected CustomMenuItem associateBCFButton;

	/**
	 * deleteButton CustomMenuItem .
	 */
	protected CustomMenuItem deleteButton;

	/**
	 * rescanButton CustomMenuItem .
	 */
	protected CustomMenuItem rescanButton;

	/**
	 * selectSourceButton CustomMenuItem .
	 */
	protected CustomMenuItem selectSourceButton;

	/**
	 * refreshButton CustomMenuItem .
	 */
	protected CustomMenuItem refreshButton;

	/**
	 * insertButton CustomMenuItem .
	 */
	protected CustomMenuItem insertButton;

	/**
	 * turnAutoRefresh CustomMenuItem .
	 */
	protected CustomMenuItem turnAutoRefresh;

	/**
	 * upperMenuBar CustomMenuBar.
	 */
	@UiField
	protected CustomMenuBar upperMenuBar;

	/**
	 * batchClassSortButton Button .Takes care of sorting.
	 */
	@UiField
	protected Button batchClassSortButton;

	/**
	 * batchClassNameComboBox ComboBox.
	 */
	@UiField
	protected ComboBox batchClassNameComboBox;

	/**
	 * profileListBox ComboBox.
	 */
	@UiField
	protected ComboBox profileListBox;

	/**
	 * verticalButtonPanel Vertical Panel . The main container for the button panel.
	 */
	@UiField
	protected VerticalPanel verticalButtonPanel;

	/**
	 * buttonPanel VerticalPanel .
	 */
	@UiField
	protected VerticalPanel buttonPanel;

	/**
	 * buttonBottomPanel VerticalPanel.
	 */
	@UiField
	protected VerticalPanel buttonBottomPanel;

	/**
	 * listBoxContainer HorizontalPanel.
	 */
	@UiField
	protected HorizontalPanel listBoxContainer;

	/**
	 * batchDescriptionLabel Label.
	 */
	@UiField
	protected Label batchDescriptionLabel;

	/**
	 * Text Box for Batch Description.
	 */
	@UiField
	protected TextField batchDescriptionTextBox;

	/**
	 * Associate BCF View class object.
	 */
	protected AssociateBCFView associateBCFView;

	/**
	 * isSelected boolean value.
	 */
	private boolean isSelected;

	/**
	 * onSelectBatchClass boolean value if a batch class is selected after page load.
	 */
	private boolean onSelectBatchClass = false;

	/**
	 * batchClassMapping Map<String, String> maps the displayed batch class value to its batch class id.
	 */
	private Map<String, String> batchClassMapping;

	/**
	 * profileMapping Map<String, String> maps the displayed profile name to its profile value.
	 */
	private Map<String, String> profileMapping;

	/**
	 * scannerProperties Map<String, String>. For holding scanner properties.
	 */
	private Map<String, String> scannerProperties;

	/**
	 * autoRefreshState boolean value for Auto Refresh.
	 */
	private boolean autoRefreshState;

	/**
	 * scannedPageCountLabel Label value for text "pages".
	 */
	@UiField
	protected Label scannedPagesCountLabel;

	/**
	 * scannedPagesCount Label value for ticker text.
	 */
	@UiField
	protected Label scannedPagesCount;

	/**
	 * Set with the rescan item in setContainersStateAfterStopScan and cleared in
	 * disableAllButtons.
	 */
	private boolean isRescanEnableAllowed = false;

	/**
	 * Whether the batch class list sorted on description has already been requested.
	 */
	private static boolean isDescriptionListAvailable = false;

	private boolean actionTaken = false;

	private CustomMenuBar shortcutsMenu;

	@UiField
	protected Label batchPriorityLabel;

	@UiField
	protected TextField batchPriorityTextBox;

	/**
	 * Map containing priority as value and batchclassId as key to retrieve priority when onChange event of batchClass occur.
	 */
	private Map<String, String> batchClassPriorityMapping;

	/**
	 * PriorityValidator to check whether priority entered is a valid .
	 */
	private PriorityValidator priorityValidator;

	/**
	 * Default constructor.
	 */
	public ButtonPanelView() {
		// The order matters. initWidget binds the @UiField widgets, and setMenuItems creates the
		// menu items. Both must run before setWidgetId, setCss and setText, which use those
		// widgets and items.
		initWidget(binder.createAndBindUi(this));
		setMenuItems();
		setWidgetId();
		setCss();
		setText();
		disableMenuOptions();
		setScannedPagesCount(0);
		initialisePriorityPanel();
		batchClassNameComboBox.setEnabled(false);
		profileListBox.setEnabled(false);
		associateBCFView = new AssociateBCFView();
		// add handler for selection of any value in the profile list box.
		profileListBox.addSelectionHandler(new SelectionHandler<String>() {

			public void onSelection(SelectionEvent<String> event) {
				String selectedProfile = profileListBox.getValue();
				profileListBox.setToolTip(selectedProfile);
				// The chosen profile is remembered per batch class under the key
				// "SCANNER_PROFILE_" plus the batch class id; for id BC4 the key is
				// "SCANNER_PROFILE_BC4". setProfileListBoxValues reads the same key back.
				if (StorageUtil.isLocalStorageIfSupported()) {
					String selectedBatchClass = batchClassNameComboBox.getValue();
					String profileKey = StringUtil.concatenate(new String[] { "SCANNER_PROFILE", "_",
							batchClassMapping.get(selectedBatchClass) });
					StorageUtil.setItem(profileKey, selectedProfile);
				}
				presenter.setScannerpropertiesOnProfileChange(profileMapping.get(selectedProfile));
			}
		});
		profileListBox.addKeyDownHandler(new KeyDownHandler() {

			@Override
			public void onKeyDown(KeyDownEvent event) {
				// Left and right arrows are kept from bubbling to handlers on ancestor widgets.
				// The same applies to the other input fields.
				if (event.isLeftArrow() || event.isRightArrow()) {
					event.stopPropagation();
				}
			}
		});

		batchClassNameComboBox.addKeyDownHandler(new KeyDownHandler() {

			@Override
			public void onKeyDown(KeyDownEvent event) {
				if (event.isLeftArrow() || event.isRightArrow()) {
					event.stopPropagation();
				}
			}
		});

		batchClassNameComboBox.addSelectionHandler(new SelectionHandler<String>() {

			public void onSelection(SelectionEvent<String> event) {
				String newBatchClassId = getSelectedBatchClassNameListBoxValue();
				// When the instance limit is reached, only the error is shown. onSelectBatchClass,
				// the priority, the session and the start button are left untouched.
				if (presenter.checkForBatchClassLimit(newBatchClassId)) {
					String message = LocaleDictionary.getLocaleDictionary().getMessageValue(
							"scanner_instance_limit_error");
					String title = LocaleDictionary.getLocaleDictionary().getConstantValue("error_title");
					DialogUtil.showConfirmationDialog(title, message, false, DialogIcon.ERROR);
				} else {
					// Once set, this stops later reloads of the batch class list from overriding
					// the user's choice.
					onSelectBatchClass = true;
					profileListBox.setEnabled(true);
					String selectedBatchClass = batchClassNameComboBox.getValue();
					if (presenter.isAutoSelect()) {
						presenter.setSelectedBatchClassInfoToSession(getSelectedBatchClassComboBoxValue());
					}
					// The priority map is keyed by batch class id. A class with no entry gets a
					// null priority.
					setPriorityValue(batchClassPriorityMapping.get(getSelectedBatchClassComboBoxValue()));
					batchClassNameComboBox.setToolTip(selectedBatchClass);
					presenter.setSelectedBatchClass();
					// Start is enabled only after a scanner source has been chosen, and never in
					// review/validate mode.
					if (!presenter.isRequestFromRV() && selectSourceButton.isEnabled()) {
						setEnabled(startButton, true);
					}
				}
			}
		});

		batchDescriptionTextBox.addValueChangeHandler(new ValueChangeHandler<String>() {

			@Override
			public void onValueChange(ValueChangeEvent<String> event) {
				String value = event.getValue();
				String trimValue;
				// Text of 255 characters or more, e.g. a 300-character paste, is cut to its first
				// 255 characters, and the tooltip shows the stored text.
				if (value.length() >= 255) {
					trimValue = value.substring(0, 255);
					batchDescriptionTextBox.setValue(trimValue);
					batchDescriptionTextBox.setTitle(trimValue);
				} else {
					batchDescriptionTextBox.setValue(value);
					batchDescriptionTextBox.setTitle(event.getValue());
				}
			}
		});

		batchDescriptionTextBox.addKeyDownHandler(new KeyDownHandler() {

			@Override
			public void onKeyDown(KeyDownEvent event) {
				// Once the description reaches 255 characters, the key's default action is
				// cancelled. Below that, left and right arrows stay inside the field.
				if (getBatchDescriptionTextBox().length() >= 255) {
					event.getNativeEvent().preventDefault();
				} else if (event.isLeftArrow() || event.isRightArrow()) {
					event.stopPropagation();
				}
			}
		});
	}

	/**
	 * Method used to get selected Batch class Id value.
	 * 
	 * @return batchClassid
	 */
	public String getSelectedBatchClassComboBoxValue() {
		// Maps the displayed entry back to its batch class id. Returns null when nothing is
		// selected or the text is not in the mapping, as with the prompt message.
		String batchClassDescription = batchClassNameComboBox.getValue();
		String batchClassId = null;
		if (!StringUtil.isNullOrEmpty(batchClassDescription)) {
			batchClassId = batchClassMapping.get(batchClassDescription);
		}
		return batchClassId;
	}

	private void setMenuItems() {
		selectSourceButton = new CustomMenuItem(LocaleDictionary.getLocaleDictionary().getConstantValue(
				"select_scanner"), getSelectSourceButtonCommand());
		startButton = new CustomMenuItem(LocaleDictionary.getLocaleDictionary().getConstantValue("start_button"),
				getStartButtonCommand());
		stopButton = new CustomMenuItem(LocaleDictionary.getLocaleDictionary().getConstantValue("stop_button"),
				getStopButtonCommand());
		finishButton = new CustomMenuItem(LocaleDictionary.getLocaleDictionary().getConstantValue("finish_button"),
				getFinishButtonCommand());
		associateBCFButton = new CustomMenuItem(LocaleDictionary.getLocaleDictionary().getConstantValue(
				"associate_bcf_button"), getAssociateBCFButtonCommand());
		// shortcutsMenu must exist before getMoreMenu runs, because addShortcutMenu wraps it in a
		// menu item.
		shortcutsMenu = new CustomMenuBar(true);
		// Building the "more" menu also creates the delete, rescan, refresh, insert and
		// auto-refresh items.
		moreButton = new CustomMenuItem(LocaleDictionary.getLocaleDictionary().getConstantValue("more"),
				getMoreMenu());
	}

	/**
	 * Method to get command for Select Source button Click event.
	 * 
	 * @return scheduledCommand.
	 */
	private ScheduledCommand getSelectSourceButtonCommand() {

		return new ScheduledCommand() {

			@Override
			public void execute() {
				// Only the action name is sent, because SELECT_SOURCE is not among the actions
				// that push properties.
				setApplet(ScanAction.SELECT_SOURCE, "", "", "");
				presenter.onSelectSourceButtonClicked();
				// Checks if the PSIP driver is selected in the scanner profile.
				presenter.checkPSIPDriverSelected();
			}
		};
	}

	/**
	 * Method to get command for Start button Click event.
	 * 
	 * @return scheduledCommand.
	 */
	private ScheduledCommand getStartButtonCommand() {

		return new ScheduledCommand() {

			@Override
			public void execute() {
				// The applet's stop flag is reset before the presenter starts scanning, so a stop
				// from an earlier run cannot end the new one.
				if (presenter.checkForBatchClassLimit(getSelectedBatchClassNameListBoxValue())) {
					String message = LocaleDictionary.getLocaleDictionary().getMessageValue(
							"scanner_instance_limit_error");
					String title = LocaleDictionary.getLocaleDictionary().getConstantValue("error_title");
					DialogUtil.showConfirmationDialog(title, message, false, DialogIcon.ERROR);
				} else {
					// This is a native call. If the applet element is missing, the exception is
					// not caught here.
					setScannerStopStatusOnStart();
					presenter.onStartButtonClicked();
				}
			}

		};
	}

	/**
	 * Method to get command for Stop button Click event.
	 * 
	 * @return scheduledCommand.
	 */
	private ScheduledCommand getStopButtonCommand() {
		return new ScheduledCommand() {

			@Override
			public void execute() {
				presenter.onStopButtonClicked();
			}
		};
	}

	/**
	 * Method to get command for finish button Click event.
	 * 
	 * @return scheduledCommand.
	 */

	private ScheduledCommand getFinishButtonCommand() {
		return new ScheduledCommand() {

			@Override
			public void execute() {
				// The test groups as (A && B) || (C && D). It opens the fields view when the
				// fields button is enabled but no field widgets exist yet, or, outside
				// review/validate mode, when field validation fails. Only after that come the
				// priority check, the description check (skipped in review/validate mode) and the
				// confirmation dialog.
				if (associateBCFButton.isEnabled() && CollectionUtil.isEmpty(presenter.getAssociateBCFPresenter().getDocFieldWidgets())
						|| !presenter.getAssociateBCFPresenter().validateFieldsOnFinish() && !presenter.isRequestFromRV()) {
					presenter.getAssociateBCFPresenter().setOnFinish(false);
					presenter.onFieldsButtonClicked();
				} else if (!isPrioritysValid()) {
					DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
							LocaleDictionary.getMessageValue("invalid_batch_priority_message"), DialogIcon.ERROR);
				} else if (!presenter.isRequestFromRV() && StringUtil.isNullOrEmpty(getBatchDescriptionTextBox())) {
					DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
							LocaleDictionary.getMessageValue("invalid_batch_description_message"), DialogIcon.ERROR);
				} else {
					String constantValue = LocaleDictionary.getLocaleDictionary().getConstantValue("confirmation");
					ConfirmationDialog confirmationDialog = DialogUtil.showConfirmationDialog(constantValue, LocaleDictionary
							.getLocaleDictionary().getMessageValue("finish_scan"));
					confirmationDialog.setDialogListener(new DialogAdapter() {

						@Override
						public void onOkClick() {
							if (presenter.isRequestFromRV()) {
								presenter.makeChangesInBatchInstanceFolder();
							} else {
								// Field values are saved only when the fields button is enabled,
								// and they are saved before the batch is finished.
								if (associateBCFButton.isEnabled()) {
									presenter.getAssociateBCFPresenter().onSave();
								}
								presenter.onFinishButtonClicked();
							}
						}

						@Override
						public void onCancelClick() {
							// nothing to do here.
						}

					});
				}
			}
		};
	}

	/**
	 * Method to get command for Delete button Click event.
	 * 
	 * @return scheduledCommand.
	 */

	private ScheduledCommand getDeleteButtonCommand() {
		return new ScheduledCommand() {

			@Override
			public void execute() {
				RotatableImage displayImage = presenter.getController().getWebScannerView().getImageView().getDisplayImage();
				String displayImageTitle = displayImage.getTitle();

				// An empty title means no image is shown, so rescan and insert are disabled as
				// well.
				if (StringUtil.isNullOrEmpty(displayImageTitle)) {
					String title = LocaleDictionary.getLocaleDictionary().getConstantValue("error_title");
					DialogUtil.showConfirmationDialog(title, LocaleDictionary.getLocaleDictionary().getMessageValue(
							"no_image_to_delete"), false, DialogIcon.ERROR);
					setEnabled(rescanButton, false);
					setEnabled(insertButton, false);
				} else {
					String constantValue = LocaleDictionary.getLocaleDictionary().getConstantValue("confirmation");
					final ConfirmationDialog confirmationDialog = DialogUtil.showConfirmationDialog(constantValue, LocaleDictionary
							.getLocaleDictionary().getMessageValue("delete_conformation"));
					confirmationDialog.setDialogListener(new DialogAdapter() {

						@Override
						public void onOkClick() {
							// The dialog is closed before the delete request is sent.
							confirmationDialog.hide();
							List<DragDropFlowPanel.DragImage> listOfselectedImages = presenter.getController().getWebScannerView()
									.getThumbView().getListOfselectedImages();
							deleteSelectedImages(listOfselectedImages);
						}

						@Override
						public void onCancelClick() {
							confirmationDialog.hide();
						}
					});
				}
			}
		};

	}

	/**
	 * Method to get command for Rescan button Click event.
	 * 
	 * @return scheduledCommand.
	 */

	private ScheduledCommand getRescanButtonCommand() {
		return new ScheduledCommand() {

			@Override
			public void execute() {

				RotatableImage displayImage = presenter.getController().getWebScannerView().getImageView().getDisplayImage();
				// Extract the image title from image url
				String title = displayImage.getUrl();
				// The image name is taken from the URL's last path segment, up to its first dot.
				// For ".../Scan_3.png" this gives "Scan_3", and "a.b.png" gives "a". The segment
				// is expected to contain a dot.
				title = title.substring(title.lastIndexOf("/") + 1);
				title = title.substring(0, title.indexOf("."));
				// Here the derived name is set before the empty check, so the check tests the name
				// from the URL. Insert instead checks the existing title first and derives the
				// name afterwards.
				displayImage.setTitle(title);
				if (StringUtil.isNullOrEmpty(displayImage.getTitle())) {
					String errorTitle = LocaleDictionary.getLocaleDictionary().getConstantValue("error_title");
					DialogUtil.showConfirmationDialog(errorTitle, LocaleDictionary.getLocaleDictionary().getMessageValue(
							"no_image_to_rescan"), false, DialogIcon.ERROR);
				} else {
					presenter.onRescanButtonClicked(displayImage);
					if (presenter.isRequestFromRV()) {
						// In review/validate mode, a rescan or insert marks the batch as changed.
						// The flag is read through isActionTaken.
						actionTaken = true;
					}
				}
			}
		};
	}

	/**
	 * Method to get command for Refresh button Click event.
	 * 
	 * @return scheduledCommand.
	 */

	private ScheduledCommand getRefreshButtonCommand() {
		return new ScheduledCommand() {

			@Override
			public void execute() {
				presenter.onRefresh();
			}
		};
	}

	/**
	 * Method to get command for Insert button Click event.
	 * 
	 * @return scheduledCommand.
	 */

	private ScheduledCommand getInsertButtonCommand() {
		return new ScheduledCommand() {

			@Override
			public void execute() {
				// Insert is blocked by the same instance-limit check as start.
				if (presenter.checkForBatchClassLimit(getSelectedBatchClassNameListBoxValue())) {
					String message = LocaleDictionary.getLocaleDictionary().getMessageValue(
							"scanner_instance_limit_error");
					String title = LocaleDictionary.getLocaleDictionary().getConstantValue("error_title");
					DialogUtil.showConfirmationDialog(title, message, false, DialogIcon.ERROR);
				} else {
					RotatableImage displayImage = presenter.getController().getWebScannerView().getImageView().getDisplayImage();
					if (StringUtil.isNullOrEmpty(displayImage.getTitle())) {
						String title = LocaleDictionary.getLocaleDictionary().getConstantValue("error_title");
						DialogUtil.showConfirmationDialog(title, LocaleDictionary.getLocaleDictionary().getMessageValue(
								"no_image_to_insert_before"), false, DialogIcon.ERROR);
					} else {

						String title = displayImage.getUrl();
						title = title.substring(title.lastIndexOf("/") + 1);
						title = title.substring(0, title.indexOf("."));
						displayImage.setTitle(title);
						presenter.onInsertButtonClick(displayImage);
						if (presenter.isRequestFromRV()) {
							actionTaken = true;
						}

					}
				}
			}
		};
	}

	/**
	 * @return CustomMenuBar
	 */
	private CustomMenuBar getMoreMenu() {
		CustomMenuBar moreMenuBar = new CustomMenuBar(true);
		deleteButton = new CustomMenuItem(LocaleDictionary.getLocaleDictionary().getConstantValue("delete_button"),
				getDeleteButtonCommand());
		rescanButton = new CustomMenuItem(LocaleDictionary.getLocaleDictionary().getConstantValue("rescan_button"),
				getRescanButtonCommand());
		refreshButton = new CustomMenuItem(LocaleDictionary.getLocaleDictionary().getConstantValue("refresh"),
				getRefreshButtonCommand());
		insertButton = new CustomMenuItem(LocaleDictionary.getLocaleDictionary().getConstantValue("insert"),
				getInsertButtonCommand());
		turnAutoRefresh = new CustomMenuItem(LocaleDictionary.getLocaleDictionary().getConstantValue(
				"auto_Refresh"), getAutorefreshButtonCommand());
		moreMenuBar.addItem(deleteButton);
		moreMenuBar.addItem(rescanButton);
		moreMenuBar.addItem(insertButton);
		moreMenuBar.addItem(refreshButton);
		moreMenuBar.addItem(turnAutoRefresh);
		addShortcutMenu(moreMenuBar);
		return moreMenuBar;
	}

	/**
	 * Method to get command for Associate BCF button Click event.
	 * 
	 * @return scheduledCommand.
	 */
	private ScheduledCommand getAssociateBCFButtonCommand() {

		return new ScheduledCommand() {

			@Override
			public void execute() {
				presenter.getAssociateBCFPresenter().setOnFinish(false);
				presenter.onFieldsButtonClicked();
			}
		};
	}

	/**
	 * Method to get command for Auto Refresh menu item.
	 * 
	 * @return scheduledCommand.
	 */
	private ScheduledCommand getAutorefreshButtonCommand() {
		return new ScheduledCommand() {

			@Override
			public void execute() {
				toggleAutoRefresh();
			}
		};
	}

	/**
	 * This method toggles the buttons on the web scanner view for review validate application.
	 * 
	 * @param selectedOption {@link String}
	 */
	public void toggleButtonsForRV(String selectedOption) {
		enableRefresh();
		setEnabled(startButton, false);
		setEnabled(stopButton, false);
		setEnabled(associateBCFButton, false);
		setEnabled(deleteButton, false);
		batchClassNameComboBox.setEnabled(false);
		batchClassSortButton.setEnabled(false);

		batchDescriptionTextBox.setEnabled(false);
		batchPriorityTextBox.setEnabled(false);
		setEnabled(selectSourceButton, true);
		profileListBox.setEnabled(true);
		setEnabled(finishButton, true);
		// The option is compared ignoring case. Any value other than "Rescan" enables insert and
		// disables rescan.
		if ("Rescan".equalsIgnoreCase(selectedOption)) {

			if (presenter.getRescanEnabledStatus()) {
				setEnabled(rescanButton, true);
			} else {
				setEnabled(rescanButton, false);
			}

			setEnabled(insertButton, false);
		} else {
			setEnabled(rescanButton, false);
			setEnabled(insertButton, true);
		}
	}

	/**
	 * Method used to set css to various widgets.
	 */
	private void setCss() {
		verticalButtonPanel.addStyleName("top_Panel");
		verticalButtonPanel.addStyleName("buttonContainer");
		buttonPanel.addStyleName("buttonPanel");
		buttonBottomPanel.addStyleName("buttonBottomPanel");
		upperMenuBar.addStyleName("menuBar");
		upperMenuBar.setFocusOnHoverEnabled(false);
		// The order of these calls sets the left-to-right order of the menu items.
		upperMenuBar.addItem(selectSourceButton);
		upperMenuBar.addItem(startButton);
		upperMenuBar.addItem(stopButton);
		upperMenuBar.addItem(associateBCFButton);
		upperMenuBar.addItem(finishButton);
		upperMenuBar.addItem(moreButton);
		batchClassSortButton.addStyleName("topPanelWidget");
		batchClassSortButton.addStyleName("gwt-small-button");
		batchClassNameComboBox.setWidth("195px");
		profileListBox.setWidth("150px");
		batchDescriptionTextBox.addStyleName("textBox_height");
		selectSourceButton.addStyleName("menuItem_height");
		startButton.addStyleName("menuItem_height");
		stopButton.addStyleName("menuItem_height");
		finishButton.addStyleName("menuItem_height");
		associateBCFButton.addStyleName("menuItem_height");
		deleteButton.addStyleName("menuItem_height");
		rescanButton.addStyleName("menuItem_height");
		refreshButton.addStyleName("menuItem_height");
		insertButton.addStyleName("menuItem_height");
		turnAutoRefresh.addStyleName("menuItem_height");
	}

	/**
	 * Method to set text to the widgets.
	 */
	private void setText() {
		this.batchClassSortButton.setStyleName("setIconForSorting");
		this.batchClassSortButton.setTitle((LocaleDictionary.getLocaleDictionary().getConstantValue(
				"sort_on_description")));
		batchDescriptionLabel.setText(LocaleDictionary.getLocaleDictionary().getConstantValue("description"));
		batchDescriptionLabel.addStyleName("boldTxt");
		scannedPagesCountLabel.setText(LocaleDictionary.getLocaleDictionary().getConstantValue("pages"));
		scannedPagesCountLabel.addStyleName("boldTxt");
		scannedPagesCount.addStyleName("boldTxt");

	}

	/**
	 * Method to disable all button panel menu item.
	 */
	private void disableMenuOptions() {
		// Select source, refresh and auto-refresh are left as they are.
		setEnabled(startButton, false);
		setEnabled(stopButton, false);
		setEnabled(finishButton, false);
		setEnabled(associateBCFButton, false);
		setEnabled(deleteButton, false);
		setEnabled(rescanButton, false);
		setEnabled(insertButton, false);
		profileListBox.setEnabled(false);
	}

	private void deleteSelectedImages(List<DragDropFlowPanel.DragImage> listOfselectedImages) {
		int imageListSize = listOfselectedImages.size();
		List<String> imageTitleList = new ArrayList<String>(listOfselectedImages.size());
		List<String> imageURLList = new ArrayList<String>(listOfselectedImages.size());
		// With exactly one image selected, the thumbnail view works out which image to show after
		// deletion. With several or none, no next image is set.
		if (imageListSize == 1) {
			getNextImageForDeletedImage(listOfselectedImages.get(0).getTitle());
		} else {
			presenter.getController().getWebScannerView().getThumbView().setNextImageForDeletedImage(null);
		}
		for (DragDropFlowPanel.DragImage image : listOfselectedImages) {
			imageTitleList.add(presenter.convertThumbnailNameToImageName(image.getTitle()));
			String drageImageURL = image.getUrl();
			// A thumbnail that has not loaded yet has no URL, so its lazy-load URL is sent
			// instead.
			drageImageURL = StringUtil.isNullOrEmpty(drageImageURL) ? image.getLazyLoadURL() : drageImageURL;
			imageURLList.add(drageImageURL);
		}
		presenter.deleteSelectedImages(imageTitleList, imageURLList);
	}

	private void getNextImageForDeletedImage(String imageTitle) {
		presenter.getController().getWebScannerView().getThumbView().getNextImageForDeletedImage(imageTitle);
	}

	/**
	 * Click Event Handler for Batch Class Sorting button.
	 * 
	 * @param event ClickEvent
	 */
	@UiHandler("batchClassSortButton")
	void onBatchClassSortButton(ClickEvent event) {
		// The flag is static, so it is shared by every instance on the page. Only the first click
		// fetches the description-sorted list; later clicks sort what was already loaded.
		if (isDescriptionListAvailable) {
			presenter.setSortedBatchClass();
		} else {
			isDescriptionListAvailable = true;
			presenter.getBatchClassName(true);
		}
	}

	/**
	 * Method is used to toggle the tool tip of batch class sort button.
	 * 
	 * @param descriptionToolTip boolean
	 */
	public void toggleBatchClassSortButtonToolTip(boolean descriptionToolTip) {
		if (descriptionToolTip) {
			this.batchClassSortButton.setTitle((LocaleDictionary.getLocaleDictionary().getConstantValue(
					"sort_on_id")));
		} else {
			this.batchClassSortButton.setTitle((LocaleDictionary.getLocaleDictionary().getConstantValue(
					"sort_on_description")));
		}
	}

	/**
	 * This method is responsible for performing various actions like start,resume,rescan etc on the applet.
	 * 
	 * @param action -specifies the action to be performed on the applet.
	 * @param folderName -Specifies the directory on which the image should be saved.
	 * @param imageName -Specifies name of the image.
	 * @param imageCount -Specifies the image count.
	 */
	public void setApplet(ScanAction action, String folderName, String imageName, String imageCount) {
		// Key and value lists are sent as two parallel strings, each entry followed by ";;;;". For
		// START they look like "WEB_SCANNED_DIRECTORY;;;;IMAGE_NAME;;;;USER_SESSION_ID;;;;" and
		// "<folder>;;;;<image>;;;;<session>;;;;", plus one pair per scanner property. The nth key
		// pairs with the nth value, so no key or value may contain the separator. A null value is
		// appended as the text "null".
		try {
			StringBuffer keys;
			StringBuffer values;
			// Only START, RESUME, RESCAN, INSERT and INITIALIZE push properties first. Any other
			// action, such as SELECT_SOURCE, is passed to the applet by name alone.
			switch (action) {
				// Setting parameters for properties.
				case START:
				case RESUME:
				case RESCAN:
				case INSERT:
				case INITIALIZE:
					keys = new StringBuffer();
					values = new StringBuffer();
					addKeyValuePair(keys, values, "WEB_SCANNED_DIRECTORY", folderName);
					addKeyValuePair(keys, values, "IMAGE_NAME", imageName);
					addKeyValuePair(keys, values, "USER_SESSION_ID", presenter.getUserSessionID());
					if (scannerProperties != null) {
						Iterator<Map.Entry<String, String>> iter = scannerProperties.entrySet().iterator();
						while (iter.hasNext()) {
							Map.Entry<String, String> pairs = iter.next();
							addKeyValuePair(keys, values, pairs.getKey(), pairs.getValue());
						}
					}
					setScannerProperties(keys.toString(), values.toString(), ";;;;");
					break;
				default:
					break;

			}
			performScannerAction(action.name());
		} catch (Exception e) {
			String title = LocaleDictionary.getLocaleDictionary().getConstantValue("error_title");
			DialogUtil.showConfirmationDialog(
					title,
					LocaleDictionary.getLocaleDictionary().getMessageValue("unable_to_perform_action") + ": "
							+ action + " " + LocaleDictionary.getLocaleDictionary().getMessageValue("on_the_web_scanner_applet"),
					false, DialogIcon.ERROR);
		}
	}

	/**
	 * Every key and every value is followed by the separator, including the last one.
	 */
	private void addKeyValuePair(StringBuffer keys, StringBuffer values, String key, String value) {
		keys.append(key);
		keys.append(";;;;");
		values.append(value);
		values.append(";;;;");
	}

	/**
	 * Method is used to set values in the batch class list box.
	 * 
	 * @param batchClassInfoMap batch class name mapping.
	 * @param selectedBatchClassInfo the batch class to select, if any.
	 */
	public void setBatchClassNameListBoxValues(Map<String, String> batchClassInfoMap, String selectedBatchClassInfo) {
		String message;
		batchClassNameComboBox.setEditable(false);
		batchClassNameComboBox.getStore().clear();
		if (!batchClassInfoMap.isEmpty()) {
			if (!presenter.isRequestFromRV()) {
				batchClassSortButton.setEnabled(true);
			}
			List<String> listItems = new ArrayList<String>(batchClassInfoMap.size());
			for (String currentValue : batchClassInfoMap.keySet()) {
				listItems.add(currentValue);
			}
			batchClassNameComboBox.add(listItems);
			ListStore<String> batchClassStore = batchClassNameComboBox.getStore();
			message = LocaleDictionary.getMessageValue("please_select_batch_class");
			if (null != batchClassNameComboBox && batchClassStore.size() != 0) {
				// If the user has already picked a batch class, the current value is kept as is.
				if (!onSelectBatchClass) {

					if (presenter.isAutoSelect() || presenter.isRequestFromRV()) {
						// With auto-select on and a class given, the first store entry whose text
						// contains the given string is chosen. In review/validate mode the first
						// entry is chosen. In all other cases the "please select" message is
						// shown.
						if (!StringUtil.isNullOrEmpty(selectedBatchClassInfo) && !presenter.isRequestFromRV()) {
							// Set the batch class selected on LP page load in the drop down
							for (int batchClassValuesIndex = 0, batchClassListSize = batchClassStore.size(); batchClassValuesIndex < batchClassListSize; batchClassValuesIndex++) {
								String currValue = batchClassStore.get(batchClassValuesIndex);
								if (currValue.contains(selectedBatchClassInfo)) {
									batchClassNameComboBox.setValue(batchClassStore.get(batchClassValuesIndex), true);
									break;
								}
							}
						} else if (presenter.isRequestFromRV()) {
							batchClassNameComboBox.setValue(batchClassStore.get(0), true);
						} else {
							batchClassNameComboBox.setValue(message, true);
						}
					} else {
						// Without auto-select, the prompt message is shown, except in
						// review/validate mode with a class given, where the current value is left
						// as it is.
						if (StringUtil.isNullOrEmpty(selectedBatchClassInfo)) {
							batchClassNameComboBox.setValue(message, true);
						} else {
							if (!presenter.isRequestFromRV()) {
								batchClassNameComboBox.setValue(message, true);
							}
						}
					}
				}
				batchClassNameComboBox.setToolTip(batchClassNameComboBox.getValue());
			}
		} else {
			batchClassNameComboBox.setEnabled(false);
			batchClassSortButton.setEnabled(false);
			// With no batch classes the box stays disabled and is narrowed to the profile box
			// width.
			batchClassNameComboBox.setWidth("150px");
		}

	}

	/**
	 * Method is used to set values in the profiles list box.
	 * 
	 * @param profileValues Map of profile values.
	 */

	public void setProfileListBoxValues(Map<String, String> profileValues) {
		profileListBox.getStore().clear();
		profileListBox.setEditable(false);
		if (!profileValues.isEmpty()) {
			// Start and the profile box are enabled only if a source was selected earlier.
			if (isSelected) {
				if (!presenter.isRequestFromRV()) {
					setEnabled(startButton, true);
				}
				profileListBox.setEnabled(true);
			}
			List<String> listItems = new ArrayList<String>(profileValues.size());
			for (String currentValue : profileValues.keySet()) {
				listItems.add(currentValue);
			}
			profileListBox.add(listItems);
			ListStore<String> profileStore = profileListBox.getStore();
			String cookieProfile = null;
			if (StorageUtil.isLocalStorageIfSupported()) {

				String profileKey = null;
				String selectedBatchClass = batchClassNameComboBox.getValue();
				profileKey = StringUtil.concatenate(new String[] { "SCANNER_PROFILE", "_",
						batchClassMapping.get(selectedBatchClass) });
				cookieProfile = StorageUtil.getItem(profileKey);

			}
			// A stored profile is reused only if it is still in the new list. Otherwise the first
			// profile is selected.
			if (!StringUtil.isNullOrEmpty(cookieProfile) && listItems.contains(cookieProfile)) {
				profileListBox.setValue(cookieProfile, true);
				profileListBox.setToolTip(cookieProfile);
			} else {
				if (null != profileListBox && profileStore.size() != 0) {
					profileListBox.setValue(profileStore.get(0), true);
					profileListBox.setToolTip(profileListBox.getValue());
				}
			}
		} else {
			profileListBox.setEnabled(false);
			setEnabled(startButton, false);
		}
	}

	/**
	 * This method returns the selected profile.
	 * 
	 * @return selected profile.
	 */
	public String getSelectedProfile() {
		// Returns null if the displayed profile has no mapping.
		return profileMapping.get(profileListBox.getValue());
	}

	/**
	 * This method returns the selected batch class name from the List.
	 * 
	 * @return selected batch class name.
	 */
	public String getSelectedBatchClassNameListBoxValue() {
		// Same lookup as getSelectedBatchClassComboBoxValue: null for an empty selection or an
		// unmapped entry.
		String selectedValue = batchClassNameComboBox.getValue();
		String batchClassId = null;
		if (!StringUtil.isNullOrEmpty(selectedValue)) {
			batchClassId = batchClassMapping.get(selectedValue);
		}
		return batchClassId;
	}

	/**
	 * This method returns the batch class Description.
	 * 
	 * @return String
	 */
	public String getBatchClassDescription() {
		String description = null;
		String batchClassDescriptionWithIdentifier = batchClassNameComboBox.getValue();
		String batchClassId = null;
		if (!StringUtil.isNullOrEmpty(batchClassDescriptionWithIdentifier)) {
			batchClassId = batchClassMapping.get(batchClassDescriptionWithIdentifier);
			// Removes the "<id> - " prefix from the displayed text, so "BC4 - Invoices" gives
			// "Invoices".
			description = batchClassDescriptionWithIdentifier.replaceFirst(
					StringUtil.concatenate(new String[] { batchClassId, BATCH_CLASS_ID_DESC_SEPERATOR }), "");
		}
		return description;
	}

	/**
	 * This method enables or disables the menu option.
	 * 
	 * @param menuItem
	 * @param enabled
	 */
	public void setEnabled(CustomMenuItem menuItem, boolean enabled) {
		menuItem.setEnabled(enabled);
	}

	/**
	 * OK opens the batch class fields view; cancel does nothing.
	 */
	public void showBatchClassFieldViewOnStartButtonClicked() {
		ConfirmationDialog confirmationDialog = DialogUtil.showConfirmationDialog(LocaleDictionary
				.getLocaleDictionary().getConstantValue("start_button"), LocaleDictionary.getLocaleDictionary()
				.getMessageValue("start_in_process_asso_bcf"));
		confirmationDialog.setDialogListener(new DialogAdapter() {

			@Override
			public void onOkClick() {
				presenter.onFieldsButtonClicked();
			}

			@Override
			public void onCancelClick() {
				// nothing to do here.
			}

		});
	}

	/**
	 * This method handles states of containers after scan is stoped from SCAN state.
	 */
	public void setContainersStateAfterStopScan() {
		if (!presenter.isRequestFromRV()) {
			setEnabled(stopButton, false);
			// Start needs at least one profile.
			if (profileListBox.getStore().size() == 0) {
				setEnabled(startButton, false);
			} else {
				setEnabled(startButton, true);
			}
			setEnabled(selectSourceButton, true);
			profileListBox.setEnabled(true);
			// Insert and finish need at least one scanned image. Rescan and delete are further
			// gated by the presenter's status checks.
			if (presenter.getTotalNumberOfScannedImages() > 0) {
				setEnabled(insertButton, true);
				setEnabled(finishButton, true);
				if (presenter.getRescanEnabledStatus()) {
					setEnabled(rescanButton, true);
					setIsRescanEnabledAllowed(true);
				}
				if (presenter.getDeleteEnabledStatus()) {
					setEnabled(deleteButton, true);
				}
			}
		}
	}

	/**
	 * This method handles container status on start click.
	 */
	public void setContainersStateOnStartClick() {
		enableRefresh();
		// The stop button stays disabled while a PaperStream scanner is selected.
		if (presenter.isPaperStreamScannerSelected()) {
			setEnabled(stopButton, false);
		} else {
			setEnabled(stopButton, true);
		}
		setEnabled(selectSourceButton, false);
		setEnabled(startButton, false);
		setEnabled(finishButton, false);
		setEnabled(insertButton, false);
		batchClassNameComboBox.setEnabled(false);
		batchClassSortButton.setEnabled(false);
		profileListBox.setEnabled(false);
	}

	/**
	 * This method handles container status on select source.
	 * 
	 * @param isSelected whether a source is selected.
	 */
	public void setContainersAfterSelectSource(boolean isSelected) {
		setEnabled(selectSourceButton, true);
		if (isSelected) {
			// While finish is enabled, a batch is in progress, so the batch class cannot be
			// changed.
			if (finishButton.isEnabled()) {
				batchClassNameComboBox.setEnabled(false);
			} else {
				batchClassNameComboBox.setEnabled(true);
			}
			// With an empty profile list, the source counts as not selected, so start and the
			// profile box stay disabled.
			if (profileListBox.getStore().size() != 0) {
				this.isSelected = isSelected;
				if (!presenter.isRequestFromRV()) {
					setEnabled(startButton, isSelected);
				}
				profileListBox.setEnabled(isSelected);
			} else {
				this.isSelected = !isSelected;
				setEnabled(startButton, !isSelected);
				profileListBox.setEnabled(!isSelected);
			}
		} else {
			this.isSelected = isSelected;
			setEnabled(startButton, isSelected);
			profileListBox.setEnabled(isSelected);
			batchClassNameComboBox.setEnabled(isSelected);
		}
		// The screen mask is released in every branch.
		ScreenMaskUtility.unmaskScreen();
	}

	/**
	 * This method handles container status on finish.
	 */
	public void setContainerStateOnFinishClick() {
		// Resets the panel for the next batch: clears the description, page count, thumbnails and
		// field values, and clears the field-validation flags.
		if (profileListBox.getStore().size() == 0) {
			setEnabled(startButton, false);
		} else {
			setEnabled(startButton, true);
		}
		setEnabled(stopButton, false);
		setEnabled(finishButton, false);
		setEnabled(associateBCFButton, false);
		setEnabled(insertButton, false);
		setEnabled(rescanButton, false);
		batchClassNameComboBox.setEnabled(true);
		batchClassSortButton.setEnabled(true);
		profileListBox.setEnabled(true);
		setBatchDescriptionTextBox("");
		setScannedPagesCount(0);
		presenter.getController().getWebScannerView().getThumbNailStackView().cleanUp();
		presenter.getAssociateBCFPresenter().clearBatchClassFieldValues();
		presenter.setValidateBCFOnFinish(false);
		presenter.getAssociateBCFPresenter().setFieldsValid(false);
		// Only the refresh item is disabled. The auto-refresh item keeps its state.
		disableRefresh();
	}

	/**
	 * This method returns if stop button is enabled.
	 */
	public boolean isStopButtonEnabled() {
		return stopButton.isEnabled();
	}

	/**
	 * This method disables all buttons.
	 */
	public void disableAllButtons() {
		// Start and select source are not touched here. Rescan is also marked as not allowed.
		setEnabled(stopButton, false);
		setEnabled(finishButton, false);
		setEnabled(associateBCFButton, false);
		setEnabled(deleteButton, false);
		setEnabled(rescanButton, false);
		setEnabled(refreshButton, false);
		setEnabled(insertButton, false);
		setIsRescanEnabledAllowed(false);
	}

	/**
	 * This methods enables refresh button.
	 */
	public void enableRefresh() {
		setEnabled(refreshButton, true);
		setEnabled(turnAutoRefresh, true);
	}

	/**
	 * This methods disables refresh button.
	 */
	public void disableRefresh() {
		setEnabled(refreshButton, false);
	}

	/**
	 * This methods toggles the autorefresh buttons and calls for cancel and schedule of timer.
	 */
	private void toggleAutoRefresh() {
		// The state is stored in the session before the timer is changed. A missing timer only
		// skips the cancel or schedule step, while the state and style still flip.
		Timer timer = presenter.getController().getMainPresenter().getThumbViewPresenter().getTimer();
		if (autoRefreshState) {
			autoRefreshState = false;
			presenter.setAutoRefreshStateInSession(autoRefreshState);
			turnAutoRefresh.removeStyleName("gwt-MenuItem-selected");
			if (null != timer) {
				timer.cancel();
			}
		} else {
			autoRefreshState = true;
			presenter.setAutoRefreshStateInSession(autoRefreshState);
			turnAutoRefresh.addStyleName("gwt-MenuItem-selected");
			if (null != timer) {
				// Schedules a single run after the main presenter's interval.
				timer.schedule(presenter.getController().getMainPresenter().getTimerInterval());
			}
		}
	}

	public void setIsRescanEnabledAllowed(boolean allowed) {
		isRescanEnableAllowed = allowed;
	}

	@Override
	public void initialize() {

	}

	public Button getBatchClassSortButton() {
		return batchClassSortButton;
	}

	public void setBatchClassSortButton(Button batchClassSortButton) {
		this.batchClassSortButton = batchClassSortButton;
	}

	/**
	 * @return the batchClassNameListBox
	 */
	public ComboBox getBatchClassNameListBox() {
		return batchClassNameComboBox;
	}

	/**
	 * @param batchClassNameListBox the batchClassNameListBox to set
	 */
	public void setBatchClassNameListBox(ComboBox batchClassNameListBox) {
		this.batchClassNameComboBox = batchClassNameListBox;
	}

	public ComboBox getProfileListBox() {
		return profileListBox;
	}

	public void setProfileListBox(ComboBox profileListBox) {
		this.profileListBox = profileListBox;
	}

	/**
	 * @return the scannerProperties
	 */
	public Map<String, String> getScannerProperties() {
		return scannerProperties;
	}

	/**
	 * @return the verticalButtonPanel
	 */
	public VerticalPanel getVerticalButtonPanel() {
		return verticalButtonPanel;
	}

	/**
	 * @param verticalButtonPanel the verticalButtonPanel to set
	 */
	public void setVerticalButtonPanel(VerticalPanel verticalButtonPanel) {
		this.verticalButtonPanel = verticalButtonPanel;
	}

	/**
	 * @return the stopButton
	 */
	public CustomMenuItem getStopButton() {
		return stopButton;
	}

	/**
	 * @param stopButton the stopButton to set
	 */
	public void setStopButton(CustomMenuItem stopButton) {
		this.stopButton = stopButton;
	}

	/**
	 * @return the finishButton
	 */
	public CustomMenuItem getFinishButton() {
		return finishButton;
	}

	/**
	 * @param finishButton the finishButton to set
	 */
	public void setFinishButton(CustomMenuItem finishButton) {
		this.finishButton = finishButton;
	}

	/**
	 * @return the associateBCFButton
	 */
	public CustomMenuItem getAssociateBCFButton() {
		return associateBCFButton;
	}

	/**
	 * @param associateBCFButton the associateBCFButton to set
	 */
	public void setAssociateBCFButton(CustomMenuItem associateBCFButton) {
		this.associateBCFButton = associateBCFButton;
	}

	/**
	 * @return the deleteButton
	 */
	public CustomMenuItem getDeleteButton() {
		return deleteButton;
	}

	/**
	 * @param deleteButton the deleteButton to set
	 */
	public void setDeleteButton(CustomMenuItem deleteButton) {
		this.deleteButton = deleteButton;
	}

	/**
	 * @return the rescanButton
	 */
	public CustomMenuItem getRescanButton() {
		return rescanButton;
	}

	/**
	 * @param rescanButton the rescanButton to set
	 */
	public void setRescanButton(CustomMenuItem rescanButton) {
		this.rescanButton = rescanButton;
	}

	/**
	 * @return refreshButton
	 */
	public CustomMenuItem getRefreshButton() {
		return refreshButton;
	}

	/**
	 * @param refreshButton to set
	 */
	public void setRefreshButton(CustomMenuItem refreshButton) {
		this.refreshButton = refreshButton;
	}

	/**
	 * @param startButton the startButton to set
	 */
	public void setStartButton(CustomMenuItem startButton) {
		this.startButton = startButton;
	}

	/**
	 * @return the selectSourceButton
	 */
	public CustomMenuItem getSelectSourceButton() {
		return selectSourceButton;
	}

	/**
	 * @param selectSourceButton the selectSourceButton to set
	 */
	public void setSelectSourceButton(CustomMenuItem selectSourceButton) {
		this.selectSourceButton = selectSourceButton;
	}

	/**
	 * @return the startButton
	 */
	public CustomMenuItem getStartButton() {
		return startButton;
	}

	/**
	 * @return batchClassMapping Map<String,String>
	 */
	public Map<String, String> getBatchClassMapping() {
		return batchClassMapping;
	}

	/**
	 * @return profileMapping
	 */
	public Map<String, String> getProfileMapping() {
		return profileMapping;
	}

	/**
	 * @param profileMapping to set
	 */
	public void setProfileMapping(Map<String, String> profileMapping) {
		this.profileMapping = profileMapping;
	}

	/**
	 * @param batchClassMapping the batchClassMapping to set
	 */
	public void setBatchClassMapping(Map<String, String> batchClassMapping) {
		this.batchClassMapping = batchClassMapping;
	}

	/**
	 * @param scannerProperties the scannerProperties to set
	 */
	public void setScannerProperties(Map<String, String> scannerProperties) {
		this.scannerProperties = scannerProperties;
	}

	/**
	 * @return the listBoxContainer
	 */
	public HorizontalPanel getListBoxContainer() {
		return listBoxContainer;
	}

	/**
	 * @param listBoxContainer the listBoxContainer to set
	 */
	public void setListBoxContainer(HorizontalPanel listBoxContainer) {
		this.listBoxContainer = listBoxContainer;
	}

	/**
	 * @param scannerKeys Key for scanner properties.
	 * @param scannerValues Value of keys.
	 * @param separator Separator between the keys and between the values.
	 */
	private native void setScannerProperties(String scannerKeys, String scannerValues, String separator) /*-{
		var scannerApplet = $doc
				.getElementById(@com.telrinex.gxt.webscanner.client.constant.WebScannerConstants::ID_APPLET);
		scannerApplet.setKeysValues(scannerKeys, scannerValues, separator);
	}-*/;

	/**
	 * This method asks the scanner applet to delete the image.<br>
	 */
	public native void setImageDeleted() /*-{
		var scannerApplet = $doc
				.getElementById(@com.telrinex.gxt.webscanner.client.constant.WebScannerConstants::ID_APPLET);
		scannerApplet.deleteImage();
	}-*/;

	/**
	 * This method invokes the scanner applet for performing various actions supported by the applet.<br>
	 * 
	 * @param name String - Name of action to be performed.
	 */
	private native void performScannerAction(String name) /*-{
		var scannerApplet = $doc
				.getElementById(@com.telrinex.gxt.webscanner.client.constant.WebScannerConstants::ID_APPLET);

		var returnValue = scannerApplet.performAction(name);
		if (returnValue) {
			$wnd
					.setLog(
							@com.telrinex.gxt.webscanner.client.constant.WebScannerConstants::LOG_ERROR,
							returnValue);
			$wnd.setLog(
					@com.telrinex.gxt.webscanner.client.constant.WebScannerConstants::LOG_DEBUG,
					returnValue);
		} else {
			$wnd
					.setLog(
							@com.telrinex.gxt.webscanner.client.constant.WebScannerConstants::LOG_DEBUG,
							name
									+ " completed successfully, executed from the Web Scanner Gxt UI.");
		}
	}-*/;

	/**
	 * Any non-empty return value from the applet is treated as an error message and is logged at
	 * both error and debug level.
	 */
	public native void setScannerStopStatusOnStart() /*-{
		var scannerApplet = $doc
				.getElementById(@com.telrinex.gxt.webscanner.client.constant.WebScannerConstants::ID_APPLET);
		var returnValue = scannerApplet.setScannerStopStatusOnStart();
		if (returnValue) {
			$wnd
					.setLog(
							@com.telrinex.gxt.webscanner.client.constant.WebScannerConstants::LOG_ERROR,
							returnValue);
			$wnd.setLog(
					@com.telrinex.gxt.webscanner.client.constant.WebScannerConstants::LOG_DEBUG,
					returnValue);
		} else {
			$wnd
					.setLog(
							@com.telrinex.gxt.webscanner.client.constant.WebScannerConstants::LOG_DEBUG,
							"Successfully set the Stop Variable for the Scanner, executed from the Web Scanner Gxt UI.");
		}
	}-*/;

	/**
	 * Method @see getBatchDescriptionTextBox of Button Panel View class.
	 * 
	 * @return the batchDescriptionTextBox
	 */
	public String getBatchDescriptionTextBox() {
		return batchDescriptionTextBox.getText();
	}

	/**
	 * Method @see setBatchDescriptionTextBox of Button Panel View class.
	 * 
	 * @param folderName the batch description to set
	 */
	public void setBatchDescriptionTextBox(String folderName) {
		this.batchDescriptionTextBox.setText(folderName);
		this.batchDescriptionTextBox.setTitle(folderName);
	}

	/**
	 * @return the scannedPagesCount
	 */
	public Label getScannedPagesCount() {
		return scannedPagesCount;
	}

	public void setScannedPagesCount(Integer scanpagesCount) {
		// A null count throws.
		scannedPagesCount.setText(scanpagesCount.toString());
	}

	/**
	 * @param scannedPagesCount the scannedPagesCount to set
	 */
	public void setNumberOfScannedPages(Integer scannedPagesCount) {
		this.setScannedPagesCount(scannedPagesCount);
	}

	/**
	 * @return the insertButton
	 */
	public CustomMenuItem getInsertButton() {
		return insertButton;
	}

	/**
	 * @param insertButton the insertButton to set
	 */
	public void setInsertButton(CustomMenuItem insertButton) {
		this.insertButton = insertButton;
	}

	/**
	 * @return the associateBCFView
	 */
	public AssociateBCFView getAssociateBCFView() {
		return associateBCFView;
	}

	/**
	 * @param associateBCFView the associateBCFView to set
	 */
	public void setAssociateBCFView(AssociateBCFView associateBCFView) {
		this.associateBCFView = associateBCFView;
	}

	/**
	 * @return the autoRefreshState
	 */
	public boolean isAutoRefreshState() {
		return autoRefreshState;
	}

	/**
	 * @param autoRefreshState the autoRefreshState to set
	 */
	public void setAutoRefreshState(boolean autoRefreshState) {
		this.autoRefreshState = autoRefreshState;
	}

	/**
	 * @param scannedPagesCount the scannedPagesCount to set
	 */
	public void setScannedPagesCount(Label scannedPagesCount) {
		this.scannedPagesCount = scannedPagesCount;
	}

	/**
	 * @return boolean
	 */
	public boolean isActionTaken() {
		return actionTaken;
	}

	/**
	 * @param actionTaken the isActionTaken to set
	 */
	public void setActionTaken(boolean actionTaken) {
		this.actionTaken = actionTaken;
	}

	/**
	 * Method is used to set widget id for all the widgets.
	 */
	private void setWidgetId() {
		WidgetUtil.setID(startButton, "webScanner-startButton-startScanningButton-menuItem");
		WidgetUtil.setID(stopButton, "webScanner-stopButton-stopScanningButton-menuItem");
		WidgetUtil.setID(finishButton, "webScanner-finishButton-finishScanningButton-menuItem");
		WidgetUtil.setID(associateBCFButton, "webScanner-associateBCFButton-fieldsButton-menuItem");
		WidgetUtil.setID(deleteButton, "webScanner-deleteButton-deleteSelectedThumb-menuItem");
		WidgetUtil.setID(rescanButton, "webScanner-rescanButton-rescanSelectedThumb-menuItem");
		WidgetUtil.setID(selectSourceButton, "webScanner-selectSourceButton-selectScanner-menuItem");
		WidgetUtil.setID(refreshButton, "webScanner-refreshButton-refreshButton-menuItem");
		WidgetUtil.setID(insertButton, "webScanner-insertButton-insertThumbBeforeImage-menuItem");
		WidgetUtil.setID(batchClassSortButton, "webScanner-batchClassSortButton-batchClassSortButton-button");
		WidgetUtil.setID(batchClassNameComboBox, "webScanner-batchClassNameListBox-batchClassNameListBox-listBox");
		WidgetUtil.setID(profileListBox, "webScanner-profileListBox-profileListBox-listBox");
		WidgetUtil.setID(turnAutoRefresh, "webScanner-turnAutoRefresh-autoRefreshButton-menuItem");
		WidgetUtil.setID(upperMenuBar, "webScanner-upperMenuBar-upperListOfButtons-menuBar");
		WidgetUtil.setID(verticalButtonPanel, "webScanner-verticalButtonPanel-mainContainerOfButtonPanel-verticalPanel");
		WidgetUtil.setID(listBoxContainer, "webScanner-listBoxContainer-listBoxContainer-horizontalPanel");
		WidgetUtil.setID(batchDescriptionLabel, "webScanner-batchDescriptionLabel-batchDescriptionLabel-label");
		WidgetUtil.setID(batchDescriptionTextBox, "webScanner-batchDescriptionTextBox-batchDescriptionTextBox-textBox");
		WidgetUtil.setID(scannedPagesCountLabel, "webScanner-scannedPagesCountLabel-scannedPagesCountLabel-label");
		WidgetUtil.setID(scannedPagesCount, "webScanner-scannedPagesCount-scannedPagesCount-label");
		WidgetUtil.setID(moreButton, "webScanner-moreButton-moreButtonOption-customMenuItem");
	}

	private void addShortcutMenu(CustomMenuBar moreMenuBar) {
		CustomMenuItem shortcutsMenuItem = new CustomMenuItem(LocaleDictionary.getLocaleDictionary().getConstantValue(
				"shortcut_menu"), shortcutsMenu);
		moreMenuBar.addItem(shortcutsMenuItem);
		WidgetUtil.setID(shortcutsMenuItem, "WebScanner-shortcuts-Button");
		ScheduledCommand command = new ScheduledCommand() {

			@Override
			public void execute() {
				addShortcutMenuItem(new ShortcutView(LocaleDictionary.getLocaleDictionary().getConstantValue(
						"next_page_label"), LocaleDictionary.getLocaleDictionary().getConstantValue(
						"next_page_value"), "NextPageCss"));
				addShortcutMenuItem(new ShortcutView(LocaleDictionary.getLocaleDictionary().getConstantValue(
						"previous_page_label"), LocaleDictionary.getLocaleDictionary().getConstantValue(
						"previous_page_value"), "PreviousPageCss"));
			}
		};
		// The deferred command runs after the current event finishes, so the shortcut items are
		// added after this view has been built.
		Scheduler scheduler = new SchedulerImpl();
		scheduler.scheduleDeferred(command);
	}

	private void addShortcutMenuItem(ShortcutView shortcutView) {
		String innerHTML = WidgetUtil.getInnerHTML(shortcutView);
		// The markup is taken from the ShortcutView without escaping, so the localized labels are
		// inserted as HTML.
		SafeHtml shortcutMenuItem = SafeHtmlUtils.fromTrustedString(innerHTML);
		shortcutsMenu.addItem(new CustomMenuItem(shortcutMenuItem));
	}

	/**
	 * @param state
	 */
	public void setInitialAutoRefreshState(Boolean state) {
		// Only switches auto-refresh on. False leaves the current state, and a null Boolean throws
		// on unboxing.
		if (state) {
			autoRefreshState = state;
			turnAutoRefresh.addStyleName("gwt-MenuItem-selected");
		}

	}

	public void setScannedImagesCount(int size) {
		scannedPagesCount.setText(String.valueOf(size));
	}

	public boolean isStartButtonEnabled() {
		return startButton.isEnabled();
	}

	private void initialisePriorityPanel() {
		batchPriorityLabel.setText(LocaleDictionary.getConstantValue("priority_label"));
		batchPriorityLabel.addStyleName("boldTxt");
		batchPriorityTextBox.addStyleName("textBox_height");
		batchPriorityTextBox.setWidth("50px");
		// Valid priorities run from the lower limit of URGENT to the upper limit of LOW.
		priorityValidator = new PriorityValidator(BatchPriority.URGENT.getLowerLimit(), BatchPriority.LOW.getUpperLimit());
		batchPriorityTextBox.addKeyDownHandler(new KeyDownHandler() {

			@Override
			public void onKeyDown(KeyDownEvent event) {
				if (null != event && (event.isLeftArrow() || event.isRightArrow())) {
					event.stopPropagation();
				}
			}
		});
		// IE, including IE11, gets its own label and text-box styles for the priority panel.
		if (HTMLDomUtil.isIE11() || GXT.isIE()) {
			batchPriorityLabel.addStyleName("webScannerBatchPriorityLabelIE");
			batchPriorityTextBox.addStyleName("webScannerBatchPriorityTextBoxIE");
		} else {
			batchPriorityLabel.addStyleName("webScannerBatchPriorityLabel");
			batchPriorityTextBox.addStyleName("webScannerBatchPriorityTextBox");
		}

	}

	// Map from batch class id to its priority, used to fill the priority text-box when a batch class is selected.
	public void setPriorityMapping(Map<String, String> batchClassPriorityMap) {
		this.batchClassPriorityMapping = batchClassPriorityMap;
	}

	public Map<String, String> getPriorityMapping() {
		return batchClassPriorityMapping;
	}

	public void setPriorityValue(String priority) {
		// Both the value and the displayed text are set, so reads through getValue and getText
		// agree.
		batchPriorityTextBox.setValue(priority);
		batchPriorityTextBox.setText(priority);
	}

	public String getPriorityValue() {
		return batchPriorityTextBox.getValue().trim();
	}

	public boolean isPrioritysValid() {
		// The raw value is validated, while getPriorityValue returns the trimmed one.
		return priorityValidator.isValid(batchPriorityTextBox.getValue());
	}

	public void enableBatchDescriptionChange(boolean value) {
		batchDescriptionTextBox.setEnabled(value);
	}

	/**
	 * The UI Binder interface.
	 */
	interface Binder extends UiBinder<Widget, ButtonPanelView> {
	}
}
