/*
 * Tests the data access configuration services against the shared Spring context from
 * AbstractDaContextTest, one service rule per test. Every test builds its keys from
 * System.nanoTime so rows left in the shared database by other runs cannot match, and it deletes
 * what it created. Most calls go through the services' own transactions; inTransaction wraps a
 * direct DAO call, an HQL delete and the deletes of saved entities.
 */
package com.telrinex.dcma.da;

import static org.junit.Assert.*;

import com.telrinex.dcma.core.common.Resource;
import com.telrinex.dcma.core.common.ServiceType;
import com.telrinex.dcma.da.dao.CurrencyExchangeRatesDao;
import com.telrinex.dcma.da.domain.*;
import com.telrinex.dcma.da.service.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The configuration services of the data access layer, one rule each, through the services' own transactions.
 */
public class ConfigurationServicesTest extends AbstractDaContextTest {

	@Test
	public void exchangeRateIsKnownOnlyForTheStoredDirectionOfAPair() {
		// Two separate nanoTime calls give the two codes different suffixes.
		final String oldCode = "O" + System.nanoTime();
		final String newCode = "N" + System.nanoTime();
		final SupportedCurrencyCodesService currencies = bean(SupportedCurrencyCodesService.class);
		currencies.insertSupportedCurrency(Map.of(oldCode, "old", newCode, "new"));
		// Only the old currency is marked, so only it is returned by getConfiguredCurrencyById
		// below.
		currencies.markCurrenciesToBeConfigured(Collections.singleton(oldCode));
		final List<SupportedCurrencyCodes> all = currencies.getAllSupportedCurrencies();
		final SupportedCurrencyCodes oldCurrency = all.stream().filter(c -> oldCode.equals(c.getCurrencyCode())).findFirst().get();
		final SupportedCurrencyCodes newCurrency = all.stream().filter(c -> newCode.equals(c.getCurrencyCode())).findFirst().get();
		assertNotNull(currencies.getConfiguredCurrencyById((int) oldCurrency.getId()));
		assertNull(currencies.getConfiguredCurrencyById((int) newCurrency.getId()));
		final CurrencyExchangeRatesService rates = bean(CurrencyExchangeRatesService.class);
		rates.setExchangeRates((int) oldCurrency.getId(), (int) newCurrency.getId(), 0.5);
		// The second call for the same pair replaces the first rate, so 0.92 is read back, not
		// 0.5.
		rates.setExchangeRates((int) oldCurrency.getId(), (int) newCurrency.getId(), 0.92);
		assertEquals(0.92, rate(oldCurrency, newCurrency), 0);
		// The rate is stored for one direction only; the reverse pair reads as -1.
		assertEquals(-1, rate(newCurrency, oldCurrency), 0);
		// The rate rows refer to the currencies, so they are deleted first and the currencies
		// after.
		inTransaction(session -> session.createQuery("delete from CurrencyExchangeRates where oldCurrencyCode = :old")
				.setParameter("old", oldCurrency).executeUpdate());
		delete(oldCurrency, newCurrency);
	}

	@Test
	public void fieldTrainingIsKeptOncePerBatchDocumentAndField() {
		final String batch = "BI" + System.nanoTime();
		final FieldTrainingService service = bean(FieldTrainingService.class);
		service.saveOrUpdateFieldTraining(training(batch, "100"));
		final long id = service.getFieldTraining(batch, "DOC1", "Amount").getId();
		// Same batch, document and field as the first save, so the existing row is updated and
		// keeps its id.
		service.saveOrUpdateFieldTraining(training(batch, "250"));
		final List<FieldTraining> trainings = service.getFieldTrainings(batch);
		assertEquals(1, trainings.size());
		assertEquals(id, trainings.get(0).getId());
		assertEquals("250", trainings.get(0).getValue());
		service.deleteFieldTrainings(trainings);
		// After deletion, a lookup by batch, document and field gives null.
		assertNull(service.getFieldTraining(batch, "DOC1", "Amount"));
	}

	@Test
	public void superAdminsGetEveryResourceAndOtherRolesTheirOwn() {
		final String role = "role" + System.nanoTime();
		final ResourceAuthorizerService service = bean(ResourceAuthorizerService.class);
		final ResourceAuthorizer reporting = reporting(role);
		service.save(reporting);
		// A second identical row for the same role and resource.
		service.save(reporting(role));
		// Because "admins" is also passed as a super-admin role, every Resource is returned, in
		// declaration order.
		assertEquals(Arrays.asList(Resource.values()), service.getAllocatedResources(Arrays.asList(role, "admins"),
				Collections.singleton("admins")));
		// Without a super-admin role, the role gets its own resource once, although two rows hold
		// it.
		assertEquals(Collections.singletonList(Resource.REPORTING), service.getAllocatedResources(Collections.singleton(role),
				Collections.singleton("admins")));
		service.remove(reporting);
		// The test expects null, not an empty list, when the role has nothing allocated and no
		// super-admin roles are given.
		assertNull(service.getAllocatedResources(Collections.singleton(role), Collections.<String> emptySet()));
	}

