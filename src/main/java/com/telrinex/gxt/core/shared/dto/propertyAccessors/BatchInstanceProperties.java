/*
 * Gives the GXT grids over BatchInstanceDTO a key provider and typed value providers for each
 * shown column, all implemented by GWT's generator for PropertyAccess. The one implementation is
 * made lazily and reached through getProperties.
 */
package com.telrinex.gxt.core.shared.dto.propertyAccessors;

import com.telrinex.gxt.core.shared.dto.BatchInstanceDTO;
import com.google.gwt.core.client.GWT;
import com.google.gwt.editor.client.Editor.Path;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.PropertyAccess;

/**
 * Value providers of the columns of the batch grids over {@link BatchInstanceDTO}.
 */
public interface BatchInstanceProperties extends PropertyAccess<BatchInstanceDTO> {

	/**
	 * @return {@link BatchInstanceProperties} the one instance
	 */
	static BatchInstanceProperties getProperties() {
		// Reading Holder.PROPERTIES loads Holder on the first call, so GWT.create runs once, and
		// only when a grid first needs the providers.
		return Holder.PROPERTIES;
	}

	/**
	 * Holds the instance, made once.
	 */
	final class Holder {

		private static final BatchInstanceProperties PROPERTIES = GWT.create(BatchInstanceProperties.class);

		private Holder() {
		}
	}

	@Path("id")
	ModelKeyProvider<BatchInstanceDTO> id();

	ValueProvider<BatchInstanceDTO, Integer> priority();

	ValueProvider<BatchInstanceDTO, String> batchIdentifier();

	ValueProvider<BatchInstanceDTO, String> batchClassName();

	ValueProvider<BatchInstanceDTO, String> batchName();

	ValueProvider<BatchInstanceDTO, String> importedOn();

	ValueProvider<BatchInstanceDTO, String> uploadedOn();

	ValueProvider<BatchInstanceDTO, String> status();

	ValueProvider<BatchInstanceDTO, String> note();

	ValueProvider<BatchInstanceDTO, String> customColumn1();

	ValueProvider<BatchInstanceDTO, String> customColumn2();

	ValueProvider<BatchInstanceDTO, String> customColumn3();

	ValueProvider<BatchInstanceDTO, String> customColumn4();
}
