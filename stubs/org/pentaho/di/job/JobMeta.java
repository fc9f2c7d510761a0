/*
 * STAND-IN for the Kettle (Pentaho Data Integration) API, which Maven Central does not serve. The reporting ETL
 * (com.telrinex.dcma.report) hands it its .kjb jobs; this stand-in runs their entries for real over JDBC:
 * START, SQL, SET_VARIABLES, JOB, TRANS (steps TableInput, TableOutput, GetVariable, ExecSQL) and SUCCESS.
 */
package org.pentaho.di.job;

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
import org.pentaho.di.core.gui.OverwritePrompter;
import org.pentaho.di.core.variables.VariableSpace;
import org.pentaho.di.core.variables.Variables;
import org.pentaho.di.core.xml.XMLHandler;
import org.pentaho.di.repository.Repository;
import org.pentaho.metastore.api.IMetaStore;
import org.w3c.dom.Node;

/**
 * A job read from its .kjb XML: &lt;job&gt; with &lt;name&gt;, &lt;connection&gt;s, &lt;entries&gt; (each
 * &lt;entry&gt; with &lt;name&gt;, &lt;type&gt; and the type's settings) and &lt;hops&gt; (&lt;hop&gt; with
 * &lt;from&gt;, &lt;to&gt;, &lt;enabled&gt;, &lt;evaluation&gt; Y: on success / N: on failure, &lt;unconditional&gt;).
 * A job read from a file sets the variables Internal.Job.Filename.Directory, Internal.Job.Filename.Name and
 * Internal.Job.Name.
 */
public class JobMeta implements VariableSpace {

	/**
	 * A hop between two entries.
	 */
	public static final class JobHop {

		private final String from;

		private final String to;

		private final boolean enabled;

		private final boolean evaluation;

		private final boolean unconditional;

		JobHop(final Node hopNode) {
			from = XMLHandler.getTagValue(hopNode, "from");
			to = XMLHandler.getTagValue(hopNode, "to");
			enabled = null == XMLHandler.getTagValue(hopNode, "enabled") || XMLHandler.getFlag(hopNode, "enabled");
			evaluation = null == XMLHandler.getTagValue(hopNode, "evaluation") || XMLHandler.getFlag(hopNode, "evaluation");
			unconditional = XMLHandler.getFlag(hopNode, "unconditional");
		}

		/**
		 * @param result boolean the result of the entry the hop leaves
		 * @return boolean true when the job follows the hop after that result
		 */
		public boolean isFollowed(final boolean result) {
			return enabled && (unconditional || evaluation == result);
		}

		/**
		 * @return {@link String} the entry the hop leaves
		 */
		public String getFrom() {
			return from;
		}

		/**
		 * @return {@link String} the entry the hop leads to
		 */
		public String getTo() {
			return to;
		}
	}

	private final Variables variables = new Variables();

	private final Map<String, DatabaseMeta> databases = new LinkedHashMap<String, DatabaseMeta>();

	private final Map<String, Node> entries = new LinkedHashMap<String, Node>();

	private final List<JobHop> hops = new ArrayList<JobHop>();

	private String name;

	/**
	 * An empty job.
	 */
	public JobMeta() {
		name = "";
	}

	/**
	 * @param inputStream {@link InputStream} the job's XML
	 * @param rep {@link Repository} not used
	 * @param prompter {@link OverwritePrompter} not used
	 * @throws KettleXMLException if the XML is no job
	 */
	public JobMeta(final InputStream inputStream, final Repository rep, final OverwritePrompter prompter) throws KettleXMLException {
		load(XMLHandler.getSubNode(XMLHandler.loadXMLFile(inputStream), "job"));
	}

	/**
	 * @param jobnode {@link Node} the &lt;job&gt; element
	 * @param rep {@link Repository} not used
	 * @param ignoreRepositorySharedObjects boolean not used
	 * @param prompter {@link OverwritePrompter} not used
	 * @throws KettleXMLException if the element is no job
	 */
	public JobMeta(final Node jobnode, final Repository rep, final boolean ignoreRepositorySharedObjects,
			final OverwritePrompter prompter) throws KettleXMLException {
		load(jobnode);
	}

