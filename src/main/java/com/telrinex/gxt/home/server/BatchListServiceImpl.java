/*
 * Serves the batch list screen's RPC calls from the batch instance service bean, which is looked
 * up again on every call. The two grid calls turn the data filters into a list of statuses with
 * getStatuses, then hand that list, the filters and the paging config to
 * BatchInstanceGridUtil.getPage. The assigned call also passes the signed-in user's name as the
 * last argument. The chart call counts review and validation batches by creation day over the last
 * seven days, and isBatchLocked looks one batch up by identifier. No state is kept between calls
 * beyond constants and the logger.
 */
package com.telrinex.gxt.home.server;

import com.telrinex.dcma.core.common.BatchInstanceStatus;
import com.telrinex.dcma.da.domain.BatchInstance;
import com.telrinex.dcma.da.service.BatchInstanceService;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.telrinex.gxt.core.server.DCMARemoteServiceServlet;
import com.telrinex.gxt.core.server.util.BatchInstanceGridUtil;
import com.telrinex.gxt.core.shared.SubCategorisedData;
import com.telrinex.gxt.core.shared.dto.BatchInstanceDTO;
import com.telrinex.gxt.core.shared.dto.DataFilter;
import com.telrinex.gxt.home.client.BatchListService;
import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfig;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The batch list's RPC service: pages of the batch instances waiting for review (status filter "9"), for validation
 * ("10"), or for either and assigned to the signed-in user ("19"), from the database.
 */
@SuppressWarnings("serial")
public class BatchListServiceImpl extends DCMARemoteServiceServlet implements BatchListService {

	/**
	 * Status filter of the review list.
	 */
	private static final String REVIEW = "9";

	/**
	 * Status filter of the validation list.
	 */
	private static final String VALIDATION = "10";

	/**
	 * Days of the stacked chart.
	 */
	private static final int CHART_DAYS = 7;

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(BatchListServiceImpl.class);

	/**
	 * The last argument of getPage stays null here, where the assigned list puts the user name.
	 */
	@Override
	public PagingLoadResult<BatchInstanceDTO> getBatchInstanceDTOs(final List<DataFilter> dataFilters,
			final FilterPagingLoadConfig filterPagingLoadConfig) {
		return BatchInstanceGridUtil.getPage(getSingleBeanOfType(BatchInstanceService.class), getStatuses(dataFilters), dataFilters,
				filterPagingLoadConfig, null, null);
	}

	/**
	 * With display false the call matches getBatchInstanceDTOs. With display true the user name
	 * goes last, and a null name becomes the empty string so that the argument is not null.
	 */
	@Override
	public PagingLoadResult<BatchInstanceDTO> getAssignedBatchInstances(final List<DataFilter> dataFilters,
			final FilterPagingLoadConfig filterPagingLoadConfig, final boolean display) {
		final String userName = getUserName();
		LOGGER.info("Batch instances assigned to ", userName);
		return BatchInstanceGridUtil.getPage(getSingleBeanOfType(BatchInstanceService.class), getStatuses(dataFilters), dataFilters,
				filterPagingLoadConfig, null, display ? (null == userName ? "" : userName) : null);
	}

	@Override
	public List<SubCategorisedData> getBatchListStackedChartData() {
		// The same pattern formats the day buckets and the creation dates, so the two compare as
		// plain strings.
		final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		final List<SubCategorisedData> days = new ArrayList<SubCategorisedData>();
		final Calendar day = Calendar.getInstance();
		// The loop starts at today and inserts each day at index 0 before stepping back one day.
		// With CHART_DAYS 7 the list runs from six days ago up to today, oldest first. Both counts
		// start at 0, so the increment below always finds a number for these two status names.
		for (int index = 0; index < CHART_DAYS; index++) {
			final SubCategorisedData data = new SubCategorisedData(dayFormat.format(day.getTime()));
			data.getSubCategoryCounts().put(BatchInstanceStatus.READY_FOR_REVIEW.name(), 0);
			data.getSubCategoryCounts().put(BatchInstanceStatus.READY_FOR_VALIDATION.name(), 0);
			days.add(0, data);
			day.add(Calendar.DAY_OF_MONTH, -1);
		}
		// An empty filter list makes getStatuses return both statuses, and rows 0 to
		// Integer.MAX_VALUE ask for every matching batch in one call.
		for (final BatchInstance batchInstance : getSingleBeanOfType(BatchInstanceService.class).getBatchInstances(
				getStatuses(Collections.<DataFilter> emptyList()), Collections.<String, String> emptyMap(), null, null, 0,
				Integer.MAX_VALUE, null, true)) {
			// A batch with no creation date gets null and matches no day. Batches older than the
			// seven days match none either and are not counted.
			final String created = null == batchInstance.getCreationDate() ? null : dayFormat.format(batchInstance.getCreationDate());
			for (final SubCategorisedData data : days) {
				if (data.getCategory().equals(created)) {
					// The status name keys one of the two counts seeded above and adds one to it.
					data.getSubCategoryCounts().put(batchInstance.getStatus().name(),
							data.getSubCategoryCounts().get(batchInstance.getStatus().name()) + 1);
				}
			}
		}
		return days;
	}

	@Override
	public Boolean isBatchLocked(final String batchInstanceId) {
		final BatchInstance batchInstance = getSingleBeanOfType(BatchInstanceService.class).getBatchInstanceByIdentifier(batchInstanceId);
		// An unknown identifier gives null here and so false, the same as a batch that exists but
		// is not locked.
		return null != batchInstance && BatchInstanceStatus.LOCKED == batchInstance.getStatus();
	}

	/**
	 * The statuses the status filter lists: review, validation, or (any other, such as "19") both.
	 */
	private static List<BatchInstanceStatus> getStatuses(final List<DataFilter> dataFilters) {
		// Both statuses are the default. Only a "status" filter with "9" or "10" narrows them, and
		// a later such filter replaces an earlier one. For example, filters "10" then "9" give
		// review only, and "19" keeps both.
		List<BatchInstanceStatus> statuses = Arrays.asList(BatchInstanceStatus.READY_FOR_REVIEW, BatchInstanceStatus.READY_FOR_VALIDATION);
		for (final DataFilter dataFilter : dataFilters) {
			if ("status".equals(dataFilter.getName()) && REVIEW.equals(dataFilter.getValue())) {
				statuses = Collections.singletonList(BatchInstanceStatus.READY_FOR_REVIEW);
			} else if ("status".equals(dataFilter.getName()) && VALIDATION.equals(dataFilter.getValue())) {
				statuses = Collections.singletonList(BatchInstanceStatus.READY_FOR_VALIDATION);
			}
		}
		return statuses;
	}
}
