package com.telrinex.dcma.idm.domain;

import java.util.List;

/**
 * The name of the access control list an item is put under: the values of its fields joined in list order (mapping key
 * ACL_Fields).
 */
public class ACLField extends Field {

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
