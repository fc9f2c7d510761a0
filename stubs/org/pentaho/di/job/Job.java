/*
 * STAND-IN for the Kettle (Pentaho Data Integration) API, which Maven Central does not serve. The reporting ETL
 * (com.telrinex.dcma.report) hands it its .kjb jobs; this stand-in runs their entries for real over JDBC:
 * START, SQL, SET_VARIABLES, JOB, TRANS (steps TableInput, TableOutput, GetVariable, ExecSQL) and SUCCESS.
 */
package org.pentaho.di.job;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.pentaho.di.core.KettleEnvironment;
import org.pentaho.di.core.database.DatabaseMeta;
import org.pentaho.di.core.exception.KettleException;
import org.pentaho.di.core.logging.KettleLogStore;
import org.pentaho.di.core.logging.KettleLoggingEvent;
import org.pentaho.di.core.logging.LogLevel;
import org.pentaho.di.core.logging.LoggingObjectInterface;
import org.pentaho.di.core.variables.VariableSpace;
import org.pentaho.di.core.variables.Variables;
import org.pentaho.di.core.xml.XMLHandler;
import org.pentaho.di.repository.Repository;
import org.pentaho.di.trans.Trans;
import org.pentaho.di.trans.TransMeta;
import org.w3c.dom.Node;

/**
 * Runs a job in a thread of its own: from the START entry along the hops the entries' results lead to. A failed
 * entry counts as an error; the job's messages go to the {@link KettleLogStore} at its log level. The job refuses to
 * run before {@link KettleEnvironment#init(boolean)}.
 */
public class Job extends Thread implements VariableSpace, LoggingObjectInterface {

	private static final String JVM = "JVM";

	private static final String ROOT_JOB = "ROOT_JOB";

	private static final String PARENT_JOB = "PARENT_JOB";

	private final Variables variables = new Variables();

	private JobMeta jobMeta;

	private Job parentJob;

	private LogLevel logLevel = LogLevel.BASIC;

	private volatile int errors;

	private volatile boolean finished;

	/**
	 * A job without entries.
	 */
	public Job() {
		this(null, new JobMeta());
	}

	/**
	 * @param repository {@link Repository} not used
	 * @param jobMeta {@link JobMeta} the job to run
	 */
	public Job(final Repository repository, final JobMeta jobMeta) {
		this(repository, jobMeta, null);
	}

	/**
	 * @param repository {@link Repository} not used
	 * @param jobMeta {@link JobMeta} the job to run
	 * @param parentLogging {@link LoggingObjectInterface} the job that runs this one, or null
	 */
	public Job(final Repository repository, final JobMeta jobMeta, final LoggingObjectInterface parentLogging) {
		super("Kettle job " + jobMeta.getName());
		this.jobMeta = jobMeta;
		variables.setParentVariableSpace(jobMeta);
		if (parentLogging instanceof Job) {
			parentJob = (Job) parentLogging;
		}
	}

	/**
	 * @param name {@link String} name of the thread
	 * @param file {@link String} the .kjb file
	 * @param args {@link String}[] not used
	 */
	public Job(final String name, final String file, final String[] args) {
		super(name);
		try {
			jobMeta = new JobMeta(file, null);
			variables.setParentVariableSpace(jobMeta);
		} catch (final KettleException kettleException) {
			jobMeta = null;
			log(LogLevel.ERROR, "Unable to read the job " + file + ": " + kettleException.getMessage());
		}
	}

	/**
	 * @param logLevel {@link LogLevel} the detail of the job's messages
	 */
	public void setLogLevel(final LogLevel logLevel) {
		this.logLevel = logLevel;
	}

	/**
	 * @return int the number of errors so far
	 */
	public int getErrors() {
		return errors;
	}

	/**
	 * @return boolean true once the job has ended
	 */
	public boolean isFinished() {
		return finished;
	}

