/*
 * Processes one Exchange Web Services email on a worker thread in one of two modes, chosen by the
 * DTO's consolidation flag. In the non-consolidated mode, run downloads the body and attachments
 * into a per-mail folder under the batch schema email folder path, converts files to PDF in that
 * folder, marks the mail read and copies the folder to the batch class UNC folder; failures delete
 * the folder and retry. In consolidation mode, prepareEachMail does the download, conversion and
 * marking into a named subfolder, and run only copies the existing folder. The services are
 * static, fetched lazily from TelrinexContext and shared by every executor, while the retry
 * counter belongs to each instance.
 */
package com.telrinex.dcma.mail.threadpool;

import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.TelrinexContext;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.common.MailMetaData;
import com.telrinex.dcma.core.common.UserType;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.core.threadpool.AbstractRunnable;
import com.telrinex.dcma.core.threadpool.TelrinexProcessExecutor;
import com.telrinex.dcma.da.domain.BatchClass;
import com.telrinex.dcma.da.domain.BatchClassCloudConfig;
import com.telrinex.dcma.da.domain.BatchClassEmailConfiguration;
import com.telrinex.dcma.da.domain.User;
import com.telrinex.dcma.da.service.BatchClassCloudConfigService;
import com.telrinex.dcma.da.service.UserService;
import com.telrinex.dcma.mail.dto.EWSMailProcessDTO;
import com.telrinex.dcma.mail.service.EmailConvertor;
import com.telrinex.dcma.mail.service.MailService;
import com.telrinex.dcma.mail.util.TelrinexMailUtil;
import com.telrinex.dcma.util.ApplicationConfigProperties;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.CustomFileFilter;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.FileUtils;
import com.telrinex.dcma.util.HtmlUtil;
import com.telrinex.dcma.util.WkhtmltopdfUtil;
import com.telrinex.dcma.util.convertor.HTMLtoPDFConvertor;
import com.telrinex.dcma.util.convertor.MailConversionTools;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;
import com.itextpdf.text.DocumentException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import microsoft.exchange.webservices.data.core.enumeration.service.ConflictResolutionMode;
import microsoft.exchange.webservices.data.core.exception.service.local.ServiceLocalException;
import microsoft.exchange.webservices.data.core.service.item.EmailMessage;
import microsoft.exchange.webservices.data.property.complex.Attachment;
import microsoft.exchange.webservices.data.property.complex.FileAttachment;
import microsoft.exchange.webservices.data.property.complex.ItemAttachment;

/**
 * Class that executes the thread for the Ews mail process.
 */
public class EWSMailProcesssExecutor extends AbstractRunnable {

	/**
	 * TelrinexLogger logger instance for logging
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(EWSMailProcesssExecutor.class);

	/**
	 * Key looked up in the application config properties. Its value is parsed as an integer and
	 * compared with UserType.LIMITED to decide whether batch instance limits apply.
	 */
	private static final String USER_TYPE = "user_type";

	/**
	 * Timeout passed to TelrinexProcessExecutor for each wkhtmltopdf run.
	 */
	private static final int WKHTML_TO_PDF_TIME_OUT = 5;
	
	/**
	 * Name of the environment variable whose value is used as the working directory of the
	 * wkhtmltopdf process.
	 */
	private static final String WKHTMLTOPDF_BASE_PATH = "WKHTMLTOPDF_BASE_PATH";

	/**
	 * Instance of batch schema service
	 */
	private static BatchSchemaService batchSchemaService = null;

	/**
	 * Fetched from TelrinexContext on first use by checkForBatchClassLimit or updateBatchCounter,
	 * then shared by every executor.
	 */
	private static BatchClassCloudConfigService batchClassCloudService = null;

	/**
	 * Used for SOFFICE HTML conversion and for every non-HTML conversion. It is loaded once by the
	 * first constructor call.
	 */
	private static EmailConvertor emailConvertor = null;

	/**
	 * Fetched from TelrinexContext only when a batch class limit error is logged.
	 */
	private static UserService userService = null;

	/**
	 * Private static final {@link Map} to store special character
	 */
	private static final Map<String, String> encodedCharacterMap = new HashMap<String, String>();

	/**
	 * The default folder where the attachments are downloaded.
	 */
	private String defaultFolderLocation;

	/**
	 * dto object for email.
	 */
	private EWSMailProcessDTO ewsMailProcessDTO;

	/**
	 * MailService instance.
	 */
	private static MailService mailService;

	/**
	 * Integer variable for retry count
	 */
	private int mailRetryCountVariable = 0;

	/**
	 * Constructor for the mail executor. Loads the dto object for processing of each email.
	 * 
	 * @param ewsMailProcessDTO {@link EWSMailProcessDTO}
	 */
	public EWSMailProcesssExecutor(EWSMailProcessDTO ewsMailProcessDTO) {
		// The DTO carries the message, its configuration, the mail folder name, the conversion
		// tool and the retry settings that every later step reads.
		this.ewsMailProcessDTO = ewsMailProcessDTO;
		// The static services are only fetched when still null, so a service injected earlier
		// through setBatchSchemaService or by another instance is reused.
		if (null == emailConvertor) {
			emailConvertor = TelrinexContext.get(EmailConvertor.class);
		}
		// Whichever branch runs, defaultFolderLocation ends up holding the batch schema service's
		// email folder path. Every temporary and output path is built from it.
		if (null != getBatchSchemaService()) {
			defaultFolderLocation = batchSchemaService.getEmailFolderPath();
		}
		if (null == getBatchSchemaService()) {
			setBatchSchemaService(TelrinexContext.get(BatchSchemaService.class));
			defaultFolderLocation = batchSchemaService.getEmailFolderPath();
		}
		// mailService is needed only by notifyAdminAboutMailFail.
		if (null == mailService) {
			mailService = TelrinexContext.get(MailService.class);
		}
	}

