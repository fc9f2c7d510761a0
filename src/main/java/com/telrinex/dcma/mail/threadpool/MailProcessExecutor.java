package com.telrinex.dcma.mail.threadpool;

import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.TelrinexContext;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.common.UserType;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.core.threadpool.AbstractRunnable;
import com.telrinex.dcma.core.threadpool.TelrinexProcessExecutor;
import com.telrinex.dcma.da.domain.BatchClassCloudConfig;
import com.telrinex.dcma.da.domain.BatchClassEmailConfiguration;
import com.telrinex.dcma.da.domain.User;
import com.telrinex.dcma.da.service.BatchClassCloudConfigService;
import com.telrinex.dcma.da.service.UserService;
import com.telrinex.dcma.mail.constant.MailImportConstants;
import com.telrinex.dcma.mail.service.EmailConvertor;
import com.telrinex.dcma.mail.service.MailService;
import com.telrinex.dcma.mail.util.TelrinexMailUtil;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.CustomFileFilter;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.HtmlUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.WkhtmltopdfUtil;
import com.telrinex.dcma.util.convertor.HTMLtoPDFConvertor;
import com.telrinex.dcma.util.convertor.MailConversionTools;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.itextpdf.text.DocumentException;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeUtility;

/**
 * Imports one mail read over IMAP or POP3, as {@link EWSMailProcesssExecutor} does for Exchange: its body (if asked
 * for) and attachments are written to &lt;email folder&gt;/&lt;mail folder&gt;/downloaded-email-attachments, ZIP files
 * there are extracted, the files are converted to PDF (TIFF and PDF files are copied) into the mail folder, the mail is
 * marked (read on IMAP, deleted on POP3) and the mail folder is dropped into the batch class's UNC folder. A failed
 * mail is tried again as often as the settings allow, then marked and reported to the administrator by mail.
 * <p>
 * With consolidation each mail is prepared (written, converted and marked) in &lt;email folder&gt;/&lt;batch class
 * name&gt;/&lt;mail drop folder&gt;, and running the executor drops the prepared mails of the batch class as batches.
 * </p>
 */
public class MailProcessExecutor extends AbstractRunnable {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(MailProcessExecutor.class);

	private static final String USER_TYPE = "user_type";

	/**
	 * Seconds a wkhtmltopdf run may take.
	 */
	private static final int WKHTML_TO_PDF_TIME_OUT = 60;

	private static final String MULTIPART_MIME_TYPE = "multipart/*";

	private static final String MESSAGE_MIME_TYPE = "message/rfc822";

	private static final String LOCK_FILE_NAME = "0";

	private static BatchSchemaService batchSchemaService;

	private static EmailConvertor emailConvertor;

	private static MailService mailService;

	private static BatchClassCloudConfigService batchClassCloudService;

	private static UserService userService;

	private final BatchClassEmailConfiguration emailConfiguration;

	private final Message message;

	private final boolean isUsingImapConf;

	private final String supportedAttachmentExtensions;

	private final String mailFolderName;

	private final FileType mailBodyExtensionType;

	private final int maxMailProcessingCapacity;

	private final int maxNumberOfRetry;

	private final long mailRetryInterval;

	private final boolean downloadMailBodyFlag;

	private final boolean mailImportConsolidation;

	private final boolean msgAttachmentFlag;

	private final MailConversionTools mailConversionTool;

	private final String wkhtmlHtmlToPdfParameter;

	private final String headerSwitch;

	private final String headersRequired;

	/**
	 * The email folder, where the mails are prepared.
	 */
	private final String defaultFolderLocation;

	/**
	 * Attempts made again so far.
	 */
	private int mailRetryCountVariable;

