package com.telrinex.dcma.bodgenerator.property;

import com.telrinex.dcma.bodgenerator.constants.Delimiter;
import com.telrinex.dcma.bodgenerator.domain.BatchLevelField;
import com.telrinex.dcma.bodgenerator.domain.DataTable;
import com.telrinex.dcma.bodgenerator.domain.DocumentFields;
import com.telrinex.dcma.bodgenerator.domain.DocumentType;
import com.telrinex.dcma.bodgenerator.domain.Field;
import com.telrinex.dcma.bodgenerator.domain.GeneratedField;
import com.telrinex.dcma.bodgenerator.domain.GeneratedValue;
import com.telrinex.dcma.bodgenerator.domain.GenerationAlgorithm;
import com.telrinex.dcma.bodgenerator.domain.IndexField;
import com.telrinex.dcma.bodgenerator.domain.MergeField;
import com.telrinex.dcma.bodgenerator.domain.PageField;
import com.telrinex.dcma.bodgenerator.domain.StaticField;
import com.telrinex.dcma.bodgenerator.domain.StaticValues;
import com.telrinex.dcma.bodgenerator.exception.ParseException;
import com.telrinex.dcma.shared.util.Splitter;
import com.telrinex.dcma.util.CollectionUtil;
import com.telrinex.dcma.util.TelrinexStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is a utility class to use values of properties file as fields.
 * 
 */
public enum PropertyMapper {
	/**
	 * Enum with no constants, used only as a holder for static methods, so it can never be
	 * instantiated.
	 */
	;

	/**
	 * This method returns the List of {@link Field} objects which contains {@link StaticValues}, {@link StaticField},
	 * {@link GeneratedField}, {@link IndexField}, {@link MergeField}, {@link DocumentFields}, {@link DataTable}, {@link PageField} and
	 * {@link BatchLevelField} defined in the specified property file.
	 * 
	 * @param fileKey {@link String} key of the property file defined in {@link PropertyLoader}.
	 * @return List<Field>returns the List of all the {@link Field} objects defined in property file.
	 * @throws ParseException if a field mapping in the property file is invalid.
	 */
	public static List<Field> getIDMMappings(final String fileKey) throws ParseException {
		List<Field> fieldList = new ArrayList<Field>();
		Map<String, Field> allFieldMap = new HashMap<String, Field>();
		addAllNonEmpty(fieldList, getStaticValues(allFieldMap, fileKey));
		addAllNonEmpty(fieldList, getStaticFields(allFieldMap, fileKey));
		addAllNonEmpty(fieldList, getGeneratedFields(allFieldMap, fileKey));
		addAllNonEmpty(fieldList, getIndexFields(allFieldMap, fileKey));
		addAllNonEmpty(fieldList, getMergeFields(allFieldMap, fileKey));
		// Document fields, tables, page fields and batch level fields are never put in
		// allFieldMap, so a merge field cannot refer to them.
		addAllNonEmpty(fieldList, getDocumentFields(fileKey));
		addAllNonEmpty(fieldList, getDataTables(fileKey));
		addAllNonEmpty(fieldList, getPageFields(fileKey));
		addAllNonEmpty(fieldList, getBatchLevelFields(fileKey));
		return fieldList;
	}

	/**
	 * Method to get a batch level properties List populated from the propertyLoader.
	 * 
	 * @param fileKey {@link String}
	 * @return {@link List} of {@link Field}
	 */
	private static List<Field> getBatchLevelFields(final String fileKey) {
		final String batchLevelProperties = PropertyLoader.get(fileKey, "Batch_Level_Properties");
		// Stays null when the property is unset or splits into nothing. Like the other getters,
		// this relies on addAllNonEmpty to skip a null result.
		List<Field> propertiesList = null;
		if (!TelrinexStringUtil.isNullOrEmpty(batchLevelProperties)) {
			List<String> propertiesName = Splitter.split(batchLevelProperties, Delimiter.ELEMENT.getDelimiter());
			if (!CollectionUtil.isEmpty(propertiesName)) {
				propertiesList = new ArrayList<Field>(propertiesName.size());
				for (String property : propertiesName) {
					// The ID is "Path_" plus the property name, for example "Path_BatchName" for
					// "BatchName".
					String fieldID = TelrinexStringUtil.concatenate("Path_", property);
					BatchLevelField batchField = new BatchLevelField();
					batchField.setID(fieldID);
					batchField.setFieldName(property);
					propertiesList.add(batchField);
				}
			}
		}
		return propertiesList;
	}

