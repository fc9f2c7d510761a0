/*
 * Imports mail for each enabled batch-class email configuration and hands every message to an
 * executor that prepares it into a folder. Exchange servers are read through the EWS reader and
 * all other server types through the mail receiver service. Integer settings come in through
 * setters, which derive the flags and types used to build each executor. Without consolidation,
 * processMails queues one executor per message on a MailServiceThread and runs them all after
 * every configuration is read. With consolidation, each message is prepared at once and counted
 * per batch class in mailCountsPerBatchClass, and reaching maxMailProcessingCapacity calls
 * startUpdatingBatches, which processes pending batch classes and resets their counts.
 */
package com.telrinex.dcma.mail.service;

import com.telrinex.dcma.batch.service.BatchSchemaService;
import com.telrinex.dcma.batch.service.TelrinexContext;
import com.telrinex.dcma.batch.status.StatusConveyor;
import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.common.ServiceType;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.da.domain.BatchClassEmailConfiguration;
import com.telrinex.dcma.da.domain.FailoverServices;
import com.telrinex.dcma.da.domain.ServerRegistry;
import com.telrinex.dcma.da.service.BatchClassEmailConfigService;
import com.telrinex.dcma.da.service.FailoverServicesService;
import com.telrinex.dcma.mail.dto.EWSMailProcessDTO;
import com.telrinex.dcma.mail.threadpool.EWSMailProcesssExecutor;
import com.telrinex.dcma.mail.threadpool.MailProcessExecutor;
import com.telrinex.dcma.mail.threadpool.MailServiceThread;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.convertor.MailConversionTools;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Flags;
import javax.mail.Message;
import javax.mail.MessagingException;

import microsoft.exchange.webservices.data.core.service.item.EmailMessage;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * This is a Service implementation for importer.
 */
public class EmailImporterServiceImpl implements EmailImporterService {

	/**
	 * Supplies the full list of email configurations, fetched again on every processMails and
	 * startUpdatingBatches call.
	 */
	@Autowired
	private BatchClassEmailConfigService emailConfigService;
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(EmailImporterServiceImpl.class);
	/**
	 * Passed unchanged into every executor and EWS DTO.
	 */
	private String supportedAttachmentExtensions;
	/**
	 * Maps a batch class name to the number of mails prepared in consolidation mode since its last
	 * flush. Entries are seeded with 0 before a class's first mail and set back to 0 after a
	 * successful flush in startUpdatingBatches.
	 */
	private Map<String, Integer> mailCountsPerBatchClass = new HashMap<String, Integer>();
	private int corePoolSize;
	/**
	 * Raw setting behind mailBodyExtensionType: 1 selects TXT, and every other value selects HTML.
	 */
	private int mailBodyExtensionInt;
	private FileType mailBodyExtensionType;
	private MailConversionTools mailConversionTool;
	private int maxNumberOfRetry;
	private long mailRetryInterval;
	private int maxMailProcessingCapacity;
	private int mailImportConsolidation;
	/**
	 * Inverted setting: 1 turns body download off, while 0 or any other value turns it on.
	 */
	private int mailBodyDownloadStatus;
	/**
	 * Raw setting behind msgAttachmentFlag: only 1 enables it.
	 */
	private int msgFileDownloadAndProcess;
	private boolean msgAttachmentFlag;
	/**
	 * Caps how many messages are handled per configuration in one run; the EWS reader receives it
	 * as well.
	 */
	private int mailsProcessedPerCronCycle;
	private int mailConversionToolValue;
	private String wkhtmlHtmlToPdfParameter;
	private String headerSwitch;
	private String headersRequired;

	/**
	 * Set to true only by start when the service status allows import, and cleared by stop().
	 */
	private boolean running = false;
	private boolean downloadMailBodyFlag;
	private boolean mailImportConsolidationFlag;
	/**
	 * Shared slot overwritten by the consolidation prepare loop and by startUpdatingBatches; the
	 * non-consolidated path uses a local executor instead.
	 */
	private MailProcessExecutor mailProcessExecutor;

	private static BatchSchemaService batchSchemaService;

	@Autowired
	private FailoverServicesService failoverServicesService;
	/**
	 * Decides whether EMAIL_IMPORT may run on this server; processMails, startUpdatingBatches and
	 * start all check it first.
	 */
	@Autowired
	private StatusConveyor statusConveyour;
	@Autowired
	private MailReceiverService mailReceiverService;
	
	@Autowired
	private EWSMailReaderService ewsMailReaderService;

