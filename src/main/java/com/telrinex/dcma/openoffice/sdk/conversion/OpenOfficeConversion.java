/*
 * Converts an input file into an output file, given as paths or File objects.
 */
package com.telrinex.dcma.openoffice.sdk.conversion;

import java.io.File;

public interface OpenOfficeConversion {
    
    void execute(final String inputFilePath, final String outputFilePath) ;
    
    void execute(final File inputFile, final File outputFile);
}
