// Stand-in for SAP JCo 3 (com.sap.conn.jco, not served by Maven Central): a call of a function module, executed by
// StandInArchive.
package com.sap.conn.jco;

/**
 * A call of a function module: its import parameters are set, it is executed on a destination, its export parameters
 * are read.
 */
public class JCoFunction {

	private final String name;

	private final JCoParameterList importParameterList;

	private final JCoParameterList exportParameterList;

	/**
	 * @param name {@link String} name of the function module
	 * @param importNames {@link String}[] names of its import parameters
	 * @param exportNames {@link String}[] names of its export parameters
	 */
	JCoFunction(final String name, final String[] importNames, final String[] exportNames) {
		this.name = name;
		importParameterList = new JCoParameterList(importNames);
		exportParameterList = new JCoParameterList(exportNames);
	}

	/**
	 * @return {@link String} name of the function module
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return {@link JCoParameterList} the import parameters
	 */
	public JCoParameterList getImportParameterList() {
		return importParameterList;
	}

	/**
	 * @return {@link JCoParameterList} the export parameters, filled by {@link #execute(JCoDestination)}
	 */
	public JCoParameterList getExportParameterList() {
		return exportParameterList;
	}

	/**
	 * Calls the function module on the destination.
	 * 
	 * @param destination {@link JCoDestination}
	 * @throws JCoException if the logon fails or the call cannot be carried out
	 */
	public void execute(final JCoDestination destination) throws JCoException {
		destination.checkLogon();
		StandInArchive.execute(destination, this);
	}
}