	public int getMailImportConsolidation() {
		return mailImportConsolidation;
	}

	/**
	 * Storing the int also recomputes the derived flag, so the two stay in step unless
	 * setMailImportConsolidationFlag(boolean) later overrides the flag.
	 */
	public void setMailImportConsolidation(int mailImportConsolidation) {
		this.mailImportConsolidation = mailImportConsolidation;
		setMailImportConsolidationFlag();
	}

	/**
	 * method sets the Mail Consolidation Flag
	 */
	public void setMailImportConsolidationFlag() {
		// Only 1 turns consolidation on; 0 and any other value, such as 2 or -1, leave it off.
		switch (mailImportConsolidation) {
			case 0:
				mailImportConsolidationFlag = false;
				break;
			case 1:
				mailImportConsolidationFlag = true;
				break;
			default:
				mailImportConsolidationFlag = false;
				break;
		}
	}

	/**
	 * method sets the .msg file download and process flag
	 */
	public void setMsgAttachmentFlag() {
		switch (msgFileDownloadAndProcess) {
			case 0:
				msgAttachmentFlag = false;
				break;
			case 1:
				msgAttachmentFlag = true;
				break;
			default:
				msgAttachmentFlag = false;
				break;
		}
	}

	/**
	 * method sets the DownloadMailBodyFlag flag according to the mail body download status
	 */
	public void setDownloadMailBodyFlag() {
		// A value of 0 means download the body and 1 means skip it; any other value falls back to
		// downloading.
		switch (mailBodyDownloadStatus) {
			case 0:
				downloadMailBodyFlag = true;
				break;
			case 1:
				downloadMailBodyFlag = false;
				break;
			default:
				downloadMailBodyFlag = true;
				break;
		}
	}

	/**
	 * method sets the mail body FileType, whether it should be in text(.txt) or HTML(.html) format;
	 */
	public void setMailBodyExtensionType() {
		// For example, 1 yields TXT, while 0 or 5 yield HTML.
		switch (mailBodyExtensionInt) {
			case 0:
				mailBodyExtensionType = FileType.HTML;
				break;
			case 1:
				mailBodyExtensionType = FileType.TXT;
				break;
			default:
				mailBodyExtensionType = FileType.HTML;
				break;
		}
	}

	/**
	 * This method sets the MailConversionTool for the configured tool value
	 */
	public void setMailConversionTool() {
		// Re-evaluated each time setMailConversionToolValue is called, so the tool always follows
		// the last configured value.
		mailConversionTool = MailConversionTools.getMailConversionToolForValue(mailConversionToolValue);
	}

	/**
	 * This method initializes the Mail Counter and also set the information of Mail Count for each BatchClass in
	 * mailCountsPerBatchClass.
	 */
	private void initializeCounter() {
		// The schema service is looked up from TelrinexContext on first use and cached in a static
		// field for all instances.
		String defaultFolderLocation;
		if (batchSchemaService != null) {
			defaultFolderLocation = batchSchemaService.getEmailFolderPath();
		} else {
			batchSchemaService = TelrinexContext.get(BatchSchemaService.class);
			defaultFolderLocation = batchSchemaService.getEmailFolderPath();
		}

		// Only consolidation mode seeds counts from disk. Each subdirectory of the email folder is
		// taken as a batch class, and its pending drop folders are counted so capacity checks
		// resume where they left off. For example, a ClassA folder holding mailDropFolder-1,
		// mailDropFolder-2 and mailDropFolder-3-Issue stores ClassA -> 2. Classes with a count of
		// 0 get no entry.
		if (mailImportConsolidationFlag) {
			int batchesCount = 0;
			File downloadEmailDir = new File(defaultFolderLocation);
			if (null != downloadEmailDir) {
				for (File batchClassFolder : downloadEmailDir.listFiles()) {
					if (batchClassFolder.isDirectory()) {
						batchesCount = getBatchesCountForBatchClass(batchClassFolder);

						if (batchesCount > 0) {
							mailCountsPerBatchClass.put(batchClassFolder.getName(), batchesCount);
						}
					}
				}
			}
		}
	}

	/**
	 * Method exclude the Batch Folder used for the Issued Mail from the Mail Count
	 * 
	 * @param batchClassFolder {@link File}
	 * @return batchesCount {@link Integer}
	 */
	private int getBatchesCountForBatchClass(File batchClassFolder) {
		int batchesCount = 0;
		for (File batchFolder : batchClassFolder.listFiles()) {
			// A folder counts only if it is a directory whose name contains "mailDropFolder-" and
			// does not contain "-Issue".
			if (null != batchFolder && batchFolder.isDirectory() && batchFolder.getName().contains("mailDropFolder-")
					&& !batchFolder.getName().contains("-Issue")) {
				batchesCount++;
			}
		}
		return batchesCount;
	}

