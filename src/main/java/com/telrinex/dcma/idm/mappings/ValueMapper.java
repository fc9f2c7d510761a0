package com.telrinex.dcma.idm.mappings;

import com.telrinex.dcma.batch.schema.DocField;
import com.telrinex.dcma.batch.schema.Document;
import com.telrinex.dcma.idm.domain.ACLField;
import com.telrinex.dcma.idm.domain.Field;
import com.telrinex.dcma.idm.domain.GeneratedField;
import com.telrinex.dcma.idm.domain.GeneratedValue;
import com.telrinex.dcma.idm.domain.IndexField;
import com.telrinex.dcma.idm.domain.MergeField;
import com.telrinex.dcma.idm.domain.PDFFileField;
import com.telrinex.dcma.idm.domain.StaticField;
import com.telrinex.dcma.idm.domain.StaticValues;
import com.telrinex.dcma.idm.exception.ParseException;
import com.telrinex.dcma.idm.mappings.constant.KeyConstant;
import com.telrinex.dcma.idm.property.PropertyLoader;
import com.telrinex.dcma.util.logger.TelrinexLogger;
import com.telrinex.dcma.util.logger.TelrinexLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for mapping values to fields.
 */
public class ValueMapper {

	/**
	 * Constant <code>LOGGER</code> : Logger object for getting logging support.
	 */
	private static final TelrinexLogger LOGGER = TelrinexLoggerFactory.getLogger(ValueMapper.class);

	/**
	 * Document object which holds the document level field list.
	 */

	private Document document;

	/**
	 * Document level field map which keeps value of fields using its name.
	 */

	private Map<String, String> batchIndexFieldMap;

	/**
	 * Values cached by field name for the life of this instance. The first value stored for a name
	 * is kept, so a generated value is produced once and reused by every field, merge, ACL or file
	 * field that names it.
	 */
	private Map<String, String> fieldValuesMap;
	/**
	 * Key of the properties loaded in PropertyLoader; static fields and static values are read
	 * from it.
	 */
	private String fileKey;

	public ValueMapper() {
		super();
	}

	/**
	 * A null document is allowed; index fields then resolve to the empty string.
	 */
	public ValueMapper(Document docObject, String fileKey) throws ParseException {
		this.document = docObject;
		this.fileKey = fileKey;
		if (null == fieldValuesMap) {
			fieldValuesMap = new HashMap<String, String>();
		} else {
			fieldValuesMap.clear();
		}
		// Built once here; setDocument does not rebuild it.
		setBatchIndexFieldMap();
	}

	/**
	 * This method read all values for given field list and sets those values to their respective key in field map. Based on the type of
	 * field this method call respective methods to generate values for all the fields.
	 * 
	 * @param fieldList {@link List<Field>}
	 * @throws ParseException
	 */
	private void setFieldValuesMap(List<Field> fieldList) throws ParseException {
		LOGGER.info("Setting values for fields.");
		if (null != fieldList && !fieldList.isEmpty()) {
			Iterator<Field> iterField = fieldList.iterator();
			while (iterField.hasNext()) {
				Field field = iterField.next();
				prepareFieldValueMap(field);
			}
		}
		LOGGER.info("Values placed for fields.");
	}

	/**
	 * This method sets the value for the given field in the field value map, unless a value is already present. This method checks the
	 * instance of field and generate value for that field accordingly.
	 * 
	 * @param field {@link Field}
	 * @throws ParseException
	 */
	private void prepareFieldValueMap(Field field) throws ParseException {
		// An existing entry is never overwritten, so a name repeated in later lists keeps its
		// first value.
		if (!fieldValuesMap.containsKey(field.getFieldName())) {
			if (field instanceof StaticValues) {
				fieldValuesMap.put(field.getFieldName(), getStaticValue((StaticValues) field));
			} else if (field instanceof GeneratedValue) {
				fieldValuesMap.put(field.getFieldName(), getGeneratedValue((GeneratedValue) field));
			} else if (field instanceof StaticField) {
				fieldValuesMap.put(field.getFieldName(), getStaticFieldValue((StaticField) field));
			} else if (field instanceof GeneratedField) {
				fieldValuesMap.put(field.getFieldName(), getGeneratedFieldValue((GeneratedField) field));
			} else if (field instanceof IndexField) {
				// Field types not listed here, such as MergeField, get no entry.
				fieldValuesMap.put(field.getFieldName(), getIndexFieldValue((IndexField) field));
			}
		}
	}