	/**
	 * The mode is read from the DTO on every call, including the reruns that clearAndTryAgain
	 * triggers.
	 */
	@Override
	public void run() {
		// In consolidation mode the content was already produced by a separate prepareEachMail
		// call, so run only copies the folder.
		if (ewsMailProcessDTO.isMailImportConsolidation()) {
			executeConsolidationUpload();
		} else {
			executeOldUpload();
		}
	}

	/**
	 * executes mail process thread for the previous mode.
	 */
	public void executeOldUpload() {
		try {
			// If the message, configuration or extension list is null, nothing is done and no
			// error is raised.
			if ((ewsMailProcessDTO.getEmailMessage() != null && ewsMailProcessDTO.getEmailConfiguration() != null && ewsMailProcessDTO
					.getSupportedAttachmentExtensionsl() != null)) {
				EmailMessage emailMessage = ewsMailProcessDTO.getEmailMessage();
				LOGGER.info("Preparing the mail with subject : " + emailMessage.getSubject());
				// The order matters. The body and attachments must be in
				// downloaded-email-attachments before processEachMail converts them into the mail
				// folder, and the folder must be complete before it is copied to the UNC folder.
				prepareEachMail(null);
				LOGGER.info("Processing the mail with subject : " + emailMessage.getSubject());
				processEachMail();
				LOGGER.info("Marking the mail with subject: " + emailMessage.getSubject() + " as SEEN.");
				markMailAsRead(emailMessage);
				LOGGER.info("Moving the mail with subject: " + emailMessage.getSubject() + " to batch class's UNC folder.");
				moveMailToUNCFolder();
			}
		} catch (Exception exception) {
			// Any failure, including one from marking the mail read or from the copy, deletes the
			// whole mail folder and may rerun run.
			LOGGER.error("Error processing mail. Deleting it's temporary folder and marking it as unread." + exception.getMessage(),
					exception);
			clearAndTryAgain();
		}
	}

	/**
	 * In consolidation mode updatedFileName names a subfolder of the mail folder, and download,
	 * conversion and marking as read all happen here. In the other mode the argument is ignored.
	 */
	public void prepareEachMail(String updatedFileName) throws Exception {
		if (ewsMailProcessDTO.isMailImportConsolidation()) {
			EmailMessage emailMessage = ewsMailProcessDTO.getEmailMessage();
			prepareEachMailConsolidated(updatedFileName, emailMessage, FileType.HTML);

			// For example, with an email folder "/e", a mail folder "m1" and an updatedFileName of
			// "x", this is "/e/m1/x".
			String emailBaseDownloadPath = getBaseDownloadFolderPath(updatedFileName);

			// Conversion happens immediately in this mode, because processEachMail does nothing
			// when consolidation is on.
			downloadMail(emailMessage, emailBaseDownloadPath, ewsMailProcessDTO.isMailImportConsolidation());

			markMailAsRead(emailMessage);
		} else {
			prepareEachMailOld(ewsMailProcessDTO.getEmailMessage());
		}

	}

	/**
	 * Writes the mail body (if enabled) and downloads the attachments of the email into the mail folder.
	 * 
	 * @param emailMessage {@link EmailMessage}
	 * @throws ServiceLocalException
	 * @throws DCMAApplicationException
	 */
	private void prepareEachMailOld(EmailMessage emailMessage) throws ServiceLocalException, DCMAApplicationException {
		// A null message produces no folder and no files.
		if (null != emailMessage) {

			if (ewsMailProcessDTO.isMailBodyDownloadFlag()) {
				LOGGER.info("Downloading body of mail with Subject : " + emailMessage.getSubject());
				FileOutputStream fileOutputStream = null;
				try {
					// In this mode the argument is ignored, and the path is the email folder
					// joined with the mail folder name.
					String emailFolderPath = getBaseDownloadFolderPath("");

					File downloadFolder = new File(emailFolderPath + File.separator + "downloaded-email-attachments");
					downloadFolder.mkdirs();
					MailMetaData mail = TelrinexMailUtil.createEwsMailMetaData(emailMessage);
					// The "!!!!mail" prefix matters later: isValidFile accepts HTML or TXT files
					// containing it, and checkExtensionsAndConvertAttachments never replaces such
					// files with the error PDF.
					String updatedfileName = FileUtils.getUpdatedFileNameForDuplicateFile("!!!!mail" + FileType.HTML.getExtensionWithDot(),
							new File(emailFolderPath + File.separator + "downloaded-email-attachments"));
					File file = new File(emailFolderPath + File.separator + "downloaded-email-attachments" + File.separator
							+ updatedfileName);
					fileOutputStream = new FileOutputStream(file);
					// String.getBytes() without an argument encodes with the platform default
					// charset.
					fileOutputStream.write(mail.toString().getBytes());
					fileOutputStream.close();
				} catch (IOException ioException) {
					LOGGER.error("Some error occured while wrting email body to file system.");
					throw new DCMAApplicationException("Some error occured while wrting email body to file system.", ioException);
				} finally {
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (IOException exception) {
						LOGGER.error("Error in closing file :" + exception.getMessage());
					}
				}
			}

			// Attachments land in the same downloaded-email-attachments folder as the body, which
			// downloadMail later reads from.
			String emailFolderPath = getBaseDownloadFolderPath("");
			emailFolderPath = TelrinexStringUtil.concatenate(emailFolderPath, File.separator, "downloaded-email-attachments");

			processPartObject(emailFolderPath, emailFolderPath, emailMessage);
		}
	}