	public void setMailBodyExtensionInt(int mailBodyExtensionInt) {
		this.mailBodyExtensionInt = mailBodyExtensionInt;
		setMailBodyExtensionType();
	}

	@Override
	public void processMails() {
		// The whole run is skipped when the status service does not allow EMAIL_IMPORT on this
		// server.
		if (statusConveyour.checkForServiceStatus(ServiceType.EMAIL_IMPORT)) {
			MailServiceThread mailServiceThread = null;
			// One thread container per run collects executors from every configuration; it is
			// executed only in non-consolidated mode.
			mailServiceThread = new MailServiceThread(corePoolSize);
			List<BatchClassEmailConfiguration> batchClassEmailConfigList = emailConfigService.getAllEmailConfigs();
			boolean isUsingImapConf = false;
			Message readMessages[] = null;

			for (BatchClassEmailConfiguration emailConfiguration : batchClassEmailConfigList) {

				// Null entries, disabled configurations and configurations without a batch class
				// are skipped without logging.
				if (emailConfiguration != null && emailConfiguration.getIsEnabled() && emailConfiguration.getBatchClass() != null) {
					// Any exception for one configuration is logged with its details, and the loop
					// moves on to the next configuration.
					try {
						StringBuilder readingMailLogBuilder = new StringBuilder();
						readingMailLogBuilder.append("Reading mails for ");
						readingMailLogBuilder.append(emailConfiguration.getUserName());
						readingMailLogBuilder.append(" from ");
						readingMailLogBuilder.append(emailConfiguration.getServerName());
						readingMailLogBuilder.append(" server.");
						LOGGER.info(readingMailLogBuilder.toString());
						// Reset for each configuration so an earlier IMAP configuration does not
						// mark a later one as IMAP.
						isUsingImapConf = false;
						String serverType = emailConfiguration.getServerType();
						// "exchange", matched case-insensitively, goes through EWS; every other
						// server type goes through the mail receiver service, and "imap"
						// additionally sets isUsingImapConf.
						if ("exchange".equalsIgnoreCase(serverType)) {
							List<EmailMessage> readMails = ewsMailReaderService.readMails(emailConfiguration, mailsProcessedPerCronCycle);
							if(!CollectionUtil.isEmpty(readMails)) {
								// Both branches choose the thread-based overload without
								// consolidation and the immediate-prepare overload with it; the
								// tests are simply written in opposite order.
								if (!mailImportConsolidationFlag) {
									prepareAllMessagesEWS(mailServiceThread, emailConfiguration,  readMails);
								} else {
									prepareAllMessagesEWS(emailConfiguration,  readMails);
								}
							} else {
								LOGGER.info("No Mails read from user " + emailConfiguration.getUserName());
								continue;
							}
						} else {
							if ("imap".equalsIgnoreCase(serverType)) {
								isUsingImapConf = true;
							}

							readMessages = mailReceiverService.readMails(emailConfiguration);
							if (readMessages != null) {
								LOGGER.info(readMessages.length + " messages read.");
								if (mailImportConsolidationFlag) {
									prepareAllMessages(emailConfiguration, isUsingImapConf, readMessages);
								} else {
									prepareAllMessages(mailServiceThread, emailConfiguration, isUsingImapConf, readMessages);
								}
							} else {
								LOGGER.info("No Mails read from user " + emailConfiguration.getUserName());
								continue;
							}
						}						
					} catch (DCMAApplicationException e) {
						LOGGER.error(getErrorMessageForMailConfig(emailConfiguration) + e.getMessage(), e);
					} catch (Exception exception) {
						LOGGER.error(getErrorMessageForMailConfig(emailConfiguration) + exception.getMessage(), exception);
					}
				}
			}

			// Queued executors run only after all configurations have been read; in consolidation
			// mode nothing was queued, so execute is skipped.
			if (!mailImportConsolidationFlag) {
				try {
					mailServiceThread.execute();
				} catch (DCMAApplicationException e) {
					LOGGER.error("Error executing mail thread." + e.getMessage(), e);
				}
			}

			// Both readers' connections are closed after all queued work has run, whichever server
			// types were used.
			mailReceiverService.closeOpenConnections();
			ewsMailReaderService.closeAllServices();
		} else {
			LOGGER.info("Email import is not running on this server.");
		}
	}

