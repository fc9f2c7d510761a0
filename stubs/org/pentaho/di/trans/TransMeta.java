/*
 * STAND-IN for the Kettle (Pentaho Data Integration) API, which Maven Central does not serve. The reporting ETL
 * (com.telrinex.dcma.report) hands it its .kjb jobs; this stand-in runs their entries for real over JDBC:
 * START, SQL, SET_VARIABLES, JOB, TRANS (steps TableInput, TableOutput, GetVariable, ExecSQL) and SUCCESS.
 */
package org.pentaho.di.trans;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.pentaho.di.core.database.DatabaseMeta;
import org.pentaho.di.core.exception.KettleXMLException;
import org.pentaho.di.core.variables.VariableSpace;
import org.pentaho.di.core.variables.Variables;
import org.pentaho.di.core.xml.XMLHandler;
import org.w3c.dom.Node;

/**
 * A transformation read from its .ktr XML: &lt;transformation&gt; with &lt;info&gt;&lt;name&gt;,
 * &lt;connection&gt;s, &lt;order&gt; (&lt;hop&gt; with &lt;from&gt;, &lt;to&gt;, &lt;enabled&gt;) and &lt;step&gt;s
 * (each with &lt;name&gt;, &lt;type&gt; and the type's settings). It sets the variables
 * Internal.Transformation.Filename.Directory and Internal.Transformation.Name.
 */
public class TransMeta implements VariableSpace {

	private final Variables variables = new Variables();

	private final Map<String, DatabaseMeta> databases = new LinkedHashMap<String, DatabaseMeta>();

	private final Map<String, Node> steps = new LinkedHashMap<String, Node>();

	private final List<String[]> hops = new ArrayList<String[]>();

	private final String name;

	/**
	 * @param fileName {@link String} the .ktr file
	 * @param parent {@link VariableSpace} the variables looked in next (the job's), or null
	 * @throws KettleXMLException if the file cannot be read or is no transformation
	 */
	public TransMeta(final String fileName, final VariableSpace parent) throws KettleXMLException {
		variables.setParentVariableSpace(parent);
		final File file = new File(fileName).getAbsoluteFile();
		final Node transNode;
		try (InputStream inputStream = new FileInputStream(file)) {
			transNode = XMLHandler.getSubNode(XMLHandler.loadXMLFile(inputStream), "transformation");
		} catch (final IOException ioException) {
			throw new KettleXMLException("Unable to read the transformation file " + fileName, ioException);
		}
		if (null == transNode) {
			throw new KettleXMLException("The file " + fileName + " holds no transformation.", null);
		}
		name = XMLHandler.getTagValue(XMLHandler.getSubNode(transNode, "info"), "name");
		variables.setVariable("Internal.Transformation.Filename.Directory", file.getParent());
		variables.setVariable("Internal.Transformation.Name", null == name ? "" : name);
		for (final Node connection : XMLHandler.getNodes(transNode, "connection")) {
			final DatabaseMeta databaseMeta = new DatabaseMeta(connection);
			databases.put(databaseMeta.getName(), databaseMeta);
		}
		for (final Node step : XMLHandler.getNodes(transNode, "step")) {
			steps.put(XMLHandler.getTagValue(step, "name"), step);
		}
		for (final Node hop : XMLHandler.getNodes(XMLHandler.getSubNode(transNode, "order"), "hop")) {
			if (null == XMLHandler.getTagValue(hop, "enabled") || XMLHandler.getFlag(hop, "enabled")) {
				hops.add(new String[] {XMLHandler.getTagValue(hop, "from"), XMLHandler.getTagValue(hop, "to")});
			}
		}
	}

	/**
	 * @return {@link String} the transformation's name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param connectionName {@link String} name of a connection
	 * @return {@link DatabaseMeta} the transformation's connection of that name, or null
	 */
	public DatabaseMeta findDatabase(final String connectionName) {
		return databases.get(connectionName);
	}

	/**
	 * @return {@link Map} the steps' XML by step name, in the file's order
	 */
	public Map<String, Node> getSteps() {
		return steps;
	}

	/**
	 * @return {@link List} of the enabled hops as {from, to}
	 */
	public List<String[]> getHops() {
		return hops;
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
