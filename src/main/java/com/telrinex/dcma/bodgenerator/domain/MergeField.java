package com.telrinex.dcma.bodgenerator.domain;

import java.util.List;

/**
 * Field whose value joins the values of other fields, in list order (mapping keys MF_, MFV_ and MFP_).
 */
public class MergeField extends Field {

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
}
