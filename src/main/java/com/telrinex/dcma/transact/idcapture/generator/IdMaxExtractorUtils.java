/*
 * Reads a Smart ID recognition engine configuration bundle to list the document types and field
 * names it supports, and turns them into console listings or CSV reports. main picks one routine
 * with a fixed selector. Each routine loads the engine from the bundle path, builds session
 * settings, enables a document type pattern and an optional mode, then calls getEnabledFieldNames
 * once for each enabled type. The two generator routines group field names by a country or state
 * code cut from the document type name, order them with sortByValue by how many codes share each
 * field, and write a five-column CSV. SWIG-wrapped native objects are released with delete() once
 * the code is done with them, and every engine call depends on the static initializer having
 * loaded the JNI library first.
 */
package com.telrinex.dcma.transact.idcapture.generator;

import biz.smartengines.smartid.swig.ImageField;
import biz.smartengines.smartid.swig.RecognitionEngine;
import biz.smartengines.smartid.swig.RecognitionResult;
import biz.smartengines.smartid.swig.RecognitionSession;
import biz.smartengines.smartid.swig.SessionSettings;
import biz.smartengines.smartid.swig.StringField;
import biz.smartengines.smartid.swig.StringVector;
import biz.smartengines.smartid.swig.StringVector2d;

import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds only static methods and static fields, so no instance is ever created and each routine
 * builds and releases its own engine.
 */
public class IdMaxExtractorUtils {

    static  {
        // Runs when the class is initialized, before any SWIG wrapper is touched, so the native
        // methods are bound by the time main or any other static method calls the engine. If the
        // library cannot be found, UnsatisfiedLinkError is thrown and class initialization fails.
        System.loadLibrary("jniSmartIdEngine");
    }

    /**
     * Classpath-relative resource read by getCountryCodeMappings through the system class loader
     * and parsed as a CSV file.
     */
    static String CountryCodeCsvPath = "generator-config/country_codes.csv";
    static String DocumentTypeCodeCsvPath = "generator-config/document_type_codes.csv";

    /**
     * Command-line arguments are ignored. The bundle location comes from
     * GeneratorUtils.getBundleFile and is passed on as a path string.
     */
    public static void main(String[] args) {


        File libPath = GeneratorUtils.getBundleFile();

        // Selects the routine to run: 0 lists document types, 1 runs the sample image recognition,
        // 2 writes the three mode-based CSVs and 3 writes the US driving licence CSV. Any other
        // value matches no case, so nothing runs.
        int runTest = 3;

        switch (runTest) {
            case 0:
                //Should return list of supported document types
                extractDocumentTypes(libPath.getPath());
                break;
            case 1:
                //extract FieldName
                idMaxSample(libPath.getPath());
                break;
            case 2:
                //Generate Field Name and weight
                generateFieldNameWeight(libPath.getPath());
                break;
            case 3:
                //Generate USA States field name and weight
                generateUsaDrvlicFieldWeight(libPath.getPath());
                break;
        }



    }

