/*
 * Runs the scheduled mail import against an embedded IMAP server with consolidation on and a batch
 * size of two. The settings are given as system properties before the Spring context starts. The
 * test delivers one mail and waits until its drop folder, under the batch class's mail folder,
 * holds the converted body. It checks that this one mail stays undropped, then delivers a second
 * and waits until the drop folders are gone and the UNC folder holds a single batch. The (1)
 * suffixes in the final names show how the two mails' same-named files are kept apart. Cleanup
 * removes the fixture, the UNC folder and the batch class's mail folder.
 */
package com.telrinex.dcma.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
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

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The mail import with consolidation (two mails a batch) and iText as the HTML converter: each mail is prepared
 * in a drop folder of its batch class as it is read, and once the batch class holds two prepared mails they are
 * dropped together as one batch.
 */
public class MailConsolidationTest {

	/**
	 * Upper bound for each polling loop.
	 */
	private static final long WAIT_MILLIS = 60000;

	private static GreenMail greenMail;

	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void startMailServerAndContext() throws Exception {
		final int imapPort;
		// Binding port 0 yields a free port number; the socket is closed at once so GreenMail can
		// bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			imapPort = socket.getLocalPort();
		}
		greenMail = new GreenMail(new ServerSetup(imapPort, "127.0.0.1", ServerSetup.PROTOCOL_IMAP));
		greenMail.start();
		// Six-field cron: the import runs every second.
		System.setProperty("mail_import.cron", "* * * * * *");
		// the scheduled drop of part-filled batches is kept out of the test's way
		System.setProperty("mail_import.consolidation_cron", "0 0 0 1 1 *");
		System.setProperty("mail_import.consolidation", "1");
		// Two prepared mails fill a batch, so the first mail alone is never dropped.
		System.setProperty("mail_import.max_mail_processing_capacity", "2");
		System.setProperty("mail_import.conversion_tool", "1");
		// The context is created after the properties are set, so they are read when it starts.
		context = new ClassPathXmlApplicationContext(WorkflowConstants.APPLICATION_CONTEXT);
	}

	@AfterClass
	public static void stop() {
		// The properties are cleared after the context closes, so later test classes in the same
		// JVM do not inherit them.
		context.close();
		greenMail.stop();
		for (final String key : new String[] {"mail_import.cron", "mail_import.consolidation_cron", "mail_import.consolidation",
				"mail_import.max_mail_processing_capacity", "mail_import.conversion_tool"}) {
			System.clearProperty(key);
		}
	}

	@Test
	public void mailsAreDroppedTogetherOnceTheBatchIsFull() throws Exception {
		final BatchFixture batch = new BatchFixture(context);
		final File uncFolder = Files.createTempDirectory("unc").toFile();
		// Mails are prepared in <email folder>/<batch class name>, and the name is read from the
		// database because the fixture gives only the id.
		final File batchClassMails = new File(context.getBean(BatchSchemaService.class).getEmailFolderPath(), batch.getJdbc()
				.queryForObject("SELECT batch_class_name FROM batch_class WHERE id = ?", String.class, batch.getBatchClassId()));
		try {
			batch.getJdbc().update("UPDATE batch_class SET unc_folder = ? WHERE id = ?", uncFolder.getPath(), batch.getBatchClassId());
			batch.insert("batch_class_email_config", "batch_class_id", batch.getBatchClassId(), "user_name", "cons-user", "password",
					"secret", "server_name", "127.0.0.1", "server_type", "imap", "folder_name", "INBOX", "port_number",
					greenMail.getImap().getPort(), "is_ssl", false, "is_enabled", true);
			final GreenMailUser user = greenMail.setUser("cons-user@localhost", "cons-user", "secret");
			user.deliver(mail("First order"));
			long deadline = System.currentTimeMillis() + WAIT_MILLIS;
			// dropFolders is called again on each pass, because the folder only appears once the
			// import has read the mail.
			while ((dropFolders(batchClassMails).length < 1 || !new File(dropFolders(batchClassMails)[0], "!!!!mail.pdf").isFile())
					&& System.currentTimeMillis() < deadline) {
				Thread.sleep(200);
			}
			// one prepared mail: converted in its drop folder, and not dropped in the runs that follow
			Thread.sleep(2000);
			assertEquals(1, dropFolders(batchClassMails).length);
			assertEquals(0, uncFolder.list().length);
			user.deliver(mail("Second order"));
			deadline = System.currentTimeMillis() + WAIT_MILLIS;
			// Waits for both conditions: a batch has appeared in the UNC folder and every drop
			// folder is gone.
			while ((0 == uncFolder.list().length || 0 != dropFolders(batchClassMails).length) && System.currentTimeMillis() < deadline) {
				Thread.sleep(200);
			}
			// both drop folders are gone, their files make one batch
			assertEquals(0, dropFolders(batchClassMails).length);
			final File[] batches = uncFolder.listFiles();
			assertEquals(1, batches.length);
			final String[] names = batches[0].list();
			Arrays.sort(names);
			// The second mail's body and attachment carry (1) because the first mail's files
			// already took the plain names.
			assertArrayEquals(new String[] {"!!!!mail(1).pdf", "!!!!mail.pdf", "order(1).pdf", "order.pdf"}, names);
			// ISO-8859-1 maps each byte to one character, so the prefix check works on binary PDF
			// content.
			assertTrue(new String(Files.readAllBytes(new File(batches[0], "!!!!mail.pdf").toPath()), StandardCharsets.ISO_8859_1)
					.startsWith("%PDF"));
		} finally {
			batch.remove();
			FileUtils.deleteDirectory(uncFolder);
			FileUtils.deleteDirectory(batchClassMails);
		}
	}

	private static File[] dropFolders(final File batchClassMails) {
		final File[] folders = batchClassMails.listFiles((folder, name) -> name.startsWith("mailDropFolder-"));
		// listFiles returns null while the mail folder does not yet exist; an empty array lets
		// callers check the length.
		return null == folders ? new File[0] : folders;
	}

	private static MimeMessage mail(final String subject) throws Exception {
		final MimeMessage message = new MimeMessage(Session.getInstance(new Properties()));
		message.setFrom(new InternetAddress("shop@example.com"));
		message.setRecipient(Message.RecipientType.TO, new InternetAddress("cons-user@localhost"));
		message.setSubject(subject);
		final MimeMultipart multipart = new MimeMultipart();
		final MimeBodyPart body = new MimeBodyPart();
		// An HTML body containing the subject, which the import turns into !!!!mail.pdf.
		body.setContent("<html><body><h1>" + subject + "</h1><p>See the order attached.</p></body></html>", "text/html; charset=UTF-8");
		multipart.addBodyPart(body);
		final MimeBodyPart attachment = new MimeBodyPart();
		attachment.setContent("%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII), "application/pdf");
		attachment.setFileName("order.pdf");
		multipart.addBodyPart(attachment);
		message.setContent(multipart);
		// Fills in the MIME headers from the content before the message is delivered.
		message.saveChanges();
		return message;
	}
}
