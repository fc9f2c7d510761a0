package com.telrinex.dcma.mail.service;

import com.telrinex.dcma.core.common.FileType;
import com.telrinex.dcma.core.exception.DCMAApplicationException;

/**
 * Converts the files of an imported mail (office documents, text, HTML) with LibreOffice.
 */
public interface EmailConvertor {

	/**
	 * @param inputFilePath {@link String} the file to convert
	 * @param outputFilePath {@link String} the file to write
	 * @param outputFileType {@link FileType} the type to convert to, e.g. PDF
	 * @throws DCMAApplicationException if the file cannot be converted
	 */
	void convert(String inputFilePath, String outputFilePath, FileType outputFileType) throws DCMAApplicationException;
}
