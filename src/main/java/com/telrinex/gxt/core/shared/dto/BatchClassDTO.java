package com.telrinex.gxt.core.shared.dto;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A batch class as the screens show it.
 */
public class BatchClassDTO implements IsSerializable {

	/**
	 * Identifier of the batch class, e.g. BC1.
	 */
	private String identifier;

	/**
	 * Name of the batch class.
	 */
	private String name;

	/**
	 * Description of the batch class.
	 */
	private String description;

	/**
	 * Priority of its batches.
	 */
	private Integer priority;

	/**
	 * Folder its new batches are dropped into.
	 */
	private String uncFolder;

	/**
	 * Version of the batch class.
	 */
	private String version;

	/**
	 * Whether the batch class is deleted.
	 */
	private boolean deleted;

	/**
	 * @return {@link String} identifier of the batch class, e.g. BC1
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @param identifier {@link String} identifier of the batch class, e.g. BC1
	 */
	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}

	/**
	 * @return {@link String} name of the batch class
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name {@link String} name of the batch class
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return {@link String} description of the batch class
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description {@link String} description of the batch class
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @return {@link Integer} priority of its batches
	 */
	public Integer getPriority() {
		return priority;
	}

	/**
	 * @param priority {@link Integer} priority of its batches
	 */
	public void setPriority(final Integer priority) {
		this.priority = priority;
	}

	/**
	 * @return {@link String} folder its new batches are dropped into
	 */
	public String getUncFolder() {
		return uncFolder;
	}

	/**
	 * @param uncFolder {@link String} folder its new batches are dropped into
	 */
	public void setUncFolder(final String uncFolder) {
		this.uncFolder = uncFolder;
	}

	/**
	 * @return {@link String} version of the batch class
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version {@link String} version of the batch class
	 */
	public void setVersion(final String version) {
		this.version = version;
	}

	/**
	 * @return boolean whether the batch class is deleted
	 */
	public boolean isDeleted() {
		return deleted;
	}

	/**
	 * @param deleted boolean whether the batch class is deleted
	 */
	public void setDeleted(final boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * Batch-level fields of the batch class.
	 */
	private List<BatchClassFieldDTO> batchClassFields = new ArrayList<BatchClassFieldDTO>();

	/**
	 * @param batchClassField {@link BatchClassFieldDTO} a batch-level field of the batch class
	 */
	public void addBatchClassField(final BatchClassFieldDTO batchClassField) {
		batchClassFields.add(batchClassField);
	}

	/**
	 * @return {@link List}<{@link BatchClassFieldDTO}> batch-level fields of the batch class
	 */
	public List<BatchClassFieldDTO> getBatchClassFields() {
		return batchClassFields;
	}
}