	/**
	 * This method sets values on the given fields and returns them, leaving out static values.
	 * 
	 * @param fieldList {@link List<Field>}
	 * @return {@link List<Field>} Fields with their values set, or null if the given list is null or empty.
	 * @throws ParseException
	 */
	public List<Field> getFieldValues(List<Field> fieldList) throws ParseException {
		LOGGER.info("Getting value for fields");
		List<Field> fields = null;
		if (null != fieldList && !fieldList.isEmpty()) {
			setFieldValuesMap(fieldList);
			fields = new ArrayList<Field>(fieldList.size());
			Iterator<Field> iterator = fieldList.iterator();
			while (iterator.hasNext()) {
				Field field = iterator.next();
				// Static values feed other fields but are never returned themselves.
				if (field instanceof StaticValues) {
					continue;
				} else if (field instanceof MergeField) {
					// Runs after setFieldValuesMap so that component values are already in the
					// map.
					setMergeFieldValue((MergeField) field);
					fields.add(field);
				} else {
					field.setFieldValue(fieldValuesMap.get(field.getFieldName()));
					fields.add(field);
				}
			}
		}
		LOGGER.info("Value for fields have been placed.");
		return fields;
	}

	/**
	 * Joins the values of the ACL components in list order, with no separator.
	 */
	public String getACLFieldValue(ACLField aclField) throws ParseException {
		List<Field> fieldList = aclField.getFieldList();
		setFieldValuesMap(fieldList);
		StringBuilder fieldValue = new StringBuilder(fieldList.size());
		for (Field field : fieldList) {
			fieldValue.append(fieldValuesMap.get(field.getFieldName()));
		}
		return fieldValue.toString();
	}

	/**
	 * This method generates merge field's value using value of all fields in that merge field.
	 * 
	 * @param mergeField {@link MergeField}
	 * @throws ParseException
	 */
	private void setMergeFieldValue(MergeField mergeField) throws ParseException {
		Iterator<Field> iterator = mergeField.getFieldList().iterator();
		StringBuilder value = new StringBuilder(mergeField.getFieldList().size());
		while (iterator.hasNext()) {
			Field field = iterator.next();
			// Only generated components are filled in on demand. Any other component must already
			// have been placed from an earlier field list.
			if (field instanceof GeneratedValue && !fieldValuesMap.containsKey(field.getFieldName())) {
				fieldValuesMap.put(field.getFieldName(), getGeneratedValue((GeneratedValue) field));
			}
			value.append(fieldValuesMap.get(field.getFieldName()));
		}
		mergeField.setFieldValue(value.toString());
	}

	/**
	 * This method generates generated value using generation algorithm.
	 * 
	 * @param generatedField {@link GeneratedValue}
	 * @return {@link String} Generated value.
	 */
	private String getGeneratedValue(GeneratedValue generatedField) {
		return generatedField.getGenerationAlgorithm().getGeneratedValue();
	}

	/**
	 * This method reads static field value from property file.
	 * 
	 * @param staticField {@link StaticValues}
	 * @return {@link String} Static value of the field.
	 * @throws ParseException
	 */
	private String getStaticValue(StaticValues staticField) throws ParseException {
		String fieldName = staticField.getFieldName();
		// The key is the prefix plus the field name, e.g. field "Dept" is read as "SV_Dept".
		// PropertyLoader trims values, so whitespace-only counts as missing.
		String value = PropertyLoader.get(fileKey, KeyConstant.PREFIX_STATIC_VALUE + fieldName);
		if (null == value || value.isEmpty()) {
			throw new ParseException("Value not defined for: ", fieldName);
		}
		return value;
	}

