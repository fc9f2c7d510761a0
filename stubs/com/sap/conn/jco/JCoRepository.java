// Stand-in for SAP JCo 3 (com.sap.conn.jco, not served by Maven Central): the function modules of the system, the two
// check-in modules of the SAP ArchiveLink export.
package com.sap.conn.jco;

/**
 * Gives function modules by name.
 */
public class JCoRepository {

	JCoRepository() {
	}

	/**
	 * @param functionName {@link String}
	 * @return {@link JCoFunction} a new call of the function module, or null when the system has no such module
	 * @throws JCoException never here; the real repository throws on lookup failures
	 */
	public JCoFunction getFunction(final String functionName) throws JCoException {
		JCoFunction function = null;
		if (StandInArchive.CHECKIN_AL.equals(functionName)) {
			function = new JCoFunction(functionName, StandInArchive.CHECKIN_AL_IMPORTS, StandInArchive.CHECKIN_AL_EXPORTS);
		} else if (StandInArchive.CHECKIN_BDS.equals(functionName)) {
			function = new JCoFunction(functionName, StandInArchive.CHECKIN_BDS_IMPORTS, StandInArchive.CHECKIN_BDS_EXPORTS);
		}
		return function;
	}
}