	/**
	 * This method retrieve the error message and return the constructed error message
	 * 
	 * @param emailConfiguration {@link BatchClassEmailConfiguration}
	 * @return error message {@link String}
	 */
	private String getErrorMessageForMailConfig(BatchClassEmailConfiguration emailConfiguration) {
		// Builds the prefix followed by user, server, type and folder, separated by spaces, for
		// example "Error while processing mails from user host imap INBOX". Callers append the
		// exception message with no separator.
		String errorMsg = "Error while processing mails from ";
		StringBuilder errorMessageBuilder = new StringBuilder();
		errorMessageBuilder.append(errorMsg);
		errorMessageBuilder.append(emailConfiguration.getUserName());
		errorMessageBuilder.append(' ');
		errorMessageBuilder.append(emailConfiguration.getServerName());
		errorMessageBuilder.append(' ');
		errorMessageBuilder.append(emailConfiguration.getServerType());
		errorMessageBuilder.append(' ');
		errorMessageBuilder.append(emailConfiguration.getFolderName());
		errorMsg = errorMessageBuilder.toString();
		return errorMsg;
	}

	/**
	 * It process all the messages for Mail Consolidation
	 * 
	 * @param emailConfiguration {@link BatchClassEmailConfiguration}
	 * @param isUsingImapConf {@link Boolean}
	 * @param readMessages {@link Message}
	 */
	private void prepareAllMessages(BatchClassEmailConfiguration emailConfiguration, boolean isUsingImapConf, Message[] readMessages) {
		// Bounded by both the array length and the per-cycle cap: with 50 messages and a cap of
		// 20, only indices 0 to 19 are handled.
		for (int messageIndex = 0; messageIndex < readMessages.length && messageIndex < mailsProcessedPerCronCycle; messageIndex++) {
			Message currentMessage = readMessages[messageIndex];
			String subject = null;
			try {
				subject = currentMessage.getSubject();
				LOGGER.info(TelrinexStringUtil.concatenate(new String[] {"Handling the mail with subject ", subject}));
				// This consolidation path skips messages flagged DELETED or SEEN; the
				// non-consolidated path checks only DELETED.
				if (!currentMessage.isSet(Flags.Flag.DELETED) && !currentMessage.isSet(Flags.Flag.SEEN)) {
					String batchClassName = emailConfiguration.getBatchClass().getName();
					// Seeding 0 ensures the later get returns a non-null Integer, so the unboxing
					// into int cannot fail.
					if (!mailCountsPerBatchClass.containsKey(batchClassName)) {
						mailCountsPerBatchClass.put(batchClassName, 0);
					} 
					// Here the batch class name is passed in the folder-name position, whereas the
					// non-consolidated path passes a unique name for each message.
					mailProcessExecutor = new MailProcessExecutor(emailConfiguration, currentMessage, isUsingImapConf,
							supportedAttachmentExtensions, batchClassName, mailBodyExtensionType, maxMailProcessingCapacity,
							maxNumberOfRetry, mailRetryInterval, downloadMailBodyFlag, mailImportConsolidationFlag, msgAttachmentFlag,
							mailConversionTool, wkhtmlHtmlToPdfParameter, headerSwitch, headersRequired);
					// Computed once before the retry loop, so every attempt for this message uses
					// the same drop folder, which cleanInvalidResourcesAndNotify is given after
					// each failure.
					String updatedFileName = "mailDropFolder-" + String.valueOf(System.nanoTime());
					boolean retryAvailable = false;
					// Repeats until prepareEachMail succeeds or doRetry reports that no attempts
					// remain.
					do {
						try {
							mailProcessExecutor.prepareEachMail(updatedFileName);
							int counterObject = mailCountsPerBatchClass.get(batchClassName);
							// retryAvailable is still true when an attempt succeeds after a
							// failure, so only a first-attempt success increments the count.
							if (!retryAvailable) {
								counterObject++;
								mailCountsPerBatchClass.put(batchClassName, counterObject);
							}
							retryAvailable = false;
							// For example, with a capacity of 10, the 10th counted mail triggers
							// startUpdatingBatches, which flushes every batch class with a pending
							// count.
							if (counterObject >= maxMailProcessingCapacity) {
								startUpdatingBatches();
							}
						} catch (DCMAApplicationException dcmaAppException) {
							// The partial output of the failed attempt is cleaned up before the
							// retry decision is made.
							mailProcessExecutor.cleanInvalidResourcesAndNotify(updatedFileName);
							LOGGER.error(TelrinexStringUtil.concatenate(new String[] {
									"Problem occoured while preparing the email for processing. Problem is : ",
									dcmaAppException.getMessage()}));
							retryAvailable = doRetry(mailProcessExecutor);
						} catch (MessagingException messagingException) {
							mailProcessExecutor.cleanInvalidResourcesAndNotify(updatedFileName);
							LOGGER.error(TelrinexStringUtil.concatenate(new String[] {"Error while preparing message with subject", subject,
									getErrorMessageForMailConfig(emailConfiguration), messagingException.getMessage()}),
									messagingException);
							retryAvailable = doRetry(mailProcessExecutor);
						} catch (IOException ioException) {
							mailProcessExecutor.cleanInvalidResourcesAndNotify(updatedFileName);
							LOGGER.error(TelrinexStringUtil.concatenate(new String[] {"Error while preparing message with subject", subject,
									getErrorMessageForMailConfig(emailConfiguration), ioException.getMessage()}), ioException);
							retryAvailable = doRetry(mailProcessExecutor);
						}
					} while (retryAvailable);
				} else {
					LOGGER.info(TelrinexStringUtil.concatenate("Message ", Integer.valueOf(messageIndex), " already processed."));
				}
			} catch (Exception exception) {
				LOGGER.error(TelrinexStringUtil.concatenate(new String[] {"Error while preparing message with subject", subject,
						getErrorMessageForMailConfig(emailConfiguration), exception.getMessage()}), exception);
			}
		}
	}

