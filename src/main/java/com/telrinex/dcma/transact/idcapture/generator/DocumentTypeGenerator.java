/*
 * Builds a document-type CSV from a recognition engine's configuration bundle. main finds the
 * bundle, and idMaxSampleWithFormatting opens an engine on it, turns every supported document type
 * name into a mapping DTO with country code, type pattern and name, and merges DTOs that compare
 * equal. Fixed catch-all entries go first, and US driving licences also get a per-state entry.
 * writeCsv then resolves country and document names through two classpath lookup files and writes
 * one numbered row per DTO. Engine objects are native wrappers, so settings and vectors are
 * released with delete() once read.
 */
package com.telrinex.dcma.transact.idcapture.generator;

import biz.smartengines.smartid.swig.RecognitionEngine;
import biz.smartengines.smartid.swig.SessionSettings;
import biz.smartengines.smartid.swig.StringVector;
import biz.smartengines.smartid.swig.StringVector2d;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

public class DocumentTypeGenerator {
    static {
    	// Loads the native engine library when the class is first initialised; if the library is
    	// not on java.library.path, initialisation fails with UnsatisfiedLinkError before main
    	// runs.
    	System.loadLibrary("jniSmartIdEngine");
    }
    
    /**
     * Classpath resource names for the two lookup files that writeCsv reads.
     */
    static String CountryCodeCsvPath = "generator-config/country_codes.csv";
    static String DocumentTypeCodeCsvPath = "generator-config/document_type_codes.csv";
    static String ExistingDocumentTypeCsvPath = "generator-config/document_types.csv";
    /**
     * Relative to the working directory, and overwritten by FileWriter on every run.
     */
    static String OutputDocumentTypeCsvPath = "document_types.csv";
    /**
     * No arguments are read; the bundle is always taken from lib under the working directory.
     */
    public static void main(String[] args) {
        File libPath = GeneratorUtils.getBundleFile();
        DocumentTypeGenerator.idMaxSampleWithFormatting(libPath.getPath());
    }
  
