/*
 * STAND-IN for the Kettle (Pentaho Data Integration) API, which Maven Central does not serve. The reporting ETL
 * (com.telrinex.dcma.report) hands it its .kjb jobs; this stand-in runs their entries for real over JDBC:
 * START, SQL, SET_VARIABLES, JOB, TRANS (steps TableInput, TableOutput, GetVariable, ExecSQL) and SUCCESS.
 */
package org.pentaho.di.trans;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.pentaho.di.core.database.DatabaseMeta;
import org.pentaho.di.core.exception.KettleException;
import org.pentaho.di.core.logging.LogLevel;
import org.pentaho.di.core.xml.XMLHandler;
import org.pentaho.di.job.Job;
import org.w3c.dom.Node;

/**
 * Runs a transformation: each step without an incoming hop makes rows, and the rows flow along the hops through the
 * other steps. Steps: TableInput (rows of a query), GetVariable (adds variables as fields; without input one row of
 * them), TableOutput (inserts the rows into a table, after emptying it when &lt;truncate&gt; is Y) and ExecSQL (runs a
 * statement for each row with the fields named in &lt;arguments&gt; as its parameters, or once when
 * &lt;execute_each_row&gt; is N). Field values reach the database as statement parameters.
 */
public class Trans {

	private final TransMeta transMeta;

	private final Job parentJob;

	private final Map<String, Connection> connections = new HashMap<String, Connection>();

	private int errors;

	/**
	 * @param transMeta {@link TransMeta} the transformation
	 * @param parentJob {@link Job} the job that runs it, whose log it writes to
	 */
	public Trans(final TransMeta transMeta, final Job parentJob) {
		this.transMeta = transMeta;
		this.parentJob = parentJob;
	}

	/**
	 * @return int the number of errors of the run
	 */
	public int getErrors() {
		return errors;
	}

	/**
	 * Runs the transformation in the calling thread.
	 */
	public void execute() {
		parentJob.log(LogLevel.DETAILED, "Start of transformation " + transMeta.getName());
		try {
			for (final Map.Entry<String, Node> step : transMeta.getSteps().entrySet()) {
				if (!hasInput(step.getKey())) {
					pass(step.getKey(), runStep(step.getValue(), null));
				}
			}
		} catch (final KettleException | SQLException exception) {
			errors++;
			parentJob.log(LogLevel.ERROR, "Transformation " + transMeta.getName() + " failed: " + exception.getMessage());
		} finally {
			for (final Connection connection : connections.values()) {
				try {
					connection.close();
				} catch (final SQLException sqlException) {
					parentJob.log(LogLevel.ERROR, "Unable to close a connection: " + sqlException.getMessage());
				}
			}
		}
	}

	private boolean hasInput(final String stepName) {
		boolean hasInput = false;
		for (final String[] hop : transMeta.getHops()) {
			hasInput |= stepName.equals(hop[1]);
		}
		return hasInput;
	}

	private void pass(final String fromStep, final List<Map<String, Object>> rows) throws KettleException, SQLException {
		for (final String[] hop : transMeta.getHops()) {
			if (fromStep.equals(hop[0])) {
				final Node step = transMeta.getSteps().get(hop[1]);
				if (null == step) {
					throw new KettleException("Unknown step " + hop[1]);
				}
				pass(hop[1], runStep(step, rows));
			}
		}
	}

	private List<Map<String, Object>> runStep(final Node step, final List<Map<String, Object>> input) throws KettleException,
			SQLException {
		final String type = XMLHandler.getTagValue(step, "type");
		final List<Map<String, Object>> output;
		if ("TableInput".equals(type)) {
			output = tableInput(step);
		} else if ("GetVariable".equals(type)) {
			output = getVariables(step, input);
		} else if ("TableOutput".equals(type)) {
			output = tableOutput(step, input);
		} else if ("ExecSQL".equals(type)) {
			output = execSql(step, input);
		} else {
			throw new KettleException("Step type " + type + " is not supported.");
		}
		parentJob.log(LogLevel.DETAILED, "Step " + XMLHandler.getTagValue(step, "name") + " passed " + output.size() + " rows");
		return output;
	}

