/*
 * Calls three GWT RPC service implementations directly, after init gives each one the servlet
 * context of an embedded webapp that is started once for the whole class. startWebapp inserts four
 * batch instances of the fixture's batch class, each with its own name, status and priority, and
 * assigns one of them to a user; stopWebapp removes the fixture and stops the webapp. Every grid
 * query goes through loadConfig, which adds a contains filter on the fixture's batch class name.
 * The currency test writes its own rows with codes XTA to XTC and checks the outcome with SQL.
 */
package com.telrinex.gxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telrinex.dcma.EmbeddedWebapp;
import com.telrinex.dcma.core.common.TelrinexLicenseAspectUtil;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.gxt.batchinstance.server.BatchInstanceManagementServiceImpl;
import com.telrinex.gxt.core.shared.dto.BatchInstanceDTO;
import com.telrinex.gxt.core.shared.dto.DataFilter;
import com.telrinex.gxt.core.shared.dto.SupportedCurrencyDTO;
import com.telrinex.gxt.core.shared.exception.UIException;
import com.telrinex.gxt.home.server.BatchListServiceImpl;
import com.telrinex.gxt.systemconfig.server.SystemConfigServiceImpl;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.SortInfoBean;
import com.sencha.gxt.data.shared.loader.FilterConfigBean;
import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfig;
import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfigBean;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.GenericServlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The RPC services of the batch list and batch instance grids and of the system configuration, as the
 * webapp (web.xml in embedded Jetty) makes them, over batch instances and currencies in the database.
 */
public class BatchAndSystemConfigServicesTest {

	/**
	 * Shared by all tests and set only in startWebapp.
	 */
	private static EmbeddedWebapp webapp;

	private static BatchFixture batch;

	/**
	 * Read from the database, because the grid filters on the class name, not the class id.
	 */
	private static String batchClassName;

	@BeforeClass
	public static void startWebapp() throws Exception {
		webapp = new EmbeddedWebapp();
		webapp.start();
		batch = new BatchFixture(webapp.getContext());
		batchClassName = batch.getJdbc().queryForObject("SELECT batch_class_name FROM batch_class WHERE id = ?", String.class,
				batch.getBatchClassId());
		// Four instances: "Invoices March" and "Orders" are READY_FOR_REVIEW with priorities 2 and
		// 5, "Invoices April" is READY_FOR_VALIDATION and "Invoices May" is FINISHED. Three of the
		// names contain "Invoices".
		batchInstance("R1", "Invoices March", "READY_FOR_REVIEW", 2);
		final String assigned = batchInstance("R2", "Orders", "READY_FOR_REVIEW", 5);
		batchInstance("V1", "Invoices April", "READY_FOR_VALIDATION", 1);
		batchInstance("F1", "Invoices May", "FINISHED", 1);
		// Assigns "Orders" to the same user that the overridden getUserName below returns, so the
		// assigned-instances query can find it.
		batch.insert("batch_instance_users", "batch_instance_id", assigned, "user_name", "alice");
	}

	@AfterClass
	public static void stopWebapp() throws Exception {
		batch.remove();
		webapp.stop();
	}

	@Test
	public void batchListPagesSortsFiltersAndAssigns() throws Exception {
		// The anonymous subclass fixes the user name, so the service needs no signed-in session.
		final BatchListServiceImpl service = init(new BatchListServiceImpl() {

			@Override
			public String getUserName() {
				return "alice";
			}
		});
		// A page of one row, sorted by batch name descending: of "Orders" and "Invoices March",
		// "Orders" comes first.
		final FilterPagingLoadConfig firstPage = loadConfig(0, 1, "batchName", SortDir.DESC);
		final PagingLoadResult<BatchInstanceDTO> review = service.getBatchInstanceDTOs(status("9"), firstPage);
		// The total counts both matching rows, even though the page holds only one.
		assertEquals(2, review.getTotalLength());
		assertEquals(1, review.getData().size());
		assertEquals("Orders", review.getData().get(0).getBatchName());
		assertEquals(batchClassName, review.getData().get(0).getBatchClassName());
		assertEquals("READY_FOR_REVIEW", review.getData().get(0).getStatus());

		final FilterPagingLoadConfig namedInvoices = loadConfig(0, 10, null, null);
		// The lower-case value "invoices" still finds the capitalised names, as the assertions
		// below expect.
		namedInvoices.getFilters().add(filter("batchName", "invoices"));
		assertNames(Arrays.asList("Invoices March"), service.getBatchInstanceDTOs(status("9"), namedInvoices));
		assertNames(Arrays.asList("Invoices April"), service.getBatchInstanceDTOs(status("10"), namedInvoices));

		// Only the instance assigned to the user in startWebapp is expected.
		final PagingLoadResult<BatchInstanceDTO> assigned = service.getAssignedBatchInstances(status("19"), loadConfig(0, 10, null, null), true);
		assertNames(Arrays.asList("Orders"), assigned);
	}

