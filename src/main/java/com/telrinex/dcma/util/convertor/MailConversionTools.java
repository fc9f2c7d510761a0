package com.telrinex.dcma.util.convertor;

/**
 * Programs the mail import may convert a mail's HTML body to PDF with, by the number of the setting that picks one.
 */
public enum MailConversionTools {

	/**
	 * LibreOffice (soffice) in headless mode.
	 */
	SOFFICE(0),

	/**
	 * iText, in this program.
	 */
	ITEXT(1),

	/**
	 * wkhtmltopdf.
	 */
	WKHTMLTOPDF(2);

	/**
	 * Number of the tool in the setting.
	 */
	private final int value;

	MailConversionTools(final int value) {
		this.value = value;
	}

	/**
	 * @param value int the number of a tool in the setting
	 * @return {@link MailConversionTools} the tool with that number; {@link #SOFFICE} for a number no tool has
	 */
	public static MailConversionTools getMailConversionToolForValue(final int value) {
		MailConversionTools mailConversionTool = SOFFICE;
		for (final MailConversionTools tool : values()) {
			if (tool.value == value) {
				mailConversionTool = tool;
				break;
			}
		}
		return mailConversionTool;
	}
}