    /**
     * Prints every supported document type group and enables each type on one settings object
     * along the way. Enabling is cumulative, so by the end every supported type is enabled. Engine
     * failures arrive as RuntimeException, are printed and swallowed, and the method still prints
     * its end message and returns normally.
     */
    public static void extractDocumentTypes(final String configPath)
            throws RuntimeException {
        System.out.printf("SmartIDReader core version: %s\n",
                RecognitionEngine.GetVersion());
        System.out.printf("SmartIDReader interface version: %s\n",
                RecognitionEngine.GetInterfaceVersion());
        System.out.printf("config_path = %s\n", configPath);
        System.out.flush();
        try {
            // Check interface version consistency
            RecognitionEngine.AssertVersionConsistency();

            // Create recognition engine
            final RecognitionEngine engine = new RecognitionEngine(
                    configPath);

            // Create settings of the recognition session (use default settings)
            final SessionSettings session_settings = engine.CreateSessionSettings();

            // Get supported document types (for this configuration bundle)
            final StringVector2d supported_document_types = session_settings
                    .GetSupportedDocumentTypes();
            System.out
                    .printf("Supported document types groups for this configuration bundle:\n");
            // The outer loop walks the groups and the inner loop walks the type names inside one
            // group, printing each group as its own bracketed block.
            for (int i = 0; i < supported_document_types.size(); ++i) {
                System.out.printf("[ ");
                System.out.printf("\n[");
                for (int d = 0; d < supported_document_types.get(i).size(); ++d) {
                    // Only the first type of a group gets the separator line and is printed, so it
                    // serves as the group's heading.
                    if (d == 0) {
                        System.out
                                .printf("-------------------------------------------------");
                        System.out.printf("\n%s ", supported_document_types.get(i)
                                .get(d));
                        System.out.printf("\n ");
                    }
                    // Each type is added to the same settings, so the enabled set keeps growing
                    // across all groups rather than resetting per group.
                    session_settings.AddEnabledDocumentTypes(supported_document_types
                            .get(i).get(d));

                    // The enabled-type vector fetched here is never printed; only a closing
                    // bracket is written for each type before the vector is released.
                    final StringVector enabled_document_types = session_settings
                            .GetEnabledDocumentTypes();
                    System.out.printf("]\n");
                    System.out.flush();
                    enabled_document_types.delete();
                }



                System.out.printf("]\n");

            }
            System.out.flush();
            supported_document_types.delete();


            // Spawning a session from the fully enabled settings checks that the engine accepts
            // them, and the session is released immediately.
            engine.SpawnSession(session_settings).delete();


            // Settings and engine are released only after the session built from them has been
            // deleted.
            session_settings.delete();
            engine.delete();

        } catch (final RuntimeException e) {
            System.out.printf("Exception caught: %s\n", e.toString());
            System.out.flush();
        }

        System.out.printf("Processing ended\n");
        System.out.flush();
    }