	/**
	 * @param emailConfiguration {@link BatchClassEmailConfiguration} the account the mail was read from
	 * @param message {@link Message} the mail; null for the executor that drops consolidated mails
	 * @param isUsingImapConf boolean true for an IMAP account (the mail is marked read), false for POP3 (deleted)
	 * @param supportedAttachmentExtensions {@link String} the attachment extensions imported, separated by ";"
	 * @param mailFolderName {@link String} the mail's folder in the email folder; with consolidation the batch class
	 *            name
	 * @param mailBodyExtensionType {@link FileType} HTML or TXT, the type of the body file
	 * @param maxMailProcessingCapacity int mails a consolidated batch holds at most
	 * @param maxNumberOfRetry int how often a failed mail is tried again
	 * @param mailRetryInterval long milliseconds waited before a failed mail is tried again
	 * @param downloadMailBodyFlag boolean whether the body is imported
	 * @param mailImportConsolidation boolean whether mails are consolidated
	 * @param msgAttachmentFlag boolean whether attached mails are imported
	 * @param mailConversionTool {@link MailConversionTools} the tool that converts HTML files to PDF
	 * @param wkhtmlHtmlToPdfParameter {@link String} further options of wkhtmltopdf
	 * @param headerSwitch {@link String} ON to show headers in the body file
	 * @param headersRequired {@link String} the headers shown, separated by ";" or ","
	 */
	public MailProcessExecutor(final BatchClassEmailConfiguration emailConfiguration, final Message message,
			final boolean isUsingImapConf, final String supportedAttachmentExtensions, final String mailFolderName,
			final FileType mailBodyExtensionType, final int maxMailProcessingCapacity, final int maxNumberOfRetry,
			final long mailRetryInterval, final boolean downloadMailBodyFlag, final boolean mailImportConsolidation,
			final boolean msgAttachmentFlag, final MailConversionTools mailConversionTool, final String wkhtmlHtmlToPdfParameter,
			final String headerSwitch, final String headersRequired) {
		this.emailConfiguration = emailConfiguration;
		this.message = message;
		this.isUsingImapConf = isUsingImapConf;
		this.supportedAttachmentExtensions = supportedAttachmentExtensions;
		this.mailFolderName = mailFolderName;
		this.mailBodyExtensionType = mailBodyExtensionType;
		this.maxMailProcessingCapacity = maxMailProcessingCapacity;
		this.maxNumberOfRetry = maxNumberOfRetry;
		this.mailRetryInterval = mailRetryInterval;
		this.downloadMailBodyFlag = downloadMailBodyFlag;
		this.mailImportConsolidation = mailImportConsolidation;
		this.msgAttachmentFlag = msgAttachmentFlag;
		this.mailConversionTool = mailConversionTool;
		this.wkhtmlHtmlToPdfParameter = wkhtmlHtmlToPdfParameter;
		this.headerSwitch = headerSwitch;
		this.headersRequired = headersRequired;
		initializeServices();
		defaultFolderLocation = batchSchemaService.getEmailFolderPath();
	}

	private static synchronized void initializeServices() {
		if (null == batchSchemaService) {
			batchSchemaService = TelrinexContext.get(BatchSchemaService.class);
			emailConvertor = TelrinexContext.get(EmailConvertor.class);
			mailService = TelrinexContext.get(MailService.class);
		}
	}

	@Override
	public void run() {
		if (mailImportConsolidation) {
			executeConsolidationUpload();
		} else {
			executeOldUpload();
		}
	}

	/**
	 * Imports the mail as a batch of its own.
	 */
	private void executeOldUpload() {
		try {
			if (null != message && null != emailConfiguration && null != supportedAttachmentExtensions) {
				LOGGER.info("Preparing the mail with subject: ", message.getSubject());
				prepareEachMail(null);
				LOGGER.info("Processing the mail with subject: ", message.getSubject());
				processEachMail();
				markMailAsProcessed();
				LOGGER.info("Moving the mail with subject: ", message.getSubject(), " to the batch class's UNC folder.");
				moveMailToUNCFolder();
			}
		} catch (final Exception exception) {
			LOGGER.error(exception, "Error processing mail. Deleting its temporary folder. ", exception.getMessage());
			clearAndTryAgain();
		}
	}

	/**
	 * Drops the prepared mails of the batch class into its UNC folder.
	 */
	private void executeConsolidationUpload() {
		try {
			if (null != emailConfiguration && null != supportedAttachmentExtensions
					&& new File(defaultFolderLocation, mailFolderName).exists()) {
				LOGGER.info("Moving the mails of ", mailFolderName, " to the batch class's UNC folder.");
				moveMailToUNCFolder();
			}
		} catch (final DCMAApplicationException dcmaApplicationException) {
			LOGGER.error(dcmaApplicationException, "Error dropping the mails of ", mailFolderName, ". They stay for the next run.");
		}
	}

