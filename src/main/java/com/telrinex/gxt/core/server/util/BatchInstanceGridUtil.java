package com.telrinex.gxt.core.server.util;

import com.telrinex.dcma.core.common.BatchInstanceStatus;
import com.telrinex.dcma.da.domain.BatchInstance;
import com.telrinex.dcma.da.service.BatchInstanceService;
import com.telrinex.gxt.core.shared.dto.BatchInstanceDTO;
import com.telrinex.gxt.core.shared.dto.DataFilter;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.SortInfo;
import com.sencha.gxt.data.shared.loader.FilterConfig;
import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfig;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;
import com.sencha.gxt.data.shared.loader.PagingLoadResultBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Pages of batch instances for the batch grids: the grid's page, sort and column filters and the screen's own filters
 * (batch name, identifier) become a query of the batch instance service, its rows {@link BatchInstanceDTO}s.
 */
public final class BatchInstanceGridUtil {

	/**
	 * Property of the batch instance behind each column of the grid.
	 */
	private static final Map<String, String> COLUMN_PROPERTIES = new HashMap<String, String>();

	static {
		COLUMN_PROPERTIES.put("batchIdentifier", "identifier");
		COLUMN_PROPERTIES.put("batchName", "batchName");
		COLUMN_PROPERTIES.put("batchClassName", "batchClass.name");
		COLUMN_PROPERTIES.put("priority", "priority");
		COLUMN_PROPERTIES.put("importedOn", "creationDate");
		COLUMN_PROPERTIES.put("uploadedOn", "lastModified");
		COLUMN_PROPERTIES.put("status", "status");
		// the screen's own filters
		COLUMN_PROPERTIES.put("name", "batchName");
		COLUMN_PROPERTIES.put("identifier", "identifier");
	}

	/**
	 * Name of the status column and filter.
	 */
	private static final String STATUS = "status";

	/**
	 * Format of the dates shown.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

	private BatchInstanceGridUtil() {
	}

	/**
	 * @param batchInstanceService {@link BatchInstanceService} the batch instances
	 * @param statuses {@link List} statuses listed, or null for all
	 * @param dataFilters {@link List} the screen's filters (name, identifier; others are left to the caller)
	 * @param loadConfig {@link FilterPagingLoadConfig} the grid's page, sort and column filters
	 * @param searchText {@link String} text the identifier or batch name contains, or null
	 * @param assignedUser {@link String} user the batch instances are assigned to, or null for any
	 * @return {@link PagingLoadResult} the page
	 */
	public static PagingLoadResult<BatchInstanceDTO> getPage(final BatchInstanceService batchInstanceService,
			final List<BatchInstanceStatus> statuses, final List<DataFilter> dataFilters, final FilterPagingLoadConfig loadConfig,
			final String searchText, final String assignedUser) {
		final Map<String, String> propertyFilters = new LinkedHashMap<String, String>();
		List<BatchInstanceStatus> listedStatuses = statuses;
		final List<FilterConfig> filters = new ArrayList<FilterConfig>();
		if (null != loadConfig.getFilters()) {
			filters.addAll(loadConfig.getFilters());
		}
		for (final FilterConfig filter : filters) {
			if (STATUS.equals(filter.getField())) {
				listedStatuses = statusesContaining(listedStatuses, filter.getValue());
			} else {
				addFilter(propertyFilters, filter.getField(), filter.getValue());
			}
		}
		if (null != dataFilters) {
			for (final DataFilter dataFilter : dataFilters) {
				if (!STATUS.equals(dataFilter.getName())) {
					addFilter(propertyFilters, dataFilter.getName(), dataFilter.getValue());
				}
			}
		}
		String sortProperty = null;
		boolean ascending = true;
		if (null != loadConfig.getSortInfo() && !loadConfig.getSortInfo().isEmpty()) {
			final SortInfo sortInfo = loadConfig.getSortInfo().get(0);
			sortProperty = COLUMN_PROPERTIES.get(sortInfo.getSortField());
			ascending = SortDir.DESC != sortInfo.getSortDir();
		}
		final int total = batchInstanceService.getBatchInstanceCount(listedStatuses, propertyFilters, searchText, assignedUser);
		final List<BatchInstanceDTO> rows = new ArrayList<BatchInstanceDTO>();
		for (final BatchInstance batchInstance : batchInstanceService.getBatchInstances(listedStatuses, propertyFilters, searchText,
				assignedUser, loadConfig.getOffset(), loadConfig.getLimit(), sortProperty, ascending)) {
			rows.add(toDTO(batchInstance));
		}
		return new PagingLoadResultBean<BatchInstanceDTO>(rows, total, loadConfig.getOffset());
	}

	private static void addFilter(final Map<String, String> propertyFilters, final String field, final String value) {
		final String property = COLUMN_PROPERTIES.get(field);
		if (null != property && null != value && !value.trim().isEmpty()) {
			propertyFilters.put(property, value.trim());
		}
	}

	/**
	 * The statuses (of the given ones, or of all when null) whose name contains the text, case ignored.
	 */
	private static List<BatchInstanceStatus> statusesContaining(final List<BatchInstanceStatus> statuses, final String text) {
		final List<BatchInstanceStatus> matching = new ArrayList<BatchInstanceStatus>();
		for (final BatchInstanceStatus status : BatchInstanceStatus.values()) {
			if ((null == statuses || statuses.contains(status))
					&& status.name().toLowerCase(Locale.ROOT).contains(null == text ? "" : text.trim().toLowerCase(Locale.ROOT))) {
				matching.add(status);
			}
		}
		return matching;
	}

	/**
	 * @param batchInstance {@link BatchInstance} a batch instance
	 * @return {@link BatchInstanceDTO} its row
	 */
	public static BatchInstanceDTO toDTO(final BatchInstance batchInstance) {
		final BatchInstanceDTO dto = new BatchInstanceDTO();
		dto.setId(String.valueOf(batchInstance.getId()));
		dto.setBatchIdentifier(batchInstance.getIdentifier());
		dto.setBatchName(batchInstance.getBatchName());
		dto.setBatchClassName(null == batchInstance.getBatchClass() ? null : batchInstance.getBatchClass().getName());
		dto.setPriority(batchInstance.getPriority());
		dto.setImportedOn(format(batchInstance.getCreationDate()));
		dto.setUploadedOn(format(batchInstance.getLastModified()));
		dto.setStatus(null == batchInstance.getStatus() ? null : batchInstance.getStatus().name());
		return dto;
	}

	private static String format(final Date date) {
		return null == date ? null : new SimpleDateFormat(DATE_FORMAT).format(date);
	}
}
