package com.telrinex.dcma.mail.dto;

import com.telrinex.dcma.da.domain.BatchClassEmailConfiguration;
import com.telrinex.dcma.util.convertor.MailConversionTools;

import microsoft.exchange.webservices.data.core.service.item.EmailMessage;

/**
 * What the import of one Exchange mail needs: the mail, its account and the mail import's settings.
 */
public class EWSMailProcessDTO {

	/**
	 * The mail account the mail was read from.
	 */
	private BatchClassEmailConfiguration emailConfiguration;

	/**
	 * The mail.
	 */
	private EmailMessage emailMessage;

	/**
	 * Whether the body of the mail is written and imported.
	 */
	private boolean mailBodyDownloadFlag;

	/**
	 * The tool that converts HTML files to PDF.
	 */
	private MailConversionTools mailConversionTool;

	/**
	 * The folder, in the email folder, the mail is prepared in (with consolidation, the batch class name).
	 */
	private String mailFolderName;

	/**
	 * Whether mails are consolidated into batches of several mails.
	 */
	private boolean mailImportConsolidation;

	/**
	 * How often a failed mail is tried again.
	 */
	private int mailRetryCount;

	/**
	 * Milliseconds waited before a failed mail is tried again.
	 */
	private long mailRetryCountInterval;

	/**
	 * Mails a consolidated batch holds at most.
	 */
	private int maxMailProcessingCapacity;

	/**
	 * Whether attached mails are imported.
	 */
	private boolean msgAttachmentDownloadProcess;

	/**
	 * The attachment extensions imported, separated by ";".
	 */
	private String supportedAttachmentExtensionsl;

	/**
	 * Further options of wkhtmltopdf.
	 */
	private String wkhtmlHtmlToPdfParameter;

	/**
	 * @return {@link BatchClassEmailConfiguration} the mail account the mail was read from
	 */
	public BatchClassEmailConfiguration getEmailConfiguration() {
		return emailConfiguration;
	}

	/**
	 * @param emailConfiguration {@link BatchClassEmailConfiguration} the mail account the mail was read from
	 */
	public void setEmailConfiguration(final BatchClassEmailConfiguration emailConfiguration) {
		this.emailConfiguration = emailConfiguration;
	}

	/**
	 * @return {@link EmailMessage} the mail
	 */
	public EmailMessage getEmailMessage() {
		return emailMessage;
	}

	/**
	 * @param emailMessage {@link EmailMessage} the mail
	 */
	public void setEmailMessage(final EmailMessage emailMessage) {
		this.emailMessage = emailMessage;
	}

	/**
	 * @return boolean whether the body of the mail is written and imported
	 */
	public boolean isMailBodyDownloadFlag() {
		return mailBodyDownloadFlag;
	}

	/**
	 * @param mailBodyDownloadFlag boolean whether the body of the mail is written and imported
	 */
	public void setMailBodyDownloadFlag(final boolean mailBodyDownloadFlag) {
		this.mailBodyDownloadFlag = mailBodyDownloadFlag;
	}

	/**
	 * @return {@link MailConversionTools} the tool that converts HTML files to PDF
	 */
	public MailConversionTools getMailConversionTool() {
		return mailConversionTool;
	}

	/**
	 * @param mailConversionTool {@link MailConversionTools} the tool that converts HTML files to PDF
	 */
	public void setMailConversionTool(final MailConversionTools mailConversionTool) {
		this.mailConversionTool = mailConversionTool;
	}

	/**
	 * @return {@link String} the folder, in the email folder, the mail is prepared in (with consolidation, the batch class name)
	 */
	public String getMailFolderName() {
		return mailFolderName;
	}

	/**
	 * @param mailFolderName {@link String} the folder, in the email folder, the mail is prepared in (with consolidation, the batch class name)
	 */
	public void setMailFolderName(final String mailFolderName) {
		this.mailFolderName = mailFolderName;
	}

	/**
	 * @return boolean whether mails are consolidated into batches of several mails
	 */
	public boolean isMailImportConsolidation() {
		return mailImportConsolidation;
	}

	/**
	 * @param mailImportConsolidation boolean whether mails are consolidated into batches of several mails
	 */
	public void setMailImportConsolidation(final boolean mailImportConsolidation) {
		this.mailImportConsolidation = mailImportConsolidation;
	}

	/**
	 * @return int how often a failed mail is tried again
	 */
	public int getMailRetryCount() {
		return mailRetryCount;
	}

	/**
	 * @param mailRetryCount int how often a failed mail is tried again
	 */
	public void setMailRetryCount(final int mailRetryCount) {
		this.mailRetryCount = mailRetryCount;
	}

	/**
	 * @return long milliseconds waited before a failed mail is tried again
	 */
	public long getMailRetryCountInterval() {
		return mailRetryCountInterval;
	}

	/**
	 * @param mailRetryCountInterval long milliseconds waited before a failed mail is tried again
	 */
	public void setMailRetryCountInterval(final long mailRetryCountInterval) {
		this.mailRetryCountInterval = mailRetryCountInterval;
	}

	/**
	 * @return int mails a consolidated batch holds at most
	 */
	public int getMaxMailProcessingCapacity() {
		return maxMailProcessingCapacity;
	}

	/**
	 * @param maxMailProcessingCapacity int mails a consolidated batch holds at most
	 */
	public void setMaxMailProcessingCapacity(final int maxMailProcessingCapacity) {
		this.maxMailProcessingCapacity = maxMailProcessingCapacity;
	}

	/**
	 * @return boolean whether attached mails are imported
	 */
	public boolean isMsgAttachmentDownloadProcess() {
		return msgAttachmentDownloadProcess;
	}

	/**
	 * @param msgAttachmentDownloadProcess boolean whether attached mails are imported
	 */
	public void setMsgAttachmentDownloadProcess(final boolean msgAttachmentDownloadProcess) {
		this.msgAttachmentDownloadProcess = msgAttachmentDownloadProcess;
	}

	/**
	 * @return {@link String} the attachment extensions imported, separated by ";"
	 */
	public String getSupportedAttachmentExtensionsl() {
		return supportedAttachmentExtensionsl;
	}

	/**
	 * @param supportedAttachmentExtensionsl {@link String} the attachment extensions imported, separated by ";"
	 */
	public void setSupportedAttachmentExtensionsl(final String supportedAttachmentExtensionsl) {
		this.supportedAttachmentExtensionsl = supportedAttachmentExtensionsl;
	}

	/**
	 * @return {@link String} further options of wkhtmltopdf
	 */
	public String getWkhtmlHtmlToPdfParameter() {
		return wkhtmlHtmlToPdfParameter;
	}

	/**
	 * @param wkhtmlHtmlToPdfParameter {@link String} further options of wkhtmltopdf
	 */
	public void setWkhtmlHtmlToPdfParameter(final String wkhtmlHtmlToPdfParameter) {
		this.wkhtmlHtmlToPdfParameter = wkhtmlHtmlToPdfParameter;
	}
}
