package com.telrinex.dcma.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrinex.dcma.standin.exchange.ExchangeStandIn;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.dcma.workflow.WorkflowConstants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The mail import of an Exchange account, as the program schedules it (every second here), through Exchange Web
 * Services against the Exchange stand-in on 127.0.0.1: the unread mail becomes a batch folder in the UNC folder (body
 * and an office attachment converted to PDF, a PDF attachment copied) and is marked read.
 */
public class ExchangeMailImportTest {

	private static final long WAIT_MILLIS = 120000;

	private static ExchangeStandIn exchange;

	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void startExchangeAndContext() throws Exception {
		exchange = new ExchangeStandIn("ews-user", "ews-secret");
		exchange.start(0);
		System.setProperty("mail_import.cron", "* * * * * *");
		System.setProperty("mail_import.max_retry", "0");
		context = new ClassPathXmlApplicationContext(WorkflowConstants.APPLICATION_CONTEXT);
	}

	@AfterClass
	public static void stop() {
		context.close();
		exchange.stop();
		System.clearProperty("mail_import.cron");
		System.clearProperty("mail_import.max_retry");
	}

	@Test
	public void unreadExchangeMailBecomesBatchAndIsMarkedRead() throws Exception {
		final BatchFixture batch = new BatchFixture(context);
		final File uncFolder = Files.createTempDirectory("unc").toFile();
		try {
			batch.getJdbc().update("UPDATE batch_class SET unc_folder = ? WHERE id = ?", uncFolder.getPath(), batch.getBatchClassId());
			final Map<String, byte[]> attachments = new LinkedHashMap<String, byte[]>();
			attachments.put("invoice.pdf", "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
			// a name with a blank: the attachment is saved under it and must be converted under it
			attachments.put("my notes.txt", "Delivery on Monday.".getBytes(StandardCharsets.UTF_8));
			final ExchangeStandIn.StandInMail mail = exchange.addMail("Invoice 815", "vendor@example.com", "ews-user@example.com",
					"<html><body><p>Invoice 815 attached.</p></body></html>", true, attachments);
			batch.insert("batch_class_email_config", "batch_class_id", batch.getBatchClassId(), "user_name", "ews-user", "password",
					"ews-secret", "server_name", "127.0.0.1", "server_type", "exchange", "folder_name", "INBOX", "port_number",
					exchange.getPort(), "is_ssl", false, "is_enabled", true);
			final long deadline = System.currentTimeMillis() + WAIT_MILLIS;
			while ((!mail.isRead() || 0 == uncFolder.list().length) && System.currentTimeMillis() < deadline) {
				Thread.sleep(200);
			}
			final File[] batches = uncFolder.listFiles();
			assertEquals(1, batches.length);
			final String[] names = batches[0].list();
			Arrays.sort(names);
			assertArrayEquals(new String[] {"!!!!mail.pdf", "invoice.pdf", "my%20notes.pdf"}, names);
			assertTrue(mail.isRead());
		} finally {
			batch.remove();
			FileUtils.deleteDirectory(uncFolder);
		}
	}
}
