package com.telrinex.dcma.core.threadpool;

import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.util.TelrinexStringUtil;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * A task that runs an outside program (e.g. wkhtmltopdf) and waits for it: the program's output is logged, and a
 * program that fails to start, ends with a code other than 0 or outlives its time-out is recorded as the task's
 * failure ({@link AbstractRunnable#setDcmaApplicationException}); a program that outlives its time-out is ended.
 */
public class TelrinexProcessExecutor extends AbstractRunnable {

	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(TelrinexProcessExecutor.class);

	/**
	 * The program and its arguments.
	 */
	private final String[] cmds;

	/**
	 * Folder the program runs in, or null for the current one.
	 */
	private final File workingDirectory;

	/**
	 * Seconds the program may run.
	 */
	private final int timeOutInSeconds;

	/**
	 * Variables added to the program's environment, or null.
	 */
	private final Map<String, String> environment;

	/**
	 * @param cmds {@link String}[] the program and its arguments
	 * @param workingDirectory {@link File} folder the program runs in, or null for the current one
	 * @param timeOutInSeconds int seconds the program may run before it is ended
	 * @param environment {@link Map} variables added to the program's environment, or null for none
	 */
	public TelrinexProcessExecutor(final String[] cmds, final File workingDirectory, final int timeOutInSeconds,
			final Map<String, String> environment) {
		this.cmds = cmds;
		this.workingDirectory = workingDirectory;
		this.timeOutInSeconds = timeOutInSeconds;
		this.environment = environment;
	}

	/**
	 * @param cmds {@link String}[] the program and its arguments
	 * @param timeOutInSeconds {@link Integer} seconds the program may run
	 * @param identifier {@link String} batch instance or batch class the program works for (logged), or null
	 */
	public TelrinexProcessExecutor(final String[] cmds, final Integer timeOutInSeconds, final String identifier) {
		this(cmds, null, timeOutInSeconds, null);
		LOGGER.debug("Command for ", identifier, ": ", cmds[0]);
	}

	/**
	 * @param cmds {@link String}[] the program and its arguments
	 * @param timeOutInSeconds {@link Integer} seconds the program may run
	 * @param identifier {@link String} batch instance or batch class the program works for (logged), or null
	 * @param isWaitRequired boolean whether the caller waits for the program; it always does here
	 * @param environment {@link Map} variables added to the program's environment, or null for none
	 */
	public TelrinexProcessExecutor(final String[] cmds, final Integer timeOutInSeconds, final String identifier,
			final boolean isWaitRequired, final Map<String, String> environment) {
		this(cmds, null, timeOutInSeconds, environment);
		LOGGER.debug("Command for ", identifier, ": ", cmds[0]);
	}

	/**
	 * @param cmds {@link String}[] the program and its arguments
	 * @param workingDirectory {@link File} folder the program runs in, or null for the current one
	 * @param timeOutInSeconds {@link Integer} seconds the program may run
	 * @param isWaitRequired boolean whether the caller waits for the program; it always does here
	 * @param environment {@link Map} variables added to the program's environment, or null for none
	 */
	public TelrinexProcessExecutor(final String[] cmds, final File workingDirectory, final Integer timeOutInSeconds,
			final boolean isWaitRequired, final Map<String, String> environment) {
		this(cmds, workingDirectory, timeOutInSeconds.intValue(), environment);
	}

	/**
	 * @param cmds {@link String}[] the program and its arguments
	 * @param workingDirectory {@link File} folder the program runs in, or null for the current one
	 * @param timeOutInSeconds {@link Integer} seconds the program may run
	 * @param isWaitRequired boolean whether the caller waits for the program; it always does here
	 * @param isOutputRequired boolean whether the caller reads the program's output; it is logged here
	 * @param environment {@link Map} variables added to the program's environment, or null for none
	 * @param isLearning boolean whether the program runs for learning (logged)
	 * @param identifier {@link String} batch instance or batch class the program works for (logged), or null
	 */
	public TelrinexProcessExecutor(final String[] cmds, final File workingDirectory, final Integer timeOutInSeconds,
			final boolean isWaitRequired, final boolean isOutputRequired, final Map<String, String> environment,
			final boolean isLearning, final String identifier) {
		this(cmds, workingDirectory, timeOutInSeconds.intValue(), environment);
		LOGGER.debug("Command for ", identifier, isLearning ? " (learning): " : ": ", cmds[0]);
	}

	/**
	 * Runs the program in the calling thread and returns when it has ended or has been ended.
	 */
	@Override
	public void run() {
		final ProcessBuilder processBuilder = new ProcessBuilder(cmds).directory(workingDirectory).redirectErrorStream(true);
		if (null != environment) {
			processBuilder.environment().putAll(environment);
		}
		try {
			final Process process = processBuilder.start();
			final Thread outputReader = new Thread(() -> logOutput(process));
			outputReader.setDaemon(true);
			outputReader.start();
			if (!process.waitFor(timeOutInSeconds, TimeUnit.SECONDS)) {
				process.destroyForcibly();
				fail(TelrinexStringUtil.concatenate("The command ", Arrays.toString(cmds), " did not end within ", timeOutInSeconds,
						" seconds and was stopped."), null);
			} else if (0 != process.exitValue()) {
				fail(TelrinexStringUtil.concatenate("The command ", Arrays.toString(cmds), " ended with code ", process.exitValue()),
						null);
			}
		} catch (final IOException ioException) {
			fail(TelrinexStringUtil.concatenate("Unable to run the command ", Arrays.toString(cmds)), ioException);
		} catch (final InterruptedException interruptedException) {
			Thread.currentThread().interrupt();
			fail(TelrinexStringUtil.concatenate("Interrupted while waiting for the command ", Arrays.toString(cmds)),
					interruptedException);
		}
	}

	private void fail(final String message, final Throwable cause) {
		LOGGER.error(cause, message);
		setDcmaApplicationException(new DCMAApplicationException(message, cause));
	}

	private void logOutput(final Process process) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
			for (String line = reader.readLine(); null != line; line = reader.readLine()) {
				LOGGER.debug(line);
			}
		} catch (final IOException ioException) {
			LOGGER.debug("Output of the command ended: ", ioException.getMessage());
		}
	}
}
