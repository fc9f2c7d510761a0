package com.telrinex.dcma.standin.exchange;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * STAND-IN for Microsoft Exchange Web Services (the mail import reads Exchange accounts through the EWS Java API),
 * answering on 127.0.0.1 at /EWS/Exchange.asmx the SOAP operations the import sends, as Exchange 2010 SP2 answers them:
 * <ul>
 * <li>FindItem on the inbox: the ids and subjects of its mails, only the unread ones when the restriction asks for
 * message:IsRead equal to false;</li>
 * <li>GetItem: a mail's subject, HTML or text body, sender, recipients, sent time, read flag and attachment list;</li>
 * <li>GetAttachment: a file attachment's name, type and content;</li>
 * <li>UpdateItem with SetItemField message:IsRead: marks a mail read or unread.</li>
 * </ul>
 * Other operations are answered with a SOAP error. Every request needs HTTP Basic sign-in with the one account it
 * holds (401 with a Basic challenge otherwise). The inbox holds the mails given to {@link #addMail}, or the .eml files
 * given at start.
 * <p>
 * Run: ExchangeStandIn PORT USER PASSWORD [EML_FILE ...]. The program reaches it with a batch_class_email_config row of
 * server type exchange, server 127.0.0.1 and port PORT (mail_import.ews.path /EWS/Exchange.asmx).
 * </p>
 */
public final class ExchangeStandIn {

	/**
	 * Path of the service.
	 */
	public static final String EWS_PATH = "/EWS/Exchange.asmx";

	private static final String TYPES = "http://schemas.microsoft.com/exchange/services/2006/types";

	private static final String MESSAGES = "http://schemas.microsoft.com/exchange/services/2006/messages";

	private static final int HTTP_OK = 200;

	private static final int HTTP_UNAUTHORIZED = 401;

	private static final int HTTP_SERVER_ERROR = 500;

	/**
	 * A mail of the inbox.
	 */
	public static final class StandInMail {

		private final String id;

		private final String subject;

		private final String from;

		private final String to;

		private final String body;

		private final boolean htmlBody;

		private final Date sent = new Date();

		private final Map<String, byte[]> attachments = new LinkedHashMap<String, byte[]>();

		private volatile boolean read;

		StandInMail(final String id, final String subject, final String from, final String to, final String body,
				final boolean htmlBody) {
			this.id = id;
			this.subject = subject;
			this.from = from;
			this.to = to;
			this.body = body;
			this.htmlBody = htmlBody;
		}

		/**
		 * @return {@link String} the mail's id
		 */
		public String getId() {
			return id;
		}

		/**
		 * @return boolean whether the mail has been marked read
		 */
		public boolean isRead() {
			return read;
		}
	}

	private final List<StandInMail> inbox = new CopyOnWriteArrayList<StandInMail>();

	private final AtomicLong ids = new AtomicLong();

	private final String user;

	private final String password;

	private HttpServer server;

	/**
	 * @param user {@link String} the account's name
	 * @param password {@link String} the account's password
	 */
	public ExchangeStandIn(final String user, final String password) {
		this.user = user;
		this.password = password;
	}

	/**
	 * Puts an unread mail into the inbox.
	 * 
	 * @param subject {@link String}
	 * @param from {@link String} sender's address
	 * @param to {@link String} recipient's address
	 * @param body {@link String} the body
	 * @param htmlBody boolean true when the body is HTML
	 * @param attachments {@link Map} file attachments by name
	 * @return {@link StandInMail} the mail
	 */
	public StandInMail addMail(final String subject, final String from, final String to, final String body, final boolean htmlBody,
			final Map<String, byte[]> attachments) {
		final StandInMail mail = new StandInMail("AAMk" + ids.incrementAndGet(), subject, from, to, body, htmlBody);
		mail.attachments.putAll(attachments);
		inbox.add(mail);
		return mail;
	}

	/**
	 * Starts the server on 127.0.0.1.
	 * 
	 * @param port int the port, or 0 for a free one
	 * @throws IOException if the port cannot be bound
	 */
	public void start(final int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(EWS_PATH, this::answer);
		server.start();
	}

	/**
	 * @return int the port the server listens on
	 */
	public int getPort() {
		return server.getAddress().getPort();
	}

	/**
	 * Stops the server.
	 */
	public void stop() {
		server.stop(0);
	}

	private void answer(final HttpExchange exchange) throws IOException {
		final String request;
		try (InputStream requestBody = exchange.getRequestBody()) {
			final ByteArrayOutputStream content = new ByteArrayOutputStream();
			final byte[] buffer = new byte[8192];
			for (int read = requestBody.read(buffer); read >= 0; read = requestBody.read(buffer)) {
				content.write(buffer, 0, read);
			}
			request = new String(content.toByteArray(), StandardCharsets.UTF_8);
		}
		final String expected = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"EWS\"");
			respond(exchange, HTTP_UNAUTHORIZED, "Unauthorized");
			return;
		}
		try {
			final Element operation = getOperation(request);
			final String name = operation.getLocalName();
			final String body;
			if ("FindItem".equals(name)) {
				body = findItem(operation);
			} else if ("GetItem".equals(name)) {
				body = getItem(operation);
			} else if ("GetAttachment".equals(name)) {
				body = getAttachment(operation);
			} else if ("UpdateItem".equals(name)) {
				body = updateItem(operation);
			} else {
				throw new IllegalArgumentException("The operation " + name + " is not supported.");
			}
			respond(exchange, HTTP_OK, envelope(body));
		} catch (final Exception exception) {
			respond(exchange, HTTP_SERVER_ERROR, envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>"
					+ escape(String.valueOf(exception.getMessage())) + "</faultstring></s:Fault>"));
		}
	}

	private static void respond(final HttpExchange exchange, final int status, final String text) throws IOException {
		final byte[] answer = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, answer.length);
		try (OutputStream responseBody = exchange.getResponseBody()) {
			responseBody.write(answer);
		}
	}

	private static Element getOperation(final String soap) throws Exception {
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		final Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(soap.getBytes(StandardCharsets.UTF_8)));
		final Element body = (Element) document.getElementsByTagNameNS("*", "Body").item(0);
		Element operation = null;
		for (Node child = body.getFirstChild(); null != child && null == operation; child = child.getNextSibling()) {
			if (child instanceof Element) {
				operation = (Element) child;
			}
		}
		return operation;
	}

	private String findItem(final Element operation) {
		boolean unreadOnly = false;
		final NodeList equals = operation.getElementsByTagNameNS(TYPES, "IsEqualTo");
		for (int index = 0; index < equals.getLength(); index++) {
			final Element isEqualTo = (Element) equals.item(index);
			final Element field = (Element) isEqualTo.getElementsByTagNameNS(TYPES, "FieldURI").item(0);
			final Element constant = (Element) isEqualTo.getElementsByTagNameNS(TYPES, "Constant").item(0);
			unreadOnly |= null != field && "message:IsRead".equals(field.getAttribute("FieldURI")) && null != constant
					&& "false".equalsIgnoreCase(constant.getAttribute("Value"));
		}
		final StringBuilder items = new StringBuilder();
		int count = 0;
		for (final StandInMail mail : inbox) {
			if (!unreadOnly || !mail.read) {
				items.append("<t:Message><t:ItemId Id=\"").append(mail.id).append("\" ChangeKey=\"CK").append(mail.id)
						.append("\"/><t:Subject>").append(escape(mail.subject)).append("</t:Subject></t:Message>");
				count++;
			}
		}
		return response("FindItem", "<m:RootFolder TotalItemsInView=\"" + count + "\" IncludesLastItemInRange=\"true\"><t:Items>"
				+ items + "</t:Items></m:RootFolder>");
	}

	private String getItem(final Element operation) {
		final StringBuilder messages = new StringBuilder();
		for (final StandInMail mail : findMails(operation, "ItemId")) {
			final StringBuilder attachments = new StringBuilder();
			int number = 0;
			for (final Map.Entry<String, byte[]> attachment : mail.attachments.entrySet()) {
				attachments.append("<t:FileAttachment><t:AttachmentId Id=\"").append(mail.id).append(':').append(number++)
						.append("\"/><t:Name>").append(escape(attachment.getKey())).append("</t:Name><t:ContentType>")
						.append("application/octet-stream</t:ContentType><t:Size>").append(attachment.getValue().length)
						.append("</t:Size><t:IsInline>false</t:IsInline></t:FileAttachment>");
			}
			messages.append(responseMessage("GetItem", "<m:Items><t:Message><t:ItemId Id=\"" + mail.id + "\" ChangeKey=\"CK" + mail.id
					+ "\"/><t:Subject>" + escape(mail.subject) + "</t:Subject><t:Body BodyType=\"" + (mail.htmlBody ? "HTML" : "Text")
					+ "\">" + escape(mail.body) + "</t:Body>" + (attachments.length() > 0 ? "<t:Attachments>" + attachments
					+ "</t:Attachments>" : "") + "<t:DateTimeSent>" + formatDate(mail.sent) + "</t:DateTimeSent><t:HasAttachments>"
					+ !mail.attachments.isEmpty() + "</t:HasAttachments><t:ToRecipients>" + mailbox(mail.to)
					+ "</t:ToRecipients><t:IsRead>" + mail.read + "</t:IsRead><t:From>" + mailbox(mail.from)
					+ "</t:From></t:Message></m:Items>"));
		}
		return "<m:GetItemResponse><m:ResponseMessages>" + messages + "</m:ResponseMessages></m:GetItemResponse>";
	}

	private String getAttachment(final Element operation) {
		final StringBuilder messages = new StringBuilder();
		final NodeList attachmentIds = operation.getElementsByTagNameNS(TYPES, "AttachmentId");
		for (int index = 0; index < attachmentIds.getLength(); index++) {
			final String attachmentId = ((Element) attachmentIds.item(index)).getAttribute("Id");
			final String mailId = attachmentId.substring(0, attachmentId.lastIndexOf(':'));
			final int number = Integer.parseInt(attachmentId.substring(attachmentId.lastIndexOf(':') + 1));
			final StandInMail mail = getMail(mailId);
			final Map.Entry<String, byte[]> attachment = new ArrayList<Map.Entry<String, byte[]>>(mail.attachments.entrySet())
					.get(number);
			messages.append(responseMessage("GetAttachment", "<m:Attachments><t:FileAttachment><t:AttachmentId Id=\""
					+ attachmentId + "\"/><t:Name>" + escape(attachment.getKey())
					+ "</t:Name><t:ContentType>application/octet-stream</t:ContentType><t:Content>"
					+ Base64.getEncoder().encodeToString(attachment.getValue()) + "</t:Content></t:FileAttachment></m:Attachments>"));
		}
		return "<m:GetAttachmentResponse><m:ResponseMessages>" + messages + "</m:ResponseMessages></m:GetAttachmentResponse>";
	}

	private String updateItem(final Element operation) {
		final StringBuilder messages = new StringBuilder();
		final NodeList changes = operation.getElementsByTagNameNS(TYPES, "ItemChange");
		for (int index = 0; index < changes.getLength(); index++) {
			final Element change = (Element) changes.item(index);
			final StandInMail mail = getMail(((Element) change.getElementsByTagNameNS(TYPES, "ItemId").item(0)).getAttribute("Id"));
			final NodeList isRead = change.getElementsByTagNameNS(TYPES, "IsRead");
			if (isRead.getLength() > 0) {
				mail.read = Boolean.parseBoolean(isRead.item(0).getTextContent().trim());
			}
			messages.append(responseMessage("UpdateItem", "<m:Items><t:Message><t:ItemId Id=\"" + mail.id + "\" ChangeKey=\"CK"
					+ mail.id + "\"/></t:Message></m:Items><m:ConflictResults><t:Count>0</t:Count></m:ConflictResults>"));
		}
		return "<m:UpdateItemResponse><m:ResponseMessages>" + messages + "</m:ResponseMessages></m:UpdateItemResponse>";
	}

	private List<StandInMail> findMails(final Element operation, final String idElement) {
		final List<StandInMail> mails = new ArrayList<StandInMail>();
		final NodeList itemIds = operation.getElementsByTagNameNS(TYPES, idElement);
		for (int index = 0; index < itemIds.getLength(); index++) {
			mails.add(getMail(((Element) itemIds.item(index)).getAttribute("Id")));
		}
		return mails;
	}

	private StandInMail getMail(final String id) {
		for (final StandInMail mail : inbox) {
			if (mail.id.equals(id)) {
				return mail;
			}
		}
		throw new IllegalArgumentException("No item " + id);
	}

	private static String response(final String operation, final String content) {
		return "<m:" + operation + "Response><m:ResponseMessages>" + responseMessage(operation, content) + "</m:ResponseMessages></m:"
				+ operation + "Response>";
	}

	private static String responseMessage(final String operation, final String content) {
		return "<m:" + operation + "ResponseMessage ResponseClass=\"Success\"><m:ResponseCode>NoError</m:ResponseCode>" + content
				+ "</m:" + operation + "ResponseMessage>";
	}

	private static String envelope(final String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<s:Header><h:ServerVersionInfo MajorVersion=\"14\" MinorVersion=\"3\" MajorBuildNumber=\"123\" MinorBuildNumber=\"3\""
				+ " Version=\"Exchange2010_SP2\" xmlns:h=\"" + TYPES + "\"/></s:Header><s:Body xmlns:m=\"" + MESSAGES + "\" xmlns:t=\""
				+ TYPES + "\">" + body + "</s:Body></s:Envelope>";
	}

	private static String mailbox(final String address) {
		return "<t:Mailbox><t:Name>" + escape(address) + "</t:Name><t:EmailAddress>" + escape(address)
				+ "</t:EmailAddress><t:RoutingType>SMTP</t:RoutingType></t:Mailbox>";
	}

	private static String formatDate(final Date date) {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	private static String escape(final String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Puts a mail read from an .eml file into the inbox: its subject, sender, first recipient, HTML (or else text) body
	 * and file attachments.
	 * 
	 * @param emlFile {@link File}
	 * @throws IOException if the file cannot be read
	 * @throws MessagingException if it is no mail
	 */
	public void addMail(final File emlFile) throws IOException, MessagingException {
		try (InputStream inputStream = new FileInputStream(emlFile)) {
			final MimeMessage message = new MimeMessage(Session.getInstance(new Properties()), inputStream);
			final Map<String, byte[]> attachments = new LinkedHashMap<String, byte[]>();
			final String[] bodies = new String[2];
			collect(message, bodies, attachments);
			final String from = null == message.getFrom() ? "" : ((InternetAddress) message.getFrom()[0]).getAddress();
			final javax.mail.Address[] recipients = message.getRecipients(Message.RecipientType.TO);
			final String to = null == recipients ? "" : ((InternetAddress) recipients[0]).getAddress();
			addMail(null == message.getSubject() ? "" : message.getSubject(), from, to, null != bodies[0] ? bodies[0]
					: null == bodies[1] ? "" : bodies[1], null != bodies[0], attachments);
		}
	}

	private static void collect(final Part part, final String[] bodies, final Map<String, byte[]> attachments)
			throws MessagingException, IOException {
		if (part.isMimeType("multipart/*")) {
			final Multipart multipart = (Multipart) part.getContent();
			for (int index = 0; index < multipart.getCount(); index++) {
				final BodyPart bodyPart = multipart.getBodyPart(index);
				collect(bodyPart, bodies, attachments);
			}
		} else if (null != part.getFileName()) {
			final ByteArrayOutputStream content = new ByteArrayOutputStream();
			part.getDataHandler().writeTo(content);
			attachments.put(part.getFileName(), content.toByteArray());
		} else if (part.isMimeType("text/html") && null == bodies[0]) {
			bodies[0] = String.valueOf(part.getContent());
		} else if (part.isMimeType("text/plain") && null == bodies[1]) {
			bodies[1] = String.valueOf(part.getContent());
		}
	}

	/**
	 * Runs the stand-in until it is stopped.
	 * 
	 * @param args {@link String}[] PORT USER PASSWORD [EML_FILE ...]
	 * @throws Exception if it cannot start or a file cannot be read
	 */
	public static void main(final String[] args) throws Exception {
		final ExchangeStandIn standIn = new ExchangeStandIn(args[1], args[2]);
		for (int index = 3; index < args.length; index++) {
			standIn.addMail(new File(args[index]));
		}
		standIn.start(Integer.parseInt(args[0]));
		System.out.println("Exchange stand-in at http://127.0.0.1:" + standIn.getPort() + EWS_PATH + " with " + standIn.inbox.size()
				+ " mails");
	}
}
