/*
 * Builds an XML mapping file from CSV configuration and the document and field names reported by
 * the native recognition engine. main resolves document_types.csv on the classpath and reads it
 * row by row. Each included row becomes a DocumentType whose fields are gathered from the engine,
 * given numeric keys, and optionally flagged by a per-type field CSV. The result is marshalled to
 * transact_idmax_mapping.xml in the working directory. One engine is created lazily in a static
 * field, shared by every row, and released at the end of main.
 */
package com.telrinex.dcma.transact.idcapture.generator;

import biz.smartengines.smartid.swig.RecognitionEngine;
import biz.smartengines.smartid.swig.SessionSettings;
import biz.smartengines.smartid.swig.StringVector;

import com.telrinex.dcma.transact.idcapture.mapping.dto.DocumentType;
import com.telrinex.dcma.transact.idcapture.mapping.dto.FieldMapping;
import com.telrinex.dcma.transact.idcapture.mapping.dto.TransactMapping;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.xml.transform.Result;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.WordUtils;
import org.springframework.oxm.jaxb.Jaxb2Marshaller;

public class TransactMappingGenerator {
	
	/**
	 * Created on first use by getRecognitionEngine, reused for every document row, and freed by
	 * deleteEngine.
	 */
	private static RecognitionEngine recognitionEngine;
	
	private static final String DocumentTypeCsvPath = "generator-config/document_types.csv";
	
	private static final String DocumentTypeFieldCsvPathFormat = "generator-config/%s_fields.csv";
	
	private static final String TransactIdMaxMappingFilePath = "transact_idmax_mapping.xml";

	static {
        // The static initializer runs when the class loads, so the native library is present
        // before main makes any engine call.
        System.loadLibrary("jniSmartIdEngine");
    }
	
	/**
	 * Turns a classpath resource into a file-system path. A missing resource gives a null URL, and
	 * toURI then throws; that case and any other failure is caught, printed, and reported as null.
	 */
	private static String loadFile(String filePath) {
		URL fileUrl = ClassLoader.getSystemClassLoader().getResource(filePath);
		try {
			return Paths.get(fileUrl.toURI()).toString();
		} catch (Exception e) {
			System.out.println("Unable to load file from path " + filePath);
		}
		
		return null;
	}
	
	public static void main(String[] args) {
		
		// Missing document_types.csv is fatal, while a missing per-type field CSV is not.
		String filePath = loadFile(DocumentTypeCsvPath);
		if (filePath == null) {
			throw new RuntimeException("Document type CSV can not be found " + DocumentTypeCsvPath);
		}
		
		TransactMapping transactMapping = processFromCsv(filePath);		
		generateMappingXml(transactMapping);
		
		// Runs last because the engine was shared across all rows during processFromCsv.
		deleteEngine();
	}