	/**
	 * Returns true when the executor allows another attempt; otherwise it notifies the admin and
	 * returns false, which ends the caller's retry loop.
	 */
	private boolean doRetry(MailProcessExecutor mailProcessExecutor) {
		if (mailProcessExecutor.tryMessageProcessingAgain()) {
			return true;
		} else {
			mailProcessExecutor.notifyAdminAboutMailFail();
		}
		return false;
	}

	/**
	 * It process all the mail emails that should be processed as per the Mail Configuration
	 * 
	 * @param mailServiceThread {@link MailServiceThread}
	 * @param emailConfiguration {@link BatchClassEmailConfiguration}
	 * @param isUsingImapConf {@link Boolean}
	 * @param readMessages {@link Message}
	 */
	private void prepareAllMessages(MailServiceThread mailServiceThread, BatchClassEmailConfiguration emailConfiguration,
			boolean isUsingImapConf, Message[] readMessages) {
		for (int messageIndex = 0; messageIndex < readMessages.length && messageIndex < mailsProcessedPerCronCycle; messageIndex++) {
			Message currentMessage = readMessages[messageIndex];
			String subject = null;
			try {
				subject = currentMessage.getSubject();
				// Only DELETED messages are skipped here, so messages already marked SEEN are
				// still queued.
				if (currentMessage.isSet(Flags.Flag.DELETED)) {
					LOGGER.info("Message " + messageIndex + " already processed.");
				} else {
					// nanoTime with the loop index appended, for example "123456789" + 3 gives
					// "1234567893", which keeps names distinct within one loop.
					String folderName = String.valueOf(System.nanoTime()) + messageIndex;
					MailProcessExecutor mailProcessExecutor = new MailProcessExecutor(emailConfiguration, currentMessage,
							isUsingImapConf, supportedAttachmentExtensions, folderName, mailBodyExtensionType,
							maxMailProcessingCapacity, maxNumberOfRetry, mailRetryInterval, downloadMailBodyFlag,
							mailImportConsolidationFlag, msgAttachmentFlag, mailConversionTool, wkhtmlHtmlToPdfParameter,
							headerSwitch, headersRequired);
					// The executor is only queued here; processMails runs the whole queue after
					// all configurations are read.
					mailServiceThread.addAndStart(mailProcessExecutor);
				}
			} catch (MessagingException messagingException) {
				LOGGER.error("Error while preparing message with subject" + subject + getErrorMessageForMailConfig(emailConfiguration)
						+ messagingException.getMessage(), messagingException);
			}
		}
	}

	public void setSupportedAttachmentExtensions(String supportedAttachmentExtensions) {
		this.supportedAttachmentExtensions = supportedAttachmentExtensions;
	}

	public int getCorePoolSize() {
		return corePoolSize;
	}

	public void setCorePoolSize(int corePoolSize) {
		this.corePoolSize = corePoolSize;
	}

	public int getMaxNumberOfRetry() {
		return maxNumberOfRetry;
	}

