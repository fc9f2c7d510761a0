package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * A batch class: the configuration batches are processed with, i.e. its document types and the workflow modules with
 * their plug-ins.
 */
@Entity
@Table(name = "batch_class")
public class BatchClass extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Identifier of the batch class, e.g. BC1.
	 */
	@Column(name = "identifier", unique = true)
	private String identifier;

	/**
	 * Name of the batch class.
	 */
	@Column(name = "batch_class_name")
	private String name;

	/**
	 * Description of the batch class.
	 */
	@Column(name = "batch_class_description")
	private String description;

	/**
	 * Workflow modules of the batch class.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "batch_class_id")
	@OrderBy("id")
	private List<BatchClassModule> batchClassModules = new ArrayList<BatchClassModule>();

	/**
	 * Document types of the batch class.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "batch_class_id")
	@OrderBy("id")
	private List<DocumentType> documentTypes = new ArrayList<DocumentType>();

	/**
	 * Settings of the export to web service plug-in, or null.
	 */
	@OneToOne(mappedBy = "batchClass")
	private WSExportDetails wsExportDetails;

	/**
	 * @return {@link String} identifier of the batch class
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @param identifier {@link String} identifier of the batch class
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
	 * @return {@link List} workflow modules of the batch class
	 */
	public List<BatchClassModule> getBatchClassModules() {
		return batchClassModules;
	}

	/**
	 * @param batchClassModules {@link List} workflow modules of the batch class
	 */
	public void setBatchClassModules(final List<BatchClassModule> batchClassModules) {
		this.batchClassModules = batchClassModules;
	}

	/**
	 * @return {@link List} document types of the batch class
	 */
	public List<DocumentType> getDocumentTypes() {
		return documentTypes;
	}

	/**
	 * @param documentTypes {@link List} document types of the batch class
	 */
	public void setDocumentTypes(final List<DocumentType> documentTypes) {
		this.documentTypes = documentTypes;
	}

	/**
	 * @return {@link WSExportDetails} settings of the export to web service plug-in, or null
	 */
	public WSExportDetails getWsExportDetails() {
		return wsExportDetails;
	}

	/**
	 * Finds a document type of the batch class by its name, compared with case.
	 * 
	 * @param documentTypeName {@link String} name of the document type
	 * @return {@link DocumentType} the first document type of that name, or null
	 */
	public DocumentType getDocumentTypeByName(final String documentTypeName) {
		DocumentType found = null;
		if (null != documentTypes && null != documentTypeName) {
			for (final DocumentType documentType : documentTypes) {
				if (documentTypeName.equals(documentType.getName())) {
					found = documentType;
					break;
				}
			}
		}
		return found;
	}
}
