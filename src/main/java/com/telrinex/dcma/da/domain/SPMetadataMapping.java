package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * 
 * <p>
 * Model for SharePoint metaDataMapping,contains id, sPDocTypeMapping,fieldType and metaDataName.
 * </p>
 * 
 */

@Entity
@Table(name = "sp_metadata_mapping")
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class SPMetadataMapping extends AbstractChangeableEntity implements Serializable {

	private static final long	serialVersionUID	= 1L;

	/**
	 * SPDocTypeMapping for SP(SharePoint)Document Type Mapping.
	 * 
	 */

	@ManyToOne
	@JoinColumn(name = "sp_doctype_id")
	private SPDocumentTypeMapping spDocTypeMapping;

	/**
	 * Object of FieldType.
	 */
	@ManyToOne
	@JoinColumn(name = "field_type_id")
	private FieldType fieldType;

	/**
	 * metadata name for SP columns.
	 * 
	 */
	@Column(name = "metadata_name")
	private String metadataName;

	/**
	 * Getter method for spDocTypeMapping.
	 * 
	 * @return SPDocumentTypeMapping spDocTypeMapping
	 */
	public SPDocumentTypeMapping getSpDocTypeMapping() {
		// Owning document type mapping. The same sp_doctype_id column is the join column of that
		// mapping's metadata list.
		return spDocTypeMapping;
	}

	/**
	 * Setter method for spDocTypeMapping.
	 * 
	 * @param spDocTypeMapping SPDocumentTypeMapping
	 */
	public void setSpDocTypeMapping(SPDocumentTypeMapping spDocTypeMapping) {
		// Pass the mapping whose list holds this object, so both sides of sp_doctype_id agree.
		this.spDocTypeMapping = spDocTypeMapping;
	}

	/**
	 * Getter method for fieldType.
	 * 
	 * @return FieldType fieldType
	 */
	public FieldType getFieldType() {
		return fieldType;
	}

	/**
	 * Setter method for fieldType.
	 * 
	 * @param fieldType FieldType
	 */
	public void setFieldType(FieldType fieldType) {
		// Joined through field_type_id, and each metadata name is paired with one field type.
		this.fieldType = fieldType;
	}

	/**
	 * Getter method for metadataName.
	 * 
	 * @return String metadataName
	 */
	public String getMetadataName() {
		return metadataName;
	}

	/**
	 * Setter method for metadataName.
	 * 
	 * @param metadataName String
	 */
	public void setMetadataName(String metadataName) {
		this.metadataName = metadataName;
	}

}