	@Test
	public void batchInstanceGridSearchesEveryStatus() throws Exception {
		final BatchInstanceManagementServiceImpl service = init(new BatchInstanceManagementServiceImpl());
		// Under this status value, instances of all three statuses come back, as the next
		// assertion expects.
		final List<DataFilter> allStatuses = status("-1");
		// Sorted ascending by name, the three "Invoices" instances come as April, March, May.
		assertNames(Arrays.asList("Invoices April", "Invoices March", "Invoices May"),
				service.getBatchInstanceDTOs(allStatuses, loadConfig(0, 10, "batchName", SortDir.ASC), true, "invoices"));

		final FilterPagingLoadConfig finished = loadConfig(0, 10, null, null);
		// A contains filter "fin" on the status column leaves only the FINISHED instance.
		finished.getFilters().add(filter("status", "fin"));
		assertNames(Arrays.asList("Invoices May"), service.getBatchInstanceDTOs(allStatuses, finished, true, ""));
		// the column filters left out: the search text alone (the fixture's identifiers)
		assertEquals(4, service.getBatchInstanceDTOs(allStatuses, finished, false, batch.getBatchInstanceIdentifier()).getTotalLength());
	}

	@Test
	public void currencyGridSavesToTheDatabaseAndLicenceIsRefused() throws Exception {
		final SystemConfigServiceImpl service = init(new SystemConfigServiceImpl());
		final JdbcTemplate jdbc = batch.getJdbc();
		// Removes rows left over from an earlier run, so the inserts below do not repeat a code.
		jdbc.update("DELETE FROM supported_currency_codes WHERE currency_code IN ('XTA', 'XTB', 'XTC')");
		// At the start only XTA is configured; XTB and XTC are not.
		batch.insert("supported_currency_codes", "currency_code", "XTA", "currency_description", "Test A", "is_configured", true);
		batch.insert("supported_currency_codes", "currency_code", "XTB", "currency_description", "Test B", "is_configured", false);
		batch.insert("supported_currency_codes", "currency_code", "XTC", "currency_description", "Test C", "is_configured", false);

		// the grid's row XTA takes the code XTB; a new row takes XTC
		service.updateCurrencyConfigToDB(currency(service, "XTB"), currency(service, "XTA"));
		// With null as the second argument, XTC is saved as a new configured row. After the call
		// above, XTA's row carries code XTB, so the configured test codes are XTB and XTC.
		service.updateCurrencyConfigToDB(currency(service, "XTC"), null);
		assertEquals(Arrays.asList("XTB", "XTC"), jdbc.queryForList(
				"SELECT currency_code FROM supported_currency_codes WHERE is_configured AND currency_code LIKE 'XT_' ORDER BY currency_code",
				String.class));

		// The returned list already shows XTB as not configured, while XTC is left as it was.
		final List<SupportedCurrencyDTO> after = service.markCurrenciesToBeNonConfigured(Collections.singletonList(currency(service, "XTB")));
		assertFalse(find(after, "XTB").isConfigured());
		assertTrue(find(after, "XTC").isConfigured());

		// getLicenseDetails must throw a UIException carrying the LICENSE_REFUSED message;
		// reaching fail means it did not.
		try {
			service.getLicenseDetails();
			fail("the licence check refuses");
		} catch (final UIException refusal) {
			assertEquals(TelrinexLicenseAspectUtil.LICENSE_REFUSED, refusal.getMessage());
		}
	}