	@Override
	public void startUpdatingBatches() {

		if (statusConveyour.checkForServiceStatus(ServiceType.EMAIL_IMPORT)) {
			// Does nothing unless consolidation is on, even when the service is allowed to run.
			if (mailImportConsolidationFlag) {
				List<BatchClassEmailConfiguration> batchClassEmailConfigList = emailConfigService.getAllEmailConfigs();
				for (BatchClassEmailConfiguration emailConfiguration : batchClassEmailConfigList) {
					if (emailConfiguration != null && emailConfiguration.getBatchClass() != null) {
						String batchClassName = emailConfiguration.getBatchClass().getName();
						MailServiceThread mailServiceThread = null;
						// Only a batch class with pending mails of its own is processed.
						Integer pendingMailCount = mailCountsPerBatchClass.get(batchClassName);
						if (pendingMailCount != null && pendingMailCount > 0) {
							// A fresh thread container is created for each batch class that has
							// pending mails.
							mailServiceThread = new MailServiceThread(corePoolSize);
							try {

								// Built with no message and IMAP off, using the batch class name
								// as the folder. processEachMail, addAndStart and execute then run
								// in that order.
								mailProcessExecutor = new MailProcessExecutor(emailConfiguration, null, false,
										supportedAttachmentExtensions, batchClassName, mailBodyExtensionType,
										maxMailProcessingCapacity, maxNumberOfRetry, mailRetryInterval, downloadMailBodyFlag,
										mailImportConsolidationFlag, msgAttachmentFlag, mailConversionTool, wkhtmlHtmlToPdfParameter,
										headerSwitch, headersRequired);
								mailProcessExecutor.processEachMail();
								mailServiceThread.addAndStart(mailProcessExecutor);
								mailServiceThread.execute();
								// The count is reset only after all three calls succeed; if any of
								// them throws, the count stays and the next trigger tries this
								// class again.
								mailCountsPerBatchClass.put(batchClassName, 0);
							} catch (DCMAApplicationException dcmaAppException) {
								LOGGER.error("Error executing mail thread." + dcmaAppException.getMessage(),
										dcmaAppException);
							} catch (MessagingException messagingException) {
								LOGGER.error("Error executing mail thread." + messagingException.getMessage(),
										messagingException);
							} catch (IOException ioException) {
								LOGGER.error("Error executing mail thread." + ioException.getMessage(), ioException);
							}
						}
					}
				}
			}
		} else {
			LOGGER.info("Email import is not running on this server.");
		}
	}

	public void setMaxNumberOfRetry(int maxNumberOfRetry) {
		this.maxNumberOfRetry = maxNumberOfRetry;
	}

	public Long getMailRetryInterval() {
		return mailRetryInterval;
	}

	/**
	 * The parameter is a boxed Long assigned to a long field, so passing null throws a
	 * NullPointerException.
	 */
	public void setMailRetryInterval(Long mailRetryInterval) {
		this.mailRetryInterval = mailRetryInterval;
	}

	public int getMaxMailProcessingCapacity() {
		return maxMailProcessingCapacity;
	}

	public int getMailBodyDownloadStatus() {
		return mailBodyDownloadStatus;
	}

	public void setMailBodyDownloadStatus(int mailBodyDownloadStatus) {
		this.mailBodyDownloadStatus = mailBodyDownloadStatus;
		setDownloadMailBodyFlag();
	}

	public void setMaxMailProcessingCapacity(int maxMailProcessingCapacity) {
		this.maxMailProcessingCapacity = maxMailProcessingCapacity;
	}

	/**
	 * Sets the flag directly, bypassing mailImportConsolidation, so the int getter can then
	 * disagree with the flag.
	 */
	public void setMailImportConsolidationFlag(boolean mailImportConsolidationFlag) {
		this.mailImportConsolidationFlag = mailImportConsolidationFlag;
	}

	public boolean isMailImportConsolidationFlag() {
		return mailImportConsolidationFlag;
	}

	public int getMsgFileDownloadAndProcess() {
		return msgFileDownloadAndProcess;
	}

	public void setMsgFileDownloadAndProcess(int msgFileDownloadAndProcess) {
		this.msgFileDownloadAndProcess = msgFileDownloadAndProcess;
		setMsgAttachmentFlag();
	}

	public int getMailsProcessedPerCronCycle() {
		return mailsProcessedPerCronCycle;
	}

	public void setMailsProcessedPerCronCycle(int mailsProcessedPerCronCycle) {
		this.mailsProcessedPerCronCycle = mailsProcessedPerCronCycle;
	}

