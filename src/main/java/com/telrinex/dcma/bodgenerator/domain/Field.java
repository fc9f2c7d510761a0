package com.telrinex.dcma.bodgenerator.domain;

/**
 * A field of a BOD mapping: its ID in the mapping file (e.g. SF_Tenant), the name it is mapped under, the backslash path
 * of the BOD XML element it is written to, and its value. The kinds of field extend this class.
 */
public class Field {

	/**
	 * ID of the field in the mapping file, its prefix included.
	 */
	private String id;

	/**
	 * Name the field is mapped under.
	 */
	private String fieldName;

	/**
	 * Backslash-separated path of the BOD XML element, e.g. SyncCaptureDocument\DataArea\Sync\TenantID.
	 */
	private String path;

	/**
	 * Value written at the path.
	 */
	private String value;

	/**
	 * @return {@link String} ID of the field in the mapping file
	 */
	public String getID() {
		return id;
	}

	/**
	 * @param id {@link String} ID of the field in the mapping file
	 */
	public void setID(final String id) {
		this.id = id;
	}

	/**
	 * @return {@link String} name the field is mapped under
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * @param fieldName {@link String} name the field is mapped under
	 */
	public void setFieldName(final String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * @return {@link String} backslash-separated path of the BOD XML element
	 */
	public String getPath() {
		return path;
	}

	/**
	 * @param path {@link String} backslash-separated path of the BOD XML element
	 */
	public void setPath(final String path) {
		this.path = path;
	}

	/**
	 * @return {@link String} value written at the path
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value {@link String} value written at the path
	 */
	public void setValue(final String value) {
		this.value = value;
	}
}