    /**
     * Runs the whole generation: collect DTOs from the engine, print them, write the CSV. A
     * RuntimeException from the engine is printed and swallowed, and whatever was collected up to
     * that point is still printed and written.
     */
    public static void idMaxSampleWithFormatting(String config_path)
    {
    	System.out.printf("SmartIDReader core version: %s\n", RecognitionEngine.GetVersion());
        System.out.printf("SmartIDReader interface version: %s\n", RecognitionEngine.GetInterfaceVersion());
        
        List<IdMaxCoreMappingExtractDto> idMaxCoreMappingExtractDtos= new ArrayList<IdMaxCoreMappingExtractDto>();


        try
        {
            /* Check for library version consistency */
            RecognitionEngine.AssertVersionConsistency();

            /* Create new RecognitionEngine object with current configuration bundle */
            RecognitionEngine engine = new RecognitionEngine(config_path);

            /* Create session settings with supported document types list */
            SessionSettings session_settings = engine.CreateSessionSettings();
            
            // Printed for reference only; nothing below reads this list.
            StringVector availableModes = session_settings.GetAvailableModes();
            
            System.out.println("Available Modes...");
            for (int i=0; i<availableModes.size(); i++) {
            	System.out.println(availableModes.get(i));
            }
            
            
            /* Get complete list of supported document types */
            StringVector2d supported_document_types = session_settings.GetSupportedDocumentTypes();

            System.out.printf("Supported document types groups for this configuration bundle:\n");
            
            // Seeds the list with fixed entries, so they come first and get CSV indices 1000 to
            // 4000. An engine-derived DTO that equals one of them merges into it instead of adding
            // a row.
            idMaxCoreMappingExtractDtos.addAll(createAnyDocumentTypes());
            
            // Supported types come in groups; the outer loop walks the groups and the inner loop
            // the names within each group, flattening them into one list.
            for (int i = 0; i < supported_document_types.size(); i++)
            {
                for (int d = 0; d < supported_document_types.get(i).size(); d++)
                {
                    IdMaxCoreMappingExtractDto dto = new IdMaxCoreMappingExtractDto();
                	String idMaxDocumentType = supported_document_types.get(i).get(d);
                	// Splits on literal dots, and the part count picks the mapping. "mrz.x" or
                	// "card.x" gives an empty country and pattern "mrz.*". A single part "abc"
                	// becomes country "ABC", with itself as pattern, name and country name.
                	// "fra.id" gives "FRA", "fra.*" and name "id". "deu.id.type1" gives "DEU",
                	// "deu.id.*" and name "id".
                	String[] documentTypeArr = idMaxDocumentType.split("\\.");
                	if ("mrz".equalsIgnoreCase(documentTypeArr[0]) || "card".equalsIgnoreCase(documentTypeArr[0])) {
                    	dto.setCountryCode("");
                    	dto.setDocumentType(documentTypeArr[0]+".*");
                    	dto.setDocumentName(documentTypeArr[0]);
                    }
                    else if (documentTypeArr.length == 1) {
                    	dto.setCountryCode(documentTypeArr[0].toUpperCase());
                    	dto.setDocumentType(documentTypeArr[0]);
                    	dto.setDocumentName(documentTypeArr[0]);
                    	dto.setCountryName(documentTypeArr[0]);
                    }
                    else if (documentTypeArr.length == 2) {
                    	dto.setCountryCode(documentTypeArr[0].toUpperCase());
                    	dto.setDocumentType(documentTypeArr[0]+".*");
                    	dto.setDocumentName(documentTypeArr[1]);
                    }
                    else if (documentTypeArr.length > 2) {
                    	dto.setCountryCode(documentTypeArr[0].toUpperCase());
                    	dto.setDocumentType(documentTypeArr[0]+"."+documentTypeArr[1]+".*");
                    	dto.setDocumentName(documentTypeArr[1]);
                    }
                    else {
                    	System.out.println("Error: Unable to parse Document Type: " + idMaxDocumentType);
                    }
                    
                    // Enabled types and field names are asked for the full engine name, not the
                    // widened pattern, so a merged DTO gathers the concrete types and fields of
                    // every name mapped onto it.
                    Set<String> enabledDocumentTypes = getEnabledDocumentTypes(idMaxDocumentType, engine);
                    dto.getEnabledDocumentTypes().addAll(enabledDocumentTypes);
                    Set<String> supportedFieldNames = getEnabledFieldNames(idMaxDocumentType, engine);
                    dto.getFieldNames().addAll(supportedFieldNames);
                    
                    // Merging relies on IdMaxCoreMappingExtractDto.equals. When an equal entry
                    // exists, its sets absorb this DTO's types and fields and this DTO is
                    // discarded, leaving one list entry per equal key.
                    if (idMaxCoreMappingExtractDtos.contains(dto)) {
                    	int documentIndex = idMaxCoreMappingExtractDtos.indexOf(dto);
                    	IdMaxCoreMappingExtractDto existingDto = idMaxCoreMappingExtractDtos.get(documentIndex);
                    	existingDto.getEnabledDocumentTypes().addAll(dto.getEnabledDocumentTypes());
                    	existingDto.getFieldNames().addAll(dto.getFieldNames());
                    }
                    else {
                    	idMaxCoreMappingExtractDtos.add(dto);
                    }
                    
                    // For a name like "usa.drvlic.ca", a second DTO with pattern
                    // "usa.drvlic.ca.*", name "drvlic" and state "ca" is added beside the
                    // country-wide "usa.drvlic.*" one. writeCsv therefore emits a per-state row,
                    // merged by the same rule.
                    if (isUSADrivingLicense(documentTypeArr)) {
                    	 // create state dto
                        dto = new IdMaxCoreMappingExtractDto();
                        dto.setCountryCode(documentTypeArr[0].toUpperCase());
                        dto.setDocumentType(documentTypeArr[0]+"."+documentTypeArr[1]+"."+documentTypeArr[2]+".*");
                        dto.setDocumentName(documentTypeArr[1]);
                        dto.setCountryName("");
                        dto.setStateName(documentTypeArr[2]);
                        enabledDocumentTypes = getEnabledDocumentTypes(idMaxDocumentType, engine);
                        dto.getEnabledDocumentTypes().addAll(enabledDocumentTypes);
                        supportedFieldNames = getEnabledFieldNames(idMaxDocumentType, engine);
                        dto.getFieldNames().addAll(supportedFieldNames);
                        if (idMaxCoreMappingExtractDtos.contains(dto)) {
                        	int documentIndex = idMaxCoreMappingExtractDtos.indexOf(dto);
                        	IdMaxCoreMappingExtractDto existingDto = idMaxCoreMappingExtractDtos.get(documentIndex);
                        	existingDto.getEnabledDocumentTypes().addAll(dto.getEnabledDocumentTypes());
                        	existingDto.getFieldNames().addAll(dto.getFieldNames());
                        }
                        else {
                        	idMaxCoreMappingExtractDtos.add(dto);
                        }
                    }
                }
            }

            // The native objects are released only after the loop has read everything it needs
            // from them.
            System.out.flush();
            supported_document_types.delete();
            session_settings.delete();
            engine.delete();

        }
        catch (RuntimeException e)
        {
            System.out.printf("Exception caught: %s\n", e.toString());
            System.out.flush();
        }
        
        // Console dump of each DTO, its parts separated by " <> ", for checking the result before
        // it reaches the CSV.
        for (IdMaxCoreMappingExtractDto dto: idMaxCoreMappingExtractDtos) {
        	System.out.println(dto.getCountryCode() + " <> " + dto.getDocumentType() + " <> " + dto.getDocumentName() + " <> " + StringUtils.join(dto.getEnabledDocumentTypes(), ", ") + " <> " + StringUtils.join(dto.getFieldNames(), ", "));
        }
        System.out.println("Total records = " + idMaxCoreMappingExtractDtos.size());
        
        writeCsv(idMaxCoreMappingExtractDtos);
        
        System.out.printf("Processing ended\n");
        System.out.flush();
    }
    