	public int getMailConversionToolValue() {
		return mailConversionToolValue;
	}

	public void setMailConversionToolValue(int mailConversionToolValue) {
		this.mailConversionToolValue = mailConversionToolValue;
		setMailConversionTool();
	}

	public String getWkhtmlHtmlToPdfParameter() {
		return wkhtmlHtmlToPdfParameter;
	}

	public void setWkhtmlHtmlToPdfParameter(String wkhtmlHtmlToPdfParameter) {
		this.wkhtmlHtmlToPdfParameter = wkhtmlHtmlToPdfParameter;
	}

	public String getHeadersRequired() {
		return headersRequired;
	}

	public void setHeadersRequired(String headersRequired) {
		this.headersRequired = headersRequired;
	}

	public String getHeaderSwitch() {
		return headerSwitch;
	}

	public void setHeaderSwitch(String headerSwitch) {
		this.headerSwitch = headerSwitch;
	}

	public boolean isAutoStartup() {
		return true;
	}

	/**
	 * Runs the callback immediately; unlike stop(), this overload leaves running unchanged.
	 */
	public void stop(Runnable callback) {
		callback.run();
	}

	public void start() {
		// Makes sure this host has an EMAIL_IMPORT failover record before checking whether import
		// may run here.
		ServerRegistry serverRegistry = TelrinexContext.getHostServerRegistry();
		FailoverServices serverServiceObj = failoverServicesService.findByServerIdType(serverRegistry,
				ServiceType.EMAIL_IMPORT);
		// A record is created only when none exists, so repeated starts do not add duplicates.
		if (serverServiceObj == null) {
			FailoverServices serverServices = new FailoverServices();
			serverServices.setServiceType(ServiceType.EMAIL_IMPORT);
			serverServices.setServerRegId(serverRegistry);
			failoverServicesService.createFailoverService(serverServices);
		}

		// running becomes true only when the status allows import; otherwise it keeps its earlier
		// value.
		if (statusConveyour.checkForServiceStatus(ServiceType.EMAIL_IMPORT)) {
			LOGGER.debug("Email import service can be started on this server.");
			running = true;
		} else {
			LOGGER.debug("Email import service is paused for this server.");
		}
	}