    /**
     * Prepare dictionary of country code and country name list
     */
    private static Map<String, String[]> getCountryCodeMappings() {

        Map<String, String[]> countryCodeMapping = new HashMap<>();
        // getResource returns null when the resource is absent, and the following getPath call
        // then throws NullPointerException, which this method does not catch.
        URL countryCodesUrl = ClassLoader.getSystemClassLoader().getResource(CountryCodeCsvPath);
        File countryCodesFile = new File(countryCodesUrl.getPath());
        CSVReader reader = null;
        try {
            reader = new CSVReader(new FileReader(countryCodesFile));
            Iterator<String[]> csvIterator = reader.iterator();
            while (csvIterator.hasNext()) {
                String[] country = csvIterator.next();
                // For a row v0,v1,v2,v3 the map gets key v3 mapped to [v0, v1], and v2 is ignored.
                // A later row with the same v3 replaces the earlier one. A row with fewer than
                // four values throws ArrayIndexOutOfBoundsException out of this method.
                String[] data = {country[0], country[1]};
                countryCodeMapping.put(country[3], data);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed in finally so the file handle is released even when reading
            // stops early.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return countryCodeMapping;
    }

    /**
     * Uses fresh settings on each call, so enabling this one type never changes the caller's
     * settings. The mode is applied only when it is non-blank, and every call in this class passes
     * null. Field names come back as an unordered HashSet. The native vector and the settings are
     * deleted before returning, while the caller keeps ownership of the engine.
     */
    private static Set<String> getEnabledFieldNames(String document_types,  RecognitionEngine engine, String currentMode) {

        final SessionSettings session_settings = engine.CreateSessionSettings();

        if (StringUtils.isNotBlank(currentMode)) {
            session_settings.SetCurrentMode(currentMode);
        }

        session_settings.AddEnabledDocumentTypes(document_types);
        final StringVector field_names = session_settings.GetSupportedFieldNames(document_types);
        Set<String> fieldNames = new HashSet<>();
        for (int d = 0; d < field_names.size(); ++d) {
            fieldNames.add(field_names.get(d));

        }
        field_names.delete();
        session_settings.delete();
        return fieldNames;
    }

    /**
     * Enables all types under the "anydrvlic" mode, prints the available modes and the
     * case-insensitive union of field names for each enabled type, then recognizes one image file
     * and prints its fields.
     */
    public static void idMaxSample(String config_path) {

        String document_types = "*";
        String currentMode = "anydrvlic";


        System.out.printf("SmartIDReader core version: %s\n",
                RecognitionEngine.GetVersion());
        System.out.printf("SmartIDReader interface version: %s\n",
                RecognitionEngine.GetInterfaceVersion());
        System.out.printf("document_types = %s\n", document_types);
        System.out.println();
        System.out.flush();


        try {
            // Check interface version consistency
            RecognitionEngine.AssertVersionConsistency();

            /* Create recognition engine
             * It is required to pass configuration bundle path when creating recognition engine
             */
            final RecognitionEngine engine = new RecognitionEngine(
                    config_path);

            // Create settings of the recognition session (use default settings)
            final SessionSettings session_settings = engine.CreateSessionSettings();




            // Get available modes (for this configuration bundle)
            final StringVector availableModes = session_settings.GetAvailableModes();
            System.out
                    .println("Available Modes");
            for (int i = 0; i < availableModes.size(); ++i) {
                System.out.println(availableModes.get(i));
            }


            // Get supported document types (for this configuration bundle)
            final StringVector2d supported_document_types = session_settings
                    .GetSupportedDocumentTypes();
            System.out
                    .printf("Supported document types groups for this configuration bundle:\n");

            System.out.flush();
            supported_document_types.delete();


            /* Configure recognition session
             * Setup list of the recognized document types that would be enabled in additional to default ones.
             */
            session_settings.AddEnabledDocumentTypes(document_types);

            // The mode is set after the types are enabled. A blank mode skips the call and leaves
            // the engine's default mode in place.
            if (StringUtils.isNotBlank(currentMode)) {
                session_settings.SetCurrentMode(currentMode);
            }

            // The case-insensitive comparator merges names that differ only in case, and the first
            // spelling added is kept: adding "Name" and then "name" leaves one entry, "Name".
            SortedSet<String> fieldNames = new TreeSet<>(String::compareToIgnoreCase);

            final StringVector enabled_document_types = session_settings
                    .GetEnabledDocumentTypes();
            System.out.printf("Spawning session with enabled document types: [ ");
            for (int d = 0; d < enabled_document_types.size(); ++d) {
                System.out.printf("\n%s ", enabled_document_types.get(d));
                // Field names are queried per type with a null mode, so the "anydrvlic" mode set
                // above is not applied to this query.
                fieldNames.addAll(getEnabledFieldNames(enabled_document_types.get(d), engine, null));

            }
            System.out.println("\n\n\n Field Names");
            for (String s : fieldNames) {
                System.out.println("\n" + s);
            }
            System.out.printf("\nTotal Fields = " + fieldNames.size());


            System.out.flush();
            enabled_document_types.delete();

            // Finally spawn recognition session
            final RecognitionSession session = engine
                    .SpawnSession(session_settings);

            // Process document image file
            final String document_file_name = "/Users/exampleuser/projects/sample/idmax/sample-ids/UKSample2.tiff";

            // Any RuntimeException raised while processing the fixed local image path is handled
            // below by ending the process.
            final RecognitionResult result = session
                    .ProcessImageFile(document_file_name);
            // Prints the result and writes each image field to a file; this must happen before the
            // result is deleted.
            OutputRecognitionResult(result);
            result.delete();

            // Delete native objects
            session.delete();
            session_settings.delete();
            engine.delete();

        } catch (final RuntimeException e) {
            System.out.printf("Exception caught: %s\n", e.toString());
            System.out.flush();
            // Ends the JVM with status -2, so the end message below is never printed on failure.
            System.exit(-2);
        }

        System.out.printf("Processing ended\n");
        System.out.flush();


    }

    /**
     * Each constant combines a document type pattern, a session mode and an output CSV file name
     * relative to the working directory, all used by generateFieldNameWeightWithConfig. Every
     * constant uses the "*" pattern, so they differ only in mode and file name.
     */
    enum FieldNameWeightConfig {
        GLOBAL_PASSPORTS("*", "anypassport", "global_passports_fields.csv"),
        EU_ANYDRVLIC("*", "anydrvlic", "eu_driving_license_fields.csv"),
        EU_ANYID("*", "anyid", "eu_identification_card_fields.csv");

        private String documentType;
        private String currentMode;
        private String fileName;

        FieldNameWeightConfig(String documentType, String currentMode, String fileName) {
            this.documentType = documentType;
            this.currentMode = currentMode;
            this.fileName = fileName;
        }

        public String getDocumentType() {
            return documentType;
        }

        public String getCurrentMode() {
            return currentMode;
        }

        public String getFileName() {
            return fileName;
        }
    }

    /**
     * Generate Output CSV for list of Field name and Country in which they exists
     * @param config_path path of the configuration bundle
     */
    private static void generateFieldNameWeight(String config_path) {
        // The three configurations run one after another, each with its own engine. A
        // RuntimeException in one of them exits the process, so the later ones never run.
        generateFieldNameWeightWithConfig(FieldNameWeightConfig.GLOBAL_PASSPORTS, config_path);
        generateFieldNameWeightWithConfig(FieldNameWeightConfig.EU_ANYDRVLIC, config_path);
        generateFieldNameWeightWithConfig(FieldNameWeightConfig.EU_ANYID, config_path);
    }


    /**
     * Collects field names for every type enabled under the given mode and records, for each
     * field, the country codes whose types support it. It releases the native objects, then writes
     * one CSV row per field, ordered by descending code count, with the codes turned into names
     * where the country mapping has them.
     */
    private static void generateFieldNameWeightWithConfig(FieldNameWeightConfig config, String config_path) {



        String document_types = config.getDocumentType();
        String currentMode = config.getCurrentMode();
        String outputFileName = config.getFileName();


        System.out.printf("SmartIDReader core version: %s\n",
                RecognitionEngine.GetVersion());
        System.out.printf("SmartIDReader interface version: %s\n",
                RecognitionEngine.GetInterfaceVersion());
        System.out.printf("document_types = %s\n", document_types);
        System.out.println();
        System.out.flush();


        try {
            // Check interface version consistency
            RecognitionEngine.AssertVersionConsistency();

            /* Create recognition engine
             * It is required to pass configuration bundle path when creating recognition engine
             */
            final RecognitionEngine engine = new RecognitionEngine(
                    config_path);

            // Create settings of the recognition session (use default settings)
            final SessionSettings session_settings = engine.CreateSessionSettings();

            /* Configure recognition session
             * Setup list of the recognized document types that would be enabled in additional to default ones.
             */
            session_settings.AddEnabledDocumentTypes(document_types);

            if (StringUtils.isNotBlank(currentMode)) {
                session_settings.SetCurrentMode(currentMode);
            }

            // This map is keyed by the exact field name, while fieldNames ignores case. If "Name"
            // and "name" both occur, the console shows one field but the CSV gets two rows.
            Map<String, Set<String>> fieldNameCountries = new HashMap<>();
            SortedSet<String> fieldNames = new TreeSet<>(String::compareToIgnoreCase);

            final StringVector enabled_document_types = session_settings.GetEnabledDocumentTypes();
            System.out.printf("Spawning session with enabled document types: [ ");
            for (int d = 0; d < enabled_document_types.size(); ++d) {
                String documentType = enabled_document_types.get(d);
                System.out.printf("\n%s ", documentType);
                // The null mode means this per-type query runs under default settings, not under
                // config's mode.
                Set<String> documentFieldNames = getEnabledFieldNames(documentType, engine, null);

                //record the countries in which each field occurs
                updateFieldNameCountries(documentFieldNames, fieldNameCountries, documentType);

                fieldNames.addAll(documentFieldNames);
            }
            System.out.println("\n\n\n Field Names");
            for (String s : fieldNames) {
                System.out.println("\n" + s);
            }
            System.out.printf("\nTotal Fields = " + fieldNames.size());


            System.out.flush();
            // All native objects are released here, so the CSV phase below works only on Java
            // collections.
            enabled_document_types.delete();
            session_settings.delete();
            engine.delete();


            /*
                Prepare Data for CSV
             */
            Map<String, String[]> countryCodeMapping = getCountryCodeMappings();

            try {
                //Sort List by Value
                fieldNameCountries = sortByValue(fieldNameCountries);

                //Get Output file
                FileWriter outputfile = new FileWriter(outputFileName);


                //create CSVWriter object filewriter object as parameter
                CSVWriter writer = new CSVWriter(outputfile);


                //Columns Names
                List<String[]> data = new ArrayList<>();
                // Header row: field name, two flag columns that are always "TRUE", the count of
                // distinct codes, and the joined related names.
                data.add(new String[]{
                        "FieldName","IncludeInBCMapping","IncludeInABMapping","Total","RelatedItems"
                });

                //Add in List of String
                for (String documentField : fieldNameCountries.keySet()) {
                    // The codes were collected case-insensitively by updateFieldNameCountries, so
                    // "abc" and "ABC" count once.
                    Set<String> countryCodes = fieldNameCountries.get(documentField);
                    // Names are deduplicated and sorted ignoring case. Two codes that map to the
                    // same name therefore give one name, while Total still counts both codes.
                    Set<String> countryNames = new TreeSet<>(String::compareToIgnoreCase);
                    for (String s : countryCodes) {
                        // The lookup uses the upper-cased code, so the mapping's key column must
                        // be upper-case to match. For a type "abc.id.x" the code "abc" is looked
                        // up as "ABC". If it is absent, or its first column is null, "abc" is
                        // written as it is.
                        String[] countryNameArr = countryCodeMapping.get(s.toUpperCase());
                        if (countryNameArr != null && countryNameArr.length > 0 && countryNameArr[0] != null) {
                            countryNames.add(countryNameArr[0]);
                        } else {
                            countryNames.add(s);
                        }
                    }
                    data.add(new String[]{documentField, "TRUE", "TRUE", String.valueOf(countryCodes.size()), StringUtils.join(countryNames, ", ")});
                }

                // Closing the writer flushes the FileWriter. Without the close, rows could stay
                // buffered and never reach the file.
                writer.writeAll(data);
                //close the writer
                writer.close();

            } catch(IOException e){
                // IOException from opening or writing the file is only printed, so processing
                // continues and the end message is still printed.
                System.out.println("Error: " + e);
            }

        } catch (final RuntimeException e) {
            System.out.printf("Exception caught: %s\n", e.toString());
            System.out.flush();
            // Exits the process, which also stops the configurations that generateFieldNameWeight
            // has not yet run.
            System.exit(-2);
        }

        System.out.printf("Processing ended\n");
        System.out.flush();


    }

    /**
     * Works like generateFieldNameWeightWithConfig for "usa.drvlic.*" with no mode, but takes a
     * state code from the third segment of each type name and writes the codes as they are, with
     * no name lookup.
     */
    private static void generateUsaDrvlicFieldWeight(String config_path) {



        String document_types = "usa.drvlic.*";
        // An empty mode fails isNotBlank, so SetCurrentMode is skipped and the default mode
        // applies.
        String currentMode = "";
        String outputFileName = "united_states_drvlic_fields.csv";


        System.out.printf("SmartIDReader core version: %s\n",
                RecognitionEngine.GetVersion());
        System.out.printf("SmartIDReader interface version: %s\n",
                RecognitionEngine.GetInterfaceVersion());
        System.out.printf("document_types = %s\n", document_types);
        System.out.println();
        System.out.flush();


        try {
            // Check interface version consistency
            RecognitionEngine.AssertVersionConsistency();

            /* Create recognition engine
             * It is required to pass configuration bundle path when creating recognition engine
             */
            final RecognitionEngine engine = new RecognitionEngine(
                    config_path);

            // Create settings of the recognition session (use default settings)
            final SessionSettings session_settings = engine.CreateSessionSettings();

            /* Configure recognition session
             * Setup list of the recognized document types that would be enabled in additional to default ones.
             */
            session_settings.AddEnabledDocumentTypes(document_types);

            if (StringUtils.isNotBlank(currentMode)) {
                session_settings.SetCurrentMode(currentMode);
            }

            Map<String, Set<String>> fieldNameStates = new HashMap<>();
            SortedSet<String> fieldNames = new TreeSet<>(String::compareToIgnoreCase);

            final StringVector enabled_document_types = session_settings.GetEnabledDocumentTypes();
            System.out.printf("Spawning session with enabled document types: [ ");
            for (int d = 0; d < enabled_document_types.size(); ++d) {
                String documentType = enabled_document_types.get(d);
                // Queried with a null mode, like the other routines.
                Set<String> documentFieldNames = getEnabledFieldNames(documentType, engine, null);

                //record the states in which each field occurs
                updateFieldNameUsStates(documentFieldNames, fieldNameStates, documentType);

                fieldNames.addAll(documentFieldNames);
            }

            System.out.println("\n\n\n Field Names");
            for (String s : fieldNames) {
                System.out.println("\n" + s);
            }
            System.out.printf("\nTotal Fields = " + fieldNames.size());


            System.out.flush();
            enabled_document_types.delete();
            session_settings.delete();
            engine.delete();


            try {
                //Sort List by Value
                fieldNameStates = sortByValue(fieldNameStates);

                //Get Output file
                FileWriter outputfile = new FileWriter(outputFileName);


                //create CSVWriter object filewriter object as parameter
                CSVWriter writer = new CSVWriter(outputfile);


                //Columns Names
                List<String[]> data = new ArrayList<>();
                data.add(new String[]{
                        "FieldName","IncludeInBCMapping","IncludeInABMapping","Total","RelatedItems"
                });

                //Add in List of String
                for (String documentField : fieldNameStates.keySet()) {
                    // States are already deduplicated and sorted ignoring case by their TreeSet.
                    // For {"ab", "cd"} the row gets Total "2" and RelatedItems "ab, cd".
                    Set<String> states = fieldNameStates.get(documentField);
                    data.add(new String[]{documentField, "TRUE", "TRUE", String.valueOf(states.size()), StringUtils.join(states, ", ")});
                }

                writer.writeAll(data);
                //close the writer
                writer.close();

            } catch(IOException e){
                System.out.println("Error: " + e);
            }

        } catch (final RuntimeException e) {
            System.out.printf("Exception caught: %s\n", e.toString());
            System.out.flush();
            System.exit(-2);
        }

        System.out.printf("Processing ended\n");
        System.out.flush();


    }

    /**
     * Adds the country code of the document type (its first part) to the set of
     * countries recorded for each of the given field names.
     *
     * @param documentFieldNames field names supported by the document type
     * @param fieldNameCountries field name to country codes mapping to update
     * @param documentType document type name, e.g. "country.type.variant"
     */
    private static void updateFieldNameCountries(Set<String> documentFieldNames, Map<String, Set<String>> fieldNameCountries, String documentType) {
        // Splits on a literal dot, because the regex escape is needed, and takes the first
        // segment: "abc.passport.x" gives "abc". A name with no dot yields the whole name.
        String[] documentTypeArr = documentType.split("\\.");
        String countryCode = documentTypeArr[0];

        for (String fieldName : documentFieldNames) {
            // Adds the code to the field's existing set, or creates a case-insensitive set holding
            // just this code the first time the field is seen.
            if (fieldNameCountries.containsKey(fieldName)) {
                fieldNameCountries.get(fieldName).add(countryCode);
            } else {
                Set<String> countryCodes = new TreeSet<>(String::compareToIgnoreCase);
                countryCodes.add(countryCode);
                fieldNameCountries.put(fieldName, countryCodes);
            }
        }
    }

    // Uses the third part of the document type name as the state code
    private static void updateFieldNameUsStates(Set<String> documentFieldNames, Map<String, Set<String>> fieldNameStates, String documentType) {
        // Needs at least three dot-separated segments: "usa.drvlic.ab" gives "ab". Fewer segments
        // throw ArrayIndexOutOfBoundsException, a RuntimeException that the caller handles by
        // exiting with -2.
        String[] documentTypeArr = documentType.split("\\.");
        String stateCode = documentTypeArr[2];

        for (String fieldName : documentFieldNames) {
            if (fieldNameStates.containsKey(fieldName)) {
                fieldNameStates.get(fieldName).add(stateCode);
            } else {
                Set<String> stateCodes = new TreeSet<>(String::compareToIgnoreCase);
                stateCodes.add(stateCode);
                fieldNameStates.put(fieldName, stateCodes);
            }
        }
    }


    /**
     * Iterate over each field attribute and generate the list for output.
     * @param recognitionResult result of the recognition session
     */
    private static void OutputRecognitionResult(final RecognitionResult recognitionResult) {


        // Prints the document type, then each string field with " [+] " if accepted or " [-] " if
        // not, then each image field with its width and height, and saves each image as a file.
        System.out
                .printf("Document type: %s\n", recognitionResult.GetDocumentType());
        System.out.printf("Match results:\n");
        System.out.printf("String fields:\n");
        final StringVector string_field_names = recognitionResult.GetStringFieldNames();
        for (int i = 0; i < string_field_names.size(); ++i) {
            final StringField field = recognitionResult
                    .GetStringField(string_field_names.get(i));
            final String is_accepted = field.IsAccepted() ? " [+] " : " [-] ";
            System.out.printf("    %s\t%s\t%s\n", field.GetName(), is_accepted,
                    field.GetUtf8Value());
        }
        System.out.printf("Image fields:\n");
        final StringVector image_field_names = recognitionResult
                .GetImageFieldNames();
        for (int i = 0; i < image_field_names.size(); ++i) {
            final ImageField field = recognitionResult.GetImageField(image_field_names
                    .get(i));
            final String is_accepted = field.IsAccepted() ? " [+] " : " [-] ";
            System.out.printf("    %s\t%s W: %d H: %d\n", field.GetName(),
                    is_accepted, field.GetValue().GetWidth(),
                    field.GetValue().GetHeight());
            // The image arrives Base64-encoded and is decoded to raw bytes. Invalid Base64 throws
            // IllegalArgumentException, which idMaxSample handles by exiting. The file name is
            // built from the field name, and any existing file of that name in the working
            // directory is overwritten.
            String base64Image = field.GetValue().GetBase64String();
            byte[] imageData = Base64.getDecoder().decode(base64Image);
            writeToFile(imageData, field.GetName() + "_extracted_image.tif");
        }
        // Reports whether the engine marked this result as terminal.
        System.out.printf("Result terminal: %s\n", recognitionResult.IsTerminal() ? " [+] " : " [-] ");
        System.out.flush();
    }

    /**
     * Writes the bytes to the path, replacing any existing content. IOException is printed and
     * swallowed, so callers never learn that the write failed.
     */
    private static void writeToFile(byte[] bytes, String filePath) {
        try {
            File file = new File(filePath);
            OutputStream os = new FileOutputStream(file);
            os.write(bytes);
            System.out.println("Successfully byte inserted");
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /** Sort Map on values, largest sets first
     *
     * @param map field name to values mapping
     * @return a new map in descending order of value set size
     */
    private static Map<String, Set<String>> sortByValue(Map<String, Set<String>> map) {
        // Create a list from elements of HashMap
        List<Map.Entry<String, Set<String>> > list = new ArrayList<>(map.entrySet());

        // Sorts in descending order of set size: with sizes 3 and 5, 5 - 3 = 2 > 0, so the size-5
        // entry comes first. List.sort is stable, so entries of equal size keep the HashMap's
        // iteration order, which is unspecified.
        list.sort(new Comparator<Map.Entry<String, Set<String>>>() {
            @Override
            public int compare(Map.Entry<String, Set<String>> o1, Map.Entry<String, Set<String>> o2) {
                return o2.getValue().size() - o1.getValue().size();
            }
        });

        // put data from sorted list to hashmap
        Map<String, Set<String> > result = new LinkedHashMap<>();
        // A LinkedHashMap keeps the sorted insertion order, which a HashMap would lose. Callers
        // iterate keySet and write rows in this order, so fields shared by the most codes come
        // first.
        for (Map.Entry<String, Set<String> > entry : list) {
            result.put(entry.getKey(), entry.getValue());
        }
        return result;
    }

}
