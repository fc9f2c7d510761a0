package com.telrinex.dcma.twain;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * LoggingServlet class is used to send the log files data from web module to the application module.
 * <p>
 */
public class LoggingServlet extends DCMAHttpServlet {

	/**
	 * long serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * String LOG_MSG.
	 */
	private static final String LOG_MSG = "LOG_MSG";

	/**
	 * String INFO.
	 */
	private static final String INFO = "INFO!!!!=";

	/**
	 * String ERROR.
	 */
	private static final String ERROR = "ERROR!!!!=";

	/**
	 * Overriding method of HttpServlet class to process the get request in the servlets. This method is used to process the incoming
	 * information of the get request.
	 * @param request {@link HttpServletRequest}
	 * @param response {@link HttpServletResponse}
	 * @throws {@link IOException}
	 */
	@Override
	public final void doGet(final HttpServletRequest request, final HttpServletResponse response) throws IOException {
		doPost(request, response);
	}

	/**
	 * Method to process post requests.
	 * <p>
	 * This method is used to extract the log data from the multiple messages in case of multiple ERROR and INFO message that is sent
	 * from the web module.
	 * </p>
	 * 
	 * @param request {@link HttpServletRequest}
	 * @param response {@link HttpServletResponse}
	 * @throws {@link IOException}
	 */
	@Override
	public final void doPost(final HttpServletRequest request, final HttpServletResponse response) throws IOException {
		LOGGER.info("Inside Logging Servlet.......");
		final String logMessage = request.getParameter(LOG_MSG);
		String message;
		int indexOfError;
		int indexOfInfo;
		int nextErrorMessageIndex;
		int nextInfoMessageIndex;

		if (logMessage != null && !logMessage.isEmpty()) {

			for (int i = 0; i < logMessage.length(); i++) {
				indexOfError = logMessage.indexOf(ERROR, i);
				indexOfInfo = logMessage.indexOf(INFO, i);
				if (indexOfError == i) {
					nextErrorMessageIndex = logMessage.indexOf(ERROR, i + 1);
					if (nextErrorMessageIndex != -1) {
						if (indexOfInfo == -1 || nextErrorMessageIndex < indexOfInfo) {
							message = logMessage.substring(i + 9 + 1, nextErrorMessageIndex - 1);
							LOGGER.error(message);
						} else {
							message = logMessage.substring(i + 9 + 1, indexOfInfo - 1);
							LOGGER.error(message);
						}
					} else if (nextErrorMessageIndex == -1) {
						if (indexOfInfo == -1) {
							message = logMessage.substring(i + 9 + 1, logMessage.length());
							LOGGER.error(message);
						} else {
							message = logMessage.substring(i + 9 + 1, indexOfInfo - 1);
							LOGGER.error(message);
						}
					}
				} else if (indexOfInfo == i) {
					nextInfoMessageIndex = logMessage.indexOf(INFO, i + 1);
					if (nextInfoMessageIndex != -1) {
						if (indexOfError == -1 || nextInfoMessageIndex < indexOfError) {
							message = logMessage.substring(i + 8 + 1, nextInfoMessageIndex - 1);
							LOGGER.info(message);
						} else {
							message = logMessage.substring(i + 8 + 1, indexOfError - 1);
							LOGGER.info(message);
						}
					} else if (nextInfoMessageIndex == -1) {
						if (indexOfError == -1) {
							message = logMessage.substring(i + 8 + 1, logMessage.length());
							LOGGER.info(message);
						} else {
							message = logMessage.substring(i + 8 + 1, indexOfError - 1);
							LOGGER.info(message);
						}
					}
				}
			}
		} else {
			LOGGER.debug("Got null response....");
		}
	}
}