	/**
	 * Method that will return a list containing a page field with the common pages path, if both the pages path and the page
	 * elements are configured.
	 * 
	 * @param fileKey {@link String} key of the property file defined in {@link PropertyLoader}.
	 * @return {@link List} of {@link Field}, or null if pages are not configured.
	 */

	private static List<Field> getPageFields(String fileKey) {
		// Returns null unless both Pages_COMMON_PATH and Page_Elements are set.
		List<Field> pageFieldList = null;

		String pagesCommonPath = PropertyLoader.get(fileKey, "Pages_COMMON_PATH");
		if (!TelrinexStringUtil.isNullOrEmpty(pagesCommonPath)) {

			String pagesElements = PropertyLoader.get(fileKey, "Page_Elements");
			// Page_Elements is only checked for presence, and its value is not used. A single
			// PageField carrying the common path is produced.
			if (!TelrinexStringUtil.isNullOrEmpty(pagesElements)) {
				pageFieldList = new ArrayList<Field>(1);

				PageField pageFied = new PageField();
				pageFied.setPath(pagesCommonPath);
				pageFieldList.add(pageFied);

			}
		}
		return pageFieldList;
	}

	/**
	 * This method returns the List of {@link Field} objects which contains DataTable objects defined in the specified property file.
	 * 
	 * @param fileKey {@link String} key of the property file defined in {@link PropertyLoader}.
	 * @return List<Field>returns the List of all the DataTable {@link Field} objects defined in property file.
	 */
	private static List<Field> getDataTables(final String fileKey) {
		final String dataTables = PropertyLoader.get(fileKey, "Tables");
		List<Field> dataTablesList = null;
		if (!TelrinexStringUtil.isNullOrEmpty(dataTables)) {
			List<String> tableNames = Splitter.split(dataTables, Delimiter.ELEMENT.getDelimiter());
			if (!CollectionUtil.isEmpty(tableNames)) {
				dataTablesList = new ArrayList<Field>(tableNames.size());
				for (String tableName : tableNames) {
					// Table IDs are "TN_" plus the table name. Only the ID is set on the table.
					String fieldID = TelrinexStringUtil.concatenate("TN_", tableName);
					DataTable dataTable = new DataTable();
					dataTable.setID(fieldID);
					dataTablesList.add(dataTable);
				}
			}
		}
		return dataTablesList;
	}

	/**
	 * This method returns the List of {@link Field} objects which contains DocumentType objects defined in the specified property file.
	 * 
	 * @param fileKey {@link String} key of the property file defined in {@link PropertyLoader}.
	 * @return List<Field>returns the List of all the DocumentFields {@link Field} objects defined in property file.
	 */
	private static List<Field> getDocumentFields(final String fileKey) {
		final String documentTypes = PropertyLoader.get(fileKey, "Document_Types");
		List<Field> documentsList = null;
		if (!TelrinexStringUtil.isNullOrEmpty(documentTypes)) {
			List<String> documentNames = Splitter.split(documentTypes, Delimiter.ELEMENT.getDelimiter());
			if (!CollectionUtil.isEmpty(documentNames)) {
				documentsList = new ArrayList<Field>(documentNames.size());
				for (String docName : documentNames) {
					// Document IDs are "DT_" plus the document type name, which is also stored on
					// the nested DocumentType.
					String fieldID = TelrinexStringUtil.concatenate("DT_", docName);
					DocumentFields documentField = new DocumentFields();
					DocumentType documentType = new DocumentType();
					documentType.setTelrinexDocument(docName);
					documentField.setDocumentType(documentType);
					documentField.setID(fieldID);
					documentsList.add(documentField);
				}
			}
		}
		return documentsList;
	}

