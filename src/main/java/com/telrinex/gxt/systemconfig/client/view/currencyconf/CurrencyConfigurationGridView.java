package com.telrinex.gxt.systemconfig.client.view.currencyconf;

import com.telrinex.gxt.core.client.View;
import com.telrinex.gxt.core.client.i18n.LocaleDictionary;
import com.telrinex.gxt.core.shared.dto.SupportedCurrencyDTO;
import com.telrinex.gxt.core.shared.dto.propertyAccessors.SupportedCurrencyProperties;
import com.telrinex.gxt.systemconfig.client.event.AddCurrencyConfigEvent;
import com.telrinex.gxt.systemconfig.client.event.RemoveConfiguredCurrencyEvent;
import com.telrinex.gxt.systemconfig.client.presenter.currencyconf.CurrencyConfigurationGridPresenter;
import com.google.web.bindery.event.shared.Event;
import com.sencha.gxt.cell.core.client.form.CheckBoxCell;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell.TriggerAction;
import com.sencha.gxt.data.shared.LabelProvider;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.widget.core.client.ContentPanel;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer.VerticalLayoutData;
import com.sencha.gxt.widget.core.client.event.BeforeStartEditEvent;
import com.sencha.gxt.widget.core.client.event.CompleteEditEvent;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.form.SimpleComboBox;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.grid.Grid.GridCell;
import com.sencha.gxt.widget.core.client.grid.editing.GridInlineEditing;
import com.sencha.gxt.widget.core.client.toolbar.ToolBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The grid of configured currencies: a check box to select a row, the currency code (a click picks another of the
 * supported currencies, which replaces it) and its description; "Add" adds an empty row, "Delete" removes the checked
 * ones.
 */
public class CurrencyConfigurationGridView extends View<CurrencyConfigurationGridPresenter> {

	private final ListStore<SupportedCurrencyDTO> store = new ListStore<SupportedCurrencyDTO>(SupportedCurrencyProperties.INSTANCE.identifier());

	private final Grid<SupportedCurrencyDTO> grid;

	private final GridInlineEditing<SupportedCurrencyDTO> editing;

	/**
	 * Codes of the currencies not configured, that a row can take.
	 */
	private final SimpleComboBox<String> currencyCombo = new SimpleComboBox<String>(new LabelProvider<String>() {

		@Override
		public String getLabel(final String item) {
			return item;
		}
	});

	/**
	 * The currencies not configured, by code.
	 */
	private Map<String, SupportedCurrencyDTO> supportedCurrencies = new HashMap<String, SupportedCurrencyDTO>();

	/**
	 * Code of the row being edited, before the edit.
	 */
	private String editedCurrencyCode;

