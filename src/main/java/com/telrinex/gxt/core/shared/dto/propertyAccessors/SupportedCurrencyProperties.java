/*
 * Declares the key provider and value providers that the currency grid reads from
 * SupportedCurrencyDTO, all implemented by GWT's generator.
 */
package com.telrinex.gxt.core.shared.dto.propertyAccessors;

import com.telrinex.gxt.core.shared.dto.SupportedCurrencyDTO;
import com.google.gwt.core.client.GWT;
import com.google.gwt.editor.client.Editor.Path;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.PropertyAccess;

/**
 * Value providers of the columns of the currency grid over {@link SupportedCurrencyDTO}.
 */
public interface SupportedCurrencyProperties extends PropertyAccess<SupportedCurrencyDTO> {

	/**
	 * The one instance.
	 */
	SupportedCurrencyProperties INSTANCE = GWT.create(SupportedCurrencyProperties.class);

	/**
	 * Rows are keyed by the DTO's identifier property.
	 */
	@Path("identifier")
	ModelKeyProvider<SupportedCurrencyDTO> identifier();

	/**
	 * Boolean provider, so a check column can read and set whether a currency is selected.
	 */
	ValueProvider<SupportedCurrencyDTO, Boolean> selected();

	ValueProvider<SupportedCurrencyDTO, String> currencyCode();

	ValueProvider<SupportedCurrencyDTO, String> displayableCurrencyDescription();
}
