/*
 * Loads all supported currencies through the RPC service when bound, then splits them into
 * configured ones shown in the grid and unconfigured ones handed to the view's combo box, keyed by
 * currency code. Add events put a blank new row into the grid. Remove events ask for confirmation,
 * then send the selected rows to be marked non-configured. updateValuesToDb sends one currency to
 * mark and one to unmark. Each successful server reply goes through the same rebuild of the two
 * fields and the view, and each failure shows an error dialog. The handlers only receive events
 * after injectEvents has bound them to the bus.
 */
package com.telrinex.gxt.systemconfig.client.presenter.currencyconf;

import com.telrinex.gxt.core.client.RandomIdGenerator;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.client.ui.widget.listener.DialogAdapter;
import com.telrinex.gxt.core.client.ui.widget.window.ConfirmationDialog;
import com.telrinex.gxt.core.client.ui.widget.window.DialogIcon;
import com.telrinex.gxt.core.client.util.DialogUtil;
import com.telrinex.gxt.core.shared.dto.SupportedCurrencyDTO;
import com.telrinex.gxt.core.shared.util.CollectionUtil;
import com.telrinex.gxt.systemconfig.client.controller.SystemConfigController;
import com.telrinex.gxt.systemconfig.client.event.AddCurrencyConfigEvent;
import com.telrinex.gxt.systemconfig.client.event.RemoveConfiguredCurrencyEvent;
import com.telrinex.gxt.systemconfig.client.presenter.SystemConfigInlinePresenter;
import com.telrinex.gxt.systemconfig.client.view.currencyconf.CurrencyConfigurationGridView;
import com.google.gwt.core.shared.GWT;
import com.google.gwt.event.shared.EventBus;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.binder.EventBinder;
import com.google.web.bindery.event.shared.binder.EventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This presenter for Currency config view In it event binding has been done for Add and Delete events. Also, it does RPC calls for
 * getting values and setting values from/to DB.
 */
public class CurrencyConfigurationGridPresenter extends SystemConfigInlinePresenter<CurrencyConfigurationGridView> {

	interface CustomEventBinder extends EventBinder<CurrencyConfigurationGridPresenter> {}

	private static final CustomEventBinder eventBinder = GWT.create(CustomEventBinder.class);

	/**
	 * Map in the form currencycode and supportedCurrencyDTO.
	 */
	private Map<String, SupportedCurrencyDTO> currencyMap = new HashMap<String, SupportedCurrencyDTO>(1);

	/**
	 * List of configured currencies.
	 */
	private List<SupportedCurrencyDTO> configuredCurrencyList = new ArrayList<SupportedCurrencyDTO>(1);

	public CurrencyConfigurationGridPresenter(SystemConfigController controller, CurrencyConfigurationGridView view) {
		super(controller, view);
	}

	@Override
	public void bind() {
		// Only starts the asynchronous load, so the grid is filled when the callback returns, not
		// when bind returns.
		getSupportedCurrenciesFromDB();
	}