	/**
	 * Writes the mail's body (if asked for) and attachments; with consolidation also converts them and marks the mail.
	 * 
	 * @param updatedFileName {@link String} with consolidation, the mail's drop folder; ignored otherwise
	 * @throws DCMAApplicationException if a file cannot be written or converted
	 * @throws MessagingException if the mail cannot be read or marked
	 * @throws IOException if the mail's content cannot be read
	 */
	public void prepareEachMail(final String updatedFileName) throws DCMAApplicationException, MessagingException, IOException {
		if (null != message) {
			final String mailFolderPath = getBaseDownloadFolderPath(updatedFileName);
			final File downloadFolder = new File(mailFolderPath, MailImportConstants.DOWNLOADED_EMAIL_ATTACHMENTS);
			downloadFolder.mkdirs();
			if (downloadMailBodyFlag) {
				if (MailConversionTools.WKHTMLTOPDF == mailConversionTool && FileType.HTML == mailBodyExtensionType) {
					new File(downloadFolder, LOCK_FILE_NAME + FileType.LOCK.getExtensionWithDot()).createNewFile();
				}
				final String bodyFileName = FileUtils.getUpdatedFileNameForDuplicateFile(MailImportConstants.MAIL_BODY_FILE_PREFIX
						+ mailBodyExtensionType.getExtensionWithDot(), downloadFolder);
				Files.write(new File(downloadFolder, bodyFileName).toPath(), TelrinexMailUtil.createMailMetaData(message, headerSwitch,
						headersRequired, mailBodyExtensionType).toString().getBytes(StandardCharsets.UTF_8));
			}
			processPart(message, downloadFolder);
			if (mailImportConsolidation) {
				extractZipIfValid(mailFolderPath);
				convertMail(mailFolderPath);
				markMailAsProcessed();
			}
		}
	}

	/**
	 * Without consolidation, converts the mail's files into its folder, if the batch class's batch instance limit
	 * allows.
	 * 
	 * @throws DCMAApplicationException if a file cannot be converted
	 * @throws MessagingException if the mail cannot be read
	 * @throws IOException if a file cannot be read
	 */
	public void processEachMail() throws DCMAApplicationException, MessagingException, IOException {
		if (!mailImportConsolidation && null != message && null != emailConfiguration && null != emailConfiguration.getBatchClass()) {
			final String batchClassId = emailConfiguration.getBatchClass().getIdentifier();
			if (!TelrinexStringUtil.isNullOrEmpty(batchClassId)) {
				if (checkForBatchClassLimit(batchClassId)) {
					logBatchClassLimitError(batchClassId);
				} else {
					updateBatchCounter(batchClassId);
					final String folderPath = getBaseDownloadFolderPath(null);
					extractZipIfValid(folderPath);
					LOGGER.info("Converting the mail with subject ", message.getSubject(), " in ", folderPath);
					convertMail(folderPath);
				}
			}
		}
	}

	/**
	 * Deletes the drop folder of a mail whose preparation failed.
	 * 
	 * @param updatedFileName {@link String} the mail's drop folder
	 */
	public void cleanInvalidResourcesAndNotify(final String updatedFileName) {
		if (null != message) {
			final File dropFolder = new File(new File(defaultFolderLocation, mailFolderName), updatedFileName);
			LOGGER.info("Deleting faulty mail temporary folder: ", dropFolder.getPath());
			FileUtils.deleteQuietly(dropFolder);
		}
	}

	/**
	 * Waits for the retry interval and tells whether the mail may be tried again.
	 * 
	 * @return boolean true when another attempt is allowed
	 */
	public boolean tryMessageProcessingAgain() {
		boolean retryAvailable = false;
		if (mailRetryCountVariable < maxNumberOfRetry) {
			mailRetryCountVariable++;
			LOGGER.info("Trying the mail once again, attempt ", mailRetryCountVariable, " of ", maxNumberOfRetry);
			try {
				Thread.sleep(mailRetryInterval);
			} catch (final InterruptedException interruptedException) {
				Thread.currentThread().interrupt();
				LOGGER.error(interruptedException, "Interrupted while waiting to try the mail again.");
			}
			retryAvailable = true;
		}
		return retryAvailable;
	}

