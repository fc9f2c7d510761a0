/*
 * Static helpers for file handling: mapping a file name's extension to a MIME type string, reading
 * files through Guava into streams or byte arrays, and copying an input stream into a new local
 * file. getMimeTypeFile relies on getExtFile, and getExtFile and getNameFile both reject blank
 * input through isEmptyOrNull. fileDesdeStream strips folder segments with soloNombre before
 * building the file name, so the written file lands in the working directory.
 */
package com.util;

import com.google.common.io.Files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URISyntaxException;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcessFile implements Serializable {	
	private static final long serialVersionUID = 1L;
	
	//sizes kb, mb, gb, tb 
		public static final transient double SPACE_KB = 1024;
		public static final transient double SPACE_MB = 1024 * SPACE_KB;
		public static final transient double SPACE_GB = 1024 * SPACE_MB;
		public static final transient double SPACE_TB = 1024 * SPACE_GB;	
		/**
		 * Ten times SPACE_MB, that is 10485760 bytes.
		 */
		public static final transient double MAXSPACE_MB = 10.00* SPACE_MB;
	
	/**
	 * 8388608 is 8 * 1024 * 1024 bytes; fileDesdeStream allocates its own buffer of this size on
	 * every call.
	 */
	private static final transient int BUFFER_SIZE = 8388608;

	  // here provide byte array size
	private static final transient byte[] buffer = new byte[BUFFER_SIZE];
	 private static Log log = LogFactory.getLog(ProcessFile.class);


	 
	 public static final String getMimeTypeFile(String fileName) {
			String mimeType = "";
			// The extension is matched in any case. One not in MimeType, or a name without one,
			// falls back to xl, which maps to an empty string.
			MimeType mimeTypEnum = EnumUtils.getEnum(MimeType.class, getExtFile(fileName).toLowerCase(), MimeType.xl);
			switch (mimeTypEnum) {
			case pdf: mimeType = "application/pdf"; 			break;
			case doc: mimeType = "application/msword"; 	break;
			case docx: mimeType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"; 	break;
			case dot: mimeType = "application/msword"; 	break;
			case pps: mimeType = "application/mspowerpoint"; 	break;		
			case ppt: mimeType = "application/mspowerpoint"; 	break;
			case xls: mimeType = "application/excel"; 			break;
			case xml: mimeType = "text/xml"; 					break;
			// xl and any unmatched extension leave mimeType empty, so callers get an empty string
			// rather than null.
			default: break;
			}
			return mimeType;
		}
	 
	  //use com.google.common.io;
    public static final InputStream file_to_InputStream_guava(File file) {
    	// Stays null when opening fails, after the error is logged; a returned stream is open and
    	// the caller must close it.
    	InputStream fis = null;
    	try {
			  fis =  Files.asByteSource(file).openStream();  
		} catch (IOException e) {
			
			log.error(e.toString());
		}
		return fis;
    }
    
    //use com.google.common.io;
    public static final byte[] file_to_byte_array_guava(File file) throws IOException, URISyntaxException {
    	  return Files.toByteArray(file);
    }
    
	public static final File fileDesdeStream(InputStream fuente, String nombre, String extension) throws Exception {
		byte[] buf = new byte[BUFFER_SIZE];
		int len = 0;
		File archivo = null;
		if(null==fuente) {
			throw new Exception("error.sis.fuente_invalida, fuente nula");
		}
		try {
			// Keeps only the last path segment of both values, so "dir/report.v2" becomes
			// "report.v2".
			nombre = soloNombre(nombre);
			extension = soloNombre(extension);
			//evitar que venga con punto
			if(nombre.indexOf(".")!=-1)
			nombre = nombre.substring(0,nombre.indexOf("."));
			archivo = new File(nombre+"."+extension);
			// The file is removed when the JVM exits normally, so it acts as a temporary copy.
			archivo.deleteOnExit();
			try (OutputStream out = new FileOutputStream(archivo)) {
				// read returns -1 at end of stream, which ends the loop; the source stream is left
				// open for the caller.
				while ((len = (fuente.read(buf))) > 0) {
					out.write(buf, 0, len);
				}
			}
		} catch (IOException e) {
			log.error(e.toString());
			// The IOException is logged and rethrown unchanged.
			throw e;
		}
		return archivo;
	}

	// deja solo el ultimo segmento, sin carpetas
	private static String soloNombre(String valor) {
		if (valor == null) {
			return null;
		}
		// Whichever separator comes last wins, so both "/" and "\" paths are handled; null input
		// passes straight through.
		int corte = Math.max(valor.lastIndexOf('/'), valor.lastIndexOf('\\'));
		return corte == -1 ? valor : valor.substring(corte + 1);
	}
   

	public static String getExtFile(String fileName) {
		String ext = "";
		if (!isEmptyOrNull(fileName)) {
			int mid = fileName.lastIndexOf("."); 
		    // With no dot mid is -1 and the whole name comes back, e.g. "readme"; "a.b.pdf" gives
		    // "pdf".
		    ext = fileName.substring(mid + 1, fileName.length());  
		}

		return ext;
	}
	// get nameFile sin ext.
	public static String getNameFile(String fileName) {
			String fname = "";
		if (!isEmptyOrNull(fileName)) {
			int mid = fileName.lastIndexOf("."); 
		       // Cuts at the last dot, so "a.b.pdf" gives "a.b", and a name without a dot is
		       // returned whole.
		       fname = mid == -1 ? fileName : fileName.substring(0, mid);
		}
		return fname;
	}

	
	public static boolean isEmptyOrNull(String elValor) {
		String valor =  elValor;
		boolean vacioCadena;
		// Blank strings and the literals "null" and "#000000", in any case and with surrounding
		// spaces, all count as empty.
		vacioCadena = (valor == null || valor.trim().length() == 0 || valor.trim().equalsIgnoreCase("null") || valor.trim().equalsIgnoreCase("#000000"));
		return vacioCadena;
	}

	private enum MimeType {
		/**
		 * Constant names are lowercase so they match the lowercased extension passed to
		 * EnumUtils.getEnum.
		 */
		pdf,doc,docx,dot,pps,ppt,xl,xls,xml;		
	}	
}