    /**
     * Entries not derived from the engine: three "*" entries carrying a document mode for
     * passports, driving licences and ID cards, and a "gbr.*" entry without a mode. All four are
     * marked enabled.
     */
    private static List<IdMaxCoreMappingExtractDto> createAnyDocumentTypes() {
    	List<IdMaxCoreMappingExtractDto> dtos = new ArrayList<IdMaxCoreMappingExtractDto>();
    	IdMaxCoreMappingExtractDto dto = new IdMaxCoreMappingExtractDto();
    	dto.setDocumentType("*");
    	dto.setCountryName("Global");
    	dto.setDocumentName("Passports");
    	dto.setDocumentMode("anypassport");
    	dto.setCountryCode("GLB");
    	dto.setEnabled(true);
    	dtos.add(dto);
    	
    	dto = new IdMaxCoreMappingExtractDto();
    	dto.setDocumentType("*");
    	dto.setCountryName("EU");
    	dto.setDocumentName("Driving License");
    	dto.setDocumentMode("anydrvlic");
    	dto.setCountryCode("EU");
    	dto.setEnabled(true);
    	dtos.add(dto);
    	
    	dto = new IdMaxCoreMappingExtractDto();
    	dto.setDocumentType("*");
    	dto.setCountryName("EU");
    	dto.setDocumentName("Identification Card");
    	dto.setDocumentMode("anyid");
    	dto.setCountryCode("EU");
    	dto.setEnabled(true);
    	dtos.add(dto);
    	
    	dto = new IdMaxCoreMappingExtractDto();
    	dto.setDocumentType("gbr.*");
    	dto.setCountryName("United Kingdom");
    	dto.setDocumentName("Identification Card");
    	dto.setCountryCode("GBR");
    	dto.setEnabled(true);
    	dtos.add(dto);
    	
    	return dtos;
    }
    
    private static boolean isUSADrivingLicense(String[] dataArr) {
    	// True only for names with more than two parts whose first two are exactly "usa" and
    	// "drvlic"; unlike the "mrz"/"card" test, this comparison is case-sensitive.
    	return (dataArr.length > 2) && (dataArr[0].equals("usa")) && (dataArr[1].equals("drvlic"));
    }
    