	/**
	 * Makes the tool bar and the grid.
	 */
	public CurrencyConfigurationGridView() {
		store.setAutoCommit(true);
		final ColumnConfig<SupportedCurrencyDTO, Boolean> selected = new ColumnConfig<SupportedCurrencyDTO, Boolean>(
				SupportedCurrencyProperties.INSTANCE.selected(), 40, LocaleDictionary.getConstantValue("label_table_column_select"));
		selected.setCell(new CheckBoxCell());
		final ColumnConfig<SupportedCurrencyDTO, String> code = new ColumnConfig<SupportedCurrencyDTO, String>(
				SupportedCurrencyProperties.INSTANCE.currencyCode(), 120, LocaleDictionary.getConstantValue("currency_code"));
		final ColumnConfig<SupportedCurrencyDTO, String> description = new ColumnConfig<SupportedCurrencyDTO, String>(
				SupportedCurrencyProperties.INSTANCE.displayableCurrencyDescription(), 300,
				LocaleDictionary.getConstantValue("currency_description"));
		final List<ColumnConfig<SupportedCurrencyDTO, ?>> columns = new ArrayList<ColumnConfig<SupportedCurrencyDTO, ?>>();
		columns.add(selected);
		columns.add(code);
		columns.add(description);
		grid = new Grid<SupportedCurrencyDTO>(store, new ColumnModel<SupportedCurrencyDTO>(columns));
		grid.getView().setForceFit(true);
		currencyCombo.setTriggerAction(TriggerAction.ALL);
		currencyCombo.setForceSelection(true);
		editing = new GridInlineEditing<SupportedCurrencyDTO>(grid);
		editing.addEditor(code, currencyCombo);
		editing.addBeforeStartEditHandler(new BeforeStartEditEvent.BeforeStartEditHandler<SupportedCurrencyDTO>() {

			@Override
			public void onBeforeStartEdit(final BeforeStartEditEvent<SupportedCurrencyDTO> event) {
				editedCurrencyCode = store.get(event.getEditCell().getRow()).getCurrencyCode();
			}
		});
		editing.addCompleteEditHandler(new CompleteEditEvent.CompleteEditHandler<SupportedCurrencyDTO>() {

			@Override
			public void onCompleteEdit(final CompleteEditEvent<SupportedCurrencyDTO> event) {
				final SupportedCurrencyDTO row = store.get(event.getEditCell().getRow());
				final SupportedCurrencyDTO chosen = supportedCurrencies.get(row.getCurrencyCode());
				if (null != chosen && !chosen.getCurrencyCode().equals(editedCurrencyCode)) {
					SupportedCurrencyDTO replaced = null;
					if (!row.isNew()) {
						replaced = new SupportedCurrencyDTO();
						replaced.setIdentifier(row.getIdentifier());
						replaced.setCurrencyCode(editedCurrencyCode);
					}
					presenter.updateValuesToDb(chosen, replaced);
				}
			}
		});
		final ToolBar toolBar = new ToolBar();
		toolBar.add(createButton("add", new AddCurrencyConfigEvent()));
		toolBar.add(createButton("delete", new RemoveConfiguredCurrencyEvent()));
		final VerticalLayoutContainer container = new VerticalLayoutContainer();
		container.add(toolBar, new VerticalLayoutData(1, -1));
		container.add(grid, new VerticalLayoutData(1, 1));
		final ContentPanel panel = new ContentPanel();
		panel.setHeadingText(LocaleDictionary.getConstantValue("currency_configuration"));
		panel.setWidget(container);
		initWidget(panel);
	}

	private TextButton createButton(final String textKey, final Event<?> event) {
		final TextButton button = new TextButton(LocaleDictionary.getConstantValue(textKey));
		button.addSelectHandler(new SelectEvent.SelectHandler() {

			@Override
			public void onSelect(final SelectEvent selectEvent) {
				presenter.getController().getEventBus().fireEvent(event);
			}
		});
		return button;
	}

	/**
	 * @param currencies {@link List} the configured currencies, the grid's rows
	 */
	public void setValueToGrid(final List<SupportedCurrencyDTO> currencies) {
		store.replaceAll(currencies);
	}

	/**
	 * @param refresh boolean whether the grid is drawn again
	 */
	public void refreshGrid(final boolean refresh) {
		grid.getView().refresh(refresh);
	}

	/**
	 * @param currencies {@link Map} the currencies not configured, by code: the codes a row can take
	 */
	public void setSupportedCurrencies(final Map<String, SupportedCurrencyDTO> currencies) {
		supportedCurrencies = currencies;
		currencyCombo.getStore().clear();
		for (final String currencyCode : currencies.keySet()) {
			currencyCombo.add(currencyCode);
		}
	}

	/**
	 * Empties the codes a row can take.
	 */
	public void clearSupportedCurrenciesCombobox() {
		currencyCombo.getStore().clear();
	}

	/**
	 * @return boolean whether no cell is being edited
	 */
	public boolean isValid() {
		return !editing.isEditing();
	}

	/**
	 * @return {@link List} the checked rows that are saved (configured)
	 */
	public List<SupportedCurrencyDTO> getSelectedCurrencies() {
		final List<SupportedCurrencyDTO> selectedCurrencies = new ArrayList<SupportedCurrencyDTO>();
		for (final SupportedCurrencyDTO currency : store.getAll()) {
			if (currency.isSelected() && !currency.isNew()) {
				selectedCurrencies.add(currency);
			}
		}
		return selectedCurrencies;
	}

	/**
	 * Adds an empty row at the end and opens its code for editing.
	 * 
	 * @param currency {@link SupportedCurrencyDTO} the new row
	 */
	public void addNewCurrencyConfig(final SupportedCurrencyDTO currency) {
		store.add(currency);
		editing.startEditing(new GridCell(store.size() - 1, 1));
	}
}
