package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.common.SPFileSelection;
import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * 
 * <p>
 * Model for SharePoint document type mapping contains id, isEnabled, spExportConfig, documentType
 * and SPMetadataMapping.
 * </p>
 * 
 */
@Entity
@Table(name = "sp_doctype_mapping")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class SPDocumentTypeMapping extends AbstractChangeableEntity implements Serializable {

	/**
	 * Variable declare for serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * mapping is enable or not.
	 */
	@Column(name = "is_enabled")
	private boolean isEnabled;

	/**
	 * Which files are exported for this mapping, stored in the file_selection column.
	 */
	@Column(name = "file_selection")
	private SPFileSelection spFileSelection;

	@Column(name = "export_file_name")
	private String exportFileName;

	/**
	 * object of SPExportConfig.
	 */
	@ManyToOne
	@JoinColumn(name = "sp_config_id")
	private SPExportConfig spExportConfig;

	/**
	 * object of DocumentType.
	 */
	@ManyToOne
	@JoinColumn(name = "document_type_id")
	private DocumentType documentType;

	/**
	 * object of List for SPMetadataMapping.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "sp_doctype_id")
	private List<SPMetadataMapping> spMetadataMapping = new ArrayList<SPMetadataMapping>();

	/**
	 * Getter method for isEnabled.
	 * 
	 * @return boolean isEnabled.
	 */
	public boolean isEnabled() {
		return isEnabled;
	}

	/**
	 * Setter method for isEnabled.
	 * 
	 * @param isEnabled boolean isEnabled
	 */
	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	/**
	 * Getter method for SPExportConfig.
	 * 
	 * @return SPExportConfig spExportConfig.
	 */
	public SPExportConfig getSpExportConfig() {
		return spExportConfig;
	}

	/**
	 * Setter method for spExportConfig.
	 * 
	 * @param spExportConfig SPExportConfig
	 */
	public void setSpExportConfig(SPExportConfig spExportConfig) {
		this.spExportConfig = spExportConfig;
	}

	/**
	 * Getter method for documentType
	 * 
	 * @return DocumentType documentType
	 */
	public DocumentType getDocumentType() {
		return documentType;
	}

	/**
	 * Setter method for documentType
	 * 
	 * @param documentType DocumentType
	 */
	public void setDocumentType(DocumentType documentType) {
		this.documentType = documentType;
	}

	/**
	 * Getter method for spMetadataMapping.
	 * 
	 * @return List<SPMetadataMapping> spMetadataMapping
	 */
	public List<SPMetadataMapping> getSpMetadataMapping() {
		// Returns the live list, so changes made through it are saved through the cascade on this
		// collection.
		return spMetadataMapping;
	}

	/**
	 * Setter method for spMetadataMapping.
	 * 
	 * @param spMetadataMapping List<SPMetadataMapping>
	 */
	public void setSpMetadataMapping(List<SPMetadataMapping> spMetadataMapping) {
		// With DELETE_ORPHAN, Hibernate can reject a flush when a loaded entity's list is replaced
		// by a new instance. Clearing and refilling the current list avoids this.
		this.spMetadataMapping = spMetadataMapping;
	}

	/**
	 * Getter method for spFileSelection.
	 * 
	 * @return SPFileSelection spFileSelection
	 */
	public SPFileSelection getSpFileSelection() {
		return spFileSelection;
	}

	/**
	 * Setter method for spFileSelection.
	 * 
	 * @param spFileSelection SPFileSelection
	 */
	public void setSpFileSelection(SPFileSelection spFileSelection) {
		this.spFileSelection = spFileSelection;
	}

	/**
	 * @return String exportFileName
	 */
	public String getExportFileName() {
		return exportFileName;
	}

	/**
	 * @param exportFileName the exportFileName to set.
	 */
	public void setExportFileName(String exportFileName) {
		this.exportFileName = exportFileName;
	}

	/**
	 * @param identifier String
	 * @return boolean indicating the removal of sharePoint meta data.
	 */
	public boolean removeSPMetaDataByIdentifier(String identifier) {
		boolean isRemoved = false;
		// The identifier must not be null unless the list is empty. Only the first mapping whose
		// id matches is removed. On flush, DELETE_ORPHAN deletes its row.
		for (SPMetadataMapping spMetadataMapping : this.spMetadataMapping) {
			if (identifier.equals(String.valueOf(spMetadataMapping.getId()))) {
				isRemoved = this.spMetadataMapping.remove(spMetadataMapping);
				// Leaving the loop right after removing avoids a ConcurrentModificationException
				// from the for-each iterator.
				break;
			}
		}
		return isRemoved;
	}

	/**
	 * @param identifier String
	 * @return SPMetadataMapping object.
	 */
	public SPMetadataMapping getSpMetaDataMapingByIdentifier(String identifier) {
		SPMetadataMapping spMetadataMapping = null;
		if (null != this.spMetadataMapping) {
			for (SPMetadataMapping metadataMapping : this.spMetadataMapping) {
				// The loop has no break, so if ids repeat, the last match is returned. A null
				// identifier gives null because equalsIgnoreCase(null) is false.
				if (String.valueOf(metadataMapping.getId()).equalsIgnoreCase(identifier)) {
					spMetadataMapping = metadataMapping;
				}
			}
		}
		return spMetadataMapping;
	}

	/**
	 * The list must not be null here, unlike in the null-checked methods. This does not set the
	 * child's back-reference, yet sp_doctype_id is mapped by both sides.
	 */
	public void add(SPMetadataMapping metadataMapping) {
		spMetadataMapping.add(metadataMapping);
	}

	/**
	 * 
	 * This method removes all the SP metadata mapping .
	 */
	public void removeAllSPMetadataMapping() {
		// The setter can leave the list null, so clear only when it is present.
		if (null != spMetadataMapping) {
			spMetadataMapping.clear();
		}
	}

}