	/**
	 * Downloads the file attachments of the mail. Inline attachments are skipped unless the mail body is downloaded.
	 * 
	 * @param emailMessage The mail that is in processing currently
	 * @throws ServiceLocalException
	 * @throws DCMAApplicationException
	 */
	public void processPartObject(String folderPath, String updateFolder, EmailMessage emailMessage)
			throws ServiceLocalException, DCMAApplicationException {

		// The attachment list comes from the already bound EWS message. An empty list downloads
		// nothing and creates no folder here.
		List<Attachment> emailAttachments = emailMessage.getAttachments().getItems();
		int attachmentCount = emailAttachments.size();
		LOGGER.info("Number of attachments " + attachmentCount);
		// When the body is downloaded, the body step has already created the folder, so it is
		// created here only for attachment-only mails that have at least one attachment.
		if (!ewsMailProcessDTO.isMailBodyDownloadFlag() && attachmentCount > 0) {
			File downloadFolder = new File(folderPath);
			downloadFolder.mkdirs();
		}
		for (int i = 0; i < attachmentCount; i++) {
			boolean downloadAttachment = true;
			Attachment attachment = emailAttachments.get(i);
			// Inline attachments are skipped only when the body is not downloaded. With the body
			// flag on, every file attachment is saved, inline or not.
			if (!ewsMailProcessDTO.isMailBodyDownloadFlag() && attachment.getIsInline()) {
				downloadAttachment = false;
			}

			if (downloadAttachment) {
				try {

					// FileAttachment.load(String) writes the attachment content to the given file
					// path.
					if (attachment instanceof FileAttachment) {
						((FileAttachment) attachment).load(getAttachmentFile(folderPath, attachment.getName()).getPath());
					} else if (attachment instanceof ItemAttachment) {
						LOGGER.info("Download ignored for attachement with name : " + ((ItemAttachment) attachment).getName());
					}

				} catch (Exception exception) {
					// One failing attachment aborts the loop, so later attachments of the same
					// mail are not downloaded.
					throw new DCMAApplicationException("Some error occured while downloading attachement : " + attachment.getName()
							+ " from mail with subject : " + emailMessage.getSubject(), exception);
				}
			}
		}

	}

	/**
	 * Resolves the file inside the given folder to which an attachment with the given name is written.
	 * 
	 * @param folderPath the folder where the attachment is downloaded
	 * @param attachmentName the name of the attachment
	 * @return the attachment file inside the folder
	 * @throws IOException if the name does not denote a file inside the folder
	 */
	private File getAttachmentFile(String folderPath, String attachmentName) throws IOException {
		// Only the last path component of the name is kept. For example, "../x/report.pdf" becomes
		// "<folder>/report.pdf". A null name becomes a file named "null", because
		// String.valueOf(Object) returns that text for null.
		File folder = new File(folderPath);
		File attachmentFile = new File(folder, new File(String.valueOf(attachmentName)).getName());
		// The separator is appended so that the file must lie strictly inside the folder. A name
		// of ".." resolves to the parent, and a sibling such as "mail2" next to "mail" cannot
		// match the "mail/" prefix, so both throw.
		if (!attachmentFile.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
			throw new IOException("Invalid attachment name: " + attachmentName);
		}
		return attachmentFile;
	}

	/**
	 * In consolidation mode nothing is done here, because prepareEachMail already converted the
	 * files.
	 */
	public void processEachMail() throws ServiceLocalException, DCMAApplicationException {
		if (!ewsMailProcessDTO.isMailImportConsolidation()) {
			processEachMailOld();
		}
	}

	/**
	 * This method processes each mail for batch creation if the batch class limit allows it.
	 * 
	 * @throws ServiceLocalException
	 * @throws DCMAApplicationException
	 */
	private void processEachMailOld() throws ServiceLocalException, DCMAApplicationException {
		BatchClassEmailConfiguration emailConfiguration = ewsMailProcessDTO.getEmailConfiguration();
		EmailMessage emailMessage = ewsMailProcessDTO.getEmailMessage();

		if (null != emailConfiguration && null != emailMessage) {
			BatchClass mailBatchClass = emailConfiguration.getBatchClass();
			// A missing batch class or an empty identifier skips download and conversion silently.
			// run still goes on to mark the mail read and copy the folder.
			if (null != mailBatchClass) {
				String batchClassId = mailBatchClass.getIdentifier();
				try {
					if (!TelrinexStringUtil.isNullOrEmpty(batchClassId)) {
						// The limit is checked before the counter is incremented. The increment is
						// not undone if the extraction or conversion below fails.
						if (!checkForBatchClassLimit(batchClassId)) {
							updateBatchCounter(batchClassId);
							String folderPath = defaultFolderLocation + File.separator + ewsMailProcessDTO.getMailFolderName();
							// Zips are extracted before the folder is listed, so their contents
							// are converted along with the other attachments. In consolidation
							// mode, extraction happens inside downloadMail instead.
							extractZipIfValid(folderPath);
							String subject = emailMessage.getSubject();
							LOGGER.info("Reading message with subject " + subject + " from " + folderPath);
							downloadMail(emailMessage, folderPath, ewsMailProcessDTO.isMailImportConsolidation());
							LOGGER.info("Creating a batch for email downloaded at " + folderPath + " subject " + subject);
						} else {
							// When the limit is exceeded, nothing is downloaded and the error is
							// only logged. run still marks the mail read and copies the folder.
							logBatchClassLimitError(batchClassId, emailConfiguration);
						}
					}
				} catch (DCMAApplicationException exception) {
					// The cause is kept and the subject is added to the message. run's catch block
					// then starts cleanup and retry.
					String errorMessage = "Problem creating batch from the downloaded mail with subject: "
							+ emailMessage.getSubject();
					LOGGER.error(errorMessage, exception);
					throw new DCMAApplicationException(errorMessage, exception);
				}
			}
		}
	}