	@Test
	public void failoverServicesAreFoundPerServerAndType() {
		// The failover service rows point at this server, so it is saved first and deleted last.
		final ServerRegistry server = save(new ServerRegistry());
		final FailoverServicesService service = bean(FailoverServicesService.class);
		final FailoverServices mail = new FailoverServices();
		mail.setServerRegId(server);
		mail.setServiceType(ServiceType.EMAIL_IMPORT);
		service.createFailoverService(mail);
		assertEquals(1, service.findByServerId(server).size());
		assertEquals(mail.getId(), service.findByServerIdType(server, ServiceType.EMAIL_IMPORT).getId());
		// A type with no entry for the server gives null.
		assertNull(service.findByServerIdType(server, ServiceType.ETL_SERVICE));
		mail.setServiceType(ServiceType.ETL_SERVICE);
		// After the update, the same row is found under its new type.
		service.updateFailoverService(mail);
		assertNotNull(service.findByServerIdType(server, ServiceType.ETL_SERVICE));
		service.removeFailoverService(mail);
		assertTrue(service.findByServerId(server).isEmpty());
		delete(server);
	}

	@Test
	public void purchaseOrderLinesAreFoundByNumberAndFilters() {
		final String number = "PO" + System.nanoTime();
		final POConfiguration line = new POConfiguration();
		line.setPoNumber(number);
		save(line);
		final POConfigurationService service = bean(POConfigurationService.class);
		// The line itself serves as the search example; its PO number is unique to this run.
		assertEquals(1, service.getListOfPo(line).size());
		final Map<String, Object> filter = new HashMap<String, Object>();
		filter.put("po_number", number);
		// A filter key with a null value must not exclude the line; the lookup below still finds
		// it by po_number.
		filter.put("ignoredWithoutValue", null);
		assertEquals(line.getId(), service.findFilteredLineItem(filter).get(0).getId());
		delete(line);
	}

	@Test
	public void webScannerUserHasOneEntryWhileScanning() {
		final String name = "scanner" + System.nanoTime();
		final WebScannerUsersService service = bean(WebScannerUsersService.class);
		final WebScannerUsers user = new WebScannerUsers();
		user.setUsername(name);
		user.setSessionID("S1");
		assertTrue(service.insertUserEntry(user));
		final WebScannerUsers duplicate = new WebScannerUsers();
		duplicate.setUsername(name);
		// A second entry for the same user name is refused.
		assertFalse(service.insertUserEntry(duplicate));
		final WebScannerUsers stored = service.getUserEntry(name);
		assertEquals("S1", stored.getSessionID());
		// The test never sets lastModified, so it is set when the entry is stored.
		assertNotNull(stored.getLastModified());
		assertTrue(service.updateUserEntry(stored));
		assertTrue(service.removeUserEntry(name));
		// Removing a user name that is no longer stored returns false.
		assertFalse(service.removeUserEntry(name));
		// A null entry is refused with false rather than an exception.
		assertFalse(service.insertUserEntry(null));
	}

	/**
	 * Builds an unsaved authorizer giving the role the REPORTING resource; the setter is called
	 * setResouce.
	 */
	private static ResourceAuthorizer reporting(final String role) {
		final ResourceAuthorizer reporting = new ResourceAuthorizer();
		reporting.setUserRole(role);
		reporting.setResouce(Resource.REPORTING);
		return reporting;
	}

	/**
	 * Builds an unsaved pair as the lookup key; the DAO is called inside a transaction so it has a
	 * current session.
	 */
	private static double rate(final SupportedCurrencyCodes oldCurrency, final SupportedCurrencyCodes newCurrency) {
		final CurrencyExchangeRates pair = new CurrencyExchangeRates();
		pair.setOldCurrencyCode(oldCurrency);
		pair.setNewCurrencyCode(newCurrency);
		return inTransaction(session -> bean(CurrencyExchangeRatesDao.class).getExchangeRate(pair));
	}

	/**
	 * The document and field are fixed to DOC1 and Amount, so calls with the same batch hit the
	 * same training row.
	 */
	private static FieldTraining training(final String batch, final String value) {
		final FieldTraining training = new FieldTraining();
		training.setBatchInstanceName(batch);
		training.setDocId("DOC1");
		training.setFieldTypeName("Amount");
		training.setValue(value);
		return training;
	}
}