	private static void generateMappingXml(TransactMapping transactMapping) {
		Jaxb2Marshaller marshaller = new Jaxb2Marshaller();
		// JAXB binds every annotated class in the TransactMapping package, so DocumentType and
		// FieldMapping must be in that package.
		marshaller.setPackagesToScan(TransactMapping.class.getPackage().getName());
		
        Map<String, Object> map = new HashMap<>();
        map.put("jaxb.formatted.output", true);
        marshaller.setMarshallerProperties(map);
        
        FileWriter sw = null;
        try {
            // A relative path, so the XML is written to the current working directory, replacing
            // any existing file.
            sw = new FileWriter(TransactIdMaxMappingFilePath);
            Result result = new StreamResult(sw);
            
            marshaller.marshal(transactMapping, result);
    	    
		} catch (IOException e) {
			throw new RuntimeException("Unable to write mapping XML " + TransactIdMaxMappingFilePath, e);
		} finally {
			// make sure the generated XML is flushed to disk
			if (sw != null) {
				try {
					sw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private static TransactMapping processFromCsv(String csvPath) {
		TransactMapping transactMapping = new TransactMapping();
		try (Reader fileReader = Files.newBufferedReader(Paths.get(csvPath));
			// Skips the header row. Without verifying the reader, a read error is thrown instead of
			// taken for the end of the file.
			CSVReader reader = new CSVReaderBuilder(fileReader).withSkipLines(1).withVerifyReader(false).build()) {
			
			String[] nextRecord;
			// readNext returns null at end of file. Rows whose include flag is false come back as
			// null and are left out.
			while ((nextRecord = reader.readNext()) != null) {
				DocumentType documentType = createDocumentRecord(nextRecord);
				if (documentType != null) {
					transactMapping.getDocumentTypes().add(documentType);
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("Unable to read document type CSV " + csvPath, e);
		}
		
		return transactMapping;
 	}
	
	/**
	 * Column layout: 0 type index, 1 include flag, 3 enabled flag, 4 country code, 5 country name,
	 * 6 engine type pattern, 7 transact type, 8 mode, 10 display name. Boolean.parseBoolean yields
	 * true only for "true" in any case, so blank or other text means false. An included row with
	 * fewer than eleven columns throws ArrayIndexOutOfBoundsException.
	 */
	private static DocumentType createDocumentRecord(String[] csvRecord) {
		String documentIndex = StringUtils.trim(csvRecord[0]);
		boolean includeInBCMapping = Boolean.parseBoolean(StringUtils.trim(csvRecord[1]));
		boolean isEnabled = Boolean.parseBoolean(StringUtils.trim(csvRecord[3]));
		if (!includeInBCMapping) {
			return null;
		}
		
		String countryCode = StringUtils.trim(csvRecord[4]);
		String countryName = StringUtils.trim(csvRecord[5]);
		String idMaxDocumentType = StringUtils.trim(csvRecord[6]);
		String transactDocumentType = StringUtils.trim(csvRecord[7]);
		String documentMode = StringUtils.trim(csvRecord[8]);
		String smartEnginesId = StringUtils.trim(csvRecord[9]);
		String documentDisplayName = StringUtils.trim(csvRecord[10]);
		
		DocumentType documentType = new DocumentType();
		documentType.setDocumentTypeIndex(documentIndex);
		documentType.setEnabled(isEnabled);
		documentType.setCountryCode(countryCode);
		documentType.setCountryName(countryName);
		documentType.setDisplayName(documentDisplayName);
		documentType.setDescription(documentDisplayName);
		documentType.setIdMaxDocumentType(idMaxDocumentType);
		documentType.setTransactDocumentType(transactDocumentType);
		documentType.setDocumentMode(documentMode);
		
		System.out.println("Processing ... " + documentType.getIdMaxDocumentType() + " - " + documentType.getDocumentMode());
		
		// Field names must be gathered before keys are assigned, and keys before the configuration
		// filter, which matches on the engine field names.
		Set<String> fieldNames = getFieldNamesByDocumentType(documentType);
		List<FieldMapping> fieldMappings = buildDocumentTypeFieldMappings(documentType, fieldNames);
		fieldMappings = filterFieldsByEnabledFieldConfiguration(fieldMappings, documentType);

		documentType.setFieldMappings(fieldMappings);
		
		return documentType;
	}
	
	/**
	 * Keys continue upward from the document type index. Example: index "100" with sorted fields
	 * date_of_birth and mrz_line1 gives keys 101 and 102. A non-numeric index throws
	 * NumberFormatException. Keys follow the set's iteration order, so a change in that order
	 * renumbers the fields.
	 */
	private static List<FieldMapping> buildDocumentTypeFieldMappings(DocumentType documentType, Set<String> fieldNames) {
		List<FieldMapping> fieldMappings = new ArrayList<>();
		
		int fieldKeyIndex = Integer.parseInt(documentType.getDocumentTypeIndex());
		
		for(String s : fieldNames) {
			++fieldKeyIndex;
			FieldMapping mapping = new FieldMapping();
			
			mapping.setIdMaxFieldName(s);
			mapping.setTransactFieldKey(String.valueOf(fieldKeyIndex));
			
			String desc = s;
			
			if (StringUtils.isNotBlank(s)) {
				// Example: "mrz_line1" becomes "MRZ_line1", then "MRZ line1", then capitalized to
				// "MRZ Line1" (the description), and "MRZLine1" once spaces are removed. "mrz" is
				// replaced anywhere in the name, not only at the start. A blank name is kept
				// unchanged for both name and description.
				s = s.replaceAll("mrz", "MRZ");
				s = s.replaceAll("_", " ");
				desc = WordUtils.capitalize(s);
				s = desc.replaceAll(" ", "");
			}
			
			mapping.setTransactFieldName(s);
			
			mapping.setDescription(desc);
			
			fieldMappings.add(mapping);
		}
		
		return fieldMappings;
	}
	
	/**
	 * Works like the renaming step above but replaces underscores before "mrz" and keeps the
	 * spaces, so it returns the description form, such as "MRZ Line1".
	 */
	private static String applyFieldNameRules(String fieldName) {
		if (StringUtils.isNotBlank(fieldName)) {
			fieldName = fieldName.replaceAll("_", " ");		
			fieldName = fieldName.replaceAll("mrz", "MRZ");
			fieldName = WordUtils.capitalize(fieldName);
		}		
		return fieldName;
	}
	
	private static RecognitionEngine getRecognitionEngine() {

		// Built only once. Every later call returns the same instance until deleteEngine.
		if (recognitionEngine == null) {
			File libFile = GeneratorUtils.getBundleFile();

			RecognitionEngine.AssertVersionConsistency();
			recognitionEngine = new RecognitionEngine(libFile.getPath());
		}
		
		return recognitionEngine;		
	}
	
	private static void deleteEngine() {
		if (recognitionEngine != null) {
			recognitionEngine.delete();
		}
	
	}
	
	/**
	 * Merges the field names of every concrete type the pattern expands to. The comparator ignores
	 * case, so names that differ only in case collapse into the first one added. No matching types
	 * gives an empty set.
	 */
	private static Set<String> getFieldNamesByDocumentType(DocumentType documentType) {
		RecognitionEngine engine = getRecognitionEngine();
		
		Set<String> enabledDocumentTypes = getEnabledDocumentTypes(documentType.getIdMaxDocumentType(), engine, documentType.getDocumentMode());
		SortedSet<String> allFields = new TreeSet<String>(String::compareToIgnoreCase);
		
		if (!enabledDocumentTypes.isEmpty()) {
			for (String enabledDocType : enabledDocumentTypes) {
				// get field names for each doc type
				Set<String> fieldNames = getIdMaxEnabledFieldNames(enabledDocType, engine, documentType.getDocumentMode());

				allFields.addAll(fieldNames);
			}
		}
		
		return allFields;
	}
	
	/**
	 * Filters field may overridden by field configuration files.
	 * @param fieldMappings
	 * @param documentType
	 */
	private static List<FieldMapping> filterFieldsByEnabledFieldConfiguration(List<FieldMapping> fieldMappings,
			DocumentType documentType) {
		// With no field configuration file, the same list is returned unchanged.
		List<FieldMapping> filteredFields = fieldMappings;
		
		// Example: transact type "Passport" looks up generator-config/passport_fields.csv.
		String transactDocTypeName = documentType.getTransactDocumentType().toLowerCase();		
		String documentFieldFilePath = String.format(DocumentTypeFieldCsvPathFormat, transactDocTypeName);
		String filePath = loadFile(documentFieldFilePath);
		
		// If there is a custom configuration file for document type, apply priority on fields by configuration 
		if (StringUtils.isNotBlank(filePath)) {
			File f = new File(filePath);
			if (f.exists()) {
				filteredFields = matchFieldsFromCsv(fieldMappings, filePath);
			}
		}
		
		return filteredFields;
	}
	
	/**
	 * Changes the given mappings in place and returns the same list. Mappings are flagged, never
	 * removed. Every field starts disabled, so a field missing from the file ends up disabled.
	 * Names in column 0 match case-insensitively, and a later row for the same name overrides an
	 * earlier one.
	 */
	private static List<FieldMapping> matchFieldsFromCsv(List<FieldMapping> fieldMappings, String filePath) {
		
		try (Reader fileReader = Files.newBufferedReader(Paths.get(filePath));
			CSVReader reader = new CSVReaderBuilder(fileReader).withSkipLines(1).withVerifyReader(false).build()) {
			
			// Set all fields enabled as false by default
			for (FieldMapping mapping : fieldMappings) {
				// Placed after the file opens, so an unreadable file leaves the flags untouched
				// before the exception.
				mapping.setEnabled(false);
			}
			
			String[] nextRecord;
			while ((nextRecord = reader.readNext()) != null) {
				String fieldName = StringUtils.trim(nextRecord[0]);
				boolean isEnabled = Boolean.parseBoolean(StringUtils.trim(nextRecord[1]));
				
				for (FieldMapping mapping : fieldMappings) {	
					if (mapping.getIdMaxFieldName().equalsIgnoreCase(fieldName)) {
						mapping.setEnabled(isEnabled);
					}
				}				
			}
		} catch (IOException e) {
			throw new RuntimeException("Unable to read field configuration CSV " + filePath, e);
		}

		return fieldMappings;
	}
	
	
	/**
	 * The engine expands the given type string into the concrete enabled type names. Each name is
	 * copied into a Java set before the native vector is freed.
	 */
	private static Set<String> getEnabledDocumentTypes(String document_types, RecognitionEngine engine, String documentMode)
	{

		SessionSettings session_settings = engine.CreateSessionSettings();
		
		if (StringUtils.isNotBlank(documentMode)) {
			session_settings.SetCurrentMode(documentMode);
		}
		
		session_settings.AddEnabledDocumentTypes(document_types);
        StringVector enabled_document_types = session_settings.GetEnabledDocumentTypes();
        Set<String> documentTypes = new HashSet<String>();
        for (int d = 0; d < enabled_document_types.size(); ++d)
        {
        	documentTypes.add(enabled_document_types.get(d));
        }

        // These native objects are not Java-managed, so they are deleted explicitly once their
        // strings have been copied.
        enabled_document_types.delete();
        session_settings.delete();
        
        return documentTypes;
	}
	
	private static Set<String> getIdMaxEnabledFieldNames(String document_types, RecognitionEngine engine) {
		return getIdMaxEnabledFieldNames(document_types, engine, null);
	}
	/**
	 * Returns enabled fields for document type
	 * @param document_types
	 * @param engine
	 * @param currentMode
	 * @return enabled field names, sorted case-insensitively
	 */
	private static Set<String> getIdMaxEnabledFieldNames(String document_types, RecognitionEngine engine, String currentMode)
	{
		
		// A fresh settings object is used for each type, so types added for one lookup do not
		// carry into the next.
		SessionSettings session_settings = engine.CreateSessionSettings();
		
		if (StringUtils.isNotBlank(currentMode)) {
			session_settings.SetCurrentMode(currentMode);
		}
		session_settings.AddEnabledDocumentTypes(document_types);
        SortedSet<String> fieldNames = new TreeSet<String>(String::compareToIgnoreCase);
        
        try {
            StringVector field_names = session_settings.GetSupportedFieldNames(document_types);
            
            for (int d = 0; d < field_names.size(); ++d)
            {
            	fieldNames.add(field_names.get(d));
            }
            
            field_names.delete();                
        }
        catch(Exception ex) {
        	System.out.println("Error while extracting field names for document type [" + document_types + "], error: " + ex.getMessage());
        }
        finally {
        	// Frees the settings whether or not the lookup threw.
        	session_settings.delete();
        }
        
        return fieldNames;
	}
	
}
