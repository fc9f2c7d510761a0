/*
 * Runs the scheduled mail import against one GreenMail instance serving SMTP, IMAP and POP3 on
 * free ports. System properties set before the context loads make the import run every second,
 * send error mails to GreenMail's SMTP port and never retry. Each test calls account to create a
 * batch class, a UNC folder and a mail account, delivers a mail built by mail, then polls the UNC
 * folder, GreenMail's received mail or the inbox flags read through JavaMail. error.pdf, written
 * into the email folder at start, is what the test expects an unsupported attachment to be copied
 * from. removeBatchClass runs after every test, because account keeps the fixture and the folder
 * in instance fields.
 */
package com.telrinex.dcma.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.workflow.BatchFixture;
import com.telrinex.dcma.workflow.WorkflowConstants;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The mail import as the program schedules it (every second here), reading IMAP and POP3 accounts of GreenMail on
 * 127.0.0.1: a mail becomes a batch folder in the batch class's UNC folder (body and attachments as PDF, an attachment of
 * a type not imported stood in for by error.pdf) and is marked; a mail that cannot be dropped is reported to the
 * administrator over SMTP; a disabled account is not read.
 */
public class MailImportTest {

	/**
	 * Upper bound for each polling loop.
	 */
	private static final long WAIT_MILLIS = 120000;

	/**
	 * A minimal PDF, used both as the invoice attachment and as error.pdf, so copies can be
	 * compared byte for byte.
	 */
	private static final byte[] PDF = "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);

	private static GreenMail greenMail;

	private static ClassPathXmlApplicationContext context;

	/**
	 * Folder in which mails are prepared; the first test checks that no folder named after its
	 * batch is left there.
	 */
	private static File emailFolder;

	private BatchFixture batch;

	private File uncFolder;