	/**
	 * This method reads the field name from given index field and reads its value from BatchInstanceIndexField Map.
	 * 
	 * @param indexField {@link IndexField}
	 * @return {@link String} Value of Batch Instance level field.
	 */
	private String getIndexFieldValue(IndexField indexField) {
		String fieldName = indexField.getFieldName();
		LOGGER.info("Getting value for index field: ", fieldName);
		// Looks up by the batch index field name, not the field's own name. With no map, or no
		// value, the result is "" rather than an error.
		String value = null == batchIndexFieldMap ? null : batchIndexFieldMap.get(indexField.getBatchIndexFieldName());
		if (null == value || value.isEmpty()) {
			value = "";
		}
		return value;
	}

	private String getGeneratedFieldValue(GeneratedField generatedField) {
		return generatedField.getGenerationAlgorithm().getGeneratedValue();
	}

	/**
	 * This method reads static field value from property file.
	 * 
	 * @param staticField {@link StaticField}
	 * @return {@link String} Static value of the field from property file.
	 * @throws ParseException
	 */
	private String getStaticFieldValue(StaticField staticField) throws ParseException {
		String fieldName = staticField.getFieldName();
		// The key is "SF_" plus the field name, e.g. "SF_Dept". A missing or blank value fails the
		// whole mapping.
		String value = PropertyLoader.get(fileKey, KeyConstant.PREFIX_STATIC_FIELD + fieldName);
		if (null == value || value.isEmpty()) {
			throw new ParseException("Value of static field: ", fieldName, " is not defined");
		}
		return value;
	}

	/**
	 * This method creates map from document level fields by using its name and sets it into class level batchIndexFieldMap. The map will
	 * contain entries with key as field name and value as field value.
	 */
	private void setBatchIndexFieldMap() {
		if (null != document) {
			Document.DocumentLevelFields documentLevelFields = document.getDocumentLevelFields();
			List<DocField> documentLevelFieldList = documentLevelFields.getDocumentLevelField();
			if (null != documentLevelFieldList && !documentLevelFieldList.isEmpty()) {
				prepareBatchIndexFieldMap(documentLevelFieldList);
			}
			LOGGER.info("Map Initialized: ", String.valueOf(batchIndexFieldMap));
		}
	}

	/**
	 * This method prepare Batch Index Field Map from given {@link List<DocField>}
	 * 
	 * @param documentLevelFieldList {@link List<DocField>}
	 */
	private void prepareBatchIndexFieldMap(List<DocField> documentLevelFieldList) {
		// Names that are null or empty are skipped and values may be null. With duplicate names
		// the last one wins.
		batchIndexFieldMap = new HashMap<String, String>(documentLevelFieldList.size());
		for (DocField field : documentLevelFieldList) {
			if (null != field) {
				String name = field.getName();
				String value = field.getValue();
				if (null != name && !name.isEmpty()) {
					batchIndexFieldMap.put(name, value);
				}
			}
		}
	}

	/**
	 * This method gives document.
	 * 
	 * @return the document.
	 */
	public Document getDocument() {
		return document;
	}

	/**
	 * This method sets document.
	 * 
	 * @param document the document to set.
	 */
	public void setDocument(Document document) {
		// The index field map is not rebuilt, so index fields still resolve against the document
		// given to the constructor.
		this.document = document;
	}

	/**
	 * This method sets the value of the given file field by concatenating the values of its fields.
	 * 
	 * @param searchablePDFField {@link PDFFileField}
	 * @throws ParseException
	 */
	public void setFileFieldValue(PDFFileField searchablePDFField) throws ParseException {
		// A null field or null list leaves the field value unchanged.
		if (null != searchablePDFField) {
			List<Field> fieldList = searchablePDFField.getFieldList();
			if (null != fieldList) {
				setFieldValuesMap(fieldList);
				StringBuilder fieldValue = new StringBuilder(fieldList.size());
				for (Field field : fieldList) {
					fieldValue.append(fieldValuesMap.get(field.getFieldName()));
				}
				searchablePDFField.setFieldValue(fieldValue.toString());
			}
		}
	}
}