	/**
	 * @param jobnode {@link Node} the &lt;job&gt; element
	 * @param rep {@link Repository} not used
	 * @param prompter {@link OverwritePrompter} not used
	 * @throws KettleXMLException if the element is no job
	 */
	public JobMeta(final Node jobnode, final Repository rep, final OverwritePrompter prompter) throws KettleXMLException {
		load(jobnode);
	}

	/**
	 * @param fname {@link String} the .kjb file
	 * @param rep {@link Repository} not used
	 * @param prompter {@link OverwritePrompter} not used
	 * @throws KettleXMLException if the file cannot be read or is no job
	 */
	public JobMeta(final String fname, final Repository rep, final OverwritePrompter prompter) throws KettleXMLException {
		this(null, fname, rep, null, prompter);
	}

	/**
	 * @param fname {@link String} the .kjb file
	 * @param rep {@link Repository} not used
	 * @throws KettleXMLException if the file cannot be read or is no job
	 */
	public JobMeta(final String fname, final Repository rep) throws KettleXMLException {
		this(null, fname, rep, null, null);
	}

	/**
	 * @param parentSpace {@link VariableSpace} the variables looked in next, or null
	 * @param fname {@link String} the .kjb file
	 * @param rep {@link Repository} not used
	 * @param metaStore {@link IMetaStore} not used
	 * @param prompter {@link OverwritePrompter} not used
	 * @throws KettleXMLException if the file cannot be read or is no job
	 */
	public JobMeta(final VariableSpace parentSpace, final String fname, final Repository rep, final IMetaStore metaStore,
			final OverwritePrompter prompter) throws KettleXMLException {
		variables.setParentVariableSpace(parentSpace);
		final File file = new File(fname).getAbsoluteFile();
		try (InputStream inputStream = new FileInputStream(file)) {
			load(XMLHandler.getSubNode(XMLHandler.loadXMLFile(inputStream), "job"));
		} catch (final IOException ioException) {
			throw new KettleXMLException("Unable to read the job file " + fname, ioException);
		}
		variables.setVariable("Internal.Job.Filename.Directory", file.getParent());
		variables.setVariable("Internal.Job.Filename.Name", file.getName());
	}

	private void load(final Node jobNode) throws KettleXMLException {
		if (null == jobNode || !"job".equals(jobNode.getNodeName())) {
			throw new KettleXMLException("The XML holds no job.", null);
		}
		name = XMLHandler.getTagValue(jobNode, "name");
		variables.setVariable("Internal.Job.Name", null == name ? "" : name);
		for (final Node connection : XMLHandler.getNodes(jobNode, "connection")) {
			final DatabaseMeta databaseMeta = new DatabaseMeta(connection);
			databases.put(databaseMeta.getName(), databaseMeta);
		}
		for (final Node entry : XMLHandler.getNodes(XMLHandler.getSubNode(jobNode, "entries"), "entry")) {
			entries.put(XMLHandler.getTagValue(entry, "name"), entry);
		}
		for (final Node hop : XMLHandler.getNodes(XMLHandler.getSubNode(jobNode, "hops"), "hop")) {
			hops.add(new JobHop(hop));
		}
	}

	/**
	 * @return {@link String} the job's name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param connectionName {@link String} name of a connection
	 * @return {@link DatabaseMeta} the connection of the job with that name, or null
	 */
	public DatabaseMeta findDatabase(final String connectionName) {
		return databases.get(connectionName);
	}

	/**
	 * @return {@link Map} the entries' XML by entry name, in the file's order
	 */
	public Map<String, Node> getEntries() {
		return entries;
	}

	/**
	 * @return {@link List} of the hops
	 */
	public List<JobHop> getHops() {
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