	public void stop() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	public int getPhase() {
		return 0;
	}
	/**
	 * This method process all the mail emails that should be processed as per the Mail Configuration.
	 * 
	 * @param emailConfiguration
	 * @param readMessages
	 */
	private void prepareAllMessagesEWS(BatchClassEmailConfiguration emailConfiguration, List<EmailMessage> readMessages)	{

		// Unlike the javax.mail consolidation path, no DELETED or SEEN check is made, so every
		// message up to the cap is prepared.
		if (!CollectionUtil.isEmpty(readMessages)) {

			for (int messageIndex = 0; messageIndex < readMessages.size() && messageIndex < mailsProcessedPerCronCycle; messageIndex++) {
				EmailMessage currentMessage = readMessages.get(messageIndex);
				String subject = null;
				try {

					subject = currentMessage.getSubject();
					LOGGER.info("Handling the mail with subject ", subject);

					String batchClassName = emailConfiguration.getBatchClass().getName();
					if (!mailCountsPerBatchClass.containsKey(batchClassName)) {
						mailCountsPerBatchClass.put(batchClassName, 0);
					}

					// As in the javax.mail path, the batch class name serves as the DTO's folder
					// name.
					EWSMailProcessDTO ewsMailProcessDTO = prepareEWSMailProcessDTO(emailConfiguration, currentMessage, batchClassName);
					EWSMailProcesssExecutor ewsMailProcesssExecutor = new EWSMailProcesssExecutor(ewsMailProcessDTO);
					String updatedFileName = "mailDropFolder-" + String.valueOf(System.nanoTime());
					boolean retryAvailable = false;
					do {

						try {
							ewsMailProcesssExecutor.prepareEachMail(updatedFileName);
							int counterObject = mailCountsPerBatchClass.get(batchClassName);
							if (!retryAvailable) {
								counterObject++;
								mailCountsPerBatchClass.put(batchClassName, counterObject);
							}
							retryAvailable = false;
							if (counterObject >= maxMailProcessingCapacity) {
								startUpdatingBatches();
							}
						} catch (Exception exception) {
							
							ewsMailProcesssExecutor.cleanInvalidResourcesAndNotify(updatedFileName);
							LOGGER.error(TelrinexStringUtil.concatenate(new String[] {"Error while preparing message with subject", subject,
									getErrorMessageForMailConfig(emailConfiguration), exception.getMessage()}), exception);
							retryAvailable = doRetryEWS(ewsMailProcesssExecutor);
						}
					} while (retryAvailable);
				} catch (Exception exception) {
					LOGGER.error(TelrinexStringUtil.concatenate(new String[] {"Error while preparing message with subject", subject,
							getErrorMessageForMailConfig(emailConfiguration), exception.getMessage()}), exception);
				}
			}
		}
	}
	/**
	 * This method process all the mail emails that should be processed as per the Mail Configuration
	 * 
	 * @param mailServiceThread {@link MailServiceThread}
	 * @param emailConfiguration {@link BatchClassEmailConfiguration}
	 * @param readMessages {@link EmailMessage}
	 */
	private void prepareAllMessagesEWS(MailServiceThread mailServiceThread, BatchClassEmailConfiguration emailConfiguration,
			List<EmailMessage> readMessages) {

		if (!CollectionUtil.isEmpty(readMessages)) {

			for (int messageIndex = 0; messageIndex < readMessages.size() && messageIndex < mailsProcessedPerCronCycle; messageIndex++) {

				EmailMessage currentMessage = readMessages.get(messageIndex);
				String subject = null;
				try {
					
						subject = currentMessage.getSubject();
						// Same naming as the javax.mail path: nanoTime followed by the message
						// index.
						String folderName = String.valueOf(System.nanoTime()) + messageIndex;
						EWSMailProcessDTO ewsMailProcessDTO = prepareEWSMailProcessDTO(emailConfiguration, currentMessage, folderName);
						EWSMailProcesssExecutor ewsMailProcesssExecutor = new EWSMailProcesssExecutor(ewsMailProcessDTO);
						mailServiceThread.addAndStart(ewsMailProcesssExecutor);
						
				} catch (Exception exception) {
					LOGGER.error("Error while preparing message with subject" + subject + getErrorMessageForMailConfig(emailConfiguration)
							+ exception.getMessage(), exception);
				}
			}
		}
	}
	/**
	 * This method is to try to do processing again if the count for that is still valid.<br>
	 * or return false.
	 * 
	 * @param ewsMailProcesssExecutor
	 * @return <code>boolean</code>
	 */
	private boolean doRetryEWS(EWSMailProcesssExecutor ewsMailProcesssExecutor) {
		// Mirrors doRetry: the admin is notified only when the executor allows no further
		// attempts.
		boolean retry = false;
		if (ewsMailProcesssExecutor.tryMessageProcessingAgain())
			retry = true;
		else {
			ewsMailProcesssExecutor.notifyAdminAboutMailFail();
		}
		return retry;
	}
	/**
	 * This method is used to fill the {@link EWSMailProcessDTO} object.
	 * 
	 * @param emailConfiguration
	 * @param emailMessage
	 * @param folderName
	 * @return {@link EWSMailProcessDTO}
	 */
	private EWSMailProcessDTO prepareEWSMailProcessDTO(BatchClassEmailConfiguration emailConfiguration,
			EmailMessage emailMessage, String folderName) {
		// A new DTO is built per message and filled with the field values current at that moment,
		// so later setter calls affect only DTOs built afterwards.
		EWSMailProcessDTO ewsMailProcessDTO = new EWSMailProcessDTO();
		ewsMailProcessDTO.setEmailConfiguration(emailConfiguration);
		ewsMailProcessDTO.setEmailMessage(emailMessage);
		ewsMailProcessDTO.setMailBodyDownloadFlag(downloadMailBodyFlag);
		ewsMailProcessDTO.setMailConversionTool(mailConversionTool);
		ewsMailProcessDTO.setMailFolderName(folderName);
		ewsMailProcessDTO.setMailImportConsolidation(mailImportConsolidationFlag);
		ewsMailProcessDTO.setMailRetryCount(maxNumberOfRetry);
		ewsMailProcessDTO.setMailRetryCountInterval(mailRetryInterval);
		ewsMailProcessDTO.setMaxMailProcessingCapacity(maxMailProcessingCapacity);
		ewsMailProcessDTO.setMsgAttachmentDownloadProcess(msgAttachmentFlag);
		ewsMailProcessDTO.setSupportedAttachmentExtensionsl(supportedAttachmentExtensions);
		ewsMailProcessDTO.setWkhtmlHtmlToPdfParameter(wkhtmlHtmlToPdfParameter);
		return ewsMailProcessDTO;
	}

}