    /**
     * Writes a header and then one row per DTO in list order, with indices 1000, 2000, 3000 and so
     * on. Both lookup maps are loaded before the output file is opened, so a missing lookup
     * resource throws before any output file is created.
     */
    private static void writeCsv(List<IdMaxCoreMappingExtractDto> idMaxCoreMappingExtractDtos) {
    	File file = new File(OutputDocumentTypeCsvPath); 
    	Map<String, String[]> countryCodeMapping = getCountryCodeMappings();
    	Map<String, String> documentCodeMapping = getDocumentTypeCodeMappings();
    	// Build Document Type Mapping
    	SortedSet<String> documentTypeNames = new TreeSet<String>((name1,name2)->name1.compareToIgnoreCase(name2));
        try (FileWriter outputfile = new FileWriter(file);
                CSVWriter writer = new CSVWriter(outputfile)) {
            List<String[]> data = new ArrayList<String[]>(); 
            data.add(new String[] { "DocumentIndex", "IncludeInBCMapping","IncludeInABMapping", "Enabled", "CountryCode", "CountryName", "IdMaxDocumentType", "TransactDocumentType", "DocumentMode", "DocumentName", "DocumentDisplayName", "DocumentTypes", "FieldNames"});
            int documentIndex = 1000;
            for (IdMaxCoreMappingExtractDto dto: idMaxCoreMappingExtractDtos) {
            	String countryCode = dto.getCountryCode();
            	String countryDisplayName = "";
            	String countryName = "";
            	// Looks up the upper-cased code against the fourth column of the country file. A
            	// hit gives the display name from column 0 and the name from column 1. A miss,
            	// including the empty code of mrz and card entries unless the file holds an empty
            	// key, turns the row into GLB / Global.
            	String[] countryNameArr = countryCodeMapping.get(dto.getCountryCode().toUpperCase());
            	if ((countryNameArr != null) && (countryNameArr[0] != null)){
            		countryDisplayName = StringUtils.trim(countryNameArr[0]);
            		if ((countryNameArr[1] != null)){
            			countryName = StringUtils.trim(countryNameArr[1]);
            		}
            		else {
            			countryName = countryDisplayName;
            		}
            	} else {
            		countryCode = "GLB";
            		countryDisplayName = "Global";
            		countryName = "Global";
            	}
            	
            	// Build Transact Document Type
            	String transactDocumentType = (countryName + " " + dto.getDocumentName()).toUpperCase();
            	// A state name goes between the country name and the document name.
            	if (StringUtils.isNotBlank(dto.getStateName())) {
            		transactDocumentType = (countryName + " " + dto.getStateName() + " " + dto.getDocumentName()).toUpperCase();
            	}
            	// Whitespace becomes underscores, so country name "United States", state "ca" and
            	// name "drvlic" give "UNITED_STATES_CA_DRVLIC".
            	transactDocumentType = transactDocumentType.replaceAll("\\s", "_").toUpperCase();
            	// Build Document Name
            	String documentName = documentCodeMapping.get(dto.getDocumentName());
            	// A name with no entry in the code file keeps the engine name, such as "drvlic";
            	// StringUtils.capitalize below upper-cases only its first letter.
            	if (documentName == null)
            		documentName = dto.getDocumentName();
            	// Values must follow the header order. The CountryName column receives the display
            	// name from column 0 of the country file, and DocumentTypes and FieldNames are
            	// written empty, so the collected sets appear only in the console dump.
            	data.add(new String[] {String.valueOf(documentIndex), "TRUE", "TRUE", "TRUE", countryCode, countryDisplayName, dto.getDocumentType(), transactDocumentType, dto.getDocumentMode(), StringUtils.capitalize(documentName), StringUtils.capitalize(documentName), "",""});
            	documentTypeNames.add(dto.getDocumentName());
            	documentIndex = documentIndex + 1000;
            }
            
            // Rows are kept in memory and written in one call after the loop.
            writer.writeAll(data);
        }
        catch (IOException e) {
            System.out.println("Error: " +  e); 
        } 
    }
    
