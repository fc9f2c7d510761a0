package com.telrinex.dcma.idm.domain;

/**
 * The name of a file uploaded with an item: the field's value, without extension, followed by the extension of the
 * kind of file.
 */
public abstract class FileField extends Field {

	/**
	 * @param fileField {@link FileField} the file field whose file is named
	 * @return {@link String} the extension, with its dot, of the file the field names, e.g. .pdf
	 */
	public abstract String getFileExtension(FileField fileField);
}