	@BeforeClass
	public static void startMailServerAndContext() throws Exception {
		// Three servers, each on its own port from freePort.
		greenMail = new GreenMail(new ServerSetup[] {new ServerSetup(freePort(), "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
				new ServerSetup(freePort(), "127.0.0.1", ServerSetup.PROTOCOL_IMAP),
				new ServerSetup(freePort(), "127.0.0.1", ServerSetup.PROTOCOL_POP3)});
		greenMail.start();
		System.setProperty("mail_import.cron", "* * * * * *");
		// Sends the import's administrator mail to GreenMail's SMTP server, where the report test
		// reads it.
		System.setProperty("mail_import.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
		// With no retries, a failed drop is given up at once, which the report test relies on.
		System.setProperty("mail_import.max_retry", "0");
		context = new ClassPathXmlApplicationContext(WorkflowConstants.APPLICATION_CONTEXT);
		emailFolder = new File(context.getBean(BatchSchemaService.class).getEmailFolderPath());
		emailFolder.mkdirs();
		Files.write(new File(emailFolder, "error.pdf").toPath(), PDF);
	}

	@AfterClass
	public static void stop() {
		context.close();
		greenMail.stop();
		for (final String key : new String[] {"mail_import.cron", "mail_import.smtp.port", "mail_import.max_retry"}) {
			System.clearProperty(key);
		}
	}

	@After
	public void removeBatchClass() throws Exception {
		// The null checks cover a test failing before account ran.
		if (null != batch) {
			batch.remove();
		}
		if (null != uncFolder) {
			FileUtils.deleteDirectory(uncFolder);
		}
	}

	@Test
	public void imapMailBecomesBatchAndIsMarkedRead() throws Exception {
		final GreenMailUser user = account("imap", "imap-user", true, true);
		user.deliver(mail("imap-user", "Invoice 4711", "data.exe"));
		// One batch with three files: the body, invoice.pdf and the unsupported data.exe.
		final File[] batches = waitForBatches(1, 3);
		// Sorted because listing order is not fixed; the unsupported attachment is expected as
		// zzzzz-<name>.pdf.
		assertArrayEquals(new String[] {"!!!!mail.pdf", "invoice.pdf", "zzzzz-data.exe.pdf"}, sortedNames(batches[0]));
		// the body became a real PDF, the unsupported attachment a copy of error.pdf
		assertTrue(new String(Files.readAllBytes(new File(batches[0], "!!!!mail.pdf").toPath()), StandardCharsets.ISO_8859_1)
				.startsWith("%PDF"));
		// Same bytes as PDF, so the file is a copy of error.pdf.
		assertArrayEquals(PDF, Files.readAllBytes(new File(batches[0], "zzzzz-data.exe.pdf").toPath()));
		// The only inbox message must carry SEEN.
		assertTrue(inboxFlags("imap-user", "imap", greenMail.getImap().getPort())[0].contains(Flags.Flag.SEEN));
		// The staging folder named after the batch is gone once the batch is dropped.
		assertFalse(new File(emailFolder, batches[0].getName()).exists());
	}

	@Test
	public void pop3MailIsDeletedAfterImport() throws Exception {
		final GreenMailUser user = account("pop3", "pop-user", true, true);
		// Without an unsupported attachment the batch has two files.
		user.deliver(mail("pop-user", "Order 12", null));
		assertArrayEquals(new String[] {"!!!!mail.pdf", "invoice.pdf"}, sortedNames(waitForBatches(1, 2)[0]));
		final long deadline = System.currentTimeMillis() + WAIT_MILLIS;
		// The mail is deleted only after the drop, so the inbox is polled over POP3 until it is
		// empty.
		while (0 != inboxFlags("pop-user", "pop3", greenMail.getPop3().getPort()).length && System.currentTimeMillis() < deadline) {
			Thread.sleep(200);
		}
		assertEquals(0, inboxFlags("pop-user", "pop3", greenMail.getPop3().getPort()).length);
	}

	@Test
	public void mailThatCannotBeDroppedIsReportedToAdministrator() throws Exception {
		// no UNC folder: the drop fails, no retry is left, the mail is marked read and the administrator told
		final GreenMailUser user = account("imap", "broken-user", false, true);
		user.deliver(mail("broken-user", "Lost invoice", null));
		final long deadline = System.currentTimeMillis() + WAIT_MILLIS;
		MimeMessage errorMail = null;
		while (null == errorMail && System.currentTimeMillis() < deadline) {
			for (final MimeMessage received : greenMail.getReceivedMessages()) {
				// Only the first recipient of each received message is compared.
				if ("admin@localhost".equals(String.valueOf(received.getAllRecipients()[0]))) {
					errorMail = received;
				}
			}
			Thread.sleep(200);
		}
		// If the deadline passed with no report, errorMail is null and this line fails the test
		// with a NullPointerException.
		assertEquals("Error in Telrinex mail service", errorMail.getSubject());
		// The report's body must name the lost mail by its subject.
		assertTrue(GreenMailUtil.getBody(errorMail).contains("Lost invoice"));
		assertTrue(inboxFlags("broken-user", "imap", greenMail.getImap().getPort())[0].contains(Flags.Flag.SEEN));
	}

	@Test
	public void disabledAccountIsNotRead() throws Exception {
		final GreenMailUser user = account("imap", "off-user", true, false);
		user.deliver(mail("off-user", "Ignored", null));
		// About three scheduled runs pass; then there is still no batch and the mail is still
		// unread.
		Thread.sleep(3000);
		assertEquals(0, uncFolder.list().length);
		assertFalse(inboxFlags("off-user", "imap", greenMail.getImap().getPort())[0].contains(Flags.Flag.SEEN));
	}

	/**
	 * Makes a batch class (with a UNC folder when asked) and a mail account of it on GreenMail.
	 */
	private GreenMailUser account(final String serverType, final String userName, final boolean withUncFolder,
			final boolean enabled) throws Exception {
		// Overwrites the instance fields, so each test makes only one account.
		batch = new BatchFixture(context);
		// The UNC folder is always created so tests can list it, but it is stored on the batch
		// class only when asked.
		uncFolder = Files.createTempDirectory("unc").toFile();
		if (withUncFolder) {
			batch.getJdbc().update("UPDATE batch_class SET unc_folder = ? WHERE id = ?", uncFolder.getPath(), batch.getBatchClassId());
		}
		batch.insert("batch_class_email_config", "batch_class_id", batch.getBatchClassId(), "user_name", userName, "password",
				"secret", "server_name", "127.0.0.1", "server_type", serverType, "folder_name", "INBOX", "port_number",
				"imap".equals(serverType) ? greenMail.getImap().getPort() : greenMail.getPop3().getPort(), "is_ssl", false,
				"is_enabled", enabled);
		// The GreenMail login and password match the user_name and password stored in the account
		// configuration.
		return greenMail.setUser(userName + "@localhost", userName, "secret");
	}

	private static MimeMessage mail(final String userName, final String subject, final String unsupportedAttachment)
			throws Exception {
		final MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
		message.setFrom(new InternetAddress("vendor@example.com"));
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(userName + "@localhost"));
		message.setSubject(subject);
		final MimeMultipart multipart = new MimeMultipart();
		final MimeBodyPart body = new MimeBodyPart();
		// The subject is put into the body too, which the report test looks for in the error mail.
		body.setContent("<html><body><p>Please find " + subject + " attached.</p></body></html>", "text/html; charset=UTF-8");
		multipart.addBodyPart(body);
		multipart.addBodyPart(attachment("invoice.pdf", PDF));
		if (null != unsupportedAttachment) {
			multipart.addBodyPart(attachment(unsupportedAttachment, new byte[] {1, 2, 3}));
		}
		message.setContent(multipart);
		message.saveChanges();
		return message;
	}

	private static MimeBodyPart attachment(final String name, final byte[] content) throws Exception {
		final MimeBodyPart attachment = new MimeBodyPart();
		attachment.setContent(content, "application/octet-stream");
		attachment.setFileName(name);
		// An explicit attachment disposition, so the part is not treated as body text.
		attachment.setDisposition(MimeBodyPart.ATTACHMENT);
		return attachment;
	}

	/**
	 * Waits until the UNC folder holds count batch folders, the first with files files (the drop copies them one by one).
	 */
	private File[] waitForBatches(final int count, final int files) throws InterruptedException {
		final long deadline = System.currentTimeMillis() + WAIT_MILLIS;
		// Only directories count as batches.
		File[] batches = uncFolder.listFiles(File::isDirectory);
		// Waits until there are count batch folders and the first holds files entries, or the
		// deadline passes.
		while ((batches.length < count || batches[0].list().length < files) && System.currentTimeMillis() < deadline) {
			Thread.sleep(200);
			batches = uncFolder.listFiles(File::isDirectory);
		}
		// After the wait the count must match exactly, so an extra batch also fails.
		assertEquals(count, batches.length);
		return batches;
	}

	private static String[] sortedNames(final File folder) {
		final String[] names = folder.list();
		Arrays.sort(names);
		return names;
	}

	/**
	 * @return the flags of the mails of the account's inbox
	 */
	private static Flags[] inboxFlags(final String userName, final String protocol, final int port) throws Exception {
		// A new session and store on each call, independent of the import's connections.
		final Store store = Session.getInstance(new Properties()).getStore(protocol);
		store.connect("127.0.0.1", port, userName, "secret");
		try {
			final Folder inbox = store.getFolder("INBOX");
			// Opened read-only so this check does not change the mailbox.
			inbox.open(Folder.READ_ONLY);
			final Message[] messages = inbox.getMessages();
			final Flags[] flags = new Flags[messages.length];
			for (int index = 0; index < messages.length; index++) {
				flags[index] = messages[index].getFlags();
			}
			// false: nothing is expunged on close.
			inbox.close(false);
			return flags;
		} finally {
			// Closed in finally so a failing read still releases the connection.
			store.close();
		}
	}

	private static int freePort() throws Exception {
		// Port 0 yields a free port; the socket is closed before GreenMail binds it.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
