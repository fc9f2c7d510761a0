/*
 * Tests the scheduled exchange-rate refresh end to end against a local ExchangeRateStandIn that
 * serves one USD to EUR rate. The application context is started with its refresh pointed at that
 * server and set to run every second. The test polls the format_extraction table until the refresh
 * has written the new rate, then runs the format conversion plug-in and checks both converted
 * amounts. The context is built here, not taken from AbstractPluginTest, so the system properties
 * can be set before it reads them.
 */
package com.telrinex.dcma.formatextraction;

import static org.junit.Assert.assertEquals;

import com.telrinex.dcma.standin.exchangerate.ExchangeRateStandIn;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.dcma.workflow.PluginRunner;
import com.telrinex.dcma.workflow.WorkflowConstants;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

/**
 * The exchange-rate refresh as the program schedules it, against the rate service stand-in on 127.0.0.1: the
 * refresh stores the stand-in's rates, keeps a stored rate the service has none for, and the format conversion
 * plug-in then converts with the new rate.
 */
public class ExchangeRateRefreshTest {

	/**
	 * Total 100.00 and Fee 10 are the amounts converted at the end: 100.00 x 0.5 gives 50.0, and
	 * 10 x 2.0 gives 20.0.
	 */
	private static final String BATCH_XML = "<Batch><BatchInstanceIdentifier>%1$s</BatchInstanceIdentifier>"
			+ "<BatchClassIdentifier>%2$s</BatchClassIdentifier><Documents><Document><Identifier>DOC1</Identifier>"
			+ "<Type>Invoice</Type><DocumentLevelFields>"
			+ "<DocumentLevelField><Name>Total</Name><Value>100.00</Value></DocumentLevelField>"
			+ "<DocumentLevelField><Name>Fee</Name><Value>10</Value></DocumentLevelField>"
			+ "</DocumentLevelFields></Document></Documents></Batch>";

	private static final long WAIT_MILLIS = 15000;

	private static ExchangeRateStandIn rateServer;

	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void startRateServerAndContext() throws Exception {
		rateServer = new ExchangeRateStandIn();
		// Only USD to EUR gets a rate, so the GBP to JPY rule below has nothing to refresh from.
		rateServer.setRate("USD", "EUR", 0.5);
		rateServer.start(0);
		System.setProperty("exchange_rates.api_url", rateServer.getBaseUrl());
		// every second in this context; the plug-in example's context below runs on the default schedule
		System.setProperty("exchange_rates.refresh_cron", "* * * * * *");
		// The context resolves both properties while it is being built, which is why they are set
		// before this line and the cron property can be cleared right after it.
		context = new ClassPathXmlApplicationContext(WorkflowConstants.APPLICATION_CONTEXT);
		System.clearProperty("exchange_rates.refresh_cron");
	}

	@AfterClass
	public static void stop() {
		context.close();
		rateServer.stop();
		System.clearProperty("exchange_rates.api_url");
	}

	@Test
	public void scheduledRefreshStoresServiceRatesAndConversionUsesThem() throws Exception {
		final BatchFixture batch = new BatchFixture(context);
		try {
			batch.plugin(FormatConversionPluginTest.PLUGIN, FormatExtractionProperties.FORMAT_EXTRACTION_SWITCH.getPropertyKey(),
					"ON");
			final long documentType = batch.documentType("Invoice");
			// The rate is stored as 0.9, unlike the 0.5 the server gives, so reading 0.5 later
			// proves that the refresh ran.
			final long total = FormatConversionPluginTest.formatExtraction(batch, batch.insert("field_type", "document_type_id",
					documentType, "field_type_name", "Total"), "old_currency_id", FormatConversionPluginTest.currency(context,
					"USD"), "new_currency_id", FormatConversionPluginTest.currency(context, "EUR"), "exchange_rates", 0.9);
			final long fee = FormatConversionPluginTest.formatExtraction(batch, batch.insert("field_type", "document_type_id",
					documentType, "field_type_name", "Fee"), "old_currency_id", FormatConversionPluginTest.currency(context, "GBP"),
					"new_currency_id", FormatConversionPluginTest.currency(context, "JPY"), "exchange_rates", 2.0);
			batch.batchInstance(BATCH_XML);
			final long deadline = System.currentTimeMillis() + WAIT_MILLIS;
			// Polls every 200 ms for up to WAIT_MILLIS, which is about 75 tries; if the refresh
			// never comes, the assertion after the loop reports the last value read.
			while (0.5 != storedRate(batch, total) && System.currentTimeMillis() < deadline) {
				Thread.sleep(200);
			}
			assertEquals(0.5, storedRate(batch, total), 0);
			// the service answers False for GBP/JPY: the stored rate stays
			assertEquals(2.0, storedRate(batch, fee), 0);
			PluginRunner.main(new String[] {FormatConversionPluginTest.PLUGIN, batch.getBatchInstanceIdentifier()});
			assertEquals(Arrays.asList("50.0", "20.0"), FormatConversionPluginTest.values(context, batch));
		} finally {
			// no refresh of rows being removed
			context.getBean("exchangeRatesScheduler", ThreadPoolTaskScheduler.class).shutdown();
			batch.remove();
		}
	}

	/**
	 * Reads the rate column of one format_extraction row; queryForObject throws when no row has
	 * that id.
	 */
	private static double storedRate(final BatchFixture batch, final long formatExtraction) {
		return batch.getJdbc().queryForObject("SELECT exchange_rates FROM format_extraction WHERE id = ?", Double.class,
				formatExtraction);
	}
}
