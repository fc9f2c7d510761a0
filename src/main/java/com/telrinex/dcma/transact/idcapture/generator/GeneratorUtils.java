/*
 * Gives the engine configuration bundle as the relative path lib/bundle_international_server.zip,
 * resolved against the working directory; whether the file exists is not checked.
 */
package com.telrinex.dcma.transact.idcapture.generator;

import java.io.File;
import java.nio.file.Paths;

/**
 * Utility methods for the document type generator.
 *
 */
public class GeneratorUtils {

    private static final String BUNDLE_FILE_NAME = "bundle_international_server.zip";

    public static File getBundleFile() {
        return new File(Paths.get("lib", BUNDLE_FILE_NAME).toString());

    }
}
