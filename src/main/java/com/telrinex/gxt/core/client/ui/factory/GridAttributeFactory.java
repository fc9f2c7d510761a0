package com.telrinex.gxt.core.client.ui.factory;

import com.telrinex.gxt.core.client.constant.PropertyAccessModel;
import com.telrinex.gxt.core.client.ui.service.columnConfig.ColumnConfigService;
import com.telrinex.gxt.core.client.ui.service.columnConfig.impl.BatchInstanceColumnConfigService;
import com.telrinex.gxt.core.client.ui.service.columnConfig.impl.BatchListAssignedColumnConfigService;
import com.telrinex.gxt.core.client.ui.service.columnConfig.impl.BatchListValidationColumnConfigService;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the column-config service of each grid model, one instance a model, and remembers the one handed out
 * last (the grid being built or shown).
 */
public final class GridAttributeFactory {

	/**
	 * Service of each model handed out so far.
	 */
	private static final Map<PropertyAccessModel, ColumnConfigService<?>> SERVICES = new HashMap<PropertyAccessModel, ColumnConfigService<?>>();

	/**
	 * Service handed out last.
	 */
	private static ColumnConfigService<?> currentColumnConfigService;

	private GridAttributeFactory() {
	}

	/**
	 * @param model {@link PropertyAccessModel} the grid's model
	 * @return {@link ColumnConfigService} its column-config service, or null for a model without one
	 */
	public static ColumnConfigService<?> getColConfigService(final PropertyAccessModel model) {
		ColumnConfigService<?> service = SERVICES.get(model);
		if (null == service) {
			switch (model) {
				case BATCH_LIST:
				case BATCH_LIST_VALIDATION:
					service = new BatchListValidationColumnConfigService();
					break;
				case BATCH_LIST_ASSIGNED:
					service = new BatchListAssignedColumnConfigService();
					break;
				case BATCH_INSTANCE:
					service = new BatchInstanceColumnConfigService();
					break;
				default:
					break;
			}
			SERVICES.put(model, service);
		}
		currentColumnConfigService = service;
		return service;
	}

	/**
	 * @return {@link ColumnConfigService} the service handed out last, or null
	 */
	public static ColumnConfigService<?> getCurrentColumnConfigService() {
		return currentColumnConfigService;
	}
}