	/**
	 * The identifier is the fixture's identifier plus a suffix, so all four instances share the
	 * fixture's prefix; the test that searches by that identifier counts on this. Creation and
	 * modification times are the same.
	 */
	private static String batchInstance(final String name, final String batchName, final String status, final int priority) {
		final String identifier = batch.getBatchInstanceIdentifier() + "-" + name;
		final Timestamp now = new Timestamp(System.currentTimeMillis());
		batch.insert("batch_instance", "identifier", identifier, "batch_class_id", batch.getBatchClassId(), "batch_name", batchName,
				"batch_status", status, "batch_priority", priority, "creation_date", now, "last_modified", now);
		return identifier;
	}

	/**
	 * The page's load config, narrowed to the fixture's batch class (other tests' batch instances share the database).
	 */
	private static FilterPagingLoadConfig loadConfig(final int offset, final int limit, final String sortField, final SortDir sortDir) {
		// Every config carries the batch class filter, so batch instances written by other tests
		// in the same database are not counted.
		final FilterPagingLoadConfig loadConfig = new FilterPagingLoadConfigBean();
		loadConfig.setOffset(offset);
		loadConfig.setLimit(limit);
		// Wrapped in an ArrayList because tests add more filters through getFilters(); a singleton
		// list would refuse the add.
		loadConfig.setFilters(new ArrayList<>(Collections.singletonList(filter("batchClassName", batchClassName))));
		if (null != sortField) {
			// Sort info is set only when a field is given; otherwise the service's own order
			// applies.
			loadConfig.setSortInfo(new ArrayList<>(Collections.singletonList(new SortInfoBean(sortField, sortDir))));
		}
		return loadConfig;
	}

	private static FilterConfigBean filter(final String field, final String value) {
		final FilterConfigBean filter = new FilterConfigBean();
		filter.setField(field);
		// Every filter is a string filter that compares with "contains".
		filter.setType("string");
		filter.setComparison("contains");
		filter.setValue(value);
		return filter;
	}

	private static List<DataFilter> status(final String status) {
		// A status filter, plus empty filters for name and identifier.
		return Arrays.asList(new DataFilter("status", status), new DataFilter("name", ""), new DataFilter("identifier", ""));
	}

	/**
	 * Compares in order, so the check covers sorting as well as content.
	 */
	private static void assertNames(final List<String> names, final PagingLoadResult<BatchInstanceDTO> page) {
		final List<String> found = new ArrayList<String>();
		for (final BatchInstanceDTO row : page.getData()) {
			found.add(row.getBatchName());
		}
		assertEquals(names, found);
	}

	/**
	 * Reads the full list from the service on every call, so the DTO shows the latest saved state.
	 */
	private static SupportedCurrencyDTO currency(final SystemConfigServiceImpl service, final String code) {
		return find(service.getAllSupportedCurrencyDtos(), code);
	}

	private static SupportedCurrencyDTO find(final List<SupportedCurrencyDTO> currencies, final String code) {
		for (final SupportedCurrencyDTO currency : currencies) {
			if (code.equals(currency.getCurrencyCode())) {
				return currency;
			}
		}
		// Fails the test with the missing code as its message.
		throw new AssertionError(code);
	}

	/**
	 * Initialises the service servlet in the webapp's servlet context, where it finds the application's beans.
	 */
	private static <S extends GenericServlet> S init(final S servlet) throws Exception {
		// The embedded webapp's servlet context, where the servlet finds the application's beans.
		final ServletContext context = webapp.getContext().getServletContext();
		// A minimal ServletConfig with just a name and the context, and no init parameters.
		servlet.init(new ServletConfig() {

			@Override
			public String getServletName() {
				return servlet.getClass().getSimpleName();
			}

			@Override
			public ServletContext getServletContext() {
				return context;
			}

			@Override
			public String getInitParameter(final String name) {
				return null;
			}

			@Override
			public Enumeration<String> getInitParameterNames() {
				return Collections.emptyEnumeration();
			}
		});
		return servlet;
	}
}