	/**
	 * Tells the administrator by mail that the mail could not be imported.
	 */
	public void notifyAdminAboutMailFail() {
		LOGGER.info("Notifying admin about unsuccessful mail process");
		try {
			mailService.mailOnError(MailImportConstants.MAIL_ERROR_SUBJECT, message, emailConfiguration.getBatchClass().getName(),
					emailConfiguration.getUserName(), MailImportConstants.MAIL_ERROR_TEMPLATE);
		} catch (final DCMAApplicationException dcmaApplicationException) {
			LOGGER.error(dcmaApplicationException, "Cannot send the mail error notification.");
		}
	}

	private void clearAndTryAgain() {
		FileUtils.deleteQuietly(new File(defaultFolderLocation, mailFolderName));
		if (tryMessageProcessingAgain()) {
			run();
		} else {
			try {
				markMailAsProcessed();
			} catch (final MessagingException messagingException) {
				LOGGER.info(messagingException, "There is some issue with messaging service. ", messagingException.getMessage());
			}
			notifyAdminAboutMailFail();
		}
	}

	private void markMailAsProcessed() throws MessagingException {
		if (null != message) {
			message.setFlag(isUsingImapConf ? Flags.Flag.SEEN : Flags.Flag.DELETED, true);
		}
	}

	private void moveMailToUNCFolder() throws DCMAApplicationException {
		batchSchemaService.copyEmailFolderToUNC(defaultFolderLocation, mailFolderName, emailConfiguration.getBatchClass()
				.getIdentifier(), maxMailProcessingCapacity, mailImportConsolidation, mailConversionTool);
	}

	/**
	 * @return {@link String} &lt;email folder&gt;/&lt;mail folder&gt;, with consolidation followed by /&lt;drop folder&gt;
	 */
	private String getBaseDownloadFolderPath(final String updatedFileName) {
		final File mailFolder = new File(defaultFolderLocation, mailFolderName);
		return mailImportConsolidation ? new File(mailFolder, updatedFileName).getPath() : mailFolder.getPath();
	}

	/**
	 * Writes the attachments of a part and of the parts it holds into the folder.
	 */
	private void processPart(final Part part, final File downloadFolder) throws MessagingException, IOException,
			DCMAApplicationException {
		if (part.isMimeType(MULTIPART_MIME_TYPE)) {
			final Multipart multipart = (Multipart) part.getContent();
			for (int index = 0; index < multipart.getCount(); index++) {
				processPart(multipart.getBodyPart(index), downloadFolder);
			}
		} else if (part.isMimeType(MESSAGE_MIME_TYPE)) {
			if (msgAttachmentFlag) {
				processPart((Part) part.getContent(), downloadFolder);
			}
		} else if (part != message && null != part.getFileName()) {
			final String fileName = decode(part.getFileName());
			final boolean isInline = Part.INLINE.equalsIgnoreCase(part.getDisposition());
			final boolean isMsgFile = FileUtils.isFileExtensionValid(fileName, "." + MailImportConstants.MSG_EXTENSION);
			if ((downloadMailBodyFlag || !isInline) && (msgAttachmentFlag || !isMsgFile)) {
				final File attachmentFile = getAttachmentFile(downloadFolder, fileName);
				LOGGER.info("Downloading the attachment ", attachmentFile.getName());
				((MimeBodyPart) part).saveFile(attachmentFile);
			}
		}
	}

	/**
	 * @return the file, with a name that clashes with no other, directly inside the folder the attachment is written to
	 */
	private File getAttachmentFile(final File folder, final String attachmentName) throws IOException {
		final String name = new File(attachmentName).getName();
		final File attachmentFile = new File(folder, FileUtils.getUpdatedFileNameForDuplicateFile(name, folder));
		if (!attachmentFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
			throw new IOException("Invalid attachment name: " + attachmentName);
		}
		return attachmentFile;
	}

