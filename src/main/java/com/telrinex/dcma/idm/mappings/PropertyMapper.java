/*
 * Builds attribute-mapping Field objects from the properties of one mapping file, identified by
 * fileKey and read through PropertyLoader. initializeProperties parses the simple sections into
 * static name-keyed maps plus a combined list. The public getters build that state lazily, then
 * resolve the composite definitions (Merge_Fields, ACL_Fields, Searchable_PDF_Name) against the
 * maps through getGenericFieldMap, which dispatches on the SV_, SF_, GA_, GF_ and IF_ prefixes.
 * Once built, the static state holds a single file's parse and changes only through an explicit
 * initializeProperties call. The enum has no constants, so it serves only as a holder for static
 * members.
 */
package com.telrinex.dcma.idm.mappings;

import com.telrinex.dcma.idm.domain.ACLField;
import com.telrinex.dcma.idm.domain.Field;
import com.telrinex.dcma.idm.domain.GeneratedField;
import com.telrinex.dcma.idm.domain.GeneratedValue;
import com.telrinex.dcma.idm.domain.GenerationAlgorithm;
import com.telrinex.dcma.idm.domain.IndexField;
import com.telrinex.dcma.idm.domain.MergeField;
import com.telrinex.dcma.idm.domain.PDFFileField;
import com.telrinex.dcma.idm.domain.StaticField;
import com.telrinex.dcma.idm.domain.StaticValues;
import com.telrinex.dcma.idm.exception.ParseException;
import com.telrinex.dcma.idm.mappings.constant.Delimiter;
import com.telrinex.dcma.idm.property.PropertyLoader;
import com.telrinex.dcma.shared.util.Splitter;
import com.telrinex.dcma.shared.util.StringUtils;
import com.telrinex.dcma.util.CollectionUtil;
import com.infor.daf.icp.CMAttribute;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public enum PropertyMapper {
	;
	/**
	 * Static values keyed by their configured name. The maps below follow the same pattern, and
	 * all of them stay null until initializeProperties runs.
	 */
	private static Map<String, Field> staticValueMap;
	private static Map<String, Field> staticFieldMap;
	private static Map<String, Field> generatedFieldMap;
	/**
	 * Keyed by the batch index field name taken from Index_Fields, not by the mapped field name
	 * read from IF_ properties.
	 */
	private static Map<String, Field> indexFieldMap;
	/**
	 * Static values, static fields, generated fields and index fields, in that order. Merge fields
	 * are never stored here; getCMAttributesMappings builds them on each call.
	 */
	private static List<Field> attributesFields;
	
	/**
	 * Replaces all five containers before parsing, so entries from a previous file are discarded
	 * rather than merged. The order of the four appends sets the order of attributesFields. Each
	 * parser returns null when its property is missing or empty.
	 */
	public static void initializeProperties(final String fileKey){
		staticValueMap = new HashMap<String, Field>();
		staticFieldMap = new HashMap<String, Field>();
		generatedFieldMap = new HashMap<String, Field>();
		indexFieldMap = new HashMap<String, Field>();
		attributesFields = new ArrayList<Field>();
		addAllNonEmpty(attributesFields, PropertyMapper.getStaticValues(staticValueMap, fileKey));
		addAllNonEmpty(attributesFields, PropertyMapper.getStaticFields(staticFieldMap, fileKey));
		addAllNonEmpty(attributesFields, PropertyMapper.getGeneratedFields(generatedFieldMap, fileKey));
		addAllNonEmpty(attributesFields, PropertyMapper.getIndexFields(indexFieldMap, fileKey));
	}
	
	/**
	 * Returns a new list holding the cached fields followed by freshly built merge fields, so
	 * callers can change the list without touching the cached list (the Field objects themselves
	 * are shared). Throws ParseException when an MF_ definition cannot be resolved.
	 */
	public static List<Field> getCMAttributesMappings(final String fileKey) throws ParseException {
		if (null == attributesFields) {
			initializeProperties(fileKey);
		}
		final List<Field> mappings = new ArrayList<Field>(attributesFields);
		addAllNonEmpty(mappings, PropertyMapper.getMergeFields(staticValueMap, staticFieldMap, generatedFieldMap, indexFieldMap,
				fileKey));
		return mappings;
	}
	
	/**
	 * Checks staticValueMap instead of attributesFields; initializeProperties assigns both
	 * together. Returns null when ACL_Fields is missing or empty.
	 */
	public static ACLField getACLField(final String fileKey) throws ParseException {
		if (null == staticValueMap) {
			initializeProperties(fileKey);
		}
		if (!StringUtils.isNullOrEmpty(PropertyLoader.get(fileKey, "ACL_Fields"))) {
			return PropertyMapper.getACLField(staticValueMap, staticFieldMap, generatedFieldMap, indexFieldMap, fileKey);
		}
		return null;
	}
	
	public static String getDocumentName(final String fileKey, final String epheDocName) {
		return PropertyLoader.get(fileKey, epheDocName, epheDocName);
	}
	
	/**
	 * Splits Static_Values on the element delimiter, and each name becomes a StaticValues object
	 * carrying only its name. For names Dept and Region, the result is two objects in that order,
	 * and the map gets keys Dept and Region. A repeated name is listed twice, but the map keeps
	 * the later object.
	 */
	private static List<Field> getStaticValues(final Map<String, Field> fieldMap, final String fileKey){
		final String staticValues = PropertyLoader.get(fileKey, "Static_Values");
		List<Field> staticValueList = null;
		if(!StringUtils.isNullOrEmpty(staticValues)){
			final List<String> staticValuesNames = Splitter.split(staticValues, Delimiter.ELEMENT.getDelimiter());
			if(!CollectionUtil.isEmpty(staticValuesNames)){
				staticValueList = new ArrayList<Field>(staticValuesNames.size());
				for(final String staticValueName : staticValuesNames){
					final StaticValues staticValue = new StaticValues();
					staticValue.setFieldName(staticValueName);
					staticValueList.add(staticValue);
					fieldMap.put(staticValueName, staticValue);
				}
			}
		}
		return staticValueList;
	}
	
	/**
	 * Splits Static_Fields into name-to-type pairs using the element and data type delimiters. A
	 * type name that DataTypeMapper does not know leaves the field's data type null instead of
	 * failing. List order follows the key iteration order of the map that Splitter returns.
	 */
	private static List<Field> getStaticFields(final Map<String, Field> fieldMap, final String fileKey){
		final String staticfields = PropertyLoader.get(fileKey, "Static_Fields");
		List<Field> staticFieldList = null;
		if(!StringUtils.isNullOrEmpty(staticfields)){
			final Map<String, String> staticFieldMap = Splitter.split(staticfields, Delimiter.ELEMENT.getDelimiter(), Delimiter.DATA_TYPE.getDelimiter());
			if(null != staticFieldMap && !staticFieldMap.isEmpty()){
				final Iterator<String> keyIterator = staticFieldMap.keySet().iterator();
				staticFieldList = new ArrayList<Field>(staticFieldMap.size());
				while(keyIterator.hasNext()){
					final String fieldName = keyIterator.next();
					final CMAttribute.DataType fieldType = DataTypeMapper.getICPDataType(staticFieldMap.get(fieldName));
					final StaticField staticField = new StaticField();
					staticField.setFieldName(fieldName);
					staticField.setFieldDataType(fieldType);
					staticFieldList.add(staticField);
					fieldMap.put(fieldName, staticField);
				}
			}
		}
		return staticFieldList;
	}
	
	/**
	 * Parsed like static fields, except that each field also reads its algorithm from the property
	 * GF_<name>. For example, a field Seq reads GF_Seq. Whatever GenerationAlgorithm returns for
	 * that text is stored on the field.
	 */
	private static List<Field> getGeneratedFields(final Map<String, Field> fieldMap, final String fileKey){
		final String generatedfields = PropertyLoader.get(fileKey, "Generated_Fields");
		List<Field> generatedFieldList = null;
		if(!StringUtils.isNullOrEmpty(generatedfields)){
			final Map<String, String> generatedFieldMap = Splitter.split(generatedfields, Delimiter.ELEMENT.getDelimiter(), Delimiter.DATA_TYPE.getDelimiter());
			if(null != generatedFieldMap && !generatedFieldMap.isEmpty()){
				final Iterator<String> keyIterator = generatedFieldMap.keySet().iterator();
				generatedFieldList = new ArrayList<Field>(generatedFieldMap.size());
				while(keyIterator.hasNext()){
					final String fieldName = keyIterator.next();
					final CMAttribute.DataType fieldType = DataTypeMapper.getICPDataType(generatedFieldMap.get(fieldName));
					final GeneratedField generatedField = new GeneratedField();
					generatedField.setFieldName(fieldName);
					generatedField.setFieldDataType(fieldType);
					generatedField.setGenerationAlgorithm(GenerationAlgorithm.getGenerationAlgorithm(PropertyLoader.get(fileKey, "GF_" + fieldName)));
					generatedFieldList.add(generatedField);
					fieldMap.put(fieldName, generatedField);
				}
			}
		}
		return generatedFieldList;
	}
	
	/**
	 * The configured name is the batch index field name. The CM field name comes from the property
	 * IF_<batch name>, and the map is keyed by the batch name. So an entry InvoiceNo is described
	 * by property IF_InvoiceNo and is also what a composite reference IF_InvoiceNo resolves to.
	 */
	private static List<Field> getIndexFields(final Map<String, Field> fieldMap, final String fileKey){
		final String indexfields = PropertyLoader.get(fileKey, "Index_Fields");
		List<Field> indexFieldList = null;
		if(!StringUtils.isNullOrEmpty(indexfields)){
			final Map<String, String> indexFieldMap = Splitter.split(indexfields, Delimiter.ELEMENT.getDelimiter(), Delimiter.DATA_TYPE.getDelimiter());
			if(null != indexFieldMap && !indexFieldMap.isEmpty()){
				String fieldName;
				CMAttribute.DataType fieldType;
				final Iterator<String> keyIterator = indexFieldMap.keySet().iterator();
				indexFieldList = new ArrayList<Field>(indexFieldMap.size());
				while(keyIterator.hasNext()){
					final String batchIndexFieldName = keyIterator.next();
					fieldType = DataTypeMapper.getICPDataType(indexFieldMap.get(batchIndexFieldName));
					final IndexField indexField = new IndexField();
					indexField.setBatchIndexFieldName(batchIndexFieldName);
					indexField.setFieldDataType(fieldType);
					fieldName = PropertyLoader.get(fileKey, "IF_" + batchIndexFieldName);
					indexField.setFieldName(fieldName);
					indexFieldList.add(indexField);
					fieldMap.put(batchIndexFieldName, indexField);
				}
			}
		}
		return indexFieldList;
	}
	
	/**
	 * For each merge field, reads its definition from MF_<name> and resolves the parts in order.
	 * Merge fields are not added to any lookup map, and getGenericFieldMap accepts no merge
	 * prefix, so one merge field cannot refer to another.
	 */
	private static List<Field> getMergeFields(final Map<String, Field> staticValueMap, final Map<String, Field> staticFieldMap, final Map<String, Field> generatedFieldMap, final Map<String, Field> indexFieldMap, final String fileKey) throws ParseException{
		List<Field> mergeFieldList = null;
		String mergeFieldName;
		CMAttribute.DataType mergeDataType;
		final String mergeFields = PropertyLoader.get(fileKey, "Merge_Fields");
		if(!StringUtils.isNullOrEmpty(mergeFields)){
			final Map<String, String> mergefieldsMap = Splitter.split(mergeFields, Delimiter.ELEMENT.getDelimiter(), Delimiter.DATA_TYPE.getDelimiter());
			if(null != mergefieldsMap && !mergefieldsMap.isEmpty()){
				mergeFieldList = new ArrayList<Field>(mergefieldsMap.size());
				final Iterator<String> iterator = mergefieldsMap.keySet().iterator();
				while(iterator.hasNext()){
					mergeFieldName = iterator.next();
					mergeDataType = DataTypeMapper.getICPDataType(mergefieldsMap.get(mergeFieldName));
					final List<Field> mergeList = getMergeFieldList(PropertyLoader.get(fileKey, "MF_"+mergeFieldName), staticValueMap, staticFieldMap, generatedFieldMap, indexFieldMap);
					final MergeField mergeField = new MergeField();
					mergeField.setFieldName(mergeFieldName);
					mergeField.setFieldDataType(mergeDataType);
					mergeField.setFieldList(mergeList);
					mergeFieldList.add(mergeField);
				}
			}
		}
		return mergeFieldList;
	}
	
	/**
	 * Wraps the resolved parts of the ACL_Fields definition in a single ACLField.
	 */
	private static ACLField getACLField(final Map<String, Field> staticValueMap, final Map<String, Field> staticFieldMap, final Map<String, Field> generatedFieldMap, final Map<String, Field> indexFieldMap, final String fileKey) throws ParseException {
		final List<Field> aclFieldList = getACLFieldList(PropertyLoader.get(fileKey, "ACL_Fields"), staticValueMap, staticFieldMap, generatedFieldMap, indexFieldMap);
		final ACLField aclField = new ACLField();
		aclField.setFieldList(aclFieldList);
		return aclField;
	}
	
	/**
	 * Splits the definition on the concatenation delimiter and resolves each part in order. For
	 * example, SV_Dept followed by IF_InvoiceNo gives the static value Dept and then the index
	 * field keyed InvoiceNo. Any unresolvable part aborts the whole definition with a
	 * ParseException naming that part.
	 */
	private static List<Field> getGenericFieldMap(final String fieldId, final Map<String, Field> staticValueMap, final Map<String, Field> staticFieldMap, final Map<String, Field> generatedFieldMap, final Map<String, Field> indexFieldMap) throws ParseException {
		final List<String> concatenatedFieldNames = Splitter.split(fieldId,  Delimiter.CONCATENATION.getDelimiter());
		final List<Field> fieldList = new ArrayList<Field>(concatenatedFieldNames.size());
		Field field;
		// Each name's prefix tells which kind of field it refers to.
		for(final String fieldName : concatenatedFieldNames){
			if(fieldName.startsWith("SV_")){
				// An empty or absent map means the whole section is undefined and gets its own
				// message. A name missing from a non-empty map falls through to the null check
				// after the branches.
				if(null == staticValueMap || staticValueMap.isEmpty()){
					throw new ParseException("Static Value is not defined for: ", fieldName);
				}else{
					field = staticValueMap.get(fieldName.substring("SV_".length()));
				}
			} else if (fieldName.startsWith("SF_")){
				if(null == staticFieldMap || staticFieldMap.isEmpty()){
					throw new ParseException("Static Field is not defined for: ", fieldName);
				}else{
					field = staticFieldMap.get(fieldName.substring("SF_".length()));
				}
			} else if (fieldName.startsWith("GA_")){
				// GA_ parts are not looked up in any map. The text after the prefix selects the
				// algorithm directly, and every occurrence creates a new GeneratedValue that keeps
				// the full prefixed name.
				final GenerationAlgorithm algorithm = GenerationAlgorithm.getGenerationAlgorithm(fieldName.substring("GA_".length()));
				if(null == algorithm){
					throw new ParseException("Wrong generation algorithm choosen for: ", fieldName);
				}
				final GeneratedValue generatedValue = new GeneratedValue();
				generatedValue.setFieldName(fieldName);
				generatedValue.setGenerationAlgorithm(algorithm);
				field = generatedValue;
			} else if (fieldName.startsWith("GF_")){
				if(null == generatedFieldMap || generatedFieldMap.isEmpty()){
					throw new ParseException("Generated Field is not defined for: ", fieldName);
				}else{
					field = generatedFieldMap.get(fieldName.substring("GF_".length()));
				}
			} else if (fieldName.startsWith("IF_")){
				if(null == indexFieldMap || indexFieldMap.isEmpty()){
					throw new ParseException("Index Field is not defined for: ", fieldName);
				}else{
					field = indexFieldMap.get(fieldName.substring("IF_".length()));
				}
			} else {
				throw new ParseException("Wrong prefix attached to field name: ", fieldName);
			}
			// Catches a lookup that misses in a non-empty map. For example, SF_Foo when
			// Static_Fields does not define Foo.
			if(null == field){
				throw new ParseException("No Value defined for: ", fieldName);
			}
			fieldList.add(field);
		}
		return fieldList;
	}

	/**
	 * Merge, ACL and PDF name definitions all share the same prefix resolution through
	 * getGenericFieldMap.
	 */
	private static List<Field> getMergeFieldList(final String string, final Map<String, Field> staticValueMap, final Map<String, Field> staticFieldMap, final Map<String, Field> generatedFieldMap, final Map<String, Field> indexFieldMap) throws ParseException {
		return getGenericFieldMap(string, staticValueMap, staticFieldMap, generatedFieldMap, indexFieldMap);
	}
	
	private static List<Field> getACLFieldList(final String string, final Map<String, Field> staticValueMap, final Map<String, Field> staticFieldMap, final Map<String, Field> generatedFieldMap, final Map<String, Field> indexFieldMap) throws ParseException {
		return getGenericFieldMap(string, staticValueMap, staticFieldMap, generatedFieldMap, indexFieldMap);
	}
	
	/**
	 * Appends every element of addFromList, in order, unless CollectionUtil reports that list as
	 * empty.
	 */
	private static void addAllNonEmpty(final List<Field> addToList, final List<Field> addFromList){
		if(!CollectionUtil.isEmpty(addFromList)){
			addToList.addAll(addFromList);
		}
	}
	
	/**
	 * Returns null when Searchable_PDF_Name is missing or empty. Otherwise its definition is
	 * resolved part by part like a merge definition, and a bad part throws ParseException.
	 */
	public static PDFFileField getPDFFileField(final String fileKey) throws ParseException {
		PDFFileField pdfFileField = null;
		if (null == attributesFields) {
			initializeProperties(fileKey);
		}
		if (!StringUtils.isNullOrEmpty(PropertyLoader.get(fileKey, "Searchable_PDF_Name"))) {
			final List<Field> fieldList = getFileField(PropertyLoader.get(fileKey, "Searchable_PDF_Name"), staticValueMap,
					staticFieldMap, generatedFieldMap, indexFieldMap);
			pdfFileField = new PDFFileField();
			pdfFileField.setFieldList(fieldList);
		}
		return pdfFileField;
	}
	
	private static List<Field> getFileField(final String fieldID, final Map<String, Field> staticValueMap, final Map<String, Field> staticFieldMap, final Map<String, Field> generatedFieldMap, final Map<String, Field> indexFieldMap) throws ParseException {
		return getGenericFieldMap(fieldID, staticValueMap, staticFieldMap, generatedFieldMap, indexFieldMap);
	}
}