	/**
	 * Checks and converts the files downloaded for the mail and removes the lock files used for wkhtmltopdf conversion.
	 * 
	 * @param emailMessage The mail that is currently in processing.
	 * @throws DCMAApplicationException
	 */
	private void downloadMail(EmailMessage emailMessage, String folderPath, boolean mailBodyDownload) throws DCMAApplicationException {

		try {
			if (emailMessage != null) {
				// Inputs are read from the downloaded-email-attachments subfolder, and converted
				// or copied outputs are written directly into folderPath.
				String filePath = folderPath + File.separator + "downloaded-email-attachments";
				File file = new File(filePath);

				if (ewsMailProcessDTO.isMailImportConsolidation()) {
					extractZipIfValid(folderPath);
				}

				String[] wantedAttachments = null;
				// With wkhtmltopdf, files are listed through CustomFileFilter with the flag true.
				// The same filter with false is used below to find the lock files to delete after
				// conversion.
				if (MailConversionTools.WKHTMLTOPDF.equals(ewsMailProcessDTO.getMailConversionTool())) {
					wantedAttachments = file.list(new CustomFileFilter(true, FileType.LOCK.getExtensionWithDot()));
				} else {
					// File.list() returns null when the folder does not exist, for example when
					// nothing was downloaded for the mail.
					wantedAttachments = file.list();
				}
				if (!CollectionUtil.isEmpty(wantedAttachments)) {
					for (String fileName : wantedAttachments) {
						LOGGER.info("Retrieving only filtered set of files.");
						// Files are handled one at a time. An exception from one file stops the
						// remaining ones and is wrapped by the catch block below.
						checkExtensionsAndConvertAttachments(fileName, folderPath);
					}
				}
				if (MailConversionTools.WKHTMLTOPDF.equals(ewsMailProcessDTO.getMailConversionTool())) {
					File[] lockFiles = file.listFiles(new CustomFileFilter(false, FileType.LOCK.getExtensionWithDot()));
					// A null result from listFiles is treated as an empty array, so a missing
					// folder does not throw here.
					for (File lockF : null == lockFiles ? new File[0] : lockFiles) {
						if (lockF.exists()) {
							lockF.delete();
						}
					}
				}
			}

		} catch (Exception exception) {
			// Every exception type is wrapped into DCMAApplicationException, with the original
			// message appended to the new one.
			LOGGER.error("Error while reading mail contents", exception);
			throw new DCMAApplicationException("Error while reading mail contents" + exception.getMessage(), exception);
		}
	}

	/**
	 * Checks the extension of each attachment and converts files other than PDF, TIFF, TIF and ZIP to PDF. Invalid files are
	 * replaced with an error file.
	 * 
	 * @param fileName
	 * @param emailFolderPath
	 * @throws IOException
	 * @throws DCMAApplicationException
	 * @throws DocumentException
	 */
	private void checkExtensionsAndConvertAttachments(String fileName, String emailFolderPath) throws IOException,
			DCMAApplicationException, DocumentException {
		// Putting the same pair again has no effect, so calling this for every file keeps the map
		// at a single entry.
		populateEncodedCharMap();
		boolean isFileValid = true;
		if (!TelrinexStringUtil.isNullOrEmpty(fileName)) {
			// Validity means the extension is in the configured list, or the file is a "!!!!mail"
			// body file in HTML or TXT.
			isFileValid = isValidFile(fileName);
			// An invalid file that is not TIF, TIFF or PDF and is not a body file gets a copy of
			// "<email folder>/error.pdf" in its place. For example, "setup.exe" becomes
			// "zzzzz-setup.exe.pdf", and the file itself is not converted. Copy failures are only
			// logged.
			if (!isFileValid && !FileUtils.isFileExtensionValid(fileName, FileType.TIF.getExtension(), FileType.TIFF.getExtension(),
					FileType.PDF.getExtension()) && !fileName.toLowerCase(Locale.getDefault()).contains(TelrinexStringUtil.concatenate("!!!!mail"))) {
				File errorPDFFile = new File(defaultFolderLocation + File.separator + "error.pdf");
				try {
					LOGGER.info(TelrinexStringUtil.concatenate("Invalid file ", fileName, ". Will be replaced with error file."));
					String newErrorPdfFilePath = emailFolderPath + File.separator + "zzzzz-" + fileName
							+ FileType.PDF.getExtensionWithDot();
					FileUtils.copyFile(errorPDFFile, new File(newErrorPdfFilePath));
				} catch (IOException e) {
					LOGGER.error("Unable to copy file.", e);
				}
			}
			// The lower-cased name is used only for extension tests. Paths keep the original case.
			String newFileName = fileName.toLowerCase(Locale.getDefault());
			// ZIP files are excluded here because their extracted contents were listed and
			// converted separately. TIF, TIFF and PDF need no conversion.
			if (isFileValid
					&& !FileUtils.isFileExtensionValid(newFileName, FileType.TIF.getExtension(), FileType.TIFF.getExtension(),
							FileType.PDF.getExtension(), FileType.ZIP.getExtension())) {

				// The encoded name is used only for non-HTML outputs. HTML outputs keep the raw
				// file name.
				String encodedFileName = encodeFileName(fileName);

				StringBuilder outputFilePathBuilder = new StringBuilder();
				outputFilePathBuilder.append(emailFolderPath);
				outputFilePathBuilder.append(File.separator);
				String finalOutputFilePath = "";

				// appendMutates this builder, so after the append in a case below it holds the
				// full input path, which the WKHTMLTOPDF case reuses through toString().
				StringBuilder inputFileBuilder = new StringBuilder();
				inputFileBuilder.append(emailFolderPath);
				inputFileBuilder.append(File.separator);
				inputFileBuilder.append("downloaded-email-attachments");
				inputFileBuilder.append(File.separator);

				if (FileUtils.isFileExtensionValid(newFileName, FileType.HTML.getExtension())) {
					LOGGER.info("File extension is HTML.");
					// For example, "!!!!mail.html" is converted to "<email folder>/!!!!mail.pdf".
					finalOutputFilePath = FileUtils.changeFileExtension(outputFilePathBuilder.append(fileName).toString(),
							FileType.PDF.getExtension());
					LOGGER.info("Converting html to pdf from ",ewsMailProcessDTO.getMailConversionTool()," for HTML file : ", fileName);
					// Any tool value without a case produces no PDF for the HTML file.
					switch (ewsMailProcessDTO.getMailConversionTool()) {
						case SOFFICE:
							emailConvertor.convert(inputFileBuilder.append(fileName).toString(), finalOutputFilePath, FileType.PDF);
							break;
						case ITEXT:
							HTMLtoPDFConvertor.convertHTMLToPDF(inputFileBuilder.append(fileName).toString(), finalOutputFilePath);
							break;
						case WKHTMLTOPDF:
							// The HTML file is rewritten in place before the command is built from
							// the same path.
							HtmlUtil.cleanHTMLAndSaveFile(inputFileBuilder.append(fileName).toString());
							String[] cmds = WkhtmltopdfUtil.getCommand(inputFileBuilder.toString(), finalOutputFilePath, ewsMailProcessDTO.getWkhtmlHtmlToPdfParameter());
							for (int i = 0; i < cmds.length; i++) {
								LOGGER.info(cmds[i]);
							}
							// If the environment variable is unset, System.getenv returns null and
							// the File constructor throws NullPointerException. downloadMail then
							// wraps that exception.
							new TelrinexProcessExecutor(cmds, new File(System.getenv(WKHTMLTOPDF_BASE_PATH)), WKHTML_TO_PDF_TIME_OUT, null).run();
							break;
						default:
							break;
					}
				} else {
					// Non-HTML attachments are read under the name they were saved with and written
					// under their URL-encoded name. For example, "my file.docx" is read as
					// "my file.docx" and written as "<mail folder>/my%20file.pdf".
					finalOutputFilePath = FileUtils.changeFileExtension(outputFilePathBuilder.append(encodedFileName).toString(),
							FileType.PDF.getExtension());
					emailConvertor.convert(inputFileBuilder.append(fileName).toString(), finalOutputFilePath, FileType.PDF);
				}

			} else if (FileUtils.isFileExtensionValid(newFileName, FileType.TIF.getExtension(), FileType.TIFF.getExtension(),
					FileType.PDF.getExtension())) {

				String downloadedFilePath = emailFolderPath + File.separator + "downloaded-email-attachments" + File.separator
						+ fileName;

				// The target name comes from FileUtils.getUpdatedFileNameForDuplicateFile, which
				// is given the mail folder so that it can take existing files into account.
				String finalFileName = FileUtils.getUpdatedFileNameForDuplicateFile(fileName, new File(emailFolderPath));

				String finalFilePath = emailFolderPath + File.separator + finalFileName;
				FileUtils.copyFile(new File(downloadedFilePath), new File(finalFilePath));
			}

		}

	}

