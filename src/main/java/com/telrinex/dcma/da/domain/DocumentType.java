package com.telrinex.dcma.da.domain;

import com.telrinex.dcma.core.model.common.AbstractChangeableEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * A document type of a batch class, with its index fields, tables and fuzzy DB settings.
 */
@Entity
@Table(name = "document_type")
public class DocumentType extends AbstractChangeableEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Name of the document type.
	 */
	@Column(name = "document_type_name")
	private String name;

	/**
	 * Description of the document type.
	 */
	@Column(name = "document_type_description")
	private String description;

	/**
	 * Lowest confidence at which a document is classified as this type.
	 */
	@Column(name = "min_confidence_threshold")
	private float minConfidenceThreshold;

	/**
	 * Identifier of the document type.
	 */
	@Column(name = "identifier")
	private String identifier;

	/**
	 * Batch class the document type belongs to (the column of the batch class' list).
	 */
	@ManyToOne
	@JoinColumn(name = "batch_class_id")
	private BatchClass batchClass;

	/**
	 * Index fields of the document type.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "document_type_id")
	@OrderBy("id")
	private List<FieldType> fieldTypes = new ArrayList<FieldType>();

	/**
	 * Which zone or RSP project file reads which pages of the type's documents.
	 */
	@OneToMany(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "document_type_id")
	@OrderBy("id")
	private List<RSPPageConfig> rspPageConfigs = new ArrayList<RSPPageConfig>();

	/**
	 * Whether the type belongs to the global batch class, whose project files all batch classes share.
	 */
	@Column(name = "is_global")
	private Boolean global;

	/**
	 * Priority of the type in classification (lower first).
	 */
	@Column(name = "priority")
	private Integer priority;

	/**
	 * Whether the type is hidden from the review screens.
	 */
	@Column(name = "is_hidden")
	private Boolean hidden;

	/**
	 * Whether learning in manual (LIM) is on for the type.
	 */
	@Column(name = "is_lim_enabled")
	private Boolean limEnabled;

	/**
	 * When the type's configuration was last changed.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "last_modified")
	private Date lastModified;

	/**
	 * Tables of the document type.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "document_type_id")
	@OrderBy("id")
	private List<TableInfo> tableInfos = new ArrayList<TableInfo>();

	/**
	 * Page types of the document type.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "document_type_id")
	@OrderBy("id")
	private List<PageType> pages = new ArrayList<PageType>();

	/**
	 * Key column of the fuzzy DB table the document type is mapped to.
	 */
	@OneToOne(mappedBy = "documentType")
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE, CascadeType.MERGE, CascadeType.EVICT })
	private FuzzyDBDocumentKeyMapping fuzzyDBDocumentKeyMapping;

	/**
	 * Database connection of the fuzzy DB.
	 */
	@ManyToOne
	@JoinColumn(name = "fuzzy_connection_id")
	private Connections fuzzyConnection;

	/**
	 * Values of the fuzzy DB's additional properties for the document type.
	 */
	@OneToMany
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "document_type_id")
	@OrderBy("id")
	private List<FuzzyDBAdditionalPropertyMapping> fuzzyDbProperties = new ArrayList<FuzzyDBAdditionalPropertyMapping>();

	/**
	 * Field groups searched in a fuzzy DB table of their own. Fetched with the document type, so that a document type
	 * read without its graph learns its groups outside a transaction.
	 */
	@OneToMany(fetch = FetchType.EAGER)
	@Fetch(FetchMode.SUBSELECT)
	@Cascade({ CascadeType.SAVE_UPDATE, CascadeType.DELETE_ORPHAN, CascadeType.MERGE, CascadeType.EVICT })
	@JoinColumn(name = "document_type_id")
	@OrderBy("id")
	private List<FuzzyFieldGroupDetails> fuzzyFieldGroupDetails = new ArrayList<FuzzyFieldGroupDetails>();

	/**
	 * Largest number of alternate values an extraction keeps for a field; null: 5.
	 */
	@Column(name = "alternate_values_limit")
	private Integer alternateValuesLimit;

	/**
	 * @return {@link String} name of the document type
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name {@link String} name of the document type
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * @return {@link String} description of the document type
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description {@link String} description of the document type
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @return float lowest confidence at which a document is classified as this type
	 */
	public float getMinConfidenceThreshold() {
		return minConfidenceThreshold;
	}

	/**
	 * @param minConfidenceThreshold float lowest confidence at which a document is classified as this type
	 */
	public void setMinConfidenceThreshold(final float minConfidenceThreshold) {
		this.minConfidenceThreshold = minConfidenceThreshold;
	}

	/**
	 * @return {@link String} identifier of the document type
	 */
	public String getIdentifier() {
		return identifier;
	}

	/**
	 * @param identifier {@link String} identifier of the document type
	 */
	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}

	/**
	 * @return {@link BatchClass} batch class the document type belongs to
	 */
	public BatchClass getBatchClass() {
		return batchClass;
	}

	/**
	 * @param batchClass {@link BatchClass} batch class the document type belongs to
	 */
	public void setBatchClass(final BatchClass batchClass) {
		this.batchClass = batchClass;
	}

	/**
	 * @return {@link List} index fields of the document type
	 */
	public List<FieldType> getFieldTypes() {
		return fieldTypes;
	}

	/**
	 * @param fieldTypes {@link List} index fields of the document type
	 */
	public void setFieldTypes(final List<FieldType> fieldTypes) {
		this.fieldTypes = fieldTypes;
	}

	/**
	 * @return {@link List} page types of the document type
	 */
	public List<PageType> getPages() {
		return pages;
	}

	/**
	 * @return {@link List} tables of the document type
	 */
	public List<TableInfo> getTableInfos() {
		return tableInfos;
	}

	/**
	 * @param tableInfos {@link List} tables of the document type
	 */
	public void setTableInfos(final List<TableInfo> tableInfos) {
		this.tableInfos = tableInfos;
	}

	/**
	 * @return {@link FuzzyDBDocumentKeyMapping} key column of the mapped fuzzy DB table, or null when not mapped
	 */
	public FuzzyDBDocumentKeyMapping getFuzzyDBDocumentKeyMapping() {
		return fuzzyDBDocumentKeyMapping;
	}

	/**
	 * @param fuzzyDBDocumentKeyMapping {@link FuzzyDBDocumentKeyMapping} key column of the mapped fuzzy DB table
	 */
	public void setFuzzyDBDocumentKeyMapping(final FuzzyDBDocumentKeyMapping fuzzyDBDocumentKeyMapping) {
		this.fuzzyDBDocumentKeyMapping = fuzzyDBDocumentKeyMapping;
	}

	/**
	 * @return {@link Connections} database connection of the fuzzy DB
	 */
	public Connections getFuzzyConnection() {
		return fuzzyConnection;
	}

	/**
	 * @param fuzzyConnection {@link Connections} database connection of the fuzzy DB
	 */
	public void setFuzzyConnection(final Connections fuzzyConnection) {
		this.fuzzyConnection = fuzzyConnection;
	}

	/**
	 * @return {@link List} values of the fuzzy DB's additional properties
	 */
	public List<FuzzyDBAdditionalPropertyMapping> getFuzzyDbProperties() {
		return fuzzyDbProperties;
	}

	/**
	 * @param fuzzyDbProperties {@link List} values of the fuzzy DB's additional properties
	 */
	public void setFuzzyDbProperties(final List<FuzzyDBAdditionalPropertyMapping> fuzzyDbProperties) {
		this.fuzzyDbProperties = fuzzyDbProperties;
	}

	/**
	 * Gives the fuzzy DB's additional properties of the document type by property name.
	 * 
	 * @return {@link Map} property name to value; empty when none is set
	 */
	public Map<String, String> getFuzzyPropertyMap() {
		final Map<String, String> propertyMap = new HashMap<String, String>();
		if (null != fuzzyDbProperties) {
			for (final FuzzyDBAdditionalPropertyMapping mapping : fuzzyDbProperties) {
				if (null != mapping.getAdditionalPropertyId()) {
					propertyMap.put(mapping.getAdditionalPropertyId().getPropertyName(), mapping.getAdditionalPropertyValue());
				}
			}
		}
		return propertyMap;
	}

	/**
	 * Finds an index field of the document type by its name.
	 * 
	 * @param fieldName {@link String} name of the index field, compared with case
	 * @return {@link FieldType} the first field of that name, or null
	 */
	public FieldType getFieldByName(final String fieldName) {
		FieldType found = null;
		if (null != fieldTypes && null != fieldName) {
			for (final FieldType fieldType : fieldTypes) {
				if (fieldName.equals(fieldType.getName())) {
					found = fieldType;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * Finds the fuzzy DB column mapping of an index field of the document type.
	 * 
	 * @param fieldName {@link String} name of the index field, compared with case
	 * @return {@link FuzzyDBDocumentFieldMapping} the first mapping of the first field of that name, or null
	 */
	public FuzzyDBDocumentFieldMapping getFieldMappingByFieldName(final String fieldName) {
		FuzzyDBDocumentFieldMapping fieldMapping = null;
		if (null != fieldTypes && null != fieldName) {
			for (final FieldType fieldType : fieldTypes) {
				if (fieldName.equals(fieldType.getName())) {
					final List<FuzzyDBDocumentFieldMapping> mappings = fieldType.getFuzzyDocFieldMapping();
					if (null != mappings && !mappings.isEmpty()) {
						fieldMapping = mappings.get(0);
					}
					break;
				}
			}
		}
		return fieldMapping;
	}

	/**
	 * @return {@link List} of {@link FuzzyDBDocumentFieldMapping} the fuzzy DB mappings of all index fields, in field
	 *         order (the order their columns are learned in)
	 */
	public List<FuzzyDBDocumentFieldMapping> getFuzzyDocumentFieldLst() {
		final List<FuzzyDBDocumentFieldMapping> mappings = new ArrayList<FuzzyDBDocumentFieldMapping>();
		if (null != fieldTypes) {
			for (final FieldType fieldType : fieldTypes) {
				if (null != fieldType.getFuzzyDocFieldMapping()) {
					mappings.addAll(fieldType.getFuzzyDocFieldMapping());
				}
			}
		}
		return mappings;
	}

	/**
	 * @return {@link List} of {@link FuzzyFieldGroupDetails} field groups searched in a fuzzy DB table of their own
	 */
	public List<FuzzyFieldGroupDetails> getFuzzyFieldGroupDetails() {
		return fuzzyFieldGroupDetails;
	}

	/**
	 * @param fuzzyFieldGroupDetails {@link List} of {@link FuzzyFieldGroupDetails} field groups of the document type
	 */
	public void setFuzzyFieldGroupDetails(final List<FuzzyFieldGroupDetails> fuzzyFieldGroupDetails) {
		this.fuzzyFieldGroupDetails = fuzzyFieldGroupDetails;
	}

	/**
	 * @param groupName {@link String} name of a field group, compared with case
	 * @return {@link FuzzyFieldGroupDetails} the first group of that name, or null
	 */
	public FuzzyFieldGroupDetails getGroupDetailsByName(final String groupName) {
		FuzzyFieldGroupDetails found = null;
		if (null != fuzzyFieldGroupDetails && null != groupName) {
			for (final FuzzyFieldGroupDetails groupDetails : fuzzyFieldGroupDetails) {
				if (groupName.equals(groupDetails.getGroupName())) {
					found = groupDetails;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * @return int largest number of alternate values an extraction keeps for a field; 5 when not set
	 */
	public int getAlternateValuesLimit() {
		return null == alternateValuesLimit ? 5 : alternateValuesLimit.intValue();
	}

	/**
	 * @param alternateValuesLimit {@link Integer} largest number of alternate values an extraction keeps for a field
	 */
	public void setAlternateValuesLimit(final Integer alternateValuesLimit) {
		this.alternateValuesLimit = alternateValuesLimit;
	}

	/**
	 * @return {@link List} which zone or RSP project file reads which pages of the type's documents
	 */
	public List<RSPPageConfig> getRspPageConfigs() {
		return rspPageConfigs;
	}

	/**
	 * @param rspPageConfigs {@link List} which zone or RSP project file reads which pages
	 */
	public void setRspPageConfigs(final List<RSPPageConfig> rspPageConfigs) {
		this.rspPageConfigs = rspPageConfigs;
	}

	/**
	 * @return boolean whether the type belongs to the global batch class
	 */
	public boolean isGlobal() {
		return Boolean.TRUE.equals(global);
	}

	/**
	 * @param global boolean whether the type belongs to the global batch class
	 */
	public void setGlobal(final boolean global) {
		this.global = global;
	}

	/**
	 * @return int priority of the type in classification
	 */
	public int getPriority() {
		return null == priority ? 0 : priority;
	}

	/**
	 * @param priority int priority of the type in classification
	 */
	public void setPriority(final int priority) {
		this.priority = priority;
	}

	/**
	 * @return boolean whether the type is hidden from the review screens
	 */
	public boolean isHidden() {
		return Boolean.TRUE.equals(hidden);
	}

	/**
	 * @param hidden boolean whether the type is hidden from the review screens
	 */
	public void setHidden(final boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * @return boolean whether learning in manual is on for the type
	 */
	public boolean isLIMEnabled() {
		return Boolean.TRUE.equals(limEnabled);
	}

	/**
	 * @param limEnabled boolean whether learning in manual is on for the type
	 */
	public void setLIMEnabled(final boolean limEnabled) {
		this.limEnabled = limEnabled;
	}

	/**
	 * @return {@link Date} when the type's configuration was last changed
	 */
	public Date getLastModified() {
		return lastModified;
	}

	/**
	 * @param lastModified {@link Date} when the type's configuration was last changed
	 */
	public void setLastModified(final Date lastModified) {
		this.lastModified = lastModified;
	}
}