	/**
	 * Gets the list of currencies present in db.
	 */
	private void getSupportedCurrenciesFromDB() {

		rpcService.getAllSupportedCurrencyDtos(new AsyncCallback<List<SupportedCurrencyDTO>>() {

			@Override
			public void onFailure(Throwable caught) {
				// On failure the grid, the combo box and both fields keep whatever they held
				// before.
				DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"), caught.getMessage(),
						DialogIcon.ERROR);
			}

			@Override
			public void onSuccess(List<SupportedCurrencyDTO> result) {
				// An empty reply clears only the grid; the combo box and the two fields are left
				// as they were in that branch.
				if (!CollectionUtil.isEmpty(result)) {
					setCurrencyDetailsForGridAndComboBox(result);
				} else {
					view.setValueToGrid(new ArrayList<SupportedCurrencyDTO>());
				}
				// Runs in both branches, so the grid redraws after either outcome.
				view.refreshGrid(true);
			}
		});

	}

	/**
	 * Sets the list to grid and combo box.
	 * 
	 * @param result {@link List}<{@link SupportedCurrencyDTO}>
	 */
	private void setCurrencyDetailsForGridAndComboBox(List<SupportedCurrencyDTO> result) {
		// Clearing first makes each call a full rebuild, so repeated replies never pile duplicates
		// into the list or map.
		configuredCurrencyList.clear();
		currencyMap.clear();
		for (SupportedCurrencyDTO configuredCurrency : result) {
			// The stored description is used as a key into the locale constants; the translated
			// text goes into the displayable description and the raw key is kept.
			configuredCurrency.setDisplayableCurrencyDescription(LocaleDictionary.getConstantValue(configuredCurrency
					.getCurrencyDescription()));
			// Example: a reply of [USD configured, EUR not configured] leaves USD in the grid list
			// and maps "EUR" to the EUR DTO for the combo box; a repeated unconfigured code keeps
			// only the later DTO.
			if (configuredCurrency.isConfigured()) {
				configuredCurrencyList.add(configuredCurrency);
			} else {
				currencyMap.put(configuredCurrency.getCurrencyCode(), configuredCurrency);
			}
		}
		view.setSupportedCurrencies(currencyMap);
		view.setValueToGrid(configuredCurrencyList);
	}

	@Override
	public void injectEvents(EventBus eventBus) {
		// Must run before either handler below can receive events from the bus.
		eventBinder.bindEventHandlers(this, eventBus);
	}

	/**
	 * Handler for removing a currency from grid and marking it as non configured in DB.
	 * 
	 * @param removeConfiguredCurrencyEvent {@link RemoveConfiguredCurrencyEvent}
	 */
	@EventHandler
	public void handleRemovingConfiguredCurrencyEvent(RemoveConfiguredCurrencyEvent removeConfiguredCurrencyEvent) {
		// Both handlers ignore a null event and do nothing while the view reports itself invalid.
		if (null != removeConfiguredCurrencyEvent && view.isValid()) {
			// Final so the dialog listener can capture it: the rows sent are those selected when
			// the event arrived, not when OK is clicked.
			final List<SupportedCurrencyDTO> selectedCurrencies = view.getSelectedCurrencies();
			if (CollectionUtil.isEmpty(selectedCurrencies)) {
				DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
						LocaleDictionary.getMessageValue("please_some_configured_currency_to_delete"), DialogIcon.ERROR);
			} else {
				final ConfirmationDialog conDialog = DialogUtil.showConfirmationDialog(
						LocaleDictionary.getConstantValue("confirmation"),
						LocaleDictionary.getMessageValue("delete_selected_currency_message"), false, DialogIcon.QUESTION_MARK);
				conDialog.setDialogListener(new DialogAdapter() {

					@Override
					public void onOkClick() {
						// The reply updates the grid with the server's full currency list, not
						// just the removed rows.
						rpcService.markCurrenciesToBeNonConfigured(selectedCurrencies,
								new AsyncCallback<List<SupportedCurrencyDTO>>() {
									@Override
									public void onFailure(Throwable caught) {
										DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"),
												caught.getMessage(), DialogIcon.ERROR);
									}

									@Override
									public void onSuccess(List<SupportedCurrencyDTO> result) {
										if (!CollectionUtil.isEmpty(result)) {
											configuredCurrencyList.clear();
											currencyMap.clear();
											// The combo box is emptied through the view before the
											// rebuild hands it the new map of unconfigured
											// currencies.
											view.clearSupportedCurrenciesCombobox();
											setCurrencyDetailsForGridAndComboBox(result);
										} else {
											// An empty reply empties the grid but leaves the combo
											// box entries in place.
											view.setValueToGrid(new ArrayList<SupportedCurrencyDTO>());
										}

										view.refreshGrid(true);

									}
								});
						// The dialog closes right after the call is sent, without waiting for the
						// server's reply.
						conDialog.hide();
					}

					@Override
					public void onCloseClick() {
						// Closing or cancelling only hides the dialog, and no server call is made.
						conDialog.hide();
					}

					@Override
					public void onCancelClick() {
						conDialog.hide();
					}

				});

			}
		}
	}

	/**
	 * Handler for Add a currency in grid.
	 * 
	 * @param addCurrencyConfigEvent {@link AddCurrencyConfigEvent}
	 */
	@EventHandler
	public void handleAddCurrencyConfigEvent(AddCurrencyConfigEvent addCurrencyConfigEvent) {
		if (null != addCurrencyConfigEvent && view.isValid()) {
			// The blank row is only added in the view; nothing reaches the server here.
			view.addNewCurrencyConfig(createNewCurrencyDTO());
		}

	}

	/**
	 * Creates the new {@link SupportedCurrencyDTO} for new supported currency.
	 * 
	 * @return {@link SupportedCurrencyDTO}
	 */
	private SupportedCurrencyDTO createNewCurrencyDTO() {
		SupportedCurrencyDTO currencyDTO = new SupportedCurrencyDTO();
		// The new flag and a random identifier let the row be told apart before it has a code;
		// code and description start as empty strings, not null.
		currencyDTO.setNew(true);
		currencyDTO.setIdentifier(String.valueOf(RandomIdGenerator.getIdentifier()));
		currencyDTO.setCurrencyCode("");
		currencyDTO.setCurrencyDescription("");
		currencyDTO.setSelected(false);
		return currencyDTO;
	}

	/**
	 * Get the supported currencies. Currently always returns null.
	 * 
	 * @return {@link Map}
	 */
	public Map<String, String> getSupportedCurrencies() {
		return null;
	}

	/**
	 * Updates currency configuration details to DB.
	 * 
	 * @param currencyToBeMarkedConfigured {@link SupportedCurrencyDTO}
	 * @param currencyToBeUnMarkConfigured {@link SupportedCurrencyDTO}
	 */
	public void updateValuesToDb(SupportedCurrencyDTO currencyToBeMarkedConfigured,
			SupportedCurrencyDTO currencyToBeUnMarkConfigured) {

		// Both arguments go to the server as given, and the returned full list is handled the same
		// way as after a remove.
		rpcService.updateCurrencyConfigToDB(currencyToBeMarkedConfigured, currencyToBeUnMarkConfigured,
				new AsyncCallback<List<SupportedCurrencyDTO>>() {

					@Override
					public void onFailure(Throwable caught) {
						DialogUtil.showMessageDialog(LocaleDictionary.getConstantValue("error_title"), caught.getMessage(),
								DialogIcon.ERROR);
						// After a failure the full list is reloaded, so the grid goes back to the
						// stored state and any local edits disappear from view.
						getSupportedCurrenciesFromDB();
					}

					@Override
					public void onSuccess(List<SupportedCurrencyDTO> result) {
						if (!CollectionUtil.isEmpty(result)) {
							configuredCurrencyList.clear();
							currencyMap.clear();
							view.clearSupportedCurrenciesCombobox();
							setCurrencyDetailsForGridAndComboBox(result);
						} else {
							view.setValueToGrid(new ArrayList<SupportedCurrencyDTO>());
						}
						view.refreshGrid(true);

					}
				});

	}

}