	/**
	 * && binds tighter than ||, so each added test reads "HTML (or TXT) and contains '!!!!mail'".
	 * With the list "pdf;docx", "a.docx" and "!!!!mail.html" are valid, while "notes.html" is not.
	 * The "!!!!mail" test is case-sensitive.
	 */
	private boolean isValidFile(String fileName) {
		boolean isFileValid = false;
		if (!TelrinexStringUtil.isNullOrEmpty(fileName)) {
			isFileValid = FileUtils.isFileExtensionValid(fileName, ewsMailProcessDTO.getSupportedAttachmentExtensionsl().split(";"));
			isFileValid = isFileValid
					|| FileUtils.isFileExtensionValid(fileName, FileType.HTML.getExtension())
					&& -1 != fileName.indexOf(("!!!!mail"));
			isFileValid = isFileValid || FileUtils.isFileExtensionValid(fileName, FileType.TXT.getExtension())
					&& -1 != fileName.indexOf(("!!!!mail"));
		}
		return isFileValid;
	}

	/**
	 * Marks the mail as read.
	 * 
	 * @param emailMessage
	 * @throws Exception
	 */
	private void markMailAsRead(EmailMessage emailMessage) throws Exception {
		// AlwaysOverwrite makes the update replace the read flag on the server, even if the item
		// changed there since it was loaded.
		if (null != emailMessage) {
			emailMessage.setIsRead(true);
			emailMessage.update(ConflictResolutionMode.AlwaysOverwrite);
		}
	}

	/**
	 * This path needs the configuration, the extension list and the folder location to be
	 * non-null. It copies only when the mail folder already exists on disk.
	 */
	private void executeConsolidationUpload() {
		try {
			if ((ewsMailProcessDTO.getEmailConfiguration() != null)
					&& (ewsMailProcessDTO.getSupportedAttachmentExtensionsl() != null) && (null != defaultFolderLocation)) {
				LOGGER.info("Moving the mail to batch class's UNC folder.");

				if (new File(defaultFolderLocation + File.separator + ewsMailProcessDTO.getMailFolderName()).exists()) {
					moveMailToUNCFolder();
				}
			}
		} catch (Exception dcmaApplicationException) {
			LOGGER.error("Error processing mail. Deleting it's temporary folder and marking it as unread."
					+ dcmaApplicationException.getMessage(), dcmaApplicationException);
			// Unlike executeOldUpload, this path does not retry. The mail folder name is passed as
			// the subfolder to delete.
			cleanInvalidResourcesAndNotify(ewsMailProcessDTO.getMailFolderName());
		}
	}