	/**
	 * Converts the downloaded files of the mail into its folder and removes the wkhtmltopdf lock files.
	 */
	private void convertMail(final String folderPath) throws DCMAApplicationException {
		final File downloadFolder = new File(folderPath, MailImportConstants.DOWNLOADED_EMAIL_ATTACHMENTS);
		try {
			final String[] fileNames = downloadFolder.list(new CustomFileFilter(true, FileType.LOCK.getExtensionWithDot()));
			if (null != fileNames) {
				Arrays.sort(fileNames);
				for (final String fileName : fileNames) {
					checkExtensionsAndConvertAttachments(fileName, folderPath);
				}
			}
		} catch (final IOException | DocumentException exception) {
			throw new DCMAApplicationException(TelrinexStringUtil.concatenate("Error while reading mail contents ",
					exception.getMessage()), exception);
		} finally {
			final File[] lockFiles = downloadFolder.listFiles(new CustomFileFilter(false, FileType.LOCK.getExtensionWithDot()));
			if (null != lockFiles) {
				for (final File lockFile : lockFiles) {
					FileUtils.deleteQuietly(lockFile);
				}
			}
		}
	}

	/**
	 * Converts a file other than PDF, TIFF and ZIP to PDF and copies PDF and TIFF files; a file of a type not imported
	 * is stood in for by a copy of the email folder's error.pdf.
	 */
	private void checkExtensionsAndConvertAttachments(final String fileName, final String mailFolderPath) throws IOException,
			DCMAApplicationException, DocumentException {
		final File mailFolder = new File(mailFolderPath);
		final File inputFile = new File(new File(mailFolder, MailImportConstants.DOWNLOADED_EMAIL_ATTACHMENTS), fileName);
		final boolean isBody = fileName.contains(MailImportConstants.MAIL_BODY_FILE_PREFIX);
		final boolean isPdfOrTiff = FileUtils.isFileExtensionValid(fileName, FileType.TIF.getExtensionWithDot(),
				FileType.TIFF.getExtensionWithDot(), FileType.PDF.getExtensionWithDot());
		final boolean isValid = isValidFile(fileName, isBody);
		if (!isValid && !isPdfOrTiff && !isBody) {
			LOGGER.info("Invalid file ", fileName, ". Will be replaced with error file.");
			final File errorPdf = new File(defaultFolderLocation, MailImportConstants.ERROR_PDF);
			try {
				FileUtils.copyFile(errorPdf, new File(mailFolder, TelrinexStringUtil.concatenate(MailImportConstants.ERROR_FILE_PREFIX,
						fileName, FileType.PDF.getExtensionWithDot())));
			} catch (final IOException ioException) {
				LOGGER.error(ioException, "Unable to copy the error file ", errorPdf.getPath());
			}
		} else if (isPdfOrTiff) {
			FileUtils.copyFile(inputFile, new File(mailFolder, FileUtils.getUpdatedFileNameForDuplicateFile(fileName, mailFolder)));
		} else if (isValid && !FileUtils.isFileExtensionValid(fileName, FileType.ZIP.getExtensionWithDot())) {
			final String outputFilePath = new File(mailFolder, FileUtils.getUpdatedFileNameForDuplicateFile(FileUtils
					.changeFileExtension(fileName, FileType.PDF.getExtension()), mailFolder)).getPath();
			if (FileUtils.isFileExtensionValid(fileName, FileType.HTML.getExtensionWithDot())) {
				LOGGER.info("Converting the HTML file ", fileName, " with ", mailConversionTool);
				switch (mailConversionTool) {
					case ITEXT:
						HTMLtoPDFConvertor.convertHTMLToPDF(inputFile.getPath(), outputFilePath);
						break;
					case WKHTMLTOPDF:
						HtmlUtil.cleanHTMLAndSaveFile(inputFile.getPath());
						new TelrinexProcessExecutor(WkhtmltopdfUtil.getCommand(inputFile.getPath(), outputFilePath,
								wkhtmlHtmlToPdfParameter), null, WKHTML_TO_PDF_TIME_OUT, null).run();
						break;
					default:
						emailConvertor.convert(inputFile.getPath(), outputFilePath, FileType.PDF);
						break;
				}
				if (!new File(outputFilePath).isFile()) {
					throw new DCMAApplicationException(TelrinexStringUtil.concatenate("The HTML file ", fileName, " was not converted."));
				}
			} else {
				emailConvertor.convert(inputFile.getPath(), outputFilePath, FileType.PDF);
			}
		}
	}