	/**
	 * This method returns the List of {@link Field} objects which contains {@link StaticValues} defined in the specified property file.
	 * 
	 * @param staticValuesMap {@link Map} of {@link String} VS {@link Field} to which the created static values are added by their ID.
	 * @param fileKey {@link String} key of the property file defined in {@link PropertyLoader}.
	 * @return List<Field>returns the List of {@link Field} objects which contains {@link StaticValues} defined in the specified
	 *         property file.
	 */
	private static List<Field> getStaticValues(Map<String, Field> staticValuesMap, final String fileKey) {
		final String staticValues = PropertyLoader.get(fileKey, "Static_Values");
		List<Field> staticValueList = null;
		if (!TelrinexStringUtil.isNullOrEmpty(staticValues)) {
			List<String> staticValuesNames = Splitter.split(staticValues, Delimiter.ELEMENT.getDelimiter());
			if (!CollectionUtil.isEmpty(staticValuesNames)) {
				staticValueList = new ArrayList<Field>(staticValuesNames.size());
				for (String name : staticValuesNames) {
					StaticValues staticValue = new StaticValues();
					String fieldID = TelrinexStringUtil.concatenate("SV_", name);
					staticValue.setID(fieldID);
					staticValue.setFieldName(name);
					staticValueList.add(staticValue);
					// IDs get a category prefix, so "Invoice" becomes "SV_Invoice" here and
					// "SF_Invoice" among static fields, and the categories never collide in the
					// map. A name repeated within one category appears twice in the list, but only
					// the later object stays in the map.
					staticValuesMap.put(fieldID, staticValue);
				}
			}
		}
		return staticValueList;
	}

	/**
	 * This method returns the List of {@link Field} objects which contains {@link StaticField} as defined in the specified property
	 * file.
	 * 
	 * @param staticValuesMap {@link Map}
	 * @param fileKey {@link String} key of the property file defined in {@link PropertyLoader}.
	 * @return List<Field>returns the List of {@link Field} objects of kind {@link StaticField} as defined in the specified property
	 *         file.
	 */
	private static List<Field> getStaticFields(Map<String, Field> staticValuesMap, final String fileKey) {
		final String staticfields = PropertyLoader.get(fileKey, "Static_Fields");
		List<Field> staticFieldList = null;
		if (!TelrinexStringUtil.isNullOrEmpty(staticfields)) {
			List<String> staticFieldNames = Splitter.split(staticfields, Delimiter.ELEMENT.getDelimiter());
			if (!CollectionUtil.isEmpty(staticFieldNames)) {
				staticFieldList = new ArrayList<Field>(staticFieldNames.size());
				for (String name : staticFieldNames) {
					StaticField staticField = new StaticField();
					String fieldID = TelrinexStringUtil.concatenate("SF_", name);
					staticField.setID(fieldID);
					staticField.setFieldName(name);
					staticFieldList.add(staticField);
					staticValuesMap.put(fieldID, staticField);
				}
			}
		}
		return staticFieldList;
	}

	/**
	 * This method returns the List of {@link Field} objects which contains {@link GeneratedField} as defined in the specified property
	 * file.
	 * 
	 * @param staticValuesMap {@link Map}
	 * @param fileKey {@link String} key of the property file defined in {@link PropertyLoader}.
	 * @return List<Field>returns the List of {@link Field} objects of kind {@link GeneratedField} as defined in the specified property
	 *         file.
	 */
	private static List<Field> getGeneratedFields(Map<String, Field> staticValuesMap, final String fileKey) {
		final String generatedfields = PropertyLoader.get(fileKey, "Generated_Fields");
		List<Field> generatedFieldList = null;
		if (!TelrinexStringUtil.isNullOrEmpty(generatedfields)) {
			List<String> generatedFieldNames = Splitter.split(generatedfields, Delimiter.ELEMENT.getDelimiter());
			if (!CollectionUtil.isEmpty(generatedFieldNames)) {
				generatedFieldList = new ArrayList<Field>(generatedFieldNames.size());
				for (String name : generatedFieldNames) {
					GeneratedField generatedField = new GeneratedField();
					String fieldID = TelrinexStringUtil.concatenate("GF_", name);
					generatedField.setFieldName(name);
					// The algorithm name is read from the "GFV_<name>" property. For example, name
					// "Seq" reads "GFV_Seq".
					generatedField.setGenerationAlgorithm(GenerationAlgorithm.getGenerationAlgorithm(PropertyLoader.get(fileKey,
							TelrinexStringUtil.concatenate("GFV_", name))));
					generatedField.setID(fieldID);
					generatedFieldList.add(generatedField);
					staticValuesMap.put(fieldID, generatedField);
				}
			}
		}
		return generatedFieldList;
	}