	/**
	 * Writes the mail body (if enabled) and downloads the attachments of the email into the consolidated mail folder.
	 * 
	 * @param emailMessage {@link EmailMessage}
	 * @throws ServiceLocalException
	 * @throws DCMAApplicationException
	 */
	private void prepareEachMailConsolidated(String updatedFileName, EmailMessage emailMessage, FileType mailBodyExtensionType)
			throws ServiceLocalException, DCMAApplicationException {
		if (null != emailMessage) {
			LOGGER.info("Preparing the mail with subject: " + emailMessage.getSubject());
			if (ewsMailProcessDTO.isMailBodyDownloadFlag()) {
				LOGGER.info("Downloading body of mail with Subject : " + emailMessage.getSubject());
				FileOutputStream fileOutputStream = null;
				try {
					String emailFolderPath = getBaseDownloadFolderPath(updatedFileName);

					File downloadFolder = new File(emailFolderPath + File.separator + "downloaded-email-attachments");
					downloadFolder.mkdirs();
					// With wkhtmltopdf, a "0.lock" file is created in the download folder.
					// downloadMail deletes the lock files after conversion. createNewFile does not
					// fail when the file already exists.
					if (MailConversionTools.WKHTMLTOPDF.equals(ewsMailProcessDTO.getMailConversionTool())) {
						LOGGER.info("Creating a lock file in downloadFolder " , downloadFolder);
						File lockFile = new File(downloadFolder + File.separator + "0.lock");
						lockFile.createNewFile();
					}
					MailMetaData mail = TelrinexMailUtil.createEwsMailMetaData(emailMessage);
					// prepareEachMail passes FileType.HTML here.
					String updatedfileName = FileUtils.getUpdatedFileNameForDuplicateFile("!!!!mail"
							+ mailBodyExtensionType.getExtensionWithDot(),
							new File(emailFolderPath + File.separator + "downloaded-email-attachments"));
					File file = new File(emailFolderPath + File.separator + "downloaded-email-attachments" + File.separator
							+ updatedfileName);
					fileOutputStream = new FileOutputStream(file);
					fileOutputStream.write(mail.toString().getBytes());
					fileOutputStream.close();
				} catch (Exception exception) {
					// Any exception, including one from creating the lock file, is wrapped. The
					// attachments are then not downloaded.
					LOGGER.error("Some error occured while wrting email body to file system");
					throw new DCMAApplicationException("Some error occured while wrting email body to file system", exception);
				} finally {
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} catch (IOException ioException) {
						LOGGER.error("Error in closing file :" + ioException);
					}
				}
			}
			LOGGER.info("Preparing the mail with subject: " + emailMessage.getSubject());
			String emailFolderPath = getBaseDownloadFolderPath(updatedFileName);

			emailFolderPath = TelrinexStringUtil.concatenate(emailFolderPath, File.separator, "downloaded-email-attachments");

			// Attachments go into the same subfolder as the body, which downloadMail reads from
			// next.
			processPartObject(emailFolderPath, emailFolderPath, emailMessage);

		}
	}

	/**
	 * Copies the mail folder to the batch class's UNC folder.
	 * 
	 * @throws DCMAApplicationException
	 */
	private void moveMailToUNCFolder() throws DCMAApplicationException {
		// The batch class is read from the email configuration, which must be non-null here. The
		// mode and the conversion tool are passed on to the service.
		batchSchemaService.copyEmailFolderToUNC(defaultFolderLocation, ewsMailProcessDTO.getMailFolderName(), ewsMailProcessDTO
				.getEmailConfiguration().getBatchClass().getIdentifier(), ewsMailProcessDTO.getMaxMailProcessingCapacity(),
				ewsMailProcessDTO.isMailImportConsolidation(), ewsMailProcessDTO.getMailConversionTool());
	}

	/**
	 * @param updatedFileName
	 * @return the base folder path where the mail is downloaded
	 */
	private String getBaseDownloadFolderPath(String updatedFileName) {
		// In consolidation mode a null updatedFileName is appended as the text "null", because
		// StringBuilder.append(String) does that for null.
		String emailBaseDownloadPath = null;
		if (ewsMailProcessDTO.isMailImportConsolidation()) {
			StringBuilder folderPath = new StringBuilder(defaultFolderLocation);
			folderPath.append(File.separator);
			folderPath.append(ewsMailProcessDTO.getMailFolderName());
			folderPath.append(File.separator);
			folderPath.append(updatedFileName);
			emailBaseDownloadPath = folderPath.toString();
		} else {
			StringBuilder folderPathBuilder = new StringBuilder(defaultFolderLocation);
			folderPathBuilder.append(File.separator);
			folderPathBuilder.append(ewsMailProcessDTO.getMailFolderName());
			emailBaseDownloadPath = folderPathBuilder.toString();
		}
		return emailBaseDownloadPath;
	}

	/**
	 * Method to populate Encoded charcter map.
	 */
	private void populateEncodedCharMap() {
		// The map is static and shared by executors running on different threads, so writes are
		// synchronized on it.
		synchronized (encodedCharacterMap) {
			encodedCharacterMap.put("+", "%20");
		}
	}

	/**
	 * @param fileName
	 * @return the URL encoded file name with the characters of the encoded character map replaced
	 */
	private String encodeFileName(String fileName) {
		String encodedFilePath = fileName;

		try {
			// URLEncoder writes spaces as "+" and a literal "+" as "%2B". UTF-8 is a charset every
			// Java platform must support.
			encodedFilePath = URLEncoder.encode(fileName, "UTF-8");
		} catch (UnsupportedEncodingException exception) {
			LOGGER.error("Error encoding the file name " + fileName + exception);
		}

		Set<String> characterSet = encodedCharacterMap.keySet();

		for (String key : characterSet) {
			// Applying the map's "+" to "%20" pair gives, for example, "a+b c.doc" to
			// "a%2Bb+c.doc" to "a%2Bb%20c.doc".
			encodedFilePath = encodedFilePath.replace(key, encodedCharacterMap.get(key));
		}
		return encodedFilePath;
	}

	/**
	 * @param folderPath
	 * @throws DCMAApplicationException
	 */
	private void extractZipIfValid(String folderPath) throws DCMAApplicationException {
		// Extraction runs only when ZIP is among the configured attachment extensions.
		if (!TelrinexStringUtil.isNullOrEmpty(folderPath)) {
			if (isZipValidExtension()) {
				extractZipFiles(folderPath + File.separator + "downloaded-email-attachments");
			}
		}
	}

	/**
	 * @return boolean value for the zip extension.
	 */
	private boolean isZipValidExtension() {
		// The ZIP extension itself is tested against the semicolon-separated list. A null or empty
		// list gives false.
		boolean isValid = false;
		if (!TelrinexStringUtil.isNullOrEmpty(ewsMailProcessDTO.getSupportedAttachmentExtensionsl())) {
			isValid = FileUtils.isFileExtensionValid(FileType.ZIP.getExtension(), ewsMailProcessDTO.getSupportedAttachmentExtensionsl()
					.split(";"));
		}
		return isValid;
	}

	/**
	 * Extracts all the zip files present in the given folder into the same folder.
	 * 
	 * @param folderPath is the folder from where the zip files will be extracted
	 * @throws DCMAApplicationException
	 */
	private void extractZipFiles(String folderPath) throws DCMAApplicationException {
		// Zips are extracted into the folder they are in and are not removed. A zip found inside
		// an extracted archive is not extracted again, because the folder is listed only once.
		if (folderPath != null) {
			File parentFile = new File(folderPath);
			FilenameFilter filter = new FilenameFilter() {

				@Override
				public boolean accept(final File dir, final String name) {
					// accept only zip files
					return (name.endsWith(FileType.ZIP.getExtensionWithDot()));
				}
			};
			File[] zipFile = parentFile.listFiles(filter);
			if (null != zipFile) {
				for (File file : zipFile) {
					try {
						FileUtils.unzipFiles(file, folderPath);
					} catch (IOException | URISyntaxException e) {
						// The first failing archive stops extraction, and files already extracted
						// stay in place.
						throw new DCMAApplicationException("Error while unzipping file " + file.getPath(), e);
					}
				}
			}
		}
	}

	/**
	 * @param identifier
	 * @return true if the batch instance limit of the batch class is exceeded
	 */
	private boolean checkForBatchClassLimit(String identifier) {
		// Only limited users are checked. The limit counts as exceeded when counter >= limit, for
		// example counter 10 and limit 10. A missing config or a null limit or counter means not
		// exceeded.
		boolean isLimitExceeded = false;
		Integer userType = getUserType();
		if (userType == UserType.LIMITED.getUserType() && null != identifier && !identifier.isEmpty()) {
			if (null == batchClassCloudService) {
				batchClassCloudService = TelrinexContext.get(BatchClassCloudConfigService.class);
			}
			BatchClassCloudConfig batchClassCloudConfig = batchClassCloudService
					.getBatchClassCloudConfigByBatchClassIdentifier(identifier);
			if (null != batchClassCloudConfig) {
				Integer batchInstanceLimit = batchClassCloudConfig.getBatchInstanceLimit();
				Integer batchInstanceCounter = batchClassCloudConfig.getCurrentCounter();
				isLimitExceeded = ((null != batchInstanceLimit && null != batchInstanceCounter) && (batchInstanceCounter >= batchInstanceLimit));
			}
		}
		return isLimitExceeded;
	}

	/**
	 * A missing property also ends in NumberFormatException, because Integer.parseInt(null) throws
	 * it. Both failure cases fall back to UserType.OTHERS, so no limit is enforced.
	 */
	private Integer getUserType() {
		Integer userType = null;
		try {
			userType = Integer.parseInt(ApplicationConfigProperties.getApplicationConfigProperties().getProperty(USER_TYPE));
		} catch (NumberFormatException numberFormatException) {
			userType = UserType.OTHERS.getUserType();
			LOGGER.error("user type property is in wrong format in property file");
		} catch (IOException ioException) {
			userType = UserType.OTHERS.getUserType();
			LOGGER.error("user type property is missing from property file");
		}
		return userType;
	}

	/**
	 * Logs the exceeded batch instance limit error.
	 * 
	 * @param batchClassId
	 * @param emailConfiguration
	 */
	private void logBatchClassLimitError(String batchClassId, BatchClassEmailConfiguration emailConfiguration) {
		// The email is added to the log line only when a user is found for the batch class.
		if (null == userService) {
			userService = TelrinexContext.get(UserService.class);
		}
		User user = userService.getUserByBatchClassId(batchClassId);
		if (user != null) {
			LOGGER.error("Exceeded batch instance limit for batch class: " + batchClassId + " , email id: "
					+ emailConfiguration.getUserName() + " and user: " + user.getEmail());
		} else {
			LOGGER.error("Exceeded batch instance limit for batch class: " + batchClassId + " , email id: "
					+ emailConfiguration.getUserName());
		}
	}

	/**
	 * Update the batch counter
	 * 
	 * @param batchClassID
	 */
	private void updateBatchCounter(String batchClassID) {
		// The incremented counter is saved only while it stays within the limit. For example,
		// counter 9 with limit 10 saves 10, while counter 10 would become 11 and is not saved.
		Integer userType = getUserType();
		if (userType == UserType.LIMITED.getUserType()) {
			if (null == batchClassCloudService) {
				batchClassCloudService = TelrinexContext.get(BatchClassCloudConfigService.class);
			}
			BatchClassCloudConfig batchClassCloudConfig = batchClassCloudService
					.getBatchClassCloudConfigByBatchClassIdentifier(batchClassID);
			if (null != batchClassCloudConfig) {
				Integer batchInstanceCount = batchClassCloudConfig.getBatchInstanceLimit();
				Integer currentCounter = batchClassCloudConfig.getCurrentCounter();
				if (null != currentCounter && null != batchInstanceCount && ++currentCounter <= batchInstanceCount) {
					batchClassCloudConfig.setCurrentCounter(currentCounter);
					batchClassCloudService.updateBatchClassCloudConfig(batchClassCloudConfig);
				}
			}
		}
	}

	/**
	 * A retry reruns run on the same thread after the wait, so each retry nests one call deeper,
	 * bounded by the retry count. When no retries remain, the mail is marked read and the admin is
	 * notified.
	 */
	private void clearAndTryAgain() {
		cleanInvalidResources();
		if (tryMessageProcessingAgain()) {
			run();
		} else {
			try {
				markMailAsRead(ewsMailProcessDTO.getEmailMessage());
			} catch (Exception exception) {
				LOGGER.info(TelrinexStringUtil.concatenate("There is some issue with messaging service. ", exception.getMessage()),
						exception);
			}
			notifyAdminAboutMailFail();
		}
	}

	/**
	 * The whole mail folder is deleted. Failures are only logged so that the retry decision still
	 * happens.
	 */
	private void cleanInvalidResources() {
		LOGGER.info("Clearing data processed during failed mail cycle");
		EmailMessage emailMessage = ewsMailProcessDTO.getEmailMessage();
		if (null != emailMessage) {
			String mailFolderPath = defaultFolderLocation + File.separator + ewsMailProcessDTO.getMailFolderName();
			LOGGER.info("Deleting faulty mail temporary folder: " + mailFolderPath);
			try {
				FileUtils.deleteDirectoryAndContentsRecursive(new File(mailFolderPath), true);
			} catch (IOException e) {
				LOGGER.error(TelrinexStringUtil.concatenate("Error occur while deleting mail temporary folder ", mailFolderPath), e);
			}
		}
	}

	/**
	 * Checks whether the mail may be processed once more and waits for the retry interval if so.
	 */
	public boolean tryMessageProcessingAgain() {
		// The counter is kept per executor. With a retry count of 2, the first two failures rerun
		// after sleeping the interval in milliseconds, and the third failure gives up.
		boolean retryAvailableStatus = false;
		LOGGER.info("Checking whether mail message in processing is eligible for more retry. ");

		try {
			if (mailRetryCountVariable < ewsMailProcessDTO.getMailRetryCount()) {
				LOGGER.info("Pushing message once again through mail processign cycle");
				mailRetryCountVariable++;
				try {
					// An interrupted sleep is logged, and the retry still goes ahead.
					Thread.sleep(ewsMailProcessDTO.getMailRetryCountInterval());
				} catch (InterruptedException threadIntrruptedException) {
					LOGGER.error("Error while putting mailExecutor thread in sleep mode in tryMessageProcessingAgain method.",
							threadIntrruptedException);
				}
				retryAvailableStatus = true;
			} else {
				// Reading the subject can throw ServiceLocalException. It is caught below, and the
				// method returns false.
				LOGGER.info("Nor more retry avaialable for this message: " + ewsMailProcessDTO.getEmailMessage().getSubject());
				retryAvailableStatus = false;
			}
		} catch (ServiceLocalException exception) {
			LOGGER.error("Error recieved in try Message again block", exception);
		}
		return retryAvailableStatus;
	}

	/**
	 * Only the updatedFileName subfolder of the mail folder is deleted, and only when the DTO
	 * holds a message.
	 */
	public void cleanInvalidResourcesAndNotify(String updatedFileName) {
		EmailMessage emailMessage = ewsMailProcessDTO.getEmailMessage();
		if (null != emailMessage) {
			String mailFolderPath = defaultFolderLocation + File.separator + ewsMailProcessDTO.getMailFolderName() + File.separator
					+ updatedFileName;
			LOGGER.info("Deleting faulty mail temporary folder: ", mailFolderPath);
			try {
				FileUtils.deleteDirectoryAndContentsRecursive(new File(mailFolderPath), true);
			} catch (IOException e) {
				LOGGER.error(TelrinexStringUtil.concatenate("Error occur while deleting mail temporary folder ", mailFolderPath), e);
			}
		}
	}

	public void notifyAdminAboutMailFail() {
		LOGGER.info("Notifying admin about unsuccessfull mail process");
		// The email configuration and its batch class must be non-null here. A failure to send the
		// error mail is logged and not rethrown.
		String batchClassName = ewsMailProcessDTO.getEmailConfiguration().getBatchClass().getName();
		String userName = ewsMailProcessDTO.getEmailConfiguration().getUserName();
		try {
			mailService.mailOnError("Error in Telrinex mail service", ewsMailProcessDTO.getEmailMessage(), batchClassName, userName,
					"dcma-mail-import/mail-service-error.ftl");
		} catch (DCMAApplicationException dcmaException) {
			LOGGER.error("Cann't send mail error notification. See stack trace. ", dcmaException);
		}
	}

	/**
	 * @return the batchSchemaService
	 */
	public static BatchSchemaService getBatchSchemaService() {
		// The field is static, so its value is shared by every executor.
		return batchSchemaService;
	}

	/**
	 * @param batchSchemaService the batchSchemaService to set
	 */
	public static void setBatchSchemaService(BatchSchemaService batchSchemaService) {
		// Setting this before constructing executors makes their constructors use this service
		// instead of fetching one from TelrinexContext.
		EWSMailProcesssExecutor.batchSchemaService = batchSchemaService;
	}

	/**
	 * @return the defaultFolderLocation
	 */
	public String getDefaultFolderLocation() {
		// defaultFolderLocation is set per instance by the constructor and is the root of every
		// path this class builds.
		return defaultFolderLocation;
	}

	/**
	 * @param defaultFolderLocation the defaultFolderLocation to set
	 */
	public void setDefaultFolderLocation(String defaultFolderLocation) {
		// Changing it after construction moves every later download, conversion, cleanup and UNC
		// copy to the new root.
		this.defaultFolderLocation = defaultFolderLocation;
	}

}
