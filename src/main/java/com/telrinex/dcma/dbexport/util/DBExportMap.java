/*
 * Holds everything to be exported under one export key: a map from database column to field value
 * and a map from column to optional export parameters. Both constructors leave these maps
 * non-null, so the getters and merge methods never see null. Later mappings for the same key are
 * merged in through the two add methods. A differing value for a column already filled stops the
 * merge with an exception. For optional parameters, the first list stored for a column is kept.
 */
package com.telrinex.dcma.dbexport.util;

import com.telrinex.dcma.core.common.OptionalExportParameters;
import com.telrinex.dcma.core.exception.DCMAApplicationException;
import com.telrinex.dcma.dbexport.domain.ExportKey;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBExportMap {

	private final ExportKey exportKey;

	private Map<String, List<OptionalExportParameters>> optionalParametersMap;

	private Map<String, String> databaseValueMap;

	DBExportMap(final ExportKey exportKey) {
		this.exportKey = exportKey;
		databaseValueMap = new HashMap<String, String>();
		optionalParametersMap = new HashMap<String, List<OptionalExportParameters>>();
	}

	/**
	 * The given maps are stored as they are, not copied, so later merges write into the caller's
	 * maps.
	 */
	DBExportMap(final ExportKey exportKey, final Map<String, List<OptionalExportParameters>> optionalParametersMap,
			final Map<String, String> databaseValueMap) {
		this(exportKey);
		this.optionalParametersMap = (optionalParametersMap == null) ? new HashMap<String, List<OptionalExportParameters>>()
				: optionalParametersMap;
		this.databaseValueMap = (databaseValueMap == null) ? new HashMap<String, String>() : databaseValueMap;
	}

	public ExportKey getExportKey() {
		return exportKey;
	}

	public Map<String, List<OptionalExportParameters>> getOptionalParametersMap() {
		return optionalParametersMap;
	}

	public Map<String, String> getDatabaseValueMap() {
		return databaseValueMap;
	}

	/**
	 * Example: with AMT already mapped to "Total", an incoming "total" is accepted unchanged and
	 * "Price" throws. A null incoming value against an existing one also throws, since
	 * equalsIgnoreCase(null) is false. Entries already merged before the throw stay in place.
	 */
	public void addDatabaseValueMapEntries(final Map<String, String> entriesMap) throws DCMAApplicationException {
		if (entriesMap != null) {
			for (String column : entriesMap.keySet()) {
				if (column != null) {
					// Taking the absent-or-null branch means a column stored with a null value is
					// simply overwritten.
					if (databaseValueMap.get(column) == null) {
						databaseValueMap.put(column, entriesMap.get(column));
					} else if (!databaseValueMap.get(column).equalsIgnoreCase(entriesMap.get(column))) {
						throw new DCMAApplicationException(
								TelrinexStringUtil
										.concatenate(new String[] {
												"Conflict in database export. Column names of same database table are referred for same category of fields , Database column :  ",
												column }));
					}
				}
			}
		}
	}

	public void addOptionalParameterValueMapEntries(final Map<String, List<OptionalExportParameters>> entriesMap) {
		if (entriesMap != null) {
			for (String column : entriesMap.keySet()) {
				// Unlike the database map, empty column names are skipped here, and an existing
				// column is never replaced.
				if (!TelrinexStringUtil.isNullOrEmpty(column) && (optionalParametersMap.get(column) == null)) {
					optionalParametersMap.put(column, entriesMap.get(column));
				}
			}
		}
	}

}