	/**
	 * This method returns the List of {@link Field} objects which contains {@link IndexField} as defined in the specified property
	 * file.
	 * 
	 * @param staticValuesMap {@link Map}
	 * @param fileKey {@link String} key of the property file defined in {@link PropertyLoader}.
	 * @return List<Field>returns the List of {@link Field} objects of kind {@link IndexField} as defined in the specified property
	 *         file.
	 * @throws ParseException if an index field has no mapping or the common index field path is not configured.
	 */
	private static List<Field> getIndexFields(Map<String, Field> staticValuesMap, final String fileKey) throws ParseException {
		final String indexfields = PropertyLoader.get(fileKey, "Index_Fields");
		List<Field> indexFieldList = null;
		if (!TelrinexStringUtil.isNullOrEmpty(indexfields)) {
			List<String> indexFieldNames = Splitter.split(indexfields, Delimiter.ELEMENT.getDelimiter());
			if (!CollectionUtil.isEmpty(indexFieldNames)) {
				indexFieldList = new ArrayList<Field>(indexFieldNames.size());
				for (String name : indexFieldNames) {
					String fieldID = TelrinexStringUtil.concatenate("IF_", name);
					String fieldName = PropertyLoader.get(fileKey, fieldID);
					String indexFieldCustomPath = PropertyLoader.get(fileKey, TelrinexStringUtil.concatenate("IFP_", name));
					// Each index field needs either an "IF_<name>" mapping or an "IFP_<name>"
					// custom path. Having neither aborts the whole mapping.
					if (TelrinexStringUtil.isNullOrEmpty(fieldName) && TelrinexStringUtil.isNullOrEmpty(indexFieldCustomPath)) {
						throw new ParseException("No index field mapping defined for : ", fieldID);
					}
					// If both are set, two IndexField entries with the same ID are added. Only the
					// mapped one, which uses the common path, goes into the map, so merge fields
					// resolve "IF_<name>" to it.
					if (!TelrinexStringUtil.isNullOrEmpty(fieldName)) {
						IndexField indexField = new IndexField();
						indexField.setID(fieldID);
						indexField.setTelrinexIFName(name);
						indexField.setFieldName(fieldName);

						// IF_COMMON_PATH is required only when at least one index field has a name
						// mapping. Fields that have only a custom path do not need it.
						String commonPath = PropertyLoader.get(fileKey, "IF_COMMON_PATH");
						if (TelrinexStringUtil.isNullOrEmpty(commonPath)) {
							throw new ParseException("Index Field path is not configured in property file. ", "IF_COMMON_PATH",
									" property not defined.");
						}
						indexField.setPath(commonPath);
						indexFieldList.add(indexField);
						staticValuesMap.put(fieldID, indexField);
					}
					if (!TelrinexStringUtil.isNullOrEmpty(indexFieldCustomPath)) {
						IndexField newIndexField = new IndexField();
						newIndexField.setID(fieldID);
						newIndexField.setPath(indexFieldCustomPath);
						newIndexField.setTelrinexIFName(name);
						// Custom path entries carry no field name and are not registered for merge
						// lookup.
						newIndexField.setPathCustom(true);
						indexFieldList.add(newIndexField);
					}
				}
			}
		}
		return indexFieldList;
	}

