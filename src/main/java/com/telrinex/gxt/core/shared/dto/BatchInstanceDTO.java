package com.telrinex.gxt.core.shared.dto;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A row of the batch lists and the batch instance grid: a batch instance as the screens show it.
 */
public class BatchInstanceDTO implements IsSerializable {

	/**
	 * Key of the row: the batch instance's database id.
	 */
	private String id;

	/**
	 * Identifier of the batch instance.
	 */
	private String batchIdentifier;

	/**
	 * Name of its batch class.
	 */
	private String batchClassName;

	/**
	 * Name of the batch.
	 */
	private String batchName;

	/**
	 * Priority of the batch.
	 */
	private Integer priority;

	/**
	 * When the batch was imported.
	 */
	private String importedOn;

	/**
	 * When the batch was last changed.
	 */
	private String uploadedOn;

	/**
	 * Status of the batch instance.
	 */
	private String status;

	/**
	 * Note on the batch.
	 */
	private String note;

	/**
	 * First custom column.
	 */
	private String customColumn1;

	/**
	 * Second custom column.
	 */
	private String customColumn2;

	/**
	 * Third custom column.
	 */
	private String customColumn3;

	/**
	 * Fourth custom column.
	 */
	private String customColumn4;

	/**
	 * @return {@link String} key of the row: the batch instance's database id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id {@link String} key of the row: the batch instance's database id
	 */
	public void setId(final String id) {
		this.id = id;
	}

	/**
	 * @return {@link String} identifier of the batch instance
	 */
	public String getBatchIdentifier() {
		return batchIdentifier;
	}

	/**
	 * @param batchIdentifier {@link String} identifier of the batch instance
	 */
	public void setBatchIdentifier(final String batchIdentifier) {
		this.batchIdentifier = batchIdentifier;
	}

	/**
	 * @return {@link String} name of its batch class
	 */
	public String getBatchClassName() {
		return batchClassName;
	}

	/**
	 * @param batchClassName {@link String} name of its batch class
	 */
	public void setBatchClassName(final String batchClassName) {
		this.batchClassName = batchClassName;
	}

	/**
	 * @return {@link String} name of the batch
	 */
	public String getBatchName() {
		return batchName;
	}

	/**
	 * @param batchName {@link String} name of the batch
	 */
	public void setBatchName(final String batchName) {
		this.batchName = batchName;
	}

	/**
	 * @return {@link Integer} priority of the batch
	 */
	public Integer getPriority() {
		return priority;
	}

	/**
	 * @param priority {@link Integer} priority of the batch
	 */
	public void setPriority(final Integer priority) {
		this.priority = priority;
	}

	/**
	 * @return {@link String} when the batch was imported
	 */
	public String getImportedOn() {
		return importedOn;
	}

	/**
	 * @param importedOn {@link String} when the batch was imported
	 */
	public void setImportedOn(final String importedOn) {
		this.importedOn = importedOn;
	}

	/**
	 * @return {@link String} when the batch was last changed
	 */
	public String getUploadedOn() {
		return uploadedOn;
	}

	/**
	 * @param uploadedOn {@link String} when the batch was last changed
	 */
	public void setUploadedOn(final String uploadedOn) {
		this.uploadedOn = uploadedOn;
	}

	/**
	 * @return {@link String} status of the batch instance
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status {@link String} status of the batch instance
	 */
	public void setStatus(final String status) {
		this.status = status;
	}

	/**
	 * @return {@link String} note on the batch
	 */
	public String getNote() {
		return note;
	}

	/**
	 * @param note {@link String} note on the batch
	 */
	public void setNote(final String note) {
		this.note = note;
	}

	/**
	 * @return {@link String} first custom column
	 */
	public String getCustomColumn1() {
		return customColumn1;
	}

	/**
	 * @param customColumn1 {@link String} first custom column
	 */
	public void setCustomColumn1(final String customColumn1) {
		this.customColumn1 = customColumn1;
	}

	/**
	 * @return {@link String} second custom column
	 */
	public String getCustomColumn2() {
		return customColumn2;
	}

	/**
	 * @param customColumn2 {@link String} second custom column
	 */
	public void setCustomColumn2(final String customColumn2) {
		this.customColumn2 = customColumn2;
	}

	/**
	 * @return {@link String} third custom column
	 */
	public String getCustomColumn3() {
		return customColumn3;
	}

	/**
	 * @param customColumn3 {@link String} third custom column
	 */
	public void setCustomColumn3(final String customColumn3) {
		this.customColumn3 = customColumn3;
	}

	/**
	 * @return {@link String} fourth custom column
	 */
	public String getCustomColumn4() {
		return customColumn4;
	}

	/**
	 * @param customColumn4 {@link String} fourth custom column
	 */
	public void setCustomColumn4(final String customColumn4) {
		this.customColumn4 = customColumn4;
	}


}
