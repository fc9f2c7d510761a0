package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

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
	 * Version of the batch class.
	 */
	@Column(name = "batch_class_version")
	private String version;

	/**
	 * When the batch class' configuration was last changed.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "last_modified")
	private Date lastModified;

	/**
	 * Whether the batch class is synchronised to mobile devices.
	 */
	@Column(name = "is_mobile_synchronized")
	private Boolean isMobileSynchronized;

	/**
	 * Whether the batch class is deleted (kept in the database, no longer used).
	 */
	@Column(name = "is_deleted")
	private Boolean deleted;

	/**
	 * Folder the batch class's new batches are dropped into (its UNC folder), e.g. by the mail import.
	 */
	@Column(name = "unc_folder")
	private String uncFolder;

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
	 * @return {@link Date} when the batch class' configuration was last changed
	 */
	public Date getLastModified() {
		return lastModified;
	}

	/**
	 * @param lastModified {@link Date} when the batch class' configuration was last changed
	 */
	public void setLastModified(final Date lastModified) {
		this.lastModified = lastModified;
	}

	/**
	 * @return {@link Boolean} whether the batch class is synchronised to mobile devices, or null
	 */
	public Boolean getIsMobileSynchronized() {
		return isMobileSynchronized;
	}

	/**
	 * @param isMobileSynchronized {@link Boolean} whether the batch class is synchronised to mobile devices
	 */
	public void setIsMobileSynchronized(final Boolean isMobileSynchronized) {
		this.isMobileSynchronized = isMobileSynchronized;
	}

	/**
	 * @return boolean whether the batch class is deleted (false when not set)
	 */
	public boolean isDeleted() {
		return Boolean.TRUE.equals(deleted);
	}

	/**
	 * @param deleted {@link Boolean} whether the batch class is deleted
	 */
	public void setDeleted(final Boolean deleted) {
		this.deleted = deleted;
	}

	/**
	 * Finds the plug-ins of the batch class' modules that are instances of a plug-in, in module order.
	 * 
	 * @param pluginName {@link String} name of the plug-in, e.g. DOCUMENT_ASSEMBLER
	 * @return {@link List} of {@link BatchClassPlugin} the plug-ins of that name, empty when there is none
	 */
	public List<BatchClassPlugin> getBatchClassPluginsByPluginName(final String pluginName) {
		final List<BatchClassPlugin> found = new ArrayList<BatchClassPlugin>();
		if (null != batchClassModules && null != pluginName) {
			for (final BatchClassModule batchClassModule : batchClassModules) {
				for (final BatchClassPlugin batchClassPlugin : batchClassModule.getBatchClassPlugins()) {
					if (null != batchClassPlugin.getPlugin() && pluginName.equals(batchClassPlugin.getPlugin().getPluginName())) {
						found.add(batchClassPlugin);
					}
				}
			}
		}
		return found;
	}

	/**
	 * Finds a module of the batch class by its name, compared with case.
	 * 
	 * @param moduleName {@link String} name of the module, e.g. Export
	 * @return {@link BatchClassModule} the first module of that name, or null
	 */
	public BatchClassModule getBatchClassModuleByName(final String moduleName) {
		BatchClassModule found = null;
		if (null != batchClassModules && null != moduleName) {
			for (final BatchClassModule batchClassModule : batchClassModules) {
				if (moduleName.equals(batchClassModule.getModuleName())) {
					found = batchClassModule;
					break;
				}
			}
		}
		return found;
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

	/**
	 * @return {@link String} the folder the batch class's new batches are dropped into
	 */
	public String getUncFolder() {
		return uncFolder;
	}

	/**
	 * @param uncFolder {@link String} the folder the batch class's new batches are dropped into
	 */
	public void setUncFolder(final String uncFolder) {
		this.uncFolder = uncFolder;
	}

	/**
	 * Priority of the batch class's batches, from 1 (highest) to 100.
	 */
	@Column(name = "batch_class_priority")
	private Integer priority;

	/**
	 * Batch-level fields the batches of the batch class carry.
	 */
	@OneToMany(fetch = javax.persistence.FetchType.EAGER)
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "batch_class_id")
	@OrderBy("fieldOrderNumber")
	private List<BatchClassField> batchClassField = new ArrayList<BatchClassField>();

	/**
	 * @return {@link Integer} priority of the batch class's batches
	 */
	public Integer getPriority() {
		return priority;
	}

	/**
	 * @param priority {@link Integer} priority of the batch class's batches
	 */
	public void setPriority(final Integer priority) {
		this.priority = priority;
	}

	/**
	 * @return {@link List} batch-level fields of the batch class
	 */
	public List<BatchClassField> getBatchClassField() {
		return batchClassField;
	}
}