	/**
	 * This method is used to fetch the Field Id, telrinex property name, telrinex property value, telrinex property value to be
	 * imported corresponding to Merge Field.
	 * 
	 * @param staticValuesMap {@link Map} of the already defined fields by their ID.
	 * @param fileKey {@link String}
	 * @return mergeFieldList {@link List}
	 * @throws ParseException if a merge field refers to an undefined field or a wrong generation algorithm.
	 */
	private static List<Field> getMergeFields(Map<String, Field> staticValuesMap, final String fileKey) throws ParseException {
		List<Field> mergeFieldList = null;
		final String mergeFields = PropertyLoader.get(fileKey, "Merge_Fields");
		if (!TelrinexStringUtil.isNullOrEmpty(mergeFields)) {
			List<String> mergefieldNames = Splitter.split(mergeFields, Delimiter.ELEMENT.getDelimiter());
			if (!CollectionUtil.isEmpty(mergefieldNames)) {
				mergeFieldList = new ArrayList<Field>(mergefieldNames.size());
				for (String name : mergefieldNames) {
					MergeField mergeField = new MergeField();
					String fieldID = TelrinexStringUtil.concatenate("MF_", name);
					mergeField.setID(fieldID);
					mergeField.setFieldName(name);
					// The "MFV_<name>" property lists the fields to merge. For example, name
					// "Total" reads "MFV_Total".
					final List<Field> mergeList = getMergeFieldList(PropertyLoader.get(fileKey,
							TelrinexStringUtil.concatenate("MFV_", name)), staticValuesMap);
					mergeField.setFieldList(mergeList);
					mergeFieldList.add(mergeField);
				}
			}
		}
		return mergeFieldList;
	}

	/**
	 * This method is used to get the list of all the field which is to be used to generate values for the concerned Merge Field.
	 * 
	 * @param mergeFieldValue {@link String} the concatenated IDs of the fields to merge.
	 * @param fieldValueMap {@link Map} of the already defined fields by their ID.
	 * @return {@link List} of the {@link Field} objects to merge.
	 * @throws ParseException if no fields are defined, a field ID is unknown or a generation algorithm is wrong.
	 */
	private static List<Field> getMergeFieldList(final String mergeFieldValue, final Map<String, Field> fieldValueMap)
			throws ParseException {
		// The merge value is a list of field IDs joined by the concatenation delimiter. For
		// example, it may hold "SV_Invoice" and "GA_<algorithm>", which gives two fields in that
		// order.
		List<String> fieldIDs = Splitter.split(mergeFieldValue, Delimiter.CONCATENATION.getDelimiter());
		List<Field> mergeFields = new ArrayList<Field>(fieldIDs.size());
		// This throws even when every listed ID is a GA entry, because any merge field needs at
		// least one earlier static, generated or index field to be configured.
		if (null != fieldValueMap && !fieldValueMap.isEmpty()) {
			for (String fieldId : fieldIDs) {
				List<String> split = Splitter.split(fieldId, Delimiter.UNDER_SCORE.getDelimiter());
				String fieldPrefix = split.get(0);
				Field field = null;
				// A "GA" prefix is not looked up in the map. A new GeneratedValue is built with
				// its algorithm named by the part after the first underscore.
				if ("GA".equals(fieldPrefix)) {
					GenerationAlgorithm algorithm = GenerationAlgorithm.getGenerationAlgorithm(split.get(1));
					if (null == algorithm) {
						throw new ParseException("Wrong generation algorithm defined in field :", fieldId);
					}
					GeneratedValue generatedValue = new GeneratedValue();
					generatedValue.setID(fieldId);
					generatedValue.setGenerationAlgorithm(algorithm);
					field = generatedValue;
				} else {
					// Other IDs must match a registered ID exactly, prefix included, such as
					// "SF_name" or "IF_name". Merge field IDs are never registered, so merge
					// fields cannot nest.
					field = fieldValueMap.get(fieldId);
				}
				if (null == field) {
					throw new ParseException("No Value defined for: ", fieldId);
				}
				mergeFields.add(field);
			}
		} else {
			throw new ParseException("No Field is defined for generating merge fields.");
		}
		return mergeFields;
	}

	/**
	 * Method used to add {@code addFromList} elements to {@code addToList} list, if {@code addFromList} is not empty.
	 * 
	 * @param addToList {@link List} of {@link Field} the elements to will be added to this list.
	 * @param addFromList {@link List} of {@link Field} the elements to be added.
	 */
	private static void addAllNonEmpty(List<Field> addToList, List<Field> addFromList) {
		// The getters return null when their property is unset. Such lists, and empty ones, are
		// skipped rather than added.
		if (!CollectionUtil.isEmpty(addFromList)) {
			addToList.addAll(addFromList);
		}
	}

}