	private List<Map<String, Object>> tableInput(final Node step) throws KettleException, SQLException {
		String sql = XMLHandler.getTagValue(step, "sql");
		if (XMLHandler.getFlag(step, "variables_active")) {
			sql = transMeta.environmentSubstitute(sql);
		}
		final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		try (Statement statement = getConnection(step).createStatement(); ResultSet resultSet = statement.executeQuery(sql)) {
			final ResultSetMetaData metaData = resultSet.getMetaData();
			while (resultSet.next()) {
				final Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (int column = 1; column <= metaData.getColumnCount(); column++) {
					row.put(metaData.getColumnLabel(column), resultSet.getObject(column));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	private List<Map<String, Object>> getVariables(final Node step, final List<Map<String, Object>> input) {
		final List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> source = null == input ? new ArrayList<Map<String, Object>>() : input;
		if (null == input) {
			source.add(new LinkedHashMap<String, Object>());
		}
		for (final Map<String, Object> inputRow : source) {
			final Map<String, Object> row = new LinkedHashMap<String, Object>(inputRow);
			for (final Node field : XMLHandler.getNodes(XMLHandler.getSubNode(step, "fields"), "field")) {
				final String value = transMeta.environmentSubstitute(XMLHandler.getTagValue(field, "variable"));
				row.put(XMLHandler.getTagValue(field, "name"), null == value || value.contains("${") ? null : value);
			}
			rows.add(row);
		}
		return rows;
	}

	private List<Map<String, Object>> tableOutput(final Node step, final List<Map<String, Object>> input) throws KettleException,
			SQLException {
		final String table = XMLHandler.getTagValue(step, "table");
		final Connection connection = getConnection(step);
		if (XMLHandler.getFlag(step, "truncate")) {
			try (Statement statement = connection.createStatement()) {
				statement.executeUpdate("DELETE FROM " + table);
			}
		}
		final Map<String, String> columns = new LinkedHashMap<String, String>();
		if (XMLHandler.getFlag(step, "specify_fields")) {
			for (final Node field : XMLHandler.getNodes(XMLHandler.getSubNode(step, "fields"), "field")) {
				columns.put(XMLHandler.getTagValue(field, "column_name"), XMLHandler.getTagValue(field, "stream_name"));
			}
		}
		final List<Map<String, Object>> rows = null == input ? new ArrayList<Map<String, Object>>() : input;
		for (final Map<String, Object> row : rows) {
			final Map<String, String> rowColumns = new LinkedHashMap<String, String>(columns);
			if (rowColumns.isEmpty()) {
				for (final String field : row.keySet()) {
					rowColumns.put(field, field);
				}
			}
			final StringBuilder sql = new StringBuilder("INSERT INTO ").append(table).append(" (");
			sql.append(String.join(", ", rowColumns.keySet())).append(") VALUES (");
			for (int index = 0; index < rowColumns.size(); index++) {
				sql.append(0 == index ? "?" : ", ?");
			}
			sql.append(')');
			try (PreparedStatement statement = connection.prepareStatement(sql.toString())) {
				int index = 1;
				for (final String field : rowColumns.values()) {
					statement.setObject(index++, row.get(field));
				}
				statement.executeUpdate();
			}
		}
		return rows;
	}

	private List<Map<String, Object>> execSql(final Node step, final List<Map<String, Object>> input) throws KettleException,
			SQLException {
		final String sql = XMLHandler.getTagValue(step, "sql");
		final Connection connection = getConnection(step);
		final List<Map<String, Object>> rows = null == input ? new ArrayList<Map<String, Object>>() : input;
		if (XMLHandler.getFlag(step, "execute_each_row")) {
			final List<String> arguments = new ArrayList<String>();
			for (final Node argument : XMLHandler.getNodes(XMLHandler.getSubNode(step, "arguments"), "argument")) {
				arguments.add(XMLHandler.getTagValue(argument, "name"));
			}
			for (final Map<String, Object> row : rows) {
				try (PreparedStatement statement = connection.prepareStatement(sql)) {
					for (int index = 0; index < arguments.size(); index++) {
						statement.setObject(index + 1, row.get(arguments.get(index)));
					}
					statement.execute();
				}
			}
		} else {
			try (Statement statement = connection.createStatement()) {
				for (final String single : splitStatements(sql)) {
					statement.execute(single);
				}
			}
		}
		return rows;
	}

	private Connection getConnection(final Node step) throws KettleException {
		final String connectionName = XMLHandler.getTagValue(step, "connection");
		Connection connection = connections.get(connectionName);
		if (null == connection) {
			final DatabaseMeta databaseMeta = transMeta.findDatabase(connectionName);
			if (null == databaseMeta) {
				throw new KettleException("Unknown connection " + connectionName);
			}
			connection = databaseMeta.connect(transMeta);
			connections.put(connectionName, connection);
		}
		return connection;
	}

	/**
	 * Splits a script into its statements at the semicolons outside quotes; empty statements are dropped.
	 * 
	 * @param script {@link String} the script
	 * @return {@link List} of the statements
	 */
	public static List<String> splitStatements(final String script) {
		final List<String> statements = new ArrayList<String>();
		final StringBuilder current = new StringBuilder();
		char quote = 0;
		for (final char character : script.toCharArray()) {
			if (0 == quote && (character == '\'' || character == '"' || character == '`')) {
				quote = character;
			} else if (quote == character) {
				quote = 0;
			}
			if (0 == quote && character == ';') {
				addStatement(statements, current);
			} else {
				current.append(character);
			}
		}
		addStatement(statements, current);
		return statements;
	}

	private static void addStatement(final List<String> statements, final StringBuilder current) {
		if (!current.toString().trim().isEmpty()) {
			statements.add(current.toString().trim());
		}
		current.setLength(0);
	}
}