	/**
	 * @return true for a file of a type in the supported list, and for the mail's body file
	 */
	private boolean isValidFile(final String fileName, final boolean isBody) {
		final String[] extensions = supportedAttachmentExtensions.split(MailImportConstants.EXTENSION_SEPARATOR);
		return FileUtils.isFileExtensionValid(fileName, extensions)
				|| (isBody && FileUtils.isFileExtensionValid(fileName, FileType.HTML.getExtensionWithDot(),
						FileType.TXT.getExtensionWithDot()));
	}

	/**
	 * Extracts the ZIP files of the mail when ZIP is an imported type.
	 */
	private void extractZipIfValid(final String folderPath) throws DCMAApplicationException {
		if (!TelrinexStringUtil.isNullOrEmpty(supportedAttachmentExtensions)
				&& FileUtils.isFileExtensionValid(FileType.ZIP.getExtension(), supportedAttachmentExtensions
						.split(MailImportConstants.EXTENSION_SEPARATOR))) {
			final File downloadFolder = new File(folderPath, MailImportConstants.DOWNLOADED_EMAIL_ATTACHMENTS);
			final File[] zipFiles = downloadFolder.listFiles(new CustomFileFilter(false, FileType.ZIP.getExtensionWithDot()));
			if (null != zipFiles) {
				for (final File zipFile : zipFiles) {
					try {
						FileUtils.unzipFiles(zipFile, downloadFolder.getPath());
					} catch (final IOException | URISyntaxException exception) {
						throw new DCMAApplicationException("Error while unzipping file " + zipFile.getPath(), exception);
					}
				}
			}
		}
	}

	private boolean checkForBatchClassLimit(final String identifier) {
		boolean isLimitExceeded = false;
		if (UserType.LIMITED.getUserType() == getUserType()) {
			final BatchClassCloudConfig batchClassCloudConfig = getBatchClassCloudService()
					.getBatchClassCloudConfigByBatchClassIdentifier(identifier);
			if (null != batchClassCloudConfig) {
				final Integer limit = batchClassCloudConfig.getBatchInstanceLimit();
				final Integer counter = batchClassCloudConfig.getCurrentCounter();
				isLimitExceeded = null != limit && null != counter && counter >= limit;
			}
		}
		return isLimitExceeded;
	}

	private void updateBatchCounter(final String identifier) {
		if (UserType.LIMITED.getUserType() == getUserType()) {
			final BatchClassCloudConfig batchClassCloudConfig = getBatchClassCloudService()
					.getBatchClassCloudConfigByBatchClassIdentifier(identifier);
			if (null != batchClassCloudConfig) {
				final Integer limit = batchClassCloudConfig.getBatchInstanceLimit();
				final Integer counter = batchClassCloudConfig.getCurrentCounter();
				if (null != limit && null != counter && counter + 1 <= limit) {
					batchClassCloudConfig.setCurrentCounter(counter + 1);
					getBatchClassCloudService().updateBatchClassCloudConfig(batchClassCloudConfig);
				}
			}
		}
	}

	private void logBatchClassLimitError(final String batchClassId) {
		if (null == userService) {
			userService = TelrinexContext.get(UserService.class);
		}
		final User user = userService.getUserByBatchClassId(batchClassId);
		LOGGER.error("Exceeded batch instance limit for batch class: ", batchClassId, " , email id: ",
				emailConfiguration.getUserName(), null == user ? "" : " and user: " + user.getEmail());
	}

	private static BatchClassCloudConfigService getBatchClassCloudService() {
		if (null == batchClassCloudService) {
			batchClassCloudService = TelrinexContext.get(BatchClassCloudConfigService.class);
		}
		return batchClassCloudService;
	}

	private int getUserType() {
		int userType = UserType.OTHERS.getUserType();
		try {
			userType = Integer.parseInt(ApplicationConfigProperties.getApplicationConfigProperties().getProperty(USER_TYPE));
		} catch (final NumberFormatException | IOException exception) {
			LOGGER.error("The setting user_type is missing or not a number.");
		}
		return userType;
	}

	private static String decode(final String text) {
		String decoded = text;
		try {
			decoded = MimeUtility.decodeText(text);
		} catch (final UnsupportedEncodingException unsupportedEncodingException) {
			decoded = text;
		}
		return decoded;
	}
}