    /**
     * Maps the code in column 3 to columns 0 and 1 of each row. Every row is loaded, including any
     * header row. A row with fewer than four columns throws ArrayIndexOutOfBoundsException, and a
     * later duplicate code replaces an earlier one.
     */
    private static Map<String, String[]> getCountryCodeMappings () {
    	Map<String, String[]> countryCodeMapping = new HashMap<String, String[]>();
    	// The resource is opened through its URL path as a plain File, so it must exist as a file
    	// on disk. If it is missing, getResource returns null and the next line throws
    	// NullPointerException.
    	URL countryCodesUrl = ClassLoader.getSystemClassLoader().getResource(CountryCodeCsvPath);
    	File countryCodesFile = new File(countryCodesUrl.getPath());
    	try (CSVReader reader = new CSVReader(new FileReader(countryCodesFile))) {
    		Iterator<String[]> csvIterator = reader.iterator();
    		while(csvIterator.hasNext()) {
    			String[] country = csvIterator.next();
    			String[] data = {country[0], country[1]};
    			countryCodeMapping.put(country[3], data);
    		}
    	} catch (IOException e) {
    		// A read error is printed, and the rows read so far are still returned.
    		e.printStackTrace();
    	}
    	
    	return countryCodeMapping;
    }
    
    /**
     * Maps column 0 (the engine's document name) to column 1 (the readable name used by writeCsv).
     * The same loading rules apply as for the country file, with at least two columns needed per
     * row.
     */
    private static Map<String, String> getDocumentTypeCodeMappings () {
    	Map<String, String> mappings = new HashMap<String, String>();
    	URL fileUrl = ClassLoader.getSystemClassLoader().getResource(DocumentTypeCodeCsvPath);
    	File codesFile = new File(fileUrl.getPath());
    	try (CSVReader reader = new CSVReader(new FileReader(codesFile))) {
    		Iterator<String[]> csvIterator = reader.iterator();
    		while(csvIterator.hasNext()) {
    			String[] record = csvIterator.next();
    			mappings.put(record[0], record[1]);
    		}
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	
    	return mappings;
    }
    
    /**
     * Opens a short-lived session, enables the given name or pattern and reads back the concrete
     * types the engine expands it to. Each of the many calls from the main loop deletes its own
     * vector and session before returning.
     */
    private static Set<String> getEnabledDocumentTypes(String document_types, RecognitionEngine engine) {
    	SessionSettings session_settings = engine.CreateSessionSettings();
    	session_settings.AddEnabledDocumentTypes(document_types);
        StringVector enabled_document_types = session_settings.GetEnabledDocumentTypes();
        Set<String> documentTypes = new HashSet<String>();
        for (int d = 0; d < enabled_document_types.size(); d++)
        {
        	documentTypes.add(enabled_document_types.get(d));
        }
        enabled_document_types.delete();
        session_settings.delete();
        return documentTypes;
    }
    
    private static Set<String> getEnabledFieldNames(String document_types, RecognitionEngine engine) {
    	// Passes no mode, so SetCurrentMode is skipped.
    	return getEnabledFieldNames(document_types, engine, null);
    }
    
    /**
     * Enables the given names and asks which field names they support; a blank or null mode leaves
     * the session's mode as created.
     */
    private static Set<String> getEnabledFieldNames(String document_types, RecognitionEngine engine, String currentMode) {
    	SessionSettings session_settings = engine.CreateSessionSettings();
    	if (StringUtils.isNotBlank(currentMode)) {
    		session_settings.SetCurrentMode(currentMode);
    	}
        session_settings.AddEnabledDocumentTypes(document_types);
        StringVector field_names = session_settings.GetSupportedFieldNames(document_types);
        Set<String> fieldNames = new HashSet<String>();
        for (int d = 0; d < field_names.size(); d++)
        {
        	fieldNames.add(field_names.get(d));
        }
        field_names.delete();
        session_settings.delete();
        return fieldNames;
    }
}