	/**
	 * Waits until the job's thread has ended.
	 */
	public void waitUntilFinished() {
		try {
			join();
		} catch (final InterruptedException interruptedException) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void run() {
		try {
			if (null == jobMeta) {
				errors++;
			} else if (!KettleEnvironment.isInitialized()) {
				errors++;
				log(LogLevel.ERROR, "The Kettle environment is not initialised; job " + jobMeta.getName() + " not run.");
			} else {
				log(LogLevel.BASIC, "Start of job " + jobMeta.getName());
				final String start = findStart();
				if (null == start) {
					errors++;
					log(LogLevel.ERROR, "The job " + jobMeta.getName() + " has no START entry.");
				} else {
					execute(start);
				}
				log(LogLevel.BASIC, "End of job " + jobMeta.getName() + " with " + errors + " errors");
			}
		} catch (final RuntimeException runtimeException) {
			errors++;
			log(LogLevel.ERROR, "The job failed: " + runtimeException);
		} finally {
			finished = true;
		}
	}

	private String findStart() {
		String start = null;
		for (final Map.Entry<String, Node> entry : jobMeta.getEntries().entrySet()) {
			if ("SPECIAL".equals(XMLHandler.getTagValue(entry.getValue(), "type")) && XMLHandler.getFlag(entry.getValue(), "start")) {
				start = entry.getKey();
				break;
			}
		}
		return start;
	}

	private void execute(final String entryName) {
		final Node entry = jobMeta.getEntries().get(entryName);
		if (null == entry) {
			errors++;
			log(LogLevel.ERROR, "The job " + jobMeta.getName() + " has no entry " + entryName);
			return;
		}
		final boolean result = runEntry(entryName, entry);
		for (final JobMeta.JobHop hop : jobMeta.getHops()) {
			if (entryName.equals(hop.getFrom()) && hop.isFollowed(result)) {
				execute(hop.getTo());
			}
		}
	}

	private boolean runEntry(final String entryName, final Node entry) {
		final String type = XMLHandler.getTagValue(entry, "type");
		log(LogLevel.DETAILED, "Starting entry " + entryName + " (" + type + ")");
		boolean result = true;
		try {
			if ("SQL".equals(type)) {
				runSql(entry);
			} else if ("SET_VARIABLES".equals(type)) {
				setVariables(entry);
			} else if ("JOB".equals(type)) {
				result = runSubJob(entry);
			} else if ("TRANS".equals(type)) {
				result = runTransformation(entry);
			} else if (!"SPECIAL".equals(type) && !"SUCCESS".equals(type)) {
				throw new KettleException("Entry type " + type + " is not supported.");
			}
		} catch (final KettleException | SQLException | IOException | RuntimeException exception) {
			errors++;
			result = false;
			log(LogLevel.ERROR, "Entry " + entryName + " of job " + jobMeta.getName() + " failed: " + exception.getMessage());
		}
		return result;
	}

	private void runSql(final Node entry) throws KettleException, SQLException {
		final DatabaseMeta databaseMeta = jobMeta.findDatabase(XMLHandler.getTagValue(entry, "connection"));
		if (null == databaseMeta) {
			throw new KettleException("Unknown connection " + XMLHandler.getTagValue(entry, "connection"));
		}
		String sql = XMLHandler.getTagValue(entry, "sql");
		if (XMLHandler.getFlag(entry, "useVariableSubstitution")) {
			sql = environmentSubstitute(sql);
		}
		final List<String> statements = new ArrayList<String>();
		if (XMLHandler.getFlag(entry, "sendOneStatement")) {
			statements.add(sql);
		} else {
			statements.addAll(Trans.splitStatements(sql));
		}
		try (Connection connection = databaseMeta.connect(this); Statement statement = connection.createStatement()) {
			for (final String single : statements) {
				log(LogLevel.DEBUG, "Executing " + single);
				statement.execute(single);
			}
		}
	}

	private void setVariables(final Node entry) throws IOException {
		final boolean replace = XMLHandler.getFlag(entry, "replacevars");
		final String fileName = environmentSubstitute(XMLHandler.getTagValue(entry, "filename"));
		if (null != fileName && !fileName.trim().isEmpty()) {
			final Properties properties = new Properties();
			try (InputStream inputStream = new FileInputStream(fileName)) {
				properties.load(inputStream);
			}
			final String scope = XMLHandler.getTagValue(entry, "file_variable_type");
			for (final String name : properties.stringPropertyNames()) {
				final String value = properties.getProperty(name);
				setScopedVariable(scope, name, replace ? environmentSubstitute(value) : value);
			}
		}
		for (final Node field : XMLHandler.getNodes(XMLHandler.getSubNode(entry, "fields"), "field")) {
			final String value = XMLHandler.getTagValue(field, "variable_value");
			setScopedVariable(XMLHandler.getTagValue(field, "variable_type"), XMLHandler.getTagValue(field, "variable_name"),
					replace ? environmentSubstitute(value) : value);
		}
	}

	private void setScopedVariable(final String scope, final String name, final String value) {
		log(LogLevel.DETAILED, "Setting the variable " + name + " (" + scope + ")");
		if (JVM.equals(scope)) {
			System.setProperty(name, value);
		} else if (ROOT_JOB.equals(scope)) {
			Job root = this;
			while (null != root.parentJob) {
				root = root.parentJob;
			}
			root.setVariable(name, value);
		} else if (PARENT_JOB.equals(scope) && null != parentJob) {
			parentJob.setVariable(name, value);
		} else {
			setVariable(name, value);
		}
	}

	private boolean runSubJob(final Node entry) throws KettleException {
		final JobMeta subJobMeta = new JobMeta(this, environmentSubstitute(XMLHandler.getTagValue(entry, "filename")), null, null,
				null);
		final Job subJob = new Job(null, subJobMeta, this);
		subJob.setLogLevel(logLevel);
		subJob.run();
		errors += subJob.getErrors();
		return 0 == subJob.getErrors();
	}

	private boolean runTransformation(final Node entry) throws KettleException {
		final TransMeta transMeta = new TransMeta(environmentSubstitute(XMLHandler.getTagValue(entry, "filename")), this);
		final Trans trans = new Trans(transMeta, this);
		trans.execute();
		errors += trans.getErrors();
		return 0 == trans.getErrors();
	}

	/**
	 * Logs a message of the job at a level, if its log level shows it.
	 * 
	 * @param level {@link LogLevel} the message's level
	 * @param message {@link String} the message
	 */
	public void log(final LogLevel level, final String message) {
		if (logLevel.isVisible(level)) {
			KettleLogStore.getAppender().addLogggingEvent(new KettleLoggingEvent(message, System.currentTimeMillis(), level));
		}
	}

	@Override
	public void setVariable(final String variableName, final String value) {
		variables.setVariable(variableName, value);
	}

	@Override
	public String getVariable(final String variableName) {
		return variables.getVariable(variableName);
	}

	@Override
	public String environmentSubstitute(final String text) {
		return variables.environmentSubstitute(text);
	}
}
