package com.telrinex.dcma.idm.domain;

import com.telrinex.dcma.idm.mappings.constant.KeyConstant;

import java.util.List;

/**
 * The name of the searchable PDF uploaded with an item: the values of its fields joined in list order (mapping key
 * Searchable_PDF_Name), followed by .pdf.
 */
public class PDFFileField extends FileField {

	/**
	 * Fields whose values are joined.
	 */
	private List<Field> fieldList;

	/**
	 * @return {@link List} of {@link Field} the fields whose values are joined
	 */
	public List<Field> getFieldList() {
		return fieldList;
	}

	/**
	 * @param fieldList {@link List} of {@link Field} the fields whose values are joined
	 */
	public void setFieldList(final List<Field> fieldList) {
		this.fieldList = fieldList;
	}

	@Override
	public String getFileExtension(final FileField fileField) {
		return KeyConstant.PDF_EXTENSION;
	}
}
